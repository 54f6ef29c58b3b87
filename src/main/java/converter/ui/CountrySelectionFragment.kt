/*
 * Shows a searchable list of countries from which the user picks one, with favorites and an
 * optional location-based country pinned at the top. The LocationViewModel set up in onCreate
 * feeds favorites and the detected country code into updateCountryList. That method rebuilds every
 * adapter row from CountryRepository.search and the current search text, so typing, toggling
 * location and favorite changes all redraw through it. Turning location on goes through a
 * permission check, then a GPS settings check, before the view model starts updates. Favorite taps
 * write on the io scheduler, then show a snackbar whose undo runs the same toggle again.
 */
package converter.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.CountryRepository
import app.databinding.SearchListBinding
import entity.Favorite
import common.Container
import container.ContainerAdapter
import com.google.android.material.snackbar.Snackbar
import de.pelreza.currencyconverter.CurrencyConverterApplication
import de.pelreza.currencyconverter.model.CountryWithCurrency
import countrylist.CountryItemView
import countrylist.CountryPlaceholderView
import label.LabelView
import tracking.PageCategory
import tracking.InteractionMode
import tracking.PageTracker
import provider.FavoritesProvider
import AppResources.DrawableIds
import AppResources.Constants
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CountrySelectionFragment : Fragment(), CountryItemView.CountryItemListener, FavoritesProvider {

    interface CountrySelectionListener {
        fun onCountryChosen(position: Int, country: CountryWithCurrency)
    }

    /**
     * Set from the host activity in onResume and cleared in onPause, so a pick made while paused
     * is dropped.
     */
    private var countrySelectionListener: CountrySelectionListener? = null

    private lateinit var binding: SearchListBinding
    private val adapter = ContainerAdapter()

    private val disposables = CompositeDisposable()

    private var locationManager: LocationManager? = null
    /**
     * Drives both the list layout in updateCountryList and whether onResume and onPause start or
     * stop location updates; it is saved and restored under "location_enabled".
     */
    private var locationEnabled = false
    /**
     * Country code from the view model's countryLiveData; it is reset to null when location is
     * turned off.
     */
    private var selectedCountryCode: String? = null
    private lateinit var viewModel: LocationViewModel

    private val onFavoritesLoaded = { favorites: List<Favorite> ->
        updateCountryList(favorites)
    }

    private val onCountryChanged = { countryCode: String ->
        setSelectedCountry(countryCode)
    }

    /**
     * Returns the adapter's items, which updateCountryList fills with headers and placeholder rows
     * as well as country rows.
     */
    override fun getFavoriteCountries(): List<Any> {
        return adapter.mutableItems
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locationManager =
            requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        viewModel = ViewModelProvider(this).get(LocationViewModel::class.java)
        viewModel.setLocationManager(locationManager)
        // Both observers use the fragment's lifecycle, so their callbacks reach updateCountryList
        // and the binding it reads.
        viewModel.favorites.observe(this, onFavoritesLoaded)
        viewModel.countryLiveData.observe(this, onCountryChanged)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SearchListBinding.inflate(inflater, container, false)
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        binding.searchIcon.setOnClickListener { onLocationToggleClicked(it) }
        binding.backButton.setOnClickListener { onClearClicked(it) }
        binding.searchInput.addTextChangedListener(searchTextWatcher)
        binding.searchInput.setOnFocusChangeListener { view, hasFocus ->
            onSearchFocusChanged(view, hasFocus)
        }
        // Restoring with true runs the full permission and GPS checks again rather than just
        // setting the flag.
        if (savedInstanceState != null) {
            setLocationEnabled(savedInstanceState.getBoolean("location_enabled"))
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Location updates are stopped only if they were started, matching the start in onResume.
        countrySelectionListener = null
        if (locationEnabled) {
            viewModel.stopLocationUpdates()
        }
        // Disposes pending favorite subscriptions so their snackbar callbacks do not run on a
        // paused fragment.
        disposables.clear()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only a grant of the first requested permission re-enters setLocationEnabled, which then
        // goes on to check GPS; a denial leaves location off with no message.
        if (requestCode == LOCATION_REQUEST && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // If request is cancelled, the result arrays are empty.
            setLocationEnabled(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // The host activity must implement CountrySelectionListener, otherwise this cast throws.
        countrySelectionListener = activity as CountrySelectionListener
        if (locationEnabled) {
            viewModel.startLocationUpdates()
        }
        val tracker = PageTracker.create(InteractionMode.NON_INTERACTIVE)
        tracker.withCategory(PageCategory.CURRENCY_SELECTION)
        tracker.track()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("location_enabled", locationEnabled)
    }

    override fun onFavoriteClicked(item: CountryWithCurrency, isFavorite: Boolean) {
        // isFavorite is the state before the tap, and the snackbar is shown on the main thread
        // only after the store write completes.
        disposables.add(
            createFavoriteToggle(item, isFavorite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showFavoriteSnackbar(isFavorite, item) }
        )
    }

    override fun onCountryPicked(country: CountryWithCurrency) {
        // Returns the "request" argument to the host so it can tell which selection this was; with
        // no arguments or no such key it is 0.
        val request = arguments?.getInt(REQUEST) ?: 0
        countrySelectionListener?.onCountryChosen(request, country)
    }

    private fun disableLocation() {
        binding.searchIcon.setImageResource(DrawableIds.DEFAULT_LOCATION)
        viewModel.stopLocationUpdates()
        // Clearing the code means a later re-enable shows the placeholder row until the view model
        // emits a new code.
        selectedCountryCode = null
        locationEnabled = false
        updateCountryList(viewModel.favorites.value)
    }

    private fun enableLocation() {
        // The flag is set before the list rebuild so updateCountryList takes the location layout.
        locationEnabled = true
        binding.searchIcon.setImageResource(DrawableIds.LOCATION_ICON)
        viewModel.startLocationUpdates()
        updateCountryList(viewModel.favorites.value)
    }

    /**
     * Has three outcomes when enabling: ask for permission (after a rationale dialog if the system
     * asks for one), send the user to location settings when GPS is off, or enable at once. Only
     * the last changes locationEnabled here; the first two finish in onRequestPermissionsResult or
     * onActivityResult. The final rebuild runs on every path, so while a request is pending the
     * list is redrawn with the old state.
     */
    private fun setLocationEnabled(enable: Boolean) {
        if (enable) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    val dialog = AlertDialog.Builder(requireContext())

                    dialog.setTitle(Constants.PERMISSION_DIALOG_TITLE)
                        .setMessage(Constants.PERMISSION_DIALOG_TEXT)
                        .setPositiveButton(getString(Constants.PERMISSION_DIALOG_CONFIRM)) { _, _ ->
                            this@CountrySelectionFragment.requestPermissions(
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST
                            )
                        }
                        .setNegativeButton(getString(Constants.CANCEL_STRING)) { _, _ -> }.show()
                } else {
                    requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST
                    )
                }
            } else {
                if (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true) {
                    enableLocation()
                } else {
                    // onActivityResult calls enableLocation on a return from settings once GPS is
                    // on, whatever resultCode is.
                    startActivityForResult(
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        LOCATION_SETTINGS_REQUEST
                    )
                }
            }
        } else {
            disableLocation()
        }
        updateCountryList(viewModel.favorites.value)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == LOCATION_SETTINGS_REQUEST) {
            // If GPS is still off on return, nothing changes and location stays disabled.
            if (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true) enableLocation()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private val searchTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Each keystroke goes through here, so this is also how the search filters the list.
            updateClearButtonVisibility()
        }

        override fun afterTextChanged(s: Editable) {}
    }

    private fun onLocationToggleClicked(view: View) {
        setLocationEnabled(!locationEnabled)
    }

    private fun onClearClicked(view: View) {
        // Setting empty text fires the text watcher, which rebuilds the unfiltered list.
        binding.searchInput.setText("")
        binding.backButton.visibility = View.GONE
    }

    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {}

    private fun updateClearButtonVisibility() {
        // isAdded keeps the rebuild from reading resources or favorites when the fragment is not
        // attached to its activity.
        if (isAdded) {
            updateCountryList(viewModel.favorites.value)
            binding.backButton.visibility =
                if (!TextUtils.isEmpty(binding.searchInput.text.toString())) View.VISIBLE else View.GONE
        }
    }

    private fun setSelectedCountry(countryCode: String) {
        selectedCountryCode = countryCode
        updateCountryList(viewModel.favorites.value)
    }

    private fun updateCountryList(favorites: List<Favorite>?) {
        // Until favorites have loaded, the list is left as it is.
        if (favorites == null) return
        val favoriteKeys = ArrayList<String?>()
        for (favorite in favorites) {
            favoriteKeys.add(favorite.id)
        }

        val searchInput = binding.searchInput.text.toString()
        val results: MutableList<Container> = ArrayList()
        val isSearching = !TextUtils.isEmpty(searchInput)
        val countries = CountryRepository.search(searchInput)
        // A search shows every match as a plain row with no headers, even when location is on.
        if (isSearching) {
            for (country in countries) {
                val isFavorite = favoriteKeys.contains(country.getId())
                results.add(CountryItemView.CountryItem(country, this, isFavorite, false))
            }
        } else {
            // With location on, rows are: header, the selected country (or a placeholder if no
            // code yet), header, then all other countries. For example, with countries A, B, C,
            // selected code B and favorites {C}, this gives header, B marked selected, header, A,
            // then C marked favorite.
            if (locationEnabled) {
                val notSelectedCountries = ArrayList<CountryWithCurrency>()
                var selectedCountry: CountryWithCurrency? = null
                for (country in countries) {
                    if (country.isoCode == selectedCountryCode) {
                        selectedCountry = country
                    } else {
                        notSelectedCountries.add(country)
                    }
                }
                results.add(LabelView.HeaderItem(getString(Constants.INCLUDING_LOCATION_OPTION)))
                if (!TextUtils.isEmpty(selectedCountryCode)) {
                    results.add(
                        CountryItemView.CountryItem(
                            selectedCountry,
                            this,
                            if (selectedCountry != null) favoriteKeys.contains(selectedCountry.getId()) else false,
                            true
                        )
                    )
                } else {
                    results.add(CountryPlaceholderView.EmptyStateItem(0L))
                }
                results.add(LabelView.HeaderItem(getString(Constants.INCLUDING_FAVOURITE_OPTION)))
                for (country in notSelectedCountries) {
                    val isFavorite = favoriteKeys.contains(country.getId())
                    results.add(CountryItemView.CountryItem(country, this, isFavorite, false))
                }
            } else {
                // With location off and favorites {C} among A, B, C, this gives header, C, second
                // header, A, B; with no favorites it gives one header and every country.
                if (!favoriteKeys.isEmpty()) {
                    results.add(LabelView.HeaderItem(getString(Constants.FAVOURITE_COUNTRIES_OPTION)))
                    for (country in countries) {
                        if (favoriteKeys.contains(country.getId())) {
                            results.add(CountryItemView.CountryItem(country, this, true, false))
                        }
                    }
                    results.add(LabelView.HeaderItem(getString(Constants.INCLUDING_FAVOURITE_OPTION)))
                } else {
                    results.add(LabelView.HeaderItem(getString(Constants.ALL_COUNTRIES_OPTION)))
                }
                for (country in countries) {
                    if (!favoriteKeys.contains(country.getId())) {
                        results.add(CountryItemView.CountryItem(country, this, false, false))
                    }
                }
            }
        }
        adapter.setItems(results, true)
        // Each rebuild jumps back to the top so new results are not hidden below the old scroll
        // position.
        binding.list.scrollToPosition(0)
    }

    private fun showFavoriteSnackbar(isFavorite: Boolean, country: CountryWithCurrency) {
        val bar: Snackbar
        val buttonText: String
        val clickListener: View.OnClickListener
        // isFavorite is the state before the toggle, so true means the country was just removed.
        if (isFavorite) {
            bar = Snackbar.make(
                binding.root,
                getString(
                    Constants.TITLE_FAVORITE_COUNTRY_REMOVED,
                    country.name,
                    country.currencyName
                ), Snackbar.LENGTH_LONG
            )
            buttonText = getString(Constants.UI_UNDO_BUTTON)
            clickListener = View.OnClickListener {
                onUnfavoriteSnackbarAction(
                    country,
                    isFavorite,
                    it
                )
            }
        } else {
            bar = Snackbar.make(
                binding.root,
                getString(Constants.TITLE_FAVORITE_COUNTRY_ADDED, country.name, country.currencyName),
                Snackbar.LENGTH_LONG
            )
            buttonText = getString(Constants.UI_UNDO_BUTTON)
            clickListener = View.OnClickListener {
                onFavoriteSnackbarAction(
                    country,
                    isFavorite,
                    it
                )
            }
        }
        bar.setAction(buttonText, clickListener)
            .show()
    }

    private fun onFavoriteSnackbarAction(
        country: CountryWithCurrency,
        isFavorite: Boolean,
        view: View
    ) {
        // Undo does not set a value; it runs saveFavorite again, and the second stored toggle
        // reverses the first.
        disposables.add(
            createFavoriteToggle(country, !isFavorite).subscribeOn(Schedulers.io()).subscribe()
        )
    }

    private fun onUnfavoriteSnackbarAction(
        country: CountryWithCurrency,
        isFavorite: Boolean,
        view: View
    ) {
        // Same as the other undo action: a second toggle through saveFavorite, with no snackbar or
        // list rebuild from here.
        disposables.add(
            createFavoriteToggle(country, !isFavorite).subscribeOn(Schedulers.io()).subscribe()
        )
    }

    private fun createFavoriteToggle(
        country: CountryWithCurrency,
        value: Boolean
    ): Completable {
        // The work is deferred until subscription, which the callers do on Schedulers.io(). The
        // value argument does not reach the callable.
        return Completable.fromCallable {
            saveFavorite(country)
        }
    }

    // Toggles the stored favorite state of the country
    private fun saveFavorite(country: CountryWithCurrency): Any? {
        // Goes through the application-wide instance, so an instance must exist when this runs on
        // the io thread.
        CurrencyConverterApplication.requireInstance()
            .database.favoriteStore().toggleFavorite(country.getId())
        // The returned null is the callable's result, which the Completable ignores.
        return null
    }

    companion object {
        /**
         * Public key under which callers put the value that onCountryPicked passes back.
         */
        const val REQUEST = "request"
        /**
         * Request codes 1 and 2 tell permission results apart from returns from location settings.
         */
        private const val LOCATION_SETTINGS_REQUEST = 2
        private const val LOCATION_REQUEST = 1
    }
}
