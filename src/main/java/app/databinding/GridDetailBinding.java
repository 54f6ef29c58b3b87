/*
 * Holds typed references to nineteen views of the view_keypad layout: nine labels, eight values
 * and two grids. Both factory methods end in ViewDataBinding.inflateInternal, which returns the
 * concrete binding whose constructor fills these final fields in one pass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;

public abstract class GridDetailBinding extends ViewDataBinding {
    /**
     * Fields are declared in no particular order; the constructor, not this list, defines how they
     * are filled.
     */
    public final TextView labelEight;
    public final TextView labelThree;
    public final GridLayout secondaryGrid;
    public final TextView valueEight;
    public final TextView valueTwo;
    public final TextView labelFour;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelSeven;
    public final TextView valueFour;
    public final GridLayout primaryGrid;
    public final TextView valueSix;
    public final TextView labelNine;
    public final TextView valueThree;
    public final TextView valueFive;
    public final TextView labelSix;
    public final TextView labelFive;
    public final TextView valueNine;
    public final TextView valueSeven;
    /**
     * Parameter order is label1, then label and value pairs for 2 through 9, then the primary grid
     * and the extra grid, which is stored as secondaryGrid. All text arguments share one type, so
     * order errors only show at run time.
     */
    protected GridDetailBinding(Object component, View view, int fieldCount,
            TextView label1, TextView label2, TextView value2, TextView label3, TextView value3,
            TextView label4, TextView value4, TextView label5, TextView value5, TextView label6,
            TextView value6, TextView label7, TextView value7, TextView label8, TextView value8,
            TextView label9, TextView value9, GridLayout primaryGrid, GridLayout extraGrid) {
        super(component, view, fieldCount);

        this.labelOne = label1;
        this.labelTwo = label2;
        this.valueTwo = value2;
        this.labelThree = label3;
        this.valueThree = value3;
        this.labelFour = label4;
        this.valueFour = value4;
        this.labelFive = label5;
        this.valueFive = value5;
        this.labelSix = label6;
        this.valueSix = value6;
        this.labelSeven = label7;
        this.valueSeven = value7;
        this.labelEight = label8;
        this.valueEight = value8;
        this.labelNine = label9;
        this.valueNine = value9;
        this.primaryGrid = primaryGrid;
        this.secondaryGrid = extraGrid;
    }

    /**
     * The component is handed to inflateInternal unchanged, together with the layout id.
     */
    public static GridDetailBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attach, Object component) {
        return ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.view_keypad, parent, attach, component);
    }

    /**
     * Inflates with a null component; attach decides whether the root is added to parent.
     */
    public static GridDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, parent, attach, null);
    }
}
