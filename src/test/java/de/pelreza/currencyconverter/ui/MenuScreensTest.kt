/*
 * Tests of the screens behind the toolbar menu, each after a normal start and a consent answer.
 * Entries that open a fragment are checked through the fragment in the main container. Entries
 * that start an activity are checked through the intent Robolectric records. JournalActivity and
 * GeekSettingsActivity are then built from that intent, as the menu would open them. titles reads
 * card_title from each row the list currently shows.
 */
package de.pelreza.currencyconverter.ui

import android.content.Intent
import android.preference.ListPreference
import android.preference.PreferenceFragment
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.R
import app.core.NumberFormatter
import app.core.TealiumSender
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import converter.ui.ConverterFragment
import converter.ui.JournalFragment
import converter.ui.LegalFragment
import de.pelreza.currencyconverter.module.main.activity.GeekSettingsActivity
import de.pelreza.currencyconverter.module.main.activity.JournalActivity
import de.pelreza.currencyconverter.module.main.activity.MainActivity
import de.pelreza.currencyconverter.ui.AppTestSupport.answerConsent
import de.pelreza.currencyconverter.ui.AppTestSupport.find
import de.pelreza.currencyconverter.ui.AppTestSupport.menu
import de.pelreza.currencyconverter.ui.AppTestSupport.startMain
import de.pelreza.currencyconverter.ui.AppTestSupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** The menu's screens: journals, legal pages, licences, feedback and geek settings. */
@RunWith(RobolectricTestRunner::class)
class MenuScreensTest {
    private fun fragment(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.container)

    private fun titles(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.card_title).text.toString() }

    @Test
    fun trackingJournalListsTheTrackedEventsFiltersAndClears() {
        val activity = startMain()
        answerConsent(activity, true)
        // Clearing after acceptance leaves only the events of the page changes below.
        TealiumSender.clearJournal()
        activity.findViewById<ViewPager>(R.id.view_pager).currentItem = 3
        // Showing page 3 and then page 2 tracks the currency and chart events that the journal
        // must list.
        activity.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        waitFor("the chart page") { true }
        assertTrue(menu(activity, R.id.menu_tracking_journal))
        val intent = shadowOf(activity).nextStartedActivity
        val journal = Robolectric.buildActivity(JournalActivity::class.java, intent).setup().get()
        val list = journal.findViewById<RecyclerView>(R.id.recycler_list)
        waitFor("the cards") { list.childCount >= 2 }
        assertTrue(titles(list).containsAll(listOf("chart", "currency")))

        // Submitting "curr" filters the list, and every row left must contain it. The clear entry
        // must then empty the list.
        val toolbar = journal.findViewById<Toolbar>(R.id.toolbar)
        (toolbar.menu.findItem(R.id.menu_search).actionView as SearchView).setQuery("curr", true)
        waitFor("the filter") { titles(list).isNotEmpty() && titles(list).all { it.contains("curr") } }
        toolbar.menu.performIdentifierAction(R.id.menu_clear, 0)
        waitFor("the clear") { list.childCount == 0 }
    }

    @Test
    fun journalEntryOpensTheJournalAboveTheConverter() {
        val activity = startMain()
        answerConsent(activity, false)
        assertTrue(menu(activity, R.id.menu_journal))
        waitFor("the journal") { fragment(activity) is JournalFragment }
        // Going back from the journal fragment returns the converter to the container.
        activity.onBackPressed()
        waitFor("the converter") { fragment(activity) is ConverterFragment }
    }

    @Test
    fun legalPagesLoadTheirPagesAndPrivacyReopensTheConsentMessage() {
        val activity = startMain()
        answerConsent(activity, false)
        menu(activity, R.id.menu_converter_help)
        waitFor("the imprint") { fragment(activity) is LegalFragment }
        assertEquals("https://www.publisher.example/impressum.html?_view=webview",
            shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // The retry button is hidden while the imprint page loads.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.retryButton).visibility)
        activity.onBackPressed()
        // The condition chooses menu_history on every check until the converter's menu handles it.
        // That choice opens the privacy page.
        waitFor("the converter's menu") { menu(activity, R.id.menu_history) }
        waitFor("the privacy page") { fragment(activity) is LegalFragment }
        assertEquals("https://www.publisher.example/datenschutz_waehrungsrechner.html",
            shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // On the privacy page, the retry button opens the consent message again at its privacy
        // settings.
        activity.findViewById<View>(R.id.retryButton).performClick()
        waitFor("the consent message") { find(activity.window.decorView, "Privacy settings") != null }
    }

    @Test
    fun licencesFeedbackAndGeekSettings() {
        val activity = startMain()
        answerConsent(activity, false)
        menu(activity, R.id.menu_licenses)
        // The licences entry starts OssLicensesMenuActivity.
        assertEquals(OssLicensesMenuActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        menu(activity, R.id.menu_feedback)
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("support@currency-converter.example", mail.data!!.schemeSpecificPart)
        // The mail body ends with the app name, the device's manufacturer and model, and a
        // bracketed tag.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("Currency Converter - ${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL} (W_2.1.36_A_35)"))
        // a device without an email app
        shadowOf(activity.application).checkActivities(true)
        // Choosing feedback still returns true when no activity can take the mail intent.
        assertTrue(menu(activity, R.id.menu_feedback))

        menu(activity, R.id.menu_geek_settings)
        val settings = Robolectric.buildActivity(GeekSettingsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The settings are a framework PreferenceFragment, so they are found through the
        // activity's framework fragment manager.
        @Suppress("DEPRECATION")
        val screen = settings.fragmentManager.findFragmentById(R.id.container) as PreferenceFragment
        val decimalPlaces = screen.findPreference("decimal_places") as ListPreference
        assertNotNull(decimalPlaces)
        // Choosing 3 decimal places takes effect in NumberFormatter at once, so 1.08 is formatted
        // as 1.080.
        decimalPlaces.value = "3"
        assertEquals("1.080", NumberFormatter.formatBigDecimal(BigDecimal("1.08")))
    }
}
