package de.pelreza.currencyconverter.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A data class for the JSON response to map how the JSON will look like.
 *
 * Uses 'moshi' as JSON library to deserialize the JSON.
 *
 * @param isoCurrencyTo A currency symbol e.g. USD, EUR, etc.
 */
@JsonClass(generateAdapter = true)
data class Rate(
    @Json(name = "ISO_CURRENCY_TO")   val isoCurrencyTo: String? = null,
    @Json(name = "PRICE")             val price: String? = null,
    @Json(name = "DATETIME")          val datetime: String? = null,
    @Json(name = "ID_INSTRUMENT")     val idInstrument: String? = null
)
