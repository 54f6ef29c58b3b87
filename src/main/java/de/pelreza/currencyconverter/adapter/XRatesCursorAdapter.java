/*
 * Binds currency rows to list items that show a flag and the amount m_ValueFrom converted from
 * m_IsoCurrencyFrom into the row's currency. The Context must be a MainActivity, because getView
 * casts it to fetch each rate. Locale and decimal places come from MainActivity's static
 * accessors, so parsing and output follow the same settings.
 */
package de.pelreza.currencyconverter.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.main.MainActivity;
import de.pelreza.currencyconverter.util.HelperFunctions;
import de.pelreza.currencyconverter.util.Utils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class XRatesCursorAdapter extends SimpleCursorAdapter {

	private final Context m_Context;
	private final String m_ValueFrom;
	private final String m_IsoCurrencyFrom;

	public XRatesCursorAdapter(Context context, int layout, Cursor c,
							   String[] from, int[] to, String valueFrom,
							   String isoCurrencyFrom) {
		super(context, layout, c, from, to, 0);
		m_Context = context;
		m_ValueFrom = valueFrom;
		m_IsoCurrencyFrom = isoCurrencyFrom;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		ImageView iv_flag = (ImageView) v.findViewById(R.id.list_item_xrates_image);
		TextView tv_rate = (TextView) v.findViewById(R.id.list_item_xrates);

		Cursor cItem = (Cursor) getItem(position);
		((Activity) m_Context).startManagingCursor(cItem);
		String itemISO = cItem.getString(cItem
				.getColumnIndex("iso"));
		String itemCountry = cItem.getString(cItem
				.getColumnIndex("country_iso"));

		// Load flag from drawable and set to image view. Non-existing flags
		// leave the image empty
		int itemFlagID = m_Context.getResources()
				.getIdentifier(
						itemCountry.toLowerCase(Locale.ENGLISH),
						"drawable", m_Context.getPackageName());
		Drawable itemFlag = null;
		// A 0 identifier means there is no drawable named after the lower-cased country code, and
		// the image is left empty.
		if (itemFlagID != 0) {
			itemFlag = m_Context.getResources().getDrawable(
					itemFlagID);
		}
		iv_flag.setImageDrawable(itemFlag);
		iv_flag.setContentDescription(itemCountry);

		// Get the exchange rate for the current list item
		double xrate = ((MainActivity) m_Context).getXRate(
				m_IsoCurrencyFrom, itemISO);

		// Set the exchange rate on the list view
		if (xrate < 0) {
			// A negative rate from getXRate is taken to mean that no rate exists for this pair.
			tv_rate.setText(m_Context.getString(R.string.not_available_text));
		} else {
			// Multiply the value to convert with the exchange rate
			try {
				// The input is parsed in the app's locale, so in a German locale "1,5" gives 1.5;
				// with a rate of 2.0 the result 3.0 is rounded to getDecimalPlaces digits.
				NumberFormat nf = NumberFormat.getInstance(MainActivity.getLocale());
				double dInput = nf.parse(m_ValueFrom).doubleValue();
				String sResult = HelperFunctions.roundAsString(dInput * xrate,
						MainActivity.getDecimalPlaces(),
						MainActivity.getLocale());
				tv_rate.setText(sResult);
			} catch (ParseException e) {
				Log.e(Utils.getLogTag(this, "getView"),
						"Cannot convert " + m_ValueFrom + " to double.", e);

				// NumberFormat.parse throws only when m_ValueFrom does not start with a number,
				// and the row then shows NaN.
				tv_rate.setText("NaN");
			}
		}

		return v;

	}

}
