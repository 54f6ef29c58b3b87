/*
 * Checks what starting the application does: the start counter reads 1 and DE:EUR becomes a
 * favourite.
 */
package de.pelreza.currencyconverter

import AppResources.Constants
import app.core.Preferences
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CurrencyConverterApplicationTest {
    @Test
    fun startSeedsTheFavouriteAndCountsTheStart() {
        val application = CurrencyConverterApplication.requireInstance()
        // Robolectric creates the application before the test, so this is its first start.
        assertEquals(1L, Preferences.getLong(Constants.startupCountKey))

        // The database is created on its first use; the seeding follows on the io scheduler.
        val favorites = application.database.favoriteStore()
        // Polls up to 250 times, 20 ms apart, about five seconds in all, and reads the store on
        // the io scheduler each time.
        repeat(250) {
            if (Single.fromCallable { favorites.findFavorite("DE:EUR") != null }.subscribeOn(Schedulers.io()).blockingGet()) return
            Thread.sleep(20)
        }
        fail("DE:EUR was not seeded as favourite")
    }
}
