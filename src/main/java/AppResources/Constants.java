/*
 * Preference keys and string resource ids used across the app. The strings are the literal keys
 * under which Preferences stores each value, so renaming one loses what users saved under the old
 * key. The ints are R.string ids to pass to getString, and some of them, such as amountFormat,
 * take format arguments.
 */
package AppResources;

import app.R;

/**
 * Preference keys (one key per stored value) and string ids of the app.
 */
public final class Constants {
    /**
     * Two fields with the same key string would read and overwrite one shared value, so each key
     * must stay unique.
     */
    public static final String startupCountKey = "startup_count";
    public static final String CRASHLYTICS_ENABLED = "crashlytics_enabled";
    public static final String installFlowHandled = "install_flow_handled";
    public static final String decimalPlaces = "decimal_places";
    public static final String appRated = "app_rated";
    public static final String lastRatingThreshold = "last_rating_threshold";
    public static final String key_calculator_input = "key_calculator_input";
    /**
     * Market writes the id of the chosen first country here in the form
     * CountryWithCurrency.getId() gives, such as DE:EUR; key_second_currency holds the second one
     * the same way.
     */
    public static final String key_first_currency = "key_first_currency";
    public static final String key_second_currency = "key_second_currency";
    public static final String key_selected_page = "key_selected_page";
    /**
     * TipCalculatorFragment saves the tip percentage here, a Long kept between 5 and 50, and reads
     * it back with 10 as the default.
     */
    public static final String amountKey = "key_tip_amount";

    public static final int ratingDialogTitle = R.string.rating_dialog_title;
    public static final int ratingDialogMessage = R.string.rating_dialog_message;
    public static final int ratingDialogLater = R.string.rating_dialog_later;
    public static final int ratingDialogRate = R.string.rating_dialog_rate;
    public static final int firstRunDialogTitle = R.string.first_run_dialog_title;
    public static final int firstRunDialogMessage = R.string.first_run_dialog_message;
    public static final int ok = R.string.ok;
    public static final int app_name = R.string.app_name;
    public static final int licenses_title = R.string.licenses_title;
    public static final int feedback_subject = R.string.feedback_subject;
    public static final int clipboard_label = R.string.clipboard_label;
    public static final int copied_to_clipboard = R.string.copied_to_clipboard;
    public static final int geekSettingsTitle = R.string.geek_settings_title;
    public static final int trackingTypeTealium = R.string.tracking_type_tealium;
    public static final int trackingTypeDevDebug = R.string.tracking_type_dev_debug;
    /**
     * A format string: showPercentage passes the tip percentage as its single argument, so it is
     * filled with one Long.
     */
    public static final int amountFormat = R.string.amount_format;
    public static final int rateLine = R.string.rate_line;
    public static final int rateDate = R.string.rate_date;
    public static final int noRate = R.string.no_rate;
    public static final int PERMISSION_DIALOG_TITLE = R.string.permission_dialog_title;
    public static final int PERMISSION_DIALOG_TEXT = R.string.permission_dialog_text;
    public static final int PERMISSION_DIALOG_CONFIRM = R.string.permission_dialog_confirm;
    public static final int CANCEL_STRING = R.string.cancel;
    public static final int INCLUDING_LOCATION_OPTION = R.string.including_location_option;
    public static final int INCLUDING_FAVOURITE_OPTION = R.string.including_favourite_option;
    public static final int FAVOURITE_COUNTRIES_OPTION = R.string.favourite_countries_option;
    public static final int ALL_COUNTRIES_OPTION = R.string.all_countries_option;
    public static final int TITLE_FAVORITE_COUNTRY_ADDED = R.string.favourite_added;
    public static final int TITLE_FAVORITE_COUNTRY_REMOVED = R.string.favourite_removed;
    public static final int UI_UNDO_BUTTON = R.string.undo;
    /**
     * Four title ids in a fixed order: keypad, rates, chart, tip.
     */
    public static final int[] pageTitles = {R.string.page_keypad, R.string.page_rates, R.string.page_chart, R.string.page_tip};
}
