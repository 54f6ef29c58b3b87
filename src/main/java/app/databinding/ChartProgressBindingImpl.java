/*
 * Binds the chart_progress layout by finding its progress bar and line chart under the root, then
 * passing them to the base class. The constructor tags the root and calls invalidateAll. That sets
 * one dirty bit and asks for a rebind. executeBindings clears the bit without touching any view,
 * as no variables are declared.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class ChartProgressBindingImpl extends ChartProgressBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Gives each view its slot in the mapBindings array, leaving slot 0 for the root: progress_bar
     * is 1 and chart is 2.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {

        viewIds.put(R.id.progress_bar, 1);
        viewIds.put(R.id.chart, 2);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ChartProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 3 covers slots 0 to 2. It must stay above the highest slot in viewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }
    private ChartProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The chart argument comes first but reads slot 2, because slots follow viewIds rather
        // than argument order. A view of another type in that slot fails the cast.
        super(bindingComponent, root, 0
            , (com.github.mikephil.charting.charts.LineChart) bindings[2]
            , (fr.castorflex.android.circularprogressbar.CircularProgressBar) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the tag used to find the root, then records this binding as the root's tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Field initializers have already run, so the flag value 1 set inside invalidateAll is not
        // overwritten.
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
            // Nothing is bound, so executing only zeroes the flag. This makes hasPendingBindings
            // false until invalidateAll is called again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
