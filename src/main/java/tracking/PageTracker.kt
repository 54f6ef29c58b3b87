/*
 * Collects an optional category and subcategory for a page view and sends them through
 * TealiumSender as a "view" event. create gives an empty tracker, and the with calls set fields in
 * any order before track.
 */
package tracking

import app.core.TealiumSender
import page.PageSubcategory

enum class PageCategory { HOME, CURRENCY, CURRENCY_SELECTION, CHART }

/** Whether the user's own action caused the tracked event. */
enum class InteractionMode { INTERACTIVE, NON_INTERACTIVE }

/**
 * A page view, with the page's category and subcategory, sent by track.
 */
class PageTracker private constructor(private val mode: InteractionMode) {
    private var category: PageCategory? = null
    private var subcategory: PageSubcategory? = null

    fun withCategory(category: PageCategory) {
        this.category = category
    }

    fun withSubcategory(subcategory: PageSubcategory?) {
        this.subcategory = subcategory
    }

    fun track() {
        val params = mutableMapOf<String, Any>()
        category?.let { params["page_category"] = it.name.lowercase() }
        subcategory?.let { params["page_subcategory"] = it.name.lowercase() }
        // Names are joined and lowercased: CURRENCY with PRIVACY gives "currency / privacy", a
        // category alone gives its own name, and neither gives an empty text.
        val descriptor = listOfNotNull(category?.name, subcategory?.name).joinToString(" / ").lowercase()
        TealiumSender.track("view", mode == InteractionMode.INTERACTIVE, descriptor, params)
    }

    companion object {
        fun create(mode: InteractionMode) = PageTracker(mode)
    }
}
