/*
 * Country and its currency, parsed through a Moshi-generated adapter.
 */
package de.pelreza.currencyconverter.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryWithCurrency(
    val name: String,
    val isoCode: String,
    val currencyName: String,
    val currencyIsoCode: String
) {
    /**
     * For example, isoCode "DE" with currencyIsoCode "EUR" gives "DE:EUR".
     */
    fun getId() = "$isoCode:$currencyIsoCode"
}
