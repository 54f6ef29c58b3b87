/*
 * Converts Rate to and from a JSON object with the keys ISO_CURRENCY_TO, PRICE, DATETIME and
 * ID_INSTRUMENT, each optional and nullable. fromJson records in a bitmask which keys it saw. When
 * all four appeared it uses the plain constructor; otherwise it uses a reflective constructor that
 * fills the rest from their declared defaults, and it caches that constructor for later calls.
 * toJson writes the four keys in a fixed order.
 */
package de.pelreza.currencyconverter.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util as JsonUtil

class RateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Rate>() {

    private val options: JsonReader.Options = JsonReader.Options.of("ISO_CURRENCY_TO", "PRICE", "DATETIME",
        "ID_INSTRUMENT")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "isoCurrencyTo")

    @Volatile
    private var constructorRef: Constructor<Rate>? = null

    override fun fromJson(reader: JsonReader): Rate {
        var isoCurrencyTo: String? = null
        var price: String? = null
        var datetime: String? = null
        var idInstrument: String? = null
        reader.beginObject()
        // mask0 starts with every bit set, and each key read clears its bit (bit 0 for
        // ISO_CURRENCY_TO through bit 3 for ID_INSTRUMENT). A bit still set marks a property that
        // needs its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is accepted and still clears the bit, so the property becomes
                    // null through the value read rather than through the default.
                    isoCurrencyTo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    price = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    datetime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    idInstrument = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When all four keys are present, exactly the low four bits are clear, which equals
        // 0xf.inv().
        if (mask0 == 0xf.inv()) {
            return Rate(
                isoCurrencyTo = isoCurrencyTo,
                price = price,
                datetime = datetime,
                idInstrument = idInstrument
            )
        }
        // When keys are missing, this constructor takes the four values plus mask0 and a trailing
        // marker argument, passed as null. For {"PRICE":"1.2"}, mask0 is -1 and 0x2.inv(), so bits
        // 0, 2 and 3 stay set and those three properties get their null defaults.
        val localConstructor = this.constructorRef ?: Rate::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            isoCurrencyTo,
            price,
            datetime,
            idInstrument,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Rate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ISO_CURRENCY_TO")
        nullableStringAdapter.toJson(writer, value_.isoCurrencyTo)
        writer.name("PRICE")
        nullableStringAdapter.toJson(writer, value_.price)
        writer.name("DATETIME")
        nullableStringAdapter.toJson(writer, value_.datetime)
        writer.name("ID_INSTRUMENT")
        nullableStringAdapter.toJson(writer, value_.idInstrument)
        writer.endObject()
    }

    /**
     * 26 is the exact length of the result: 21 for the prefix, 4 for Rate and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Rate").append(')')
    }
}
