/*
 * Exposes a line chart and a circular progress bar from the chart_progress layout as final fields.
 * The two static inflate methods create the view tree and return the matching binding in one step.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;

public abstract class ChartProgressBinding extends ViewDataBinding {
    @NonNull
    public final com.github.mikephil.charting.charts.LineChart chart;
    @NonNull
    public final fr.castorflex.android.circularprogressbar.CircularProgressBar progressBar;

    /**
     * Receives the chart and progress bar already found by the subclass. The base class gets the
     * component, root and observed-field count first.
     */
    protected ChartProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.github.mikephil.charting.charts.LineChart chart
        , fr.castorflex.android.circularprogressbar.CircularProgressBar progressBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chart = chart;
        this.progressBar = progressBar;
    }

    @NonNull
    public static ChartProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with DataBindingUtil's default component. That
        // component is null unless the app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ChartProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.chart_progress and returns its binding. When attachToRoot is false,
        // root is used only for layout parameters and the view is not added to it.
        return ViewDataBinding.<ChartProgressBinding>inflateInternal(inflater, R.layout.chart_progress, root, attachToRoot, bindingComponent);
    }
}
