package app.calculator

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.Holding
import app.core.Market
import app.core.NumberFormatter
import app.core.Preferences
import calculator.Calculator
import tracking.PageCategory
import app.databinding.PortfolioFragmentBinding
import tracking.InteractionMode
import java.math.BigDecimal
import AppResources.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import tracking.PageTracker

class InvestmentCalculatorFragment : Fragment() {
    private val disposables = CompositeDisposable()
    private lateinit var binding: PortfolioFragmentBinding
    // Percentage applied to the holding price, kept between 5 and 50.
    private var amount : Long = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        amount = Preferences.getLong(Constants.amountKey, 10)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PortfolioFragmentBinding.inflate(inflater, container, false)
        binding.increaseButton.setOnClickListener { view -> onIncreaseClick(view) }
        binding.decreaseButton.setOnClickListener { view -> onDecreaseClick(view) }
        // This runs only after the binding is inflated, because showAmount and updateTotals both
        // write to it.
        showAmount()
        binding.marketsAppButton.setOnClickListener { view -> openMarketsAppPlayStore(view) }
        binding.newsAppButton.setOnClickListener { view -> openNewsAppPlayStore(view) }
        return binding.getRoot()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Either a holding change or a market change recomputes the totals.
        disposables.add(
            Calculator.result.observeOn(AndroidSchedulers.mainThread()).subscribe { holding ->
                updateTotals()
            })
        disposables.add(
            Market.changes().observeOn(AndroidSchedulers.mainThread()).subscribe { market ->
                updateTotals()
            })
        // A page view is recorded on every resume.
        val pageTracker = PageTracker.create(InteractionMode.NON_INTERACTIVE)
        pageTracker.withCategory(PageCategory.CURRENCY)
        pageTracker.track()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState);
        // The amount is written to Preferences rather than the Bundle, so onCreate reads it back
        // with 10 as the default.
        Preferences.setLong(Constants.amountKey, amount)
    }

    private fun decreaseAmount() {
        // Out-of-range steps are ignored without redrawing.
        if (amount > 5) {
            amount -= 1;
            showAmount()
        }
    }

    private fun increaseAmount() {
        if (amount < 50) {
            amount += 1;
            showAmount()
        }
    }

    private fun onIncreaseClick(view: View?) {
        increaseAmount()
    }

    private fun onDecreaseClick(view: View?) {
        decreaseAmount()
    }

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


    private fun showAmount() {
        binding.percentageText.setText(getString(Constants.amountFormat, amount))
        updateTotals()
    }

    private fun updateTotals() {
        val holding: Holding? = Calculator.result.value
        if (holding != null) {
            val buyPrice: BigDecimal = holding.amount
            // The source row shows the percentage of the holding price and that price plus it.
            // With a price of 20 and amount 10, the tip is 2 and the total 22.
            val buyTotal: BigDecimal =
                buyPrice.multiply(BigDecimal.valueOf(amount.toDouble() / 100))
            // The target row first converts the price with Market.rate. At a price of 20 and a
            // rate of 1.5 that gives 30, so the tip is 3 and the total 33.
            val boughtPrice: BigDecimal = holding.amount.multiply(Market.rate)
            val boughtTotal: BigDecimal = boughtPrice.multiply(BigDecimal.valueOf(amount.toDouble() / 100))

                binding.sourceCurrencyRow.tipText.setText(
                    NumberFormatter.formatBigDecimal(buyTotal, false)
                )
                binding.sourceCurrencyRow.totalText.setText(
                    NumberFormatter.formatBigDecimal(
                        holding.amount.add(buyTotal),
                        false
                    )
                )

                binding.targetCurrencyRow.tipText.setText(
                    NumberFormatter.formatBigDecimal(boughtTotal, false)
                )
                binding.targetCurrencyRow.totalText.setText(
                    NumberFormatter.formatBigDecimal(
                        holding.amount.multiply(Market.rate).add(boughtTotal),
                        false
                    )
                )

        }
        // Currency codes are set even when there is no holding, in which case both rows keep their
        // previous text.
        binding.sourceCurrencyCode.setText(Market.firstCurrency().currencyIsoCode)
        binding.targetCurrencyCode.setText(Market.secondCurrency().currencyIsoCode)
    }

}
