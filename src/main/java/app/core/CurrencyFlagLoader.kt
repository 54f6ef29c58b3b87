package app.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import de.pelreza.currencyconverter.CurrencyConverterApplication
import AppResources.DimenIds
import java.util.Locale

abstract class CurrencyFlagLoader {
    companion object CurrencyFlagLoaderCompanion {
        /**
         * Load an imported flag for the desired ISO code.
         *
         * @param isoCodeInput the ISO code of the flag (Drawable names cannot
         * contain capital characters).
         */
        fun loadFlag(isoCodeInput: String): RoundedBitmapDrawable? {
            // The application context is used, so callers need not pass one.
            val context = CurrencyConverterApplication.requireInstance()
            // Resource names must be valid Java identifiers and "do" is a keyword, so this flag is
            // stored as "dom". "DO" also matches.
            val isoCode: String = if (isoCodeInput.lowercase() == "do") {
                "dom"
            } else {
                isoCodeInput
            }
            val res = context.resources
            // Lowercased with a fixed locale, so locale-specific case rules cannot change the
            // name. getIdentifier returns 0 when nothing matches.
            val resourceId = res.getIdentifier(isoCode.lowercase(Locale.ENGLISH), "drawable",
                context.packageName)

            // If a resource was found, build a scaled and rounded drawable from it
            if (resourceId != 0) {
                val origBitmap = BitmapFactory.decodeResource(context.resources, resourceId)
                // Scaled to the flag dimensions with filtering before rounding, so every flag has
                // the same size.
                val scaledBitmap = Bitmap.createScaledBitmap(
                    origBitmap,
                    context.resources.getDimensionPixelSize(DimenIds.flagWidth),
                    context.resources.getDimensionPixelSize(DimenIds.flagHeight),
                    true
                )
                val drawable = RoundedBitmapDrawableFactory.create(context.resources, scaledBitmap)
                drawable.setCornerRadius(context.resources.getDimensionPixelSize(DimenIds.flagCornerRadius).toFloat())
                return drawable
            }
            // Returns null when there is no drawable for this code.
            return null
        }
    }
}
