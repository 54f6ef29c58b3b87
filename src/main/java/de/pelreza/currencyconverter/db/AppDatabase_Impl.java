/*
 * Room-backed database with two tables, rate and favorite, at schema version 1. The store object
 * for each table is built lazily on first request and cached in a volatile field behind a lock.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates the schema
 * and forwards lifecycle events to registered callbacks. clearAllTables empties both tables inside
 * one transaction.
 */
package de.pelreza.currencyconverter.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.store.FavoriteStore;
import app.data.store.RateStore;
import app.data.store.RoomFavoriteStore;
import app.data.store.RoomRateStore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
	/**
	 * volatile makes a store written inside the lock visible to threads reading it on the unlocked
	 * fast path.
	 */
	private volatile RateStore rateDao;

	private volatile FavoriteStore favoriteDao;

	@Override
	public FavoriteStore favoriteStore() {
		// Double-checked locking: the unlocked read returns an existing store, and the second null
		// check inside the lock stops two racing threads from each building one.
		if (favoriteDao != null) {
			return favoriteDao;
		} else {
			synchronized(this) {
				if(favoriteDao == null) {
					favoriteDao = new RoomFavoriteStore(this);
				}
				return favoriteDao;
			}
		}
	}

	@Override
	public RateStore rateStore() {
		if (rateDao != null) {
			return rateDao;
		} else {
			synchronized(this) {
				if(rateDao == null) {
					rateDao = new RoomRateStore(this);
				}
				return rateDao;
			}
		}
	}

	@Override
	public void clearAllTables() {
		// Room's assertNotMainThread throws when this blocking delete is called on the main
		// thread.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// Both deletes share one transaction, so either both tables are emptied or neither is.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `rate`");
			_db.execSQL("DELETE FROM `favorite`");
			super.setTransactionSuccessful();
		} finally {
			// Runs in finally so the transaction always closes; if a delete threw,
			// setTransactionSuccessful was skipped and the deletes roll back.
			super.endTransaction();
		}
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
		HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
		// No shadow or view tables; only rate and favorite are tracked for change notifications.
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "rate","favorite");
	}

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
		// Delegate version 1 is the schema version, and the two strings after the delegate are
		// identity hashes Room compares with room_master_table on open.
		final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
			@Override
			public void createAllTables(SupportSQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS `rate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `iso_currency_from` TEXT NOT NULL, `iso_currency_to` TEXT NOT NULL, `price` REAL NOT NULL, `rate_datetime` INTEGER, `rate_refreshed_at` INTEGER, `id_instrument` TEXT)");
				// The unique index allows one rate row per ordered from/to pair, e.g. one EUR to
				// USD row, with USD to EUR as a separate pair.
				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `unique_rate` ON `rate` (`iso_currency_from`, `iso_currency_to`)");
				db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
				db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// Stores the same identity string passed to RoomOpenHelper below; the fixed id 42
				// with INSERT OR REPLACE keeps a single master row.
				db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a12728acc40496be18a9b5c46e2eb62c')");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase db) {
				db.execSQL("DROP TABLE IF EXISTS `rate`");
				db.execSQL("DROP TABLE IF EXISTS `favorite`");
				// Guarded because mCallbacks can be null; tables are already dropped when
				// callbacks hear of the destructive migration.
				if (AppDatabase_Impl.this.mCallbacks != null) {
					int _size = AppDatabase_Impl.this.mCallbacks.size();
					for (int _i = 0; _i < _size; _i++) {
						AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
					}
				}
			}

			@Override
			protected void onCreate(SupportSQLiteDatabase db) {
				if (AppDatabase_Impl.this.mCallbacks != null) {
					int _size = AppDatabase_Impl.this.mCallbacks.size();
					for (int _i = 0; _i < _size; _i++) {
						AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
					}
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase db) {
				// mDatabase is assigned before the invalidation tracker is initialized and before
				// callbacks run, so both see the open database.
				AppDatabase_Impl.this.mDatabase = db;
				AppDatabase_Impl.this.internalInitInvalidationTracker(db);
				if (AppDatabase_Impl.this.mCallbacks != null) {
					int _size = AppDatabase_Impl.this.mCallbacks.size();
					for (int _i = 0; _i < _size; _i++) {
						AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
					}
				}
			}

			@Override
			public void onPostMigrate(SupportSQLiteDatabase db) {
			}

			@Override
			public void onPreMigrate(SupportSQLiteDatabase db) {
				// Removes full-text-search sync triggers before migrating, though this schema
				// declares no FTS tables.
				DBUtil.dropFtsSyncTriggers(db);
			}

			// Compares the expected table layout with the one found in the database.
			@Override
			protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
				// Column arguments are name, type, not-null flag, primary-key position (0 if not
				// in the key), default value and creation source; e.g. id is not null at key
				// position 1, while rate_datetime is nullable.
				final HashMap<String, TableInfo.Column> _columnsRate = new HashMap<String, TableInfo.Column>(7);
				_columnsRate.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
				_columnsRate.put("iso_currency_from", new TableInfo.Column("iso_currency_from", "TEXT", true, 0, null, 1));
				_columnsRate.put("iso_currency_to", new TableInfo.Column("iso_currency_to", "TEXT", true, 0, null, 1));
				_columnsRate.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
				_columnsRate.put("rate_datetime", new TableInfo.Column("rate_datetime", "INTEGER", false, 0, null, 1));
				_columnsRate.put("rate_refreshed_at", new TableInfo.Column("rate_refreshed_at", "INTEGER", false, 0, null, 1));
				_columnsRate.put("id_instrument", new TableInfo.Column("id_instrument", "TEXT", false, 0, null, 1));
				final HashSet _foreignKeysRate = new HashSet(0);
				final HashSet<TableInfo.Index> _indicesRate = new HashSet<TableInfo.Index>(1);
				_indicesRate.add(new TableInfo.Index("unique_rate", true, Arrays.asList("iso_currency_from", "iso_currency_to"), Arrays.asList("ASC", "ASC")));
				final TableInfo _infoRate = new TableInfo("rate", _columnsRate, _foreignKeysRate, _indicesRate);
				// Reads the live table layout; any difference in columns, indices or foreign keys
				// makes equals false.
				final TableInfo _existingRate = TableInfo.read(db, "rate");
				if (! _infoRate.equals(_existingRate)) {
					// A false result makes Room refuse to open the database, reporting this
					// expected-versus-found text.
					return new RoomOpenHelper.ValidationResult(false, "rate(de.pelreza.currencyconverter.db.model.LocalRate).\n"
							+ " Expected:\n" + _infoRate + "\n"
							+ " Found:\n" + _existingRate);
				}
				final HashMap<String, TableInfo.Column> _columnsFavorite = new HashMap<String, TableInfo.Column>(1);
				_columnsFavorite.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
				final HashSet _foreignKeysFavorite = new HashSet(0);
				final HashSet<TableInfo.Index> _indicesFavorite = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoFavorite = new TableInfo("favorite", _columnsFavorite, _foreignKeysFavorite, _indicesFavorite);
				final TableInfo _existingFavorite = TableInfo.read(db, "favorite");
				if (! _infoFavorite.equals(_existingFavorite)) {
					return new RoomOpenHelper.ValidationResult(false, "favorite(de.pelreza.currencyconverter.db.model.LocalFavorite).\n"
							+ " Expected:\n" + _infoFavorite + "\n"
							+ " Found:\n" + _existingFavorite);
				}
				// Reached only when both tables match.
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "a12728acc40496be18a9b5c46e2eb62c", "21997edd7dff54d8cd1e9d31d50595e8");
		// Builds the SQLite configuration from the Room config's name and this callback, then the
		// configured factory creates the actual helper.
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
				.name(config.name)
				.callback(_openCallback)
				.build();
		final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	public List<Migration> getAutoMigrations(Map autoMigrationSpecs) {
		// No auto-migrations are declared.
		return Arrays.asList();
	}

	@Override
	public Set getRequiredAutoMigrationSpecs() {
		final HashSet<Class<?>> _autoMigrationSpecsSet = new HashSet<>();
		return _autoMigrationSpecsSet;
	}

	@Override
	protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		// Lists, for each store interface, the type converters its Room implementation requires.
		final HashMap<Class<?>, List<Class<?>>> _daosMap = new HashMap<Class<?>, List<Class<?>>>();
		_daosMap.put(RateStore.class, RoomRateStore.getRequiredConverters());
		_daosMap.put(FavoriteStore.class, RoomFavoriteStore.getRequiredConverters());
		return _daosMap;
	}
}
