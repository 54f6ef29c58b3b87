/*
 * Wraps a layout whose root is a ConstraintLayout holding two text views, and exposes those views
 * through PairTextAltBinding. The public constructor lets mapBindings walk the view tree into a
 * three-slot array. The private constructor hands slots 1 and 2 to the superclass and keeps slot 0
 * as the root. Construction ends with invalidateAll, which marks the binding dirty and asks for a
 * rebind. executeBindings then only resets the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

/**
 * Binds textPrimary and textSecondary under a ConstraintLayout root. No binding variables are
 * declared, so a rebind has nothing to write and only clears the dirty flag.
 */
public class PairTextAltBindingImpl extends PairTextAltBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {

        // Each value is the slot this view gets in the array from mapBindings. Slot 0 is always
        // the root, so these start at 1.
        viewIds.put(R.id.textPrimary, 1);
        viewIds.put(R.id.textSecondary, 2);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PairTextAltBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 3 is the root plus the two ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }
    private PairTextAltBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields, so only invalidateAll ever marks this binding dirty.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the plain tag on the root that mapBindings read, before setRootTag ties the root
        // view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
