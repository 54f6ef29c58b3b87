/*
 * Tests of the consent message and of the ads on the keypad and rates pages. Each test starts the
 * app, answers the message with answerConsent, and checks the effects. While the message shows,
 * the refresh entry is locked and the status bar and toolbar are covered. After an answer, the
 * granted vendors are stored in the default shared preferences. Analytics events reach
 * TealiumSender's journal only after acceptance, and the ad's description carries the consent
 * keyword. The ad tests read the ad component from the fragment that the pager holds for a page.
 */
package de.pelreza.currencyconverter.ui

import AppResources.Constants
import android.content.Context
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import app.R
import app.core.Preferences
import app.core.TealiumSender
import de.pelreza.currencyconverter.module.main.activity.MainActivity
import de.pelreza.currencyconverter.module.common.view.component.CompositeAdComponent
import de.pelreza.currencyconverter.ui.AppTestSupport.answerConsent
import de.pelreza.currencyconverter.ui.AppTestSupport.find
import de.pelreza.currencyconverter.ui.AppTestSupport.menu
import de.pelreza.currencyconverter.ui.AppTestSupport.startMain
import de.pelreza.currencyconverter.ui.AppTestSupport.toolbar
import de.pelreza.currencyconverter.ui.AppTestSupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The consent message and what it drives, and the ads of the keypad and rates pages. */
@RunWith(RobolectricTestRunner::class)
class ConsentAndAdsTest {
    private fun showTipPage(activity: MainActivity) {
        // The true condition only idles the looper once, so that the switch to the tip page is
        // handled.
        activity.findViewById<ViewPager>(R.id.view_pager).currentItem = 3
        waitFor("the tip page") { true }
    }

    private fun ad(activity: MainActivity, page: Int): CompositeAdComponent {
        activity.findViewById<ViewPager>(R.id.view_pager).currentItem = page
        waitFor("page $page") { true }
        val converter = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        // This is the tag FragmentPagerAdapter gives its pages, built from the pager's id and the
        // position. It finds the fragment of the page just selected.
        val pageFragment = converter.childFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$page")!!
        return pageFragment.requireView().findViewById(R.id.ad_component)
    }

    @Test
    fun consentMessageLocksTheScreenUntilAcceptedThenAnalyticsRun() {
        val activity = startMain()
        // Clearing the journal after start leaves only the events from here on.
        TealiumSender.clearJournal()
        waitFor("the consent message") { find(activity.window.decorView, "Your privacy") != null }
        // While the message shows, the refresh entry is disabled, so choosing it returns false.
        assertFalse(menu(activity, R.id.menu_refresh))
        // The status bar takes the overlay colour and the toolbar gets a foreground. Both go back
        // once consent is given.
        assertEquals(activity.getColor(R.color.overlay), activity.window.statusBarColor)
        assertNotNull(toolbar(activity).foreground)

        answerConsent(activity, true)
        assertNull(find(activity.window.decorView, "Your privacy"))
        assertTrue(toolbar(activity).menu.findItem(R.id.menu_refresh).isEnabled)
        assertEquals(activity.getColor(R.color.status_bar), activity.window.statusBarColor)
        val granted = PreferenceManager.getDefaultSharedPreferences(activity).getStringSet("consent_granted_vendors", null)!!
        assertTrue(granted.containsAll(listOf("tealium", "firebase_analytics")))
        showTipPage(activity)
        // After acceptance, showing the tip page tracks an event whose descriptor is currency.
        assertEquals("currency", TealiumSender.journal.value!!.first().descriptor)
    }

    @Test
    fun rejectedConsentTracksNothing() {
        val activity = startMain()
        TealiumSender.clearJournal()
        answerConsent(activity, false)
        showTipPage(activity)
        // After a rejection the same page change leaves the journal empty.
        assertTrue(TealiumSender.journal.value!!.isEmpty())
    }

    @Test
    fun adsLoadFromTheStartThresholdWithTheConsentKeyword() {
        // The stored startup count is raised to 3 before the start, which lets the ad load. The
        // next test shows that no ad loads at the default count.
        Preferences.setLong(Constants.startupCountKey, 3)
        val activity = startMain()
        val keypadAd = ad(activity, 0)
        assertNotNull(find(keypadAd, "Ad 320x50"))
        // Before any answer, the ad's description carries tcf_cpc=0. An ad loaded on another page
        // after acceptance carries tcf_cpc=1.
        assertTrue(find(keypadAd, "Ad 320x50")!!.contentDescription.contains("tcf_cpc=0"))
        answerConsent(activity, true)
        val ratesAd = ad(activity, 1)
        assertTrue(find(ratesAd, "Ad 320x50")!!.contentDescription.contains("tcf_cpc=1"))
    }

    @Test
    fun noAdBelowTheThresholdAndNoneWhenOffline() {
        val activity = startMain()
        // Without a raised count, the keypad page's ad container stays empty.
        assertEquals(0, ad(activity, 0).childCount)
        Preferences.setLong(Constants.startupCountKey, 3)
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device offline. The rates page's ad is then not loaded,
        // even with the count raised, and its container collapses to zero height.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val ratesAd = ad(activity, 1)
        assertEquals(0, ratesAd.childCount)
        assertEquals(0, ratesAd.layoutParams.height)
    }
}
