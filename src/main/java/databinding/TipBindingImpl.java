/*
 * Resolves the tip page's views in one pass of mapBindings and passes them to TipBinding's
 * constructor in its parameter order. The slot numbers below fix that order, so a slot number and
 * the cast applied to that slot must change together.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.R;
import app.databinding.TipBinding;

/**
 * Fills TipBinding from the tip page; the two included rows get bindings of their
 * own. No binding variables exist, so there is nothing to rebind.
 */
public class TipBindingImpl extends TipBinding {
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.decrease_button, 1);
        viewIds.put(R.id.increase_button, 2);
        viewIds.put(R.id.markets_app_button, 3);
        viewIds.put(R.id.news_app_button, 4);
        viewIds.put(R.id.percentage_text, 5);
        viewIds.put(R.id.source_currency_code, 6);
        viewIds.put(R.id.target_currency_code, 7);
        viewIds.put(R.id.source_currency_row, 8);
        viewIds.put(R.id.target_currency_row, 9);
    }

    public TipBindingImpl(DataBindingComponent component, View root) {
        // Ten slots: the root at 0 plus the nine mapped ids.
        this(component, root, mapBindings(component, root, 10, null, viewIds));
    }

    private TipBindingImpl(DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0, (Button) views[1], (Button) views[2], (Button) views[3], (Button) views[4],
                (TextView) views[5], (TextView) views[6], (TextView) views[7],
                new RateRowBindingImpl(component, (View) views[8]), new RateRowBindingImpl(component, (View) views[9]));
        // Links the page root to this binding.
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
