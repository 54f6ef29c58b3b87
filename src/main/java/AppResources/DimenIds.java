package AppResources;

import app.R;

public final class DimenIds {
    public static final int flagWidth = R.dimen.flag_width;
    public static final int flagHeight = R.dimen.flag_height;
    public static final int flagCornerRadius = R.dimen.flag_corner_radius;
}
