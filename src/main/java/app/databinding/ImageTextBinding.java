/*
 * Holds typed references to two icons and two text views of the view_item_country layout and
 * inflates it through the data binding library. inflate delegates to inflateWithComponent, which
 * calls ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {
    public final ImageView trailingIcon;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final ImageView leadingIcon;
    /**
     * left becomes leadingIcon and right becomes trailingIcon; title and subtitle go to the
     * primary and secondary text.
     */
    protected ImageTextBinding(Object component, View view, int fieldCount, ImageView left, TextView title, TextView subtitle, ImageView right) {
        super(component, view, fieldCount);
        this.leadingIcon = left;
        this.primaryText = title;
        this.secondaryText = subtitle;
        this.trailingIcon = right;
    }

    public static ImageTextBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attach, Object component) {
        return ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.view_item_country, parent, attach, component);
    }

    /**
     * Passes a null component.
     */
    public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, parent, attach, null);
    }

}
