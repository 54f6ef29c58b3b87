/*
 * Exposes the web_view layout's WebView, circular progress bar, retry button and spacer view as
 * final fields. The static inflate methods inflate that layout and return its binding. Subclasses
 * find the views and pass them to the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.R;

public abstract class WebViewBinding extends ViewDataBinding {
    @NonNull
    public final Button retryButton;
    @NonNull
    public final CircularProgressBar progressBar;
    @NonNull
    public final WebView webView;
    /**
     * Typed only as a plain View, so callers get just the base View API for it.
     */
    @NonNull
    public final View spacer;

    /**
     * Views arrive as spacer, retry button, progress bar, WebView, and each is stored under its
     * own field after the base constructor runs.
     */
    protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View spacer
        , Button retryButton
        , CircularProgressBar progressBar
        , WebView webView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.spacer = spacer;
        this.retryButton = retryButton;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, null unless the app set one, to the full
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.web_view and returns its binding. root serves as the parent only when
        // attachToRoot is true.
        return ViewDataBinding.<WebViewBinding>inflateInternal(inflater, R.layout.web_view, root, attachToRoot, bindingComponent);
    }
}
