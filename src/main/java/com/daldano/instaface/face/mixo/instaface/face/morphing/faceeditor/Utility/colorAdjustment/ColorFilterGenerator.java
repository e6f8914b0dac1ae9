package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.colorAdjustment;

import android.graphics.ColorFilter;

// SCAFFOLD: to be written in full
public class ColorFilterGenerator {
    public static ColorFilter adjustBrightness(int value) { throw new UnsupportedOperationException(); }
    public static ColorFilter adjustContrast(int value) { throw new UnsupportedOperationException(); }
    public static ColorFilter adjustSaturation(int value) { throw new UnsupportedOperationException(); }
    public static ColorFilter adjustExposure(int value) { throw new UnsupportedOperationException(); }
    public static ColorFilter adjustHue(int value) { throw new UnsupportedOperationException(); }
    public static ColorFilter adjustTemperature(int r, int g, int b) { throw new UnsupportedOperationException(); }
}
