/*
 * Checks the ShapeBlur screen by drawing its static imageView into a bitmap and measuring red
 * contrast on the black-and-white checkerboard that SharePhotoTest writes. open maps the 160×160
 * photo bounds through the image matrix and stores three view-space probe points in fields for the
 * tests to read: the view centre, a point 12 photo pixels inside the top-left corner, and a point
 * on the bar beside the photo. A contrast above 200 means the sharp squares show at that point;
 * below 60 means it is blurred. Glide is torn down after each test.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.TestSupport;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ChangeConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeBlurTest {
    /**
     * View coordinates of the three probes, filled in by open.
     */
    private float cx, cy, cornerX, cornerY, barX, barY;

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Waits for the photo; notes the view's centre, a corner of the photo and a bar point beside it. */
    private ShapeBlur open(Intent intent) {
        ShapeBlur blur = Robolectric.buildActivity(ShapeBlur.class, intent).setup().get();
        // The drawable arrives asynchronously, so the matrix and the view size are read only after
        // it appears.
        TestSupport.idleUntil(() -> ShapeBlur.imageView.getDrawable() != null);
        RectF photo = new RectF(0, 0, 160, 160);
        // mapRect turns the photo's own 160×160 bounds into view coordinates under the current
        // fit.
        ShapeBlur.imageView.getImageMatrix().mapRect(photo);
        cx = ShapeBlur.imageView.getWidth() / 2f;
        cy = ShapeBlur.imageView.getHeight() / 2f;
        cornerX = photo.left + 12;
        cornerY = photo.top + 12;
        // Scaled to the displayed size, so a photo shown 320 px wide gives 24.
        float whiteEdge = photo.width() * 12 / 160; // the middle of the photo's second square
        // If the photo is inset from the left, the probe sits 3 px left of it at the second
        // square's height; otherwise it sits 3 px above it at that square's x. Either way it lands
        // outside the photo, where the tests expect black.
        barX = photo.left > 0 ? photo.left - 3 : photo.left + whiteEdge;
        barY = photo.left > 0 ? photo.top + whiteEdge : photo.top - 3;
        return blur;
    }

    private ShapeBlur open() throws Exception {
        SharePhotoTest.writePhoto();
        return open(new Intent(ApplicationProvider.getApplicationContext(), ShapeBlur.class)
                .putExtra("image_uri", SharePhotoTest.PHOTO));
    }

    private static void tap(RecyclerView list, int row, int id) {
        // Idle first so the list has laid out its rows and getChildAt(row) is not null.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(row).findViewById(id).performClick();
    }

    private static Bitmap shot() {
        Bitmap shot = Bitmap.createBitmap(ShapeBlur.imageView.getWidth(),
                ShapeBlur.imageView.getHeight(), Bitmap.Config.ARGB_8888);
        ShapeBlur.imageView.draw(new Canvas(shot));
        return shot;
    }

    /** Red range in a 16 px box: high on the clear photo, low on the blurred. */
    private static int contrast(Bitmap shot, float x, float y) {
        // Scans x−8..x+7 and y−8..y+7. A sharp box spans both black and white, giving a range near
        // 255, while a blurred box is near-uniform grey. Each probe must stay at least 8 px inside
        // the bitmap, or getPixel throws.
        int min = 255, max = 0;
        for (int i = -8; i < 8; i++)
            for (int j = -8; j < 8; j++) {
                int red = Color.red(shot.getPixel((int) x + i, (int) y + j));
                min = Math.min(min, red);
                max = Math.max(max, red);
            }
        return max - min;
    }

    private static void touch(int action, float x, float y) {
        ShapeBlur.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void shapeShowsTheClearPhotoFollowsTheFingerAndSaveOpensSharePhoto() throws Exception {
        SharePhoto share = SharePhotoTest.open();
        share.findViewById(R.id.ll_more_effect).performClick();
        // Nothing starts right away; the ShapeBlur intent is read only after the share screen has
        // finished.
        assertNull(shadowOf(share).getNextStartedActivity());
        TestSupport.idleUntil(share::isFinishing);
        ShapeBlur blur = open(shadowOf(share).getNextStartedActivity());
        assertTrue(contrast(shot(), cx, cy) < 60);

        // The first shape opens a clear area at the centre while the corner stays blurred.
        tap(ShapeBlur.shapeRecyclerView, 0, R.id.shapeItem);
        assertTrue(contrast(shot(), cx, cy) > 200);
        assertTrue(contrast(shot(), cornerX, cornerY) < 60);

        // Dragging from the centre to the corner moves the clear area with the finger.
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cornerX, cornerY);
        touch(MotionEvent.ACTION_UP, cornerX, cornerY);
        assertTrue(contrast(shot(), cornerX, cornerY) > 200);
        assertTrue(contrast(shot(), cx, cy) < 60);
        assertEquals(Color.BLACK, shot().getPixel((int) barX, (int) barY));

        blur.findViewById(R.id.ll_next).performClick();
        TestSupport.idleUntil(blur::isFinishing);
        Intent next = shadowOf(blur).getNextStartedActivity();
        assertEquals(SharePhoto.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("image_uri"));
        assertEquals(new File(ChangeConstants.Dir_saved_path), saved.getParentFile());
        assertTrue(saved.getName().matches("Brite_Face_\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The saved PNG is probed at the same view coordinates, so it has to match the on-screen
        // layout.
        assertTrue(contrast(png, cornerX, cornerY) > 200);
        assertEquals(Color.BLACK, png.getPixel((int) barX, (int) barY));
    }

    @Test
    public void sameShapeTappedAgainSwapsClearAndBlurred() throws Exception {
        open();
        // The second tap on the same shape inverts the result: the centre turns blurred and the
        // corner clear.
        tap(ShapeBlur.shapeRecyclerView, 1, R.id.shapeItem);
        tap(ShapeBlur.shapeRecyclerView, 1, R.id.shapeItem);
        assertTrue(contrast(shot(), cx, cy) < 60);
        assertTrue(contrast(shot(), cornerX, cornerY) > 200);
    }

    @Test
    public void categoryTapSwitchesTheShapeList() throws Exception {
        ShapeBlur blur = open();
        // Choosing the first category refills shapeRecyclerView; its first shape carries the
        // shape_line_star outline.
        tap(blur.findViewById(R.id.rv_category), 0, R.id.categoryItem);
        tap(ShapeBlur.shapeRecyclerView, 0, R.id.shapeItem);
        assertEquals(R.drawable.shape_line_star, ShapeBlur.imageView.outlineResId);
    }
}
