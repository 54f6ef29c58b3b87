/*
 * Binds the view_table_head views from an inflated tree and tracks pending rebinds with one flag.
 * mapBindings gathers the root and the two ids into a three-slot array, and the private
 * constructor casts slots 1 and 2 into the text fields. invalidateAll then requests the rebind
 * that executeBindings completes by clearing the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PairTextBindingImpl extends PairTextBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * A non-zero value means a rebind is pending: -1 before the first pass, 1 after invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(AppResources.AppIds.first_text, 1);
        sViewsWithIds.put(AppResources.AppIds.second_text, 2);
    }

    public PairTextBindingImpl(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, includes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
    private PairTextBindingImpl(DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0,
                (TextView) views[1],
                (TextView) views[2]
        );

        // Slot 0 holds the root ConstraintLayout, whose tag is cleared before the binding is
        // recorded on the root.
        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
}
