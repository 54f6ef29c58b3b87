/*
 * Checks how Moshi's RatesResponse adapter reads incomplete JSON.
 */
package de.pelreza.currencyconverter.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RatesResponseJsonAdapterTest {
    private val adapter = Moshi.Builder().build().adapter(RatesResponse::class.java)

    @Test
    fun missingFieldsTakeTheirDefaults() {
        val response = adapter.fromJson("""{"ISO_CURRENCY_FROM": "CHF"}""")!!

        // The absent fields take 0 and an empty list, and only the given currency is kept.
        assertEquals(RatesResponse(0, "CHF", emptyList()), response)
    }

    @Test
    fun explicitNullRatesAreRejected() {
        // runCatching keeps the exception, so its type can be checked instead of ending the test.
        // An explicit null is therefore not turned into an empty list.
        val error = runCatching { adapter.fromJson("""{"XRATES": null}""") }.exceptionOrNull()

        assertTrue(error is JsonDataException)
    }
}
