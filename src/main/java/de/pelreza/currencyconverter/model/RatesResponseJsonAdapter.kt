/*
 * Converts RatesResponse to and from a JSON object with the keys _ET, ISO_CURRENCY_FROM and
 * XRATES. It hands the number, the string and the list of Rate objects to three adapters obtained
 * from Moshi. fromJson tracks the keys it sees in a bitmask. When any key is absent, it calls a
 * cached reflective constructor that supplies the declared defaults of 0, null and an empty list.
 * toJson writes the three keys in a fixed order and rejects a null value.
 */
package de.pelreza.currencyconverter.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util as JsonUtil

class RatesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RatesResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("_ET", "ISO_CURRENCY_FROM", "XRATES")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "duration")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "isoCurrencyFrom")

    /**
     * The adapter is requested for List<Rate>, so Moshi reads each element of XRATES as a Rate.
     */
    private val listOfRateAdapter: JsonAdapter<List<Rate>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Rate::class.java), emptySet(), "rates")

    @Volatile
    private var constructorRef: Constructor<RatesResponse>? = null

    override fun fromJson(reader: JsonReader): RatesResponse {
        // Bits 0, 1 and 2 of mask0 stand for _ET, ISO_CURRENCY_FROM and XRATES. Each bit starts
        // set and is cleared when its key is read.
        var mask0 = -1
        var duration: Long = 0
        var isoCurrencyFrom: String? = null
        var rates: List<Rate>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Unlike the nullable string, _ET and XRATES reject an explicit JSON null even
                    // though they have defaults; only an absent key receives the default.
                    duration = longAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("duration", "_ET", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    isoCurrencyFrom = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    rates = listOfRateAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("rates", "XRATES", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0x7.inv() means all three keys were seen. rates is then non-null, which the cast relies
        // on, because its bit is cleared only after a non-null read.
        if (mask0 == 0x7.inv()) {
            return RatesResponse(
                duration = duration,
                isoCurrencyFrom = isoCurrencyFrom,
                rates = rates as List<Rate>
            )
        }
        // Missing keys lead here. For {"XRATES":[]}, mask0 is -1 and 0x4.inv(), leaving bits 0 and
        // 1 set, so duration becomes 0 and isoCurrencyFrom null while the parsed empty list is
        // kept. A missing XRATES passes null with its bit set, and the constructor substitutes an
        // empty list.
        val localConstructor = this.constructorRef ?: RatesResponse::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            String::class.java,
            List::class.java,
            Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            duration,
            isoCurrencyFrom,
            rates,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter,
                        value_: RatesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_ET")
        longAdapter.toJson(writer, value_.duration)
        writer.name("ISO_CURRENCY_FROM")
        nullableStringAdapter.toJson(writer, value_.isoCurrencyFrom)
        writer.name("XRATES")
        listOfRateAdapter.toJson(writer, value_.rates)
        writer.endObject()
    }

    /**
     * 35 is the exact length of the result: 21 for the prefix, 13 for RatesResponse and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RatesResponse").append(')')
    }
}
