/*
 * Stores currency rates in a Room table named rate with seven columns, implementing RateStore's
 * abstract reads and writes. Each LocalRate maps field for field onto a row, and its two Date
 * fields pass through DateConverters as nullable longs on the way in and out. Reads compile a
 * pooled query per call and return plain values. Inserts and updates use adapters compiled once in
 * the constructor, each call wrapped in its own transaction. The inherited saveRates sends a rate
 * with a non-zero id to updateRates and one with id 0 to insertRates, so the insert SQL's handling
 * of id 0 and the update's match on id keep that split working.
 */
package app.data.store;

import app.rates.LocalRate;

import converters.DateConverters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class RoomRateStore extends RateStore {
    private final RoomDatabase database;

    /**
     * Shared by every insertRates call; its bind fills seven placeholders from one LocalRate.
     */
    private final EntityInsertionAdapter insertAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public RoomRateStore(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) gives the id column NULL when the bound id is 0, the value
                // saveRates treats as a new rate, and passes any other id through unchanged, so an
                // id of 7 is written as 7.
                return "INSERT OR ABORT INTO `rate` (`id`,`iso_currency_from`,`iso_currency_to`,`price`,`rate_datetime`,`rate_refreshed_at`,`id_instrument`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                             final Object item) {
                final LocalRate entity = (LocalRate) item;
                // Bind indexes 1 to 7 follow the column order in createQuery, so changing either means
                // changing the other.
                statement.bindLong(1, entity.getId());
                if (entity.getIsoCurrencyFrom() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getIsoCurrencyFrom());
                }
                if (entity.getIsoCurrencyTo() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getIsoCurrencyTo());
                }
                // Price is bound as a primitive double, so it has no null branch, unlike the text
                // and date columns around it.
                statement.bindDouble(4, entity.getPrice());
                // A null result from toTimestamp is bound as SQL NULL; otherwise the long goes
                // into rate_datetime. rate_refreshed_at in placeholder 6 follows the same rule.
                final Long _tmp = DateConverters.toTimestamp(entity.getRateDatetime());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
                final Long _tmp_1 = DateConverters.toTimestamp(entity.getRateRefreshedAt());
                if (_tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp_1);
                }
                if (entity.getIdInstrument() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getIdInstrument());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `rate` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                             final Object item) {
                final LocalRate entity = (LocalRate) item;
                statement.bindLong(1, entity.getId());
            }
        };
        // Shared by every updateRates call; the row is located by id and all seven columns are
        // rewritten.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // id is set to the same value it is matched on, so the key never changes. A rate
                // whose id matches no row changes nothing and raises no error, and the
                // affected-row count is not returned to the caller.
                return "UPDATE OR ABORT `rate` SET `id` = ?,`iso_currency_from` = ?,`iso_currency_to` = ?,`price` = ?,`rate_datetime` = ?,`rate_refreshed_at` = ?,`id_instrument` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                             final Object item) {
                final LocalRate entity = (LocalRate) item;
                statement.bindLong(1, entity.getId());
                if (entity.getIsoCurrencyFrom() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getIsoCurrencyFrom());
                }
                if (entity.getIsoCurrencyTo() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getIsoCurrencyTo());
                }
                statement.bindDouble(4, entity.getPrice());
                final Long _tmp = DateConverters.toTimestamp(entity.getRateDatetime());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
                final Long _tmp_1 = DateConverters.toTimestamp(entity.getRateRefreshedAt());
                if (_tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp_1);
                }
                if (entity.getIdInstrument() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getIdInstrument());
                }
                // Placeholder 8 is the WHERE key and comes from the same getId as placeholder 1,
                // so a rate with id 12 rewrites row 12 in place.
                statement.bindLong(8, entity.getId());
            }
        };
    }

    /**
     * Tells Room no converters are registered; DateConverters is called directly in the bind and
     * read code instead.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<LocalRate> getRates() {
        // The query takes no bind arguments, and it is released in finally together with the
        // cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM rate", 0);
        this.database.assertNotSuspendingTransaction();
        // Runs on the calling thread and returns a snapshot list; later changes to the table do
        // not reach the returned list.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name once per query, so the read code does not
            // depend on the table's column order.
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfIsoCurrencyFrom = CursorUtil.getColumnIndex(_cursor, "iso_currency_from");
            final int _cursorIndexOfIsoCurrencyTo = CursorUtil.getColumnIndex(_cursor, "iso_currency_to");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndex(_cursor, "price");
            final int _cursorIndexOfRateDatetime = CursorUtil.getColumnIndex(_cursor, "rate_datetime");
            final int _cursorIndexOfRateRefreshedAt = CursorUtil.getColumnIndex(_cursor, "rate_refreshed_at");
            final int _cursorIndexOfIdInstrument = CursorUtil.getColumnIndex(_cursor, "id_instrument");
            final List<LocalRate> _result = new ArrayList<LocalRate>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LocalRate _item;
                final long _tmpId;
                // id is read without a NULL check, because LocalRate takes it as a primitive long.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpIsoCurrencyFrom;
                if (_cursor.isNull(_cursorIndexOfIsoCurrencyFrom)) {
                    _tmpIsoCurrencyFrom = null;
                } else {
                    _tmpIsoCurrencyFrom = _cursor.getString(_cursorIndexOfIsoCurrencyFrom);
                }
                final String _tmpIsoCurrencyTo;
                if (_cursor.isNull(_cursorIndexOfIsoCurrencyTo)) {
                    _tmpIsoCurrencyTo = null;
                } else {
                    _tmpIsoCurrencyTo = _cursor.getString(_cursorIndexOfIsoCurrencyTo);
                }
                final double _tmpPrice;
                // Read with no null check, like the primitive bindDouble on the write side.
                _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                final Date _tmpRateDatetime;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfRateDatetime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfRateDatetime);
                }
                // toDate receives the nullable Long as it is, so a NULL rate_datetime reaches
                // LocalRate as whatever toDate returns for null. rate_refreshed_at is read the
                // same way below.
                _tmpRateDatetime = DateConverters.toDate(_tmp);
                final Date _tmpRateRefreshedAt;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfRateRefreshedAt)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfRateRefreshedAt);
                }
                _tmpRateRefreshedAt = DateConverters.toDate(_tmp_1);
                final String _tmpIdInstrument;
                if (_cursor.isNull(_cursorIndexOfIdInstrument)) {
                    _tmpIdInstrument = null;
                } else {
                    _tmpIdInstrument = _cursor.getString(_cursorIndexOfIdInstrument);
                }
                // The argument order must match LocalRate's constructor: id, from, to, price, rate
                // datetime, refreshed at, instrument.
                _item = new LocalRate(_tmpId,_tmpIsoCurrencyFrom,_tmpIsoCurrencyTo,_tmpPrice,_tmpRateDatetime,_tmpRateRefreshedAt,_tmpIdInstrument);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LocalRate findRate(final String isoCurrencyFrom, final String isoCurrencyTo) {
        // Two placeholders, from-currency then to-currency. A null argument binds NULL, and
        // iso_currency_from = NULL is never true, so a null in either argument always makes
        // findRate return null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM rate WHERE iso_currency_from = ? AND iso_currency_to = ?", 2);
        if (isoCurrencyFrom == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, isoCurrencyFrom);
        }
        if (isoCurrencyTo == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, isoCurrencyTo);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfIsoCurrencyFrom = CursorUtil.getColumnIndex(_cursor, "iso_currency_from");
            final int _cursorIndexOfIsoCurrencyTo = CursorUtil.getColumnIndex(_cursor, "iso_currency_to");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndex(_cursor, "price");
            final int _cursorIndexOfRateDatetime = CursorUtil.getColumnIndex(_cursor, "rate_datetime");
            final int _cursorIndexOfRateRefreshedAt = CursorUtil.getColumnIndex(_cursor, "rate_refreshed_at");
            final int _cursorIndexOfIdInstrument = CursorUtil.getColumnIndex(_cursor, "id_instrument");
            final LocalRate _result;
            // If several rows share the same pair, only the first is read; an empty cursor returns
            // null.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpIsoCurrencyFrom;
                if (_cursor.isNull(_cursorIndexOfIsoCurrencyFrom)) {
                    _tmpIsoCurrencyFrom = null;
                } else {
                    _tmpIsoCurrencyFrom = _cursor.getString(_cursorIndexOfIsoCurrencyFrom);
                }
                final String _tmpIsoCurrencyTo;
                if (_cursor.isNull(_cursorIndexOfIsoCurrencyTo)) {
                    _tmpIsoCurrencyTo = null;
                } else {
                    _tmpIsoCurrencyTo = _cursor.getString(_cursorIndexOfIsoCurrencyTo);
                }
                final double _tmpPrice;
                _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                final Date _tmpRateDatetime;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfRateDatetime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfRateDatetime);
                }
                _tmpRateDatetime = DateConverters.toDate(_tmp);
                final Date _tmpRateRefreshedAt;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfRateRefreshedAt)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfRateRefreshedAt);
                }
                _tmpRateRefreshedAt = DateConverters.toDate(_tmp_1);
                final String _tmpIdInstrument;
                if (_cursor.isNull(_cursorIndexOfIdInstrument)) {
                    _tmpIdInstrument = null;
                } else {
                    _tmpIdInstrument = _cursor.getString(_cursorIndexOfIdInstrument);
                }
                _result = new LocalRate(_tmpId,_tmpIsoCurrencyFrom,_tmpIsoCurrencyTo,_tmpPrice,_tmpRateDatetime,_tmpRateRefreshedAt,_tmpIdInstrument);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertRates(final List<LocalRate> rates) {
        this.database.assertNotSuspendingTransaction();
        // One transaction covers the whole list, so if the third of five rates fails, the first
        // two are rolled back as well.
        this.database.beginTransaction();
        try {
            // The whole list goes through one insert. setTransactionSuccessful is skipped if any
            // insert throws, while endTransaction in finally always runs.
            this.insertAdapter.insert(rates);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateRates(final List<LocalRate> rates) {
        this.database.assertNotSuspendingTransaction();
        // saveRates passes one-element lists, so each rate it saves gets a transaction of its own
        // here.
        this.database.beginTransaction();
        try {
            this.updateAdapter.handleMultiple(rates);
            // setTransactionSuccessful is reached only when handleMultiple returns normally.
            // endTransaction runs in finally either way.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
