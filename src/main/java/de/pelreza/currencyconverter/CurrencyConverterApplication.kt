package de.pelreza.currencyconverter

import N4.b_2
import U.g_2
import app.analytics.TealiumTracker
import android.app.Application
import android.util.Log
import androidx.room.Room
import androidx.room.RoomDatabase
import app.AdsIds
import app.BaseApplication
import app.Constants
import com.appnexus.opensdk.w0_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import consent.ConsentManager
import app.core.Preferences
import de.pelreza.currencyconverter.db.AppDatabase
import startup.AppStartup
import tracking.TrackingVendor

class CurrencyConverterApplication : BaseApplication() {
    lateinit var database: AppDatabase

    companion object {
        private lateinit var instance: CurrencyConverterApplication
        fun requireInstance() = instance
    }

    private fun initLogging(app: Application) {
        TealiumTracker.init(app)
    }
    override fun onCreate() {
        super.onCreate()
        // Set before the database is built, because the Room callback below reaches the database
        // through requireInstance().
        instance = this
        w0_2.l(AdsIds.APPNEXUS_MEMBER_ID, this, true, null)
        j5.a_2.A { throwable -> Log.e("CCV2", "Unhandled RxJava error", throwable) }
        database = Room.databaseBuilder(this, AppDatabase::class.java, "currency-converter.db")
            .addCallback(object : RoomDatabase.Callback() {
                override fun a(db: g_2) {
                    super.a(db)
                    b_2.j {
                        // The builder result is not available inside its own callback, so the DAO
                        // is reached through the singleton. "DE:EUR" has the
                        // isoCode:currencyIsoCode form of CountryWithCurrency.getId().
                        requireInstance().database.currencyDao().toggleFavorite("DE:EUR")
                        null
                    }
                        .r(k5.a_2.b())
                        .o()
                }
            })
            .build()

        // Count app starts
        Preferences.setLong(Constants.APP_START_COUNT, Preferences.getLong(Constants.APP_START_COUNT) + 1)
        // Defaults to true, so collection stays on unless the preference is explicitly false. This
        // code only ever enables it.
        if (Preferences.getBoolean(Constants.CRASHLYTICS_ENABLED, true)) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        }

        initLogging(this)

        FirebaseAnalytics.getInstance(this).a(
            ConsentManager.consentFor(TrackingVendor.FIREBASEANALYTICS.key, this)
        )

        AppStartup.start(this)
    }
}
