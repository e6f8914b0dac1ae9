/*
 * Stand-in for the Audience Network ad SDK (an ad service, not rebuilt here). No load ever reaches
 * the network or reports a loaded ad: every load answers on the main looper with onError("No fill").
 */
package com.facebook.ads;

/**
 * This stub has no error code, unlike the SDK.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
