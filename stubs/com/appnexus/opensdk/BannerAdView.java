/*
 * Stand-in for the Xandr (AppNexus) banner (no ad service here). loadAd fails with a network error
 * when the device has no connection; otherwise it shows a plain banner of the first requested size,
 * naming its size, with the request's keywords as its description, and reports the ad as loaded.
 */
package com.appnexus.opensdk;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BannerAdView extends AdView {
    private final Map<String, String> keywords = new LinkedHashMap<>();
    private List<AdSize> adSizes = new ArrayList<>();
    private String inventoryCode;

    public BannerAdView(Context context) {
        super(context);
    }

    /**
     * Ignores memberId, which the real SDK sends with each request.
     */
    public void setInventoryCodeAndMemberID(int memberId, String inventoryCode) {
        this.inventoryCode = inventoryCode;
    }

    public void setAdSizes(List<AdSize> adSizes) {
        this.adSizes = new ArrayList<>(adSizes);
    }

    /**
     * Does nothing here; the real banner reloads its ad at this interval.
     */
    public void setAutoRefreshInterval(int interval) {
    }

    public void addCustomKeywords(String key, String value) {
        keywords.put(key, value);
    }

    @Override
    public boolean loadAd() {
        if (adListener == null || inventoryCode == null || adSizes.isEmpty()) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            adListener.onAdRequestFailed(this, new ResultCode(ResultCode.NETWORK_ERROR));
            return true;
        }
        // Only the first size is shown; the real SDK lets the ad server pick among all sizes.
        AdSize size = adSizes.get(0);
        float density = getResources().getDisplayMetrics().density;
        TextView banner = new TextView(getContext());
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.rgb(255, 224, 130));
        banner.setTextColor(Color.BLACK);
        banner.setText("Ad " + size.width() + "x" + size.height());
        banner.setContentDescription(keywords.toString());
        removeAllViews();
        addView(banner, new LayoutParams((int) (size.width() * density), (int) (size.height() * density), Gravity.CENTER));
        adListener.onAdLoaded(this);
        return true;
    }
}
