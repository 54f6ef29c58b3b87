/*
 * Binds the placeholder layout's views from an inflated tree and tracks pending rebinds with one
 * flag. mapBindings fills a five-slot array, and the private constructor passes slots 1 to 4 in
 * order to the parent while keeping slot 0 as the root. It then clears the root tag, records the
 * binding and calls invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ProgressBindingImpl extends ProgressBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The ids named primary_view and secondary_view take slots 2 and 3, which become
        // overlayView and bottomDivider.
        sViewsWithIds.put(AppResources.AppIds.icon, 1);
        sViewsWithIds.put(AppResources.AppIds.primary_view, 2);
        sViewsWithIds.put(AppResources.AppIds.secondary_view, 3);
        sViewsWithIds.put(AppResources.AppIds.progress_indicator, 4);
    }

    public ProgressBindingImpl(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 5, includes, sViewsWithIds));
    }
    /**
     * This field is declared after the constructor, but instance initializers run right after
     * super returns, so the flag is -1 before invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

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

    private ProgressBindingImpl(DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0,
                (ImageView) views[1],
                (View) views[2],
                (View) views[3],
                (CircularProgressBar) views[4]
        );

        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
}
