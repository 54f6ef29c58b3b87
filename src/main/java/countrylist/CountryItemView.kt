/*
 * Serves as the row view for country items: the frame inflates ImageTextBinding into itself, and
 * CountryItem.bind fills that binding and wires its taps to a CountryItemListener. For the list
 * diff, two rows are the same item when they share the country and the location-section flag. The
 * favourite flag only changes their contents.
 */
package countrylist

import AppResources.DrawableIds
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.CurrencyFlagLoader
import app.databinding.ImageTextBinding
import common.Container
import container.ContainerAdapter
import container.ContainerType
import de.pelreza.currencyconverter.model.CountryWithCurrency

/**
 * A country of the picker: its flag, name and currency, and the favourite mark, which toggles the
 * favourite; a tap on the row picks the country.
 */
class CountryItemView(context: Context) : FrameLayout(context) {
    /**
     * Private, yet CountryItem reads it in bind, which Kotlin allows for a nested class.
     */
    private val binding = ImageTextBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Set here because the view is created without a parent; the row takes the full width and
        // the height of its content.
        layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    }

    interface CountryItemListener {
        fun onFavoriteClicked(item: CountryWithCurrency, isFavorite: Boolean)
        fun onCountryPicked(country: CountryWithCurrency)
    }

    /**
     * country is null for a location whose country the list lacks; isLocation marks the row of the
     * location section.
     */
    class CountryItem(
        val country: CountryWithCurrency?,
        private val listener: CountryItemListener,
        val isFavorite: Boolean,
        val isLocation: Boolean
    ) : Container {
        override fun containerType() = ContainerType.COUNTRY

        override fun bind(holder: ContainerAdapter.ViewHolder) {
            val binding = (holder.itemView as CountryItemView).binding
            // A null country leaves the flag empty and both texts blank, and both taps then do
            // nothing.
            binding.leadingIcon.setImageDrawable(country?.let { CurrencyFlagLoader.loadFlag(it.isoCode) })
            binding.primaryText.text = country?.name ?: ""
            // For example, Euro with code EUR shows as "Euro (EUR)".
            binding.secondaryText.text = country?.let { "${it.currencyName} (${it.currencyIsoCode})" } ?: ""
            binding.trailingIcon.setImageResource(if (isFavorite) DrawableIds.favouriteOn else DrawableIds.favouriteOff)
            // Passes the favourite state shown now, so the listener knows which way to toggle.
            binding.trailingIcon.setOnClickListener { country?.let { listener.onFavoriteClicked(it, isFavorite) } }
            binding.root.setOnClickListener { country?.let { listener.onCountryPicked(it) } }
        }

        override fun areItemsTheSame(other: Container) =
            other is CountryItem && other.country == country && other.isLocation == isLocation

        override fun areContentsTheSame(other: Container) =
            areItemsTheSame(other) && (other as CountryItem).isFavorite == isFavorite

        override fun sectionText() = country?.name ?: ""
    }
}
