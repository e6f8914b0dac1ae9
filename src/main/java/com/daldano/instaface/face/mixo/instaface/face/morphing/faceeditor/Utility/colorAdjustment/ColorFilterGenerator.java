package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.colorAdjustment;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters of the editor's adjust tool. Every value runs from -100 to 100 and 0 leaves the
 * photo as it is; temperature takes the colour of the colour bar, where white is neutral.
 */
public class ColorFilterGenerator {
    // Luminance weights, shared by the hue rotation so that it keeps brightness.
    private static final float LUM_R = 0.213f;
    private static final float LUM_G = 0.715f;
    private static final float LUM_B = 0.072f;

    /** Adds value (in 0..255 colour steps) to each channel. */
    public static ColorFilter adjustBrightness(int value) {
        return scaleAndShift(1, 1, 1, value);
    }

    /** Stretches (+) or flattens (-) the channels around mid grey; -100 gives plain grey. */
    public static ColorFilter adjustContrast(int value) {
        float scale = 1 + value / 100f;
        return scaleAndShift(scale, scale, scale, 128 * (1 - scale));
    }

    /** 0 to 2 times the colour; -100 gives grey tones. */
    public static ColorFilter adjustSaturation(int value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1 + value / 100f);
        return new ColorMatrixColorFilter(matrix);
    }

    /** Multiplies each channel by 2 to the power value / 100, from half to double the light. */
    public static ColorFilter adjustExposure(int value) {
        float scale = (float) Math.pow(2, value / 100f);
        return scaleAndShift(scale, scale, scale, 0);
    }

    /** Turns the colours around the grey axis by value * 1.8 degrees, keeping their luminance. */
    public static ColorFilter adjustHue(int value) {
        double angle = Math.toRadians(value * 1.8);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        return new ColorMatrixColorFilter(new float[]{
                LUM_R + cos * (1 - LUM_R) - sin * LUM_R, LUM_G - cos * LUM_G - sin * LUM_G, LUM_B - cos * LUM_B + sin * (1 - LUM_B), 0, 0,
                LUM_R - cos * LUM_R + sin * 0.143f, LUM_G + cos * (1 - LUM_G) + sin * 0.140f, LUM_B - cos * LUM_B - sin * 0.283f, 0, 0,
                LUM_R - cos * LUM_R - sin * (1 - LUM_R), LUM_G - cos * LUM_G + sin * LUM_G, LUM_B + cos * (1 - LUM_B) + sin * LUM_B, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Multiplies each channel by the tint's channel / 255. */
    public static ColorFilter adjustTemperature(int r, int g, int b) {
        return scaleAndShift(r / 255f, g / 255f, b / 255f, 0);
    }

    private static ColorFilter scaleAndShift(float r, float g, float b, float shift) {
        return new ColorMatrixColorFilter(new float[]{
                r, 0, 0, 0, shift,
                0, g, 0, 0, shift,
                0, 0, b, 0, shift,
                0, 0, 0, 1, 0});
    }
}
