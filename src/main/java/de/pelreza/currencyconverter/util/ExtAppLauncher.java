/*
 * Each launch first records the exit link, then looks for an installed activity by explicit
 * package and class and starts it. When none resolves, it hands off to Configuration.APP_STORE
 * with the referrer media. Because tracking runs before the check, a tap is counted whether the
 * app or the store opens.
 */
package de.pelreza.currencyconverter.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import de.pelreza.currencyconverter.resource.Configuration;
import de.pelreza.currencyconverter.resource.Constants;
import de.pelreza.currencyconverter.tracking.OmnitureTracker;

/**
 * Opens the partner apps (the F100 Boerse app, newer main activity first, and the FOL news app)
 * when they are installed, otherwise their page in the app store of this build. Each launch is
 * tracked as an exit link.
 */
public final class ExtAppLauncher {

	/** Where in this app the link to the F100 Boerse app was tapped; sent as the store referrer. */
	public enum F100ReferrerMedia {
		LOGO, QUOTE
	}

	/** Where in this app the link to the FOL app was tapped; sent as the store referrer. */
	public enum FOLReferrerMedia {
		FOL_TEASER
	}

	private ExtAppLauncher() {
	}

	/**
	 * @param idInstrument the instrument to open in the app, or null for its start page
	 * @param action the tracked link name
	 */
	public static void tryToStartF100BoerseAndTrack(Context context, F100ReferrerMedia media, String idInstrument, String action) {
		// Tracked under the older package name even when the newer app is the one started.
		OmnitureTracker.trackExitLink(Constants.F100_BOERSE_PACKAGE, action);
		// The newer activity is tried first, and the older package only when the newer one is not
		// installed.
		Intent intent = launchIntent(context, Constants.F100_BOERSE_NEW_PACKAGE, Constants.F100_BOERSE_NEW_CLASS);
		if (intent == null) {
			intent = launchIntent(context, Constants.F100_BOERSE_PACKAGE, Constants.F100_BOERSE_CLASS);
		}
		if (intent == null) {
			Configuration.APP_STORE.goToF100Boerse(context, media);
			return;
		}
		if (idInstrument != null) {
			intent.putExtra(Constants.ID_INSTRUMENT, idInstrument);
		}
		context.startActivity(intent);
	}

	public static void tryToStartFolAndTrack(Context context, FOLReferrerMedia media) {
		OmnitureTracker.trackExitLink(Constants.FOL_PACKAGE, media.name());
		Intent intent = launchIntent(context, Constants.FOL_PACKAGE, Constants.FOL_CLASS);
		if (intent == null) {
			Configuration.APP_STORE.goToFOL(context, media);
			return;
		}
		intent.putExtra(Constants.EXTRA_APP_START_TYPE, Constants.FOL_APP_START_TYPE);
		context.startActivity(intent);
	}

	/** An intent for the activity, or null when no installed app has it. */
	private static Intent launchIntent(Context context, String packageName, String className) {
		Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(packageName, className));
		// Needed because context may be a non-activity context, which can start activities only
		// into a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PackageManager pm = context.getPackageManager();
		// Checking here lets callers fall back to the store rather than hit
		// ActivityNotFoundException in startActivity.
		return pm.resolveActivity(intent, 0) != null ? intent : null;
	}
}
