/*
 * Binds the card list item's views from an already inflated tree and tracks whether a rebind is
 * pending. The public constructor lets mapBindings gather the root and the id-tagged views into an
 * array, and the private one casts each slot into its field. invalidateAll then marks the binding
 * dirty and requests a rebind, which ends in executeBindings clearing the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CardListItemBindingImpl extends CardListItemBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Id-to-slot table for mapBindings; slot 0 is the root, so the five ids fill slots 1 to 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(AppResources.AppIds.divider, 1);
        sViewsWithIds.put(AppResources.AppIds.accent_bar, 2);
        sViewsWithIds.put(AppResources.AppIds.footer_text, 3);
        sViewsWithIds.put(AppResources.AppIds.card_title, 4);
        sViewsWithIds.put(AppResources.AppIds.card_subtitle, 5);
    }

    public CardListItemBindingImpl(DataBindingComponent component, View root) {
        // Array size 6 is the root plus the five mapped ids.
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, includes, sViewsWithIds));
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
    /**
     * Arguments follow the parent's parameter order, not slot order: the title is views[4] and the
     * divider is views[1]. A cast fails if the layout holds a different view type in that slot.
     */
    private CardListItemBindingImpl(DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0,
                (CardView) views[0],
                (View) views[1],
                (TextView) views[4],
                (TextView) views[5],
                (View) views[2],
                (TextView) views[3]
        );
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
