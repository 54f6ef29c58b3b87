/* Stand-in for Google's publisher ad SDK (not served): only the members the legacy app calls. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
