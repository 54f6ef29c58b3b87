/*
 * Holds an icon, an overlay view, a divider and a circular progress bar from the
 * view_item_country_placeholder layout, and inflates that layout through the data binding library.
 * inflate passes a null component through inflateWithComponent to ViewDataBinding.inflateInternal,
 * which returns the concrete binding that fills these fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public abstract class ProgressBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final CircularProgressBar progressIndicator;
    public final View bottomDivider;
    public final View overlayView;
    /**
     * Parameters arrive as icon, overlay, divider, progress; overlay and divider are plain Views,
     * so the caller's order alone decides which is which.
     */
    protected ProgressBinding(Object component, View view, int fieldCount, ImageView icon, View overlay, View divider, CircularProgressBar progress) {
        super(component, view, fieldCount);
        this.iconView = icon;
        this.overlayView = overlay;
        this.bottomDivider = divider;
        this.progressIndicator = progress;
    }

    public static ProgressBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attach, Object component) {
        return ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.view_item_country_placeholder, parent, attach, component);
    }

    public static ProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, parent, attach, null);
    }

}
