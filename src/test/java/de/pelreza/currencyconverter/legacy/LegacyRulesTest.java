/*
 * Checks the rules beneath the legacy app's screens: HelperFunctions' locale-aware parsing,
 * rounding and digit counting, and its timestamp arithmetic on German-format timestamps. It also
 * checks ExchangeRateProvider's update-or-insert behaviour through the ContentResolver, and the
 * currency picker's sectioned list. The helper and provider tests call the code directly. The
 * picker test drives real activities: it starts the main screen first, then builds a new
 * CurrenciesActivity after each step so that the list is read again with what that step stored.
 */
package de.pelreza.currencyconverter.legacy;

import static de.pelreza.currencyconverter.legacy.LegacyTestSupport.idle;
import static de.pelreza.currencyconverter.legacy.LegacyTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.currencies.CurrenciesActivity;
import de.pelreza.currencyconverter.database.ExchangeRateProvider;
import de.pelreza.currencyconverter.util.HelperFunctions;

/** The rules under the legacy app's jobs: number and time helpers, the rates provider, the picker's lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LegacyRulesTest {

    @Test
    public void amountsAreReadAndRoundedInTheLocale() {
        // The expected "2.68" shows that the helper rounds half-up on the decimal value as
        // written. The nearest double to 2.675 lies just below it and would round to 2.67.
        assertEquals("2.68", HelperFunctions.roundAsString(2.675, 2, Locale.US));
        assertEquals("1.234,50", HelperFunctions.roundAsString(1234.5, 2, Locale.GERMANY));
        // A negative place count rounds to the left of the point. Here -1 rounds 123456789.1 to
        // tens, which gives 123456790 with US grouping.
        assertEquals("123,456,790", HelperFunctions.roundAsString(123456789.1, -1, Locale.US));
        // On parsing, the German grouping dot and the decimal comma are both honoured.
        assertEquals(1234.5, HelperFunctions.convertStringToDoubleLocale("1.234,5", Locale.GERMANY), 0);
        // Parsing keeps the numeric prefix and drops the rest, so "12abc" gives 12.
        assertEquals(12, HelperFunctions.convertStringToDoubleLocale("12abc", Locale.US), 0);
        // When no prefix parses, the result is NaN rather than an exception, so callers must test
        // for NaN.
        assertTrue(Double.isNaN(HelperFunctions.convertStringToDoubleLocale("abc", Locale.US)));
        assertEquals("1,00", HelperFunctions.formatStringAsDoubleLocale("1", 2, Locale.GERMANY));
        // A lone minus sign, as typed at the start of a negative amount, passes through
        // unformatted.
        assertEquals("-", HelperFunctions.formatStringAsDoubleLocale("-", 2, Locale.US));
        // the pocket guide's digit budget: all digits, and those after the point
        assertEquals(6, HelperFunctions.getNumberOfDigits(123.456));
        // 123.456 has six digits in all and three of them after the point.
        assertEquals(3, HelperFunctions.getNumberOfDecimalPlaces(123.456));
        // For 100.0 only the three integer digits count, because a zero fraction adds no decimal
        // places.
        assertEquals(3, HelperFunctions.getNumberOfDigits(100.0));
        assertEquals(0, HelperFunctions.getNumberOfDecimalPlaces(100.0));
    }

    @Test
    public void timestampsAreGermanAndNeverCountsAsStale() {
        // The application context is needed because the helper compares against the localized
        // "never" string resource.
        Context context = RuntimeEnvironment.getApplication();
        // The result is in milliseconds: one hour and one minute is 3,660,000 ms, with both stamps
        // read as dd.MM.yyyy HH:mm:ss.
        assertEquals(3_660_000L, HelperFunctions.getTimeDifference(context, "16.12.2026 10:00:00", "16.12.2026 11:01:00"));
        // The "never" text yields Long.MAX_VALUE, so a rate that was never updated is older than
        // any threshold.
        assertEquals(Long.MAX_VALUE, HelperFunctions.getTimeDifference(context, context.getString(R.string.never_text), HelperFunctions.getTimestampCurrent()));
        // Any other unparsable stamp gets the same maximum rather than an exception.
        assertEquals(Long.MAX_VALUE, HelperFunctions.getTimeDifference(context, "n/a", "16.12.2026 11:01:00"));
        assertEquals("03/20/2012 11:11:27", HelperFunctions.convertDateFormatFromGerman("20.03.2012 11:11:27", "MM/dd/yyyy HH:mm:ss"));
        // Input that is not in the German format is returned unchanged.
        assertEquals("n/a", HelperFunctions.convertDateFormatFromGerman("n/a", "MM/dd/yyyy HH:mm:ss"));
    }

    @Test
    public void providerUpdatesAPairOrInsertsItOnce() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The two placeholders are bound from the argument arrays in order, source ISO first and
        // target ISO second.
        String where = "iso_from = ? AND iso_to = ?";
        ContentValues values = new ContentValues();
        values.put("rate", "10.9");
        values.put("timestamp", "16.12.2026 10:00:00");
        // With no matching row the provider returns null rather than an empty cursor, so callers
        // must check for null.
        assertNull(resolver.query(ExchangeRateProvider.CONTENT_URI, null, where, new String[] {"EUR", "SEK"}, null));

        // Although no EUR/SEK row exists yet, the update reports one row, which shows that the
        // provider inserts the missing pair.
        assertEquals(1, resolver.update(ExchangeRateProvider.CONTENT_URI, values, where, new String[] {"EUR", "SEK"}));
        values.put("rate", "11.2");
        // The second update changes the existing row instead of adding another, which the count of
        // 1 below confirms.
        assertEquals(1, resolver.update(ExchangeRateProvider.CONTENT_URI, values, where, new String[] {"EUR", "SEK"}));
        Cursor c = resolver.query(ExchangeRateProvider.CONTENT_URI, null, where, new String[] {"EUR", "SEK"}, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // The rate was put as the text "11.2" and reads back as a number.
        assertEquals(11.2, c.getDouble(c.getColumnIndex("rate")), 0);
        // The provider fills the last_updated column in the day.month.year hour:minute:second
        // layout.
        assertTrue(c.getString(c.getColumnIndex("last_updated")).matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        c.close();
        try {
            // A URI with an extra path segment is not matched, and update rejects it with
            // IllegalArgumentException.
            resolver.update(Uri.withAppendedPath(ExchangeRateProvider.CONTENT_URI, "x"), values, null, null);
            // This is reached only if the update did not throw.
            throw new AssertionError("unknown URI accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void pickerListsLastUsedFavouritesAndTheRestAndTogglesFavourites() {
        // The main screen runs first, as it does in the app, before the picker is opened.
        startMain();
        CurrenciesActivity picker = picker();
        ((EditText) picker.findViewById(R.id.editTextFilter)).setText("dollar");
        // The "dollar" filter narrows the list to six rows.
        assertEquals(6, picker.getListAdapter().getCount());
        ((EditText) picker.findViewById(R.id.editTextFilter)).setText("sek");
        // Idling lets the "sek" filter apply before the click, so that row 0 is SEK.
        idle();
        // Picking a row records that currency as last used.
        shadowOf(picker.getListView()).performItemClick(0);

        // A new picker is built so that the sections are queried again with SEK as last used.
        picker = picker();
        ListAdapter sections = picker.getListAdapter();
        // The layout is: header at 0, the last-used SEK at 1, the favourites header at 2, four
        // favourites at 3 to 6, and the all-currencies header at 7.
        assertEquals("Last used", sections.getItem(0));
        assertEquals("SEK", iso(sections.getItem(1)));
        assertEquals("Favourites", sections.getItem(2));
        assertEquals("All currencies", sections.getItem(7));
        // That is 8 positions up to and including the all-currencies header, plus 39 currencies
        // less the 5 already listed above (SEK and the four favourites), which gives 42.
        assertEquals(8 + 39 - 5, sections.getCount());
        // Header rows are disabled so they cannot be picked, while currency rows stay enabled.
        assertTrue(!sections.isEnabled(2) && sections.isEnabled(3));

        // Building the view for position 1 gives SEK's row, which holds its favourite checkbox.
        CheckBox favourite = (CheckBox) sections.getView(1, null, picker.getListView()).findViewById(R.id.list_item_checkbox_fav);
        favourite.performClick();
        assertEquals("SEK added to the favourites", ShadowToast.getTextOfLatestToast());
        // a favourite is no longer listed as last used
        assertEquals("Favourites", picker().getListAdapter().getItem(0));
    }

    private static CurrenciesActivity picker() {
        // Setup runs the lifecycle through resume, and visible attaches the window so the list can
        // take item clicks. Idling then drains the work that setup posted.
        CurrenciesActivity picker = Robolectric.buildActivity(CurrenciesActivity.class).setup().visible().get();
        idle();
        return picker;
    }

    private static String iso(Object row) {
        // Each adapter item is the list's Cursor moved to that row, so the ISO code is read from
        // its column.
        Cursor c = (Cursor) row;
        return c.getString(c.getColumnIndex("iso"));
    }
}
