package de.pelreza.currencyconverter.model

import com.squareup.moshi.Moshi
import de.pelreza.currencyconverter.announcement.AnnouncementJsonHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import ratesserver.RatesServer
import java.net.HttpURLConnection
import java.net.URL

/** The feeds of the rates server stand-in, read by the program's own JSON code. */
class ServedFeedsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = RatesServer.start()
    }

    private val moshi = Moshi.Builder().build()

    private fun get(url: String): Pair<Int, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return connection.responseCode to stream.bufferedReader().readText()
    }

    @Test
    fun ratesOfOneCurrencyAreCrossRates() {
        val (_, body) = get("http://xrate.android.example/fragments/xrate.json?ISO_CURRENCY_FROM=USD&ISO_CURRENCY_TO=EUR,JPY")
        val response = moshi.adapter(RatesResponse::class.java).fromJson(body)!!

        assertEquals("USD", response.isoCurrencyFrom)
        assertEquals(listOf("EUR", "JPY"), response.rates.map { it.isoCurrencyTo })
        assertEquals(1 / 1.08, response.rates[0].price!!.toDouble(), 1e-6)
        assertEquals(162 / 1.08, response.rates[1].price!!.toDouble(), 1e-6)
    }

    @Test
    fun unknownCurrencyIsNotFound() {
        assertEquals(404, get("http://api.currency.example/fragments/xrates.json?ISO_CURRENCY_FROM=XYZ").first)
    }

    @Test
    fun chartAndAnnouncementAreRead() {
        val chart = moshi.adapter(ChartData::class.java)
            .fromJson(get("http://xrate.android.example/fragments/chart.json?ISO_CURRENCY_FROM=EUR&ISO_CURRENCY_TO=USD").second)!!
        val announcement = AnnouncementJsonHelper(JSONObject(get("http://xrate.example/fragments/announcement.json").second))

        assertEquals(chart.timestamps.size, chart.values.size)
        assertEquals(1.08, chart.values.last(), 1e-9)
        assertTrue(announcement.message.isNotEmpty())
    }
}
