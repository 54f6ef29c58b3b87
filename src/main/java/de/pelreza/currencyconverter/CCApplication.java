/*
 * Sets up process-wide services once when the application starts: it loads AsyncTask early, starts
 * the background advertising-id fetch, initialises IVWTracker and configures the shared
 * AppMeasurement instance held in sOmni.
 */
package de.pelreza.currencyconverter;

import android.app.Application;

import com.omniture.AppMeasurement;

import de.pelreza.currencyconverter.advertising.AdIdFetcher;
import de.pelreza.currencyconverter.tracking.IVWTracker;

public class CCApplication extends Application {
    /**
     * Assigned only in initOmniture during onCreate; volatile so that other threads see the
     * configured instance once it is set.
     */
    public static volatile AppMeasurement sOmni;
    @Override
    public void onCreate() {
        super.onCreate();

        // Load the AsyncTask class before it's first used
        try {
            // Class.forName runs AsyncTask's static initialisation now, on the main thread, rather
            // than on whichever thread first touches it.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            // Ignored
        }

        // Init advertising id fetcher
        AdIdFetcher.getInstance(getApplicationContext()).init();


        IVWTracker.init(this);

        // Initialize omniture tracking
        initOmniture();

    }

    private void initOmniture() {
        // Setup the Omniture tracking properties
        sOmni = new AppMeasurement(this);
        sOmni.debugTracking = false;
        sOmni.account = "YOUR_OMNITURE_ACCOUNT";
        sOmni.ssl = true;
        sOmni.charSet = "UTF-8";
        sOmni.currencyCode = "EUR";
        sOmni.trackingServer = "omni.example";
        sOmni.trackingServerSecure =  "somni.example";
    }
}
