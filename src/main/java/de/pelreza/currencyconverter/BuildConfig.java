package de.pelreza.currencyconverter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "google";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "1.4.5a";
  public static final String PACKAGE_NAME = "de.pelreza.currencyconverter";
  public static final boolean BB10 = false;

  public static final String HOST = "http://xrate.android.example/";
  public static final String BUILD_TYPE = "release";
  public static final String IVW_OFFER_IDENTIFIER = "YOUR_IVW_OFFER_ID";
  public static final String OMNI_PLATFORM = "Example_Android/CurrencyConverter";
}
