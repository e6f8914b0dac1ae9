/*
 * Robolectric tests that open the Crop screen on a generated 400x250 PNG. They check the frames
 * its ratio buttons set, dragging a frame's handles and body, the back button, and the save that
 * hands off to the editor. Each test starts from setUp, which writes the photo, launches Crop with
 * its path and waits for the view to hold the image. Crops are read back with getCroppedBitmap,
 * whose size and red or blue pixels show where the frame sits in the photo. Touches go through
 * drag, which turns photo pixels into view coordinates.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.TestSupport;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    private Crop crop;
    private CropImageView view;

    /** Opens Crop on a 400x250 photo, red on its left half, blue on its right. */
    @Before
    public void setUp() throws Exception {
        // The colour edge lies between x 199 and x 200, so a red or blue pixel at a known crop
        // column shows the crop's left offset in the photo.
        Bitmap photo = Bitmap.createBitmap(400, 250, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(photo).drawRect(200, 0, 400, 250, blue);
        File file = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Crop is launched with a plain file path under the key image_uri.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), Crop.class)
                .putExtra("image_uri", file.getPath());
        crop = Robolectric.buildActivity(Crop.class, intent).setup().get();
        view = crop.findViewById(R.id.cropimageview);
        // The image reaches the view asynchronously, so without this wait a test would crop an
        // empty view.
        TestSupport.idleUntil(() -> view.getDrawable() != null);
    }

    @After
    public void tearDown() {
        // Resets Glide's global instance so image loads from one test do not carry into the next.
        Glide.tearDown();
    }

    /**
     * Clicks a ratio button and returns the crop the view gives for the frame that button sets.
     */
    private Bitmap cropWith(int button) {
        crop.findViewById(button).performClick();
        return view.getCroppedBitmap();
    }

    @Test
    public void ratioButtonsCropTheLargestCentredFrame() {
        // Each row is button, expected width, expected height, and each frame is the largest of
        // its ratio inside 400x250. For example, 4:3 keeps height 250 and gets width 250*4/3 =
        // 333.3, truncated to 333, while 16:9 keeps width 400 and gets height 225.
        int[][] cases = {{R.id.free_crop_btn, 400, 250}, {R.id.crop_11_btn, 250, 250},
                {R.id.crop_43_btn, 333, 250}, {R.id.crop_169_btn, 400, 225},
                {R.id.crop_34_btn, 187, 250}, {R.id.crop_916_btn, 140, 250}};
        for (int[] c : cases) {
            Bitmap out = cropWith(c[0]);
            assertEquals(c[1] + "x" + c[2], out.getWidth() + "x" + out.getHeight());
        }
        // A square 250 wide, centred in 400, starts at photo x 75, so crop column 124 is photo x
        // 199 (red) and column 125 is photo x 200 (blue).
        Bitmap square = cropWith(R.id.crop_11_btn);
        assertEquals(Color.RED, square.getPixel(124, 0));
        assertEquals(Color.BLUE, square.getPixel(125, 249));
    }

    @Test
    public void backClosesTheCrop() {
        crop.findViewById(R.id.ll_back).performClick();
        assertTrue(crop.isFinishing());
    }

    /** Drags a finger from one point to another, both in the photo's pixels. */
    private void drag(float fromX, float fromY, float toX, float toY) {
        // Points start in photo pixels; mapping them through the image matrix and adding the
        // padding gives the touch position in the view.
        float[] points = {fromX, fromY, toX, toY};
        view.getImageMatrix().mapPoints(points);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // DOWN uses the start point, while MOVE and UP both use the end point, so each drag is
            // a single move step.
            int p = i == 0 ? 0 : 2;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i],
                    points[p] + view.getPaddingLeft(), points[p + 1] + view.getPaddingTop(), 0));
        }
    }

    @Test
    public void aHandleResizesTheFrameInTheRatioWithinThePhoto() {
        crop.findViewById(R.id.crop_43_btn).performClick();
        drag(33, 0, 126, 69.75f); // the top-left handle of the 333x250 frame, inward
        Bitmap smaller = view.getCroppedBitmap();
        // Moving the top-left corner by 93 and about 70 shrinks 333x250 to 240x180 starting at
        // photo x 126, so photo x 199 and 200 become crop columns 73 and 74.
        assertEquals("240x180", smaller.getWidth() + "x" + smaller.getHeight());
        assertEquals(Color.RED, smaller.getPixel(73, 90));
        assertEquals(Color.BLUE, smaller.getPixel(74, 90));
        drag(126, 70, -500, -500); // the same handle, past the photo's corner: stops at its edges
        assertEquals("333x250", view.getCroppedBitmap().getWidth() + "x" + view.getCroppedBitmap().getHeight());
        drag(33, 0, 1000, 1000); // past the opposite corner: the smallest frame
        Bitmap smallest = view.getCroppedBitmap();
        assertEquals("53x40", smallest.getWidth() + "x" + smallest.getHeight());
        drag(340, 230, 0, 0); // inside the frame, at the photo's bottom right: moves it
        // The moved frame lies in the red left half, so even the bottom-right pixel (52, 39) of
        // the 53x40 crop is red.
        assertEquals(Color.RED, view.getCroppedBitmap().getPixel(52, 39));
    }

    @Test
    public void doneWritesTheFreeCropAndOpensTheEditor() {
        crop.findViewById(R.id.free_crop_btn).performClick();
        // In free mode the corner moves alone. Going from (0,0) to (100,50) leaves a 300x200 frame
        // starting at photo x 100, so saved columns 99 and 100 are photo x 199 and 200.
        drag(0, 0, 100, 50); // the top-left handle
        crop.findViewById(R.id.btn_done).performClick();
        // The save completes only after idling, so the started activity is read once Crop is
        // finishing.
        TestSupport.idleUntil(() -> crop.isFinishing());
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditerActivity.class, shadowOf(next).getIntentClass());
        File out = new File(next.getStringExtra("image_uri"));
        // The output is a new PNG in the app's files directory, named cropped_ followed by digits
        // and passed on under image_uri.
        assertEquals(crop.getFilesDir(), out.getParentFile());
        assertTrue(out.getName().matches("cropped_\\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(out.getPath());
        assertEquals("300x200", saved.getWidth() + "x" + saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(99, 199));
        assertEquals(Color.BLUE, saved.getPixel(100, 0));
    }
}
