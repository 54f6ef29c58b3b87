package entity

/**
 * A favourite country, stored by the id of CountryWithCurrency (for example "DE:EUR").
 */
data class Favorite(val id: String?)
