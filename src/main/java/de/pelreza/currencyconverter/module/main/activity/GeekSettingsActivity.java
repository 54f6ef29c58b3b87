/*
 * Shows a settings screen. onCreate gives the toolbar an icon and title, makes its navigation
 * button finish the activity, and places a new SettingsFragment in the settings container through
 * the platform fragment manager.
 */
package de.pelreza.currencyconverter.module.main.activity;

import AppResources.AppIds;
import AppResources.Constants;
import AppResources.DrawableIds;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;

import converter.ui.SettingsFragment;

public class GeekSettingsActivity extends BaseActivity {

    private void onNavigateUp(View view) {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(AppIds.toolbar);

        toolbar.setNavigationIcon(DrawableIds.navigationIcon);
        toolbar.setTitle(Constants.geekSettingsTitle);
        toolbar.setNavigationOnClickListener(this::onNavigateUp);
        // Runs on every creation, including recreation with saved state, so a restored fragment is
        // replaced by a fresh one; commit applies the change asynchronously.
        getFragmentManager()
                .beginTransaction()
                .replace(AppIds.settingsContainer, new SettingsFragment())
                .commit();
    }
}
