/*
 * Gathers shared keys, URLs, date patterns and numeric defaults used across the app; it holds no
 * state and has no behaviour.
 */
package de.pelreza.currencyconverter.resource;

public class Constants {
    /**
     * 5 × 60 × 1000 = 300,000 ms, five minutes.
     */
    public static final long RETRY_AFTER_TIMEOUT_TIME = 5L * 60L * 1000L;
    /**
     * Date patterns: month first with a 24-hour clock for English, and day first with dots for
     * German.
     */
    public static final String DATE_FORMAT_EN = "MM/dd/yyyy HH:mm:ss";
    public static final String DATE_FORMAT_DE = "dd.MM.yyyy HH:mm:ss";

    public static final String CHART_URL =
            "http://charts.example/bwcharts/images/app/plain/android_cur-1y-mdpi.png";
    public static final String CHART_FILENAME = "chart.png";

    public static final String ANNOUNCEMENT_URL =
            "http://xrate.api.example/fragments/announcement.json";
    public static final String AUTH_USERNAME = "android";
    public static final String AUTH_PASSWORD = "YOUR_AUTH_PASSWORD";

    private static final String PATH_ALL_CURRENCIES = "fragments/xrates.json";
    private static final String PATH_SINGLE_CURRENCY = "fragments/xrate.json";
    /**
     * Both request URLs end with an empty ISO_CURRENCY_FROM value, so the caller appends the
     * source currency code; appending EUR, for example, yields
     * ...xrates.json?ISO_CURRENCY_FROM=EUR.
     */
    public static final String REQUEST_XRATES =
            "http://xrate.api.example/" + PATH_ALL_CURRENCIES + "?ISO_CURRENCY_FROM=";
    public static final String REQUEST_XRATE =
            "http://xrate.api.example/" + PATH_SINGLE_CURRENCY + "?ISO_CURRENCY_FROM=";

    /**
     * The old and new F100 Boerse entries share one package and differ only in the activity class
     * name.
     */
    public static final String F100_BOERSE_PACKAGE = "de.pelreza";
    public static final String F100_BOERSE_CLASS = "de.pelreza.activity.MainActivity";
    public static final String F100_BOERSE_NEW_PACKAGE = "de.pelreza";
    public static final String F100_BOERSE_NEW_CLASS = "de.pelreza.activity.main.MainActivity";
    public static final String FOL_PACKAGE = "de.cellular.focus";
    public static final String FOL_CLASS = "de.cellular.focus.activity.MainActivity";

    public static final String FOL_APP_START_TYPE = "F100_CC";
    public static final String EXTRA_APP_START_TYPE = "EXTRA_APP_START_TYPE";

    public static final String DATETIME = "DATETIME";
    public static final String XRATES = "XRATES";

    public static final String INTENT_KEY_FAVORITES = "FavoriteCurrencies";
    public static final String ISO_CURRENCY_FROM = "ISO_CURRENCY_FROM";
    public static final String ISO_CURRENCY_TO = "ISO_CURRENCY_TO";
    public static final String PRICE = "PRICE";
    public static final String ID_INSTRUMENT = "ID_INSTRUMENT";

    public static final int DEFAULT_VIEW_TAB = 1;
    public static final int DEFAULT_DECIMAL_PLACES = 2;

    /**
     * These strings are keys of stored preferences; renaming one leaves previously saved values
     * unreachable under the new key.
     */
    public static final String PREF_KEY_LEFT_ISO = "LeftCurrencyiso";
    public static final String PREF_KEY_LEFT_COUNTRY = "LeftCurrencycountry_iso";
    public static final String PREF_KEY_LEFT_NAME = "LeftCurrencyname";
    public static final String PREF_KEY_RIGHT_ISO = "RightCurrencyiso";
    public static final String PREF_KEY_RIGHT_COUNTRY = "RightCurrencycountry_iso";
    public static final String PREF_KEY_RIGHT_NAME = "RightCurrencyname";
    public static final String PREF_KEY_LAST_ISO = "LastPickedISO";
    public static final String PREF_KEY_VIEW_TAB = "FragmentViewTab";
    public static final String PREF_KEY_VERSION_CODE = "VersionCode";

    public static final String PREF_KEY_TIP = "TipValue";

    public static final String PREF_KEY_DECIMAL_PLACES = "DecimalPlacesNumber";
    public static final String PREF_KEY_AUTOUPDATE = "AutoUpdate";
    public static final String PREF_KEY_AUTOUPDATE_TRIGGER = "AutoUpdateTrigger";
    public static final String PREF_KEY_LANGUAGE = "PrefLanguage";
    public static final String PREF_KEY_SZM_ENABLED = "PREF_KEY_SZM_ENABLED";

    public static final float CHART_LINE_WIDTH = 1.5F;
    public static final int CHART_FONT_SIZE = 12;
    /**
     * Consecutive positions 0 to 4; adding or reordering an entry means renumbering the rest.
     */
    public static final int POS_TIP_CALC = 0;
    public static final int POS_POCKET_GUIDE = 1;
    public static final int POS_FAVORITES = 2;
    public static final int POS_DETAILS = 3;
    public static final int POS_PARTNERS = 4;

    /**
     * Only the instrument prefix starts with '?', so it must come first when a chart query is
     * built, e.g. ?ID_INSTRUMENT=42&lang=de&chart.height=200; every other parameter begins with
     * '&'.
     */
    public static final String CHART_PARAM_ID_INSTRUMENT_PREFIX = "?ID_INSTRUMENT=";
    /**
     * A complete parameter with a fixed value, appended as is, unlike the prefixes around it that
     * need a value added.
     */
    public static final String CHART_PARAM_CODE_MARKET = "&CODE_MARKET=W$$,@W$$";
    public static final String CHART_PARAM_LANGUAGE_PREFIX = "&lang=";
    public static final String CHART_PARAM_HEIGHT_PREFIX = "&chart.height=";
    public static final String CHART_PARAM_WIDTH_PREFIX = "&chart.width=";
    public static final String CHART_PARAM_LINE_WIDTH_PREFIX = "&chart.strokeWidth=";
    public static final String CHART_PARAM_FONT_SIZE_PREFIX = "&chart.fontSize=";

}
