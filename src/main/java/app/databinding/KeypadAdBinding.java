/*
 * Gives typed access to the ad component and keypad view of the keypad_ad layout. The static
 * inflate methods inflate that layout and return its binding. Subclasses locate the two views and
 * pass them to the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelreza.currencyconverter.module.common.view.component.CompositeAdComponent;
import de.pelreza.currencyconverter.module.keypad.view.KeypadView;

import app.R;

public abstract class KeypadAdBinding extends ViewDataBinding {
    @NonNull
    public final CompositeAdComponent adComponent;
    @NonNull
    public final KeypadView keypad;

    /**
     * Takes the ad component and keypad already found by the subclass. The base ViewDataBinding is
     * set up first with the component, root and observed-field count.
     */
    protected KeypadAdBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CompositeAdComponent adComponent
        , KeypadView keypad
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adComponent = adComponent;
        this.keypad = keypad;
    }

    @NonNull
    public static KeypadAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component, which is null unless the app set one,
        // and forwards to the full overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static KeypadAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.keypad_ad and returns the typed binding. root is used as the parent
        // only when attachToRoot is true.
        return ViewDataBinding.<KeypadAdBinding>inflateInternal(inflater, R.layout.keypad_ad, root, attachToRoot, bindingComponent);
    }
}
