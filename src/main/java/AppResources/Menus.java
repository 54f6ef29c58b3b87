/*
 * Menu resource ids of the converter and journal screens, for MenuInflater.inflate.
 */
package AppResources;

import app.R;

public final class Menus {
    public static final int converter = R.menu.converter;
    public static final int journal = R.menu.journal;
}
