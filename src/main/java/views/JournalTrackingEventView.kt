/*
 * A card in the tracking journal list, filled by show from one TrackingJournalEntry. The
 * descriptor is the title and the parameters are lines, with a footer of type and interaction and
 * the accent colour of the entry's tracking type.
 */
package views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardListItemBinding
import de.pelreza.currencyconverter.model.geek.TrackingJournalEntry
import de.pelreza.currencyconverter.module.main.view.cards.CardLayout

/**
 * A card of the tracking journal: what was tracked, its parameters, and the tracking type in its
 * colour.
 */
class JournalTrackingEventView(context: Context) : CardLayout(context, null) {
    // Added after inflating, so that CardLayout puts it into the card's content.
    private val binding = CardListItemBinding.inflate(LayoutInflater.from(context), this, false).also { addView(it.root) }

    init {
        layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    }

    fun show(entry: TrackingJournalEntry, position: CardPosition) {
        binding.titleText.text = entry.descriptor
        // One "key: value" line per parameter, e.g. "page_category: home".
        binding.subtitleText.text = entry.params.entries.joinToString("\n") { "${it.key}: ${it.value}" }
        // Null means the entry doesn't say, so the footer gets no interaction part.
        val interaction = when (entry.isInteractive) {
            true -> " · interactive"
            false -> " · non-interactive"
            null -> ""
        }
        // The footer reads as label, type and interaction joined by middle dots.
        binding.footerText.text = "${context.getString(entry.trackingType.labelResId)} · ${entry.type}$interaction"
        binding.accentBar.setBackgroundColor(ContextCompat.getColor(context, entry.trackingType.colorResId))
        // Margins and divider are set from the given position together with CardLayout's own.
        applyPositionMargins(binding.cardView, binding.divider, position, getPosition())
    }
}
