package AppResources;

import app.R;

/**
 * Preference keys (one key per stored value) and string ids of the app.
 */
public final class Constants {
    public static final String startupCountKey = "startup_count";
    public static final String CRASHLYTICS_ENABLED = "crashlytics_enabled";
    public static final String installFlowHandled = "install_flow_handled";
    public static final String decimalPlaces = "decimal_places";
    public static final String appRated = "app_rated";
    public static final String lastRatingThreshold = "last_rating_threshold";
    public static final String key_calculator_input = "key_calculator_input";
    public static final String key_first_currency = "key_first_currency";
    public static final String key_second_currency = "key_second_currency";

    public static final int ratingDialogTitle = R.string.rating_dialog_title;
    public static final int ratingDialogMessage = R.string.rating_dialog_message;
    public static final int ratingDialogLater = R.string.rating_dialog_later;
    public static final int ratingDialogRate = R.string.rating_dialog_rate;
}
