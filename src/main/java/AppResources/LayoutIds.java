/*
 * Gives each layout the name the data-binding mapper expects, while pointing at the resource file
 * that really holds it. In the first group the two differ: fragment_chart is chart_progress.xml
 * and fragment_main is converter.xml. Edits therefore belong in the file named on the right-hand
 * side.
 */
package AppResources;

import app.R;

/**
 * The app's layouts, under the names that the data-binding mapper keys on; the bindings of the
 * first ones inflate them under their own file names.
 */
public final class LayoutIds {
    public static final int activity_journal = R.layout.activity_journal;
    public static final int activity_main = R.layout.activity_main;
    public static final int fragment_chart = R.layout.chart_progress;
    public static final int fragment_currency_selection = R.layout.search_list;
    public static final int fragment_keypad = R.layout.keypad_ad;
    public static final int fragment_main = R.layout.converter;
    public static final int fragment_privacy = R.layout.web_view;
    /**
     * fragment_rates and fragment_recyclerview_list point at two different files, recycler_scroll
     * and recycler.
     */
    public static final int fragment_rates = R.layout.recycler_scroll;
    public static final int fragment_recyclerview_list = R.layout.recycler;
    /**
     * From here down, each field name equals its layout file name.
     */
    public static final int fragment_tip = R.layout.fragment_tip;
    public static final int incl_rate_row = R.layout.incl_rate_row;
    public static final int incl_tip_card = R.layout.incl_tip_card;
    public static final int sep_horizontal_light = R.layout.sep_horizontal_light;
    public static final int view_card_journal_tracking_event = R.layout.view_card_journal_tracking_event;
    public static final int view_converter_display = R.layout.view_converter_display;
    public static final int view_item_country = R.layout.view_item_country;
    public static final int view_item_country_placeholder = R.layout.view_item_country_placeholder;
    public static final int view_item_label = R.layout.view_item_label;
    public static final int view_item_sticky_header = R.layout.view_item_sticky_header;
    public static final int view_keypad = R.layout.view_keypad;
    public static final int view_snippet = R.layout.view_snippet;
    public static final int view_table_head = R.layout.view_table_head;
    public static final int view_table_row = R.layout.view_table_row;
    /**
     * The only camelCase field; it points at card_layout.xml.
     */
    public static final int cardLayout = R.layout.card_layout;
}
