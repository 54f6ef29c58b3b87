/* Stand-in for Google's publisher ad SDK (not served): only the members the legacy app calls. */
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

public final class PublisherAdRequest {
    private final Bundle extras;

    private PublisherAdRequest(Bundle extras) {
        this.extras = extras;
    }

    /** The targeting extras that the request carries. */
    public Bundle getExtras() {
        return extras;
    }

    public static final class Builder {
        private final Bundle extras = new Bundle();

        public Builder addNetworkExtras(AdMobExtras networkExtras) {
            // Merges the extras into one bundle; the real builder keeps them per network adapter
            // class.
            extras.putAll(networkExtras.getExtras());
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(extras);
        }
    }
}
