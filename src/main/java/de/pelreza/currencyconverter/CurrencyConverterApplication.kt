/*
 * Sets up process-wide services when the app process starts, then hands off to AppStartup. The
 * companion keeps the singleton that onCreate assigns first, and the database callback relies on
 * it. The Room database is built with a callback that seeds one favorite the first time the
 * database file is created. After the database is built, a launch counter is bumped, crash
 * reporting and tracking are configured, and analytics collection is switched to match the stored
 * consent.
 */
package de.pelreza.currencyconverter

import app.analytics.TealiumTracker
import android.app.Application
import android.util.Log
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import AppResources.AppConfig
import AppResources.Constants
import app.BaseApplication
import com.appnexus.opensdk.XandrAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import consent.ConsentManager
import app.core.Preferences
import de.pelreza.currencyconverter.db.AppDatabase
import startup.AppStartup
import io.reactivex.Completable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import tracking.TrackingVendor

class CurrencyConverterApplication : BaseApplication() {
    /**
     * Assigned in onCreate. Other code reaches it through requireInstance().database, including
     * the create callback below.
     */
    lateinit var database: AppDatabase

    companion object {
        private lateinit var instance: CurrencyConverterApplication
        /**
         * Before onCreate has assigned instance, this throws UninitializedPropertyAccessException,
         * because the field is lateinit.
         */
        fun requireInstance() = instance
    }

    private fun initTracking(app: Application) {
        TealiumTracker.INSTANCE.init(app)
    }
    override fun onCreate() {
        super.onCreate()
        // Assigned before any other step, so the database callback and later code can reach the
        // app through requireInstance.
        instance = this
        XandrAd.init(AppConfig.APPNEXUS_MEMBER_ID, this, true, null)
        // Without this handler, RxJava's default handling of errors it cannot deliver would crash
        // the process. Here they are only logged under the tag "CCV2".
        RxJavaPlugins.setErrorHandler { throwable -> Log.e("CCV2", "Unhandled RxJava error", throwable) }
        database = Room.databaseBuilder(this, AppDatabase::class.java, "currency-converter.db")
            .addCallback(object : RoomDatabase.Callback() {
                // Room calls this only when the database file is first created, not on later
                // launches. The seed uses the "DE:EUR" form that CountryWithCurrency.getId
                // produces.
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)
                    // Runs off the main thread on the io scheduler. Because subscribe() gets no
                    // error consumer, a failure here goes to the RxJava handler set above.
                    Completable.fromCallable {
                        requireInstance().database.favoriteStore().toggleFavorite("DE:EUR")
                        null
                    }
                        .subscribeOn(Schedulers.io())
                        .subscribe()
                }
            })
            .build()

        // Count app starts
        Preferences.setLong(Constants.startupCountKey, Preferences.getLong(Constants.startupCountKey) + 1)
        // Defaults to true, so collection is enabled unless the preference is stored as false. A
        // false value does not disable collection here.
        if (Preferences.getBoolean(Constants.CRASHLYTICS_ENABLED, true)) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        }

        initTracking(this)

        // Collection is enabled only when consent is recorded for the Firebase analytics vendor
        // key. Otherwise it is switched off on every start.
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(
            ConsentManager.hasConsent(TrackingVendor.FIREBASEANALYTICS.key, this)
        )

        AppStartup.start(this)
    }
}
