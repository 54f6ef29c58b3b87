/*
 * Creates and versions the SQLite table of exchange rates. Each row is one directed currency pair
 * with an instrument id, a rate, a timestamp text and a last-updated text. On creation it seeds
 * every ordered pair among EUR, USD, GBP and CHF, and each direction gets its own row.
 * RequestExchangeRatesTask only updates rows matched on (iso_from, iso_to), so these seeds decide
 * which pairs can ever receive fetched rates. A version change drops the table and reseeds it,
 * losing all fetched values.
 */
package de.pelreza.currencyconverter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import de.pelreza.currencyconverter.R;

public class ExchangeRateDbHelper extends SQLiteOpenHelper {

    // DB naming:
    private static final String DB_NAME = "exchange_rates.db";
    public static final String DB_TABLE = "exchange_rates";

    // general used columns for most tables:
    public static final String COL_ID = BaseColumns._ID;
    /**
     * The source and target code together identify a row, though the schema does not enforce that
     * they are unique.
     */
    public static final String COL_ISO_FROM = "iso_from";
    public static final String COL_ISO_TO = "iso_to";

    public static final String COL_ID_INSTRUMENT = "id_instrument";
    public static final String COL_RATE = "rate";
    public static final String COL_TIMESTAMP = "timestamp";

    /**
     * Seeded with the localized never text; nothing here writes it later.
     */
    public static final String COL_LAST_UPDDATED = "last_updated";

    /**
     * Raising this value makes onUpgrade drop and reseed the table.
     */
    private static final int DB_VERSION = 2;

    /**
     * Rate is REAL while the update code passes rates as strings; SQLite's column affinity stores
     * numeric text as a number.
     */
    private static final String SQL_DB_CREATE =
            "CREATE TABLE " + DB_TABLE + " (" +
                    COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_ISO_FROM + " TEXT, " +
                    COL_ISO_TO+ " TEXT, " +
                    COL_ID_INSTRUMENT + " INTEGER, " +
                    COL_RATE + " REAL, " +
                    COL_TIMESTAMP + " TEXT, " +
                    COL_LAST_UPDDATED + " TEXT" +
                    ")";
    /**
     * Used only to read string resources during seeding.
     */
    Context m_Context = null;

    public ExchangeRateDbHelper(Context context) throws SQLiteException {
        super(context, DB_NAME, null, DB_VERSION);
        m_Context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_DB_CREATE);
        this.initDb(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w("ExchangeRateDbHelper", "Database upgrade (from version " + oldVersion + " to " + newVersion + ")! Old data will be lost!");
        // Data is lost rather than migrated, as the log line warns.
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    private void initDb(SQLiteDatabase db){

        // Every seeded row starts with this localized text as its last-updated value.
        String never = m_Context.getResources().getString(R.string.never_text);

        // init with default exchange rates
        db.execSQL("INSERT INTO " + DB_TABLE + " (" + COL_ISO_FROM + ", " + COL_ISO_TO + ", " + COL_ID_INSTRUMENT + ", " + COL_RATE + ", " + COL_TIMESTAMP + ", " + COL_LAST_UPDDATED + ") VALUES ('EUR', 'USD', 1543893, 1.3198, '20.03.2012 11:11:27', '" + never + "')");
        db.execSQL("INSERT INTO " + DB_TABLE + " (" + COL_ISO_FROM + ", " + COL_ISO_TO + ", " + COL_ID_INSTRUMENT + ", " + COL_RATE + ", " + COL_TIMESTAMP + ", " + COL_LAST_UPDDATED + ") VALUES ('USD', 'EUR', 1543873, 0.7577, '20.03.2012 11:11:27', '" + never + "')");
        db.execSQL("INSERT INTO " + DB_TABLE + " (" + COL_ISO_FROM + ", " + COL_ISO_TO + ", " + COL_ID_INSTRUMENT + ", " + COL_RATE + ", " + COL_TIMESTAMP + ", " + COL_LAST_UPDDATED + ") VALUES ('EUR', 'GBP', 11341217, 0.8318, '20.03.2012 11:14:06', '" + never + "')");
        db.execSQL("INSERT INTO " + DB_TABLE + " (" + COL_ISO_FROM + ", " + COL_ISO_TO + ", " + COL_ID_INSTRUMENT + ", " + COL_RATE + ", " + COL_TIMESTAMP + ", " + COL_LAST_UPDDATED + ") VALUES ('GBP', 'EUR', 9351799, 1.2022, '20.03.2012 11:14:06', '" + never + "')");
        db.execSQL("INSERT INTO " + DB_TABLE + " (" + COL_ISO_FROM + ", " + COL_ISO_TO + ", " + COL_ID_INSTRUMENT + ", " + COL_RATE + ", " + COL_TIMESTAMP + ", " + COL_LAST_UPDDATED + ") VALUES ('USD', 'GBP', 5282936, 0.6305, '20.03.2012 11:17:05', '" + never + "')");
        db.execSQL("INSERT INTO " + DB_TABLE + " (" + COL_ISO_FROM + ", " + COL_ISO_TO + ", " + COL_ID_INSTRUMENT + ", " + COL_RATE + ", " + COL_TIMESTAMP + ", " + COL_LAST_UPDDATED + ") VALUES ('GBP', 'USD', 9368506, 1.5860, '20.03.2012 11:17:05', '" + never + "')");
        // The CHF rows follow the same pattern, giving twelve rows in all: one per ordered pair of
        // the four currencies.
        db.execSQL("INSERT INTO " + DB_TABLE + " (" + COL_ISO_FROM + ", " + COL_ISO_TO + ", " + COL_ID_INSTRUMENT + ", " + COL_RATE + ", " + COL_TIMESTAMP + ", " + COL_LAST_UPDDATED + ") VALUES ('EUR', 'CHF', 9348820, 1.2060, '20.03.2012 11:18:12', '" + never + "')");
        db.execSQL("INSERT INTO " + DB_TABLE + " (" + COL_ISO_FROM + ", " + COL_ISO_TO + ", " + COL_ID_INSTRUMENT + ", " + COL_RATE + ", " + COL_TIMESTAMP + ", " + COL_LAST_UPDDATED + ") VALUES ('CHF', 'EUR', 9351777, 0.8292, '20.03.2012 11:18:12', '" + never + "')");
        db.execSQL("INSERT INTO " + DB_TABLE + " (" + COL_ISO_FROM + ", " + COL_ISO_TO + ", " + COL_ID_INSTRUMENT + ", " + COL_RATE + ", " + COL_TIMESTAMP + ", " + COL_LAST_UPDDATED + ") VALUES ('CHF', 'USD', 9368552, 1.0936, '20.03.2012 11:19:06', '" + never + "')");
        db.execSQL("INSERT INTO " + DB_TABLE + " (" + COL_ISO_FROM + ", " + COL_ISO_TO + ", " + COL_ID_INSTRUMENT + ", " + COL_RATE + ", " + COL_TIMESTAMP + ", " + COL_LAST_UPDDATED + ") VALUES ('USD', 'CHF', 9348744, 0.9144, '20.03.2012 11:19:06', '" + never + "')");
        db.execSQL("INSERT INTO " + DB_TABLE + " (" + COL_ISO_FROM + ", " + COL_ISO_TO + ", " + COL_ID_INSTRUMENT + ", " + COL_RATE + ", " + COL_TIMESTAMP + ", " + COL_LAST_UPDDATED + ") VALUES ('CHF', 'GBP', 9352424, 0.6891, '20.03.2012 11:20:06', '" + never + "')");
        // After this last insert, every pair the update code may address already has a row.
        db.execSQL("INSERT INTO " + DB_TABLE + " (" + COL_ISO_FROM + ", " + COL_ISO_TO + ", " + COL_ID_INSTRUMENT + ", " + COL_RATE + ", " + COL_TIMESTAMP + ", " + COL_LAST_UPDDATED + ") VALUES ('GBP', 'CHF', 9348824, 1.4512, '20.03.2012 11:20:06', '" + never + "')");


    }

}
