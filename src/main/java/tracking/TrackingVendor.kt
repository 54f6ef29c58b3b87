/*
 * Two vendor constants, each paired with a fixed lowercase key string.
 */
package tracking

/**
 * The tracking services whose consent is asked for; key is the vendor's id in the stored consent.
 */
enum class TrackingVendor(val key: String) {
    TEALIUM("tealium"),
    FIREBASEANALYTICS("firebase_analytics")
}
