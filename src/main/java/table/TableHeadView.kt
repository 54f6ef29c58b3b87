/*
 * The header row of a rates table: a full-width view with two texts, filled by an Item that holds
 * the two currency codes.
 */
package table

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PairTextBinding
import common.Container
import container.ContainerAdapter
import container.ContainerType

/**
 * The head of a rates table: the currency of its first column and that of its second.
 */
class TableHeadView(context: Context) : FrameLayout(context) {
    private val binding = PairTextBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    }

    data class Item(val first: String, val second: String) : Container {
        override fun containerType() = ContainerType.TABLE_HEAD

        override fun bind(holder: ContainerAdapter.ViewHolder) {
            // Fails with ClassCastException unless the holder's view is a TableHeadView.
            val binding = (holder.itemView as TableHeadView).binding
            binding.firstText.text = first
            binding.secondText.text = second
        }

        /**
         * Any two heads count as the same item, since each table list holds exactly one; only
         * their texts differ.
         */
        override fun areItemsTheSame(other: Container) = other is Item
    }
}
