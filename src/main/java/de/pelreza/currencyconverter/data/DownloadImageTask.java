package de.pelreza.currencyconverter.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This abstract {@link AsyncTask} downloads images from internet using {@link URL} and returns
 * them in their {@link Bitmap} representation in the same order as they were queried.
 * 
 * Note: onPostExecute must be overridden by subclasses.
 */
public abstract class DownloadImageTask extends AsyncTask<String, Integer, Bitmap[]> {

	public DownloadImageTask() {
	}

	@Override
	protected Bitmap[] doInBackground(String... downloadUrls) {
		if (downloadUrls == null || downloadUrls.length == 0) {
			// at least one download url must be specified
			return null;
		}

		// The result has one slot per input URL, so index i always belongs to downloadUrls[i]. A
		// slot stays null when the URL is malformed, the read fails or the data can't be decoded
		// as an image.
		Bitmap[] bitmaps = new Bitmap[downloadUrls.length];
		for (int i = 0; i < downloadUrls.length; i++) {
			// cancel download
			if (isCancelled()) {
				// Cancellation is checked only between URLs, so a running download finishes first;
				// results gathered so far are then dropped.
				return null;
			}

			URL url = null;
			String downloadUrl = downloadUrls[i];
			InputStream is = null;
			try {
				url = new URL(downloadUrl);
				is = url.openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				bitmaps[i] = bitmap;
				
			} catch (MalformedURLException mue) {
				bitmaps[i] = null;
				mue.printStackTrace();
			} catch (IOException ioe) {
				bitmaps[i] = null;
				ioe.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				}
			}
		}

		return bitmaps;
	}

	@Override
	abstract protected void onPostExecute(Bitmap[] result);
	
}
