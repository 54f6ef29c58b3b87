/*
 * Resolves a layout resource id and an inflated view to the generated binding object for that
 * layout. A static SparseIntArray turns each of 23 layout ids into a case index from 1 to 23. The
 * single-view getDataBinder switches on that index, checks that the view's tag names the same
 * layout, and constructs the matching binding class. Unknown layout ids yield null, and
 * collectDependencies supplies one further mapper. The array overload performs only null, empty
 * and tag checks and returns null.
 */
package de.pelreza.currencyconverter;

import AppResources.LayoutIds;

import app.databinding.AppBarToolbarAltBindingImpl;
import app.databinding.AppBarToolbarBindingImpl;
import app.databinding.CardListItemBindingImpl;
import app.databinding.CardSummaryBindingImpl;
import app.databinding.ChartProgressBindingImpl;
import app.databinding.ContentMainBindingImpl;
import app.databinding.ConverterBindingImpl;
import app.databinding.GridDetailBindingImpl;
import app.databinding.ImageTextBindingImpl;
import app.databinding.KeypadAdBindingImpl;
import app.databinding.LabelBindingImpl;
import app.databinding.PairTextBindingImpl;
import app.databinding.ProgressBindingImpl;
import app.databinding.RecyclerBindingImpl;
import app.databinding.RecyclerScrollBindingImpl;
import databinding.RateRowBindingImpl;
import app.databinding.SearchListBindingImpl;
import databinding.SepHorizontalLightBindingImpl;
import app.databinding.PairTextAltBindingImpl;
import app.databinding.TextOnlyBindingImpl;
import databinding.TipBindingImpl;
import databinding.TipCardBindingImpl;
import app.databinding.WebViewBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; every lookup goes through the static layoutIds table.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

	/**
	 * Capacity 23 matches the number of entries put below; adding a layout means adding an entry
	 * here and a matching case in getDataBinder.
	 */
	private static final SparseIntArray layoutIds = new SparseIntArray(23);

	// Maps each layout resource id to the index used in the switch below.
	static {
        // Indexes start at 1 because SparseIntArray.get returns 0 for a missing key and
        // getDataBinder treats 0 as not found, so a layout given index 0 could never be reached.
        layoutIds.put(LayoutIds.activity_journal, 1);
        layoutIds.put(LayoutIds.activity_main, 2);
        layoutIds.put(LayoutIds.fragment_chart, 3);
        layoutIds.put(LayoutIds.fragment_currency_selection, 4);
        layoutIds.put(LayoutIds.fragment_keypad, 5);
        layoutIds.put(LayoutIds.fragment_main, 6);
        layoutIds.put(LayoutIds.fragment_privacy, 7);
        layoutIds.put(LayoutIds.fragment_rates, 8);
        layoutIds.put(LayoutIds.fragment_recyclerview_list, 9);
        layoutIds.put(LayoutIds.fragment_tip, 10);
        layoutIds.put(LayoutIds.incl_rate_row, 11);
        layoutIds.put(LayoutIds.incl_tip_card, 12);
        layoutIds.put(LayoutIds.sep_horizontal_light, 13);
        layoutIds.put(LayoutIds.view_card_journal_tracking_event, 14);
        layoutIds.put(LayoutIds.view_converter_display, 15);
        layoutIds.put(LayoutIds.view_item_country, 16);
        layoutIds.put(LayoutIds.view_item_country_placeholder, 17);
        layoutIds.put(LayoutIds.view_item_label, 18);
        layoutIds.put(LayoutIds.view_item_sticky_header, 19);
        layoutIds.put(LayoutIds.view_keypad, 20);
        layoutIds.put(LayoutIds.view_snippet, 21);
        layoutIds.put(LayoutIds.view_table_head, 22);
        // Each index here must match exactly one case label below; an index with no case falls out
        // of the switch and returns null without error.
        layoutIds.put(LayoutIds.view_table_row, 23);
	}

	/**
	 * Returns the androidx base-adapters mapper as the single dependency, so layouts not in this
	 * table can be resolved by that mapper.
	 */
	@Override
	public List collectDependencies() {
		final ArrayList result = new ArrayList(1);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
		// Any id not put in the static block gives 0 here, which skips all checks and returns null
		// at the end.
		int localizedLayoutId = layoutIds.get(layoutId);
		if(localizedLayoutId > 0) {
			// The root view's tag is compared with the expected layout string, catching a view
			// inflated from a different layout than layoutId claims.
			final Object tag = view.getTag();
			// A missing tag throws a plain RuntimeException, while a wrong tag throws
			// IllegalArgumentException inside each case.
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			// Each case accepts only its own tag of the form layout/<name>_0; any other tag,
			// including one naming a different known layout, throws.
			switch (localizedLayoutId) {
				case  1: {
					// Example: activity_journal maps to index 1, so the view's tag must equal
					// layout/activity_journal_0 for a binding to be returned.
					if ("layout/activity_journal_0".equals(tag)) {
						// Binding class names differ from layout names; this case is where
						// activity_journal is tied to AppBarToolbarBindingImpl.
						return new AppBarToolbarBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for activity_journal is invalid. Received: " + tag);
				}
				case  2: {
					if ("layout/activity_main_0".equals(tag)) {
						// activity_main and activity_journal resolve to two different app bar
						// bindings, AppBarToolbarAltBindingImpl and AppBarToolbarBindingImpl.
						return new AppBarToolbarAltBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
				}
				case  3: {
					if ("layout/fragment_chart_0".equals(tag)) {
						return new ChartProgressBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for fragment_chart is invalid. Received: " + tag);
				}
				case  4: {
					if ("layout/fragment_currency_selection_0".equals(tag)) {
						return new SearchListBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for fragment_currency_selection is invalid. Received: " + tag);
				}
				case  5: {
					if ("layout/fragment_keypad_0".equals(tag)) {
						return new KeypadAdBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for fragment_keypad is invalid. Received: " + tag);
				}
				case  6: {
					if ("layout/fragment_main_0".equals(tag)) {
						return new ConverterBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
				}
				case  7: {
					if ("layout/fragment_privacy_0".equals(tag)) {
						return new WebViewBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for fragment_privacy is invalid. Received: " + tag);
				}
				case  8: {
					if ("layout/fragment_rates_0".equals(tag)) {
						return new RecyclerScrollBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for fragment_rates is invalid. Received: " + tag);
				}
				case  9: {
					if ("layout/fragment_recyclerview_list_0".equals(tag)) {
						return new RecyclerBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for fragment_recyclerview_list is invalid. Received: " + tag);
				}
				case  10: {
					if ("layout/fragment_tip_0".equals(tag)) {
						return new TipBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for fragment_tip is invalid. Received: " + tag);
				}
				case  11: {
					if ("layout/incl_rate_row_0".equals(tag)) {
						// incl_rate_row, fragment_tip, incl_tip_card and sep_horizontal_light use
						// bindings imported from the databinding package rather than
						// app.databinding.
						return new RateRowBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for incl_rate_row is invalid. Received: " + tag);
				}
				case  12: {
					if ("layout/incl_tip_card_0".equals(tag)) {
						return new TipCardBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for incl_tip_card is invalid. Received: " + tag);
				}
				case  13: {
					if ("layout/sep_horizontal_light_0".equals(tag)) {
						return new SepHorizontalLightBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for sep_horizontal_light is invalid. Received: " + tag);
				}
				case  14: {
					if ("layout/view_card_journal_tracking_event_0".equals(tag)) {
						return new CardListItemBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for view_card_journal_tracking_event is invalid. Received: " + tag);
				}
				case  15: {
					if ("layout/view_converter_display_0".equals(tag)) {
						return new ContentMainBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for view_converter_display is invalid. Received: " + tag);
				}
				case  16: {
					if ("layout/view_item_country_0".equals(tag)) {
						return new ImageTextBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for view_item_country is invalid. Received: " + tag);
				}
				case  17: {
					if ("layout/view_item_country_placeholder_0".equals(tag)) {
						// The country placeholder item gets a progress binding, not the
						// ImageTextBindingImpl used for view_item_country.
						return new ProgressBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for view_item_country_placeholder is invalid. Received: " + tag);
				}
				case  18: {
					if ("layout/view_item_label_0".equals(tag)) {
						return new LabelBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for view_item_label is invalid. Received: " + tag);
				}
				case  19: {
					if ("layout/view_item_sticky_header_0".equals(tag)) {
						return new TextOnlyBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for view_item_sticky_header is invalid. Received: " + tag);
				}
				case  20: {
					if ("layout/view_keypad_0".equals(tag)) {
						return new GridDetailBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for view_keypad is invalid. Received: " + tag);
				}
				case  21: {
					if ("layout/view_snippet_0".equals(tag)) {
						return new CardSummaryBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for view_snippet is invalid. Received: " + tag);
				}
				case  22: {
					if ("layout/view_table_head_0".equals(tag)) {
						// view_table_head and view_table_row use the paired PairTextBindingImpl
						// and PairTextAltBindingImpl.
						return new PairTextBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for view_table_head is invalid. Received: " + tag);
				}
				case  23: {
					if ("layout/view_table_row_0".equals(tag)) {
						return new PairTextAltBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for view_table_row is invalid. Received: " + tag);
				}
			}
		}
		// Reached when the layout id is absent from layoutIds or an index has no case; callers get
		// null, not an exception.
		return null;
	}

	/**
	 * Every path of this array variant ends in null or an exception; for a known layout id it
	 * still requires a tag on the first view.
	 */
	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
		// Null and empty arrays return early, so views[0] below cannot throw.
		if(views == null) return null;
		if(views.length==0) return null;
		int localizedLayoutId = layoutIds.get(layoutId);
		if(localizedLayoutId > 0) {
			// Only the first view's tag is checked; tags on the other views are not examined.
			final Object tag = views[0].getTag();
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
		}
		return null;
	}
}
