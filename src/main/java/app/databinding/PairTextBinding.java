/*
 * Holds two text views of the view_table_head layout and inflates that layout through the data
 * binding library. inflate passes a null component through inflateWithComponent to
 * ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class PairTextBinding extends ViewDataBinding {
    public final TextView firstText;
    public final TextView secondText;
    /**
     * primary is stored in firstText and secondary in secondText, each once.
     */
    protected PairTextBinding(Object component, View view, int fieldCount, TextView primary, TextView secondary) {
        super(component, view, fieldCount);
        this.firstText = primary;
        this.secondText = secondary;
    }

    /**
     * The component argument reaches inflateInternal unchanged.
     */
    public static PairTextBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attach, Object component) {
        return ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.view_table_head, parent, attach, component);
    }

    public static PairTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, parent, attach, null);
    }
}
