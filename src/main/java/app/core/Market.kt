/*
 * Holds the selected currency pair and its rate as process-wide state. The setters and
 * swapCurrencies save the choice to Preferences and call update. On the io scheduler, update
 * downloads the first currency's rates when needed and saves them in one transaction. It then
 * reads the pair's rate back and emits on changes. A counter of running updates drives state,
 * which returns to IDLE on the main thread only after the last update has finished.
 */
package app.core

import AppResources.Constants
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.store.RateStore
import app.rates.LocalRate
import de.pelreza.currencyconverter.CurrencyConverterApplication
import de.pelreza.currencyconverter.model.CountryWithCurrency
import de.pelreza.currencyconverter.model.RatesResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import retrofit2.http.GET
import retrofit2.http.Query
import java.math.BigDecimal
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

/**
 * The two chosen currencies and the rate between them, from the rates stored in Room. update
 * downloads the rates of the first currency from the rates server and stores them.
 */
object Market {
    private interface RatesApi {
        @GET("fragments/xrates.json")
        fun rates(@Query("ISO_CURRENCY_FROM") isoCurrencyFrom: String): Single<RatesResponse>
    }

    private val api = ServiceLocator.getService(RatesApi::class.java)

    /** The number of updates running; the state is WORKING while it is above zero. */
    private val running = AtomicInteger()
    private val mutableState = MutableLiveData(MarketState.IDLE)
    val state: LiveData<MarketState> = mutableState

    /**
     * Starts with one value, so a new subscriber gets an emission at once; later emissions come
     * from the io thread, so subscribers observe on the main thread.
     */
    private val changes = BehaviorSubject.createDefault(Unit)

    /**
     * The pair starts as DE:EUR and US:USD; the !! throws on Market's first access if the country
     * file lacks either id.
     */
    @Volatile
    private var first = CountryRepository.findCountry("DE:EUR")!!
    @Volatile
    private var second = CountryRepository.findCountry("US:USD")!!

    /**
     * Units of the second currency for one unit of the first; zero while no rate is stored.
     */
    @Volatile
    var rate: BigDecimal = BigDecimal.ZERO
        private set

    /** When the server quoted the rate; null while no rate is stored. */
    @Volatile
    var rateDate: Date? = null
        private set

    fun firstCurrency() = first

    fun secondCurrency() = second

    /**
     * Emits once on subscription and after each update of the rate.
     */
    fun changes(): Observable<Unit> = changes

    fun setFirstCurrency(country: CountryWithCurrency) {
        first = country
        Preferences.setString(Constants.key_first_currency, country.getId())
        // Passing false downloads only when no rate of the new pair is stored yet.
        update(false)
    }

    fun setSecondCurrency(country: CountryWithCurrency) {
        second = country
        Preferences.setString(Constants.key_second_currency, country.getId())
        update(false)
    }

    fun swapCurrencies() {
        // The also block runs after its receiver is read: with EUR first and USD second, the old
        // second is taken, second becomes EUR, then first becomes USD.
        first = second.also { second = first }
        Preferences.setString(Constants.key_first_currency, first.getId())
        Preferences.setString(Constants.key_second_currency, second.getId())
        update(false)
    }

    /**
     * Downloads and stores the rates of the first currency, unless force is false and a rate of the
     * pair is stored already, then reads the rate of the currencies chosen by then. A failed download leaves the stored rates
     * as they are. Called on the main thread; the state is WORKING until all updates have ended.
     */
    fun update(force: Boolean) {
        // The download uses the pair captured here, even if the selection changes before the
        // request runs.
        val from = first.currencyIsoCode
        val to = second.currencyIsoCode
        val database = CurrencyConverterApplication.requireInstance().database
        val store = database.rateStore()
        // The update is counted before WORKING is set; setting LiveData.value throws off the main
        // thread, which is why update must be called there.
        running.incrementAndGet()
        mutableState.value = MarketState.WORKING
        // defer runs the findRate lookup on the io scheduler at subscription, not on the caller's
        // thread. Download errors are then logged and dropped, so the stored rate is still read
        // and changes still emits.
        Completable.defer {
            if (force || store.findRate(from, to) == null) {
                api.rates(from).doOnSuccess { response ->
                    database.runInTransaction { store.saveRates(toLocalRates(store, from, response)) }
                }.ignoreElement()
            } else {
                Completable.complete()
            }
        }
            .doOnError { Log.e("CCV2", "Rates of $from not updated", it) }
            .onErrorComplete()
            .andThen(Completable.fromAction { rate = storedRate(store, first.currencyIsoCode, second.currencyIsoCode) })
            .subscribeOn(Schedulers.io())
            .doFinally { if (running.decrementAndGet() == 0) AndroidSchedulers.mainThread().scheduleDirect(::endWorking) }
            .subscribe { changes.onNext(Unit) }
    }

    /**
     * On the main thread: IDLE unless another update has started meanwhile.
     */
    private fun endWorking() {
        // Rechecks the count, since an update may start between the post and this run: A ends and
        // posts, B starts (count 1), and the state stays WORKING.
        if (running.get() == 0) mutableState.value = MarketState.IDLE
    }

    /**
     * The rate of the currencies chosen now, which may differ from those of the update that ends;
     * sets the date of that rate.
     */
    private fun storedRate(store: RateStore, from: String, to: String): BigDecimal {
        // A pair of one currency gets rate ONE and no date without touching the store; a pair with
        // no stored rate gets ZERO and a null date.
        val stored = if (from == to) null else store.findRate(from, to)
        rateDate = stored?.rateDatetime
        return if (from == to) BigDecimal.ONE else stored?.price?.let { BigDecimal.valueOf(it) } ?: BigDecimal.ZERO
    }

    /**
     * A downloaded rate keeps the id of the stored rate of its pair, so that saveRates updates that
     * row instead of inserting a second one.
     */
    private fun toLocalRates(store: RateStore, from: String, response: RatesResponse): List<LocalRate> {
        val now = Date()
        // Entries lacking a target code or price are dropped; a datetime that is not a
        // whole-number string gives a null rateDatetime, and otherwise it is read as milliseconds
        // for Date.
        return response.rates.filter { it.isoCurrencyTo != null && it.price != null }.map {
            LocalRate(
                id = store.findRate(from, it.isoCurrencyTo)?.id ?: 0,
                isoCurrencyFrom = from,
                isoCurrencyTo = it.isoCurrencyTo!!,
                price = it.price!!.toDouble(),
                rateDatetime = it.datetime?.toLongOrNull()?.let { time -> Date(time) },
                rateRefreshedAt = now,
                idInstrument = it.idInstrument
            )
        }
    }
}
