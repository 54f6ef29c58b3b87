/*
 * Stand-in for Omniture's AppMeasurement (not served): holds the page variables the legacy app sets
 * and writes each tracking call to the log (tag "AppMeasurement") instead of sending it.
 */
package com.omniture;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class AppMeasurement {
    private static final String TAG = "AppMeasurement";

    public boolean debugTracking;
    public boolean ssl;
    public String account;
    public String charSet;
    public String currencyCode;
    public String trackingServer;
    public String trackingServerSecure;
    public String pageName;
    public String channel;
    public String prop1;
    public String prop3;
    public String prop7;
    public String prop10;
    public String prop18;
    public String prop19;

    public AppMeasurement(Context context) {
    }

    public void clearVars() {
        pageName = channel = prop1 = prop3 = prop7 = prop10 = prop18 = prop19 = null;
    }

    public void track() {
        Log.i(TAG, account + " pageName=" + pageName + " channel=" + channel + " prop1=" + prop1 + " prop3=" + prop3
                + " prop7=" + prop7 + " prop10=" + prop10 + " prop18=" + prop18 + " prop19=" + prop19);
    }

    public void track(Hashtable<String, String> variables) {
        Log.i(TAG, account + " " + variables);
    }

    public void trackLink(String linkURL, String linkType, String linkName, Hashtable<String, String> variables) {
        Log.i(TAG, account + " link " + linkType + " " + linkName + " " + linkURL + " " + variables);
    }
}
