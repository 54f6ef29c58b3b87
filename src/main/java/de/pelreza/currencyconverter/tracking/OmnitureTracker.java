/*
 * Sends page views and link events through CCApplication.sOmni. Each event is built on a fresh
 * helper that carries the shared channel and props: the channel as prop 1, the app version as prop
 * 3, and the device language and country as props 18 and 19. Page views add a page name under the
 * channel and an IVW code as prop 7. Link events carry a link type and a name, and exit links also
 * carry their target.
 */
package de.pelreza.currencyconverter.tracking;

import android.content.Context;

import de.pelreza.currencyconverter.BuildConfig;
import de.pelreza.currencyconverter.CCApplication;

import java.util.Locale;

/**
 * The Omniture page views and link clicks outside the main screen, sent through
 * {@link CCApplication#sOmni} with the same channel and props as the main screen's page views.
 */
public final class OmnitureTracker {

	private static final String CHANNEL = "Pelreza_Android/CurrencyConverter";

	/** How the app was started, sent as prop10 with the first page view. */
	public enum AppStartTypeProp {
		NORMAL("normal"), INSTALLATION("installation"), UPDATE("update");

		private final String value;

		AppStartTypeProp(String value) {
			this.value = value;
		}

		public String getAppStartTypeProp() {
			return value;
		}
	}

	/** The link names of the taps that open the F100 Boerse app: banner, teaser and chart. */
	public enum TrackLinkActionProp {
		BOERSE_B("boerse_banner"), BOERSE_T("boerse_teaser"), BOERSE_C("boerse_chart");

		private final String value;

		TrackLinkActionProp(String value) {
			this.value = value;
		}

		public String value() {
			return value;
		}
	}

	private OmnitureTracker() {
	}

	public static void trackProductInfo(Context context, String page, IVWHelper ivw) {
		OmnitureHelper helper = helper();
		// For example, page "help" gives CHANNEL followed by "/help".
		helper.setPageName(CHANNEL + "/" + page);
		helper.setProp(7, ivw.getIVWCode());
		helper.track(CCApplication.sOmni);
	}

	public static void trackDownloadFavoritesButtonClick() {
		helper().trackLink(CCApplication.sOmni, null, "o", "download_favorites");
	}

	public static void trackSZMButtonClick(boolean enabled) {
		// The tracked name follows the new state, szm_on or szm_off.
		helper().trackLink(CCApplication.sOmni, null, "o", enabled ? "szm_on" : "szm_off");
	}

	/** A tap that leaves the app for another app or its store page. */
	public static void trackExitLink(String target, String action) {
		helper().trackLink(CCApplication.sOmni, target, "e", action);
	}

	/**
	 * A new helper per call keeps the page name and props of one event out of the next.
	 */
	private static OmnitureHelper helper() {
		OmnitureHelper helper = new OmnitureHelper();
		helper.setChannel(CHANNEL);
		helper.setProp(1, CHANNEL);
		helper.setProp(3, BuildConfig.VERSION_NAME);
		helper.setProp(18, Locale.getDefault().getLanguage());
		helper.setProp(19, Locale.getDefault().getCountry());
		return helper;
	}
}
