package de.pelreza.currencyconverter.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RatesResponseJsonAdapterTest {
    private val adapter = Moshi.Builder().build().adapter(RatesResponse::class.java)

    @Test
    fun readsTheRatesOfOneBaseCurrency() {
        val response = adapter.fromJson(
            """{"_ET": 12, "ISO_CURRENCY_FROM": "EUR", "OTHER": 1, "XRATES": [
                {"ISO_CURRENCY_TO": "USD", "PRICE": "1.0821", "DATETIME": "1765843200000", "ID_INSTRUMENT": "9"}]}"""
        )!!

        assertEquals(RatesResponse(12, "EUR", listOf(Rate("USD", "1.0821", "1765843200000", "9"))), response)
    }

    @Test
    fun missingFieldsTakeTheirDefaults() {
        val response = adapter.fromJson("""{"ISO_CURRENCY_FROM": "CHF"}""")!!

        assertEquals(RatesResponse(0, "CHF", emptyList()), response)
    }

    @Test
    fun explicitNullRatesAreRejected() {
        val error = runCatching { adapter.fromJson("""{"XRATES": null}""") }.exceptionOrNull()

        assertTrue(error is JsonDataException)
    }
}
