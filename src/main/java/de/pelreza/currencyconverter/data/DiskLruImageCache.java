/*
 * Stores each bitmap as its key plus .png in a cache subfolder, and uses file modification times
 * as the recency order. get touches each file it reads successfully, and put writes the file and
 * then trims the folder.
 */
package de.pelreza.currencyconverter.data;

import android.content.Context;
import android.graphics.Bitmap;

import de.pelreza.currencyconverter.util.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Bitmaps kept as PNG files in the app's cache folder, one file per key. Past MAX_SIZE bytes the
 * least recently used files are deleted.
 */
public class DiskLruImageCache {

	private static final long MAX_SIZE = 10L * 1024L * 1024L;

	private final File dir;

	public DiskLruImageCache(Context context) {
		dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
	}

	public boolean containsKey(String key) {
		return file(key).exists();
	}

	public void put(String key, Bitmap bitmap) {
		Utils.saveBitmapToDisk(bitmap, file(key));
		trim();
	}

	public Bitmap get(String key) {
		File file = file(key);
		Bitmap bitmap = Utils.loadBitmapFromDisk(file);
		if (bitmap != null) {
			// Only a successful read counts as a use, so a failed load does not make the file look
			// recent.
			file.setLastModified(System.currentTimeMillis());
		}
		return bitmap;
	}

	public void clearCache() {
		for (File file : files()) {
			file.delete();
		}
	}

	private File file(String key) {
		return new File(dir, key + ".png");
	}

	private File[] files() {
		File[] files = dir.listFiles();
		// listFiles gives null when the folder is missing or unreadable; returning an empty array
		// spares every caller a null check.
		return files != null ? files : new File[0];
	}

	private void trim() {
		File[] files = files();
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		long size = 0;
		for (File file : files) {
			// The total also counts the files already deleted, so once it passes 10 MiB, this file
			// and every older one are removed.
			size += file.length();
			if (size > MAX_SIZE) {
				file.delete();
			}
		}
	}
}
