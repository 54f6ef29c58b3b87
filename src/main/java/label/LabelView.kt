/*
 * A full-width RecyclerView row that shows one line of section text. HeaderItem carries the text,
 * names the LABEL view kind and writes the text into a LabelView.
 */
package label

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LabelBinding
import common.Container
import container.ContainerAdapter
import container.ContainerType

/**
 * The title of a section of a list.
 */
class LabelView(context: Context) : FrameLayout(context) {
    private val binding = LabelBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    }

    data class HeaderItem(val text: String) : Container {
        override fun containerType() = ContainerType.LABEL

        /**
         * Fails with ClassCastException unless the holder's view is a LabelView.
         */
        override fun bind(holder: ContainerAdapter.ViewHolder) {
            (holder.itemView as LabelView).binding.labelText.text = text
        }

        /**
         * Data-class equality applies, so headers with the same text are the same item.
         */
        override fun areItemsTheSame(other: Container) = this == other

        override fun sectionText() = text
    }
}
