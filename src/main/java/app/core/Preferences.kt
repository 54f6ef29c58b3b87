/*
 * Thin typed wrappers over the default SharedPreferences, looked up again on every call. Writes
 * use apply, so reads see a new value at once while it reaches disk later.
 */
package app.core

import android.content.SharedPreferences
import android.preference.PreferenceManager
import de.pelreza.currencyconverter.CurrencyConverterApplication

/**
 * The app's stored values, in the default shared preferences that the settings screen also writes.
 * A string list is stored as one string of its items joined by commas (no item holds one), so
 * nothing stored reads as the list of one empty string.
 */
object Preferences {
    private val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(CurrencyConverterApplication.requireInstance())

    fun getLong(key: String, default: Long = 0L): Long = preferences.getLong(key, default)

    fun setLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun getBoolean(key: String, default: Boolean = false): Boolean = preferences.getBoolean(key, default)

    fun setBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /**
     * A missing key, or one stored as null, gives the default.
     */
    fun getString(key: String, default: String): String = preferences.getString(key, null) ?: default

    /**
     * Unlike getString, returns null for an unset key, so callers can tell it apart from any
     * default.
     */
    fun getOptionalString(key: String): String? = preferences.getString(key, null)

    fun setString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    /**
     * For example, a stored "a,b" reads back as [a, b].
     */
    fun getList(key: String): List<String> = getString(key, "").split(",")

    /**
     * An empty list is saved as the empty string.
     */
    fun put(key: String, values: List<String>) = preferences.edit().putString(key, values.joinToString(",")).apply()
}
