/*
 * Runs the converter screen. It restores the calculator input and both selected currencies from
 * Preferences, sends keypad commands to Calculator, and sends display callbacks (currency taps,
 * copy, swap) to Market or to the host activity. A tabbed ViewPager holds the pages. Page 0 is
 * treated as the keypad: selecting it turns on the display's keyboard state, and the chosen page
 * index is saved and restored. Market.state is observed to show a progress bar while working.
 * Navigation goes through a Navigator taken from the host activity, which is held only between
 * onResume and onPause.
 */
package converter.ui

import AppResources.AppIds
import AppResources.Constants
import AppResources.Menus
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.core.AppVersionInfo
import app.core.CountryRepository
import app.core.Market
import app.core.MarketState
import app.core.NumberFormatter
import app.core.Preferences
import app.core.RemoteConfig
import app.databinding.ConverterBinding
import calculator.Calculator
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.snackbar.Snackbar
import keypad.KeypadCommand
import de.pelreza.currencyconverter.model.CountryWithCurrency
import de.pelreza.currencyconverter.module.main.activity.GeekSettingsActivity
import de.pelreza.currencyconverter.module.main.activity.JournalActivity
import de.pelreza.currencyconverter.module.main.view.ConverterDisplayView
import device.DeviceInfoProvider
import java.util.ArrayList
import keypad.Keypad
import pager.ConverterPagerAdapter

class ConverterFragment : Fragment(), Keypad.Listener, ConverterDisplayView.Listener {
    private lateinit var binding: ConverterBinding

    /**
     * Owned by this fragment and seeded in onCreate. onCopyInput copies its tokens as text, but
     * onCopyResult reads the result from the Calculator companion instead.
     */
    private val calculator = Calculator()
    /**
     * Null while paused, and every use is a safe call, so navigation requests made then are
     * dropped.
     */
    private var navigator: Navigator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Wraps the stored list in a new ArrayList before handing it to the calculator.
        calculator.tokens = ArrayList(Preferences.getList(Constants.key_calculator_input))

        // Only a stored value that CountryRepository resolves changes Market. A missing or unknown
        // value leaves Market's current currency in place.
        CountryRepository.findCountry(Preferences.getOptionalString(Constants.key_first_currency))?.let {
            Market.setFirstCurrency(it)
        }
        CountryRepository.findCountry(Preferences.getOptionalString(Constants.key_second_currency))?.let {
            Market.setSecondCurrency(it)
        }

        // Observed with the fragment as lifecycle owner, so updates arrive only while it is
        // started, after onCreateView has set binding for onStateChanged to use.
        Market.state.observe(this, ::onStateChanged)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(Menus.converter, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ConverterBinding.inflate(inflater, container, false)
        // Uses childFragmentManager because the pages are fragments nested in this one.
        binding.viewPager.adapter = ConverterPagerAdapter(childFragmentManager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Position 0 counts as the keypad page; any other page turns the display's
                // keyboard state off.
                binding.display.setKeyboardActive(position == 0)
                // Saved as a string and parsed back with toInt when the view is next created.
                Preferences.setString(Constants.key_selected_page, position.toString())
            }
        })
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Restores the saved page without animation. When nothing was saved, the default "0" opens
        // the keypad page.
        binding.viewPager.setCurrentItem(Preferences.getString(Constants.key_selected_page, "0").toInt(), false)

        binding.display.setListener(this@ConverterFragment)
        // Syncs the keyboard state with whichever page is current after the restore, whether or
        // not a page change was reported.
        binding.display.setKeyboardActive(binding.viewPager.currentItem == 0)

        return binding.root
    }

    /**
     * Each handled id returns true; any other id goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        AppIds.menu_tracking_journal -> {
            requireActivity().startActivity(Intent(activity, JournalActivity::class.java))
            true
        }
        AppIds.menu_refresh -> {
            Market.update(true)
            true
        }
        AppIds.menu_history -> {
            navigator?.openHistory()
            true
        }
        AppIds.menu_journal -> {
            navigator?.openJournal()
            true
        }
        AppIds.menu_licenses -> {
            // The title is set on the licenses activity before it is started, so its screen can
            // use it.
            OssLicensesMenuActivity.setActivityTitle(getString(Constants.licenses_title))
            startActivity(Intent(requireContext(), OssLicensesMenuActivity::class.java))
            true
        }
        AppIds.menu_feedback -> {
            // ACTION_SENDTO with a mailto URI limits the choice to email apps. The address is also
            // passed in EXTRA_EMAIL. Without an email app nothing opens.
            try {
                requireContext().startActivity(
                    Intent(
                        Intent.ACTION_SENDTO,
                        Uri.fromParts(
                            "mailto",
                            RemoteConfig.supportEmailAddress,
                            null
                        )
                    ).also {
                        // The body footer comes after two blank lines and a separator. It holds
                        // the app name, device manufacturer and model, and version name, leaving
                        // the top free for the user's text.
                        val device = DeviceInfoProvider.getDeviceInfo(requireContext())
                        it.putExtra(
                            Intent.EXTRA_EMAIL,
                            arrayOf(RemoteConfig.supportEmailAddress)
                        )
                        it.putExtra(
                            Intent.EXTRA_SUBJECT,
                            "${getString(Constants.feedback_subject)} - ${getString(Constants.app_name)}"
                        )
                        it.putExtra(
                            Intent.EXTRA_TEXT,
                            "\n\n------------\n${getString(Constants.app_name)} - ${device.manufacturer} ${device.model} (${AppVersionInfo.versionName})"
                        )
                    }
                )
            } catch (exception: ActivityNotFoundException) {
                // A device without a matching app only logs the error; the item still counts as
                // handled.
                Log.e("CCV2", "No app handles the feedback mail", exception)
            }
            true
        }
        AppIds.menu_rates -> {
            navigator?.openRates()
            true
        }


        AppIds.menu_converter_help -> {
            navigator?.openConverterHelp()
            true
        }
        AppIds.menu_geek_settings -> {
            requireActivity().startActivity(Intent(activity, GeekSettingsActivity::class.java))
            true
        }
        else -> super.onOptionsItemSelected(item)
    }


    private fun onStateChanged(state: MarketState) {
        showWorkingState(state)
    }

    private fun showWorkingState(state: MarketState) {
        // Every state other than WORKING hides the progress bar.
        binding.progressBar.visibility = if (state == MarketState.WORKING) View.VISIBLE else View.GONE
    }

    /**
     * Request 1 is for the second currency and request 0 for the first.
     */
    override fun onSecondCurrencyClicked() {
        navigator?.openCountrySelection(1)
    }

    override fun onFirstCurrencyClicked() {
        navigator?.openCountrySelection(0)
    }

    override fun onShowKeypad() {
        // If this changes the page, onPageSelected also turns on the keyboard state and saves the
        // page index.
        binding.viewPager.currentItem = 0
    }

    override fun onCommand(command: KeypadCommand, input: Char?) {
        when (command) {
            KeypadCommand.NUMBER,
            KeypadCommand.OPERATION -> calculator.input(input!!)
            // Any command not listed below falls to the empty else branch and is ignored.
            KeypadCommand.RESET -> calculator.clear()
            KeypadCommand.DELETE -> calculator.backspace()
            KeypadCommand.EVALUATE -> calculator.pressEquals()
            else -> {}
        }
    }

    // Request code 0 selects the first currency, any other the second one.
    fun onCountrySelected(requestCode: Int, country: CountryWithCurrency) {
        if (requestCode == 0) {
            Market.setFirstCurrency(country)
        } else {
            Market.setSecondCurrency(country)
        }
    }

    override fun onCopyResult() {
        // Nothing is copied when there is no calculation.
        val calculation =
            Calculator.result.value
        if (calculation == null) return

        // Copies the converted amount, which is the calculated amount times the current rate. For
        // example, 10 × 1.1 gives 11 before formatting.
        val amount = calculation.amount.multiply(Market.rate)
        val text = NumberFormatter.formatBigDecimal(amount)

        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        clipboard.setPrimaryClip(ClipData.newPlainText(getString(Constants.clipboard_label), text))
        // Confirms the copy with a short snackbar on the fragment's root view.
        Snackbar.make(binding.root, Constants.copied_to_clipboard, Snackbar.LENGTH_SHORT).show()
    }

    override fun onCopyInput() {
        val clipboard = requireContext()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Joins the tokens with no separator, so tokens "12", "+" and "3" become "12+3".
        val clip = ClipData.newPlainText(
            getString(Constants.clipboard_label), TextUtils.join("", calculator.tokens)
        )

        clipboard.setPrimaryClip(clip)
        Snackbar.make(binding.root, Constants.copied_to_clipboard, Snackbar.LENGTH_SHORT).show()
    }

    override fun onSwapCurrencies() {
        Market.swapCurrencies()
    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause and set again on resume, so the host activity is reached only while
        // this fragment is resumed.
        navigator = null
    }

    override fun onResume() {
        super.onResume()
        // The cast throws if the host activity does not implement Navigator; a null activity
        // yields null.
        navigator = activity as Navigator?
    }

    /**
     * Implemented by the host activity. openCountrySelection receives 0 for the first currency and
     * 1 for the second, matching the request codes onCountrySelected accepts.
     */
    interface Navigator {
        fun openCountrySelection(request: Int)
        fun openJournal()
        fun openHistory()
        fun openConverterHelp()
        fun openRates()
    }
}
