// Stand-in for the consent-management SDK (not served; no consent platform here). Its message asks
// for consent to the vendors that the platform would list for this app and stores the answer where
// the app's consent.ConsentManager reads it: the granted vendor ids, as a string set under
// "consent_granted_vendors" in the default shared preferences.
package sdk

import android.app.Activity
import privacy.ConsentListener
import privacy.ConsentManager

object ConsentSdk {
    /** The vendors of the consent platform's list: id and name. */
    val vendors = linkedMapOf(
        "tealium" to "Tealium (analytics)",
        "firebase_analytics" to "Firebase Analytics",
        "60813a7d9a96de2747793d4f" to "Xandr (advertising)"
    )

    /** The manager of the activity's consent message; the first message follows if nothing is stored yet. */
    fun init(listener: ConsentListener, activity: Activity): ConsentManager = ConsentManager(listener, activity)

    fun config() = ConsentConfig.Builder()
}

class ConsentConfig private constructor() {
    class Builder {
        fun build() = ConsentConfig()
    }
}
