/*
 * Keeps a running request count per target in memory. track adds to it and logs the new total, and
 * getKeyword reports it.
 */
package tracking

import app.core.TealiumSender

/**
 * Counts the requests that the app hands to an outside target (the ad server), tells the target
 * that count through a keyword of its requests, and notes each request in the tracking journal as
 * a debug event.
 */
object TrackingDispatcher {
    enum class TrackingTarget(val keyword: String) { XANDR("trk_count") }

    class Keyword(val key: String, val value: String)

    private val counts = mutableMapOf<TrackingTarget, Int>()

    fun getKeyword(target: TrackingTarget) = Keyword(target.keyword, (counts[target] ?: 0).toString())

    fun track(target: TrackingTarget, code: String, count: Int) {
        /**
         * Two calls with count 3 leave 6, which getKeyword then reports as "6".
         */
        val total = (counts[target] ?: 0) + count
        counts[target] = total
        TealiumSender.debug(target.name.lowercase(), code, mapOf("requests" to total))
    }
}
