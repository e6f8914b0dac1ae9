/*
 * Tests ColorFilterGenerator's filters on one pixel, rgb(160, 120, 80), by drawing it through each
 * filter and reading the result back. For each adjustment 0 must leave the pixel unchanged and +50
 * and -50 must shift a chosen measure of the colour in opposite directions; temperature instead
 * takes white, warm and cool RGB triples.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.colorAdjustment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorFilterGeneratorTest {
    private static final int PIXEL = Color.rgb(160, 120, 80);

    /**
     * Draws a one-pixel bitmap of PIXEL onto an empty one with the filter set on the Paint, so the
     * result is PIXEL as the filter maps it.
     */
    private static int apply(ColorFilter filter) {
        Bitmap source = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        source.eraseColor(PIXEL);
        Bitmap out = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out.getPixel(0, 0);
    }

    /**
     * SUM is 360 for PIXEL; SPREAD, red minus blue, is 80.
     */
    private static final ToIntFunction<Integer> SUM = c -> Color.red(c) + Color.green(c) + Color.blue(c);
    private static final ToIntFunction<Integer> SPREAD = c -> Color.red(c) - Color.blue(c);

    /** 0 leaves the pixel as it is; +50 and -50 move the measure in opposite directions. */
    private static void check(IntFunction<ColorFilter> adjust, ToIntFunction<Integer> measure) {
        assertEquals(PIXEL, apply(adjust.apply(0)));
        int neutral = measure.applyAsInt(PIXEL);
        int up = measure.applyAsInt(apply(adjust.apply(50))) - neutral;
        int down = measure.applyAsInt(apply(adjust.apply(-50))) - neutral;
        // The product is negative only when the two shifts have opposite signs and neither is
        // zero; on failure the message shows both.
        assertTrue(up + " / " + down, up * down < 0);
    }

    @Test
    public void zeroIsIdentityAndSignsMovePixelsOppositeWays() {
        check(ColorFilterGenerator::adjustBrightness, SUM);
        check(ColorFilterGenerator::adjustExposure, SUM);
        check(ColorFilterGenerator::adjustContrast, SPREAD);
        check(ColorFilterGenerator::adjustSaturation, SPREAD);
        // Hue is measured as green minus blue, 40 for PIXEL.
        check(ColorFilterGenerator::adjustHue, c -> Color.green(c) - Color.blue(c));
    }

    @Test
    public void whiteTemperatureIsIdentityWarmAndCoolMoveOppositeWays() {
        // White multipliers must leave the pixel unchanged; the warm triple must raise red minus
        // blue above 80 and the cool one lower it below.
        assertEquals(PIXEL, apply(ColorFilterGenerator.adjustTemperature(255, 255, 255)));
        int neutral = SPREAD.applyAsInt(PIXEL);
        assertTrue(SPREAD.applyAsInt(apply(ColorFilterGenerator.adjustTemperature(255, 200, 150))) > neutral);
        assertTrue(SPREAD.applyAsInt(apply(ColorFilterGenerator.adjustTemperature(150, 200, 255))) < neutral);
    }
}
