/*
 * Robolectric tests of the editor's filter strip and adjustment tools, run on a 120x90 PNG of one
 * flat colour so that the centre pixel of the main image view stands for the whole photo. Each
 * test opens the editor through TestSupport, taps a tool and forces a 480x800 layout so the views
 * have sizes to draw. It then compares centre pixels before and after row taps, seek bar changes,
 * cancel and the tick. Touch events carry an increasing clock kept in eventTime.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.TestSupport;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorFilterAdjustTest {
    /**
     * A flat colour with unequal channels, so a greyscale result, with equal red and blue, can be
     * told apart from it.
     */
    private static final int COLOR = Color.rgb(160, 120, 80);
    /**
     * Event clock shared by every tap in a test; it is only ever increased.
     */
    private long eventTime = 10_000;

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static EditerActivity openEditor() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File crop = new File(context.getFilesDir(), "crop.png");
        // The photo is written to the files directory and its path is handed to the editor.
        return TestSupport.startEditor(TestSupport.writePng(crop, 120, 90, COLOR).getPath());
    }

    /** A layout pass at a phone's screen size. */
    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Without an explicit measure and layout the views would have zero size, and centrePixel
        // could not draw them.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    private static int centrePixel(View view) {
        // Renders the view as drawn, colour filter included, so the pixel is what appears on
        // screen rather than the stored bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** A finger down and up at (x, y); taps lie a second apart, so none is a double tap. */
    private void tap(View view, float x, float y) {
        eventTime += 1000;
        view.dispatchTouchEvent(MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(eventTime, eventTime + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void tapRow(RecyclerView strip, int index) {
        // The index is a child position among the laid-out rows. The tap goes to the strip at the
        // row's centre, so it passes through the strip's touch handling rather than a direct
        // click.
        View row = strip.getChildAt(index);
        tap(strip, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    @Test
    public void filterStripShowsNormalThenThePackAndATapFiltersTheUnfilteredPhoto() throws Exception {
        EditerActivity editor = openEditor();
        editor.findViewById(R.id.ll_insta).performClick();
        RecyclerView strip = editor.findViewById(R.id.recyclerView_insta);
        List<Filter> pack = FilterPack.getFilterPack(editor);
        // The adapter is set asynchronously; its count is one Normal entry plus one entry per pack
        // filter.
        TestSupport.idleUntil(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == pack.size() + 1);
        layout(editor);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView name = strip.getChildAt(i).findViewById(R.id.txt_filter_name);
            assertEquals(i == 0 ? "Normal" : pack.get(i - 1).getName(), name.getText().toString());
        }
        View photo = editor.findViewById(R.id.img_main_background);
        int original = centrePixel(photo);
        assertEquals(COLOR, original);

        // Row 1 is the pack's first filter, whose output here has equal red and blue.
        tapRow(strip, 1);
        int mono = centrePixel(photo);
        assertEquals(Color.red(mono), Color.blue(mono));
        tapRow(strip, 3);
        Bitmap expected = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        expected.eraseColor(COLOR);
        // Row 3 is pack filter 2. Matching it applied to a fresh pixel of COLOR shows that a
        // filter is applied to the unfiltered photo, not on top of the previous filter.
        assertEquals(pack.get(2).processFilter(expected).getPixel(0, 0), centrePixel(photo));
        // Row 0, Normal, brings back the original colour.
        tapRow(strip, 0);
        assertEquals(original, centrePixel(photo));
    }

    @Test
    public void eachAdjustmentMovesThePixelsCancelRestoresThemAndTheTickKeepsThem() throws Exception {
        EditerActivity editor = openEditor();
        editor.findViewById(R.id.ll_adjestment).performClick();
        layout(editor);
        View photo = editor.findViewById(R.id.img_main_background);
        int neutral = centrePixel(photo);
        SeekBar seekbar = editor.findViewById(R.id.seekbar_adjust);
        // Each tool is checked in turn: progress 170 must change the pixel, and cancel must
        // restore the neutral pixel before the next tool.
        for (int tool : new int[]{R.id.ll_img_brightness, R.id.ll_img_contrast, R.id.ll_img_saturation,
                R.id.ll_img_exposure, R.id.ll_img_hue}) {
            editor.findViewById(tool).performClick();
            seekbar.setProgress(170);
            assertNotEquals(neutral, centrePixel(photo));
            editor.findViewById(R.id.img_cancel).performClick();
            assertEquals(neutral, centrePixel(photo));
        }

        // Temperature shows its own colour bar, and opening it alone leaves the photo unchanged.
        editor.findViewById(R.id.ll_img_temp).performClick();
        assertEquals(neutral, centrePixel(photo));
        // A second layout pass gives the newly shown bar a size before it is tapped.
        layout(editor);
        View colorBar = editor.findViewById(R.id.seekbar_adjustTemp);
        // The tap lands at the bar's left end, halfway down.
        tap(colorBar, 0, colorBar.getHeight() / 2f);
        int cool = centrePixel(photo);
        assertNotEquals(neutral, cool);
        editor.findViewById(R.id.img_saveEffect).performClick();
        // After the tick the view has no colour filter yet still shows the cooled pixel, so the
        // effect now lives in the image itself.
        assertNull(((ImageView) photo).getColorFilter());
        assertEquals(cool, centrePixel(photo));
    }
}
