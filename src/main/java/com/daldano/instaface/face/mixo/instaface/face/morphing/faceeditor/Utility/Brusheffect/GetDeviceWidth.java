/*
 * Returns the screen width in pixels, read from the display metrics of the given context's
 * resources.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Brusheffect;

import android.content.Context;

public class GetDeviceWidth {
    public static int GetDeviceWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
