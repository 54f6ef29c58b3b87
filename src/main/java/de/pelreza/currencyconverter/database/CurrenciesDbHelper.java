/*
 * Creates and versions the SQLite table of currencies. Each currency has an ISO code, a name, a
 * country code and a favorite flag. On creation it inserts every entry of a string-array resource
 * and flags the ISO codes in m_FavoritesList. On a version change it first reads the currently
 * flagged codes into that list, then drops and rebuilds the table, so only favorites survive an
 * upgrade.
 */
package de.pelreza.currencyconverter.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import de.pelreza.currencyconverter.R;

import java.util.ArrayList;
import java.util.Arrays;

public class CurrenciesDbHelper extends SQLiteOpenHelper {

    // DB naming:
    public static final String DB_NAME = "currencies.db";
    public static final String DB_TABLE = "currencies";

    // general used columns for most tables:
    public static final String COL_ID = BaseColumns._ID;
    public static final String COL_ISO = "iso";
    public static final String COL_NAME ="name";
    public static final String COL_COUNTRY_ISO = "country_iso";
    public static final String COL_FAV = "favorite";

    /**
     * These fragments are concatenated into queries, e.g. QUERY_SELECT + QUERY_FROM + a WHERE
     * clause + QUERY_ORDERBY, sorted by ISO code.
     */
    public static final String QUERY_FROM = " FROM " + DB_TABLE;
    public static final String QUERY_ORDERBY = " ORDER BY " + COL_ISO;

    // __ID means _ID with table prefix
    private static final String __ID = DB_TABLE + "." + "_id" + " AS " + "_id";
    /**
     * Each column is qualified with the table name and then aliased back to its plain name, so
     * cursors expose the COL_* names.
     */
    private static final String _ISO = DB_TABLE + "." + "iso" + " AS " + COL_ISO;
    private static final String _NAME = DB_TABLE + "." + "name" + " AS " + COL_NAME;
    private static final String _COUNTRY = DB_TABLE + "." + "country_iso" + " AS " + COL_COUNTRY_ISO;
    private static final String _FAVORITE = DB_TABLE + "." + "favorite" + " AS " + COL_FAV;

    // example: SELECT currencies.iso AS iso, ...
    public static final String QUERY_SELECT =
            "SELECT " + __ID + ", " + _ISO + ", " + _NAME + ", " + _COUNTRY + ", " + _FAVORITE;

    /**
     * Raising this value triggers onUpgrade, which rebuilds the table from resources.
     */
    private static final int DB_VERSION = 14;

    private static final String SQL_DB_CREATE =
            "CREATE TABLE " + DB_TABLE + " (" +
                    COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_ISO + " TEXT, " +
                    COL_NAME + " TEXT, " +
                    COL_COUNTRY_ISO + " TEXT, " +
                    COL_FAV + " INTEGER NOT NULL DEFAULT 0" +
                    ")";


    private Context m_Context = null;
    /**
     * ISO codes that initDb flags as favorites; the first constructor fills it from the default
     * favorites resource, the second uses the caller's list.
     */
    private ArrayList<String> m_FavoritesList = null;


    public CurrenciesDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        m_Context = context;
        m_FavoritesList = new ArrayList<String>(Arrays.asList(m_Context.getResources().getStringArray(R.array.default_favs_array)));
    }

    public CurrenciesDbHelper(Context context, ArrayList<String> favoritesList) {
        super(context, DB_NAME, null, DB_VERSION);
        m_Context = context;
        m_FavoritesList = favoritesList;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_DB_CREATE);
        this.initDb(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // save favorites when db upgrades
        ArrayList<String> userFavoritesList = new ArrayList<String>();
        String queryFavs_WHERE = " WHERE " + COL_FAV + " = 1";
        // On an empty result, moveToFirst leaves the cursor after the last row and the loop does
        // nothing.
        Cursor cursorFavs = db.rawQuery(QUERY_SELECT + QUERY_FROM + queryFavs_WHERE + QUERY_ORDERBY, null);
        cursorFavs.moveToFirst();
        while(!cursorFavs.isAfterLast()){
            if(cursorFavs.getInt(cursorFavs.getColumnIndex(COL_FAV)) == 1){
                String itemISO = cursorFavs.getString(cursorFavs.getColumnIndex(COL_ISO));
                userFavoritesList.add(itemISO);
            }
            cursorFavs.moveToNext();
        }
        cursorFavs.close();
        // Replacing the list makes onCreate restore the user's favorites instead of the defaults;
        // it is empty if the user had none.
        m_FavoritesList = userFavoritesList;

        Log.w("CurrenciesDbHelper", "Database upgrade (from version " + oldVersion + " to " + newVersion + ")! Old data will be lost!");
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    private void initDb(SQLiteDatabase db){
        String[] currencies_array = m_Context.getResources().getStringArray(R.array.currencies_array);

        for (String element : currencies_array) {
            // Each resource element is appended verbatim, so it must be a complete parenthesized
            // tuple in iso, name, country_iso order.
            String sql = "INSERT INTO " + DB_TABLE + " (" + COL_ISO + ", " + COL_NAME + ", " + COL_COUNTRY_ISO + ") VALUES " + element;
            db.execSQL(sql);
        }

        // restore favorites list
        for(String fav : m_FavoritesList){
            // A bound argument; a code that matches no row simply updates nothing.
            String sql = "UPDATE " + DB_TABLE + " SET " + COL_FAV + " = 1 WHERE " + COL_ISO + " = ?";
            db.execSQL(sql, new Object[]{fav});
        }
    }

}
