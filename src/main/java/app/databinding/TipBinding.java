/*
 * Declares the typed view references of the tip page, so callers reach its views without lookups.
 * A subclass resolves each view and passes it to the constructor, which only stores them. The two
 * currency rows arrive as bindings already built over the included row layouts. inflate is the
 * entry point: it inflates fragment_tip through ViewDataBinding with the default component and
 * returns the binding created for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import databinding.RateRowBindingImpl;

/**
 * Holds the views of the tip page (fragment_tip): the percentage and its buttons, the currency
 * codes, the rows of both currencies with bindings of their own, and the two app buttons.
 */
public abstract class TipBinding extends ViewDataBinding {
    public final Button decreaseButton;
    public final Button increaseButton;
    public final Button marketsAppButton;
    public final Button newsAppButton;
    public final TextView percentageText;
    public final TextView sourceCurrencyCode;
    public final TextView targetCurrencyCode;
    public final RateRowBindingImpl sourceCurrencyRow;
    public final RateRowBindingImpl targetCurrencyRow;

    protected TipBinding(Object component, View root, int fieldCount, Button decreaseButton,
            Button increaseButton, Button marketsAppButton, Button newsAppButton, TextView percentageText,
            TextView sourceCurrencyCode, TextView targetCurrencyCode, RateRowBindingImpl sourceCurrencyRow,
            RateRowBindingImpl targetCurrencyRow) {
        // fieldCount is handed on untouched; it tells ViewDataBinding how many observable fields
        // the subclass tracks.
        super(component, root, fieldCount);
        this.decreaseButton = decreaseButton;
        this.increaseButton = increaseButton;
        this.marketsAppButton = marketsAppButton;
        this.newsAppButton = newsAppButton;
        this.percentageText = percentageText;
        this.sourceCurrencyCode = sourceCurrencyCode;
        this.targetCurrencyCode = targetCurrencyCode;
        this.sourceCurrencyRow = sourceCurrencyRow;
        this.targetCurrencyRow = targetCurrencyRow;
    }

    public static TipBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The new view is added to root only when attachToRoot is true and root is not null.
        return ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.fragment_tip, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
