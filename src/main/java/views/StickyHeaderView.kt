/*
 * A full-width RecyclerView row holding the text-only layout.
 */
package views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TextOnlyBinding

/**
 * The view of a STICKY_HEADER row: one line of text.
 */
class StickyHeaderView(context: Context) : FrameLayout(context) {
    init {
        // The binding isn't kept: the view only inflates its layout into itself, and nothing here
        // sets its text.
        TextOnlyBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    }
}
