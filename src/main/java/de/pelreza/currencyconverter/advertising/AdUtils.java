/*
 * Builds ad requests that carry a Bundle of network extras. The Bundle holds fixed banner
 * positions, an SDK value and the app version code padded to six digits. When the hashed
 * advertising id has been fetched, it is added under atfid. Caller options are copied last, so an
 * options key such as pos replaces the default value.
 */
package de.pelreza.currencyconverter.advertising;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import de.pelreza.currencyconverter.BuildConfig;

import java.util.Map;

public class AdUtils {
    public static final String BANNER_VIEW_CLOSE = "bannerView_close";
    private static final String BANNER_VIEW_POSITIONS = "1,2";

    private AdUtils() {
    }

    public static PublisherAdRequest createAdRequest(Context context, Map<String, String> options) {
        AdIdFetcher adIdFetcher = AdIdFetcher.getInstance(context.getApplicationContext());
        Bundle extras = new Bundle();
        extras.putString("pos", BANNER_VIEW_POSITIONS);
        extras.putString("vsdk", String.valueOf(5077000));
        // With VERSION_CODE 21 this yields "000021".
        extras.putString("vapp", String.format("%06d", BuildConfig.VERSION_CODE));

        if (adIdFetcher.isAvailable()) {
            extras.putString("atfid", adIdFetcher.getAdId());
        }

        // Null or empty options add nothing to the extras.
        if (options != null && !options.isEmpty()) {
        for (Map.Entry<String, String> extra : options.entrySet()) {
            extras.putString(extra.getKey(), extra.getValue());
        }
        }

        AdMobExtras adMobExtras = new AdMobExtras(extras);

        return new PublisherAdRequest.Builder().addNetworkExtras(adMobExtras).build();
    }
}
