/*
 * Holds the single text view of the view_item_label layout and inflates that layout through the
 * data binding library. inflate passes a null component to inflateWithComponent, which calls
 * ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LabelBinding extends ViewDataBinding {
    public final TextView labelText;
    /**
     * labelView is stored as labelText and is never reassigned.
     */
    protected LabelBinding(Object component, View view, int fieldCount, TextView labelView) {
        super(component, view, fieldCount);
        this.labelText = labelView;
    }

    public static LabelBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attach, Object component) {
        return ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.view_item_label, parent, attach, component);
    }

    public static LabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, parent, attach, null);
    }

}
