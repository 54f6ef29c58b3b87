/*
 * Holds the single text view of the view_item_sticky_header layout and inflates that layout
 * through the data binding library. inflate passes a null component through inflateWithComponent
 * to ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class TextOnlyBinding extends ViewDataBinding {
    public final TextView messageText;
    /**
     * The label parameter is stored as messageText and is never reassigned.
     */
    protected TextOnlyBinding(Object component, View view, int fieldCount, TextView label) {
        super(component, view, fieldCount);
        this.messageText = label;
    }

    public static TextOnlyBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attach, Object component) {
        return ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.view_item_sticky_header, parent, attach, component);
    }

    public static TextOnlyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, parent, attach, null);
    }

}
