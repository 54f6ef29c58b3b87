/*
 * Fragment that loads its preference entries in onCreate and implements the shared-preference
 * change callback.
 */
package converter.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import AppResources.XmlIds;

/**
 * Shows the preference screen defined by XmlIds.preferences.
 */
public final class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override // android.preference.PreferenceFragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the fragment is initialised before its preferences are
        // added.
        addPreferencesFromResource(XmlIds.preferences);
    }

    /**
     * The body is empty, so any change reported here has no effect.
     */
    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
