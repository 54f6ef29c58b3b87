/*
 * Gives the tip card layout a binding with no view references and no tracked fields, so it never
 * has pending bindings and rebinding does nothing.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of the card of the tip page's percentage (incl_tip_card), which binds no view of its own.
 */
public class TipCardBindingImpl extends ViewDataBinding {
    public TipCardBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
        // Links the card root to this binding.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
