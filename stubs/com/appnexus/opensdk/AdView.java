// Stand-in for the Xandr (AppNexus) ad SDK (not served): the view that holds an ad.
package com.appnexus.opensdk;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AdView extends FrameLayout {
    protected AdListener adListener;
    protected AppEventListener appEventListener;

    protected AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAppEventListener(AppEventListener appEventListener) {
        this.appEventListener = appEventListener;
    }

    public abstract boolean loadAd();
}
