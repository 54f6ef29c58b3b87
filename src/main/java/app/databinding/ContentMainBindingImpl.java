/*
 * Binds the main content screen's views from an inflated tree and tracks pending rebinds with one
 * flag. mapBindings fills a sixteen-slot array with the root first, then each id at the slot set
 * in the static table. The private constructor casts those slots into the parent's fields, clears
 * the root tag, records the binding on the root and calls invalidateAll. That call requests the
 * rebind that executeBindings completes by clearing the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ContentMainBindingImpl extends ContentMainBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    static {
        // The id named divider lands in slot 9 and becomes dividerBottom, while divider_top in
        // slot 6 becomes dividerTop.
        sViewsWithIds.put(AppResources.AppIds.container_layout, 1);
        sViewsWithIds.put(AppResources.AppIds.status_text, 2);
        sViewsWithIds.put(AppResources.AppIds.date_text, 3);
        sViewsWithIds.put(AppResources.AppIds.name_text, 4);
        sViewsWithIds.put(AppResources.AppIds.email_text, 5);
        sViewsWithIds.put(AppResources.AppIds.divider_top, 6);
        sViewsWithIds.put(AppResources.AppIds.title_text, 7);
        sViewsWithIds.put(AppResources.AppIds.hero_image, 8);
        sViewsWithIds.put(AppResources.AppIds.divider, 9);
        sViewsWithIds.put(AppResources.AppIds.header_layout, 10);
        sViewsWithIds.put(AppResources.AppIds.website_text, 11);
        sViewsWithIds.put(AppResources.AppIds.address_text, 12);
        sViewsWithIds.put(AppResources.AppIds.phone_text, 13);
        sViewsWithIds.put(AppResources.AppIds.avatar_image, 14);
        sViewsWithIds.put(AppResources.AppIds.fab_action, 15);
    }

    public ContentMainBindingImpl(DataBindingComponent component, View root) {
        // 16 slots: the root plus fifteen ids.
        this(component, root, ViewDataBinding.mapBindings(component, root, 16, includes, sViewsWithIds));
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
    private ContentMainBindingImpl(DataBindingComponent component, View root, Object[] views) {
        // Slots are passed in parameter order: the container comes from slot 1, the title from 7,
        // the hero from 8, and so on down to the action button from 15.
        super(component, root, 0,
                (ConstraintLayout) views[1],
                (TextView) views[7],
                (ImageView) views[8],
                (TextView) views[4],
                (TextView) views[5],
                (View) views[6],
                (View) views[9],
                (ConstraintLayout) views[10],
                (TextView) views[13],
                (ImageView) views[14],
                (TextView) views[12],
                (TextView) views[11],
                (TextView) views[2],
                (TextView) views[3],
                (FloatingActionButton) views[15]
        );
        // Slot 0 is the root layout itself; invalidateAll comes last so every field is set before
        // a rebind is requested.
        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
