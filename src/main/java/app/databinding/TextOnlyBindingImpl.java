/*
 * Binds the view_item_sticky_header layout, whose root is the message text view itself, and tracks
 * pending rebinds with one flag that invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TextOnlyBindingImpl extends TextOnlyBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public TextOnlyBindingImpl(DataBindingComponent component, View root) {
        // No id table and one slot: mapBindings returns an array holding only the root.
        this(component, root, ViewDataBinding.mapBindings(component, root, 1, includes, sViewsWithIds));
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
    private TextOnlyBindingImpl(DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0,
                (TextView) views[0]
        );
        // messageText is the root, so this clears the root's tag ahead of setRootTag.
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
