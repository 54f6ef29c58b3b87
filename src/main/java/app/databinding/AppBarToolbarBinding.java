/*
 * Holds final references to the app bar, toolbar and frame container found in one layout, giving
 * callers typed access to those three views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AppBarToolbarBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * The concrete subclass supplies views it has already located. The base ViewDataBinding is
     * built first, with the component, root and observed-field count.
     */
    protected AppBarToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , android.widget.FrameLayout container
        , androidx.appcompat.widget.Toolbar toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.container = container;
        this.toolbar = toolbar;
    }

}
