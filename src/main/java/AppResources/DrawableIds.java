/*
 * Drawable resource ids: the back arrow used as the navigation icon, rounded and square card
 * backgrounds and foregrounds, and off and on pairs of the location and favourite icons.
 */
package AppResources;

import app.R;

public final class DrawableIds {
    public static final int navigationIcon = R.drawable.ic_back;
    public static final int cardBackgroundRounded = R.drawable.card_background_rounded;
    public static final int cardBackgroundSquare = R.drawable.card_background_square;
    public static final int cardForegroundRounded = R.drawable.card_foreground_rounded;
    public static final int cardForegroundSquare = R.drawable.card_foreground_square;
    /**
     * The default location icon is the off one.
     */
    public static final int DEFAULT_LOCATION = R.drawable.ic_location_off;
    public static final int LOCATION_ICON = R.drawable.ic_location_on;
    public static final int favouriteOff = R.drawable.ic_star_off;
    public static final int favouriteOn = R.drawable.ic_star_on;
}
