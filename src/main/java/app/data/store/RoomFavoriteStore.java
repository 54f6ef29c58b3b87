/*
 * Persists favorites in a Room table named favorite that has a single id column, and implements
 * the abstract FavoriteStore operations with hand-written SQL. Writes go through statements
 * compiled once in the constructor, and each write runs inside its own transaction. Reads compile
 * a pooled query on every call. findFavorite answers at once on the calling thread, while
 * getFavorites returns LiveData that Room's invalidation tracker re-queries whenever the favorite
 * table changes. The inherited toggleFavorite calls findFavorite and then deleteFavorite or
 * insertFavorite as separate calls, not as one transaction.
 */
package app.data.store;

import entity.Favorite;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class RoomFavoriteStore extends FavoriteStore {
    private final RoomDatabase database;

    /**
     * Built once and shared by every insertFavorite call; its bind puts the Favorite's id into the
     * single placeholder, or SQL NULL when the id is null.
     */
    private final EntityInsertionAdapter insertAdapter;

    /**
     * Reusable DELETE statement: acquire hands out the shared compiled statement, and release must
     * follow so later calls can use it again.
     */
    private final SharedSQLiteStatement deleteAdapter;

    public RoomFavoriteStore(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // With OR ABORT, a row that breaks a table constraint makes the statement fail and
                // insert throw, so the surrounding transaction is never marked successful and
                // rolls back.
                return "INSERT OR ABORT INTO `favorite` (`id`) VALUES (?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                             final Object item) {
                final Favorite entity = (Favorite) item;
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM favorite WHERE id = ?";
            }
        };
    }

    /**
     * Tells Room that this store needs no type converters.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertFavorite(final Favorite favorite) {
        // Room's guard, which throws if this is called from inside a suspending transaction, runs
        // before this blocking write starts.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(favorite);
            // setTransactionSuccessful is reached only if the insert did not throw. endTransaction in
            // finally runs either way.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteFavorite(final String id) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteAdapter.acquire();
        // A null id binds SQL NULL, and because id = NULL is never true in SQL, deleting with a
        // null id removes no row.
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement is handed back only after the transaction has ended, and this also
            // happens when executeUpdateDelete threw.
            this.deleteAdapter.release(_stmt);
        }
    }

    @Override
    public LiveData getFavorites() {
        // The pooled query must live as long as the Callable, because call() runs it again on
        // every table change, so it is released in finalize rather than after the first read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM favorite", 0);
        // Observes only the favorite table: each change while the LiveData is active runs call()
        // again and delivers a new list. The false argument means the read is not wrapped in a
        // transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"favorite"}, false, new Callable<List<Favorite>>() {

            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
                    // Sized to the row count up front; an empty table gives an empty list, never
                    // null.
                    final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Favorite _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        _item = new Favorite(_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Favorite findFavorite(final String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM favorite WHERE id = ?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final Favorite _result;
            // Only the first matching row is read. No match returns null, and so does a null id,
            // because it can equal no stored value.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _result = new Favorite(_tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
