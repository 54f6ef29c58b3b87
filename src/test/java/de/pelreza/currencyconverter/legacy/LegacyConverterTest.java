/*
 * Runs the older converter screen through Robolectric on a fixed 360 by 640 dp xhdpi screen. It
 * checks conversion both ways, swapping, resetting, choosing a currency through the picker, and
 * refreshing rates by hand with and without a network. The stored starting rate is 1.32 US dollars
 * per euro, as the first conversions show, while the served one is 1.08.
 */
package de.pelreza.currencyconverter.legacy;

import static de.pelreza.currencyconverter.legacy.LegacyTestSupport.idle;
import static de.pelreza.currencyconverter.legacy.LegacyTestSupport.startMain;
import static de.pelreza.currencyconverter.legacy.LegacyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.button.LabelButton;
import de.pelreza.currencyconverter.currencies.CurrenciesActivity;
import de.pelreza.currencyconverter.main.MainActivity;

/** The legacy app's converter: convert, swap, reset, choose a currency, refresh by hand. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LegacyConverterTest {

    @Test
    public void convertsBothWaysSwapsAndResets() {
        MainActivity activity = startMain();
        EditText left = (EditText) activity.findViewById(R.id.editTextLeftCurrency);
        EditText right = (EditText) activity.findViewById(R.id.editTextRightCurrency);
        // Before any refresh, the rate's own timestamp shows and the update line reads never.
        assertEquals("Rate of 03/20/2012 11:11:27", text(activity, R.id.textViewTimestampXrate));
        assertEquals("Last updated: never", text(activity, R.id.textViewLastUpdated));

        // The focused field is the one converted from: 10 EUR at 1.32 gives 13.20, and 10 in the
        // right field gives 10 / 1.32 = 7.58.
        left.requestFocus();
        left.setText("10");
        assertEquals("13.20", right.getText().toString());
        right.requestFocus();
        right.setText("10");
        assertEquals("7.58", left.getText().toString());

        // Swapping exchanges the buttons and the stored right currency.
        activity.findViewById(R.id.buttonSwap).performClick();
        assertEquals("USD", LegacyStartTest.text(activity, R.id.buttonLeftCurrency, R.id.label_button_text));
        assertEquals("Euro", LegacyStartTest.text(activity, R.id.buttonRightCurrency, R.id.label_button_label));
        assertEquals("EUR", activity.getPreferences(Context.MODE_PRIVATE).getString("RightCurrencyiso", null));

        // Reset puts 1.00 on the left, which is now USD, and 1 / 1.32 rounds to 0.76.
        activity.findViewById(R.id.buttonReset).performClick();
        assertEquals("1.00", left.getText().toString());
        assertEquals("0.76", right.getText().toString());

        // a currency button as the layout declares it, before a currency is set
        View layout = LayoutInflater.from(activity).inflate(R.layout.fragment_currency_converter, null);
        assertNull(((LabelButton) layout.findViewById(R.id.buttonLeftCurrency)).getContentDescription());
    }

    @Test
    public void choosesTheRightCurrencyFromTheFilteredList() {
        MainActivity activity = startMain();
        // The click goes to the button's inner layout. The picker is started for a result with the
        // intent that the test then replays.
        activity.findViewById(R.id.buttonRightCurrency).findViewById(R.id.label_button_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        CurrenciesActivity picker = Robolectric.buildActivity(CurrenciesActivity.class, request.intent).setup().visible().get();

        ((EditText) picker.findViewById(R.id.editTextFilter)).setText("yen");
        // Lets queued work run so the filtered list is current before it is counted.
        idle();
        ListView list = picker.getListView();
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result intent is handed back to the main screen as if the picker had
        // finished.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();

        assertEquals("JPY", LegacyStartTest.text(activity, R.id.buttonRightCurrency, R.id.label_button_text));
        assertEquals("Japanese Yen", LegacyStartTest.text(activity, R.id.buttonRightCurrency, R.id.label_button_label));
        // no EUR/JPY rate is stored yet: it is fetched for the new pair
        waitFor("the EUR/JPY rate", () -> !text(activity, R.id.editTextRightCurrency).equals("n/a") && !activity.isRefreshing);
        assertEquals("162.00", text(activity, R.id.editTextRightCurrency));
    }

    @Test
    public void refreshesByHandWithSpinnerAndToastsWhenOffline() {
        MainActivity activity = startMain();
        // While refreshing, the menu item carries an action view, the spinner, which goes once the
        // refresh ends.
        activity.onOptionsItemSelected(activity.getRefreshButton());
        assertNotNull(activity.getRefreshButton().getActionView());
        waitFor("the refresh", () -> !activity.isRefreshing);
        idle();
        assertNull(activity.getRefreshButton().getActionView());
        // 1.08 is the served rate, replacing the stored 1.32, and the update line no longer reads
        // never.
        assertEquals("1.08", text(activity, R.id.editTextRightCurrency));
        assertNotEquals("Last updated: never", text(activity, R.id.textViewLastUpdated));
        assertNull(ShadowToast.getLatestToast());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next refresh fails, and it must show the update error toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.onOptionsItemSelected(activity.getRefreshButton());
        waitFor("the failed refresh", () -> !activity.isRefreshing);
        assertEquals(activity.getString(R.string.update_error_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshWithoutFavouritesUpdatesTheConvertersPair() {
        MainActivity activity = startMain();
        ContentValues notFavourite = new ContentValues();
        notFavourite.put("favorite", 0);
        // Clearing the favorite flag of every row in currencies checks that a refresh still
        // fetches the pair on screen.
        MainActivity.getCurrenciesDbHelper().getWritableDatabase().update("currencies", notFavourite, null, null);
        activity.onOptionsItemSelected(activity.getRefreshButton());
        waitFor("the refresh", () -> !activity.isRefreshing);
        idle();
        assertEquals("1.08", text(activity, R.id.editTextRightCurrency));
        assertNotEquals("Last updated: never", text(activity, R.id.textViewLastUpdated));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
