package page

/** The legal pages, as the page views name them. */
enum class PageSubcategory { TERMS_OF_USE, PRIVACY, ABOUT }
