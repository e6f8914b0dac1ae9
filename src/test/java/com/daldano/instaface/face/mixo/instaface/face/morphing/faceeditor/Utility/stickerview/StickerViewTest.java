/*
 * Sends MotionEvents straight to a StickerView's onTouchEvent and checks whether each is taken, by
 * the returned boolean, and which listener calls follow, recorded in order in calls. Every test
 * starts from a fresh sticker, and setInEdit switches edit mode between touches.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.stickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** A 100x100 sticker on a 1000x1000 canvas: the picture spans 250..750, corner icons 32 px. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    private final List<String> calls = new ArrayList<>();
    private StickerView sticker;

    @Before
    public void setUp() {
        sticker = new StickerView(ApplicationProvider.getApplicationContext());
        sticker.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        sticker.setOperationListener(new StickerView.OperationListener() {
            public void onDeleteClick() {
                calls.add("delete");
            }

            public void onEdit(StickerView stickerView) {
                calls.add(stickerView == sticker ? "edit" : "edit other");
            }
        });
        sticker.layout(0, 0, 1000, 1000);
    }

    private boolean touch(int action, float x, float y) {
        return sticker.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void deleteCornerCallsOnDeleteClickOnlyInEdit() {
        // (240, 240) is 10 px above and left of the picture's corner at (250, 250), inside the 32
        // px delete icon.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 240, 240));
        sticker.setInEdit(true);
        assertTrue(touch(MotionEvent.ACTION_DOWN, 240, 240));
        assertEquals(List.of("delete"), calls);
    }

    @Test
    public void touchOnPictureCallsOnEditOnlyWhenNotInEdit() {
        assertTrue(touch(MotionEvent.ACTION_DOWN, 500, 500));
        sticker.setInEdit(true);
        // In edit mode the picture touch is still taken but adds no call, so calls holds one
        // "edit".
        assertTrue(touch(MotionEvent.ACTION_DOWN, 500, 500));
        assertEquals(List.of("edit"), calls);
    }

    @Test
    public void touchOutsidePictureIsNotTaken() {
        sticker.setInEdit(true);
        // (100, 500) is left of the picture and away from the corners; (760, 240) is just past the
        // top-right corner at (750, 250).
        assertFalse(touch(MotionEvent.ACTION_DOWN, 100, 500));
        assertFalse(touch(MotionEvent.ACTION_DOWN, 760, 240));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void scaleCornerScalesAndRotatesAroundTheCentre() {
        sticker.setInEdit(true);
        // The drag turns the corner's offset from the centre (500, 500) from (250, 250), about 354
        // long, to (0, 500), 500 long: a √2 scale and a 45° turn.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 750, 750));
        touch(MotionEvent.ACTION_MOVE, 500, 1000);
        touch(MotionEvent.ACTION_UP, 500, 1000);
        sticker.setInEdit(false);
        // Now a diamond twice as wide: its bottom tip is at (500, 1000), its left one at (0, 500).
        assertTrue(touch(MotionEvent.ACTION_DOWN, 500, 950));
        assertTrue(touch(MotionEvent.ACTION_DOWN, 50, 500));
        // Inside the diamond |dx| + |dy| from the centre is at most 500: (500, 950) and (50, 500)
        // give 450, (800, 800) gives 600.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 800, 800));
    }
}
