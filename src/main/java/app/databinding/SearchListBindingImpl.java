/*
 * Pulls the seven search-screen views out of an inflated root and passes them to the base class.
 * The constructor clears the root's tag, stores the binding on the root and calls invalidateAll.
 * That sets one dirty bit and requests a rebind. executeBindings only clears the bit, as the
 * layout binds no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class SearchListBindingImpl extends SearchListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot numbers for mapBindings, with slot 0 for the root: search_card 1, search_icon 2,
     * search_input 3, back_button 4, clear_button 5, list_container 6 and list 7.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {

        viewIds.put(R.id.search_card, 1);
        viewIds.put(R.id.search_icon, 2);
        viewIds.put(R.id.search_input, 3);
        viewIds.put(R.id.back_button, 4);
        viewIds.put(R.id.clear_button, 5);
        viewIds.put(R.id.list_container, 6);
        viewIds.put(R.id.list, 7);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public SearchListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 8 covers slots 0 through 7, one more than the largest slot in viewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIds));
    }
    private SearchListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are watched (count 0). Arguments follow the constructor's order,
        // not slot order: backButton reads bindings[4] and searchCard reads bindings[1]. Three
        // ImageView casts use slots 4, 5 and 2, so swapping slots would silently swap buttons.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (com.l4digital.fastscroll.FastScrollRecyclerView) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the mapping tag from the root so setRootTag can store this binding there.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after field initializers, so the value 1 set for the flag stays and a rebind is
        // queued.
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
            // There is nothing to apply, so execution just zeroes the flag. hasPendingBindings is
            // false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
