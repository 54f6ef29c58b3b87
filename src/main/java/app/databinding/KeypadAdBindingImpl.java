/*
 * Binds the keypad_ad layout by pulling the keypad view and ad component out of the root and
 * passing them to the base class. The constructor tags the root and calls invalidateAll, which
 * sets one dirty bit and asks for a rebind. executeBindings later clears the bit and changes no
 * view, since nothing is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class KeypadAdBindingImpl extends KeypadAdBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Assigns array slots for mapBindings, with slot 0 kept for the root.
     * toolbar_keypad_ad_wrapper takes slot 1 and ad_component slot 2.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {

        viewIds.put(R.id.toolbar_keypad_ad_wrapper, 1);
        viewIds.put(R.id.ad_component, 2);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public KeypadAdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 3 holds slots 0 to 2, one more than the largest slot in viewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }
    private KeypadAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With a count of 0, no observable fields are watched. The keypad field is filled from
        // bindings[1], the view with id toolbar_keypad_ad_wrapper, so that view must be a
        // KeypadView or the cast fails.
        super(bindingComponent, root, 0
            , (de.pelreza.currencyconverter.module.common.view.component.CompositeAdComponent) bindings[2]
            , (de.pelreza.currencyconverter.module.keypad.view.KeypadView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the root's mapping tag; setRootTag then stores this binding on the root.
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
            // No expressions exist, so only the flag is zeroed. That ends the pending state seen
            // by hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
