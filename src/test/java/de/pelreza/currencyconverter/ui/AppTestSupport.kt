/*
 * Shared helpers for the Robolectric UI tests. startMain resets the market's pair to EUR and USD,
 * starts the rates server, builds MainActivity and waits until the market is IDLE. waitFor lets
 * tests poll any condition. Clicks and consent answers idle the main looper afterwards, so their
 * effects can be read at once. find and print walk only the visible part of a view tree.
 */
package de.pelreza.currencyconverter.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.R
import app.core.CountryRepository
import app.core.Market
import app.core.MarketState
import de.pelreza.currencyconverter.module.main.activity.MainActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ratesserver.RatesServer
import java.time.Duration

/** Starts the app as a user would, and waits for its background work. */
object AppTestSupport {
    /**
     * Each startMain call replaces this controller. Tests use it to drive the latest activity's
     * lifecycle, and reading it before the first call throws.
     */
    lateinit var controller: ActivityController<MainActivity>

    fun startMain(): MainActivity {
        RatesServer.start()
        // The chosen currencies of an earlier test's app are still in the market.
        Market.setFirstCurrency(CountryRepository.findCountry("DE:EUR")!!)
        Market.setSecondCurrency(CountryRepository.findCountry("US:USD")!!)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Tests that read rate texts can do so only after this wait.
        waitFor("the rates") { Market.state.value == MarketState.IDLE }
        return activity
    }

    /** Runs the main looper until the condition holds, while the background work goes on. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline is checked only after a failed check, so a condition that holds at the
        // deadline still passes.
        val end = System.nanoTime() + 10_000_000_000L
        while (true) {
            // The looper is idled before the first check. A condition that is always true, as in
            // waitFor { true }, therefore still advances the looper's clock once by 20 ms and runs
            // the posted work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            if (System.nanoTime() > end) fail("timed out waiting for $what")
            // idleFor moves only the looper's clock. The real sleep gives background threads
            // wall-clock time to deliver their results.
            Thread.sleep(20)
        }
    }

    fun toolbar(activity: MainActivity): Toolbar = activity.findViewById(R.id.toolbar)!!

    /** Chooses a menu entry as the toolbar's menu does: a disabled one does nothing. */
    fun menu(activity: MainActivity, id: Int): Boolean = toolbar(activity).menu.performIdentifierAction(id, 0)

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // Runs the work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    /** Answers the consent message that the app shows at its first start. */
    fun answerConsent(activity: MainActivity, accept: Boolean) {
        // The message is found by its "Accept all" button, which is there whichever answer
        // follows.
        waitFor("the consent message") { find(activity.window.decorView, "Accept all") != null }
        find(activity.window.decorView, if (accept) "Accept all" else "Reject all")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The shown view whose text is the given one. */
    fun find(v: View, text: String): View? {
        // A view that is not VISIBLE hides its whole subtree. The first match in depth-first order
        // is returned.
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The shown views, one a line: class, id, text or description. */
    fun print(v: View, indent: String, out: StringBuilder) {
        if (v.visibility != View.VISIBLE) return
        out.append(indent).append(v.javaClass.simpleName)
        // Views without an id have a non-positive id and no resource name, so their name is
        // skipped.
        if (v.id > 0) out.append(" #").append(v.resources.getResourceEntryName(v.id))
        // Text is shown in quotes and otherwise the content description is shown in brackets. For
        // example, an image button described "Back" prints as ImageButton [Back].
        if (v is TextView && v.text.isNotEmpty()) out.append(" \"").append(v.text).append('"')
        else if (v.contentDescription != null) out.append(" [").append(v.contentDescription).append(']')
        out.append('\n')
        if (v is ViewGroup) for (i in 0 until v.childCount) print(v.getChildAt(i), "$indent  ", out)
    }
}
