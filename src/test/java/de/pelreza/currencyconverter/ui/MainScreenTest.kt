/*
 * Tests of the main screen after a normal start with EUR to USD at 1.08. They cover the first-run
 * and rating dialogs, the refresh progress bar, keypad arithmetic and conversion, copying by long
 * click, swapping the pair, and the tap that returns the pager to the keypad. type clicks key
 * views in order, and each click idles the looper, so the display texts can be read straight
 * after.
 */
package de.pelreza.currencyconverter.ui

import AppResources.Constants
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import app.R
import app.core.Market
import app.core.MarketState
import app.core.Preferences
import converter.ui.ConverterFragment
import de.pelreza.currencyconverter.module.main.activity.MainActivity
import de.pelreza.currencyconverter.ui.AppTestSupport.answerConsent
import de.pelreza.currencyconverter.ui.AppTestSupport.click
import de.pelreza.currencyconverter.ui.AppTestSupport.find
import de.pelreza.currencyconverter.ui.AppTestSupport.menu
import de.pelreza.currencyconverter.ui.AppTestSupport.startMain
import de.pelreza.currencyconverter.ui.AppTestSupport.text
import de.pelreza.currencyconverter.ui.AppTestSupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main screen, refreshing, converting with the keypad, copying, swapping and the keypad's return. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private fun type(activity: MainActivity, vararg keys: Int) = keys.forEach { click(activity, it) }

    @Test
    fun mainScreenShowsTheConverterAndTheFirstRunDialogOnce() {
        val activity = startMain()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is ConverterFragment)
        // The first start shows the welcome dialog, which ShadowDialog records as the latest one.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Welcome", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // After the record is reset, a second activity in the same app shows no dialog, so the
        // welcome dialog appears only once.
        ShadowDialog.reset()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }

    @Test
    fun ratingDialogAtAThresholdOpensTheStore() {
        // With the stored startup count at 5, the start shows the rating dialog.
        Preferences.setLong(Constants.startupCountKey, 5)
        val activity = startMain()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Enjoying the app?", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // The positive button starts a view intent for the store page and records that the app was
        // rated.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=de.pelreza.currencyconverter", intent.dataString)
        assertTrue(Preferences.getBoolean(Constants.appRated))
    }

    @Test
    fun refreshShowsTheProgressBarWhileTheRatesDownload() {
        val activity = startMain()
        // Answering the message first unlocks the refresh entry, which is disabled while the
        // message shows.
        answerConsent(activity, false)
        assertTrue(menu(activity, R.id.menu_refresh))
        // The bar shows as soon as the entry is chosen and hides once the market is IDLE again.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progress_bar).visibility)
        waitFor("the download") { Market.state.value == MarketState.IDLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar).visibility)
    }

    @Test
    fun keypadConvertsTheExpressionAtTheRate() {
        val activity = startMain()
        // These ids do not match the digits they type: this sequence enters 1, 2, + and 3. The
        // expression 12+3 is 15, and 15 × 1.08 gives 16.20.
        type(activity, R.id.label_two, R.id.value_two, R.id.value_nine, R.id.label_three)
        assertEquals("12+3", text(activity, R.id.title_text))
        assertEquals("16.20", text(activity, R.id.status_text))
        // label_eight evaluates the expression and replaces it by its result, 15.
        type(activity, R.id.label_eight)
        assertEquals("15", text(activity, R.id.title_text))
        assertEquals("1 EUR = 1.08 USD", text(activity, R.id.website_text))
    }

    @Test
    fun copySwapAndBackToTheKeypad() {
        val activity = startMain()
        // The keys enter 1, + and 2, which gives 3 × 1.08 = 3.24.
        type(activity, R.id.label_two, R.id.value_nine, R.id.value_two)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        activity.findViewById<View>(R.id.status_text).performLongClick()
        // A long click on the result copies it, and a long click on the expression copies the
        // expression.
        assertEquals("3.24", clipboard.primaryClip!!.getItemAt(0).text)
        activity.findViewById<View>(R.id.title_text).performLongClick()
        assertEquals("1+2", clipboard.primaryClip!!.getItemAt(0).text)
        waitFor("the snackbar") { find(activity.window.decorView, "Copied to the clipboard") != null }

        // fab_action swaps the pair. USD becomes the first currency and the rate is inverted: 1 /
        // 1.08 ≈ 0.92593.
        click(activity, R.id.fab_action)
        waitFor("the swap") { Market.state.value == MarketState.IDLE && text(activity, R.id.name_text) == "USD" }
        assertEquals("EUR", text(activity, R.id.email_text))
        assertEquals("1 USD = 0.92593 EUR", text(activity, R.id.website_text))

        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        // From page 2, tapping the expression brings the pager back to the keypad at page 0.
        pager.currentItem = 2
        click(activity, R.id.title_text)
        assertEquals(0, pager.currentItem)
    }
}
