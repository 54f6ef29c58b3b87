/*
 * Draws a filled line chart of the ChartData that ChartViewModel loads for the pair of ISO codes
 * taken from Market's first and second currency. onCreate registers the LiveData observers and
 * starts the first load, and onCreateView styles the chart once. onStart subscribes to
 * Market.changes so that each emission reloads the current pair, and onStop drops that
 * subscription. chartData flows into updateChart, which replaces the whole dataset, while
 * loadState switches between the progress bar and the chart.
 */
package app.chart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base.LoadState
import app.core.Market
import app.databinding.ChartProgressBinding
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import de.pelreza.currencyconverter.model.ChartData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import tracking.InteractionMode
import tracking.PageCategory
import tracking.PageTracker

class ChartFragment : Fragment() {

    /**
     * Set in onCreate, before any observer or reload can use it.
     */
    private lateinit var viewModel: ChartViewModel
    /**
     * Assigned in onCreateView. The observers are bound to this fragment, and LiveData only
     * delivers once the fragment is started, which comes after onCreateView, so the update methods
     * find it set.
     */
    private lateinit var binding: ChartProgressBinding
    /**
     * Holds only the Market.changes subscription. It is filled in onStart and cleared in onStop
     * and onDestroyView, and clear leaves the container reusable for the next start.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ChartViewModel::class.java)
        viewModel.chartData.observe(this, ::onChartData)
        viewModel.loadState.observe(this, ::onLoadState)
        // Loads once when the fragment is created.
        viewModel.loadChart(Market.firstCurrency().currencyIsoCode, Market.secondCurrency().currencyIsoCode)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ChartProgressBinding.inflate(inflater, container, false)
        binding.chart.setHighlightPerTapEnabled(false)
        binding.chart.setHighlightPerDragEnabled(false)
        // Left and top stay zero. Right and bottom reserve room for the right-axis value labels
        // and the bottom month labels, since left-axis labels are turned off.
        binding.chart.setViewPortOffsets(
            0f,
            0f,
            resources.getDimensionPixelSize(AppResources.DimenIds.chartOffsetRight).toFloat(),
            resources.getDimensionPixelSize(AppResources.DimenIds.chartOffsetBottom).toFloat()
        )
        // Configure chart
        binding.chart.xAxis.setDrawAxisLine(false)
        binding.chart.xAxis.setDrawGridLines(false)
        binding.chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Each x value is read as epoch milliseconds and shown as a month name.
        binding.chart.xAxis.valueFormatter = MonthValueFormatter()
        binding.chart.xAxis.textSize = 12f
        binding.chart.xAxis.textColor =
            ContextCompat.getColor(requireContext(), AppResources.Colors.chartAxisText)
        binding.chart.axisLeft.setDrawAxisLine(false)
        binding.chart.axisLeft.setDrawLabels(false)
        binding.chart.axisLeft.gridColor =
            ContextCompat.getColor(requireContext(), AppResources.Colors.chartGrid)
        binding.chart.axisRight.setDrawAxisLine(false)
        binding.chart.axisRight.gridColor =
            ContextCompat.getColor(requireContext(), AppResources.Colors.chartGrid)
        binding.chart.axisRight.textSize = 12f
        binding.chart.axisRight.textColor =
            ContextCompat.getColor(requireContext(), AppResources.Colors.chartAxisText)
        binding.chart.legend.isEnabled = false
        binding.chart.description.isEnabled = false
        // Together with the disabled tap and drag highlighting, this makes the chart display-only.
        binding.chart.setTouchEnabled(false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
    }

    override fun onStart() {
        super.onStart()
        // The subscription is renewed on every start, so chart reloads from market changes only
        // run between onStart and onStop.
        disposables.add(
            Market.changes()
                .subscribeOn(Schedulers.io())
                .subscribe(ReloadAction())
        )
        // Records one non-interactive chart page view each time the fragment starts.
        val tracker = PageTracker.create(InteractionMode.NON_INTERACTIVE)
        tracker.withCategory(PageCategory.CHART)
        tracker.track()
    }

    private fun updateChart(data: ChartData) {
        // Drops the previous dataset, so each update replaces the plot instead of adding to it.
        binding.chart.clear()
        binding.chart.axisLeft.removeAllLimitLines()
        val entries = mutableListOf<Entry>()
        // The loop is driven by timestamps, so values needs at least as many items. For example,
        // timestamps [t0, t1] with values [1.10, 1.12] give Entry(t0, 1.10) and Entry(t1, 1.12).
        for (i in 0 until data.timestamps.size) {
            entries.add(
                Entry(
                    data.timestamps[i].toFloat(),
                    data.values[i].toFloat()
                )
            )
        }

        // A null label is fine because the legend is disabled.
        val dataSet = LineDataSet(entries, null)
        dataSet.setCircleColor(
            ContextCompat.getColor(
                requireContext(),
                android.R.color.white
            )
        )
        dataSet.setCircleRadius(1f)
        // A radius of 1 with no hole draws each point as a small solid white dot.
        dataSet.setCircleHoleRadius(0f)
        dataSet.setDrawValues(false)
        dataSet.color = ContextCompat.getColor(
            requireContext(),
            android.R.color.white
        )
        dataSet.fillColor = ContextCompat.getColor(
            requireContext(),
            AppResources.Colors.chartFill
        )
        dataSet.lineWidth = 2f
        dataSet.setDrawFilled(true)
        val lineData = LineData(dataSet)
        binding.chart.data = lineData
        // Triggers a redraw with the new data.
        binding.chart.invalidate()
    }

    private fun updateLoadState(state: LoadState) {
        // Only LOADING shows the spinner; any other LoadState hides it and shows the chart.
        if (state == LoadState.LOADING) {
            binding.progressBar.visibility = View.VISIBLE
            binding.chart.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.GONE
            binding.chart.visibility = View.VISIBLE
        }
    }

    private fun onChartData(data: ChartData) {
        updateChart(data)
    }

    private fun onLoadState(state: LoadState) {
        updateLoadState(state)
    }

    private class MonthValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            // "MMM" gives the short month name in the device locale. For example, an x of 0 is the
            // epoch instant and is shown as its month in the device time zone.
            val dateFormat: DateFormat = SimpleDateFormat("MMM", Locale.getDefault())
            return dateFormat.format(Date(value.toLong()))
        }
    }

    /**
     * Inner so it can reach viewModel.
     */
    private inner class ReloadAction : (Unit) -> Unit {
        /**
         * Ignores the payload and reads the pair from Market at call time, so each reload uses the
         * current selection.
         */
        override fun invoke(change: Unit) {
            viewModel.loadChart(Market.firstCurrency().currencyIsoCode, Market.secondCurrency().currencyIsoCode)
        }
    }
}
