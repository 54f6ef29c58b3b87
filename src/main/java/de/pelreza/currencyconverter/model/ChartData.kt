/*
 * One chart period as parallel timestamp and value lists. Only idNotation may be null.
 */
package de.pelreza.currencyconverter.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChartData(
    val idNotation: String?,
    val chartPeriod: String,
    val timestamps: List<Long>,
    val values: List<Double>
)
