/*
 * Fetches one ChartData for a currency pair and exposes it, with the load state, as read-only
 * LiveData. The request runs on the io scheduler, and its subscription goes into the inherited
 * disposables. Results are posted, never set, so any thread may start a load.
 */
package app.chart

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.LoadState
import app.core.ServiceLocator
import base.BaseViewModel
import de.pelreza.currencyconverter.model.ChartData
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Downloads the chart data of a currency pair from the server; LOADING until it has arrived,
 * ERROR when it fails. loadChart may be called from any thread.
 */
class ChartViewModel : BaseViewModel() {
    /**
     * Retrofit builds this through ServiceLocator; the two ISO codes go out as query parameters of
     * fragments/chart.json.
     */
    private interface ChartApi {
        @GET("fragments/chart.json")
        fun chart(@Query("ISO_CURRENCY_FROM") from: String, @Query("ISO_CURRENCY_TO") to: String): Single<ChartData>
    }

    private val mutableChartData = MutableLiveData<ChartData>()
    private val mutableLoadState = MutableLiveData<LoadState>()
    val chartData: LiveData<ChartData> = mutableChartData
    val loadState: LiveData<LoadState> = mutableLoadState

    fun loadChart(from: String, to: String) {
        mutableLoadState.postValue(LoadState.LOADING)
        disposables.add(
            ServiceLocator.getService(ChartApi::class.java).chart(from, to)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // The data is posted before LOADED, so observers reacting to LOADED find
                    // chartData already set; postValue keeps only the last value if several arrive
                    // before the main thread runs.
                    mutableChartData.postValue(it)
                    mutableLoadState.postValue(LoadState.LOADED)
                }, {
                    // On failure the previous chart stays in chartData, and only the state
                    // changes.
                    Log.e("CCV2", "Chart of $from/$to not loaded", it)
                    mutableLoadState.postValue(LoadState.ERROR)
                })
        )
    }
}
