/*
 * Supplies the four pages of the converter's pager. It builds each page fragment on request and
 * names it from the title resources in Constants.pageTitles.
 */
package pager

import AppResources.Constants
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.calculator.TipCalculatorFragment
import app.chart.ChartFragment
import de.pelreza.currencyconverter.CurrencyConverterApplication
import keypad.Keypad
import table.RatesTableFragment

/**
 * The converter's pages: keypad, rates table, chart and tip calculator. Only the page shown is
 * resumed, so only its ad loads.
 */
class ConverterPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The page count follows the titles list, so getItem's positions must stay in the same order
     * as those titles.
     */
    override fun getCount(): Int = Constants.pageTitles.size

    /**
     * Every position from 3 on gets a tip calculator.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> Keypad()
        1 -> RatesTableFragment()
        2 -> ChartFragment()
        else -> TipCalculatorFragment()
    }

    override fun getPageTitle(position: Int): CharSequence =
        CurrencyConverterApplication.requireInstance().getString(Constants.pageTitles[position])
}
