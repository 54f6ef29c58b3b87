/*
 * Binds the view_keypad views from an inflated tree and tracks pending rebinds with one flag.
 * mapBindings fills a twenty-slot array, with the root in slot 0 and each id in the slot the
 * static table gives it. The private constructor reorders those slots into the parent's parameter
 * order, then clears the root tag, records the binding on the root and calls invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;

public class GridDetailBindingImpl extends GridDetailBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    static {
        // Slot numbers here do not follow label or value order, so the private constructor must
        // look each one up: label_one is slot 12, primary_grid slot 14, secondary_grid slot 1.
        sViewsWithIds.put(AppResources.AppIds.secondary_grid, 1);
        sViewsWithIds.put(AppResources.AppIds.label_five, 2);
        sViewsWithIds.put(AppResources.AppIds.value_five, 3);
        sViewsWithIds.put(AppResources.AppIds.label_six, 4);
        sViewsWithIds.put(AppResources.AppIds.value_three, 5);
        sViewsWithIds.put(AppResources.AppIds.label_four, 6);
        sViewsWithIds.put(AppResources.AppIds.value_four, 7);
        sViewsWithIds.put(AppResources.AppIds.label_two, 8);
        sViewsWithIds.put(AppResources.AppIds.value_two, 9);
        sViewsWithIds.put(AppResources.AppIds.label_three, 10);
        sViewsWithIds.put(AppResources.AppIds.label_seven, 11);
        sViewsWithIds.put(AppResources.AppIds.label_one, 12);
        sViewsWithIds.put(AppResources.AppIds.label_eight, 13);
        sViewsWithIds.put(AppResources.AppIds.primary_grid, 14);
        sViewsWithIds.put(AppResources.AppIds.value_six, 15);
        sViewsWithIds.put(AppResources.AppIds.value_seven, 16);
        sViewsWithIds.put(AppResources.AppIds.label_nine, 17);
        sViewsWithIds.put(AppResources.AppIds.value_eight, 18);
        sViewsWithIds.put(AppResources.AppIds.value_nine, 19);
    }

    public GridDetailBindingImpl(DataBindingComponent component, View root) {
        // 20 slots: the root plus nineteen ids.
        this(component, root, ViewDataBinding.mapBindings(component, root, 20, includes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Nothing is set on the views here; a pass only resets the flag to 0.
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
    private GridDetailBindingImpl(DataBindingComponent component, View root, Object[] views) {
        // Trace of the first arguments: slot 12 becomes labelOne, slot 8 labelTwo and slot 9
        // valueTwo. The last two, slots 14 and 1, become primaryGrid and secondaryGrid.
        super(component, root, 0,
                (TextView) views[12],
                (TextView) views[8],
                (TextView) views[9],
                (TextView) views[10],
                (TextView) views[5],
                (TextView) views[6],
                (TextView) views[7],
                (TextView) views[2],
                (TextView) views[3],
                (TextView) views[4],
                (TextView) views[15],
                (TextView) views[11],
                (TextView) views[16],
                (TextView) views[13],
                (TextView) views[18],
                (TextView) views[17],
                (TextView) views[19],
                (GridLayout) views[14],
                (GridLayout) views[1]
        );
        // The root ConstraintLayout comes from slot 0 and is used only here, to clear its tag.
        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
