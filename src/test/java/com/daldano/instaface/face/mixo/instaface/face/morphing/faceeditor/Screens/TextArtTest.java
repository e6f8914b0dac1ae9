/*
 * Drives the TextArt text editor. open builds it and waits until txt_ad is gone; tap clicks a view
 * and returns the newest dialog. find searches a view tree depth first, and next presses Next and
 * decodes the PNG whose path comes back in "text_path". The first test starts TextArt from
 * EditerActivity's text tool with request code 444, changes the text, font, colour and size, then
 * feeds the result back so the editor adds a StickerView. Other tests cover text passed as
 * "text_lines" going on to SharePhoto, each entry of the style dialog, and empty text producing a
 * fully transparent PNG.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.TestSupport;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ChangeConstants;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.stickerview.StickerView;
import com.flask.colorpicker.ColorPickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextArtTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Starts TextArt and waits until the ad stand-in has answered and the content is bound. */
    private static TextArt open(Intent intent) {
        TextArt art = Robolectric.buildActivity(TextArt.class, intent).setup().get();
        TestSupport.idleUntil(() -> art.findViewById(R.id.txt_ad).getVisibility() == View.GONE);
        return art;
    }

    private static Intent plainIntent() {
        return new Intent(ApplicationProvider.getApplicationContext(), TextArt.class);
    }

    private static AlertDialog tap(View view) {
        view.performClick();
        // Idle so the dialog opened by the click is showing before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Pre-order depth-first search that can match the root itself and returns null when nothing
     * matches. It reaches widgets inside dialog decor views without knowing their ids.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void enterText(TextArt art, String text) {
        AlertDialog input = tap(art.findViewById(R.id.inputKet));
        // The first EditText in the input dialog gets the text and the positive button confirms
        // it; the idle that follows lets the change apply.
        find(input.getWindow().getDecorView(), EditText.class).setText(text);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap next(TextArt art) {
        art.findViewById(R.id.ll_next).performClick();
        // When started for a result, Next must finish with RESULT_OK and a decodable PNG path in
        // "text_path".
        assertEquals(Activity.RESULT_OK, shadowOf(art).getResultCode());
        Bitmap png = BitmapFactory.decodeFile(shadowOf(art).getResultIntent().getStringExtra("text_path"));
        assertNotNull(png);
        return png;
    }

    @Test
    public void editorTextToolReturnsAPngThatBecomesASticker() throws Exception {
        File photo = TestSupport.writePng(new File(ApplicationProvider.getApplicationContext().getFilesDir(), "p.png"), 64, 64, Color.GRAY);
        EditerActivity editor = TestSupport.startEditor(photo.getPath());
        editor.findViewById(R.id.ll_text).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The editor's text tool uses 444 as its request code; the same intent is later passed to
        // receiveResult.
        assertEquals(444, started.requestCode);
        TextArt art = open(started.intent);
        TextView text = art.findViewById(R.id.textView);

        enterText(art, "Hello");
        assertEquals("Hello", text.getText().toString());

        Gallery gallery = art.findViewById(R.id.fontGallery);
        Typeface before = text.getTypeface();
        // Gallery children are indexed from the first visible position, so item 1 is child 1 −
        // first. Both its position and its id are 1.
        gallery.performItemClick(gallery.getChildAt(1 - gallery.getFirstVisiblePosition()), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(before, text.getTypeface());
        View tapped = gallery.getChildAt(1 - gallery.getFirstVisiblePosition());
        View first = gallery.getChildAt(-gallery.getFirstVisiblePosition());
        // Only the tapped font shows the selected mark; the first font's mark is hidden.
        assertEquals(View.VISIBLE, tapped.findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.iv_selected).getVisibility());

        AlertDialog colours = tap(art.findViewById(R.id.btn_textColor));
        ColorPickerView picker = find(colours.getWindow().getDecorView(), ColorPickerView.class);
        long now = SystemClock.uptimeMillis();
        // Touches the colour wheel at its right edge, halfway down; the test then expects pure
        // red.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                picker.getWidth() - 1, picker.getHeight() / 2f, 0));
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, text.getCurrentTextColor());

        art.findViewById(R.id.btn_textStyle).performClick();
        // The style button swaps the font list for the size panel.
        assertEquals(View.VISIBLE, art.findViewById(R.id.ll_text_size).getVisibility());
        assertEquals(View.GONE, art.findViewById(R.id.fontLayout).getVisibility());
        ((SeekBar) art.findViewById(R.id.seekBar)).setProgress(40);
        // Progress 40 maps to 40 sp, converted to pixels with the display metrics, within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40,
                art.getResources().getDisplayMetrics()), text.getTextSize(), 0.01);
        // Idle lets the layout caused by the size change settle before Next renders the text.
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap png = next(art);
        // The PNG must be wider than half the text view and at least as tall, so it covers the
        // rendered text.
        assertTrue(png.getWidth() > text.getWidth() / 2 && png.getHeight() >= text.getHeight());
        // Counts exactly red pixels; more than 20 shows the chosen colour reached the PNG.
        int red = 0;
        for (int x = 0; x < png.getWidth(); x++) {
            for (int y = 0; y < png.getHeight(); y++) {
                red += png.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        assertTrue(red > 20);

        // There is no sticker before the result arrives and one after the editor receives it.
        assertNull(find(editor.getWindow().getDecorView(), StickerView.class));
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(art).getResultIntent());
        assertNotNull(find(editor.getWindow().getDecorView(), StickerView.class));
    }

    @Test
    public void textLinesAreSavedAndSharedOnNext() {
        new File(ChangeConstants.Dir_saved_path).mkdirs(); // as Home does
        TextArt art = open(plainIntent().putExtra("text_lines", "Hi there"));
        assertEquals("Hi there", ((TextView) art.findViewById(R.id.textView)).getText().toString());
        art.findViewById(R.id.ll_next).performClick();
        TestSupport.idleUntil(art::isFinishing);
        Intent share = shadowOf(art).getNextStartedActivity();
        assertEquals(SharePhoto.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("image_uri");
        // Pattern.quote matches the directory literally, and the path doubles as the failure
        // message.
        assertTrue(path, path.matches(Pattern.quote(ChangeConstants.Dir_saved_path) + "Brite_Face_\\d+\\.png"));
        assertNotNull(BitmapFactory.decodeFile(path));
    }

    @Test
    public void eachStyleOfTheDialogApplies() {
        TextArt art = open(plainIntent());
        TextView text = art.findViewById(R.id.textView);
        // Style constants double as list positions (NORMAL 0, BOLD 1, ITALIC 2, BOLD_ITALIC 3).
        // Each dialog must open with the previous choice checked, starting from NORMAL.
        int[] order = {Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC, Typeface.NORMAL};
        int checked = Typeface.NORMAL;
        for (int which : order) {
            AlertDialog dialog = tap(art.findViewById(R.id.btn_normal_bold_font));
            ListView list = dialog.getListView();
            assertEquals(checked, list.getCheckedItemPosition());
            list.performItemClick(list.getChildAt(which), which, which);
            // Picking an entry closes the dialog at once, with no confirm button.
            assertFalse(dialog.isShowing());
            assertEquals(which, text.getTypeface().getStyle());
            checked = which;
        }
        // Normal keeps the font the screen opened with (the 11th of FontFamily).
        Typeface font = Typeface.createFromAsset(art.getAssets(), art.getResources().getStringArray(R.array.FontFamily)[10]);
        assertEquals(Typeface.create(font, Typeface.NORMAL), text.getTypeface());
    }

    @Test
    public void emptyTextIsAllowedAndLeavesTheTextBlank() {
        TextArt art = open(plainIntent());
        enterText(art, "");
        assertEquals("", ((TextView) art.findViewById(R.id.textView)).getText().toString());
        Bitmap png = next(art);
        // Every pixel must be fully transparent, so blank text renders nothing visible.
        for (int x = 0; x < png.getWidth(); x++) {
            for (int y = 0; y < png.getHeight(); y++) {
                assertEquals(0, Color.alpha(png.getPixel(x, y)));
            }
        }
    }
}
