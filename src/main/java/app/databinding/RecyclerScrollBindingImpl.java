/*
 * Maps the scroll view, both lists and the ad component out of an inflated root and hands them to
 * the base class. The constructor tags the root and calls invalidateAll, which sets one dirty bit
 * and schedules a rebind. executeBindings only clears the bit, because no variables are declared
 * for this layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class RecyclerScrollBindingImpl extends RecyclerScrollBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots for mapBindings, with 0 kept for the root: scroll_view is 1, primary_list 2,
     * secondary_list 3 and ad_component 4.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {

        viewIds.put(R.id.scroll_view, 1);
        viewIds.put(R.id.primary_list, 2);
        viewIds.put(R.id.secondary_list, 3);
        viewIds.put(R.id.ad_component, 4);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RecyclerScrollBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 5 provides slots 0 to 4, one above the highest slot listed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }
    private RecyclerScrollBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 0 means no observable fields. The first argument, the ad component, reads
        // bindings[4] because ad_component was given slot 4. The scroll view, passed last, reads
        // bindings[1].
        super(bindingComponent, root, 0
            , (de.pelreza.currencyconverter.module.common.view.component.CompositeAdComponent) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.ScrollView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the root carried during mapping, then attaches this binding to the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called after field initialization, so the dirty flag it sets survives and a first rebind
        // is queued.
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
            // No expressions to evaluate, so only the flag is reset. hasPendingBindings then
            // reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
