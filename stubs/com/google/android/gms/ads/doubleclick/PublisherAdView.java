/*
 * Stand-in for Google's publisher ad banner (no ad service here). loadAd fails with a network
 * error when the device has no connection; otherwise it shows a plain banner naming the request's
 * targeting and reports the ad as loaded.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

/**
 * Unlike the real banner, a ViewGroup, this stub is a TextView and shows its text itself.
 */
public class PublisherAdView extends TextView {
    private AdListener adListener;
    private AppEventListener appEventListener;
    private boolean paused;

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 224, 130));
        setTextColor(Color.BLACK);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAppEventListener(AppEventListener appEventListener) {
        this.appEventListener = appEventListener;
    }

    public void loadAd(PublisherAdRequest request) {
        if (paused || adListener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            adListener.onAdFailedToLoad(AdListener.ERROR_CODE_NETWORK_ERROR);
            return;
        }
        // Shows only the "pos" extra; no ad unit or size is used.
        setText("Ad " + request.getExtras().getString("pos", ""));
        adListener.onAdLoaded();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        adListener = null;
        appEventListener = null;
    }
}
