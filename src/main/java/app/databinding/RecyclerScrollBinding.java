/*
 * Exposes the recycler_scroll layout's scroll view, two RecyclerViews and ad component as final
 * fields. The static inflate methods inflate that layout and return its binding. Subclasses find
 * the views and supply them through the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.pelreza.currencyconverter.module.common.view.component.CompositeAdComponent;

import app.R;

public abstract class RecyclerScrollBinding extends ViewDataBinding {
    @NonNull
    public final CompositeAdComponent adComponent;
    @NonNull
    public final RecyclerView primaryList;
    @NonNull
    public final RecyclerView secondaryList;
    @NonNull
    public final ScrollView scrollView;

    /**
     * Receives the four views in the order ad component, primary list, secondary list, scroll
     * view. Each is assigned to the field with the same name after the base constructor runs.
     */
    protected RecyclerScrollBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CompositeAdComponent adComponent
        , RecyclerView primaryList
        , RecyclerView secondaryList
        , ScrollView scrollView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adComponent = adComponent;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.scrollView = scrollView;
    }

    @NonNull
    public static RecyclerScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, null unless the app set one, to the full
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecyclerScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.recycler_scroll and returns its binding. When attachToRoot is false,
        // root lends only layout parameters.
        return ViewDataBinding.<RecyclerScrollBinding>inflateInternal(inflater, R.layout.recycler_scroll, root, attachToRoot, bindingComponent);
    }
}
