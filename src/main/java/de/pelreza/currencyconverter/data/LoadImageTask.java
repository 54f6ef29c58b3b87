package de.pelreza.currencyconverter.data;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * This {@link DownloadImageTask} subclass extends the {@link DownloadImageTask} functionality by adding {@link Bitmap}s to the
 * {@link ImageCache} after they were queried. If a download url already exists as a key in the {@link ImageCache}, the
 * {@link Bitmap} with this key is returned.
 * 
 * Note: onPostExecute must be overridden by subclasses.
 */
abstract public class LoadImageTask extends DownloadImageTask {

	private volatile ImageCache bitmapCache;

	private boolean bypassCache = false;

	public LoadImageTask(ImageCache bitmapCache) {
		this.bitmapCache = bitmapCache;
	}

	@Override
	protected Bitmap[] doInBackground(String... downloadUrls) {
		// prepare require download urls
		if (downloadUrls == null || downloadUrls.length == 0) {
			// sanity check
			return null;
		}

		// Maps each original position to its URL. Appending with rising i keeps keys sorted, so
		// keyAt(i) and valueAt(i) line up with the i-th downloaded bitmap.
		SparseArray<String> needToDownloadUrls = new SparseArray<String>();
		Bitmap[] bmps = new Bitmap[downloadUrls.length];
		for (int i = 0; i < downloadUrls.length; i++) {
			// cancel load
			if (isCancelled()) {
				return null;
			}

			Bitmap bmp = null;
			String downloadUrl = downloadUrls[i];
			if (!bypassCache && bitmapCache != null) {
				// This lookup also updates isMemCached and isDiskCached on the shared cache.
				bmp = bitmapCache.getBitmapFromCache(downloadUrl);
			}
			if (bmp != null) {
				// from cache
				bmps[i] = bmp;
			} else {
				needToDownloadUrls.append(i, downloadUrl);
			}
		}

		// get download urls for download
		if (needToDownloadUrls.size() > 0) {
			String[] downloadUrls_strArray = new String[needToDownloadUrls.size()];
			for (int i = 0; i < needToDownloadUrls.size(); i++) {
				downloadUrls_strArray[i] = needToDownloadUrls.valueAt(i);
			}

			// load
			Bitmap[] downloadedBmps = super.doInBackground(downloadUrls_strArray);
			// Null here means the base task was cancelled; only the cache hits are then returned.
			if (downloadedBmps != null) {
				for (int i = 0; i < downloadedBmps.length; i++) {
					// cancel load
					if (isCancelled()) {
						return null;
					}

					// cache after download
					if (bitmapCache != null) {
						// Null bitmaps are skipped by addBitmapToCache, so failed URLs are fetched
						// again next time.
						bitmapCache.addBitmapToCache(downloadUrls_strArray[i], downloadedBmps[i]);
					}
				}

				// add bitmaps from downloadedBmps to whole Bitmap-array in the right order
				for (int i = 0; i < downloadedBmps.length; i++) {
					int arrayPos = needToDownloadUrls.keyAt(i);
					bmps[arrayPos] = downloadedBmps[i];
				}
			}

			return bmps;
		} else {
			return bmps;
		}
	}

	@Override
	protected abstract void onPostExecute(Bitmap[] result);
}
