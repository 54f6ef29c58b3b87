/*
 * Shows a progress layout in a full-width row; its EmptyStateItem binds nothing, since the view
 * has no data to show.
 */
package countrylist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProgressBinding
import common.Container
import container.ContainerAdapter
import container.ContainerType

/**
 * The row of the location's country while that is not known yet.
 */
class CountryPlaceholderView(context: Context) : FrameLayout(context) {
    init {
        ProgressBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    }

    /**
     * As a data class, two items with the same id are equal, so the diff sees them as the same row
     * with the same contents.
     */
    data class EmptyStateItem(val id: Long) : Container {
        override fun containerType() = ContainerType.COUNTRY_PLACEHOLDER

        override fun bind(holder: ContainerAdapter.ViewHolder) {}

        override fun areItemsTheSame(other: Container) = this == other
    }
}
