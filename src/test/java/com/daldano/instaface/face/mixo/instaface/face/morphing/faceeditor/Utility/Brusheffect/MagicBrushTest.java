/*
 * Drives the editor's magic brush tool through its real views. Each test writes a 400x600 grey
 * PNG, opens the editor on it, picks a brush from the thumbnail list and paints by sending drags
 * to the window's decor view. setUp fills editor, root and overlay, and the helpers share them;
 * overlay is the view whose rendered pixels are compared after strokes, undo, delete and save. A
 * brush must be picked with pickBrush before a drag paints anything.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Brusheffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.EditerActivity;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.TestSupport;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ChangeConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicBrushTest {
    private EditerActivity editor;
    private View root;
    private OverlayBrushView overlay;

    @Before
    public void setUp() throws Exception {
        OverlayBrushView.ignoreTouches = true;
        File photo = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "photo.png");
        // startEditor returns only once the photo's ImageView has a drawable, so the photo is
        // loaded before any brush is picked.
        editor = TestSupport.startEditor(TestSupport.writePng(photo, 400, 600, Color.GRAY).getPath());
        root = editor.getWindow().getDecorView();
        overlay = editor.findViewById(R.id.brushoverlay);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private void tap(int id) {
        editor.findViewById(id).performClick();
    }

    /** Opens the brush tool and taps the thumbnail at that position, then waits the editor's 500 ms. */
    private RecyclerView pickBrush(int position) {
        tap(R.id.ll_magic_brush);
        RecyclerView list = editor.findViewById(R.id.brush_effects_layout);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        // This idle lets the RecyclerView lay out its rows; findViewHolderForAdapterPosition gives
        // null for a position with no laid-out view holder, and the click would then fail.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return list;
    }

    /** A finger drag from left to right at height y of the photo, sent to the window as a touch. */
    private void drag(int y) {
        int[] at = new int[2];
        // The decor view takes window coordinates, so the overlay's position in the window is
        // added to each point.
        overlay.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Seven events 10 ms apart: DOWN at i=0, MOVE for 1..5, UP at 6; x runs from 20 to 290 in
        // 45 px steps from the overlay's left edge, so every stroke starts at overlay point (20,
        // y), the pixel the tests read back.
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, action, at[0] + 20 + i * 45, at[1] + y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Renders a view and its children into a bitmap of its current size, so two states can be
     * compared with sameAs.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A bitmap of the overlay's size with nothing drawn on it, which the overlay must match once
     * it holds no strokes.
     */
    private Bitmap blank() {
        return Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
    }

    @Test
    public void pickedBrushPaintsColouredCellsOnThePhotoUntilDoneAndNextSavesThem() {
        View frame = editor.findViewById(R.id.layout_main_frame);
        View photo = editor.findViewById(R.id.img_main_background);
        Bitmap photoOnly = draw(frame);
        RecyclerView list = pickBrush(3);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_bursh).getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());

        drag(60);
        assertFalse(draw(frame).sameAs(photoOnly));
        // While a brush is picked the drag paints and does not move the photo.
        assertEquals(0f, photo.getTranslationX(), 0f);
        // (20, 60) is where the drag began; the pixel must be opaque with red, green and blue not
        // all equal, so a coloured cell and not the grey photo.
        int cell = draw(overlay).getPixel(20, 60);
        assertEquals(255, Color.alpha(cell));
        assertFalse(Color.red(cell) == Color.green(cell) && Color.green(cell) == Color.blue(cell));

        tap(R.id.layMagicBrushDone);
        assertEquals(View.GONE, editor.findViewById(R.id.ll_bursh).getVisibility());
        // After Done the same drag must leave the overlay unchanged and instead move the photo,
        // whose translationX turns positive for this left-to-right drag.
        Bitmap painted = draw(overlay);
        drag(200);
        assertTrue(draw(overlay).sameAs(painted));
        assertTrue(photo.getTranslationX() > 0);

        new File(ChangeConstants.Dir_saved_path).mkdirs();
        tap(R.id.ll_next);
        TestSupport.idleUntil(editor::isFinishing);
        // Next passes the saved file's path in the image_uri extra; its pixel at (20, 60) must
        // equal the painted cell.
        String saved = shadowOf(editor).getNextStartedActivity().getStringExtra("image_uri");
        assertEquals(cell, BitmapFactory.decodeFile(saved).getPixel(20, 60));
    }

    @Test
    public void undoRemovesOnlyTheLastStroke() {
        pickBrush(0);
        drag(60);
        Bitmap one = draw(overlay);
        drag(200);
        // The second stroke must change the overlay, or the undo check below would pass without
        // undo doing anything.
        assertFalse(draw(overlay).sameAs(one));
        tap(R.id.layMagicBrushUndo);
        // One undo gives back exactly the one-stroke image and keeps the panel open; a second
        // leaves no strokes.
        assertTrue(draw(overlay).sameAs(one));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_bursh).getVisibility());
        tap(R.id.layMagicBrushUndo);
        assertTrue(draw(overlay).sameAs(blank()));
    }

    @Test
    public void deleteClearsAllStrokesAndTheBrushStaysPicked() {
        pickBrush(4);
        drag(60);
        drag(200);
        tap(R.id.layMagicBrushDelete);
        assertTrue(draw(overlay).sameAs(blank()));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_bursh).getVisibility());
        // A fresh drag still paints at (20, 130), so delete leaves the brush picked.
        drag(130);
        assertNotEquals(0, Color.alpha(draw(overlay).getPixel(20, 130)));
    }
}
