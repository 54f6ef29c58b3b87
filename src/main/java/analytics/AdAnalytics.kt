/*
 * Sends a non-interactive ad_loaded event with no parameters through TealiumSender.
 */
package analytics

import app.core.TealiumSender

/**
 * The tracking events of the app's ads.
 */
object AdAnalytics {
    fun trackAdLoaded() {
        TealiumSender.track("event", false, "ad_loaded", emptyMap())
    }
}
