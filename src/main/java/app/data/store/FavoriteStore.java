package app.data.store;

import entity.Favorite;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Abstract favorite store.
 */
public abstract class FavoriteStore {

    /**
     * Get favorites.
     */
    public abstract LiveData<List<Favorite>> getFavorites();

    /**
     * Find favorite.
     */
    public abstract Favorite findFavorite(String id);

    /**
     * Insert favorite.
     */
    public abstract void insertFavorite(Favorite favorite);

    /**
     * Delete favorite.
     */
    public abstract void deleteFavorite(String id);

    /**
     * Toggle favorite.
     */
    public final void toggleFavorite(String id) {

        // Если есть избранное, то удаляем его
        if (findFavorite(id) != null)
            deleteFavorite(id);

            // Если нет, то добавляем новое избранное
        else
            insertFavorite(new Favorite(id));
    }
}
