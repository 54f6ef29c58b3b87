/*
 * Locates the app bar, toolbar and container in an inflated root and passes them to the base
 * class. Construction maps the views by id, clears the root's tag, attaches the binding to the
 * root and marks everything dirty. A rebind is then requested. executeBindings only resets the
 * single dirty bit, since no variables are bound here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class AppBarToolbarBindingImpl extends AppBarToolbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Each id is paired with an array slot for mapBindings. Slot 0 is reserved for the root, so
     * app_bar is 1, toolbar 2 and container 3.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {

        viewIds.put(R.id.app_bar, 1);
        viewIds.put(R.id.toolbar, 2);
        viewIds.put(R.id.container, 3);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public AppBarToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 4 gives slots 0 through 3, one more than the highest slot listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
    }
    private AppBarToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 0 means no observable fields are watched. Arguments come from the slots in
        // viewIds; for example, bindings[2] is the toolbar.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the mapping tag on the root; setRootTag then lets the binding be found from the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The field initializer has already run at this point, so the flag set here survives and a
        // rebind is scheduled.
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
            // There are no expressions to evaluate, so the only work is clearing the flag. This
            // ends the pending state reported by hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
