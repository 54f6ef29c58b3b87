package de.pelreza.currencyconverter.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A data class for the JSON response to map how the JSON will look like.
 *
 * Used 'moshi' as JSON library to deserialize the JSON.
 *
 * @param isoCurrencyFrom A currency symbol e.g. USD, EUR, etc.
 * @param rates All the rates to another currencies based on the base currency.
 */
@JsonClass(generateAdapter = true)
data class RatesResponse(
        @Json(name = "_ET") val duration: Long = 0,
        @Json(name = "ISO_CURRENCY_FROM") val isoCurrencyFrom: String? = null,
        @Json(name = "XRATES") val rates: List<Rate> = ArrayList()
)
