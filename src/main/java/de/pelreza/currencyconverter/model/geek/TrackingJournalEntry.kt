/*
 * Holds one tracked event's type, descriptor, parameters and tracking channel; the interactive
 * flag may be null.
 */
package de.pelreza.currencyconverter.model.geek

class TrackingJournalEntry(
    val type: String,
    val isInteractive: Boolean?,
    val descriptor: String,
    val params: Map<String, Any>,
    val trackingType: TrackingType,
)
