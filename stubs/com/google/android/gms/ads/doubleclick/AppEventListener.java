/* Stand-in for Google's publisher ad SDK (not served): only the members the legacy app calls. */
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
