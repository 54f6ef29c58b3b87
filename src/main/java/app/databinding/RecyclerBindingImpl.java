/*
 * Finds the RecyclerView under a FrameLayout root and passes it to the base class. The root itself
 * is kept privately. The constructor tags the root and calls invalidateAll, which sets one dirty
 * bit and requests a rebind. executeBindings then only clears that bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class RecyclerBindingImpl extends RecyclerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only one view is mapped: recycler_list goes to slot 1, and slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {

        viewIds.put(R.id.recycler_list, 1);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout container;

    public RecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 2 covers the root slot and the single list slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIds));
    }
    private RecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        // Here the root is a FrameLayout, not a ConstraintLayout, so slot 0 is cast to
        // FrameLayout. The tag used to find it is then cleared.
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // Field initializers have finished, so the value 1 written here is not replaced and the
        // first rebind gets scheduled.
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
            // Nothing is bound, so this just zeroes the flag. hasPendingBindings turns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
