/*
 * Holds typed references to the four views of a summary card, each set once by the subclass
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CardSummaryBinding extends ViewDataBinding {
    public final TextView subtitleText;
    public final ImageView iconView;
    public final TextView valueText;
    public final TextView titleText;
    /**
     * The label parameter is stored in valueText.
     */
    protected CardSummaryBinding(Object component, View view, int fieldCount, TextView title, TextView subtitle, ImageView icon, TextView label) {
        super(component, view, fieldCount);
        this.titleText = title;
        this.subtitleText = subtitle;
        this.iconView = icon;
        this.valueText = label;
    }

}
