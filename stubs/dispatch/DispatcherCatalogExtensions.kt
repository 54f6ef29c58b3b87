// Stand-in for the dispatch part of the tag-manager SDK behind app.analytics.TealiumTracker.
@file:JvmName("DispatcherCatalogExtensions")
package dispatch

import tracker.DispatcherCatalog

fun DispatcherCatalog.tagDispatcher(): Any = "tag"
