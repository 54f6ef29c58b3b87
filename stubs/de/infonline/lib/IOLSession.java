/*
 * Stand-in for the INFOnline measurement library (not served): keeps the session state and writes
 * each event that a running session measures to the log (tag "IOLSession") instead of sending it.
 */
package de.infonline.lib;

import android.content.Context;
import android.util.Log;

public final class IOLSession {
    private static final String TAG = "IOLSession";
    private static String offerIdentifier;
    private static boolean running;

    private IOLSession() {
    }

    public static void initIOLSession(Context context, String offerId, boolean debug) {
        offerIdentifier = offerId;
    }

    public static void startSession() {
        running = true;
    }

    public static void terminateSession() {
        running = false;
    }

    public static void onActivityStart() {
        logEvent(null, "activityStart", null);
    }

    public static void onActivityStop() {
        logEvent(null, "activityStop", null);
    }

    public static void logEvent(IOLEventType type) {
        logEvent(type, null, null);
    }

    public static void logEvent(IOLEventType type, String code, String comment) {
        if (running) {
            Log.i(TAG, offerIdentifier + " " + type + " " + code + " " + comment);
        }
    }
}
