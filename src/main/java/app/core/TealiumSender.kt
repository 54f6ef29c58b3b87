/*
 * Every track call checks consent first, then sends the event and puts it at the front of the
 * journal. Debug events skip both the consent check and the sending, and go only to the journal.
 * Each record replaces the journal with a new list, so observers always receive a fresh instance.
 */
package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.TealiumTracker
import consent.ConsentManager
import de.pelreza.currencyconverter.CurrencyConverterApplication
import de.pelreza.currencyconverter.model.geek.TrackingJournalEntry
import de.pelreza.currencyconverter.model.geek.TrackingType
import tracking.TrackingVendor

/**
 * Sends the app's tracking events through the tag manager while the user consents to it, and keeps
 * each sent event in the tracking journal, newest first. The journal also keeps the app's debug
 * events, which are not sent. Called on the main thread.
 */
object TealiumSender {
    private val entries = MutableLiveData<List<TrackingJournalEntry>>(emptyList())
    val journal: LiveData<List<TrackingJournalEntry>> = entries

    fun track(type: String, isInteractive: Boolean?, descriptor: String, params: Map<String, Any>) {
        // Without consent the event is neither sent nor recorded in the journal.
        if (!ConsentManager.hasConsent(TrackingVendor.TEALIUM.key, CurrencyConverterApplication.requireInstance())) return
        TealiumTracker.INSTANCE.tealium.track(descriptor, params)
        record(TrackingJournalEntry(type, isInteractive, descriptor, params, TrackingType.TEALIUM))
    }

    fun debug(type: String, descriptor: String, params: Map<String, Any>) {
        record(TrackingJournalEntry(type, null, descriptor, params, TrackingType.DEV_DEBUG))
    }

    fun clearJournal() {
        entries.value = emptyList()
    }

    private fun record(entry: TrackingJournalEntry) {
        // Setting value requires the main thread; the new entry goes first, so index 0 is always
        // the newest.
        entries.value = listOf(entry) + entries.value.orEmpty()
    }
}
