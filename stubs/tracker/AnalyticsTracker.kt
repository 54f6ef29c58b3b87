// Stand-in for the tag-manager SDK behind app.analytics.TealiumTracker (not served): a tracker
// made from its configuration, with the consent state that the app sets. Sends nothing: it writes
// what it would send to the log (tag AnalyticsTracker).
package tracker

import android.app.Application
import android.util.Log
import consent.ConsentState

class AnalyticsTracker private constructor(val name: String, val config: TrackerConfig) {
    val consentManager = TrackerConsentManager()

    fun track(event: String, data: Map<String, Any>) {
        Log.d("AnalyticsTracker", "$name: $event $data")
    }

    companion object {
        fun create(name: String, config: TrackerConfig, onReady: (() -> Unit)? = null): AnalyticsTracker =
            AnalyticsTracker(name, config).also { onReady?.invoke() }
    }
}

class TrackerConsentManager {
    var enabled = false
    var consentState = ConsentState.UNKNOWN
}

enum class TrackerEnvironment { DEV, PROD }

class TrackerConfig(
    val application: Application,
    val account: String,
    val profile: String,
    val environment: TrackerEnvironment,
    val dataSourceId: String? = null,
    val collectors: Set<Any>? = null,
    val dispatchers: Set<Any>,
    val modules: Set<Any>
) {
    var overrideUrl: String? = null
    /** Settings that the SDK's parts add to the configuration. */
    val options = mutableMapOf<String, Any?>()
}

object ModuleCatalog

object DispatcherCatalog
