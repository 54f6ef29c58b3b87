// Stand-in for the modules part of the tag-manager SDK behind app.analytics.TealiumTracker.
@file:JvmName("ModuleCatalogExtensions")
package modules

import tracker.ModuleCatalog

fun ModuleCatalog.defaultModule(): Any = "default"
