/*
 * Checks the tabs below the legacy converter, all of which react to the converter's currencies and
 * amount. These are the tip calculator, the two pocket-guide tables, the favourites list, the rate
 * chart and the German-only partners tab. It also checks that a change of system language rebuilds
 * the currencies table while keeping the favourites. Each test starts the main screen with
 * startMain and reads its views by id. The cell helper reads the value column of a row in a
 * pocket-guide table.
 */
package de.pelreza.currencyconverter.legacy;

import static de.pelreza.currencyconverter.legacy.LegacyConverterTest.text;
import static de.pelreza.currencyconverter.legacy.LegacyTestSupport.idle;
import static de.pelreza.currencyconverter.legacy.LegacyTestSupport.startMain;
import static de.pelreza.currencyconverter.legacy.LegacyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.main.MainActivity;

/** The legacy app's tabs below the converter, and its rebuild on a change of language. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LegacyTabsTest {

    @Test
    public void tipPocketGuideAndFavouritesFollowTheConverter() {
        MainActivity activity = startMain();
        // One press leaves the tip value at 11, and 0.11 is that share of the 1.00 on the left.
        activity.findViewById(R.id.increaseButton).performClick();
        assertEquals("11", text(activity, R.id.tipValueTextView));
        assertEquals("0.11", text(activity, R.id.tipLeftResultTextView));
        assertEquals("1.47", text(activity, R.id.sumRightValueTextView));

        // both tables of the pocket guide: 50 EUR in USD, and 50 USD in EUR
        assertEquals("65.99", cell(activity, R.id.tablePocketGuide_left, 6));
        // Row 6 of the second table converts in the opposite direction.
        assertEquals("37.88", cell(activity, R.id.tablePocketGuide_right, 6));

        // The favourites tab uses the platform list id.
        ListView favourites = (ListView) activity.findViewById(android.R.id.list);
        assertEquals("1.00 EUR in your favourite currencies", text(activity, R.id.fav_xrates_list_header_title));
        // Tapping the first favourite, CHF, makes it the right-hand currency.
        shadowOf(favourites).performItemClick(0);
        assertEquals("CHF", LegacyStartTest.text(activity, R.id.buttonRightCurrency, R.id.label_button_text));
        assertEquals("1.21", text(activity, R.id.editTextRightCurrency));
        // The pocket guide's header row follows the new currency.
        assertEquals("CHF", cell(activity, R.id.tablePocketGuide_left, 0));
        // Switching the currency starts a download, which has to end before the test does.
        waitFor("the favourites' rates", () -> !activity.isRefreshing);
    }

    @Test
    public void chartShowsTheDownloadedImageOrItsErrorAndOpensTheStore() {
        MainActivity activity = startMain();
        // Until a chart arrives, the label asks the user to wait.
        assertEquals(activity.getString(R.string.label_chart_text_wait), text(activity, R.id.chartLabelText));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // The current network is kept so that it can be restored later.
        shadowOf(cm).setActiveNetworkInfo(null);
        // offline, the periodic check shows the cached chart, and there is none
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // With no cached chart, the label switches to its error text.
        assertEquals(activity.getString(R.string.label_chart_text_error), text(activity, R.id.chartLabelText));

        shadowOf(cm).setActiveNetworkInfo(network);
        // The refresh button downloads the rates and the chart again.
        activity.onOptionsItemSelected(activity.getRefreshButton());
        String label = activity.getString(R.string.label_chart_text);
        waitFor("the chart", () -> text(activity, R.id.chartLabelText).equals(label));
        ImageView chart = (ImageView) activity.findViewById(R.id.imageViewChart);
        // The chart view holds the decoded bitmap.
        assertNotNull(((BitmapDrawable) chart.getDrawable()).getBitmap());

        ((View) chart.getParent()).performClick();
        // A tap on the chart's container opens a store listing with the publisher id and the QUOTE
        // marker.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains("id=de.pelreza&") && store.getDataString().contains("QUOTE"));
        // The wait covers the rest of the refresh the test started.
        waitFor("the refresh", () -> !activity.isRefreshing);
    }

    @Test
    @Config(qualifiers = "de-w360dp-h640dp-xhdpi")
    public void partnersOnlyInGermanAndHomeGoesToTheDefaultTab() {
        // The preference chooses which tab opens at start, and it is written before the activity
        // starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("FragmentViewTab", "3").commit();
        MainActivity activity = startMain();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // In German the pager has five tabs, the fifth being the partners tab.
        assertEquals(5, pager.getAdapter().getCount());
        // The start tab comes from that preference.
        assertEquals(3, pager.getCurrentItem());
        // The German locale writes the decimal comma.
        assertEquals("1,00", text(activity, R.id.editTextLeftCurrency));

        pager.setCurrentItem(4);
        // The partners teaser opens a store listing with its own marker.
        activity.findViewById(R.id.textViewFOLTeaser).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().contains("id=de.cellular.focus&") && store.getDataString().contains("FOL_TEASER"));

        // The home item brings the pager back to the start tab from the preference.
        activity.onOptionsItemSelected(new MenuBuilder(activity).add(0, android.R.id.home, 0, "home"));
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void languageChangeRebuildsTheCurrenciesAndKeepsTheFavourites() {
        MainActivity english = startMain();
        // SEK is marked as a favourite straight in the database, bypassing the screen.
        MainActivity.getCurrenciesDbHelper().getWritableDatabase().execSQL("UPDATE currencies SET favorite = 1 WHERE iso = 'SEK'");
        english.finish();

        // Changing the qualifiers switches the system language before the next start.
        RuntimeEnvironment.setQualifiers("de");
        MainActivity german = startMain();
        // The start records the new language in PrefLanguage.
        assertEquals("de", PreferenceManager.getDefaultSharedPreferences(german).getString("PrefLanguage", null));
        // Rebuilding keeps every favourite, SEK included, in ISO order.
        assertEquals("CHF,GBP,JPY,SEK,USD", String.join(",", german.getFavoriteIsoCurrencies()));
        Cursor all = MainActivity.getCurrenciesDbHelper().getReadableDatabase().rawQuery("SELECT iso FROM currencies", null);
        // The rebuilt table holds exactly one row per entry in the German currency list.
        assertEquals(german.getResources().getStringArray(R.array.currencies_array).length, all.getCount());
        all.close();
        // The German layout adds a teaser that the English one lacks.
        assertNotNull(german.findViewById(R.id.textViewBoerseTeaser));
    }

    private static String cell(MainActivity activity, int table, int row) {
        // Each table row is a LinearLayout, and its second child holds the value.
        LinearLayout line = (LinearLayout) ((LinearLayout) activity.findViewById(table)).getChildAt(row);
        return ((TextView) line.getChildAt(1)).getText().toString();
    }
}
