/*
 * Checks that country search matches currency names and codes regardless of case, that an empty
 * query gives all 209 entries, and that an id pairing a country with a foreign currency finds
 * nothing.
 */
package app.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CountryRepositoryTest {
    private fun ids(query: String) = CountryRepository.search(query).map { it.getId() }

    @Test
    fun searchMatchesNamesAndCodesIgnoringCase() {
        assertEquals(listOf("JP:JPY"), ids("yen"))
        assertEquals(listOf("LI:CHF", "CH:CHF"), ids("chf"))
        assertEquals(listOf("DE:EUR"), ids(" GERMAN"))
        assertEquals(209, ids("").size)
        assertNull(CountryRepository.findCountry("DE:USD"))
    }
}
