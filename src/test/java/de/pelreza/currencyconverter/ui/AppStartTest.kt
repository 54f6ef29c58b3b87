/*
 * Starts the app through AppTestSupport.startMain and prints a text dump of what it shows. The
 * dump covers the visible view tree, every toolbar menu item with a hidden or disabled mark where
 * that applies, and the view tree of each shown dialog. The dump is only written to standard
 * output, and the rate line is the only thing asserted.
 */
package de.pelreza.currencyconverter.ui

import app.R
import de.pelreza.currencyconverter.ui.AppTestSupport.print
import de.pelreza.currencyconverter.ui.AppTestSupport.startMain
import de.pelreza.currencyconverter.ui.AppTestSupport.text
import de.pelreza.currencyconverter.ui.AppTestSupport.toolbar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app (CurrencyConverterApplication, then MainActivity) with the rates server stand-in
 * and prints what its screen shows: the views with their texts, the menu and the dialogs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    @Test
    fun startsAndShowsTheConverter() {
        val activity = startMain()
        val out = StringBuilder("Screen:\n")
        print(activity.window.decorView, "  ", out)
        out.append("Menu:\n")
        val menu = toolbar(activity).menu
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            // An item that is visible but disabled prints as its title followed by " (disabled)".
            // A visible, enabled item prints its title alone.
            out.append("  ").append(item.title).append(if (item.isVisible) "" else " (hidden)")
                .append(if (item.isEnabled) "" else " (disabled)").append('\n')
        }
        for (dialog in ShadowDialog.getShownDialogs()) {
            out.append("Dialog:\n")
            print(dialog.window!!.decorView, "  ", out)
        }
        println(out)
        // The rate line is filled because startMain waited until the market was idle.
        assertEquals("1 EUR = 1.08 USD", text(activity, R.id.website_text))
    }
}
