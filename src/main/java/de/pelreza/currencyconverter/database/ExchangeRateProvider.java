/*
 * Exposes the single exchange_rates SQLite table through a ContentProvider, addressed either as
 * the whole table or as one row by numeric id. Each request is matched against the static
 * UriMatcher, and the match decides whether an "_id = n" condition is added before the query,
 * update or delete runs on the database opened by the helper created in onCreate. Insert and
 * update stamp each row with a local last_updated time string. Insert and delete notify observers,
 * and returned cursors are registered for notifications on the queried URI.
 */
package de.pelreza.currencyconverter.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class ExchangeRateProvider extends ContentProvider {

    public static final int ALL_ROWS = 100;
    public static final int ROW_ID = 110;

    private static final String AUTHORITY = "de.pelreza.currencyconverter.ExchangeRateProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/exchange_rates");

    /**
     * Maps .../exchange_rates to ALL_ROWS and .../exchange_rates/7 to ROW_ID. The # matches only
     * numeric segments, so a non-numeric id falls to NO_MATCH and every method throws
     * IllegalArgumentException.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURIMatcher.addURI(AUTHORITY, "exchange_rates", ALL_ROWS);
        sURIMatcher.addURI(AUTHORITY, "exchange_rates/#", ROW_ID);
    }

    private ExchangeRateDbHelper m_DbHelper;

	@Override
	public boolean onCreate() {
		m_DbHelper = new ExchangeRateDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		queryBuilder.setTables("exchange_rates");

		// For ROW_ID the last path segment becomes a where clause, so .../exchange_rates/7 queries
		// with _id = 7, ANDed with any caller selection.
		switch (sURIMatcher.match(uri)) {
			case ALL_ROWS:
				// alle Rows
				break;
			case ROW_ID:
				// nur eine einzelne Row selektieren
				queryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
				break;
			default:
				throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
		}
		
		Cursor tmpCursor = queryBuilder.query(m_DbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
		// Callers receive null rather than an empty cursor when nothing matches, so they must
		// check for null. The unused empty cursor is closed here.
		if (tmpCursor.getCount() == 0) {
			tmpCursor.close();
		} else {
			tmpCursor.setNotificationUri(getContext().getContentResolver(), uri);
			cursor = tmpCursor;
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// nicht notwendig
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The passed ContentValues is changed in place, so the caller's object also gains
		// last_updated.
		values.put("last_updated", getCurrentTimestamp());
        long rowID = m_DbHelper.getWritableDatabase().insert("exchange_rates", null, values);

        // SQLiteDatabase.insert returns -1 on failure, so any result that is not positive ends in
        // the SQLException below.
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		values.put("last_updated", getCurrentTimestamp());
		SQLiteDatabase sqlDB = m_DbHelper.getWritableDatabase();
		
		int rowsAffected = 0;

        switch (sURIMatcher.match(uri)) {
            case ALL_ROWS:
                rowsAffected = sqlDB.update("exchange_rates", values, selection, selectionArgs);
                
                // When no row matched, a new row is built from the selection arguments. Callers of
                // the table URI must therefore pass the source ISO code as selectionArgs[0] and
                // the target as selectionArgs[1]. Only the listed columns are copied from values.
                if(rowsAffected == 0)
                {
                	// update hat nicht funktioniert, daher einen neuen Eintrag mit post werten machen
                	ContentValues postValues = new ContentValues();
                	postValues.put("iso_from", selectionArgs[0]);
                	postValues.put("iso_to", selectionArgs[1]);
                	postValues.put("id_instrument", values.getAsString("id_instrument"));
                	postValues.put("rate", values.getAsString("rate"));
                	postValues.put("timestamp", values.getAsString("timestamp"));
                	postValues.put("last_updated", values.getAsString("last_updated"));
                	
                	long rowID = sqlDB.insert("exchange_rates", null, postValues);
                	
                	if(rowID > 0)
                	{
                		// A successful fallback insert is reported as one affected row, the same
                		// as an update of one row.
                		rowsAffected = 1;
                	}
                }
                
                break;
            case ROW_ID:
                String id = uri.getLastPathSegment();
                // Without a caller selection only the id restricts the update; otherwise both
                // conditions must hold.
                if (TextUtils.isEmpty(selection)) {
                    rowsAffected = sqlDB.update("exchange_rates", values, "_id = " + id, null);
                } else {
                    rowsAffected = sqlDB.update("exchange_rates", values, "_id = " + id + " AND " + selection, selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
        }

        return rowsAffected;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase sqlDB = m_DbHelper.getWritableDatabase();

        int rowsAffected;

        switch (sURIMatcher.match(uri)) {
            case ALL_ROWS:
                rowsAffected = sqlDB.delete("exchange_rates", selection, selectionArgs);
                break;
            case ROW_ID:
                String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsAffected = sqlDB.delete("exchange_rates", "_id = " + id, null);
                } else {
                    rowsAffected = sqlDB.delete("exchange_rates", selection + " AND _id = " + id, selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
        }

        // Observers of the request URI are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);

        return rowsAffected;
	}

    // Helpers //

    private String getCurrentTimestamp() {
        // Formats the current moment as day.month.year hours:minutes:seconds, with two-digit
        // fields and a four-digit year, in the device's default time zone. A new formatter is made
        // on each call.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(cal.getTime());
    }

}
