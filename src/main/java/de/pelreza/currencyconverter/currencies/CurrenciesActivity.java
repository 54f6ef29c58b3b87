/*
 * Shows the currencies table as a pickable list and returns the chosen currency's iso, name and
 * country_iso to the caller in the result intent, then finishes. With an empty filter the list is
 * split into sections: the last picked currency when it is not a favorite, then favorites, then
 * all others, each sorted by iso. Typing into the filter field swaps in one flat list of LIKE
 * matches. The last pick is saved in the activity's private preferences so the next sectioned list
 * can show it first. The database helper comes from MainActivity in onCreate and serves every
 * query.
 */
package de.pelreza.currencyconverter.currencies;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;

import de.pelreza.currencyconverter.BuildConfig;
import de.pelreza.currencyconverter.CCApplication;
import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.adapter.FavCursorAdapter;
import de.pelreza.currencyconverter.adapter.SeparatedListAdapter;
import de.pelreza.currencyconverter.database.CurrenciesDbHelper;
import de.pelreza.currencyconverter.ivw_tracking.AbstractIVWSherlockListActivity;
import de.pelreza.currencyconverter.main.MainActivity;
import de.pelreza.currencyconverter.resource.Constants;
import de.pelreza.currencyconverter.tracking.IVWHelper;
import de.pelreza.currencyconverter.tracking.IVWTracker;

import java.util.Locale;

public class CurrenciesActivity extends AbstractIVWSherlockListActivity {
	/*
	 ********************************************
	 * 
	 * VARS
	 * 
	 ********************************************
	 */

	private static volatile CurrenciesDbHelper currenciesDbHelper;

	/**
	 * Cursor columns bound to the two text views of each row, matched by position: iso to title,
	 * name to caption.
	 */
	private static final String[] UI_BIND_FROM = new String[] {"iso", "name"};
	private static final int[] UI_BIND_TO = new int[] {R.id.list_item_title, R.id.list_item_caption};

	// Widgets
	private EditText editTextFilter;

	/*
	 ********************************************
	 * 
	 * OVERRIDE METHODS
	 * 
	 ********************************************
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup action bar
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_currencies);

		// Must be set before any adapter is built, because every query goes through this helper.
		currenciesDbHelper = MainActivity.getCurrenciesDbHelper();

		// The sectioned list is shown first because the filter starts empty.
		setListAdapter(getPartitionedAdapter());

		editTextFilter = (EditText)findViewById(R.id.editTextFilter);
		editTextFilter.addTextChangedListener(m_TextWatcher);
		editTextFilter.setOnKeyListener(m_EditTextOnKeyListener);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Hide soft keyboard
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		// The result reuses the intent that started this activity, so any extras it already
		// carried are returned too, with these three keys overwritten.
		Intent data = getIntent();

		Cursor cItem = (Cursor)getListAdapter().getItem(position);
		startManagingCursor(cItem);

		String itemISO = cItem.getString(cItem.getColumnIndex("iso"));
		String itemName = cItem.getString(cItem.getColumnIndex("name"));
		String itemCountry = cItem.getString(cItem.getColumnIndex("country_iso"));

		data.putExtra("iso", itemISO);
		data.putExtra("name", itemName);
		data.putExtra("country_iso", itemCountry);
		// The result is set before finish, so the caller receives RESULT_OK with these extras.
		setResult(RESULT_OK, data);

		// This is the same activity-private file and key that
		// getPartitionedAdapter reads.
		SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(Constants.PREF_KEY_LAST_ISO, itemISO);
		// commit writes synchronously, before the activity finishes.
		editor.commit();
		
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items not handled here fall through to the superclass, whose answer is returned.
		boolean bRet = true;
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				setResult(RESULT_CANCELED);
				finish();
				break;

			default:
				bRet = super.onOptionsItemSelected(item);
				break;
		}

		return (bRet);
	}

	/*
	 ********************************************
	 * 
	 * PRIVATE METHODS
	 * 
	 ********************************************
	 */

	private FavCursorAdapter getFilteredAdapter(String filter) {
		FavCursorAdapter cAdapterRet = null;

		// Filter text is bound as arguments, not concatenated into the SQL
		String query_WHERE = " WHERE iso LIKE ? OR name LIKE ?  OR name LIKE ?";
		// For filter "eu" the patterns are %eu%, %eu% and %EU%, so iso and name match as typed and
		// name also matches the text upper-cased under German rules.
		String[] queryArgs = new String[] {"%" + filter + "%", "%" + filter + "%", "%" + filter.toUpperCase(Locale.GERMANY) + "%"};
		Cursor cursor =
			currenciesDbHelper.getReadableDatabase().rawQuery("SELECT currencies._id AS _id, currencies.iso AS iso, currencies.name AS name, currencies.country_iso AS country_iso, currencies.favorite AS favorite FROM currencies" + query_WHERE, queryArgs);
		// A managed cursor is tied to the activity lifecycle and closed when the activity is
		// destroyed.
		startManagingCursor(cursor);
		cAdapterRet = new FavCursorAdapter(this, R.layout.list_item_currencies, cursor, UI_BIND_FROM, UI_BIND_TO, currenciesDbHelper);

		return (cAdapterRet);
	}

	private SeparatedListAdapter getPartitionedAdapter() {
		FavCursorAdapter cAdapterFavs = null;
		FavCursorAdapter cAdapterRest = null;
		FavCursorAdapter cAdapterLastUsed = null;

		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		String lastISO = prefs.getString(Constants.PREF_KEY_LAST_ISO, "");
		Cursor cursorLastUsed = null;
		String queryFavs_WHERE;
		String queryRest_WHERE;
		// No saved pick yet: only favorites and the rest, without a last-used section.
		if (lastISO.length() == 0) {
			queryFavs_WHERE = " WHERE favorite = 1";
			queryRest_WHERE = " WHERE favorite = 0";
		} else {
			// The last pick is searched only among non-favorites, so a favorite pick stays in the
			// favorites section and adds no extra section.
			String queryLast_WHERE = " WHERE favorite = 0 AND iso = '" + lastISO + "'";
			cursorLastUsed =
				currenciesDbHelper.getReadableDatabase().rawQuery("SELECT currencies._id AS _id, currencies.iso AS iso, currencies.name AS name, currencies.country_iso AS country_iso, currencies.favorite AS favorite FROM currencies" + queryLast_WHERE + " ORDER BY iso", null);
			startManagingCursor(cursorLastUsed);
			cursorLastUsed.moveToFirst();

			queryFavs_WHERE = " WHERE favorite = 1";
			// The last pick is left out of the rest so it does not appear twice.
			queryRest_WHERE = " WHERE favorite = 0 AND iso != '" + lastISO + "'";
		}

		Cursor cursorFavs =
			currenciesDbHelper.getReadableDatabase().rawQuery("SELECT currencies._id AS _id, currencies.iso AS iso, currencies.name AS name, currencies.country_iso AS country_iso, currencies.favorite AS favorite FROM currencies" + queryFavs_WHERE + " ORDER BY iso", null);
		startManagingCursor(cursorFavs);
		cursorFavs.moveToFirst();

		Cursor cursorRest =
			currenciesDbHelper.getReadableDatabase().rawQuery("SELECT currencies._id AS _id, currencies.iso AS iso, currencies.name AS name, currencies.country_iso AS country_iso, currencies.favorite AS favorite FROM currencies" + queryRest_WHERE + " ORDER BY iso", null);
		startManagingCursor(cursorRest);
		cursorRest.moveToFirst();

		// moveToFirst is false for an empty cursor, e.g. when the saved iso has become a favorite,
		// and then the section is omitted.
		if (cursorLastUsed != null && cursorLastUsed.moveToFirst()) {
			cAdapterLastUsed = new FavCursorAdapter(this, R.layout.list_item_currencies, cursorLastUsed, UI_BIND_FROM, UI_BIND_TO, currenciesDbHelper);
		}

		cAdapterFavs = new FavCursorAdapter(this, R.layout.list_item_currencies, cursorFavs, UI_BIND_FROM, UI_BIND_TO, currenciesDbHelper);
		cAdapterRest = new FavCursorAdapter(this, R.layout.list_item_currencies, cursorRest, UI_BIND_FROM, UI_BIND_TO, currenciesDbHelper);

		// Sections are added in display order: last used, favorites, rest; favorites and rest are
		// added even when empty.
		SeparatedListAdapter adapter = new SeparatedListAdapter(this);

		if (cAdapterLastUsed != null)
			adapter.addSection(getString(R.string.header_last_used_text), cAdapterLastUsed);
		adapter.addSection(getString(R.string.header_fav_text), cAdapterFavs);
		adapter.addSection(getString(R.string.header_rest_text), cAdapterRest);

		return (adapter);
		
	}

	/*
	 ********************************************
	 * 
	 * BUTTON ACTION HANDLERS
	 * 
	 ********************************************
	 */

	public void clearFilter(View v) {
		// Setting empty text fires the watcher, which restores the sectioned list.
		editTextFilter.setText("");
	}

	/*
	 ********************************************
	 * 
	 * LISTENERS
	 * 
	 ********************************************
	 */

	private final TextWatcher m_TextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each keystroke with non-empty text builds a new filtered adapter with a fresh
			// cursor; deleting the last character restores the sectioned list.
			int textLength = editTextFilter.getText().length();
			if (textLength > 0) {
				setListAdapter(getFilteredAdapter(s.toString()));
			} else {
				setListAdapter(getPartitionedAdapter());
			}
		}
	};

	private final View.OnKeyListener m_EditTextOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean bRet = false;

			// Check if the event was an "enter" key.
			if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
				// Hide soft keyboard on RETURN key event in editTextFilter
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Returning true consumes the Enter press; any other key returns false and gets
				// normal handling.
				bRet = true;
			}
			return (bRet);
		}
	};

	@Override
	protected void track() {
		// The code from IVWTracker for a non-homepage economy page goes into prop7, alongside page
		// name, app version and the default locale's language and country; clearVars runs before
		// the fields are set and track runs last.
		IVWHelper ivw = IVWTracker.track(IVWHelper.Homepage.NOT_HOMEPAGE, IVWHelper.Content.ECONOMY_FINANCE_JOB_CAREER);

		CCApplication.sOmni.clearVars();
		CCApplication.sOmni.pageName = "Pelreza_Android/CurrencyConverter/Währungen";
		CCApplication.sOmni.channel = "Pelreza_Android/CurrencyConverter";
		CCApplication.sOmni.prop1 = "Pelreza_Android/CurrencyConverter";
		CCApplication.sOmni.prop3 = BuildConfig.VERSION_NAME;
		CCApplication.sOmni.prop7 = ivw.getIVWCode();
		CCApplication.sOmni.prop18 = Locale.getDefault().getLanguage();
		CCApplication.sOmni.prop19 = Locale.getDefault().getCountry();
		CCApplication.sOmni.track();
	}
}
