/*
 * Adapts tracking journal entries to the card list: each Card keeps its entry and hands index and
 * position to CardItem.
 */
package cards

import de.pelreza.currencyconverter.model.geek.TrackingJournalEntry
import de.pelreza.currencyconverter.module.main.adapter.RecyclerViewCardAdapter
import de.pelreza.currencyconverter.module.main.view.cards.CardLayout
import views.JournalTrackingEventView

/**
 * The items of the card lists.
 */
object CardModels {
    /**
     * A tracking journal entry at index, drawn for its place in the list.
     */
    class Card(index: Int, private val entry: TrackingJournalEntry, position: CardLayout.CardPosition) :
        CardLayout.CardItem(index, position) {

        override fun getRenderer() = RecyclerViewCardAdapter.ViewType.JOURNAL_TRACKING_EVENT

        /**
         * Casts the holder's view, so the adapter must have built a JournalTrackingEventView for
         * the type getRenderer returns; the base bind runs first.
         */
        override fun bind(holder: CardLayout.CardViewHolder) {
            super.bind(holder)
            (holder.itemView as JournalTrackingEventView).show(entry, position)
        }
    }
}
