/*
 * Gives typed access to the converter layout's display view, progress bar, tab strip and pager.
 * The static inflate methods inflate R.layout.converter and return this binding for it. Subclasses
 * find the views and supply them through the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.pelreza.currencyconverter.module.main.view.ConverterDisplayView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import app.R;

public abstract class ConverterBinding extends ViewDataBinding {
    @NonNull
    public final ConverterDisplayView display;
    @NonNull
    public final SmoothProgressBar progressBar;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Parameters arrive as display, viewPager, progressBar, tabLayout, but each is stored by name.
     * The order here only has to match what the subclass passes.
     */
    protected ConverterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConverterDisplayView display
        , ViewPager viewPager
        , SmoothProgressBar progressBar
        , TabLayout tabLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.display = display;
        this.progressBar = progressBar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ConverterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, null unless the app registered one, and
        // delegates to the full overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ConverterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.converter into root. It attaches the view only when attachToRoot is
        // true and returns the binding for the new root.
        return ViewDataBinding.<ConverterBinding>inflateInternal(inflater, R.layout.converter, root, attachToRoot, bindingComponent);
    }
}
