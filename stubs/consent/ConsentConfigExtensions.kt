// Stand-in for the consent part of the tag-manager SDK behind app.analytics.TealiumTracker.
@file:JvmName("ConsentConfigExtensions")
package consent

import tracker.TrackerConfig

enum class ConsentRegulation { GDPR }

enum class ConsentState { UNKNOWN, CONSENTED, NOT_CONSENTED }

var TrackerConfig.regulation: ConsentRegulation?
    get() = options["regulation"] as ConsentRegulation?
    set(value) { options["regulation"] = value }
