/*
 * Runs Market against the local RatesServer, started once for the class, and checks that rates are
 * downloaded, stored and used for conversion. Each test starts from EUR against USD. Store access
 * runs on the io scheduler while the test blocks for its result.
 */
package app.core

import android.os.Looper
import de.pelreza.currencyconverter.CurrencyConverterApplication
import de.pelreza.currencyconverter.model.CountryWithCurrency
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ratesserver.RatesServer
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class MarketTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = RatesServer.start()
    }

    private val store get() = CurrencyConverterApplication.requireInstance().database.rateStore()

    private fun <T : Any> onIo(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Runs queued main-thread work and polls up to 500 times, 20 ms apart, about ten seconds in
     * all, before failing.
     */
    private fun awaitIdle() {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (Market.state.value == MarketState.IDLE) return
            Thread.sleep(20)
        }
        fail("the market is still WORKING")
    }

    @Before
    fun chooseEuroAndDollar() {
        Market.setFirstCurrency(CountryRepository.findCountry("DE:EUR")!!)
        Market.setSecondCurrency(CountryRepository.findCountry("US:USD")!!)
        awaitIdle()
    }

    @Test
    fun updateStoresTheServersRatesAndConvertsWithThem() {
        // A false price of 2.0 is stored first. The later 1.08 then shows that the server's value
        // replaced it, and the unchanged count shows the rate was overwritten, not added.
        onIo { store.saveRates(listOf(store.findRate("EUR", "USD")!!.copy(price = 2.0))) }
        val count = onIo { store.rates.size }

        Market.update(true)
        assertEquals(MarketState.WORKING, Market.state.value)
        awaitIdle()

        assertEquals(1.08, onIo { store.findRate("EUR", "USD")!! }.price, 1e-9)
        assertEquals(count, onIo { store.rates.size })
        assertEquals(BigDecimal.valueOf(1.08), Market.rate)
        Market.setSecondCurrency(CountryRepository.findCountry("JP:JPY")!!)
        awaitIdle()
        assertEquals(162.0, Market.rate.toDouble(), 1e-9)
    }

    @Test
    fun aFailedDownloadLeavesTheStoredRates() {
        val stored = onIo { store.rates }

        // With an unknown currency the download fails; the stored rates must stay as they were and
        // the rate falls to zero.
        Market.setFirstCurrency(CountryWithCurrency("Nowhere", "XX", "Unknown", "XYZ"))
        awaitIdle()

        assertEquals(stored, onIo { store.rates })
        assertEquals(BigDecimal.ZERO, Market.rate)
    }
}
