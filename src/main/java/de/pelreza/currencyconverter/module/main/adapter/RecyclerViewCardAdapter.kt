/*
 * Feeds a RecyclerView from a list of CardItem objects. Each item binds itself to a CardViewHolder
 * and names its renderer. The view type passed from getItemViewType to onCreateViewHolder is that
 * renderer's ordinal in ViewType, whose only entry maps to a JournalTrackingEventView.
 */
package de.pelreza.currencyconverter.module.main.adapter

import android.view.ViewGroup
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import de.pelreza.currencyconverter.module.main.view.cards.CardLayout.CardItem
import de.pelreza.currencyconverter.module.main.view.cards.CardLayout.CardViewHolder
import views.JournalTrackingEventView
import java.util.ArrayList

class RecyclerViewCardAdapter(items: List<CardItem> = ArrayList()) : RecyclerView.Adapter<CardViewHolder>(), LifecycleObserver {

    var items: List<CardItem> = items
        set(value) {
            // Assigning a new list redraws every row, with no diffing between the old and new
            // lists.
            field = value
            notifyDataSetChanged()
        }

    enum class ViewType {
        JOURNAL_TRACKING_EVENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // viewType indexes ViewType.values() directly, so it must be an ordinal produced by
        // getItemViewType.
        return when (ViewType.values()[viewType]) {
            ViewType.JOURNAL_TRACKING_EVENT -> CardViewHolder(JournalTrackingEventView(parent.context))
            else -> throw RuntimeException("[RecyclerViewCardAdapter.onCreateViewHolder] missing holder implementation for ${ViewType.values()[viewType].name}")
        }
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        items[position].bind(holder)
    }

    override fun onViewRecycled(holder: CardViewHolder) {
        super.onViewRecycled(holder)
        // adapterPosition can be NO_POSITION (-1) or out of range after the list changed, hence
        // the range check before unbinding.
        if (holder.adapterPosition in 0 until items.size) {
            items[holder.adapterPosition].unbind()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return if (position in 0 until items.size) {
            items[position].renderer.ordinal
        } else {
            position
        }
    }

    override fun getItemId(position: Int): Long {
        // The item's stableId is used only once stable ids are enabled on the adapter. Otherwise
        // the position serves as the id.
        return if (hasStableIds()) {
            items[position].stableId
        } else {
            position.toLong()
        }
    }
}
