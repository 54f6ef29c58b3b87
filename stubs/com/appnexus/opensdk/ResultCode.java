// Stand-in for the Xandr (AppNexus) ad SDK (not served): why an ad request failed.
package com.appnexus.opensdk;

public class ResultCode {
    public static final int NETWORK_ERROR = 2;

    private final int code;
    private final String message;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
