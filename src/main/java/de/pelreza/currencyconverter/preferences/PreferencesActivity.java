/*
 * Preference screen that shows the readable label of three list preferences as their summaries and
 * offers a button that downloads exchange rates for the favorite currencies passed in the intent.
 * Paired resource arrays are turned into reverse maps from stored value to display entry;
 * summaries are set on resume and updated by the change listener, which is registered only between
 * resume and pause. The download button fills two static queues side by side, one task and one
 * currency code per favorite, starts the head task with the head code, and shows a progress dialog
 * that counts up to the number of favorites. The queues and the dialog are exposed through
 * getters, and each task receives this activity.
 */
package de.pelreza.currencyconverter.preferences;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.data.RequestExchangeRatesTask;
import de.pelreza.currencyconverter.ivw_tracking.AbstractIVWSherlockPreferenceActivity;
import de.pelreza.currencyconverter.resource.Constants;
import de.pelreza.currencyconverter.tracking.OmnitureTracker;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PreferencesActivity extends AbstractIVWSherlockPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	
	private ListPreference updateIntervall;
	private ListPreference decimalPlaces;
	private ListPreference viewTabs;
	private ProgressDialog progressDialog;
	/**
	 * Static and recreated on each download click, so only the latest download's tasks are
	 * reachable; both queues keep the same order so their heads belong together.
	 */
	private static Queue<RequestExchangeRatesTask> tasks;  //tasks to run one after another
	private static Queue<String> tasksParams;              //parameter for the respective task
	
	/**
	 * Each map goes from stored value to display entry, the reverse of the resource arrays'
	 * pairing.
	 */
	private Map<String, String> updateIntervallReverseMap = new HashMap<String, String>();
	private Map<String, String> decimalPlacesReverseMap = new HashMap<String, String>();
	private Map<String, String> viewTabsReverseMap = new HashMap<String, String>();
	
	/**
	 * Comes from the launching intent and may be null.
	 */
	String[] favoriteCurrencies;
	
	public volatile boolean refreshSucceeded;
	
	public ProgressDialog getProgressDialog() {
		return this.progressDialog;
	}
	
	public synchronized static Queue<RequestExchangeRatesTask> getTasks() {
		return tasks;
	}
	
	public synchronized static Queue<String> getTasksParams() {
		return tasksParams;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The up button is handled as the home item in onOptionsItemSelected, which finishes the
		// activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Orientation is fixed before the preferences are loaded.
		lockScreenOrientation();
		
		favoriteCurrencies = getIntent().getStringArrayExtra(Constants.INTENT_KEY_FAVORITES);
		addPreferencesFromResource(R.xml.preferences);

		String[] entries;
		String[] values;

		//AutoUpdate Intervall
		entries = getResources().getStringArray(R.array.autoupdate_trigger);
		values = getResources().getStringArray(R.array.autoupdate_trigger_values);
		// Entries and values must pair one to one; a mismatch throws and stops onCreate.
		if (entries.length != values.length) {
			throw new IllegalArgumentException("The number of keys doesn't match the number of values.");
		}
		for (int i = 0; i < entries.length; i++) {
			updateIntervallReverseMap.put(values[i], entries[i]);
		}

		//Decimal places
		entries = getResources().getStringArray(R.array.decimal_places);
		values = getResources().getStringArray(R.array.decimal_places_values);
		if (entries.length != values.length) {
			throw new IllegalArgumentException("The number of keys doesn't match the number of values.");
		}
		for (int i = 0; i < entries.length; i++) {
			decimalPlacesReverseMap.put(values[i], entries[i]);
		}

		//View tabs
		entries = getResources().getStringArray(R.array.viewtabs);
		values = getResources().getStringArray(R.array.viewtabs_values);
		if (entries.length != values.length) {
			throw new IllegalArgumentException("The number of keys doesn't match the number of values.");
		}
		for (int i = 0; i < entries.length; i++) {
			viewTabsReverseMap.put(values[i], entries[i]);
		}

		
		// These casts require the three keys to be list preferences in the preference XML.
		updateIntervall = (ListPreference)getPreferenceScreen().findPreference(getString(R.string.pref_key_autoupdate_trigger));
		decimalPlaces = (ListPreference)getPreferenceScreen().findPreference(getString(R.string.pref_key_decimal_places));
		viewTabs = (ListPreference)getPreferenceScreen().findPreference(getString(R.string.pref_key_viewtab));
		
		Preference downloadFavsButton = findPreference(getString(R.string.pref_key_update_favs));
		downloadFavsButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				OmnitureTracker.trackDownloadFavoritesButtonClick();
				// With no favorites only an error toast appears and no queues are built.
				if(favoriteCurrencies != null && favoriteCurrencies.length > 0) {
					// Replacing the queues drops any tasks left from an earlier click.
					tasks =  new ConcurrentLinkedQueue<RequestExchangeRatesTask>(new LinkedList<RequestExchangeRatesTask>());
					tasksParams =  new ConcurrentLinkedQueue<String>(new LinkedList<String>());
					assert tasks.size() == tasksParams.size();
					showDownloadDialog();
				} else {
					Toast.makeText(PreferencesActivity.this, R.string.dialog_update_favs_error, Toast.LENGTH_SHORT).show();
				}
				
				return true;
			}
		});
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		// A stored value not found in the map yields a null summary.
		String summary = updateIntervallReverseMap.get(getPreferenceScreen().getSharedPreferences().getString(getString(R.string.pref_key_autoupdate_trigger), ""));		
		updateIntervall.setSummary(summary);
		
		summary = decimalPlacesReverseMap.get(getPreferenceScreen().getSharedPreferences().getString(getString(R.string.pref_key_decimal_places), ""));		
		decimalPlaces.setSummary(summary);
		
		summary = viewTabsReverseMap.get(getPreferenceScreen().getSharedPreferences().getString(getString(R.string.pref_key_viewtab), ""));		
		viewTabs.setSummary(summary);
		
		// Registered here and removed in onPause, so summaries follow changes only while the
		// screen is visible.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case android.R.id.home:
        	finish();
            return true;
        
        default:
            return super.onOptionsItemSelected(item);
        } 
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Keys other than the three list preferences are ignored.
		if (key.equals(getString(R.string.pref_key_autoupdate_trigger))) {
			String summary = updateIntervallReverseMap.get(sharedPreferences.getString(key, ""));
			updateIntervall.setSummary(summary);
		} else if (key.equals(getString(R.string.pref_key_decimal_places))) {
			String summary = decimalPlacesReverseMap.get(sharedPreferences.getString(getString(R.string.pref_key_decimal_places), ""));
			decimalPlaces.setSummary(summary);
		}else if (key.equals(getString(R.string.pref_key_viewtab))) {
			String summary = viewTabsReverseMap.get(sharedPreferences.getString(getString(R.string.pref_key_viewtab), ""));
			viewTabs.setSummary(summary);
		}
	}

	private void lockScreenOrientation() {
		// The masked size values rise from small to xlarge, so below xlarge means small, normal or
		// large screens.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			// screen size is smaller than xlarge. Use portrait mode for only this activity.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				// screen size is xlarge. Lock the activity to the current orientation.
				int currentOrientation = getResources().getConfiguration().orientation; 
				int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
				int newOrientation = 0;
				// Rotations 0 and 270 map to normal portrait, 90 and 180 to reverse portrait. Landscape
				// is normal at 0 and 90, reversed at 180 and 270. Any other value leaves orientation
				// free of the sensor.
				switch (rotation) {
				case Surface.ROTATION_0:
				case Surface.ROTATION_270:
					// E.g. an xlarge device at rotation 0 held in landscape locks to normal
					// landscape, while at rotation 270 in landscape it locks to reverse landscape.
					if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE)
						newOrientation = rotation == Surface.ROTATION_0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
					else
						newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					break;

				case Surface.ROTATION_90:
				case Surface.ROTATION_180:
					if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE)
						newOrientation = rotation == Surface.ROTATION_90 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
					else
						newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
					break;
				default:
					newOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
					break;
				}

				setRequestedOrientation(newOrientation);             
			}
		}


	private void showDownloadDialog() {
		// Kept in a field so tasks can reach it through getProgressDialog.
		progressDialog = new ProgressDialog(this);

		// Add custom title view
		View customTitleView = getLayoutInflater().inflate(R.layout.view_dialog_custom_title, null);
		TextView dialogTextViewCustomTitle = (TextView)customTitleView.findViewById(R.id.dialogTitle);
		dialogTextViewCustomTitle.setText(R.string.dialog_update_favs_title);
		progressDialog.setCustomTitle(customTitleView);

		// A horizontal bar that counts up to the max set next, one step
		// per favorite currency.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(favoriteCurrencies.length);
		progressDialog.setMessage(getString(R.string.dialog_update_favs_msg));
		// Not cancelable by the back key; only the cancel button ends the download early.
		progressDialog.setCancelable(false);

		//Cancel button stops all pending tasks
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_update_favs_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {	    	  
				// cancel(true) may interrupt a running task; clearing the queue leaves no task to
				// start afterwards.
				for(RequestExchangeRatesTask task : tasks)
					task.cancel(true);
				tasks.clear();
			}
		});
		
		// Tasks are queued and the first started before the dialog appears.
		updateFavXRates(favoriteCurrencies);
		progressDialog.show();
	}

	/**
	 * Builds one task per favorite with its code queued in the same order, e.g. favorites {USD,
	 * GBP} give tasks [t1, t2] and codes ["USD", "GBP"]; the caller only gets here with a
	 * non-empty array, since an empty queue would make peek return null.
	 */
	private synchronized void updateFavXRates(String[] favArray) {
		
		for(String fav: favArray) {
			RequestExchangeRatesTask task = new RequestExchangeRatesTask(this);
			assert tasks.isEmpty();
			tasks.add(task);
			tasksParams.add(fav);
		}
		
		// peek starts the head task without removing it, so both heads stay queued while it runs.
		tasks.peek().execute(tasksParams.peek());
	}
}
