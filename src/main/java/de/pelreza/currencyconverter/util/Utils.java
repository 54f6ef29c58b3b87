/*
 * Small platform helpers: reading and writing bitmaps as files, swapping one exact pixel colour,
 * density conversions, a connectivity check and log tags. Failures come back as null or are
 * logged, never thrown.
 */
package de.pelreza.currencyconverter.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Utils {

	private Utils() {
	}

	/**
	 * Null when the file is missing or holds no image.
	 */
	public static Bitmap loadBitmapFromDisk(String pathName) {
		// Directories and missing paths are turned away before decoding; decodeFile itself returns
		// null for data that is no image.
		return new File(pathName).isFile() ? BitmapFactory.decodeFile(pathName) : null;
	}

	public static Bitmap loadBitmapFromDisk(File file) {
		return loadBitmapFromDisk(file.getPath());
	}

	public static void saveBitmapToDisk(Bitmap bitmap, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality of 100 is ignored. The finally closes the stream
				// even when compressing throws.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Errors from opening, writing or closing are only logged, so the caller can't tell
			// whether the file was written.
			Log.w(getLogTag(Utils.class.getSimpleName(), "saveBitmapToDisk"), "Cannot write " + file, e);
		}
	}

	/**
	 * A mutable ARGB copy, so its pixels can be changed.
	 */
	public static Bitmap convertToMutable(Context context, Bitmap bitmap) {
		// The original stays as it was; replaceColor needs such a copy.
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	/**
	 * Every pixel of colour {@code from} becomes {@code to}; the bitmap must be mutable.
	 */
	public static void replaceColor(Bitmap bitmap, int from, int to) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			// The whole ARGB value must match, alpha included, so a half-transparent pixel of the
			// same hue stays.
			if (pixels[i] == from) {
				pixels[i] = to;
			}
		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}

	public static float getScreenDensityFactor(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int dipToPx(Resources resources, int dip) {
		// The cast truncates: 10 dip at density 1.5 gives 15 px, and 1 dip at 0.75 gives 0.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * The caller's class name (a String is taken as the name itself) and the method, e.g.
	 * "ImageCache#addBitmapToMemCache".
	 */
	public static String getLogTag(Object caller, String method) {
		return getLogTag(caller) + "#" + method;
	}

	public static String getLogTag(Object caller) {
		if (caller instanceof String) {
			return (String) caller;
		}
		// anonymous classes have no simple name
		String name = caller.getClass().getSimpleName();
		return name.length() > 0 ? name : caller.getClass().getName();
	}
}
