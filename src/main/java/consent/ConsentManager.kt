/*
 * Checks one vendor key against the stored set with an exact string match; when nothing is stored,
 * the empty default makes every check false.
 */
package consent

import android.content.Context
import android.preference.PreferenceManager

/**
 * The user's stored consent per vendor: the ids of the vendors consented to, which the consent
 * message stores in the default shared preferences under GRANTED_VENDORS. None before the user
 * has answered.
 */
object ConsentManager {
    const val GRANTED_VENDORS = "consent_granted_vendors"

    fun hasConsent(vendorKey: String, context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getStringSet(GRANTED_VENDORS, emptySet())!!.contains(vendorKey)
}
