/*
 * Moshi adapter that converts ChartData to and from a JSON object. The four delegate adapters are
 * built once from the supplied Moshi. fromJson gathers fields into nullable locals by key index
 * and then builds ChartData, throwing if a required field is null or missing. toJson always writes
 * all four keys in the same order.
 */
package de.pelreza.currencyconverter.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ChartDataJsonAdapter(moshi: Moshi) : JsonAdapter<ChartData>() {
    /**
     * The option order sets the indexes 0 to 3 used in fromJson's when, so reordering these names
     * remaps the fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("idNotation", "chartPeriod", "timestamps", "values")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "idNotation")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "chartPeriod")

    /**
     * javaObjectType gives the boxed Long, which the list's generic element type needs.
     */
    private val listOfLongAdapter: JsonAdapter<List<Long>> =
        moshi.adapter<List<Long>>(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(),
            "timestamps")

    private val listOfDoubleAdapter: JsonAdapter<List<Double>> =
        moshi.adapter<List<Double>>(
            Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
            emptySet(),
            "values")

    override fun fromJson(reader: JsonReader): ChartData {
        var idNotation: String? = null
        var chartPeriod: String? = null
        var timestamps: List<Long>? = null
        var values: List<Double>? = null

        reader.beginObject()
        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // idNotation becomes null both for an explicit JSON null and when the key is
                // absent.
                0 -> idNotation = nullableStringAdapter.fromJson(reader)
                // An explicit null is rejected here. For example, {"chartPeriod": null} fails
                // immediately, while an object without the key fails at construction below.
                1 -> chartPeriod = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "chartPeriod", "chartPeriod", reader)
                2 -> timestamps = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "timestamps", "timestamps", reader)
                3 -> values = listOfDoubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "values", "values", reader)
                -1 -> {
                    // An unknown key is dropped together with its whole value, including nested
                    // objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared raises Util.missingProperty at this point.
        return ChartData(
            idNotation = idNotation,
            chartPeriod = chartPeriod ?: throw Util.missingProperty(
                "chartPeriod", "chartPeriod", reader),
            timestamps = timestamps ?: throw Util.missingProperty(
                "timestamps", "timestamps", reader),
            values = values ?: throw Util.missingProperty("values", "values", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ChartData?) {
        // Nulls are refused here. Callers that need to write null must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("idNotation")
        nullableStringAdapter.toJson(writer, value.idNotation)
        writer.name("chartPeriod")
        stringAdapter.toJson(writer, value.chartPeriod)
        writer.name("timestamps")
        listOfLongAdapter.toJson(writer, value.timestamps)
        writer.name("values")
        listOfDoubleAdapter.toJson(writer, value.values)
        writer.endObject()
    }

    /**
     * 31 is only a starting capacity for the builder.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ChartData").append(')')
    }
}
