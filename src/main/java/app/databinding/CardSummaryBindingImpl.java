/*
 * Binds the summary card's views from an inflated tree and tracks pending rebinds with one flag.
 * mapBindings collects the root and four id-tagged views into a five-slot array, and the private
 * constructor casts them into fields. invalidateAll then sets the flag and requests the rebind
 * that executeBindings completes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CardSummaryBindingImpl extends CardSummaryBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The flag is -1 before any pass, 1 after invalidateAll and 0 once executeBindings has run;
     * reads and writes hold the lock on this.
     */
    private long mDirtyFlags = -1L;
    private final CardView rootCard;

    static {
        // summary_icon takes slot 1, which the private constructor passes as the icon; title,
        // subtitle and value use slots 2 to 4.
        sViewsWithIds.put(AppResources.AppIds.summary_icon, 1);
        sViewsWithIds.put(AppResources.AppIds.summary_title, 2);
        sViewsWithIds.put(AppResources.AppIds.summary_subtitle, 3);
        sViewsWithIds.put(AppResources.AppIds.summary_value, 4);
    }

    public CardSummaryBindingImpl(DataBindingComponent component, View root) {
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
    private CardSummaryBindingImpl(DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0,
                (TextView) views[2],
                (TextView) views[3],
                (ImageView) views[1],
                (TextView) views[4]
        );
        // The root CardView sits in slot 0 and is used only to clear its tag.
        this.rootCard = (CardView) views[0];
        this.rootCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
