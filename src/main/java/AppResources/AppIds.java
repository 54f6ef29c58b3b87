/*
 * Gives the app's view and menu ids names of their own, each field holding the same int as the
 * R.id entry it is set from. Code looks views up with these fields, and compares a chosen menu
 * item's getItemId against the menu_ fields. Each field must therefore keep pointing at the id
 * used in the layout or menu XML. Most fields repeat their R.id name; the first few rename theirs
 * in camelCase.
 */
package AppResources;

import app.R;

/**
 * The ids of the app's views and menu entries.
 */
public final class AppIds {
    /** The container of the activities' screens (the geek settings' too). */
    public static final int fragmentContainer = R.id.container;
    /**
     * Holds the very same id as fragmentContainer, so both names find one view; giving the
     * settings screens a container of their own would take a new id in the layouts and a change
     * here.
     */
    public static final int settingsContainer = R.id.container;
    /**
     * These four card fields give camelCase names to snake_case ids; every field after them keeps
     * the id's own name.
     */
    public static final int cardContent = R.id.card_content;
    public static final int cardFrame = R.id.card_frame;
    public static final int cardDivider = R.id.card_divider;
    public static final int cardShadow = R.id.card_shadow;
    public static final int accent_bar = R.id.accent_bar;
    public static final int address_text = R.id.address_text;
    public static final int avatar_image = R.id.avatar_image;
    public static final int card_subtitle = R.id.card_subtitle;
    public static final int card_title = R.id.card_title;
    public static final int container_layout = R.id.container_layout;
    public static final int date_text = R.id.date_text;
    public static final int divider = R.id.divider;
    public static final int divider_top = R.id.divider_top;
    public static final int email_text = R.id.email_text;
    public static final int fab_action = R.id.fab_action;
    public static final int first_text = R.id.first_text;
    public static final int footer_text = R.id.footer_text;
    public static final int header_layout = R.id.header_layout;
    public static final int hero_image = R.id.hero_image;
    public static final int icon = R.id.icon;
    public static final int label_eight = R.id.label_eight;
    public static final int label_five = R.id.label_five;
    public static final int label_four = R.id.label_four;
    public static final int label_nine = R.id.label_nine;
    public static final int label_one = R.id.label_one;
    public static final int label_seven = R.id.label_seven;
    public static final int label_six = R.id.label_six;
    public static final int label_three = R.id.label_three;
    public static final int label_two = R.id.label_two;
    public static final int name_text = R.id.name_text;
    public static final int phone_text = R.id.phone_text;
    /**
     * The primary_ and secondary_ ids come in grid and view pairs, and each of the four names a
     * different view.
     */
    public static final int primary_grid = R.id.primary_grid;
    public static final int primary_view = R.id.primary_view;
    public static final int progress_indicator = R.id.progress_indicator;
    public static final int second_text = R.id.second_text;
    public static final int secondary_grid = R.id.secondary_grid;
    public static final int secondary_view = R.id.secondary_view;
    public static final int status_text = R.id.status_text;
    public static final int summary_icon = R.id.summary_icon;
    public static final int summary_subtitle = R.id.summary_subtitle;
    public static final int summary_title = R.id.summary_title;
    public static final int summary_value = R.id.summary_value;
    public static final int title_text = R.id.title_text;
    public static final int trailing_icon = R.id.trailing_icon;
    public static final int value_eight = R.id.value_eight;
    public static final int value_five = R.id.value_five;
    public static final int value_four = R.id.value_four;
    public static final int value_nine = R.id.value_nine;
    public static final int value_seven = R.id.value_seven;
    public static final int value_six = R.id.value_six;
    public static final int value_three = R.id.value_three;
    public static final int value_two = R.id.value_two;
    public static final int website_text = R.id.website_text;
    /**
     * Menu entry ids: when an entry is chosen, MenuItem.getItemId returns the matching value, so
     * handlers can compare against these fields.
     */
    public static final int menu_tracking_journal = R.id.menu_tracking_journal;
    public static final int menu_refresh = R.id.menu_refresh;
    public static final int menu_geek_settings = R.id.menu_geek_settings;
    public static final int menu_feedback = R.id.menu_feedback;
    public static final int menu_converter_help = R.id.menu_converter_help;
    public static final int menu_rates = R.id.menu_rates;
    public static final int menu_history = R.id.menu_history;
    public static final int menu_licenses = R.id.menu_licenses;
    public static final int menu_journal = R.id.menu_journal;
    public static final int menu_search = R.id.menu_search;
    public static final int menu_clear = R.id.menu_clear;
    /**
     * The toolbar's view id, listed after the menu entries though it names a view rather than an
     * entry.
     */
    public static final int toolbar = R.id.toolbar;
}
