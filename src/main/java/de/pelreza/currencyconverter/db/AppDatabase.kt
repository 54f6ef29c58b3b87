/*
 * Room database that exposes the favorite store and the rate store to the rest of the app.
 */
package de.pelreza.currencyconverter.db

import androidx.room.RoomDatabase
import app.data.store.FavoriteStore
import app.data.store.RateStore

abstract class AppDatabase : RoomDatabase() {
    abstract fun favoriteStore(): FavoriteStore
    abstract fun rateStore(): RateStore
}
