/*
 * Binds the view_item_country views from an inflated tree and tracks pending rebinds with one
 * flag. mapBindings fills a five-slot array whose slots 1 to 4 match the parent's parameters in
 * order, so the private constructor passes them straight through. It then clears the root tag and
 * calls invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageTextBindingImpl extends ImageTextBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The flag is -1 until the first pass; executeBindings sets 0 and invalidateAll sets 1, both
     * under the lock on this.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(AppResources.AppIds.icon, 1);
        sViewsWithIds.put(AppResources.AppIds.primary_view, 2);
        sViewsWithIds.put(AppResources.AppIds.secondary_view, 3);
        sViewsWithIds.put(AppResources.AppIds.trailing_icon, 4);
    }

    public ImageTextBindingImpl(DataBindingComponent component, View root) {
        // 5 slots: the root plus the four ids.
        this(component, root, ViewDataBinding.mapBindings(component, root, 5, includes, sViewsWithIds));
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
    private ImageTextBindingImpl(DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0,
                (ImageView) views[1],
                (TextView) views[2],
                (TextView) views[3],
                (ImageView) views[4]
        );
        // The root ConstraintLayout is slot 0; clearing its tag and calling setRootTag follow
        // super, which has already filled the public fields.
        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
