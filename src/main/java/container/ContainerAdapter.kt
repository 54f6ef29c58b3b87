/*
 * Feeds a RecyclerView with a mixed list of Container items, each of which reports its own view
 * type and binds itself into a plain ViewHolder. The view type is the ordinal of the item's
 * ContainerType, and onCreateViewHolder maps that ordinal back to build the matching view.
 * setItems either swaps the list with a full refresh or computes a DiffUtil diff from the
 * containers' own sameness checks and dispatches animated updates. It also gives the fast scroller
 * a one-letter section label per position.
 */
package container

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.l4digital.fastscroll.FastScroller
import common.Container
import countrylist.CountryItemView
import countrylist.CountryPlaceholderView
import table.TableHeadView
import table.TableRowView
import views.FallbackView
import label.LabelView
import views.StickyHeaderView

class ContainerAdapter : RecyclerView.Adapter<ContainerAdapter.ViewHolder>(), FastScroller.SectionIndexer {

    private var items: List<Container> = mutableListOf()

    /**
     * Exposes the current list through a cast, not a copy; changes made through it are not
     * reported to the RecyclerView by this getter.
     */
    val mutableItems: MutableList<Container>
        get() = items as MutableList<Container>

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindContainer(items[position])
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // viewType comes from getItemViewType as an ordinal, so both methods must keep using
        // ContainerType order.
        return when (val type = ContainerType.values()[viewType]) {

            ContainerType.COUNTRY -> {
                ViewHolder(CountryItemView(parent.context))
            }
            ContainerType.COUNTRY_PLACEHOLDER -> {
                ViewHolder(CountryPlaceholderView(parent.context))
            }
            ContainerType.LABEL -> {
                ViewHolder(LabelView(parent.context))
            }
            ContainerType.STICKY_HEADER -> {
                ViewHolder(StickyHeaderView(parent.context))
            }
            ContainerType.TABLE_HEAD -> {
                ViewHolder(TableHeadView(parent.context))
            }
            ContainerType.TABLE_ROW -> {
                ViewHolder(TableRowView(parent.context))
            }
            else -> {
                Log.e("CCV2", "No container implementation found for $type")
                ViewHolder(FallbackView(parent.context))
            }
        }
    }

    fun setItems(items: List<Container>, animate: Boolean = false) {
        if (animate) {
            // The diff reads the old list from the adapter field and the new one from the
            // parameter, so it must run before the field is reassigned; true enables move
            // detection.
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getNewListSize(): Int = items.size

                override fun getOldListSize(): Int = this@ContainerAdapter.items.size

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return this@ContainerAdapter.items[oldItemPosition].areContentsTheSame(items[newItemPosition])
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return this@ContainerAdapter.items[oldItemPosition].areItemsTheSame(items[newItemPosition])
                }
            }, true)
            // The new list is set before dispatching so the adapter already reports the new size
            // when the update events arrive.
            this.items = items
            result.dispatchUpdatesTo(this)
        } else {
            this.items = items
            notifyDataSetChanged()
        }
    }

    override fun getSectionText(position: Int): CharSequence {
        val initial = items[position].sectionText()
        // Uses the first character of the item's section text, e.g. "Germany" gives "G", and "A"
        // when that text is empty.
        return if (initial.isNotEmpty()) initial.first().toString() else "A"
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].containerType().ordinal
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindContainer(container: Container) {
            // The holder knows nothing about the item; the container fills the view itself.
            container.bind(this)
        }

        /**
         * Called from onViewRecycled; it does nothing at present.
         */
        fun onRecycled() {
        }
    }
}
