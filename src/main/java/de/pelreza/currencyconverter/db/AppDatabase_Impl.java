package de.pelreza.currencyconverter.db;

import U.g_2;
import U.h_2;

import androidx.room.i_2;
import androidx.room.o_2;
import androidx.room.s_2;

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

/**
 * Stores are created lazily and at most once per database instance.
 */
public final class AppDatabase_Impl extends AppDatabase {
	/**
	 * Volatile so the unlocked read in the accessors sees a fully constructed store.
	 */
	private volatile RateStore rateDao;

	private volatile FavoriteStore favoriteDao;

	@Override
	public FavoriteStore currencyDao() {
		// Fast path without locking; the second null check inside the lock stops two threads from
		// each creating a store.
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
	public RateStore chartDao() {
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
	protected o_2 g() {
		final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
		HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
		// No shadow tables or views; both table names must be listed here.
		return new o_2(this, _shadowTablesMap, _viewTables, "rate","favorite");
	}

	@Override
	protected h_2 h(i_2 config) {
		final s_2 _openCallback = new s_2(config, new s_2.a_2(1) {
			@Override
			public void a(g_2 db) {
				db.v("CREATE TABLE IF NOT EXISTS `rate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `iso_currency_from` TEXT NOT NULL, `iso_currency_to` TEXT NOT NULL, `price` REAL NOT NULL, `rate_datetime` INTEGER, `rate_refreshed_at` INTEGER, `id_instrument` TEXT)");
				// At most one row per currency pair; a second row with the same from/to pair
				// violates this index.
				db.v("CREATE UNIQUE INDEX IF NOT EXISTS `unique_rate` ON `rate` (`iso_currency_from`, `iso_currency_to`)");
				db.v("CREATE TABLE IF NOT EXISTS `favorite` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
				db.v("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// This hash is the same string as the first one passed to the callback constructor
				// below; the two must stay equal.
				db.v("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a12728acc40496be18a9b5c46e2eb62c')");
			}

			@Override
			public void b(g_2 db) {
				// Destructive: both tables and their data are dropped before the callbacks are
				// notified.
				db.v("DROP TABLE IF EXISTS `rate`");
				db.v("DROP TABLE IF EXISTS `favorite`");
				if (AppDatabase_Impl.this.h != null) {
					int _size = AppDatabase_Impl.this.h.size();
					for (int _i = 0; _i < _size; _i++) {
						AppDatabase_Impl.this.h.get(_i).b(db);
					}
				}
			}

			@Override
			protected void c(g_2 db) {
				if (AppDatabase_Impl.this.h != null) {
					int _size = AppDatabase_Impl.this.h.size();
					for (int _i = 0; _i < _size; _i++) {
						AppDatabase_Impl.this.h.get(_i).a(db);
					}
				}
			}

			@Override
			public void d(g_2 db) {
				AppDatabase_Impl.this.a = db;
				AppDatabase_Impl.this.v(db);
				if (AppDatabase_Impl.this.h != null) {
					int _size = AppDatabase_Impl.this.h.size();
					for (int _i = 0; _i < _size; _i++) {
						AppDatabase_Impl.this.h.get(_i).c(db);
					}
				}
			}

			@Override
			public void e(g_2 db) {
			}

			@Override
			public void f(g_2 db) {
				S.c_2.a(db);
			}

			// Compares the expected table layout with the one found in the database.
			@Override
			protected s_2.b_2 g(g_2 db) {
				// These column entries must mirror the CREATE TABLE statement above. Any
				// difference in type, nullability or key makes the check fail with an
				// Expected/Found message.
				final HashMap<String, S.g_2.a_2> _columnsRate = new HashMap<String, S.g_2.a_2>(7);
				_columnsRate.put("id", new S.g_2.a_2("id", "INTEGER", true, 1, null, 1));
				_columnsRate.put("iso_currency_from", new S.g_2.a_2("iso_currency_from", "TEXT", true, 0, null, 1));
				_columnsRate.put("iso_currency_to", new S.g_2.a_2("iso_currency_to", "TEXT", true, 0, null, 1));
				_columnsRate.put("price", new S.g_2.a_2("price", "REAL", true, 0, null, 1));
				_columnsRate.put("rate_datetime", new S.g_2.a_2("rate_datetime", "INTEGER", false, 0, null, 1));
				_columnsRate.put("rate_refreshed_at", new S.g_2.a_2("rate_refreshed_at", "INTEGER", false, 0, null, 1));
				_columnsRate.put("id_instrument", new S.g_2.a_2("id_instrument", "TEXT", false, 0, null, 1));
				final HashSet _foreignKeysRate = new HashSet(0);
				final HashSet<S.g_2.d_2> _indicesRate = new HashSet<S.g_2.d_2>(1);
				_indicesRate.add(new S.g_2.d_2("unique_rate", true, Arrays.asList("iso_currency_from", "iso_currency_to"), Arrays.asList("ASC", "ASC")));
				final S.g_2 _infoRate = new S.g_2("rate", _columnsRate, _foreignKeysRate, _indicesRate);
				final S.g_2 _existingRate = S.g_2.a(db, "rate");
				// Returns on the first mismatching table, so favorite is not checked when rate
				// already differs.
				if (! _infoRate.equals(_existingRate)) {
					return new s_2.b_2(false, "rate(de.pelreza.currencyconverter.db.model.LocalRate).\n"
							+ " Expected:\n" + _infoRate + "\n"
							+ " Found:\n" + _existingRate);
				}
				final HashMap<String, S.g_2.a_2> _columnsFavorite = new HashMap<String, S.g_2.a_2>(1);
				_columnsFavorite.put("id", new S.g_2.a_2("id", "TEXT", true, 1, null, 1));
				final HashSet _foreignKeysFavorite = new HashSet(0);
				final HashSet<S.g_2.d_2> _indicesFavorite = new HashSet<S.g_2.d_2>(0);
				final S.g_2 _infoFavorite = new S.g_2("favorite", _columnsFavorite, _foreignKeysFavorite, _indicesFavorite);
				final S.g_2 _existingFavorite = S.g_2.a(db, "favorite");
				if (! _infoFavorite.equals(_existingFavorite)) {
					return new s_2.b_2(false, "favorite(de.pelreza.currencyconverter.db.model.LocalFavorite).\n"
							+ " Expected:\n" + _infoFavorite + "\n"
							+ " Found:\n" + _existingFavorite);
				}
				// Reached only when both tables match.
				return new s_2.b_2(true, null);
			}
		}, "a12728acc40496be18a9b5c46e2eb62c", "21997edd7dff54d8cd1e9d31d50595e8");
		final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.b)
				.c(config.c)
				.b(_openCallback)
				.a();
		final h_2 _helper = config.a.a(_sqliteConfig);
		return _helper;
	}

	@Override
	public List<R.a_2> j(Map autoMigrationSpecs) {
		// No automatic migrations are declared, so this list and the set below are empty.
		return Arrays.asList();
	}

	@Override
	public Set o() {
		final HashSet<Class<?>> _autoMigrationSpecsSet = new HashSet<>();
		return _autoMigrationSpecsSet;
	}

	@Override
	protected Map<Class<?>, List<Class<?>>> p() {
		final HashMap<Class<?>, List<Class<?>>> _daosMap = new HashMap<Class<?>, List<Class<?>>>();
		_daosMap.put(RateStore.class, RoomRateStore.emptyList());
		_daosMap.put(FavoriteStore.class, RoomFavoriteStore.emptyList());
		return _daosMap;
	}
}
