/*
 * Finds the tip and total text views of one row by id when built over that row's root view, which
 * TipBindingImpl passes in for each included row. Nothing is bound from variables, so invalidation
 * and rebinding do nothing.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

/**
 * A row of the tip page (incl_rate_row): the tip and the total in one currency.
 */
public class RateRowBindingImpl extends ViewDataBinding {
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.tip_text, 1);
        viewIds.put(R.id.total_text, 2);
    }

    public final TextView tipText;
    public final TextView totalText;

    public RateRowBindingImpl(DataBindingComponent component, View root) {
        // Three slots: the root at 0 and the two mapped ids at 1 and 2.
        this(component, root, mapBindings(component, root, 3, null, viewIds));
    }

    private RateRowBindingImpl(DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0);
        tipText = (TextView) views[1];
        totalText = (TextView) views[2];
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
