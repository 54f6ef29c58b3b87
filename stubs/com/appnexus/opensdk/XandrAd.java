// Stand-in for the start-up call of the Xandr (AppNexus) ad SDK (not served): keeps the member id.
package com.appnexus.opensdk;

import android.content.Context;

public final class XandrAd {
    private static int memberId;

    public static void init(int memberId, Context context, boolean isPreCacheRequired, InitListener listener) {
        XandrAd.memberId = memberId;
        if (listener != null) {
            // Always reports success; the real SDK can report failure.
            listener.onInitFinished(true);
        }
    }

    public interface InitListener {
        void onInitFinished(boolean success);
    }
}
