/*
 * Robolectric tests of stickers on the editor canvas at a 360x640dp xxhdpi screen. A sticker
 * arrives from the sticker picker's result, from a broadcast or from the text tool's result, and
 * the tests then check its selection, moving, opacity, hue, deletion and the saved image. setUp
 * writes a 100x100 blue photo and a 60x60 yellow sticker PNG beside it, then opens the editor.
 * Picker results are faked by catching the started intent and feeding data back, and touches are
 * sent through the window's decor view at canvas coordinates. Checks read pixels of views drawn
 * into a bitmap.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.TestSupport;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ChangeConstants;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.stickerview.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditorStickerTest {
    /**
     * Colour the tests expect just outside the top-left corner of a selected sticker; it is absent
     * once the sticker is deselected, and in the saved image.
     */
    private static final int RED = 0xFFE53935;
    private EditerActivity editor;
    /**
     * Container the stickers are added to; the tests expect one child per sticker.
     */
    private ViewGroup canvas;
    private String stickerPath;

    @Before
    public void setUp() throws Exception {
        // Both PNGs sit in the files directory, and the editor is started on the photo's path.
        File dir = TestSupport.writePng(new File(ApplicationProvider.getApplicationContext().getFilesDir(), "photo.png"), 100, 100, Color.BLUE).getParentFile();
        stickerPath = TestSupport.writePng(new File(dir, "sticker.png"), 60, 60, Color.YELLOW).getPath();
        editor = TestSupport.startEditor(dir + "/photo.png");
        canvas = editor.findViewById(R.id.canvasView);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Waits for the one sticker and its layout. */
    private StickerView sticker() {
        // The sticker appears only after loading, so this waits for the child and for a layout
        // that gives it a width.
        TestSupport.idleUntil(() -> canvas.getChildCount() == 1 && canvas.getChildAt(0).getWidth() > 0);
        return (StickerView) canvas.getChildAt(0);
    }

    private void result(int viewId, int requestCode, Intent data) {
        editor.findViewById(viewId).performClick();
        // The tool must start an activity for result with this request code. The picker itself
        // never runs; an OK result with the given data is delivered straight back.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    /** A finger on the screen at canvas point (x, y). */
    private void touch(int action, int x, int y) {
        int[] at = new int[2];
        // Canvas coordinates are offset by the canvas's position in the window. The event goes to
        // the decor view, so whichever view lies under that point receives it.
        canvas.getLocationInWindow(at);
        MotionEvent event = MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0);
        editor.getWindow().getDecorView().dispatchTouchEvent(event);
    }

    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void pickedStickerIsSelectedMovedTintedAndDeleted() {
        result(R.id.ll_sticker, 333, new Intent().putExtra("emoji_path", stickerPath));
        StickerView sticker = sticker();
        int cx = canvas.getWidth() / 2, cy = canvas.getHeight() / 2;
        // The tests expect the sticker to span about s on each side of the canvas centre, where it
        // is placed.
        int s = Math.min(canvas.getWidth(), canvas.getHeight()) / 4;
        assertEquals(Color.YELLOW, pixel(canvas, cx, cy));
        // A new sticker starts selected, with its red mark drawn 10 px beyond its top-left corner.
        assertEquals(RED, pixel(canvas, cx - s - 10, cy - s - 10));

        // Dragging on the photo below the sticker deselects it and pans the background image by
        // the 50 px moved.
        touch(MotionEvent.ACTION_DOWN, cx, cy + s + 100);
        touch(MotionEvent.ACTION_MOVE, cx + 50, cy + s + 100);
        touch(MotionEvent.ACTION_UP, cx + 50, cy + s + 100);
        assertEquals(Color.TRANSPARENT, pixel(canvas, cx - s - 10, cy - s - 10));
        assertEquals(50, editor.findViewById(R.id.img_main_background).getTranslationX(), 0.01);

        // Dragging the sticker itself moves it 200 px right. Its old left part becomes empty, its
        // new right part is yellow, and its red mark follows to cx - s + 190.
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx + 200, cy);
        touch(MotionEvent.ACTION_UP, cx + 200, cy);
        assertEquals(Color.TRANSPARENT, pixel(canvas, cx - s + 50, cy));
        assertEquals(Color.YELLOW, pixel(canvas, cx + s + 150, cy));
        assertEquals(RED, pixel(canvas, cx - s + 190, cy - s - 10));

        ((SeekBar) editor.findViewById(R.id.seek_opacity)).setProgress(128);
        // Opacity progress 128 gives an alpha of 128/255, about 0.502.
        assertEquals(128 / 255f, sticker.getAlpha(), 0.001);
        ((SeekBar) editor.findViewById(R.id.seek_hue)).setProgress(160);
        // Hue progress 160 must move the sticker's own drawn colour away from yellow.
        assertNotEquals(Color.YELLOW, pixel(sticker, cx + 200, cy));

        // A tap at the moved sticker's top-left corner, where the red mark sits, removes the
        // sticker from the canvas.
        tap(cx - s + 200, cy - s);
        assertEquals(0, canvas.getChildCount());
    }

    @Test
    public void dashBroadcastAddsSticker() {
        // A broadcast scoped to the app's package, with action ACTION_DASH and a sticker_path
        // extra, must add that sticker, centred like a picked one.
        editor.sendBroadcast(new Intent("ACTION_DASH").setPackage(editor.getPackageName()).putExtra("sticker_path", stickerPath));
        sticker();
        assertEquals(Color.YELLOW, pixel(canvas, canvas.getWidth() / 2, canvas.getHeight() / 2));
    }

    @Test
    public void nextSavesTheFrameAndOpensSharePhoto() throws Exception {
        new File(ChangeConstants.Dir_saved_path).mkdirs(); // as Home does on its start
        // The text tool returns under request code 444 with a text_path extra, and the PNG lands
        // on the canvas as a sticker.
        result(R.id.ll_text, 444, new Intent().putExtra("text_path", stickerPath));
        sticker();
        View frame = editor.findViewById(R.id.layout_main_frame);
        int cx = frame.getWidth() / 2, cy = frame.getHeight() / 2;
        int s = Math.min(frame.getWidth(), frame.getHeight()) / 4;

        // Next saves the frame, finishes the editor and starts SharePhoto with the saved file's
        // path under image_uri.
        editor.findViewById(R.id.ll_next).performClick();
        TestSupport.idleUntil(() -> editor.isFinishing());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(SharePhoto.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("image_uri"));
        assertEquals(new File(ChangeConstants.Dir_saved_path), saved.getParentFile());
        assertTrue(saved.getName().matches("Brite_Face_\\d+\\.png"));
        // Stripping non-digits from Brite_Face_<n>.png leaves n, which must be within a minute of
        // the current Unix time in seconds.
        long seconds = Long.parseLong(saved.getName().replaceAll("\\D", ""));
        assertTrue(saved.getName(), Math.abs(System.currentTimeMillis() / 1000 - seconds) < 60);
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        // The saved image has the frame's width, the sticker at its centre and the blue photo
        // beside its corner, not the red mark.
        assertEquals(frame.getWidth(), bitmap.getWidth());
        assertEquals(Color.YELLOW, bitmap.getPixel(cx, cy));
        assertEquals(Color.BLUE, bitmap.getPixel(cx - s - 10, cy - s - 10));
        TestSupport.delete(saved);
    }
}
