/*
 * Hosts the converter's tabbed screen and ties together its fragments, exchange-rate requests,
 * chart image, ads, periodic auto update and page tracking. onCreate reads the preferences and
 * opens the currency database. When the device language has changed, it rebuilds that database and
 * keeps the favourites. It then builds the ViewPager and restores or clears the cached chart.
 * Fragments register themselves through setFragment, and most refresh paths read the converter
 * fragment's current pair to choose which rates to request. Rate requests go through the shared
 * static queues, and a Handler-driven runnable checks every five seconds whether the shown rate is
 * stale.
 */
package de.pelreza.currencyconverter.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import de.pelreza.currencyconverter.BuildConfig;
import de.pelreza.currencyconverter.CCApplication;
import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.adapter.ViewPagerAdapter;
import de.pelreza.currencyconverter.advertising.AdUtils;
import de.pelreza.currencyconverter.announcement.AnnouncementDialogFragment;
import de.pelreza.currencyconverter.announcement.AnnouncementJsonHelper;
import de.pelreza.currencyconverter.data.DownloadJsonTask;
import de.pelreza.currencyconverter.data.LoadImageTask;
import de.pelreza.currencyconverter.data.RequestExchangeRatesTask;
import de.pelreza.currencyconverter.database.CurrenciesDbHelper;
import de.pelreza.currencyconverter.info.InfoActivity;
import de.pelreza.currencyconverter.ivw_tracking.AbstractIVWSherlockFragmentActivity;
import de.pelreza.currencyconverter.preferences.PreferencesActivity;
import de.pelreza.currencyconverter.resource.Constants;
import de.pelreza.currencyconverter.tracking.IVWHelper;
import de.pelreza.currencyconverter.tracking.IVWTracker;
import de.pelreza.currencyconverter.tracking.OmnitureTracker;
import de.pelreza.currencyconverter.util.ExtAppLauncher;
import de.pelreza.currencyconverter.util.HelperFunctions;
import de.pelreza.currencyconverter.util.Utils;

import hugo.weaving.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class MainActivity extends AbstractIVWSherlockFragmentActivity {
	/**
	 * Static queues shared by every instance: each RequestExchangeRatesTask added in updateXRate
	 * sits at the same position as its currency array in tasksParams, so both queues must always
	 * be appended together.
	 */
	private static volatile Queue<RequestExchangeRatesTask> tasks = new LinkedList<RequestExchangeRatesTask>();
	private static volatile Queue<String[]> tasksParams = new LinkedList<String[]>();
	
	private static final String INSTANCE_STATE_KEY_REFRESHING = "INSTANCE_STATE_KEY_REFRESHING";
	
	// Data
	private static int decimalPlaces;
	
	// Tracking
	private String appStartType = OmnitureTracker.AppStartTypeProp.NORMAL.getAppStartTypeProp();
	/**
	 * Page index the home button jumps to; read in onCreate from a string preference and parsed to
	 * an int.
	 */
	private int userViewTab = Constants.DEFAULT_VIEW_TAB;
	
	// Components for auto update
	private boolean autoUpdate;
	/**
	 * Staleness threshold compared in the auto-update runnable both with the rate's age and with
	 * the time since scheduledUpdateStartTime; a value of 0 or less turns off only the timed
	 * check.
	 */
	private long autoUpdateTrigger;
	private Handler autoUpdateHandler = new Handler();
	/**
	 * Wall-clock time of the last update started by the runnable or by refreshManually; it is the
	 * base for the timed and timeout-retry checks.
	 */
	private long scheduledUpdateStartTime;
	
	// Components for advertising
	private boolean adIsDisplayable;
	/**
	 * Runs m_AdRefreshRunner on the main thread; callbacks are removed before each post so at most
	 * one ad request is pending.
	 */
	private Handler adHandler = new Handler();
	private PublisherAdView adView;
    private ImageView defaultAdBannerView;
    
    // Components for chart loading
	private CountDownLatch loadChartSignal = new CountDownLatch(1);
	/**
	 * Instrument whose chart was last asked for in refreshChart; reused by the offline branch of
	 * the auto-update runnable to redraw the cached chart.
	 */
	private String idInstrument = null;
	private Bitmap chart = null;
	
	// Start-up announcement
	private DownloadJsonTask announcementTask;
	
	// XRate background update
	public volatile boolean isRefreshing = false;
	public volatile boolean refreshSucceeded = false;
	/**
	 * When true, the auto-update runnable skips the staleness check and retries only after
	 * RETRY_AFTER_TIMEOUT_TIME has passed since scheduledUpdateStartTime.
	 */
	public volatile boolean connectionTimeout = false;
	public boolean isManualUpdate = false;

    // ActionBar refresh item
    private MenuItem refreshButton;
	
	// The tabbed UI
	private ViewPager viewPager;
	/**
	 * Set once in the ViewPager's post callback, before loadChartSignal is released, and used to
	 * size the chart request.
	 */
	private int viewPagerFrameWidth;
	private int viewPagerFrameHeight;
	/**
	 * Keyed by the POS_ constants, while the adapter orders pages by its addFragment calls; track
	 * and the ad listeners look names up by pager position, so both orders must agree.
	 */
	private final SparseArray<String> fragmentNamesMap = new SparseArray<String>();
	
	// Fragments
	private CurrencyConverterFragment currencyConverterFragment;
	private TipCalculatorFragment tipCalculatorFragment;
	private PocketGuideFragment pocketGuideFragment;
	private ChartFragment chartFragment;
	private FavoriteXRatesFragment favoriteXRatesFragment;
	private PartnersFragment partnersFragment;
	
	// Database
	private static volatile CurrenciesDbHelper currenciesDbHelper;

	/**
	 * The lock covers only reading the field; callers then work on the returned queue directly.
	 */
	public static synchronized Queue<RequestExchangeRatesTask> getTasks() {
		return tasks;
	}
	
	public static synchronized Queue<String[]> getTasksParams() {
		return tasksParams;
	}

	public MenuItem getRefreshButton() {
		return refreshButton;
	}

    /**
     * The order matters here: the preferences and app start type come first, then the database,
     * which the ViewPager fragments may query, then the content view, which must exist before
     * initDfpAd and initViewPager look up their views.
     */
    @DebugLog
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		// Restore preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference is stored as a string, so a non-numeric value would throw
        // NumberFormatException here.
        decimalPlaces = Integer.valueOf(prefs.getString(Constants.PREF_KEY_DECIMAL_PLACES, String.valueOf(Constants.DEFAULT_DECIMAL_PLACES)));
		userViewTab = Integer.valueOf(prefs.getString(Constants.PREF_KEY_VIEW_TAB, String.valueOf(Constants.DEFAULT_VIEW_TAB)));
        
        // This must run before the first track call, which sends the resulting start type once.
        initAppStartType(prefs);
        
        // Initialize the database
		currenciesDbHelper = new CurrenciesDbHelper(this);

		// Check whether the language of this app has changed or not
		String deviceLanguage = Locale.getDefault().getLanguage();
		// On first run the stored language is null, so this branch also runs then and creates the
		// database for the current language.
		if (!deviceLanguage.equals(prefs.getString(Constants.PREF_KEY_LANGUAGE, null))) {
			// Read favorite ISO currencies from the database
			ArrayList<String> favList = new ArrayList<String>();
			String queryFavs_WHERE = " WHERE favorite = 1";
			String queryFavs = "SELECT currencies._id AS _id, currencies.iso AS iso, currencies.name AS name, currencies.country_iso AS country_iso, currencies.favorite AS favorite FROM currencies"
					+ queryFavs_WHERE
					+ " ORDER BY iso";
			Cursor c = currenciesDbHelper.getReadableDatabase().rawQuery(queryFavs, null);
			// Favourites are copied out before the database is closed and deleted, so that they
			// can be passed to the new helper.
			if (c != null && c.moveToFirst()) {
				while (!c.isAfterLast()) {
					if (c.getInt(c.getColumnIndex("favorite")) == 1) {
						String itemISO = c.getString(c.getColumnIndex("iso"));
						favList.add(itemISO);
					}
					c.moveToNext();
				}
			}
			if (c != null) {
				c.close();
			}

			// Close the current database
			currenciesDbHelper.close();
			
			// Delete the current database
			deleteDatabase("currencies.db");

			// Create new database for the device's new default language
			currenciesDbHelper = new CurrenciesDbHelper(this, favList);
			
			// Remember the app's language and commit
			prefs.edit().putString(Constants.PREF_KEY_LANGUAGE, deviceLanguage).commit();
		}
		
        // The mask keeps only the size bits. Small, normal and large screens all compare below
        // XLARGE and are locked to portrait; only xlarge screens may rotate.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize < Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Check if the ad can be displayed
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For example, a screen with a height of exactly 480 pixels gets no ad, and the chart
        // height is not reduced for one.
        adIsDisplayable = metrics.heightPixels > 480;
        
		// Set the content view
		setContentView(R.layout.activity_main);
		
		// Initialize, layout and load the DFP ad
		initDfpAd();
		
		// Set up a ViewPager as a Tab-bar
		initViewPager(deviceLanguage);
		
		// getCacheDir can return null, so every use below checks it first.
		File cacheDir = getCacheDir();
		
		// Restore the app's state
		if (savedInstanceState != null) {
			// Restore isRefreshing
			isRefreshing = savedInstanceState.getBoolean(INSTANCE_STATE_KEY_REFRESHING);
			
			// Delete cached chart (if it exists)
			chart = null;
			// On recreation the cached chart is dropped, so a later refreshChart call has to load
			// a fresh or cached image.
			if (cacheDir != null) {
				File file = new File(cacheDir.getPath(), Constants.CHART_FILENAME); // Just delete it, may not exist
				file.delete();
			}
		} else if (screenSize < Configuration.SCREENLAYOUT_SIZE_XLARGE && cacheDir != null) {
			// Restore the chart, if it has been cached already
			String pathName = cacheDir.getPath() + File.separator + Constants.CHART_FILENAME;
			// On a fresh start on smaller screens, a chart cached by an earlier run is shown right
			// away; loadBitmapFromDisk gets the result even if the file is absent.
			chart = Utils.loadBitmapFromDisk(pathName);
		}

		// Download and show potential announcements
		downloadAndShowAnnouncement();
	}

    @DebugLog
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

    @DebugLog
	@Override
	protected void onStart() {
		super.onStart();
	}

    @DebugLog
	@Override
	public void onResume() {
		super.onResume();
		
		// Restore preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The value is read again here so that a change made in PreferencesActivity takes effect
		// when the user returns.
		decimalPlaces = Integer.valueOf(prefs.getString(Constants.PREF_KEY_DECIMAL_PLACES, String.valueOf(Constants.DEFAULT_DECIMAL_PLACES)));

		autoUpdate = prefs.getBoolean(Constants.PREF_KEY_AUTOUPDATE, true);
		autoUpdateTrigger = Long.valueOf(prefs.getString(Constants.PREF_KEY_AUTOUPDATE_TRIGGER, String.valueOf(de.pelreza.currencyconverter.resource.Configuration.DEFAULT_TIME_DIFFERENCE)));
		
		// viewPager is built in onCreate, so it is already set by the time onResume runs.
		track(viewPager.getCurrentItem()); // also tracks when user returns to this activity from somewhere else

		if (adView != null) {
			adView.resume();
		}

		if (adIsDisplayable) {
			// Removing the pending callback first stops a resume from queuing a second ad request.
			adHandler.removeCallbacks(m_AdRefreshRunner);
			adHandler.post(m_AdRefreshRunner);
		}

		// This restarts the five-second polling loop, which onPause stops; the first check comes
		// five seconds after resuming.
		autoUpdateHandler.removeCallbacks(m_ScheduledAutoUpdateTask);
		autoUpdateHandler.postDelayed(m_ScheduledAutoUpdateTask, 5000);
	}

    @DebugLog
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.main_menu, menu);
        refreshButton = menu.findItem(R.id.menu_refresh);
        // isRefreshing may have been restored from the saved state, so the spinner reappears after
        // a configuration change while a request is running.
        if (isRefreshing) {
            refreshButton.setActionView(R.layout.indeterminate_progress_action);
        }
		// The menu is built after the fragments exist, so this is a point where the dependent
		// fragments can be filled from the converter's current values.
		refreshTipCalculatorFragment();
		if (currencyConverterFragment != null) {
			refreshPocketGuideFragment(currencyConverterFragment.getISOCurrencyFrom(), currencyConverterFragment.getISOCurrencyTo(), currencyConverterFragment.getXRate());
			refreshFavoriteXRatesFragment(currencyConverterFragment.getValueLeft(), currencyConverterFragment.getISOCurrencyLeft());
		}
		return true;
	}

    @DebugLog
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Save the state of isRefreshing
		outState.putBoolean(INSTANCE_STATE_KEY_REFRESHING, isRefreshing);
	}

    @DebugLog
	@Override
	protected void onPause() {
		// The ad view is paused before super.onPause, while the stops for the ad and auto-update
		// callbacks come after it.
		if (adView != null) {
			adView.pause();
		}

		super.onPause();
		adHandler.removeCallbacks(m_AdRefreshRunner);
		autoUpdateHandler.removeCallbacks(m_ScheduledAutoUpdateTask);
	}

    @DebugLog
	@Override
	protected void onStop() {
		super.onStop();
	}

    @DebugLog
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		// a download that ends after this shows no dialog
		announcementTask.cancel(false);

		super.onDestroy();
		// The shared database helper is static, so it is closed here after super.onDestroy.
		currenciesDbHelper.close();
	}

    @DebugLog
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button jumps with animation to the tab saved in the preferences and removes
			// focus from the converter's input.
			viewPager.setCurrentItem(userViewTab, true); // user view
			currencyConverterFragment.clearFocus();
			break;
		case R.id.menu_refresh:
			refreshManually();
			break;
		case R.id.menu_settings:
			// Launch the preference activity
			Intent intentSettings = new Intent(this, PreferencesActivity.class);
            // Favourite ISO codes are passed in the intent, so the settings screen gets a snapshot
            // taken at launch.
            intentSettings.putExtra(Constants.INTENT_KEY_FAVORITES, getFavoriteIsoCurrencies());
			startActivity(intentSettings);
			break;
		case R.id.menu_info:
			// Launch the info activity
			Intent intentInfo = new Intent(this, InfoActivity.class);
			startActivity(intentInfo);
			break;
		default:
			processed = super.onOptionsItemSelected(item);
		}
		return processed;
	}
	
	/**
	 * The value is static and set in onCreate; it is null until the first activity instance has
	 * been created.
	 */
	public static CurrenciesDbHelper getCurrenciesDbHelper() {
		return currenciesDbHelper;
	}
	
	public void goToAppOrGooglePlay(View v) {
		switch (v.getId()) {
      	// This is a click handler chosen by view id; the banner and the text teaser launch the
      	// same app with different tracking values, and unknown ids are ignored.
      	case R.id.adDefaultBannerView: {
      		ExtAppLauncher.tryToStartF100BoerseAndTrack(this, ExtAppLauncher.F100ReferrerMedia.LOGO, null, OmnitureTracker.TrackLinkActionProp.BOERSE_B.value());
      	} break;
      	case R.id.textViewBoerseTeaser: {
			ExtAppLauncher.tryToStartF100BoerseAndTrack(this, ExtAppLauncher.F100ReferrerMedia.LOGO, null, OmnitureTracker.TrackLinkActionProp.BOERSE_T.value());
      	} break;
      	case R.id.textViewFOLTeaser: {
			ExtAppLauncher.tryToStartFolAndTrack(this, ExtAppLauncher.FOLReferrerMedia.FOL_TEASER);
      	} break;
		default:
		}
	}
	
	/**
	 * The id is the string resource of the fragment's name; ids that match no case are ignored,
	 * and a wrong fragment type for a known id throws ClassCastException.
	 */
	public void setFragment(int id, Fragment frag) {
		switch (id) {
		case R.string.tip_calculator_fragment_name:
			tipCalculatorFragment = (TipCalculatorFragment) frag;
			break;
		case R.string.pocket_guide_fragment_name:
			pocketGuideFragment = (PocketGuideFragment) frag;
			break;
		case R.string.favorite_xrates_fragment_name:
			favoriteXRatesFragment = (FavoriteXRatesFragment) frag;
			break;
		case R.string.currency_converter_fragment_name:
			currencyConverterFragment = (CurrencyConverterFragment) frag;
			break;
		case R.string.details_fragment_name:
			chartFragment = (ChartFragment) frag;
			break;
		case R.string.partners_fragment_name:
			partnersFragment = (PartnersFragment) frag;
			break;
		default:
		}
	}
	
	/**
	 * The cursor comes back already moved to the first row, and the caller owns it and must close
	 * it.
	 */
	public Cursor getFavoriteCurrencies() {
		String queryFavs = "SELECT currencies._id AS _id, currencies.iso AS iso, currencies.name AS name, currencies.country_iso AS country_iso, currencies.favorite AS favorite FROM currencies WHERE favorite = ? ORDER BY iso";
		Cursor cursor = MainActivity.getCurrenciesDbHelper().getReadableDatabase().rawQuery(queryFavs, new String[] { "1" });
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Returns the favourite ISO codes in ascending ISO order, or an empty array when there are
	 * none.
	 */
	public String[] getFavoriteIsoCurrencies() {
		ArrayList<String> favList = new ArrayList<String>();
		Cursor c = getFavoriteCurrencies();
		if (c != null && c.moveToFirst()) {
			while (!c.isAfterLast()) {
				favList.add(c.getString(c.getColumnIndex("iso")));
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return favList.toArray(new String[favList.size()]);
	}
	
	/**
	 * -1.0 means there is no converter fragment yet, which callers can tell apart from a real
	 * rate.
	 */
	public double getXRate(String from, String to) {
		return currencyConverterFragment != null ? currencyConverterFragment.getXRate(from, to) : -1.0;
	}
	
	public String getIdInstrument() {
		return idInstrument;
	}

	public String getValueLeft() {
		return currencyConverterFragment != null ? currencyConverterFragment.getValueLeft() : "";
	}
	
	public String getISOCurrencyLeft() {
		return currencyConverterFragment != null ? currencyConverterFragment.getISOCurrencyLeft() : "";
	}
	
	public String getISOCurrencyRight() {
		return currencyConverterFragment != null ? currencyConverterFragment.getISOCurrencyRight() : "";
	}
	
	public Bitmap getChart() {
		return chart;
	}
	
	public void refreshTipCalculatorFragment() {
		if (tipCalculatorFragment != null && currencyConverterFragment != null) {
			tipCalculatorFragment.setLabel(currencyConverterFragment.getISOCurrencyLeft(), 0);
			tipCalculatorFragment.setLabel(currencyConverterFragment.getISOCurrencyRight(), 1);
			tipCalculatorFragment.setBill(currencyConverterFragment.getValueLeft(), 0);
			tipCalculatorFragment.setBill(currencyConverterFragment.getValueRight(), 1);
			tipCalculatorFragment.calculate();
			tipCalculatorFragment.updateViews();
		}
	}
	
	public void refreshPocketGuideFragment(String from, String to, double xrate) {
		if (pocketGuideFragment != null) {
			pocketGuideFragment.updateTable(from, to, xrate);
		}
	}

	public void refreshFavoriteXRatesFragment(String fromValue, String from) {
		if (favoriteXRatesFragment != null) {
			favoriteXRatesFragment.refreshList(fromValue, from);
		}
	}
	
	/**
	 * With downloadChart true, the request is sized from the measured pager; with false, only the
	 * cached file is shown, and the fragment is updated only when that file could be loaded.
	 */
	public void refreshChart(boolean downloadChart, final String idInstrument) {
		// Remember the current instrument
		this.idInstrument = idInstrument;
		
		if (downloadChart) {
			// Wait until the ViewPager has been measured, then download and display the chart
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						// The latch is released once, in the ViewPager's post callback, so the
						// first download waits for the layout and later ones return at once.
						loadChartSignal.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
					// Compute the density factor for higher DPIs
					float dpiF = Utils.getScreenDensityFactor(MainActivity.this);
					
					// Determine the size of the chart area
					int chartWidth = viewPagerFrameWidth;
					// The 64 dip are taken off the frame height, plus 50 dp more when an ad is
					// shown. For example, with a 1000 px frame, 64 dip converting to 128 px and
					// dpiF 2.0, the result is 1000 - 128 - 100 = 772.
					int chartHeight = viewPagerFrameHeight - Utils.dipToPx(getResources(), 64);
					if (adIsDisplayable) {
						chartHeight -= (int) (50f * dpiF);
					}
					
					String paramIdInstrument = Constants.CHART_PARAM_ID_INSTRUMENT_PREFIX + idInstrument;
					String paramWidth = Constants.CHART_PARAM_WIDTH_PREFIX + chartWidth;
					String paramHeight = Constants.CHART_PARAM_HEIGHT_PREFIX + chartHeight;
					// The line width is scaled as a float and concatenated as such, while the font
					// size below is cut to an int.
					String paramLineWidth = Constants.CHART_PARAM_LINE_WIDTH_PREFIX + Constants.CHART_LINE_WIDTH * dpiF;
					String paramFontSize = Constants.CHART_PARAM_FONT_SIZE_PREFIX + (int) (Constants.CHART_FONT_SIZE * dpiF);
					
					// Chart language: Turkish, German or US English
					String paramLanguage;
					// Only the exact Turkish locale tr_TR is passed through. Any German-language
					// locale, such as de_AT, maps to de_DE, and everything else gets en_US.
					if (getLocale().toString().equals("tr_TR")) {
						paramLanguage = Constants.CHART_PARAM_LANGUAGE_PREFIX + getLocale().toString();
					} else if (getLocale().getLanguage().equals(Locale.GERMANY.getLanguage())) {
						paramLanguage = Constants.CHART_PARAM_LANGUAGE_PREFIX + Locale.GERMANY.toString();
					} else {
						paramLanguage = Constants.CHART_PARAM_LANGUAGE_PREFIX + Locale.US.toString();
					}
					
					String url = "http://charts.example/bwcharts/images/vendor/plain/android_cur-1y-mdpi.png" + paramIdInstrument + paramWidth + paramHeight + paramLineWidth + paramFontSize + paramLanguage + Constants.CHART_PARAM_CODE_MARKET;
					
					downloadChartAndDisplay(url, idInstrument);
				}
			}.execute();
		} else {
			// Without a download, the chart is reloaded from the cache file written by
			// downloadChartAndDisplay.
			if (getCacheDir() != null) {
				File file = new File(getCacheDir().getPath(), Constants.CHART_FILENAME);
				chart = Utils.loadBitmapFromDisk(file);
			}
			if (chartFragment != null && chart != null) {
				chartFragment.setChart(chart, idInstrument);
			}
		}
	}
	
	/**
	 * Updates the exchange rates from the given currency to all the currencies in the
	 * favorites database and to the target currency of the currency fragment.
	 */
	public void updateXRateAllRelevantCurrencies(String from) {
		// The favourites cursor is read fully and closed before the request is queued.
		Cursor cFavs = getFavoriteCurrencies();
		ArrayList<String> listCurrencies = new ArrayList<String>();
		if (cFavs != null && cFavs.moveToFirst()) {
			while (!cFavs.isAfterLast()) {
				String itemISO = cFavs.getString(cFavs.getColumnIndex("iso"));
				listCurrencies.add(itemISO);
				cFavs.moveToNext();
			}
		}
		if (cFavs != null) {
			cFavs.close();
		}
		// The converter's target currency is added when it is not a favorite, so it is
		// refreshed too. With no favorites only the converter pair is requested.
		if (!listCurrencies.contains(currencyConverterFragment.getISOCurrencyTo())) {
			listCurrencies.add(currencyConverterFragment.getISOCurrencyTo());
		}
		updateXRate(from, listCurrencies.toArray(new String[listCurrencies.size()]));
	}
	
	/**
	 * Updates the exchange rate of the two currencies, from the currency fragment
	 * and all currencies that will be on the favorites fragment.
	 * Downloads newer data if none is available.
	 */
	public void autoFetchXRateAllRelevantCurrencies(String iso_from) {
		autoFetchXRateCurrentPair();
		autoFetchXRateFavorites(iso_from);
	}

	public void autoFetchXRateCurrentPair() {
		if (currencyConverterFragment != null) {
			// Nothing is requested for identical currencies, or when auto update is off, since
			// noDataAvailable is false then; a request is made only when no valid rate is stored.
			if (!currencyConverterFragment.getISOCurrencyFrom().equals(currencyConverterFragment.getISOCurrencyTo()) && noDataAvailable(currencyConverterFragment.getExchangeRateCursorCurrent())) {
				updateXRate(currencyConverterFragment.getISOCurrencyFrom(), currencyConverterFragment.getISOCurrencyTo());
			}
		}
	}

	/**
	 * Checks all exchange rates in the favorites database and updates them if none is available.
	 */
	public void autoFetchXRateFavorites(String iso_from) {
		// Pairs of the base currency with itself are skipped, and each rate cursor is closed as
		// soon as it has been checked.
		Cursor cursorFavs = getFavoriteCurrencies();
		cursorFavs.moveToFirst();
		ArrayList<String> needDataList = new ArrayList<String>();
		while (!cursorFavs.isAfterLast()) {
			String itemISO = cursorFavs.getString(cursorFavs.getColumnIndex("iso"));
			if (!iso_from.equals(itemISO)) {
				Cursor xRateCursor = null;
				if (currencyConverterFragment != null) {
					xRateCursor = currencyConverterFragment.queryXRateCursor(iso_from, itemISO);
				}
				if (noDataAvailable(xRateCursor)) {
					needDataList.add(itemISO);
				}
				if (xRateCursor != null) {
					xRateCursor.close();
				}
			}
			cursorFavs.moveToNext();
		}
		cursorFavs.close();
		// All missing rates go out in one batched request rather than one per currency.
		if (!needDataList.isEmpty()) {
			updateXRate(iso_from, needDataList.toArray(new String[needDataList.size()]));
		}
	}
	
	/**
	 * The base currency goes first, then the targets: updateXRate("EUR", "USD", "GBP") queues the
	 * array {"EUR", "USD", "GBP"}.
	 */
	public void updateXRate(String from, String... to) {
		RequestExchangeRatesTask task = new RequestExchangeRatesTask(this);
		ArrayList<String> combined = new ArrayList<String>(to.length + 1);
		combined.add(from);
		Collections.addAll(combined, to);
		// The new task is started here only when no task was queued before; otherwise it just
		// waits in the queue with its parameters.
		if (tasks.isEmpty()) {
			tasks.add(task);
			String[] currencies = combined.toArray(new String[combined.size()]);
			tasksParams.add(currencies);
			task.execute(currencies);
		} else {
			tasks.add(task);
			String[] currencies = combined.toArray(new String[combined.size()]);
			tasksParams.add(currencies);
		}
	}
	
	/**
	 * The cursor must already be on a row that has the iso, name and country_iso columns.
	 */
	public void setCurrencyButton(Cursor currencyCursor, int side) {
		String iso = currencyCursor.getString(currencyCursor.getColumnIndex("iso"));
		String name = currencyCursor.getString(currencyCursor.getColumnIndex("name"));
		String country = currencyCursor.getString(currencyCursor.getColumnIndex("country_iso"));
		currencyConverterFragment.setCurrencyButton(iso, name, country, side);
	}
	
	/**
	 * This is static, so code without an activity reference can read the value from the last
	 * onCreate or onResume.
	 */
	public static int getDecimalPlaces() {
		return decimalPlaces;
	}
	
	public static Locale getLocale() {
		return Locale.getDefault();
	}

	/**
	 * The task is kept in a field so that onDestroy can cancel it.
	 */
	public void downloadAndShowAnnouncement() {
		announcementTask = new DownloadJsonTask() {
			@Override
			protected void onPostExecute(JSONObject result) {
				// A null result or an empty message shows no dialog.
				if (result != null) {
					AnnouncementJsonHelper jsonHelper = new AnnouncementJsonHelper(result);
					String announcementText = jsonHelper.getMessage();
					if (announcementText != null && announcementText.length() > 0) {
						DialogFragment newFragment = AnnouncementDialogFragment.newInstance(
								R.string.announcement_title, announcementText);
						// also shown when the download ends after the state was saved
						getSupportFragmentManager().beginTransaction().add(newFragment, "announcement dialog").commitAllowingStateLoss();
					}
				}
			}
		};
		announcementTask.execute("http://xrate.example/fragments/announcement.json");
	}

	/**
	 * This is true only when auto update is on and the cursor is null or holds a negative rate;
	 * with auto update off, nothing is ever fetched automatically.
	 */
	private boolean noDataAvailable(Cursor xRateCursor) {
		double xrate = -1.0;
		if (xRateCursor != null) {
			xrate = xRateCursor.getDouble(xRateCursor.getColumnIndex("rate"));
		}
		boolean bInvalidData = xRateCursor == null || xrate < 0;
		return autoUpdate && bInvalidData;
	}
	
	/**
	 * The fragment shows a loading state in onPreExecute and receives the new chart, or null, in
	 * onPostExecute.
	 */
	private void downloadChartAndDisplay(String url, final String idInstrument) {
		new LoadImageTask(null) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Display a loading indicator
				if (chartFragment != null) {
					chartFragment.setChartLoadingStatus(true);
				}
			}
			
			@Override
			protected void onPostExecute(Bitmap[] result) {
				File cacheDir = getCacheDir();
				// On failure, the cached file is deleted too, so later offline reloads find no
				// outdated chart.
				if (result == null || result[0] == null) {
					chart = null;
					if (cacheDir != null) {
						File file = new File(cacheDir.getPath(), Constants.CHART_FILENAME);
						file.delete();
					}
				} else {
					// Make the chart's background colour transparent
					chart = Utils.convertToMutable(MainActivity.this, result[0]);
					// The top-right pixel's colour is made transparent first. That pixel is then
					// 0, so the two checks below compare the neighbours at (w-2, 0) and (w-2, 1)
					// against transparent and clear any other colour found there. The bitmap must
					// be at least two pixels wide and two high.
					Utils.replaceColor(chart, chart.getPixel(chart.getWidth() - 1, 0), 0);
					if (chart.getPixel(chart.getWidth() - 1, 0) != chart.getPixel(chart.getWidth() - 2, 0)) {
						Utils.replaceColor(chart, chart.getPixel(chart.getWidth() - 2, 0), 0);
					}
					if (chart.getPixel(chart.getWidth() - 1, 0) != chart.getPixel(chart.getWidth() - 2, 1)) {
						Utils.replaceColor(chart, chart.getPixel(chart.getWidth() - 2, 1), 0);
					}
					
					// The transparent version is the one cached, so cache reloads need no second
					// conversion.
					if (cacheDir != null) {
						File file = new File(cacheDir.getPath(), Constants.CHART_FILENAME);
						Utils.saveBitmapToDisk(chart, file);
					}
				}
				
				if (chartFragment != null) {
					chartFragment.setChart(chart, idInstrument);
				}
			}
		}.execute(url);
	}
	
	/**
	 * On each page change, the page is tracked and the ad is hidden on the partners page or
	 * reloaded on any other page.
	 */
	private class OnFragmentChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			MainActivity.this.track(position);
			if (adIsDisplayable) {
				// The null check covers positions without a name, such as the partners slot when
				// that page was never added.
				if (fragmentNamesMap.get(position) != null && fragmentNamesMap.get(position).equals(getString(R.string.partners_fragment_name))) {
					adView.setVisibility(View.GONE);
					defaultAdBannerView.setVisibility(View.GONE);
				} else {
					// request a new ad with a short delay
					adHandler.removeCallbacks(m_AdRefreshRunner);
					// The two-second delay, with the removal before it, means quick swipes across
					// several pages lead to a single ad request.
					adHandler.postDelayed(m_AdRefreshRunner, 2000);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
	
	/**
	 * Each run requests a new ad; the listener in initDfpAd then chooses between the ad and the
	 * default banner.
	 */
	private Runnable m_AdRefreshRunner = new Runnable() {
		@Override
		public void run() {
			if (adView != null) {
				adView.loadAd(AdUtils.createAdRequest(MainActivity.this, null));
			}
		}
	};
	
	/**
	 * This polling loop re-posts itself every five seconds, until onPause removes it.
	 */
	private Runnable m_ScheduledAutoUpdateTask = new Runnable() {
		@Override
		public void run() {
			if (currencyConverterFragment != null) {
				currencyConverterFragment.updateTimestamp();
				
				// When online, an update starts only with auto update on and no refresh running.
				if (Utils.isNetworkConnected(MainActivity.this)) {
					if (autoUpdate && !isRefreshing) {
						long t = System.currentTimeMillis();
						if (!connectionTimeout) {
							Cursor xRateCursor = currencyConverterFragment.getExchangeRateCursorCurrent();
							if (xRateCursor != null && xRateCursor.moveToFirst()) {
								String strTimeLastUpdated = xRateCursor.getString(xRateCursor.getColumnIndex("last_updated"));
                                String strTimeNow = HelperFunctions.getTimestampCurrent();
                                long timeDiff = HelperFunctions.getTimeDifference(MainActivity.this, strTimeLastUpdated, strTimeNow);
								// An update is triggered when the rate's age reaches the trigger,
								// when more than the trigger has passed since the last scheduled
								// start, or when the age is negative. For example, with a trigger
								// of 60 and an age of 75, it updates.
								if (autoUpdateTrigger > 0 && (timeDiff >= autoUpdateTrigger || t - scheduledUpdateStartTime > autoUpdateTrigger || timeDiff < 0)) {
									connectionTimeout = false;
	                                scheduledUpdateStartTime = t;
	                                updateXRateAllRelevantCurrencies(currencyConverterFragment.getISOCurrencyLeft());
								}
							} else {
								// When the current pair has no stored rate row, the update starts
								// at once without the age check.
								connectionTimeout = false;
                                scheduledUpdateStartTime = t;
                                updateXRateAllRelevantCurrencies(currencyConverterFragment.getISOCurrencyLeft());
							}
						} else if (t - scheduledUpdateStartTime > Constants.RETRY_AFTER_TIMEOUT_TIME) {
							// Connection timeout occurred and the last scheduled auto update was more than 5 minutes ago.
							connectionTimeout = false;
                            scheduledUpdateStartTime = t;
                            updateXRateAllRelevantCurrencies(currencyConverterFragment.getISOCurrencyLeft());
						}
					}
				} else {
					// When offline, the cached chart is reloaded each cycle and passed on, which
					// may be null.
					if (chartFragment != null) {
						if (getCacheDir() != null) {
							// Try to retrieve the stored chart from the cache and display it
							String pathName = getCacheDir().getPath() + File.separator + Constants.CHART_FILENAME;
							chart = Utils.loadBitmapFromDisk(pathName);
							chartFragment.setChart(chart, getIdInstrument());
						}
					}
				}
			}

			// Check again in 5 seconds
			autoUpdateHandler.postDelayed(this, 5000);
		}
	};
	
	/**
	 * Resetting the start time and the timeout flag stops the auto-update runnable from starting
	 * another update soon after this one.
	 */
	private void refreshManually() {
        isManualUpdate = true;
		scheduledUpdateStartTime = System.currentTimeMillis();
		connectionTimeout = false;
        updateXRateAllRelevantCurrencies(currencyConverterFragment.getISOCurrencyLeft());
		track(viewPager.getCurrentItem()); // also track when fragment has been manually refreshed
	}
	
	private void track(int position) {
        // Only the pocket guide position counts as the homepage. track expects a name for every
        // position it gets, because the name lookup is not null-checked.
        IVWHelper.Homepage homepage = (position == Constants.POS_POCKET_GUIDE ? IVWHelper.Homepage.HOMEPAGE : IVWHelper.Homepage.NOT_HOMEPAGE);
        IVWHelper.Content ivwContent = fragmentNamesMap.get(position).equals(getString(R.string.partners_fragment_name)) ? IVWHelper.Content.PRODUCT_INFO : IVWHelper.Content.ECONOMY_FINANCE_JOB_CAREER;
        IVWHelper ivw = IVWTracker.track(homepage, ivwContent);

		CCApplication.sOmni.clearVars();
		CCApplication.sOmni.pageName = "Pelreza_Android/CurrencyConverter/" + fragmentNamesMap.get(position);
		CCApplication.sOmni.channel = "Pelreza_Android/CurrencyConverter";
		CCApplication.sOmni.prop1 = "Pelreza_Android/CurrencyConverter";
		CCApplication.sOmni.prop3 = BuildConfig.VERSION_NAME;
        CCApplication.sOmni.prop7 = ivw.getIVWCode();
		CCApplication.sOmni.prop18 = Locale.getDefault().getLanguage();
		CCApplication.sOmni.prop19 = Locale.getDefault().getCountry();
		// The start type is sent once per activity instance and then cleared.
		if (appStartType != null) {
			CCApplication.sOmni.prop10 = appStartType;
			appStartType = null; // only track at very first start or after update
		}
		CCApplication.sOmni.track();
	}

	/**
	 * Four pages are always added, plus the partners page only when the language is exactly "de";
	 * the pager and the title indicator share the listener and the start tab.
	 */
	private void initViewPager(String deviceLanguage) {
		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this);
		viewPagerAdapter.addFragment(TipCalculatorFragment.class, R.string.tip_calculator_fragment_name);
		viewPagerAdapter.addFragment(PocketGuideFragment.class, R.string.pocket_guide_fragment_name);
		viewPagerAdapter.addFragment(FavoriteXRatesFragment.class, R.string.favorite_xrates_fragment_name);
		viewPagerAdapter.addFragment(ChartFragment.class, R.string.details_fragment_name);
		fragmentNamesMap.put(Constants.POS_TIP_CALC, getString(R.string.tip_calculator_fragment_name));
		fragmentNamesMap.put(Constants.POS_POCKET_GUIDE, getString(R.string.pocket_guide_fragment_name));
		fragmentNamesMap.put(Constants.POS_FAVORITES, getString(R.string.favorite_xrates_fragment_name));
		fragmentNamesMap.put(Constants.POS_DETAILS, getString(R.string.details_fragment_name));
		if (deviceLanguage.equals(Locale.GERMAN.toString())) {
			// Only display partners fragment for German users.
			viewPagerAdapter.addFragment(PartnersFragment.class, R.string.partners_fragment_name);
			fragmentNamesMap.put(Constants.POS_PARTNERS, getString(R.string.partners_fragment_name));
		}
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(viewPagerAdapter);
		// With the limit set to all pages but one, no fragment is destroyed when scrolled off, so
		// the references set through setFragment stay valid.
		viewPager.setOffscreenPageLimit(viewPagerAdapter.getCount() - 1); // Keep all fragments alive
		viewPager.setCurrentItem(userViewTab, false);
        PageIndicator pageIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setOnPageChangeListener(new OnFragmentChangeListener());
		pageIndicator.setCurrentItem(userViewTab);
		// This is posted so that it runs after layout; the measured size is then final before the
		// chart latch is released.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				viewPagerFrameWidth = viewPager.getMeasuredWidth();
				viewPagerFrameHeight = viewPager.getBottom() - viewPager.getTop();
				loadChartSignal.countDown();
			}
		});
	}

	/**
	 * The version codes decide the start type. A stored -1 means no saved code, so the type is
	 * installation. An equal code means a normal start, and a lower stored code means an update. A
	 * higher stored code leaves the field at its initial NORMAL value. If the package info fails,
	 * -2 is stored.
	 */
	private void initAppStartType(SharedPreferences prefs) {
		// Get the current version code of the app from the manifest
		int versionCode = -2;
		try {
			PackageManager pm = getPackageManager();
			if (pm != null) {
				PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
				versionCode = pi.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(Utils.getLogTag(this, "initAppStartType"), "Application package information could not be retrieved.");
		}

		int savedVersionCode = prefs.getInt(Constants.PREF_KEY_VERSION_CODE, -1);
		if (savedVersionCode == -1) {
			appStartType = OmnitureTracker.AppStartTypeProp.INSTALLATION.getAppStartTypeProp();
		} else if (savedVersionCode == versionCode) {
			appStartType = OmnitureTracker.AppStartTypeProp.NORMAL.getAppStartTypeProp();
		} else if (savedVersionCode < versionCode) {
			appStartType = OmnitureTracker.AppStartTypeProp.UPDATE.getAppStartTypeProp();
		}
		// The current code is saved each time, so the next start counts as normal unless the
		// version changes.
		prefs.edit().putInt(Constants.PREF_KEY_VERSION_CODE, versionCode).commit();
	}

	/**
	 * The view lookups need setContentView to have run. The listeners switch between the real ad
	 * and the default banner, and keep both hidden on the partners page.
	 */
	private void initDfpAd() {
		defaultAdBannerView = (ImageView) findViewById(R.id.adDefaultBannerView);
		adView = (PublisherAdView) findViewById(R.id.adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				adView.setVisibility(View.GONE);
				int position = viewPager.getCurrentItem();
				// On failure the real ad is hidden and the fallback banner is shown, except on the
				// partners page.
				if (!fragmentNamesMap.get(position).equals(getString(R.string.partners_fragment_name))) {
					defaultAdBannerView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				defaultAdBannerView.setVisibility(View.GONE);
				int position = viewPager.getCurrentItem();
				if (!fragmentNamesMap.get(position).equals(getString(R.string.partners_fragment_name))) {
					adView.setVisibility(View.VISIBLE);
				}
			}
		});
		adView.setAppEventListener(new AppEventListener() {
			@Override
			public void onAppEvent(String name, String info) {
				// A close event from the ad creative with info "true" hides the ad view.
				if (name.equals(AdUtils.BANNER_VIEW_CLOSE) && info.equals("true")) {
					adView.setVisibility(View.GONE);
				}
			}
		});
	}
}
