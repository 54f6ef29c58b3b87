package views

import android.content.Context
import android.view.View

/**
 * Shows nothing: the view of a row whose kind has no view of its own.
 */
class FallbackView(context: Context) : View(context)
