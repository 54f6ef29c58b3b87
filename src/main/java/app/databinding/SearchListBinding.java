/*
 * Gives typed access to the search_list layout's card, search field, icon, back and clear buttons,
 * list container and fast-scroll list. The static inflate methods inflate the layout and return
 * its binding. Subclasses locate all seven views and pass them in one constructor call.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.l4digital.fastscroll.FastScrollRecyclerView;

import app.R;

public abstract class SearchListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    /**
     * The list view, a RecyclerView subtype with fast-scroll support, placed inside listContainer
     * in the layout.
     */
    @NonNull
    public final FastScrollRecyclerView list;
    @NonNull
    public final FrameLayout listContainer;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final CardView searchCard;

    /**
     * Takes seven views whose order differs from the field declarations. Each is stored by name
     * once the base class has the component, root and observed-field count.
     */
    protected SearchListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backButton
        , FastScrollRecyclerView list
        , FrameLayout listContainer
        , EditText searchInput
        , ImageView clearButton
        , ImageView searchIcon
        , CardView searchCard
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.list = list;
        this.listContainer = listContainer;
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.searchIcon = searchIcon;
        this.searchCard = searchCard;
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the full overload with DataBindingUtil's default component, which is null
        // unless one was registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.search_list and returns its binding. It attaches to root only when
        // attachToRoot is true.
        return ViewDataBinding.<SearchListBinding>inflateInternal(inflater, R.layout.search_list, root, attachToRoot, bindingComponent);
    }
}
