/*
 * Reads app settings from Firebase Remote Config. The companion's init sets XML defaults and
 * starts a fetch-and-activate whose outcome is only logged. Each getter reads the active value
 * again on every access, so it returns the defaults until a fetch has been activated. A single
 * Moshi instance is built lazily and parses the ads configuration JSON.
 */
package app.core

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Moshi
import de.pelreza.currencyconverter.model.AdsConfiguration
import json.MoshiAdapterFactory
import AppResources.XmlIds

abstract class RemoteConfig {
    companion object RemoteConfigValues {
        private val moshiLazy: Lazy<Moshi> = lazy {
            Moshi.Builder()
                .add(MoshiAdapterFactory())
                .build()
        }

        /**
         * This runs once, on first access to the companion. The fetch is asynchronous, so reads
         * made right after it still see the defaults or earlier activated values.
         */
        init {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            remoteConfig.setDefaultsAsync(XmlIds.remoteConfigDefaults)
            remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                onFetchComplete(task)
            }
        }

        private fun onFetchComplete(task: Task<Boolean>) {
            if (task.isSuccessful) {
                Log.i("FRC", "Fetched and activated Firebase remote config")
            } else {
                Log.i("FRC", "Error fetching Firebase remote config", task.exception)
            }
        }

        val isAdsEnabled: Boolean get() {
            return FirebaseRemoteConfig.getInstance().getBoolean("ads_enabled")
        }

        val isAdsPreferSnippet: Boolean get() {
            return FirebaseRemoteConfig.getInstance().getBoolean("ads_prefer_snippet")
        }

        fun getMoshi(): Moshi {
            return moshiLazy.value
        }

        val adsConfiguration: AdsConfiguration get() {
            val json = FirebaseRemoteConfig.getInstance().getString("ads_configurations")

            // A parse exception and a JSON null both fall back to a default AdsConfiguration.
            return try {
                getMoshi().adapter(AdsConfiguration::class.java).fromJson(json)
            } catch (e: Exception) {
                Log.e("RemoteConfig", "Error parsing ads configuration", e)
                null
            } ?: AdsConfiguration()
        }

        val adsStartupThreshold: Long get() {
            return FirebaseRemoteConfig.getInstance().getLong("ads_startup_threshold")
        }

        fun getTableValues(): List<Int> {
            val tableValues = FirebaseRemoteConfig.getInstance().getString("table_values")

            // An empty string, an empty entry such as "1,,5", or a spaced entry such as "1, 5"
            // makes toInt throw NumberFormatException.
            return tableValues.split(",").map { it.toInt() }
        }

        val supportEmailAddress: String get() {
            return FirebaseRemoteConfig.getInstance().getString("support_email_address")
        }

        fun getRatingDialogThresholds(): List<Int> {
            val thresholds = FirebaseRemoteConfig.getInstance().getString("rating_dialog_threshold")

            // An empty value yields no thresholds, so no rating dialog is shown. For example,
            // "5,20,50" yields [5, 20, 50], kept in the order that showRatingDialogIfNeeded scans.
            return if (thresholds.isNotEmpty()) {
                thresholds.split(",").map { it.toInt() }
            } else {
                emptyList()
            }
        }
    }
}
