/*
 * Drives a two-sided currency converter screen in which each side pairs a currency button with an
 * amount field; the button carries an ISO code, a name label and a flag whose content description
 * holds the country code. The side the user types in is the "from" side. A TextWatcher on that
 * field converts its amount with the rate row read from ExchangeRateProvider for the from/to pair
 * and writes the result into the other field. Chosen currencies are saved to the activity's
 * private preferences and restored in onCreateView, and a content observer registered in onCreate
 * re-runs refreshAll whenever provider data changes. After each change the hosting MainActivity is
 * asked to refresh its tip calculator, favorites, pocket guide and chart views.
 */
package de.pelreza.currencyconverter.main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.button.LabelButton;
import de.pelreza.currencyconverter.currencies.CurrenciesActivity;
import de.pelreza.currencyconverter.database.ExchangeRateProvider;
import de.pelreza.currencyconverter.resource.Constants;
import de.pelreza.currencyconverter.util.GermanNumberKeyListener;
import de.pelreza.currencyconverter.util.HelperFunctions;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The open rate cursor and the focus side are the shared state here; listeners, picker results and
 * the observer all lead into queryXRateCursor, calculate and refreshAll.
 */
public class CurrencyConverterFragment extends SherlockFragment
{
	/**
	 * Fallbacks for the left side, used when the preferences hold no saved currency; the right
	 * side's defaults follow.
	 */
	private static final String DEFAULT_LEFT_NAME = "Euro";
	private static final String DEFAULT_LEFT_ISO = "EUR";
	private static final String DEFAULT_LEFT_COUNTRY = "EU";

	private static final String DEFAULT_RIGHT_ISO = "USD";
	private static final String DEFAULT_RIGHT_NAME = "US Dollar";
	private static final String DEFAULT_RIGHT_COUNTRY = "US";

	/**
	 * Request codes passed to startActivityForResult so that onActivityResult knows which button
	 * opened the currency picker.
	 */
	private static final int PICK_LEFT_CURRENCY_REQUEST = 0;
	private static final int PICK_RIGHT_CURRENCY_REQUEST = 1;

	/**
	 * Indexes into the paired button and edit-text arrays, and the values held by m_focus and
	 * m_noFocus.
	 */
	public static final int _LEFT = 0;
	public static final int _RIGHT = 1;

	/**
	 * Rate row for the current from/to pair. The fragment owns it: it is closed when
	 * queryXRateCursor replaces it and in onDestroy, and it is null until the first query.
	 */
	private volatile Cursor m_ExchangeRateCursorCurrent;

	// debugging
	private final String DEBUG_TAG = this.getClass().getSimpleName();

	// layout
	private RelativeLayout m_RelativeLayout;
	/**
	 * Two-slot arrays indexed by _LEFT/_RIGHT; they are filled in onCreateView, so any use before
	 * that point would hit null entries.
	 */
	private final LabelButton m_ButtonCurrencyArray[] =
	{ null, null };
	private final EditText m_EditCurrencyArray[] =
	{ null, null };
	/**
	 * The field holding the user's amount (the "from" side) and the field receiving the result;
	 * every assignment sets them as an opposite pair.
	 */
	private int m_focus = _LEFT;
	private int m_noFocus = _RIGHT;
	private ImageButton m_ButtonSwap = null;
	private ImageButton m_ButtonReset = null;
	private TextView m_TextViewLastUpdated;
	private TextView m_TextViewTimestampXrate;

	// listeners
	private final View.OnKeyListener m_EditTextOnKeyListener = new View.OnKeyListener()
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			boolean handled = false;

			// Handles the Enter key from a hardware keyboard; only ACTION_DOWN counts, so a single
			// press is not handled twice on key up.
			if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
			{
				handleKeyboardActionDone(v);
				handled = true;
			}

			return handled;
		}
	};

	private final TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			boolean handled = false;

			// Soft-keyboard counterpart of the Enter handling above, triggered by the IME "done"
			// action.
			if (actionId == EditorInfo.IME_ACTION_DONE)
			{
				handleKeyboardActionDone(v);
				handled = true;
			}

			return handled;
		}
	};

	private final View.OnFocusChangeListener m_EditTextOnFocusChangeListener = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			int id = v.getId();

			// Detaching the watcher from both fields first means that, once focus settles, at most
			// one field has it; writing the result into the other field then cannot re-enter the
			// watcher.
			m_EditCurrencyArray[_LEFT].removeTextChangedListener(m_TextWatcher);
			m_EditCurrencyArray[_RIGHT].removeTextChangedListener(m_TextWatcher);

			// On focus gain, the gaining field becomes the "from" side. On focus loss the watchers
			// stay detached, so later setText calls from refreshAll do not trigger conversions.
			if (hasFocus)
			{
				switch (id)
				{
				case R.id.editTextLeftCurrency:
					m_focus = _LEFT;
					m_noFocus = _RIGHT;
					m_EditCurrencyArray[_LEFT].addTextChangedListener(m_TextWatcher);
					break;
				case R.id.editTextRightCurrency:
					m_focus = _RIGHT;
					m_noFocus = _LEFT;
					m_EditCurrencyArray[_RIGHT].addTextChangedListener(m_TextWatcher);
					break;
				}
			}

			// Runs for gains and losses alike, because the from/to direction may have flipped and
			// the cursor must match the new pair.
			queryXRateCursor();
		}
	};

	private final TextWatcher m_TextWatcher = new TextWatcher()
	{
		@Override
		public void afterTextChanged(Editable s)
		{
			// An empty field or a lone minus sign has no number yet; the other side is cleared
			// instead of showing a parse error.
			if (s == null || s.length() == 0 || s.toString().equals("-"))
			{
				// Favorites then get the formatted default amount of 1 rather than the empty text.
				m_EditCurrencyArray[m_noFocus].setText("");
				// refresh TipCalculatorFragment
				((MainActivity) getActivity()).refreshTipCalculatorFragment();

				// no usable input: refresh the favorites with the default value
				((MainActivity) getActivity()).refreshFavoriteXRatesFragment(defaultValue(), getISOCurrencyLeft());
			} else
			{
				// calculate values
				calculate(s.toString());

				// refresh TipCalculatorFragment
				((MainActivity) getActivity()).refreshTipCalculatorFragment();

				// refresh all XRates of the array list if the left side changed
				((MainActivity) getActivity()).refreshFavoriteXRatesFragment(getValueLeft(), getISOCurrencyLeft());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
	};

	/**
	 * Returns the ISO code of the side being typed in; getISOCurrencyTo returns the other side,
	 * and the pair flips whenever focus moves.
	 */
	public String getISOCurrencyFrom()
	{
		return m_ButtonCurrencyArray[m_focus].getText();
	}

	public String getISOCurrencyTo()
	{
		return m_ButtonCurrencyArray[m_noFocus].getText();
	}

	public String getISOCurrencyLeft()
	{
		return m_ButtonCurrencyArray[_LEFT].getText();
	}

	public String getISOCurrencyRight()
	{
		return m_ButtonCurrencyArray[_RIGHT].getText();
	}

	public String getValueLeft()
	{
		return m_EditCurrencyArray[_LEFT].getText().toString();
	}

	public String getValueRight()
	{
		return m_EditCurrencyArray[_RIGHT].getText().toString();
	}

	public Cursor getExchangeRateCursorCurrent()
	{
		return m_ExchangeRateCursorCurrent;
	}

	private final GermanNumberKeyListener m_GermanNumberKeyListener = new GermanNumberKeyListener();

	/**
	 * The Handler is created on the thread that builds the fragment, so change notifications
	 * arrive on that thread's looper.
	 */
	private final ContentObserver m_ExchangeRateObserver = new ContentObserver(new Handler())
	{
		@Override
		public void onChange(boolean selfChange)
		{
			super.onChange(selfChange);

			// Provider data changed, possibly with a fresh rate, so the view requeries,
			// recalculates and asks for the chart to be downloaded again.
			refreshAll(true);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registering with notifyForDescendants true also covers changes reported on URIs below
		// CONTENT_URI; onDestroy undoes this registration.
		getActivity().getContentResolver().registerContentObserver(ExchangeRateProvider.CONTENT_URI, true,
				m_ExchangeRateObserver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// The activity's private preferences hold the last chosen ISO code, name and country code
		// for each side.
		SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

		m_RelativeLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_currency_converter, container, false);
		RelativeLayout view = m_RelativeLayout;

		// currency buttons and input fields
		m_ButtonCurrencyArray[_LEFT] = (LabelButton) view.findViewById(R.id.buttonLeftCurrency);
		m_ButtonCurrencyArray[_RIGHT] = (LabelButton) view.findViewById(R.id.buttonRightCurrency);
		m_EditCurrencyArray[_LEFT] = (EditText) view.findViewById(R.id.editTextLeftCurrency);
		m_EditCurrencyArray[_RIGHT] = (EditText) view.findViewById(R.id.editTextRightCurrency);

		// swap and reset buttons
		m_ButtonSwap = (ImageButton) view.findViewById(R.id.buttonSwap);
		m_ButtonReset = (ImageButton) view.findViewById(R.id.buttonReset);

		initListeners();

		// left side
		String strName;
		// The display name comes from the local currencies table by ISO code, and the name saved
		// in preferences is used only when that lookup yields no row.
		String strISO = prefs.getString(Constants.PREF_KEY_LEFT_ISO, DEFAULT_LEFT_ISO);
		SQLiteDatabase db = MainActivity.getCurrenciesDbHelper().getReadableDatabase();
		Cursor c = db.query("currencies", new String[]
		{ "name" }, "iso = ?", new String[]
		{ strISO }, null, null, null);

		// The cursor is closed in both branches so the lookup leaks no cursor.
		if (c != null && c.moveToFirst())
		{
			strName = c.getString(c.getColumnIndex("name"));
			c.close();
		} else
		{
			if (c != null)
				c.close();
			strName = prefs.getString(Constants.PREF_KEY_LEFT_NAME, DEFAULT_LEFT_NAME);
		}

		String strCountryISO = prefs.getString(Constants.PREF_KEY_LEFT_COUNTRY, DEFAULT_LEFT_COUNTRY);
		int intDrawableID = getResources().getIdentifier(strCountryISO.toLowerCase(Locale.ENGLISH), "drawable",
				getActivity().getPackageName());
		Drawable drawable = getResources().getDrawable(intDrawableID);

		m_ButtonCurrencyArray[_LEFT].setText(strISO);
		m_ButtonCurrencyArray[_LEFT].setLabel(strName);
		m_ButtonCurrencyArray[_LEFT].setDrawable(drawable, strCountryISO);

		// right side
		strISO = prefs.getString(Constants.PREF_KEY_RIGHT_ISO, DEFAULT_RIGHT_ISO);
		// DatabaseHelper will return null/zero records if the currency has not
		// been downloaded yet
		c = db.query("currencies", new String[]
		{ "name" }, "iso = ?", new String[]
		{ strISO }, null, null, null);
		if (c != null && c.moveToFirst())
		{
			strName = c.getString(c.getColumnIndex("name"));
			c.close();
		} else
		{
			if (c != null)
				c.close();
			strName = prefs.getString(Constants.PREF_KEY_RIGHT_NAME, DEFAULT_RIGHT_NAME);
		}

		strCountryISO = prefs.getString(Constants.PREF_KEY_RIGHT_COUNTRY, DEFAULT_RIGHT_COUNTRY);
		intDrawableID = getResources().getIdentifier(strCountryISO.toLowerCase(Locale.ENGLISH), "drawable",
				getActivity().getPackageName());
		drawable = getResources().getDrawable(intDrawableID);

		m_ButtonCurrencyArray[_RIGHT].setText(strISO);
		m_ButtonCurrencyArray[_RIGHT].setLabel(strName);
		m_ButtonCurrencyArray[_RIGHT].setDrawable(drawable, strCountryISO);

		m_TextViewLastUpdated = (TextView) view.findViewById(R.id.textViewLastUpdated);
		m_TextViewTimestampXrate = (TextView) view.findViewById(R.id.textViewTimestampXrate);

		// set active EditText
		m_EditCurrencyArray[m_focus].setText(defaultValue());

		m_RelativeLayout.requestFocus(); // take the focus away from the EditTexts

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		((MainActivity) getActivity()).setFragment(R.string.currency_converter_fragment_name, this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Recomputes without a chart download, since returning to the screen does not imply the
		// rate data changed.
		refreshAll(false);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Undoes the registration from onCreate before the cursor owned by the fragment is
		// released.
		getActivity().getContentResolver().unregisterContentObserver(m_ExchangeRateObserver);

		if (m_ExchangeRateCursorCurrent != null)
			m_ExchangeRateCursorCurrent.close();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker skips the button update and the pair fetch, but the favorites fetch
		// and the focus reset below still run.
		if (resultCode == Activity.RESULT_OK)
		{
			// Extras returned by CurrenciesActivity; setCurrencyButton also saves them and
			// refreshes.
			String iso = data.getStringExtra("iso");
			String name = data.getStringExtra("name");
			String country = data.getStringExtra("country_iso");

			if (requestCode == PICK_LEFT_CURRENCY_REQUEST)
				setCurrencyButton(iso, name, country, _LEFT);
			else if (requestCode == PICK_RIGHT_CURRENCY_REQUEST)
				setCurrencyButton(iso, name, country, _RIGHT);

			((MainActivity) getActivity()).autoFetchXRateCurrentPair();
		}

		((MainActivity) getActivity()).autoFetchXRateFavorites(getISOCurrencyLeft());
		// Moves focus to the layout so neither amount field is left in edit mode after the picker
		// closes.
		clearFocus();
	}

	/**
	 * Converts the "from" amount into the other field. A rate below zero means no rate is known,
	 * and the field shows the not-available text.
	 */
	private void calculate(String input)
	{
		if (input == null || input.length() == 0 || input.equals("-"))
		{
			m_EditCurrencyArray[m_noFocus].setText("");
		} else
		{
			double dRate = getXRate();

			if (dRate < 0)
			{
				m_EditCurrencyArray[m_noFocus].setText(getString(R.string.not_available_text));
			} else
			{
				try
				{
					// Parsing uses the app locale from MainActivity, so a German locale reads
					// "1,5" as 1.5. NumberFormat.parse accepts a leading numeric prefix, so "12x"
					// becomes 12.
					NumberFormat nf = NumberFormat.getInstance(MainActivity.getLocale());
					double dInput = nf.parse(input).doubleValue();

					// For example, input 2 at rate 1.1 multiplies to about 2.2, which
					// roundAsString then rounds to MainActivity.getDecimalPlaces() places in the
					// same locale.
					String sResult = HelperFunctions.roundAsString(dInput * dRate, MainActivity.getDecimalPlaces(),
							MainActivity.getLocale());

					m_EditCurrencyArray[m_noFocus].setText(sResult);
				} catch (ParseException e)
				{
					Log.e(DEBUG_TAG + "#calculate(String input)", "Cannot convert " + input + " to double.", e);

					// Reached only when the text has no parsable number at its start.
					m_EditCurrencyArray[m_noFocus].setText("NaN");
				}

			}
		}
	}

	/**
	 * Re-runs the conversion from whatever the "from" field currently holds, for callers that are
	 * not TextWatcher events.
	 */
	private void calculate()
	{
		calculate(m_EditCurrencyArray[m_focus].getText().toString());
	}

	/**
	 * Returns -1 when no rate row exists and 1 when both sides hold the same ISO code without a
	 * row. The cursor is rewound first because other methods move it too.
	 */
	public double getXRate()
	{
		double xrate = -1;

		if (m_ExchangeRateCursorCurrent != null && m_ExchangeRateCursorCurrent.moveToFirst())
		{
			xrate = m_ExchangeRateCursorCurrent.getDouble(m_ExchangeRateCursorCurrent.getColumnIndex("rate"));
		}
		else if (getISOCurrencyFrom().equals(getISOCurrencyTo()))
		{
			// If the 2 currencies are the same, set the rate = 1
			xrate = 1;
		}
		// if cursor is null -> check if "from" and "to" are the same -> return 1
		// else if cursor is null -> return -1 "not available"

		return xrate;
	}

	/**
	 * Unlike the no-argument form, this opens its own cursor for an arbitrary pair and closes it
	 * before returning, leaving the current cursor untouched.
	 */
	public double getXRate(String from, String to)
	{
		double xrate = -1;

		Cursor cursor = queryXRateCursor(from, to);

		if (cursor != null && cursor.moveToFirst())
		{
			xrate = cursor.getDouble(cursor.getColumnIndex("rate"));
		} else if (from.equals(to))
		{
			xrate = 1;
		}

		if (cursor != null)
			cursor.close();

		return xrate;
	}

	/**
	 * Returns the instrument id of the current pair for the chart refresh, or an empty string when
	 * no rate row exists.
	 */
	public String getIdInstrument()
	{
		String idInstrument = "";

		if (m_ExchangeRateCursorCurrent != null && m_ExchangeRateCursorCurrent.moveToFirst())
		{
			idInstrument = m_ExchangeRateCursorCurrent.getString(m_ExchangeRateCursorCurrent
					.getColumnIndex("id_instrument"));

		}

		return idInstrument;
	}

	/**
	 * The new cursor is obtained before the old one is closed, so m_ExchangeRateCursorCurrent
	 * never points at a closed cursor except after onDestroy.
	 */
	private void queryXRateCursor()
	{
		String from = getISOCurrencyFrom();
		String to = getISOCurrencyTo();

		Cursor cursor = queryXRateCursor(from, to);

		if (m_ExchangeRateCursorCurrent != null)
			m_ExchangeRateCursorCurrent.close();

		m_ExchangeRateCursorCurrent = cursor;
	}

	/**
	 * Queries the provider for the single direction from→to; reversing the pair needs its own row.
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor queryXRateCursor(String from, String to)
	{
		String[] projection =
		{ "id_instrument", "rate", "timestamp", "last_updated" };
		String selection = "iso_from = ? AND iso_to = ?";
		String[] selectionArgs =
		{ from, to };

		ContentResolver cr = getActivity().getContentResolver();
		Cursor cursor = cr.query(ExchangeRateProvider.CONTENT_URI, projection, selection, selectionArgs, null);

		// Positions the cursor on its first row, though callers rewind with moveToFirst again
		// before reading.
		if (cursor != null)
			cursor.moveToFirst();

		return cursor;
	}

	/**
	 * The downloadChart flag is passed straight through to MainActivity.refreshChart; true is used
	 * when the currencies or provider data changed.
	 */
	private void refreshAll(boolean downloadChart)
	{
		// calculate currency value
		queryXRateCursor();
		// The cursor must be requeried first, because calculate reads its rate.
		calculate();

		// format values of EditText fields after locale changed
		if (!m_EditCurrencyArray[m_focus].hasFocus())
			m_EditCurrencyArray[m_focus].setText(HelperFunctions.roundAsString(m_EditCurrencyArray[m_focus].getText()
					.toString(), MainActivity.getDecimalPlaces(), MainActivity.getLocale()));

		// refresh TipCalculatorFragment
		((MainActivity) getActivity()).refreshTipCalculatorFragment();
		// refresh PocketguideFragment
		((MainActivity) getActivity()).refreshPocketGuideFragment(getISOCurrencyFrom(), getISOCurrencyTo(), getXRate());
		// refresh all XRates of the array list / belonging to the left side
		((MainActivity) getActivity()).refreshFavoriteXRatesFragment(getValueLeft(), getISOCurrencyLeft());
		// refresh chart
		((MainActivity) getActivity()).refreshChart(downloadChart, getIdInstrument());
		// update timestamp
		updateTimestamp();
	}

	/**
	 * Both timestamp lines are hidden for identical currencies, since no rate row exists for such
	 * a pair.
	 */
	public void updateTimestamp()
	{
		if (getISOCurrencyLeft().equals(getISOCurrencyRight()))
		{
			// If the 2 currencies are the same, hide the timestamps
			m_TextViewTimestampXrate.setVisibility(View.INVISIBLE);
			m_TextViewLastUpdated.setVisibility(View.INVISIBLE);
		} else
		{
			m_TextViewTimestampXrate.setVisibility(View.VISIBLE);
			m_TextViewLastUpdated.setVisibility(View.VISIBLE);

			if (m_ExchangeRateCursorCurrent != null && m_ExchangeRateCursorCurrent.moveToFirst())
			{
				String timestampXrate = m_ExchangeRateCursorCurrent.getString(m_ExchangeRateCursorCurrent
						.getColumnIndex("timestamp"));

				// German and Turkish locales show the stored timestamp unchanged; other locales
				// convert it from the German date format to Constants.DATE_FORMAT_EN.
				if (MainActivity.getLocale().getLanguage().equals(Locale.GERMAN.getLanguage())
						|| MainActivity.getLocale().getLanguage().equals("tr"))
				{
					m_TextViewTimestampXrate.setText(String.format(getString(R.string.timestamp_xrate), timestampXrate));
				} else
				{
					m_TextViewTimestampXrate.setText(String.format(getString(R.string.timestamp_xrate),
							HelperFunctions.convertDateFormatFromGerman(timestampXrate, Constants.DATE_FORMAT_EN)));
				}

				String strTimeLastUpdated = m_ExchangeRateCursorCurrent.getString(m_ExchangeRateCursorCurrent
						.getColumnIndex("last_updated"));
				String strTime;

				try
				{
					// last_updated is stored in the German date format. It is parsed with
					// Locale.GERMANY, then getRelativeTimeSpanString expresses it relative to the
					// current time.
					SimpleDateFormat sdf = new SimpleDateFormat(Constants.DATE_FORMAT_DE, Locale.GERMANY);
					Date dateTimeLastUpdated = sdf.parse(strTimeLastUpdated);

					long time = dateTimeLastUpdated.getTime();
					strTime = DateUtils.getRelativeTimeSpanString(time).toString();

				} catch (ParseException e)
				{
					// An unparsable last_updated value is shown as the "never" text instead of
					// failing.
					strTime = getString(R.string.never_text);
				}

				m_TextViewLastUpdated.setText(String.format(getString(R.string.timestamp_lastupdated), strTime));

			} else
			// rate not available
			{
				m_TextViewTimestampXrate.setText(String.format(getString(R.string.timestamp_xrate),
						getString(R.string.not_available_text)));
				m_TextViewLastUpdated.setText(String.format(getString(R.string.timestamp_lastupdated),
						getString(R.string.never_text)));
			}
		}
	}

	/**
	 * Applies a picked currency to one side, saves it to preferences and refreshes everything with
	 * a chart download; a side other than _LEFT or _RIGHT is ignored.
	 */
	public void setCurrencyButton(String iso, String name, String country_iso, int side)
	{
		if (side != _LEFT && side != _RIGHT)
			return;

		m_ButtonCurrencyArray[side].setText(iso);
		m_ButtonCurrencyArray[side].setLabel(name);

		// The flag is resolved the same way as in onCreateView, from the lowercased country code.
		int intDrawableID = getResources().getIdentifier(country_iso.toLowerCase(Locale.ENGLISH), "drawable",
				getActivity().getPackageName());
		Drawable drawable = getResources().getDrawable(intDrawableID);

		m_ButtonCurrencyArray[side].setDrawable(drawable, country_iso);

		SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		if (side == _LEFT)
		{
			editor.putString(Constants.PREF_KEY_LEFT_ISO, iso);
			editor.putString(Constants.PREF_KEY_LEFT_NAME, name);
			editor.putString(Constants.PREF_KEY_LEFT_COUNTRY, country_iso);
		} else
		{
			editor.putString(Constants.PREF_KEY_RIGHT_ISO, iso);
			editor.putString(Constants.PREF_KEY_RIGHT_NAME, name);
			editor.putString(Constants.PREF_KEY_RIGHT_COUNTRY, country_iso);
		}

		// commit writes synchronously, so the saved pair is on disk before refreshAll runs.
		editor.commit();

		refreshAll(true);
	}

	/**
	 * Swaps the ISO code, label, flag and its country-code content description between the
	 * buttons. The amounts stay in place, so the same typed value is converted in the new
	 * direction.
	 */
	private void swapCurrencies()
	{
		String temp;
		Drawable drawTemp;

		// swap iso
		temp = m_ButtonCurrencyArray[_LEFT].getText();
		m_ButtonCurrencyArray[_LEFT].setText(m_ButtonCurrencyArray[_RIGHT].getText());
		m_ButtonCurrencyArray[_RIGHT].setText(temp);

		// swap label
		temp = m_ButtonCurrencyArray[_LEFT].getLabel();
		m_ButtonCurrencyArray[_LEFT].setLabel(m_ButtonCurrencyArray[_RIGHT].getLabel());
		m_ButtonCurrencyArray[_RIGHT].setLabel(temp);

		// swap drawable / flag
		drawTemp = m_ButtonCurrencyArray[_LEFT].getDrawable();
		// The content description carries the country code given to setDrawable, which is why it
		// is swapped and saved as the country preference.
		temp = m_ButtonCurrencyArray[_LEFT].getContentDescription();
		m_ButtonCurrencyArray[_LEFT].setDrawable(m_ButtonCurrencyArray[_RIGHT].getDrawable(),
				m_ButtonCurrencyArray[_RIGHT].getContentDescription());
		m_ButtonCurrencyArray[_RIGHT].setDrawable(drawTemp, temp);

		// save
		SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString(Constants.PREF_KEY_LEFT_ISO, m_ButtonCurrencyArray[_LEFT].getText());
		editor.putString(Constants.PREF_KEY_LEFT_NAME, m_ButtonCurrencyArray[_LEFT].getLabel());
		editor.putString(Constants.PREF_KEY_LEFT_COUNTRY, m_ButtonCurrencyArray[_LEFT].getContentDescription());
		editor.putString(Constants.PREF_KEY_RIGHT_ISO, m_ButtonCurrencyArray[_RIGHT].getText());
		editor.putString(Constants.PREF_KEY_RIGHT_NAME, m_ButtonCurrencyArray[_RIGHT].getLabel());
		editor.putString(Constants.PREF_KEY_RIGHT_COUNTRY, m_ButtonCurrencyArray[_RIGHT].getContentDescription());

		editor.commit();

		// The from/to pair has changed, so the rate cursor must be requeried before favorites are
		// fetched for the new left currency.
		refreshAll(true);

		// Fetch all xrates for new "from" currency
		((MainActivity) getActivity()).autoFetchXRateFavorites(getISOCurrencyLeft());
	}

	/**
	 * Resets the left amount to the default of 1. The left field is focused first so that the
	 * focus listener makes it the "from" side before the text is set.
	 */
	private void resetInput()
	{
		// reset EditTexts
		boolean userIsTyping = false;

		// Detects whether a keyboard is attached to either field, so that the reset either keeps
		// editing or drops focus.
		if (m_EditCurrencyArray[_LEFT].isInputMethodTarget() || m_EditCurrencyArray[_RIGHT].isInputMethodTarget())
			userIsTyping = true;

		// general + left
		m_EditCurrencyArray[_LEFT].requestFocus();
		m_EditCurrencyArray[_LEFT].setText(defaultValue());

		// While typing, the whole new value is selected so the next keystroke replaces it.
		if (userIsTyping)
		{
			m_EditCurrencyArray[m_focus].setSelection(m_EditCurrencyArray[m_focus].getText().length());
			m_EditCurrencyArray[m_focus].selectAll();
		} else
		{
			clearFocus();
		}
	}

	/**
	 * Formats "1" with the app's decimal places and locale, the starting amount on launch and
	 * after a reset.
	 */
	private String defaultValue()
	{
		return HelperFunctions.formatStringAsDoubleLocale("1", MainActivity.getDecimalPlaces(),
				MainActivity.getLocale());
	}

	/**
	 * Focusing the root layout pulls focus from both amount fields and fires their focus-loss
	 * handling; before onCreateView the layout is null and nothing happens.
	 */
	public void clearFocus()
	{
		if (m_RelativeLayout != null)
			m_RelativeLayout.requestFocus();
	}

	/**
	 * Helper method to attach all the listeners to the different views
	 */
	private void initListeners()
	{
		m_EditCurrencyArray[_LEFT].setOnKeyListener(m_EditTextOnKeyListener);
		m_EditCurrencyArray[_RIGHT].setOnKeyListener(m_EditTextOnKeyListener);
		m_EditCurrencyArray[_LEFT].setOnEditorActionListener(onEditorActionListener);
		m_EditCurrencyArray[_RIGHT].setOnEditorActionListener(onEditorActionListener);

		// German and Turkish locales get GermanNumberKeyListener on both fields; other locales
		// keep the key listener from the layout.
		if (MainActivity.getLocale().getLanguage().equals(Locale.GERMAN.getLanguage())
				|| MainActivity.getLocale().getLanguage().equals("tr"))
		{
			m_EditCurrencyArray[_LEFT].setKeyListener(m_GermanNumberKeyListener);
			m_EditCurrencyArray[_RIGHT].setKeyListener(m_GermanNumberKeyListener);
		}

		// The watcher starts on the m_focus field; afterwards the focus listener moves it.
		m_EditCurrencyArray[_LEFT].setOnFocusChangeListener(m_EditTextOnFocusChangeListener);
		m_EditCurrencyArray[_RIGHT].setOnFocusChangeListener(m_EditTextOnFocusChangeListener);
		m_EditCurrencyArray[m_focus].addTextChangedListener(m_TextWatcher);

		m_ButtonCurrencyArray[_LEFT].setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Both buttons open CurrenciesActivity; only the request code tells
				// onActivityResult which side to update.
				startActivityForResult(new Intent(getActivity(), CurrenciesActivity.class), PICK_LEFT_CURRENCY_REQUEST);
			}
		});

		m_ButtonCurrencyArray[_RIGHT].setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivityForResult(new Intent(getActivity(), CurrenciesActivity.class),
						PICK_RIGHT_CURRENCY_REQUEST);
			}
		});

		m_ButtonSwap.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				swapCurrencies();
			}
		});

		m_ButtonReset.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				resetInput();
			}
		});
	}

	/**
	 * Hides the soft keyboard and reformats the entered text. While the field has focus, the
	 * watcher on it recomputes the other side.
	 */
	private void handleKeyboardActionDone(View v)
	{
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		((EditText) v).setText(HelperFunctions.formatStringAsDoubleLocale(((EditText) v).getText().toString(),
				MainActivity.getDecimalPlaces(), MainActivity.getLocale()));

		// Focusing the left field before clearing focus runs the focus listener, so when the
		// request succeeds m_focus ends on the left side even if the right field was edited.
		m_EditCurrencyArray[_LEFT].requestFocus();
		clearFocus();
	}
}
