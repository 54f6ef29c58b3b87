/*
 * Wraps the recycler layout's single RecyclerView in a typed binding. The static inflate methods
 * inflate that layout and return the binding for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.R;

public abstract class RecyclerBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView list;

    /**
     * Stores the list view the subclass found, after the base class is built with the component,
     * root and observed-field count.
     */
    protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView list
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.recycler, using DataBindingUtil's default component in the shorter
        // overload. The view is attached to root only when attachToRoot is true.
        return ViewDataBinding.<RecyclerBinding>inflateInternal(inflater, R.layout.recycler, root, attachToRoot, bindingComponent);
    }
}
