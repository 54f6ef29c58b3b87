/*
 * Exists only so the separator layout has a binding; it keeps no references, tracks no fields and
 * never has pending work.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of a light horizontal separator (sep_horizontal_light), which binds no view of its own.
 */
public class SepHorizontalLightBindingImpl extends ViewDataBinding {
    public SepHorizontalLightBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
        // Links the root view to this binding.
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
