/*
 * Holds one process-wide analytics tracker and its environment name in static fields, builds the
 * tracker's configuration, and sets its starting consent state. init must run first. It sets the
 * environment to "PROD", builds a config from it, creates and stores the tracker, enables the
 * tracker's consent manager, and then sets consent from the app-wide consent manager's answer for
 * this vendor. getEnvironment and getTealium throw if read before their setters run, so
 * createConfig and applyConsent only work after init has set both fields.
 */
package app.analytics;

import kotlin.jvm.internal.Intrinsics;

import tracker.AnalyticsTracker;
import tracker.DispatcherCatalog;
import tracker.ModuleCatalog;
import tracker.TrackerConfig;
import tracker.TrackerEnvironment;

import consent.ConsentConfigExtensions;
import consent.ConsentRegulation;
import consent.ConsentState;

import modules.ModuleCatalogExtensions;

import dispatch.DispatchConfigExtensions;
import dispatch.DispatcherCatalogExtensions;

import android.app.Application;
import android.content.Context;

import de.pelreza.currencyconverter.CurrencyConverterApplication;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import tracking.TrackingVendor;

import consent.ConsentManager;

public final class TealiumTracker {

    public static final TealiumTracker INSTANCE = new TealiumTracker();

    /**
     * getConsentOption reads index 0 when consent is given and index 1 when it is not.
     */
    private static final List consentOptions = CollectionsKt.listOf(new String[]{"consented", "declined", "n/a"});

    /**
     * Unset until init runs; read it through getTealium, which throws while it is null.
     */
    public static AnalyticsTracker tealium;

    public static String environment;

    private TealiumTracker() {}

    private final TrackerConfig createConfig(Application application) {
        String environment = getEnvironment();
        // Locale.ROOT keeps lower-casing the same on every device locale, so "PROD" always becomes
        // the path segment "prod".
        String tagUrl = "https://tags.analytics.example/example-profile/" + environment.toLowerCase(Locale.ROOT) + "/mobile.html";
        // Only the exact string "DEV" selects the DEV type; any other value, including "dev",
        // falls through to PROD.
        TrackerEnvironment type = Intrinsics.areEqual(getEnvironment(), "DEV") ? TrackerEnvironment.DEV : TrackerEnvironment.PROD;
        Set modules = SetsKt.setOf(ModuleCatalogExtensions.defaultModule(ModuleCatalog.INSTANCE));
        Set dispatchers = SetsKt.setOf(DispatcherCatalogExtensions.tagDispatcher(DispatcherCatalog.INSTANCE));
        // The sixth constructor argument is left at its default, null.
        TrackerConfig config = new TrackerConfig(application, "example-account", "example-profile", type, null, null, dispatchers, modules);
        // The same environment-specific URL is given both as the override URL and as the dispatch
        // tag URL, so both point at one page.
        config.setOverrideUrl(tagUrl);
        ConsentConfigExtensions.setRegulation(config, ConsentRegulation.GDPR);
        DispatchConfigExtensions.setTagUrl(config, tagUrl);
        return config;
    }

    /**
     * Needs the tracker to be set already, since getTealium throws otherwise.
     */
    private final void applyConsent(boolean consented) {
        if (consented) {
            getTealium().getConsentManager().setConsentState(ConsentState.CONSENTED);
        } else {
            getTealium().getConsentManager().setConsentState(ConsentState.NOT_CONSENTED);
        }
    }

    public final String getEnvironment() {
        String environment = TealiumTracker.environment;
        if (environment != null) {
            return environment;
        }
        // That call always throws, so the return below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("environment");
        return null;
    }

    public final String getConsentOption(boolean consented) {
        // Starts at the "declined" slot and switches to "consented" only for true.
        int index = 1;
        if (consented) {
            index = 0;
        }
        return (String) consentOptions.get(index);
    }

    public final AnalyticsTracker getTealium() {
        AnalyticsTracker tealium = TealiumTracker.tealium;
        if (tealium != null) {
            return tealium;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tealium");
        return null;
    }

    public final void init(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        // Must come before createConfig, which reads the environment twice through getEnvironment.
        setEnvironment("PROD");
        TrackerConfig config = createConfig(application);
        // The third argument is left at its default, null.
        setTealium(AnalyticsTracker.Companion.create("f100_tealium_instance", config, null));
        getTealium().getConsentManager().setEnabled(true);

        ConsentManager consentManager = ConsentManager.INSTANCE;
        String vendorName = TrackingVendor.TEALIUM.getKey();
        // The context comes from the application singleton, not from the application argument
        // passed in.
        Context context = CurrencyConverterApplication.Companion.requireInstance().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
        // The vendor's stored consent decides whether the tracker starts as CONSENTED or
        // NOT_CONSENTED.
        applyConsent(consentManager.hasConsent(vendorName, context));
    }

    public final void setEnvironment(String environment) {
        // Throws on null, so the field can only hold a non-null value once it has been set.
        Intrinsics.checkNotNullParameter(environment, "<set-?>");
        TealiumTracker.environment = environment;
    }

    public final void setTealium(AnalyticsTracker analyticsTracker) {
        Intrinsics.checkNotNullParameter(analyticsTracker, "<set-?>");
        tealium = analyticsTracker;
    }
}
