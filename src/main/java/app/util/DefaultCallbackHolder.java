package app.util;

import callback.CallbackHost;

public abstract class DefaultCallbackHolder {
    // Shared instance that keeps the callback's default behaviour.
    private static final CallbackHost.Callback defaultCallback = new CallbackHost.Callback() {};

    /**
     * Every call returns the same shared instance.
     */
    public static final CallbackHost.Callback getDefaultCallback() {
        return defaultCallback;
    }
}
