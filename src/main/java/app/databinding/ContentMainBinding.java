/*
 * Holds typed references to the fifteen views of the main content screen and inflates its layout
 * through the data binding library. The factory methods end in ViewDataBinding.inflateInternal,
 * which returns the concrete binding whose constructor fills every field. The fields are final, so
 * a new binding is needed for a new view tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ContentMainBinding extends ViewDataBinding {
    public final ConstraintLayout containerLayout;
    public final ImageView heroImage;
    public final TextView addressText;
    public final ConstraintLayout headerLayout;
    public final TextView dateText;
    public final TextView websiteText;
    public final FloatingActionButton fabAction;
    public final TextView emailText;
    public final TextView titleText;
    public final View dividerTop;
    public final TextView statusText;
    public final ImageView avatarImage;
    public final View dividerBottom;
    public final TextView phoneText;
    public final TextView nameText;
    /**
     * Parameter order differs from field declaration order, so the subclass must pass views in
     * exactly this order. Most parameters are TextViews, so a swap still compiles but binds the
     * wrong view.
     */
    protected ContentMainBinding(Object component, View view, int fieldCount,
                                 ConstraintLayout container, TextView title, ImageView hero
    ,TextView name, TextView email, View divTop, View divBottom, ConstraintLayout header, TextView phone, ImageView avatar, TextView address, TextView website, TextView status, TextView date, FloatingActionButton fabAction) {
        super(component, view, fieldCount);
        this.containerLayout = container;
        this.titleText = title;
        this.heroImage = hero;
        this.nameText = name;
        this.emailText = email;
        this.dividerTop = divTop;
        this.dividerBottom = divBottom;
        this.headerLayout = header;
        this.phoneText = phone;
        this.avatarImage = avatar;
        this.addressText = address;
        this.websiteText = website;
        this.statusText = status;
        this.dateText = date;
        this.fabAction = fabAction;
    }

    /**
     * Accepts any component object and hands it to inflateInternal along with the layout id.
     */
    public static ContentMainBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attach, Object component) {
        return ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.view_converter_display, parent, attach, component);
    }

    /**
     * Uses a null component; attach true adds the inflated root to parent, while false only uses
     * parent for layout parameters.
     */
    public static ContentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, parent, attach, null);
    }
}
