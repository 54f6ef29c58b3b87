package de.pelreza.currencyconverter.model

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import ratesserver.RatesServer
import java.net.HttpURLConnection
import java.net.URL

/** The chart feed of the rates server stand-in, read by the program's own JSON code. */
class ServedFeedsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = RatesServer.start()
    }

    private fun get(url: String): Pair<Int, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return connection.responseCode to stream.bufferedReader().readText()
    }

    @Test
    fun chartDataOfAPairIsRead() {
        val (status, body) = get("http://xrate.android.example/fragments/chart.json?ISO_CURRENCY_FROM=EUR&ISO_CURRENCY_TO=USD")
        val chart = Moshi.Builder().build().adapter(ChartData::class.java).fromJson(body)!!

        assertEquals(200, status)
        assertEquals(chart.timestamps.size, chart.values.size)
        assertEquals(1.08, chart.values.last(), 1e-9)
    }
}
