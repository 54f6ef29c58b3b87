/*
 * Builds the store URL that opens the FOL or F100 Boerse listing in the selected app store, then
 * opens it. The private builders pick the URL per constant, and the goTo methods wrap it in an
 * ACTION_VIEW intent started from the given context.
 */
package de.pelreza.currencyconverter.resource;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import de.pelreza.currencyconverter.util.ExtAppLauncher;
import de.pelreza.currencyconverter.util.Utils;

public enum AppStores {
	GOOGLE_PLAY("market://details?id=", "", "Google Play"), AMAZON("http://www.amazon.com/gp/mas/dl/android?p=", "am", "Amazon"), SAMSUNG("samsungapps://ProductDetail/", "s", "Samsung"), ANDROID_PIT(
			"market://details?id=", "ap", "AndroidPIT"), BLACKBERRY("appworld://content/", "bb", "BlackBerry");

	private final String appStoreUrlPrefix;
	private final String identifier;
	private final String appStoreName;

	private AppStores(final String appStoreUrlPrefix, final String identifier, final String appStoreName) {
		this.appStoreUrlPrefix = appStoreUrlPrefix;
		this.identifier = identifier;
		this.appStoreName = appStoreName;
	}

	private String getAppStoreFOLUrl(final ExtAppLauncher.FOLReferrerMedia medium) {
		String storeURL;
		switch (this) {
		case GOOGLE_PLAY:
			// The medium's enum name goes inside a percent-encoded referrer (%3D is '=', %26 is
			// '&'). A null medium throws NullPointerException only in this branch; the other
			// branches never read it.
			storeURL = "https://play.google.com/store/apps/details?id=de.cellular.focus&referrer=utm_source%3DF100_ANDROID_CC_APP%26utm_medium%3D"
					+ medium.name() + "%26utm_campaign%3Dpromo_self";
			break;
		case BLACKBERRY:
			// BLACKBERRY appends a fixed number string; every other store except GOOGLE_PLAY
			// appends the package from Constants.
			storeURL = this.appStoreUrlPrefix.concat("20321260");
			break;
		default:
			storeURL = this.appStoreUrlPrefix.concat(Constants.FOL_PACKAGE);
		}
		return storeURL;
	}

	private String getAppStoreF100BoerseUrl(ExtAppLauncher.F100ReferrerMedia medium) {
		String storeURL;
		switch (this) {
		case GOOGLE_PLAY:
			storeURL = "https://play.google.com/store/apps/details?id=de.pelreza&referrer=utm_source%3DF100_ANDROID_CC_APP%26utm_medium%3D"
					+ medium.name() + "%26utm_campaign%3DAPP_2_APP";
			break;
		case BLACKBERRY:
			storeURL = this.appStoreUrlPrefix.concat("23095015");
			break;
		default:
			storeURL = this.appStoreUrlPrefix.concat(Constants.F100_BOERSE_PACKAGE);
		}
		return storeURL;
	}

	public String getShortIdentifier() {
		return this.identifier;
	}

	public String getAppStoreName() {
		return this.appStoreName;
	}

	public void goToFOL(final Context context, ExtAppLauncher.FOLReferrerMedia source) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.getAppStoreFOLUrl(source))));
		} catch (final ActivityNotFoundException e) {
			// The URL is built again for the log message; a missing store app is only logged, and
			// nothing is thrown to the caller.
			Log.e(Utils.getLogTag(this, "goToFOL"), "Could not open " + this.getAppStoreFOLUrl(source), e);
		}
	}

	public void goToF100Boerse(final Context context, ExtAppLauncher.F100ReferrerMedia source) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.getAppStoreF100BoerseUrl(source))));
		} catch (final ActivityNotFoundException e) {
			Log.e(Utils.getLogTag(this, "goToF100Boerse"), "Could not open " + this.getAppStoreF100BoerseUrl(source), e);
		}
	}
}
