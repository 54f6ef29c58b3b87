/*
 * Holds a price from one ISO currency to another, plus its rate and refresh timestamps.
 */
package app.rates

import java.util.Date

data class LocalRate(
    val id: Long = 0,
    val isoCurrencyFrom: String,
    val isoCurrencyTo: String,
    var price: Double = 0.0,
    var rateDatetime: Date? = null,
    var rateRefreshedAt: Date? = null,
    var idInstrument: String? = null
)
