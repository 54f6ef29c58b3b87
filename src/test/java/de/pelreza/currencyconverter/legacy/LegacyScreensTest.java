/*
 * Drives the legacy app's MainActivity and the screens it opens (settings, info, legal texts and
 * the tracking opt-out) and checks several behaviours. These are the timed automatic update and
 * its retry, the favourites' download, the measurement lines written to the log, and the switch
 * between the ad and the fallback banner. A screen is opened by reading the Intent the previous
 * one started through its shadow, then building the next activity from that intent, so extras
 * arrive as they would in the app. Background work is awaited with waitFor on a flag or a view
 * state, and timers are advanced with idleFor on the main looper.
 */
package de.pelreza.currencyconverter.legacy;

import static de.pelreza.currencyconverter.legacy.LegacyConverterTest.text;
import static de.pelreza.currencyconverter.legacy.LegacyTestSupport.idle;
import static de.pelreza.currencyconverter.legacy.LegacyTestSupport.startMain;
import static de.pelreza.currencyconverter.legacy.LegacyTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import de.infonline.lib.IOLSession;
import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.info.InfoActivity;
import de.pelreza.currencyconverter.info.InfoLegalInfoActivity;
import de.pelreza.currencyconverter.info.InfoPrivacyPolicyActivity;
import de.pelreza.currencyconverter.info.InfoTermsOfUseActivity;
import de.pelreza.currencyconverter.ivw_tracking.SZMActivity;
import de.pelreza.currencyconverter.main.MainActivity;
import de.pelreza.currencyconverter.preferences.PreferencesActivity;
import de.pelreza.currencyconverter.tracking.IVWTracker;
import ratesserver.RatesServer;

/** The legacy app's automatic update, settings, info screens, ads and tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LegacyScreensTest {

    /**
     * The looper's clock drives both the periodic check and the five-minute back-off after a
     * timeout.
     */
    @Test
    @Config(instrumentedPackages = "de.pelreza.currencyconverter.main") // its clock follows the looper's
    public void autoUpdateFetchesNeverUpdatedRatesAndRetriesFiveMinutesAfterATimeout() {
        MainActivity activity = startMain();
        // Five seconds let the periodic check fire. The stored rate was never updated and so
        // counts as stale, which starts a download.
        idleFor(Duration.ofSeconds(5));
        waitFor("the automatic update", () -> !activity.isRefreshing);
        // 1.08 replaces the stored 1.32 that the start test sees.
        assertEquals("1.08", text(activity, R.id.editTextRightCurrency));

        // The flag is set directly instead of provoking a failed request.
        activity.connectionTimeout = true; // as a failed automatic request leaves it
        idleFor(Duration.ofSeconds(10));
        // Ten seconds on, the timeout is still in force, so no automatic update is allowed yet.
        assertTrue(activity.connectionTimeout);
        idleFor(Duration.ofMinutes(5));
        // Once the five minutes have passed, the flag is cleared and a new update begins.
        assertFalse(activity.connectionTimeout);
        waitFor("the retry", () -> !activity.isRefreshing);
    }

    @Test
    public void settingsSetDecimalPlacesAndDownloadTheFavourites() {
        MainActivity activity = startMain();
        // A bare menu item carrying only the id is enough, because the activity dispatches on the
        // item id.
        activity.onOptionsItemSelected(item(activity, R.id.menu_settings));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The main screen hands its favourites to the settings as a string array extra, in ISO
        // order.
        assertArrayEquals(new String[] {"CHF", "GBP", "JPY", "USD"}, intent.getStringArrayExtra("FavoriteCurrencies"));
        // The settings are built from that intent so that they see the same favourites.
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();

        ListPreference decimals = (ListPreference) settings.findPreference("DecimalPlacesNumber");
        decimals.setValue("3");
        // The list preference shows its chosen value as its summary.
        assertEquals("3", decimals.getSummary());

        Preference download = settings.findPreference(settings.getString(R.string.pref_key_update_favs));
        // The click listener is called directly, as a tap on the preference would call it.
        download.getOnPreferenceClickListener().onPreferenceClick(download);
        ProgressDialog dialog = settings.getProgressDialog();
        assertTrue(dialog.isShowing());
        // The progress maximum equals the number of favourites, one step per currency.
        assertEquals(4, dialog.getMax());
        // The dialog closes when the download finishes, and that is what ends the wait.
        waitFor("the favourites' download", () -> !dialog.isShowing());
        assertEquals(settings.getString(R.string.dialog_update_favs_finished), ShadowToast.getTextOfLatestToast());

        // a new start shows three decimals, at the rate that the favourites' download stored
        MainActivity restarted = startMain();
        // The decimal-places setting takes effect on the next start, so 1 shows as 1.000.
        assertEquals("1.000", text(restarted, R.id.editTextLeftCurrency));
        assertEquals("1.080", text(restarted, R.id.editTextRightCurrency));
    }

    @Test
    public void downloadingFavouritesCanBeCancelledAndNeedsFavourites() {
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class,
                new Intent().putExtra("FavoriteCurrencies", new String[] {"USD", "GBP"})).setup().get();
        Preference download = settings.findPreference(settings.getString(R.string.pref_key_update_favs));
        download.getOnPreferenceClickListener().onPreferenceClick(download);
        // The dialog's negative button cancels the running download.
        settings.getProgressDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the dismissal that the cancellation posted.
        idle();
        assertFalse(settings.getProgressDialog().isShowing());
        // Cancelling empties the static task list, so no download outlives the dialog.
        assertTrue(PreferencesActivity.getTasks().isEmpty());

        // Without the FavoriteCurrencies extra there are no favourites, so the click shows an
        // error toast and starts no download.
        PreferencesActivity empty = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        download = empty.findPreference(empty.getString(R.string.pref_key_update_favs));
        download.getOnPreferenceClickListener().onPreferenceClick(download);
        assertEquals(empty.getString(R.string.dialog_update_favs_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoScreensLeadToMailLegalTextsAndTheTrackingOptOut() {
        MainActivity activity = startMain();
        activity.onOptionsItemSelected(item(activity, R.id.menu_info));
        // The info screen is built from the intent the menu entry started, and shown so that its
        // list can take clicks.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().visible().get();
        idle();
        ListView list = info.getListView();
        // The list's seventh entry is the version line.
        assertEquals("Version 1.4.5a (build 21)", list.getAdapter().getItem(6));

        // Row 1 composes a feedback mail as an ACTION_SEND intent with a fixed recipient and a
        // subject that names the app and its version.
        shadowOf(list).performItemClick(1);
        Intent mail = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"feedback@currencyconverter.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Currency Converter 1.4.5a (build 21): questions and feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // a device without a mail app
        shadowOf(info.getApplication()).checkActivities(true);
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The click still has to succeed, so the info screen must
        // handle that case.
        shadowOf(list).performItemClick(1);
        // Checking is switched off again so that later starts are only recorded.
        shadowOf(info.getApplication()).checkActivities(false);

        // Rows 3, 4 and 5 open the legal info, the terms of use and the privacy policy, and open
        // checks each target class.
        assertTrue(text(open(info, list, 3, InfoLegalInfoActivity.class), R.id.info_textview).startsWith("Legal info"));
        assertTrue(text(open(info, list, 4, InfoTermsOfUseActivity.class), R.id.info_tos_licenses_textview).contains("ActionBarSherlock"));
        Activity privacy = open(info, list, 5, InfoPrivacyPolicyActivity.class);
        ((ViewGroup) privacy.findViewById(R.id.info_pp_textview).getParent()).getChildAt(1).performClick();
        // The privacy screen's second control leads to the opt-out screen, which is built from
        // that intent.
        SZMActivity szm = Robolectric.buildActivity(SZMActivity.class, shadowOf(privacy).getNextStartedActivity()).setup().get();
        szm.findViewById(R.id.szmToggleButton).performClick();
        // The toggle stores the opt-out as PREF_KEY_SZM_ENABLED set to false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(szm).getBoolean("PREF_KEY_SZM_ENABLED", true));

        // after the opt-out, screens are no longer measured
        ShadowLog.clear();
        // Building a new info screen would normally write a measurement line.
        Robolectric.buildActivity(InfoActivity.class).setup();
        assertTrue(ShadowLog.getLogsForTag("IOLSession").isEmpty());
        // The opt-out stops only the IOLSession lines, while the AppMeasurement lines go on.
        assertFalse(ShadowLog.getLogsForTag("AppMeasurement").isEmpty());

        // a later run starts with tracking off, and the user turns it on again
        IOLSession.initIOLSession(szm, null, false);
        // The session is initialised with tracking off and the tracker is set up again, as a later
        // run would start.
        IVWTracker.init(szm);
        szm.findViewById(R.id.szmToggleButton).performClick();
        Robolectric.buildActivity(InfoActivity.class).setup();
        // Once the toggle is back on, screens are measured again with the configured offer id.
        assertTrue(ShadowLog.getLogsForTag("IOLSession").toString().contains("YOUR_IOL_OFFER_ID"));
    }

    @Test
    public void announcementArrivingAfterTheStateWasSavedStillShows() {
        // The rates server is started directly here because this test builds the activity itself
        // rather than calling startMain.
        RatesServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        waitFor("the announcement", () -> fragments.findFragmentByTag("announcement dialog") != null);
        Fragment first = fragments.findFragmentByTag("announcement dialog");
        // After the state is saved, a plain fragment commit is rejected, yet a new announcement
        // dialog must still be added.
        controller.pause().saveInstanceState(new Bundle()).stop();
        controller.get().downloadAndShowAnnouncement();
        // The fragments are compared by identity, so the wait ends only when a new dialog replaces
        // the first.
        waitFor("the next announcement", () -> fragments.findFragmentByTag("announcement dialog") != first);
    }

    @Test
    public void adLoadsAndTheFallbackBannerShowsOfflineAndTrackingReachesTheStandIns() {
        // Clearing the log keeps only this start's measurement lines.
        ShadowLog.clear();
        MainActivity activity = startMain();
        View ad = activity.findViewById(R.id.adView);
        View banner = activity.findViewById(R.id.adDefaultBannerView);
        // While online, the ad is shown and the fallback banner stays hidden.
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("IOLSession").toString().contains("f100_cur_aa_1-1-1-1-2-1-2-14"));
        // The first tab is measured under its page name.
        assertTrue(ShadowLog.getLogsForTag("AppMeasurement").toString().contains("pageName=Pelreza_Android/CurrencyConverter/Pocket guide"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // Two seconds let the tab change and the connectivity check take effect.
        idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Switching tabs also logs the new tab's page name.
        assertTrue(ShadowLog.getLogsForTag("AppMeasurement").toString().contains("pageName=Pelreza_Android/CurrencyConverter/Favourites"));

        banner.performClick();
        String store = shadowOf(activity).getNextStartedActivity().getDataString();
        // The banner opens a store listing whose link carries the publisher id and the LOGO
        // marker.
        assertTrue(store, store.contains("id=de.pelreza&") && store.contains("LOGO"));
    }

    private static com.actionbarsherlock.view.MenuItem item(MainActivity activity, int id) {
        // The ActionBarSherlock MenuBuilder creates a real MenuItem with the wanted id and an
        // empty title.
        return new MenuBuilder(activity).add(0, id, 0, "");
    }

    private static Activity open(Activity from, ListView list, int position, Class<? extends Activity> screen) {
        // A click on the row starts the next screen.
        shadowOf(list).performItemClick(position);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started intent must name the expected activity class before that class is built from
        // it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void idleFor(Duration duration) {
        // Advancing the main looper's clock runs every timer due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
