/*
 * A full-width rates table row with two texts, filled by an Item that holds the formatted amount
 * and its formatted worth in the other currency.
 */
package table

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PairTextAltBinding
import common.Container
import container.ContainerAdapter
import container.ContainerType

/**
 * A row of a rates table: an amount and what it is worth in the other currency.
 */
class TableRowView(context: Context) : FrameLayout(context) {
    private val binding = PairTextAltBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    }

    data class Item(val amount: String, val value: String) : Container {
        override fun containerType() = ContainerType.TABLE_ROW

        override fun bind(holder: ContainerAdapter.ViewHolder) {
            // Fails with ClassCastException unless the holder's view is a TableRowView.
            val binding = (holder.itemView as TableRowView).binding
            binding.leftText.text = amount
            binding.rightText.text = value
        }

        /**
         * Rows are matched by amount alone, so after a new rate the row for "100" stays the same
         * item with a new value.
         */
        override fun areItemsTheSame(other: Container) = other is Item && other.amount == amount
    }
}
