/*
 * Holds the left and right text views of the view_table_row layout and inflates that layout
 * through the data binding library. inflate passes a null component to inflateWithComponent, which
 * hands the layout id to ViewDataBinding.inflateInternal to get the concrete binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class PairTextAltBinding extends ViewDataBinding {
    public final TextView leftText;
    public final TextView rightText;
    /**
     * Both parameters are TextViews; the first is always stored as leftText.
     */
    protected PairTextAltBinding(Object component, View view, int fieldCount, TextView leftText, TextView rightText) {
        super(component, view, fieldCount);
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public static PairTextAltBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attach, Object component) {
        return ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.view_table_row, parent, attach, component);
    }

    public static PairTextAltBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, parent, attach, null);
    }

}
