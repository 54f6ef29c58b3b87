/*
 * Lists the tracking channels, each pairing a label resource id with a color resource id.
 */
package de.pelreza.currencyconverter.model.geek

import AppResources.Colors
import AppResources.Constants

enum class TrackingType(val labelResId: Int, val colorResId: Int) {
    TEALIUM(Constants.trackingTypeTealium, Colors.trackingTealium),
    DEV_DEBUG(Constants.trackingTypeDevDebug, Colors.trackingDevDebug),
}
