/*
 * Parses the bundled countries file into a list once, on first use, and answers lookups by id and
 * text searches by scanning that list in file order.
 */
package app.core

import app.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import de.pelreza.currencyconverter.CurrencyConverterApplication
import de.pelreza.currencyconverter.model.CountryWithCurrency

/**
 * The countries and their currencies, from the bundled data file (res/raw/countries.json, sorted
 * by country name), read once with CountryWithCurrencyJsonAdapter.
 */
object CountryRepository {
    /**
     * Lazy, so the first caller pays for reading and parsing on its own thread, and the default
     * lazy lock makes concurrent first calls parse only once; the !! throws if the file holds JSON
     * null.
     */
    private val countries: List<CountryWithCurrency> by lazy {
        val json = CurrencyConverterApplication.requireInstance().resources
            .openRawResource(R.raw.countries).bufferedReader().use { it.readText() }
        Moshi.Builder().build()
            .adapter<List<CountryWithCurrency>>(Types.newParameterizedType(List::class.java, CountryWithCurrency::class.java))
            .fromJson(json)!!
    }

    /**
     * The country with the id of CountryWithCurrency.getId(), e.g. "DE:EUR"; null if there is none.
     */
    fun findCountry(id: String?): CountryWithCurrency? = countries.firstOrNull { it.getId() == id }

    /**
     * The countries whose name, currency name or either ISO code contains the query, ignoring case;
     * all of them for an empty query.
     */
    fun search(query: String): List<CountryWithCurrency> = countries.filter {
        // The query is trimmed, so " eur " matches the currency code EUR, and an all-blank query
        // matches every country.
        listOf(it.name, it.currencyName, it.isoCode, it.currencyIsoCode).any { text -> text.contains(query.trim(), true) }
    }
}
