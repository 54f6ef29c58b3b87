// Stand-in for the dispatch part of the tag-manager SDK behind app.analytics.TealiumTracker.
@file:JvmName("DispatchConfigExtensions")
package dispatch

import tracker.TrackerConfig

var TrackerConfig.tagUrl: String?
    get() = options["tagUrl"] as String?
    set(value) { options["tagUrl"] = value }
