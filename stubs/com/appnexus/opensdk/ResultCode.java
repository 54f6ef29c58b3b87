// Stand-in for the Xandr (AppNexus) ad SDK (not served): why an ad request failed.
package com.appnexus.opensdk;

public class ResultCode {
    public static final int NETWORK_ERROR = 2;

    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
