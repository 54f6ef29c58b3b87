/*
 * Tests of the converter's pager pages after a normal start with EUR to USD at 1.08: the rates
 * table at 1, the chart at 2 and the tip calculator at 3. page selects a page and idles the looper
 * once. row joins the two texts of a table row as "primary = secondary". One test reads each page
 * fragment's private disposables field by reflection, to check that leaving pages, showing them
 * again and restarting the activity do not pile up subscriptions.
 */
package de.pelreza.currencyconverter.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.R
import app.calculator.TipCalculatorFragment
import app.chart.ChartFragment
import app.core.Market
import app.core.MarketState
import com.github.mikephil.charting.charts.LineChart
import de.pelreza.currencyconverter.model.CountryWithCurrency
import de.pelreza.currencyconverter.module.main.activity.MainActivity
import de.pelreza.currencyconverter.ui.AppTestSupport.click
import de.pelreza.currencyconverter.ui.AppTestSupport.startMain
import de.pelreza.currencyconverter.ui.AppTestSupport.text
import de.pelreza.currencyconverter.ui.AppTestSupport.waitFor
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The converter's pages: rates table, chart and tip calculator. */
@RunWith(RobolectricTestRunner::class)
class PagesTest {
    private fun page(activity: MainActivity, page: Int) {
        activity.findViewById<ViewPager>(R.id.view_pager).currentItem = page
        waitFor("page $page") { true }
    }

    private fun row(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.let {
            it.findViewById<android.widget.TextView>(R.id.textPrimary).text.toString() + " = " +
                it.findViewById<android.widget.TextView>(R.id.textSecondary).text
        }

    @Test
    fun ratesTableShowsTheTableValuesBothWays() {
        val activity = startMain()
        page(activity, 1)
        // Row 2 of both lists is for 5. One list shows 5 EUR × 1.08 = 5.40 and the other 5 USD ÷
        // 1.08 ≈ 4.63.
        assertEquals("5 = 5.40", row(activity.findViewById(R.id.primary_list)!!, 2))
        assertEquals("5 = 4.63", row(activity.findViewById(R.id.secondary_list)!!, 2))
        assertEquals(10, activity.findViewById<RecyclerView>(R.id.primary_list).adapter!!.itemCount)
    }

    @Test
    fun chartShowsTheServersHistoryOfThePair() {
        val activity = startMain()
        page(activity, 2)
        val chart = activity.findViewById<LineChart>(R.id.chart)
        // The chart's data arrives from a download, so the test polls until the chart has data.
        waitFor("the chart data") { chart.data != null }
        val entries = chart.data.dataSets[0].entries
        assertEquals(13, entries.size)
        // The last point equals the current rate of 1.08.
        assertEquals(1.08f, entries.last().y, 1e-6f)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar).visibility)
    }

    @Test
    fun chartOfAnUnknownCurrencyEndsLoadingWithoutData() {
        val activity = startMain()
        // Changing the first currency starts a rate download, so the test waits for IDLE before
        // opening the chart.
        Market.setFirstCurrency(CountryWithCurrency("Nowhere", "XX", "Unknown", "XYZ"))
        waitFor("the rates") { Market.state.value == MarketState.IDLE }
        page(activity, 2)
        val chart = activity.findViewById<LineChart>(R.id.chart)
        // The chart becomes visible when loading ends, but it has no data.
        waitFor("the failed download") { chart.visibility == View.VISIBLE }
        assertNull(chart.data)
    }

    @Test
    fun pagesLeftAndShownAgainKeepOneSetOfSubscriptions() {
        val activity = startMain()
        page(activity, 3)
        page(activity, 2)
        page(activity, 3)
        // The activity is stopped and resumed after the page changes. The tip page must then hold
        // exactly 2 subscriptions and the chart page 1.
        AppTestSupport.controller.pause().stop().restart().resume()
        waitFor("the return") { true }
        val pages = activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.fragments
        // The field is private, so reflection reads it. size counts the disposables it currently
        // holds.
        fun subscriptions(page: Fragment) =
            (page.javaClass.getDeclaredField("disposables").apply { isAccessible = true }.get(page) as CompositeDisposable).size()
        assertEquals(2, subscriptions(pages.first { it is TipCalculatorFragment }))
        assertEquals(1, subscriptions(pages.first { it is ChartFragment }))
    }

    @Test
    fun tipCalculatorShowsTipAndTotalInBothCurrencies() {
        val activity = startMain()
        click(activity, R.id.value_two)
        // value_two and label_one type 2 and 0, so the amount is 20. At the default 10 %, the tip
        // is 2.00 and the total 22.00. Times 1.08, these give 2.16 and 23.76 in USD.
        click(activity, R.id.label_one)
        page(activity, 3)
        assertEquals("10 %", text(activity, R.id.percentage_text))
        assertEquals("EUR", text(activity, R.id.source_currency_code))
        val source = activity.findViewById<View>(R.id.source_currency_row)
        val target = activity.findViewById<View>(R.id.target_currency_row)
        assertEquals("2.00", source.findViewById<android.widget.TextView>(R.id.tip_text).text)
        assertEquals("22.00", source.findViewById<android.widget.TextView>(R.id.total_text).text)
        assertEquals("2.16", target.findViewById<android.widget.TextView>(R.id.tip_text).text)
        assertEquals("23.76", target.findViewById<android.widget.TextView>(R.id.total_text).text)
        // One increase raises the percentage by one point, and 11 % of 20 is 2.20.
        click(activity, R.id.increase_button)
        assertEquals("2.20", source.findViewById<android.widget.TextView>(R.id.tip_text).text)
    }

    @Test
    fun tipPercentageStaysBetweenFiveAndFifty() {
        val activity = startMain()
        page(activity, 3)
        // Ten decreases from 10 % would reach 0 but stop at 5 %. Fifty increases from 5 % would
        // reach 55 but stop at 50 %.
        repeat(10) { click(activity, R.id.decrease_button) }
        assertEquals("5 %", text(activity, R.id.percentage_text))
        repeat(50) { click(activity, R.id.increase_button) }
        assertEquals("50 %", text(activity, R.id.percentage_text))
    }
}
