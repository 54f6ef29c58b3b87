/*
 * Shows two lists built from the same remote-config amounts, one converting from the first
 * currency and one from the second. Both are rebuilt from Market's current pair and rate each time
 * Market reports a change while the fragment is started.
 */
package table

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.Market
import app.core.NumberFormatter
import app.core.RemoteConfig
import app.databinding.RecyclerScrollBinding
import common.Container
import container.ContainerAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.math.MathContext

/**
 * The rates page: the amounts of the remote config's table values in the first currency with
 * their worth in the second, beside the same amounts in the second currency with their worth in
 * the first; an ad below.
 */
class RatesTableFragment : Fragment() {
    private lateinit var binding: RecyclerScrollBinding
    /**
     * The adapters belong to the fragment, not the view, so their rows survive the view being
     * rebuilt.
     */
    private val firstTable = ContainerAdapter()
    private val secondTable = ContainerAdapter()
    private var changes: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerScrollBinding.inflate(inflater, container, false)
        binding.primaryList.layoutManager = LinearLayoutManager(requireContext())
        binding.primaryList.adapter = firstTable
        binding.secondaryList.layoutManager = LinearLayoutManager(requireContext())
        binding.secondaryList.adapter = secondTable
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycle.addObserver(binding.adComponent)
    }

    override fun onStart() {
        super.onStart()
        // The subscription runs only from onStart to onStop, so hidden pages do no work. Results
        // are handled on the main thread because they touch the lists.
        changes = Market.changes().observeOn(AndroidSchedulers.mainThread()).subscribe { showTables() }
    }

    override fun onStop() {
        super.onStop()
        changes?.dispose()
    }

    private fun showTables() {
        val first = Market.firstCurrency().currencyIsoCode
        val second = Market.secondCurrency().currencyIsoCode
        val rate = Market.rate
        // With a rate of 1.08, the amount 100 is worth 108.
        firstTable.setItems(table(first, second) { it.multiply(rate) })
        // Without a rate nothing is worth anything in the other currency either.
        secondTable.setItems(table(second, first) { if (rate.signum() == 0) BigDecimal.ZERO else it.divide(rate, MathContext.DECIMAL64) })
    }

    private fun table(from: String, to: String, convert: (BigDecimal) -> BigDecimal): List<Container> =
        listOf<Container>(TableHeadView.Item(from, to)) + RemoteConfig.getTableValues().map {
            val amount = BigDecimal(it)
            TableRowView.Item(NumberFormatter.formatBigDecimal(amount), NumberFormatter.formatBigDecimal(convert(amount)))
        }
}
