// Stand-in for the Xandr (AppNexus) ad SDK (not served): an event that an ad's creative sends.
package com.appnexus.opensdk;

public interface AppEventListener {
    void onAppEvent(AdView adView, String name, String data);
}
