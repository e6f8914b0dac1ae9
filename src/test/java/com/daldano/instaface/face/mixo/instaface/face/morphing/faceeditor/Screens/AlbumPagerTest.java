package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Fragments.SavedImageList;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.TestSupport;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ChangeConstants;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumPagerTest {
    private final File dir = new File(ChangeConstants.Dir_saved_path);
    private ActivityController<MyWorkAlbum> album;

    @Before
    public void setUp() throws Exception {
        // Dir_saved_path is fixed when ChangeConstants loads; the share provider needs its root
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().getParentFile().toPath());
        TestSupport.delete(dir);
        TestSupport.writePng(new File(dir, "Brite_Face_1.png"), 40, 30, Color.RED);
        TestSupport.writePng(new File(dir, "Brite_Face_2.png"), 40, 30, Color.BLUE);
        TestSupport.writePng(new File(dir, "other.png"), 40, 30, Color.GREEN);
        album = Robolectric.buildActivity(MyWorkAlbum.class);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void albumListsTheSavedImagesAndATapOpensThemZoomable() {
        album.setup();
        tap(grid(2), 1, R.id.img);
        TabLayout tabs = album.get().findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals("My Album", tabs.getTabAt(0).getText());
        ImageView image = shown(pager(shadowOf(album.get()).getNextStartedActivity()));

        float fitted = scale(image);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 10, 210));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 260));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 2600));
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        assertEquals(5 * fitted, scale(image), 0.01f); // fingers ten times wider apart: 5x at most
    }

    @Test
    public void emptyAlbumShowsTheNoMediaText() {
        TestSupport.delete(dir);
        View text = album.setup().get().findViewById(R.id.txt_nomedia);
        TestSupport.idleUntil(() -> text.getVisibility() == View.VISIBLE);
    }

    @Test
    public void gridShareAndDeleteActOnTheTappedItem() {
        album.setup();
        RecyclerView grid = grid(2);
        ArrayList<String> files = new ArrayList<>(SavedImageList.fileList);
        tap(grid, 1, R.id.ll_share);
        assertEquals(new File(files.get(1)).getName(), sharedName(shadowOf(album.get()).getNextStartedActivity()));
        tap(grid, 0, R.id.ll_delete);
        assertFalse(new File(files.get(0)).exists());
        assertTrue(new File(files.get(1)).exists());
        grid(1);
    }

    @Test
    public void pagerDeleteRemovesFileAndPageAndClosesAfterTheLast() {
        album.setup();
        tap(grid(2), 0, R.id.img);
        Intent open = shadowOf(album.get()).getNextStartedActivity();
        album.pause().stop();
        File first = new File(open.getStringArrayListExtra("imagepager").get(0));
        ImageListPager pager = pager(open);
        delete(pager, AlertDialog.BUTTON_NEGATIVE, "No");
        assertTrue(first.exists());
        delete(pager, AlertDialog.BUTTON_POSITIVE, "Yes");
        assertFalse(first.exists());
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
        album.restart().resume();
        grid(1);
        delete(pager, AlertDialog.BUTTON_POSITIVE, "Yes");
        assertTrue(pager.isFinishing());
    }

    @Test
    public void pagerSharesTheCurrentImageAndKeepsItWhenTheDeleteFails() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(dir + "/Brite_Face_1.png");
        paths.add(dir + "/Brite_Face_2.png");
        ImageListPager pager = pager(new Intent().putExtra("imagepager", paths).putExtra("currentPos", 1).putExtra("tabtype", 2));
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        shadowOf(pager.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(pager.getPackageManager()).addIntentFilterForActivity(whatsapp, new IntentFilter(Intent.ACTION_SEND, "image/*"));
        pager.findViewById(R.id.ll_share).performClick();
        assertEquals("Brite_Face_2.png", sharedName(shadowOf(pager).getNextStartedActivity()));
        pager.findViewById(R.id.ll_status).performClick();
        Intent status = shadowOf(pager).getNextStartedActivity();
        assertEquals("Brite_Face_2.png", sharedName(status));
        assertEquals("com.whatsapp", ((Intent) status.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        new File(paths.get(1)).delete();
        delete(pager, AlertDialog.BUTTON_POSITIVE, "Yes");
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
        assertFalse(pager.isFinishing());
    }

    private RecyclerView grid(int count) {
        RecyclerView[] grid = new RecyclerView[1];
        TestSupport.idleUntil(() -> (grid[0] = album.get().findViewById(R.id.recycler_view)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getItemCount() == count && grid[0].getChildCount() == count);
        return grid[0];
    }

    /** A finger tap on a view of a grid item, delivered through the grid. */
    private static void tap(RecyclerView grid, int position, int viewId) {
        View view = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
        int[] g = new int[2], v = new int[2];
        grid.getLocationInWindow(g);
        view.getLocationInWindow(v);
        float x = v[0] - g[0] + view.getWidth() / 2f, y = v[1] - g[1] + view.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ImageListPager pager(Intent open) {
        ImageListPager pager = Robolectric.buildActivity(ImageListPager.class, open).setup().get();
        shown(pager);
        return pager;
    }

    /** Waits until the pager shows the image it was opened at, and returns it. */
    private static ImageView shown(ImageListPager pager) {
        ViewPager pages = pager.findViewById(R.id.pager);
        ImageView[] image = new ImageView[1];
        TestSupport.idleUntil(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                View page = pages.getChildAt(i);
                if (page.getWidth() > 0 && page.getLeft() == pages.getScrollX()) image[0] = page.findViewById(R.id.imageView);
            }
            return image[0] != null && image[0].getDrawable() != null;
        });
        assertEquals(pager.getIntent().getIntExtra("currentPos", 0), pages.getCurrentItem());
        return image[0];
    }

    private static MotionEvent touch(int action, float... xs) {
        int[] ids = new int[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 100;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, ids, at, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private static void delete(ImageListPager pager, int button, String word) {
        pager.findViewById(R.id.ll_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(word, dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String sharedName(Intent chooser) {
        return ((Uri) ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
    }
}
