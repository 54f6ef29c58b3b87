/*
 * A single call that returns the rows of a country list, typed as Any.
 */
package provider

/**
 * Gives the rows that a country list shows, the favourites among them.
 */
interface FavoritesProvider {
    fun getFavoriteCountries(): List<Any>
}
