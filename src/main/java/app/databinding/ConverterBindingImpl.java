/*
 * Maps the converter layout's four views out of an inflated root and passes them to the base
 * class. The constructor then clears the root's tag, stores the binding on the root and calls
 * invalidateAll. That marks one dirty bit and schedules a rebind. executeBindings merely clears
 * the bit, because no variables are bound in this layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class ConverterBindingImpl extends ConverterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Pairs view ids with slots in the mapBindings array; slot 0 is the root. Here display is 1,
     * progress_bar 2, tab_layout 3 and view_pager 4.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {

        viewIds.put(R.id.display, 1);
        viewIds.put(R.id.progress_bar, 2);
        viewIds.put(R.id.tab_layout, 3);
        viewIds.put(R.id.view_pager, 4);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ConverterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 5 allows slots 0 to 4, one past the largest slot above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }
    private ConverterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked, so the count is 0. The second argument, viewPager,
        // reads bindings[4], since view_pager was given slot 4; a mismatched view type would fail
        // its cast.
        super(bindingComponent, root, 0
            , (de.pelreza.currencyconverter.module.main.view.ConverterDisplayView) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            , (fr.castorflex.android.smoothprogressbar.SmoothProgressBar) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the root held during mapping before setRootTag stores this binding there.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called after field initialization, so the flag it sets to 1 stands and the first rebind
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
            // With no expressions to apply, this only resets the flag. hasPendingBindings reports
            // false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
