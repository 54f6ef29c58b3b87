/*
 * Color resource ids for ads, the two tracking types, the overlay, the status bar and the chart.
 * Each field is a resource id rather than a color, so it must go through ContextCompat.getColor or
 * Resources.getColor before it reaches a view.
 */
package AppResources;

import app.R;

public final class Colors {
    public static final int adBackground = R.color.ad_background;
    public static final int trackingTealium = R.color.tracking_tealium;
    public static final int trackingDevDebug = R.color.tracking_dev_debug;
    /** The status bar and the toolbar's tint while the consent message covers the screen. */
    public static final int OVERLAY_COLOR = R.color.overlay;
    public static final int STATUS_BAR_COLOR = R.color.status_bar;
    public static final int chartAxisText = R.color.chart_axis_text;
    public static final int chartGrid = R.color.chart_grid;
    public static final int chartFill = R.color.chart_fill;
}
