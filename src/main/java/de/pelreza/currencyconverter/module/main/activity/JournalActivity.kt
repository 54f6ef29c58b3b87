/*
 * Hosts the journal screen. It inflates a toolbar layout, makes that toolbar the action bar, and
 * places a JournalFragment in the container on a fresh start.
 */
package de.pelreza.currencyconverter.module.main.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import AppResources.AppIds
import AppResources.LayoutIds
import app.databinding.AppBarToolbarBinding
import converter.ui.JournalFragment

class JournalActivity : AppCompatActivity() {

    private lateinit var binding: AppBarToolbarBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_journal)
        setSupportActionBar(binding.toolbar)

        // On recreation the fragment manager restores the earlier fragment itself, so adding
        // another here would put a second copy on screen.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(AppIds.fragmentContainer, JournalFragment())
                .commit()
        }
    }

}
