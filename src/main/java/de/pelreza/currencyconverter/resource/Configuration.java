/*
 * Holds build-wide switches and picks the server environment and app store once, when the class
 * first loads, from the build type and flavor.
 */
package de.pelreza.currencyconverter.resource;

import de.pelreza.currencyconverter.BuildConfig;

public final class Configuration {
	public static final boolean TRACK = true;
	public static final boolean SHOW_ADS = true;
	public static Environments ENV;
	public static AppStores APP_STORE;
	static {
		// Build types other than the three debug ones fall back to LIVE.
		if ("debugLocal".equals(BuildConfig.BUILD_TYPE)) {
			ENV = Environments.LOCAL;
		} else if ("debugIntern".equals(BuildConfig.BUILD_TYPE)) {
			ENV = Environments.KUMPIR_INTERN;
		} else if ("debugExtern".equals(BuildConfig.BUILD_TYPE)) {
			ENV = Environments.KUMPIR_EXTERN;
		} else {
			ENV = Environments.LIVE;
		}

		// Flavors other than amazon, bb10 and samsung fall back to GOOGLE_PLAY; this block never
		// selects ANDROID_PIT.
		if ("amazon".equals(BuildConfig.FLAVOR)) {
			APP_STORE = AppStores.AMAZON;
		} else if ("bb10".equals(BuildConfig.FLAVOR)) {
			APP_STORE = AppStores.BLACKBERRY;
		} else if ("samsung".equals(BuildConfig.FLAVOR)) {
			APP_STORE = AppStores.SAMSUNG;
		} else {
			APP_STORE = AppStores.GOOGLE_PLAY;
		}
	}
	
	/**
	 * 1 × 60 × 60 × 1000 = 3,600,000 ms, one hour.
	 */
	public static final long DEFAULT_TIME_DIFFERENCE = 1L * 60L * 60L * 1000L;
	public static final boolean DEFAULT_AUTO_UPDATE = true;

	private Configuration() {
	}
}
