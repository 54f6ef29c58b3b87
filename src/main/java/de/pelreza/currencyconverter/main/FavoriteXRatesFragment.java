/*
 * List fragment showing the favourite currencies with rates for the left-hand currency and amount
 * held by MainActivity. Once its activity exists, it registers itself with MainActivity and reads
 * the left currency and value. Each resume rebuilds the list from MainActivity's favourites
 * cursor. Tapping a row makes that currency the right-hand one and asks MainActivity to fetch
 * rates for the left currency.
 */
package de.pelreza.currencyconverter.main;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.adapter.XRatesCursorAdapter;

public class FavoriteXRatesFragment extends SherlockListFragment {
	private final String DEBUG_TAG = getClass().getSimpleName();
	
	// Matching betw. CURSOR data columns and VIEW, for data binding
	private static final String UI_BIND_FROM[] = { "iso", "name" };
	/**
	 * Parallel arrays matched by index: the cursor's "iso" column fills the title view and "name"
	 * fills the caption view.
	 */
	private static final int    UI_BIND_TO[]   = { R.id.list_item_xrates_title, R.id.list_item_xrates_caption };
		
	/**
	 * Cached by onActivityCreated and refreshList and handed back to refreshList on every resume.
	 */
	private String m_IsoFrom = "";
	private String m_IsoFromValue = "";
	private TextView m_header;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }
		
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View v = inflater.inflate(R.layout.fragment_favorite_xrates, container, false);
		m_header = (TextView) v.findViewById(R.id.fav_xrates_list_header_title);
		
		return v;    
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	((MainActivity)getActivity()).setFragment(R.string.favorite_xrates_fragment_name, this);
    	
    	// Read after registration, so the first onResume builds the list for the current left
    	// side.
    	m_IsoFrom 		= ((MainActivity)getActivity()).getISOCurrencyLeft();
    	m_IsoFromValue 	= ((MainActivity)getActivity()).getValueLeft();
    }
	
	@Override
    public void onResume() {
		super.onResume();
		// The list is rebuilt from the cached values on every resume, not only the first.
		refreshList(m_IsoFromValue, m_IsoFrom);		
	}
	
    @Override
    public void onListItemClick (ListView l, View v, int position, long id) {
    	super.onListItemClick(l, v, position, id);
    	    	
    	// Extract the selected currency from selected list position
    	Cursor currency = ((Cursor)getListAdapter().getItem(position));
    	// Hands the selected row's cursor lifecycle to the activity before it is used as the new
    	// right currency.
    	getActivity().startManagingCursor(currency);

		// Set the xrates fragments new right currency
		((MainActivity)getActivity()).setCurrencyButton(currency, CurrencyConverterFragment._RIGHT);    		
		((MainActivity)getActivity()).autoFetchXRateAllRelevantCurrencies(((MainActivity)getActivity()).getISOCurrencyLeft());
    }
    
	/**
	 * Needs onCreateView to have set the header and the fragment to be attached, since it uses
	 * getActivity and getString; the header format receives the amount first and the currency code
	 * second.
	 */
	public void refreshList(String isoFromValue, String isoFrom) {
		// Cache values
		m_IsoFromValue 	= isoFromValue;
		m_IsoFrom		= isoFrom;
		
		// Set header
		m_header.setText(String.format(getString(R.string.header_fav_xrates_text), isoFromValue, isoFrom));
    	
		// Get all relevant favorite currencies
		Cursor cursorFavs = ((MainActivity)getActivity()).getFavoriteCurrencies();
		getActivity().startManagingCursor(cursorFavs);
		
		// set the adapter to the list view
		XRatesCursorAdapter adapter = new XRatesCursorAdapter(getActivity(), R.layout.list_item_currencies_xrates, cursorFavs, UI_BIND_FROM, UI_BIND_TO, isoFromValue, isoFrom);
		// A new adapter is built on each call and replaces the previous one, together with the
		// amount and currency it formats with.
		setListAdapter(adapter);
	}	
}
