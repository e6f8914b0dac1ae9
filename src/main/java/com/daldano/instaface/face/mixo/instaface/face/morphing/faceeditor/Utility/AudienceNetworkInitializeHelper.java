/*
 * Guards the initialize call with a static flag under the class lock, so repeated or concurrent
 * calls start the SDK only once.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Starts the ad SDK once per process.
 */
public class AudienceNetworkInitializeHelper {
    private static boolean initialized = false;

    public static synchronized void initialize(Context context) {
        if (!initialized) {
            AudienceNetworkAds.initialize(context);
            // The flag is set only after initialize returns, so a call that throws leaves it false
            // and lets the next call try again.
            initialized = true;
        }
    }
}
