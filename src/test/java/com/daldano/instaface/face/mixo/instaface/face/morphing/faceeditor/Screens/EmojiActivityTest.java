/*
 * Robolectric tests of the picker the editor opens for stickers, frames, overlays and other packs,
 * served by a local HTTP server. setUp serves files from stubs/content by request path, records
 * every requested path in fetched and stores the server's base URL as the SERVER_URL preference. A
 * typical test opens the editor on a grey photo, taps a tool, builds the picker from the intent
 * the editor started and waits for pack images. It then picks the first image and hands the result
 * back to check where it lands in the editor. Other tests cover a pack already in the cache, a
 * pack chosen from the pack list, no network and a failed download.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.TestSupport;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ChangeConstants;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiActivityTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Request paths seen by the server. It is a copy-on-write list because the server's handler
     * thread adds to it while the test thread reads it.
     */
    private final List<String> fetched = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;
    /**
     * The intent the editor last started for the picker, kept so pickFirst can deliver the result
     * against it.
     */
    private Intent started;

    @Before
    public void setUp() throws Exception {
        TestSupport.clearCache();
        // Port 0 lets the system pick a free port, which is read back to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A request path maps to a file under stubs/content, so
            // /content/Wolf/09_Wolf_faces.zip is served from
            // stubs/content/content/Wolf/09_Wolf_faces.zip. A path with no such file gets a 404
            // with no body (length -1).
            File file = new File("stubs/content" + exchange.getRequestURI().getPath());
            // The path is recorded before the file check, so failed requests are counted too.
            fetched.add(exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Requests the app makes for packs then reach this server, as the recorded paths show.
        Utils.setPref(context, "SERVER_URL", base);
    }

    @After
    public void tearDown() {
        // Stops the server at once, without waiting for open exchanges.
        server.stop(0);
        Glide.tearDown();
    }

    private EditerActivity editor() throws Exception {
        File photo = TestSupport.writePng(new File(context.getFilesDir(), "photo.png"), 120, 120, Color.GRAY);
        return TestSupport.startEditor(photo.getPath());
    }

    /** Taps a tool of the editor and builds the picker it starts. */
    private EmojiActivity openPicker(EditerActivity editor, int tool, int requestCode) {
        editor.findViewById(tool).performClick();
        // The tool must have started an activity for result, and its request code tells which kind
        // of item the editor expects back.
        ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        started = next.intent;
        assertEquals(EmojiActivity.class.getName(), started.getComponent().getClassName());
        // Building the picker from the very intent the editor sent gives the picker the same
        // extras.
        return Robolectric.buildActivity(EmojiActivity.class, started).setup().get();
    }

    private static RecyclerView list(Activity picker, int id) {
        return picker.findViewById(id);
    }

    private static void waitForImages(EmojiActivity picker, int count) {
        // Images load only after their pack is ready, so this waits until exactly count image rows
        // are laid out.
        TestSupport.idleUntil(() -> list(picker, R.id.rv_images).getChildCount() == count);
    }

    /** Taps the first image and hands the picker's result back to the editor. */
    private String pickFirst(EditerActivity editor, EmojiActivity picker) {
        list(picker, R.id.rv_images).getChildAt(0).performClick();
        // A pick must finish the picker with RESULT_OK; the result's emoji_path extra is what the
        // editor receives.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, result);
        return result.getStringExtra(ChangeConstants.emoji_path);
    }

    private static String pack(String zipUrl) {
        // A pack's local folder is the cache path plus the part of the zip URL after SERVER_URL,
        // with .zip removed. For example, SERVER_URL + "A/b.zip" maps to cachePath + "A/b".
        return TestSupport.cachePath() + zipUrl.substring(ChangeConstants.SERVER_URL.length()).replace(".zip", "");
    }

    @Test
    public void stickerPackIsFetchedOnceAndLandsAsSticker() throws Exception {
        EditerActivity editor = editor();
        EmojiActivity picker = openPicker(editor, R.id.ll_sticker, 333);
        // The pack list has one row per sticker zip URL, and the first pack loads as the picker
        // opens.
        assertEquals(ChangeConstants.Emoji_zipUrl.length, list(picker, R.id.rv_packs).getAdapter().getItemCount());
        waitForImages(picker, 3);
        // Only the first sticker pack is downloaded, and only once.
        assertEquals(List.of("/content/Wolf/09_Wolf_faces.zip"), fetched);
        String folder = pack(ChangeConstants.Emoji_zipUrl[0]);
        // The zip unpacks into three files and is then deleted, and STICKER_COUNT_1 records three
        // images for pack 1.
        assertEquals(3, new File(folder).list().length);
        assertFalse(new File(folder + ".zip").exists());
        assertEquals(3, Utils.getPref(context, "STICKER_COUNT_1", 0));

        // The first image's path is folder/1.png, and handing it to the editor adds one sticker to
        // the canvas.
        assertEquals(folder + "/1.png", pickFirst(editor, picker));
        ViewGroup canvas = editor.findViewById(R.id.canvasView);
        TestSupport.idleUntil(() -> canvas.getChildCount() == 1);

        // Reopening the sticker picker shows the same three images with no second download.
        waitForImages(openPicker(editor, R.id.ll_sticker, 333), 3);
        assertEquals(1, fetched.size());

        // The men, women and tattoo tools also start the picker with request code 333. Each lists
        // its own pack URLs and fills its image list.
        int[] tools = {R.id.ll_men, R.id.ll_women, R.id.ll_tattoo};
        String[][] packs = {ChangeConstants.MEN_zipUrl, ChangeConstants.WOMEN_zipUrl, ChangeConstants.TATTOO_zipUrl};
        for (int i = 0; i < tools.length; i++) {
            EmojiActivity other = openPicker(editor, tools[i], 333);
            assertEquals(packs[i].length, list(other, R.id.rv_packs).getAdapter().getItemCount());
            TestSupport.idleUntil(() -> list(other, R.id.rv_images).getAdapter().getItemCount() > 0);
        }
    }

    @Test
    public void bundledFramePackShowsWithoutFetchAndLandsAsFrame() throws Exception {
        for (int i = 1; i <= 3; i++) {
            // Three images are written as .data files under frames/Frame/01_fogg in the cache
            // before the editor opens.
            TestSupport.writePng(new File(TestSupport.cachePath() + "frames/Frame/01_fogg/" + i + ".data"), 60, 60, Color.RED);
        }
        EditerActivity editor = editor();
        EmojiActivity picker = openPicker(editor, R.id.ll_frame, 222);
        waitForImages(picker, 3);
        // Nothing is requested from the server, because the frame pack is read from the cache.
        assertTrue(fetched.isEmpty());
        assertTrue(pickFirst(editor, picker).endsWith("frames/Frame/01_fogg/1.data"));
        ImageView frame = editor.findViewById(R.id.frame);
        // The picked path is loaded into the editor's frame image.
        TestSupport.idleUntil(() -> frame.getDrawable() != null);
    }

    @Test
    public void fifthOverlayPackIsCountedAndLandsWithOpacityBar() throws Exception {
        EditerActivity editor = editor();
        EmojiActivity picker = openPicker(editor, R.id.ll_overly, 666);
        // The first overlay pack shows two images before the fifth pack is chosen from the pack
        // list.
        waitForImages(picker, 2);
        RecyclerView packs = list(picker, R.id.rv_packs);
        // The pack list may not have laid out position 4 yet, so it is scrolled to and waited for
        // before its row is clicked.
        packs.scrollToPosition(4);
        TestSupport.idleUntil(() -> packs.findViewHolderForAdapterPosition(4) != null);
        packs.findViewHolderForAdapterPosition(4).itemView.performClick();
        TestSupport.idleUntil(() -> fetched.contains("/content/AllEditor/Overlay/05_Pattern.zip"));
        waitForImages(picker, 2);
        // Pack numbers in the count key start at 1, so adapter position 4 uses BELNDING_COUNT_5,
        // which must reach 2 images.
        TestSupport.idleUntil(() -> Utils.getPref(context, "BELNDING_COUNT_5", 0) == 2);

        // The picked image comes from the fifth overlay pack's folder.
        assertTrue(pickFirst(editor, picker).startsWith(pack(ChangeConstants.BELNDING_zipUrl[4])));
        ImageView overlay = editor.findViewById(R.id.img_belanding);
        TestSupport.idleUntil(() -> overlay.getDrawable() != null);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_overlay).getVisibility());
        SeekBar opacity = editor.findViewById(R.id.seek_overlay);
        // The overlay bar opens at 255, and progress 51 gives an alpha of 51/255 = 0.2.
        assertEquals(255, opacity.getProgress());
        opacity.setProgress(51);
        assertEquals(0.2f, overlay.getAlpha(), 0.001f);
    }

    @Test
    public void offlineShowsNoInternetDialogAndBackReturnsNothing() throws Exception {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no active network and no mobile network, the picker finds no connection.
        network.setActiveNetworkInfo(null);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // The picker is built without an intent, so the pack type is set through the EMOJI_TYPE
        // preference.
        Utils.setPref(context, ChangeConstants.EMOJI_TYPE, ChangeConstants.MEN);
        EmojiActivity picker = Robolectric.buildActivity(EmojiActivity.class).setup().get();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog offers a Settings button, no images load and no request reaches the server.
        assertEquals("Settings", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(0, list(picker, R.id.rv_images).getAdapter().getItemCount());
        assertTrue(fetched.isEmpty());

        picker.findViewById(R.id.ll_back).performClick();
        assertTrue(picker.isFinishing());
        // Back finishes the picker with RESULT_CANCELED, so the editor receives no item.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void failedFetchShowsToastAndLeavesPackUnfetched() {
        // Adding the missing/ prefix to the base URL makes every pack request get a 404 from the
        // test server.
        Utils.setPref(context, "SERVER_URL", base + "missing/");
        Utils.setPref(context, ChangeConstants.EMOJI_TYPE, ChangeConstants.TATTOO);
        EmojiActivity picker = Robolectric.buildActivity(EmojiActivity.class).setup().get();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The first tattoo pack is still requested once, and a toast follows the failed request.
        assertEquals(List.of("/missing/Sticker/TATTOS/01_Animal.zip"), fetched);
        String folder = pack(ChangeConstants.TATTOO_zipUrl[0]);
        // The pack folder exists but stays empty, no zip is left behind, and TATTOO_COUNT_1 is
        // never written, so its default of -1 comes back.
        assertEquals(0, new File(folder).list().length);
        assertFalse(new File(folder + ".zip").exists());
        assertEquals(-1, Utils.getPref(context, "TATTOO_COUNT_1", -1));
        assertEquals(0, list(picker, R.id.rv_images).getAdapter().getItemCount());
    }
}
