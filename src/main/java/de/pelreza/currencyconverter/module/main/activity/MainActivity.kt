/*
 * Main screen that starts on the converter and swaps in journal, web-page and country-selection
 * fragments on request. onCreate builds the view, adds or recovers the converter fragment, starts
 * the consent manager and may show the first-run and rating dialogs. Navigator callbacks replace
 * the container's fragment and push it on the back stack. onCountryChosen pops back and hands the
 * pick to the converter. The consent listener shares menuEnabled and the bar styling with
 * onPrepareOptionsMenu and updateStatusBar, so the menu is disabled while the consent view covers
 * the screen.
 */
package de.pelreza.currencyconverter.module.main.activity

import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import AppResources.AppIds
import AppResources.Colors
import AppResources.Constants
import AppResources.LayoutIds
import app.databinding.AppBarToolbarAltBinding
import error.Regulation
import app.core.InstallTracker
import app.core.RatingDialog
import app.messaging.MessageStructure
import converter.ui.JournalFragment
import converter.ui.ConverterFragment
import converter.ui.CountrySelectionFragment
import converter.ui.LegalFragment
import de.pelreza.currencyconverter.model.CountryWithCurrency
import privacy.ConsentListener
import privacy.ConsentManager
import privacy.MessageController
import actions.ConsentAction
import actions.ConsentCategory
import tracking.ConsentTracker
import display.ConsentDisplay
import model.SPConsents
import sdk.ConsentSdk

class MainActivity : AppCompatActivity(), ConverterFragment.Navigator, CountrySelectionFragment.CountrySelectionListener {

    private lateinit var binding: AppBarToolbarAltBinding

    private var preferences: SharedPreferences? = null
    private var preferencesEditor: SharedPreferences.Editor? = null

    /**
     * Kept so country picks can be forwarded. It is set in onCreate from a new instance or, after
     * recreation, looked up by its class-name tag.
     */
    private var converterFragment: ConverterFragment? = null
    private var consentManager: ConsentManager? = null

    /**
     * False while the consent message view is on screen. onPrepareOptionsMenu reads it to enable
     * or disable the menu items.
     */
    private var menuEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_main)
        setSupportActionBar(binding.toolbar)
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        preferencesEditor = preferences?.edit()
        // Only a fresh start adds the converter. The tag lets a recreated activity find the
        // restored instance in the else branch.
        if (savedInstanceState == null) {
            converterFragment = ConverterFragment()
            supportFragmentManager.beginTransaction()
                .add(AppIds.fragmentContainer, converterFragment!!, ConverterFragment::class.java.name)
                .commit()
        } else {
            // The nullable cast yields null rather than throwing when no fragment carries the tag.
            converterFragment = supportFragmentManager.findFragmentByTag(ConverterFragment::class.java.name) as ConverterFragment?
        }

        // Passes consentListener, which is a property initialiser. Initialisers run during
        // construction, so the listener already exists when onCreate runs.
        consentManager = ConsentSdk.init(consentListener, this)
        // The first-run dialog has only an OK button with an empty handler. A click just closes
        // it, because AlertDialog buttons dismiss the dialog.
        if (InstallTracker.isFirstRun()) {
            AlertDialog.Builder(this@MainActivity)
                .setTitle(Constants.firstRunDialogTitle)
                .setMessage(Constants.firstRunDialogMessage)
                .setPositiveButton(Constants.ok) { dialog, which -> ignoreDialogClick(dialog, which) }
                .create()
                .show()
        }
        RatingDialog.showRatingDialogIfNeeded(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        consentManager?.release()
        ConsentTracker.release()
    }

    override fun onResume() {
        super.onResume()
        // Passing false hides any consent message each time the activity resumes. Showing it is
        // only reached through a public call to updatePurposesConsent(true).
        updatePurposesConsent(false)
    }

    override fun onPause() {
        super.onPause()
        ConsentTracker.pause()
    }

    /**
     * Runs again after each invalidateOptionsMenu from the consent callbacks. Every listed item
     * follows menuEnabled, while the tracking-journal and geek-settings items stay hidden whatever
     * its value.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)
        menu?.findItem(AppIds.menu_tracking_journal)?.isVisible = false
        menu?.findItem(AppIds.menu_tracking_journal)?.isEnabled = menuEnabled
        menu?.findItem(AppIds.menu_refresh)?.isEnabled = menuEnabled
        menu?.findItem(AppIds.menu_history)?.isEnabled = menuEnabled
        menu?.findItem(AppIds.menu_journal)?.isEnabled = menuEnabled
        menu?.findItem(AppIds.menu_licenses)?.isEnabled = menuEnabled
        menu?.findItem(AppIds.menu_feedback)?.isEnabled = menuEnabled
        menu?.findItem(AppIds.menu_rates)?.isEnabled = menuEnabled
        menu?.findItem(AppIds.menu_converter_help)?.isEnabled = menuEnabled
        menu?.findItem(AppIds.menu_geek_settings)?.isVisible = false
        menu?.findItem(AppIds.menu_geek_settings)?.isEnabled = menuEnabled
        return true
    }

    /**
     * Empty click handler, so OK only closes the dialog.
     */
    private fun ignoreDialogClick(dialog: DialogInterface, which: Int) {}

    // Dims the toolbar and recolors the status bar while the consent message covers the screen
    private fun updateStatusBar(messageRemoved: Boolean) {
        // View.foreground and Context.getColor(Int) need API 23, so older devices keep their
        // default toolbar and status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val colorId: Int
            // Both branches clear translucent status and enable system bar drawing, which
            // statusBarColor needs in order to take effect. Only the toolbar overlay and the
            // chosen colour differ.
            if (!messageRemoved) {
                binding.toolbar.foreground = ColorDrawable(getColor(Colors.OVERLAY_COLOR))
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                colorId = Colors.OVERLAY_COLOR
            } else {
                binding.toolbar.foreground = null
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                colorId = Colors.STATUS_BAR_COLOR
            }
            window.statusBarColor = getColor(colorId)
        }
    }

    /**
     * With true, the manager shows the purposes category under GDPR with a freshly built config.
     * With false, it hides the message. Nothing happens while consentManager is still null.
     */
    fun updatePurposesConsent(show: Boolean) {
        if (show) {
            consentManager?.show(ConsentSdk.config().build(), ConsentCategory.PURPOSES, Regulation.GDPR)
        } else {
            consentManager?.hide()
        }
    }

    /**
     * Each open* method replaces the container content and adds the transaction to the back stack,
     * so Back returns to the converter.
     */
    override fun openJournal() {
        supportFragmentManager
            .beginTransaction()
            .replace(AppIds.fragmentContainer, JournalFragment())
            .addToBackStack(JournalFragment::class.java.name)
            .commit()
    }

    /**
     * Shows a fixed web page in a LegalFragment. openRates and openHistory follow the same pattern
     * with other pages.
     */
    override fun openConverterHelp() {
        supportFragmentManager
            .beginTransaction()
            .replace(AppIds.fragmentContainer, LegalFragment.newInstance("https://www.publisher.example/impressum.html?_view=webview"))
            .addToBackStack(LegalFragment::class.java.name)
            .commit()
    }

    override fun openRates() {
        supportFragmentManager
            .beginTransaction()
            .replace(AppIds.fragmentContainer, LegalFragment.newInstance("https://www.publisher.example/nutzungsbedingungen.html?_view=webview"))
            .addToBackStack(LegalFragment::class.java.name)
            .commit()
    }

    override fun openHistory() {
        supportFragmentManager
            .beginTransaction()
            .replace(
                AppIds.fragmentContainer,
                LegalFragment.newInstance("https://www.publisher.example/datenschutz_waehrungsrechner.html")
            )
            .addToBackStack(LegalFragment::class.java.name)
            .commit()
    }

    /**
     * The request code travels in the fragment arguments under CountrySelectionFragment.REQUEST.
     * It comes back in onCountryChosen, so the converter can match the answer to its request.
     */
    override fun openCountrySelection(request: Int) {
        val fragment: Fragment = CountrySelectionFragment()
        val args = Bundle()
        args.putInt(CountrySelectionFragment.REQUEST, request)
        fragment.arguments = args
        supportFragmentManager.beginTransaction()
            .replace(AppIds.fragmentContainer, fragment)
            .addToBackStack(CountrySelectionFragment::class.java.name)
            .commit()
    }

    override fun onCountryChosen(request: Int, country: CountryWithCurrency) {
        // Pops synchronously so the converter is back in the container before it receives the
        // country. If converterFragment is null, the pick is dropped.
        supportFragmentManager.popBackStackImmediate()
        converterFragment?.onCountrySelected(request, country)
    }

    /**
     * Consent SDK callbacks. Only the ready, action, shown, removed and error callbacks do work;
     * the rest are empty.
     */
    private val consentListener: ConsentListener = object : ConsentListener {
        override fun onConsentReady(consent: SPConsents) {
            Log.d("consent", "onConsentReady")
            Log.d("consent", "consentString: " + consent.gdprConsent!!.consentData.consentString)
            Log.d("consent", consent.gdprConsent!!.consentData.details.toString())
            ConsentDisplay.showDialog(
                this@MainActivity
            )
            // The consent string, or null when no GDPR data is present, is handed to
            // ConsentTracker.
            val consentData = consent.gdprConsent?.consentData
            ConsentTracker.setConsentString(consentData?.consentString)
        }

        override fun onConsentsChanged(consents: SPConsents) {}
        override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
            Log.d(
                "consent",
                "ActionType : " + consentAction.type.name
            )
            // Logs the action type and returns the action unchanged.
            return consentAction
        }

        override fun onActionUrl(url: String) {}

        override fun onMessageReady(
            message: MessageStructure,
            messageController: MessageController
        ) {
        }

        override fun onMessageShown(view: View) {
            Log.d("consent", "ready")
            // Disables the menu and dims the bars, then stretches the consent view to full size
            // and adds it on top of the container. onMessageRemoved undoes these steps.
            menuEnabled = false
            invalidateOptionsMenu()
            updateStatusBar(false)
            view.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            view.bringToFront()
            view.requestLayout()
            binding.container.addView(view)
        }

        override fun onMessageRemoved(view: View) {
            Log.d("consent", "finished")
            // Mirrors onMessageShown: it re-enables the menu, restores the normal status bar
            // colour and removes the view.
            menuEnabled = true
            invalidateOptionsMenu()
            updateStatusBar(true)
            binding.container.removeView(view)
        }

        override fun onError(error: Throwable) {
            // Errors are only logged.
            Log.d("consent", "Something went wrong: ", error)
            Log.d("consent", "ConsentLibErrorMessage: " + error.message)
        }
    }
}
