package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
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
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumPagerTest {
    private final File dir = new File(ChangeConstants.Dir_saved_path);
    private ActivityController<MyWorkAlbum> album;
    private ImageView image;

    @Before
    public void setUp() throws Exception {
        TestSupport.useSavedPathStorage();
        TestSupport.delete(dir);
        for (String name : new String[]{"Brite_Face_1.png", "Brite_Face_2.png", "other.png"}) {
            TestSupport.writePng(new File(dir, name), 40, 30, Color.RED);
        }
        album = Robolectric.buildActivity(MyWorkAlbum.class).setup();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void albumListsSavedImagesATapOpensThemAPinchZooms() {
        tap(grid(2), 1, R.id.img);
        TabLayout tabs = album.get().findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals("My Album", tabs.getTabAt(0).getText());
        pager(shadowOf(album.get()).getNextStartedActivity());
        float fitted = image.getImageMatrix().mapRadius(1);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        image.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 200));
        image.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 250));
        image.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 2500));
        // fingers ten times wider apart: 5x at most
        assertEquals(5 * fitted, image.getImageMatrix().mapRadius(1), 0.01f);
    }

    @Test
    public void gridShareAndDeleteActOnTappedItem() {
        RecyclerView grid = grid(2);
        ArrayList<String> files = new ArrayList<>(SavedImageList.fileList);
        tap(grid, 1, R.id.ll_share);
        assertEquals(new File(files.get(1)).getName(), sharedName(shadowOf(album.get()).getNextStartedActivity()));
        tap(grid, 0, R.id.ll_delete);
        assertFalse(new File(files.get(0)).exists());
        tap(grid(1), 0, R.id.ll_delete);
        TestSupport.idleUntil(() -> album.get().findViewById(R.id.txt_nomedia).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTapWhileTheGridRescansOpensTheTappedImage() {
        RecyclerView grid = grid(2);
        ArrayList<String> files = new ArrayList<>(SavedImageList.fileList);
        PausedExecutorService scans = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(scans);
        tap(grid, 0, R.id.ll_delete); // the rescan after the delete has not run yet
        tap(grid, 1, R.id.img);
        Intent open = shadowOf(album.get()).getNextStartedActivity();
        assertEquals(files, open.getStringArrayListExtra("imagepager"));
        assertEquals(1, open.getIntExtra("currentPos", -1));
        scans.runAll();
        grid(1);
        assertEquals(files.subList(1, 2), SavedImageList.fileList);
    }

    @Test
    public void pagerDeleteRemovesFileAndPageClosesAfterLast() {
        tap(grid(2), 0, R.id.img);
        Intent open = shadowOf(album.get()).getNextStartedActivity();
        File first = new File(open.getStringArrayListExtra("imagepager").get(0));
        File second = new File(open.getStringArrayListExtra("imagepager").get(1));
        album.pause().stop();
        ImageListPager pager = pager(open);
        delete(pager);
        assertFalse(first.exists());
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
        pager.findViewById(R.id.ll_share).performClick();
        assertEquals(second.getName(), sharedName(shadowOf(pager).getNextStartedActivity()));
        album.restart().resume();
        grid(1);
        delete(pager);
        assertTrue(pager.isFinishing());
    }

    @Test
    public void pagerSharesCurrentImageKeepsItWhenDeleteFails() {
        tap(grid(2), 1, R.id.img);
        ImageListPager pager = pager(shadowOf(album.get()).getNextStartedActivity());
        File current = new File(SavedImageList.fileList.get(1));
        pager.findViewById(R.id.ll_share).performClick();
        assertEquals(current.getName(), sharedName(shadowOf(pager).getNextStartedActivity()));
        pager.findViewById(R.id.ll_status).performClick();
        assertEquals(current.getName(), sharedName(shadowOf(pager).getNextStartedActivity()));
        current.delete();
        delete(pager);
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
    }

    private RecyclerView grid(int count) {
        RecyclerView grid = album.get().findViewById(R.id.recycler_view);
        TestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count && grid.getChildCount() == count);
        return grid;
    }

    private static void tap(RecyclerView grid, int position, int viewId) {
        View view = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
        Rect at = new Rect();
        view.getDrawingRect(at);
        grid.offsetDescendantRectToMyCoords(view, at);
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the pager and waits until it shows that image. */
    private ImageListPager pager(Intent open) {
        ImageListPager pager = Robolectric.buildActivity(ImageListPager.class, open).setup().get();
        ViewPager pages = pager.findViewById(R.id.pager);
        TestSupport.idleUntil(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                View page = pages.getChildAt(i);
                if (page.getWidth() > 0 && page.getLeft() == pages.getScrollX()) image = page.findViewById(R.id.imageView);
            }
            return image != null && image.getDrawable() != null;
        });
        assertEquals(open.getIntExtra("currentPos", 0), pages.getCurrentItem());
        return pager;
    }

    /** Fingers at 0 and x. */
    private static MotionEvent pinch(int action, float x) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
        b.x = x;
        return MotionEvent.obtain(0, 0, action, 2, new int[]{0, 1}, new MotionEvent.PointerCoords[]{a, b}, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void delete(ImageListPager pager) {
        pager.findViewById(R.id.ll_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String sharedName(Intent chooser) {
        return ((Uri) ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
    }
}
