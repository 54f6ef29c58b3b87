/*
 * Converts CountryWithCurrency to and from a JSON object whose four keys, name, isoCode,
 * currencyName and currencyIsoCode, all hold required strings. fromJson collects each value into a
 * local variable while it scans the object. It builds the result only after endObject, and toJson
 * writes the same four keys in a fixed order.
 */
package de.pelreza.currencyconverter.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonUtil

class CountryWithCurrencyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CountryWithCurrency>() {

    private val options: JsonReader.Options = JsonReader.Options.of("name", "isoCode", "currencyName", "currencyIsoCode")

    /**
     * One String adapter is reused for all four properties, both when reading and when writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): CountryWithCurrency {
        var name: String? = null
        var isoCode: String? = null
        var currencyName: String? = null
        var currencyIsoCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching key in options, or -1 for any other
            // key. A repeated key overwrites the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected at once by unexpectedNull, which names both
                // the property and its JSON key.
                0 -> name = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("name", "name", reader)
                1 -> isoCode = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("isoCode", "isoCode", reader)
                2 -> currencyName = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("currencyName", "currencyName", reader)
                3 -> currencyIsoCode = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("currencyIsoCode", "currencyIsoCode", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its variable null, and the first such property in this
        // order raises missingProperty. An empty object {} therefore fails on name.
        return CountryWithCurrency(
            name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
            isoCode = isoCode ?: throw JsonUtil.missingProperty("isoCode", "isoCode", reader),
            currencyName = currencyName ?: throw JsonUtil.missingProperty("currencyName", "currencyName", reader),
            currencyIsoCode = currencyIsoCode ?: throw JsonUtil.missingProperty("currencyIsoCode", "currencyIsoCode",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter,
                        value_: CountryWithCurrency?) {
        // Null is refused here, so callers that write nullable values must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("isoCode")
        stringAdapter.toJson(writer, value_.isoCode)
        writer.name("currencyName")
        stringAdapter.toJson(writer, value_.currencyName)
        writer.name("currencyIsoCode")
        stringAdapter.toJson(writer, value_.currencyIsoCode)
        writer.endObject()
    }

    /**
     * The capacity 41 is the exact length of the result: 21 characters for the prefix, 19 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CountryWithCurrency").append(')')
    }
}
