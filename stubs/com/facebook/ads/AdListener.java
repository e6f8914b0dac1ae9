/*
 * Stand-in for the Audience Network ad SDK (an ad service, not rebuilt here). No load ever reaches
 * the network or reports a loaded ad: every load answers on the main looper with onError("No fill").
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
