/*
 * Tests of the currency picker. open clicks one of the converter's two currency slots and waits
 * until CountrySelectionFragment fills the container. search types into the picker's search field
 * and waits for rows, and isFavourite asks the app's database whether a currency is a favourite.
 * The tests check the converter after a pick, the database and snackbar around a favourite toggle
 * and its undo, and the location section's row.
 */
package de.pelreza.currencyconverter.ui

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import converter.ui.LocationViewModel
import countrylist.CountryPlaceholderView
import app.R
import app.core.Market
import app.core.MarketState
import converter.ui.ConverterFragment
import converter.ui.CountrySelectionFragment
import de.pelreza.currencyconverter.CurrencyConverterApplication
import de.pelreza.currencyconverter.module.main.activity.MainActivity
import de.pelreza.currencyconverter.ui.AppTestSupport.click
import de.pelreza.currencyconverter.ui.AppTestSupport.find
import de.pelreza.currencyconverter.ui.AppTestSupport.startMain
import de.pelreza.currencyconverter.ui.AppTestSupport.text
import de.pelreza.currencyconverter.ui.AppTestSupport.waitFor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Choosing a currency: search, favourites with undo, the location section, the choice back. */
@RunWith(RobolectricTestRunner::class)
class CountrySelectionTest {
    private fun open(activity: MainActivity, slot: Int): View {
        click(activity, slot)
        waitFor("the picker") { activity.supportFragmentManager.findFragmentById(R.id.container) is CountrySelectionFragment }
        return activity.findViewById(R.id.list)
    }

    private fun search(activity: MainActivity, query: String) {
        activity.findViewById<EditText>(R.id.search_input).setText(query)
        waitFor("the results") { activity.findViewById<RecyclerView>(R.id.list).childCount > 0 }
    }

    /**
     * The query runs on an io thread, and blockingGet holds the test until it answers.
     */
    private fun isFavourite(id: String) = Single.fromCallable {
        CurrencyConverterApplication.requireInstance().database.favoriteStore().findFavorite(id) != null
    }.subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun searchAndPickSetsTheFirstCurrency() {
        val activity = startMain()
        // header_layout is the slot of the first currency. After the pick, name_text shows JPY
        // while email_text keeps USD.
        open(activity, R.id.header_layout)
        search(activity, "yen")
        (find(activity.window.decorView, "Japan")!!.parent as View).performClick()
        waitFor("the converter") { activity.supportFragmentManager.findFragmentById(R.id.container) is ConverterFragment }
        // Both checks are needed: the market must be idle again after the change, and the new code
        // must be shown.
        waitFor("the rate") { Market.state.value == MarketState.IDLE && text(activity, R.id.name_text) == "JPY" }
        assertEquals("USD", text(activity, R.id.email_text))
    }

    @Test
    fun favouritesComeFirstAndAToggleCanBeUndone() {
        val activity = startMain()
        val list = open(activity, R.id.container_layout)
        // The list is ready once both the Favourites header and Germany show in it.
        waitFor("the favourites") { find(list, "Favourites") != null && find(list, "Germany") != null }
        search(activity, "Japan")
        val row = find(list, "Japan")!!.parent as View
        // trailing_icon toggles the favourite of that row. The snackbar confirms the change and
        // offers Undo.
        row.findViewById<View>(R.id.trailing_icon).performClick()
        waitFor("the snackbar") { find(activity.window.decorView, "Japan (Japanese Yen) added to the favourites") != null }
        assertTrue(isFavourite("JP:JPY"))
        find(activity.window.decorView, "Undo")!!.performClick()
        // The database is polled until Undo has removed the favourite again.
        waitFor("the undo") { !isFavourite("JP:JPY") }
    }

    @Test
    fun locationSectionShowsTheCountryOfTheLocation() {
        val activity = startMain()
        val application = CurrencyConverterApplication.requireInstance()
        // Location access is granted and the GPS provider enabled before the picker opens, so the
        // location section can appear.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val list = open(activity, R.id.header_layout)
        click(activity, R.id.search_icon)
        waitFor("the location section") { find(list, "Your location") != null }
        val rows = list as RecyclerView
        // Row 1 holds a CountryPlaceholderView while no country is known.
        assertTrue(rows.getChildAt(1) is CountryPlaceholderView)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        // A ViewModelProvider on the same fragment returns the LocationViewModel the fragment
        // uses, so the test can watch and set its country.
        val viewModel = ViewModelProvider(fragment).get(LocationViewModel::class.java)
        // Robolectric's geocoder finds no address for a location: the placeholder stays.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.85; longitude = 2.35 })
        // A value arrives even though no address is found, so this waits only for the lookup to
        // end.
        waitFor("the geocoder") { viewModel.countryLiveData.value != null }
        assertTrue(rows.getChildAt(1) is CountryPlaceholderView)
        // Setting a code on the LiveData directly makes row 1 show that country. Here FR gives
        // France.
        @Suppress("UNCHECKED_CAST")
        (viewModel.countryLiveData as MutableLiveData<String>).value = "FR"
        waitFor("the location's country") { find(rows.getChildAt(1), "France") != null }
    }
}
