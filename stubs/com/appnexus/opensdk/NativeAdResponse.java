// Stand-in for the Xandr (AppNexus) ad SDK (not served): a native ad; the banner stand-in loads none.
package com.appnexus.opensdk;

public interface NativeAdResponse {
}
