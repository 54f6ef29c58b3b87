/*
 * Dimension resource ids for flag images, chart offsets and card margins;
 * Resources.getDimensionPixelSize turns each one into pixels for the running device's density.
 */
package AppResources;

import app.R;

public final class DimenIds {
    public static final int flagWidth = R.dimen.flag_width;
    public static final int flagHeight = R.dimen.flag_height;
    public static final int flagCornerRadius = R.dimen.flag_corner_radius;
    public static final int chartOffsetRight = R.dimen.chart_offset_right;
    public static final int chartOffsetBottom = R.dimen.chart_offset_bottom;
    public static final int cardVerticalMargin = R.dimen.card_vertical_margin;
}
