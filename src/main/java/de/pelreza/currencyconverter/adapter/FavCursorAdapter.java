/*
 * Binds currency rows to list items that show a flag and a favourite checkbox, and writes each
 * toggle back to the currencies table. The constructor scans the whole cursor once to seed
 * mFavorites with the ISO codes whose favorite column is 1. getView then takes each checkbox's
 * state from that list, not from the cursor. The click listener therefore updates the list and the
 * table together so the two stay in step.
 */
package de.pelreza.currencyconverter.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.database.CurrenciesDbHelper;

import java.util.ArrayList;
import java.util.Locale;

public class FavCursorAdapter extends SimpleCursorAdapter {

	ArrayList<String> mFavorites = new ArrayList<String>();
	private Context m_Context;
	private CurrenciesDbHelper m_DbHelper;

	public FavCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, CurrenciesDbHelper db) {
		super(context, layout, c, from, to, 0);
		m_Context = context;
		m_DbHelper = db;
		// The cursor must be non-null; if it is empty, isAfterLast is true at once and mFavorites
		// stays empty.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			if (c.getInt(c.getColumnIndex("favorite")) == 1) {
				String itemISO = c.getString(c.getColumnIndex("iso"));
				mFavorites.add(itemISO);
			}
			c.moveToNext();
		}
		// Rewinds the cursor so the adapter's own reads start from the first row after the scan.
		c.moveToFirst();
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final View v = super.getView(position, convertView, parent);
		FrameLayout checkbox_container = (FrameLayout) v
				.findViewById(R.id.list_item_checkbox_fav_container);
		final CheckBox checkbox = (CheckBox) v
				.findViewById(R.id.list_item_checkbox_fav);
		ImageView iv_flag = (ImageView) v.findViewById(R.id.list_item_image);

		Cursor cItem = (Cursor) getItem(position);
		((Activity) m_Context).startManagingCursor(cItem);
		String itemISO = cItem.getString(cItem
				.getColumnIndex("iso"));
		String itemCountry = cItem.getString(cItem
				.getColumnIndex("country_iso"));

		// Set flag on list elements. Non-existing flags leave the image empty
		int itemFlagID = m_Context.getResources().getIdentifier(
				itemCountry.toLowerCase(Locale.ENGLISH), "drawable",
				m_Context.getPackageName());
		Drawable itemFlag;
		// getIdentifier returns 0 when no drawable has that name, for example a country_iso of
		// "DE" looks up a drawable named "de".
		if (itemFlagID != 0) {
			itemFlag = m_Context.getResources().getDrawable(itemFlagID);
		}

		else {
			itemFlag = null;
		}

		iv_flag.setImageDrawable(itemFlag);
		iv_flag.setContentDescription(itemCountry);

		checkbox_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// performClick toggles the checkbox and fires its listener, so tapping the
				// surrounding container behaves exactly like tapping the box.
				checkbox.performClick();

			}
		});

		// The state is set from mFavorites because convertView may be a recycled view still
		// showing another row's state.
		checkbox.setChecked(mFavorites.contains(itemISO));
		checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isChecked already reflects the state after the click, so true means the user has
				// just marked this currency.
				if (((CheckBox) v).isChecked()) {
					Cursor cItem = (Cursor) getItem(position);
					((Activity) m_Context).startManagingCursor(cItem);
					String itemISO = cItem.getString(cItem
							.getColumnIndex("iso"));
					mFavorites.add(itemISO);
					String sql = "UPDATE currencies SET favorite = 1 WHERE iso = ?";
					try {
						m_DbHelper.getWritableDatabase().execSQL(sql, new Object[] { itemISO });
					} catch (SQLiteException e) {
						// If getWritableDatabase throws an SQLiteException, the same update is run
						// through getReadableDatabase.
						m_DbHelper.getReadableDatabase().execSQL(sql, new Object[] { itemISO });
					}

					// The toast message formats the ISO code into the added_to_favorites_text
					// string.
					Toast.makeText(
							parent.getContext(),
							String.format(parent.getContext().getString(
									R.string.added_to_favorites_text), itemISO),
							Toast.LENGTH_SHORT).show();

				} else {
					Cursor cItem = (Cursor) getItem(position);
					((Activity) m_Context).startManagingCursor(cItem);
					String itemISO = cItem.getString(cItem
							.getColumnIndex("iso"));
					mFavorites.remove(itemISO);
					String sql = "UPDATE currencies SET favorite = 0 WHERE iso = ?";
					try{
					m_DbHelper.getWritableDatabase().execSQL(sql, new Object[] { itemISO });
					}
					catch(SQLiteException e) {
						m_DbHelper.getReadableDatabase().execSQL(sql, new Object[] { itemISO });
					}

					Toast.makeText(
							parent.getContext(),
							String.format(parent.getContext().getString(
									R.string.removed_from_favorites_text),
									itemISO), Toast.LENGTH_SHORT).show();

				}

			}
		});

		return v;
	}
}
