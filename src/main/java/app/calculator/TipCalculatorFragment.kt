/*
 * Shows a tip on the calculator's current amount in both chosen currencies, with buttons that move
 * the percentage by one between 5 and 50. The percentage is read from Preferences in onCreate and
 * written back in onSaveInstanceState. From onResume to onPause the fragment listens to
 * Calculator.result and Market.changes. Each emission or button press ends in updateTotals, which
 * reads the latest calculation and Market.rate and rewrites both rows. Two more buttons open store
 * pages of other apps.
 */
package app.calculator

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.Calculation
import app.core.Market
import app.core.NumberFormatter
import app.core.Preferences
import calculator.Calculator
import tracking.PageCategory
import app.databinding.TipBinding
import tracking.InteractionMode
import java.math.BigDecimal
import AppResources.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import tracking.PageTracker

class TipCalculatorFragment : Fragment() {
    /**
     * Holds the onResume subscriptions; clearing it in onPause ends them, and the next onResume
     * adds fresh ones.
     */
    private val disposables = CompositeDisposable()
    private lateinit var binding: TipBinding
    // Percentage applied to the amount, kept between 5 and 50.
    private var tipPercentage : Long = 10

    /**
     * Runs before onCreateView, so the stored percentage is in place when the first showPercentage
     * draws it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tipPercentage = Preferences.getLong(Constants.amountKey, 10)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = TipBinding.inflate(inflater, container, false)
        binding.increaseButton.setOnClickListener { view -> onIncreaseClick(view) }
        binding.decreaseButton.setOnClickListener { view -> onDecreaseClick(view) }
        // This runs only after the binding is inflated, because showPercentage and updateTotals both
        // write to it.
        showPercentage()
        binding.marketsAppButton.setOnClickListener { view -> openMarketsAppPlayStore(view) }
        binding.newsAppButton.setOnClickListener { view -> openNewsAppPlayStore(view) }
        return binding.getRoot()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    /**
     * Subscriptions end here rather than in onStop, so a paused but still visible fragment stops
     * updating its totals.
     */
    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    /**
     * Market.changes emits once on subscription, so every resume recomputes the totals at once
     * with the latest rate.
     */
    override fun onResume() {
        super.onResume()
        // Either a calculation change or a market change recomputes the totals.
        disposables.add(
            Calculator.result.observeOn(AndroidSchedulers.mainThread()).subscribe {
                updateTotals()
            })
        disposables.add(
            Market.changes().observeOn(AndroidSchedulers.mainThread()).subscribe {
                updateTotals()
            })
        // A page view is recorded on every resume.
        val pageTracker = PageTracker.create(InteractionMode.NON_INTERACTIVE)
        pageTracker.withCategory(PageCategory.CURRENCY)
        pageTracker.track()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState);
        // The percentage is written to Preferences rather than the Bundle, so onCreate reads it back
        // with 10 as the default.
        Preferences.setLong(Constants.amountKey, tipPercentage)
    }

    private fun decreasePercentage() {
        // Out-of-range steps are ignored without redrawing.
        if (tipPercentage > 5) {
            tipPercentage -= 1
            showPercentage()
        }
    }

    /**
     * At 50 a click does nothing; from 49 it goes to 50 and redraws.
     */
    private fun increasePercentage() {
        if (tipPercentage < 50) {
            tipPercentage += 1
            showPercentage()
        }
    }

    private fun onIncreaseClick(view: View?) {
        increasePercentage()
    }

    private fun onDecreaseClick(view: View?) {
        decreasePercentage()
    }

    /**
     * ACTION_VIEW on a store web address lets the system choose which app opens it.
     */
    private fun openMarketsAppPlayStore(view: View?) {
        requireActivity().startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.markets")
            )
        )
    }

    private fun openNewsAppPlayStore(view: View?) {
        requireActivity().startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.news")
            )
        )
    }


    /**
     * Shows the percentage through the amountFormat string, then recomputes both rows so they
     * never lag behind the new percentage.
     */
    private fun showPercentage() {
        binding.percentageText.setText(getString(Constants.amountFormat, tipPercentage))
        updateTotals()
    }

    private fun updateTotals() {
        val calculation: Calculation? = Calculator.result.value
        if (calculation != null) {
            val sourceAmount: BigDecimal = calculation.amount
            // The source row shows the percentage of the amount and that amount plus it.
            // With an amount of 20 and 10 percent, the tip is 2 and the total 22.
            val sourceTip: BigDecimal =
                sourceAmount.multiply(BigDecimal.valueOf(tipPercentage.toDouble() / 100))
            // The target row first converts the amount with Market.rate. At an amount of 20 and a
            // rate of 1.5 that gives 30, so the tip is 3 and the total 33.
            val targetAmount: BigDecimal = calculation.amount.multiply(Market.rate)
            // BigDecimal.valueOf goes through the double's shortest decimal string, so 15/100
            // becomes exactly 0.15 rather than the long binary fraction that new BigDecimal(0.15)
            // would hold.
            val targetTip: BigDecimal = targetAmount.multiply(BigDecimal.valueOf(tipPercentage.toDouble() / 100))

                binding.sourceCurrencyRow.tipText.setText(
                    NumberFormatter.formatBigDecimal(sourceTip, false)
                )
                binding.sourceCurrencyRow.totalText.setText(
                    NumberFormatter.formatBigDecimal(
                        calculation.amount.add(sourceTip),
                        false
                    )
                )

                binding.targetCurrencyRow.tipText.setText(
                    NumberFormatter.formatBigDecimal(targetTip, false)
                )
                // While Market.rate is zero because no rate is stored, the target tip and total
                // both come out as zero.
                binding.targetCurrencyRow.totalText.setText(
                    NumberFormatter.formatBigDecimal(
                        calculation.amount.multiply(Market.rate).add(targetTip),
                        false
                    )
                )

        }
        // Currency codes are set even when there is no calculation, in which case both rows keep their
        // previous text.
        binding.sourceCurrencyCode.setText(Market.firstCurrency().currencyIsoCode)
        binding.targetCurrencyCode.setText(Market.secondCurrency().currencyIsoCode)
    }

}
