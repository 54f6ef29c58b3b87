/*
 * Holds typed references to the six views of a card list item and inflates that item's layout
 * through the data binding library. Both factory methods end in ViewDataBinding.inflateInternal,
 * which inflates the layout resource and returns the concrete binding whose constructor fills
 * these fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CardListItemBinding extends ViewDataBinding {
    public final CardView cardView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final View accentBar;
    public final TextView footerText;
    public final View divider;
    /**
     * Each view is assigned once to a final field; the subclass decides which inflated view goes
     * to which parameter.
     */
    protected CardListItemBinding(Object component, View view, int fieldCount, CardView card, View divider, TextView title, TextView subtitle, View bar, TextView footer) {
        super(component, view, fieldCount);
        this.cardView = card;
        this.divider = divider;
        this.titleText = title;
        this.subtitleText = subtitle;
        this.accentBar = bar;
        this.footerText = footer;
    }

    public static CardListItemBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attach, Object component) {
        return ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.view_card_journal_tracking_event, parent, attach, component);
    }

    /**
     * Passes a null component on; with attach true the inflated root is added to parent.
     */
    public static CardListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, parent, attach, null);
    }

}
