/*
 * Reads a US privacy string from the default shared preferences. The ANUSPrivacy_String key takes
 * precedence over IABUSPrivacy_String, and an empty string is returned for a null context or when
 * neither key exists.
 */
package com.appnexus.opensdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class PrivacyPreferences {
    public static String getUsPrivacyString(Context context) {
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences.contains("ANUSPrivacy_String")) {
                return preferences.getString("ANUSPrivacy_String", "");
            } else if (preferences.contains("IABUSPrivacy_String")) {
                return preferences.getString("IABUSPrivacy_String", "");
            }
        }
        return "";
    }
}
