/*
 * Finds the WebView, spacer, progress bar and retry button under an inflated root and passes them
 * to the base class. The constructor tags the root and calls invalidateAll, which sets one dirty
 * bit and schedules a rebind. executeBindings then clears the bit without changing any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class WebViewBindingImpl extends WebViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots used by mapBindings, with 0 reserved for the root: webView is 1, spacer 2,
     * progress_bar 3 and retryButton 4.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {

        viewIds.put(R.id.webView, 1);
        viewIds.put(R.id.spacer, 2);
        viewIds.put(R.id.progress_bar, 3);
        viewIds.put(R.id.retryButton, 4);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public WebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5 gives slots 0 to 4, one past the largest slot in viewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }
    private WebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 0 means no observable fields are tracked. The first argument, spacer, reads
        // bindings[2], and the WebView, passed last, reads bindings[1]. A view of another type in
        // a slot fails its cast.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.Button) bindings[4]
            , (fr.castorflex.android.circularprogressbar.CircularProgressBar) bindings[3]
            , (android.webkit.WebView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the root held while being mapped, then setRootTag records this binding on
        // it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after field initializers, so the flag set inside invalidateAll is kept and a rebind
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
            // No bound expressions exist, so only the flag is zeroed. This makes
            // hasPendingBindings false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
