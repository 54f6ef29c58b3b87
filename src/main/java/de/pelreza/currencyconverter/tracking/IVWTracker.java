package de.pelreza.currencyconverter.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import de.pelreza.currencyconverter.resource.Constants;
import de.pelreza.currencyconverter.tracking.IVWHelper.Content;
import de.pelreza.currencyconverter.tracking.IVWHelper.Format;
import de.pelreza.currencyconverter.tracking.IVWHelper.Homepage;
import de.infonline.lib.IOLEventType;
import de.infonline.lib.IOLSession;

/**
 * Diese Klasse stellt eine Hilfe bereit um IVW Tracking zu initialisieren.
 * 
 */
public class IVWTracker {

	private volatile static boolean enabled = false;

	private IVWTracker() {
		// keine instantiierung der Klasse gedacht
	}

	public static void init(Context context) {
		// prefs laden
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// A missing preference counts as enabled, so tracking is on unless the user switched it
		// off.
		enabled = prefs.getBoolean(Constants.PREF_KEY_SZM_ENABLED, true);

		// SZM initialisieren, der SZM-Key muss immer angegeben werden, auch wenn das Tracking erst
		// später eingeschaltet wird
		IOLSession.initIOLSession(context, "YOUR_IOL_OFFER_ID", false);

		if (enabled) {
			// SZM-Session starten
			IOLSession.startSession();
		}
	}

	public static void setTracking(Context context, boolean active) {
		if (context != null) {
			// prefs laden und lesen
			final Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

			// gewählte Einstellung in Prefs schreiben
			editor.putBoolean(Constants.PREF_KEY_SZM_ENABLED, active);
			// commit() writes synchronously on the calling thread, before the session is started
			// or ended.
			editor.commit();
		}

		// Applied even when context is null. In that case only the in-process flag and session
		// change, and the stored preference stays as it was.
		enabled = active;

		if (enabled) {
			IOLSession.startSession();
		} else {
			IOLSession.terminateSession();
		}
	}

	public static IVWHelper track(IOLEventType iolEventType, Format format, Homepage homepage, Content content, String comment) {
		IVWHelper ivw = new IVWHelper();
		ivw.setEventType(iolEventType);
		ivw.setFormat(format);
		ivw.setHomepage(homepage);
		ivw.setContent(content);
		ivw.setComment(comment);

		ivw.trackPI();

		return ivw;
	}

	/**
	 * Shortcut for a ViewAppeared event with IMAGE_TEXT format and no comment.
	 */
	public static IVWHelper track(Homepage homepage, Content content) {
		return IVWTracker.track(IOLEventType.ViewAppeared, Format.IMAGE_TEXT, homepage, content, null);
	}
}
