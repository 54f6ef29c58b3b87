/*
 * Caches bitmaps by download URL at two levels: an in-memory LruCache in front of a
 * DiskLruImageCache, both built by init from the constructor. getBitmapFromCache tries memory
 * first, then disk, and copies a disk hit into memory so the next lookup is served from memory.
 * addBitmapToCache writes to both levels. The isMemCached and isDiskCached flags describe only the
 * latest getBitmapFromCache call, so read them right after it and on the same thread.
 */
package de.pelreza.currencyconverter.data;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import de.pelreza.currencyconverter.util.Utils;

public class ImageCache {

	private DiskLruImageCache diskCache;
	private LruCache<String, Bitmap> memoryCache;

	private boolean isMemCached = false;
	private boolean isDiskCached = false;
	
	private static final int ALLOWED_KEY_LENGTH = 64;

	public ImageCache(Context context) {
		init(context);
	}

	public void addBitmapToCache(String downloadUrl, Bitmap bitmap) {
		if (bitmap != null) {
			// add to memory cache
			addBitmapToMemCache(downloadUrl, bitmap);

			// add to disk cache
			addBitmapToDiskCache(downloadUrl, bitmap);
		}
	}

	public Bitmap getBitmapFromCache(String downloadUrl) {
		// The flags are reset on every lookup, so a miss reports false for both levels.
		isMemCached = false;
		isDiskCached = false;
		
		Bitmap bitmap = getBitmapFromMemCache(downloadUrl);
		if (bitmap != null) {
			isMemCached = true;
		} else {
			bitmap = getBitmapFromDiskCache(downloadUrl);
			if (bitmap != null) {
				isDiskCached = true;
				addBitmapToMemCache(downloadUrl, bitmap);
			} else {
				bitmap = null;
			}
		}

		return bitmap;
	}
	
	public boolean isMemCached() {
		return isMemCached;
	}
	
	public boolean isDiskCached() {
		return isDiskCached;
	}
	
	public void clearCache() {
		memoryCache.evictAll();
		diskCache.clearCache();
	}

	private void addBitmapToMemCache(String downloadUrl, Bitmap bitmap) {
		if (downloadUrl == null) {
			Log.e(Utils.getLogTag(this, "addBitmapToMemCache"), "downloadUrl is null!");
		} else {
			String key = generateKey(downloadUrl);
			// If an entry already exists under this key it is kept, not replaced.
			if (getBitmapFromMemCache(downloadUrl) == null) {
				memoryCache.put(key, bitmap);
			}
		}
	}

	private void addBitmapToDiskCache(String downloadUrl, Bitmap bitmap) {
		if (downloadUrl == null) {
			Log.e(Utils.getLogTag(this, "addBitmapToDiskCache"), "downloadUrl is null!");
		} else {
			String key = generateKey(downloadUrl);
			if (!diskCache.containsKey(key)) {
				diskCache.put(key, bitmap);
			}
		}
	}

	private Bitmap getBitmapFromMemCache(String downloadUrl) {
		Bitmap result = null;
		if (downloadUrl == null) {
			Log.e(Utils.getLogTag(this, "getBitmapFromMemCache"), "downloadUrl is null!");
		} else {
			String key = generateKey(downloadUrl);
			if (memoryCache != null) {
				result = memoryCache.get(key);
			}
		}

		return result;
	}

	private Bitmap getBitmapFromDiskCache(String downloadUrl) {
		Bitmap result = null;
		if (downloadUrl == null) {
			Log.e(Utils.getLogTag(this, "getBitmapFromDiskCache"), "downloadUrl is null!");
		} else {
			String key = generateKey(downloadUrl);
			if (diskCache != null) {
				result = diskCache.get(key);
			}
		}

		return result;
	}
	private String generateKey(String downloadUrl) {
		// The key is the URL's decimal hashCode with the minus sign turned into an underscore,
		// e.g. hashCode -12345 gives "_12345". It is at most 11 characters, well below
		// ALLOWED_KEY_LENGTH.
		String result = String.valueOf(downloadUrl.hashCode()).replace('-', '_');
		assert(result.length() < ALLOWED_KEY_LENGTH);
		return result;
	}

	private void init(Context context) {
		int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// use an eighth of the memory class (in bytes) for the memory cache
		int cacheSize = 1024 * 1024 * memClass / 8;
		
		// With a memory class of 32 MB the limit is 1024 * 1024 * 32 / 8 = 4194304 bytes, which is
		// 4 MB of bitmaps.
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Entries are weighed in bytes (row stride times height), so the limit is a byte
				// budget, not a count of entries.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}

		};

		diskCache = new DiskLruImageCache(context);
	}

}
