/*
 * Drives HomeActivity under Robolectric with native graphics and checks the activities it launches
 * from its start dialog and its menu buttons. Each test builds a fresh activity after preparing
 * saved-path storage and permissions. The pick helper captures the picker request. The answer
 * helper feeds a result back for that request, drains the main looper, and returns whatever Home
 * started next, so a null from answer means Home started nothing. The last test writes the JSON
 * preference that DisplayMoreAppsData reads, then writes 10 into the static adcountRepate, which
 * outlives the activity.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;


import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.BuildConfig;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.TestSupport;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ChangeConstants;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Both are prepared before setup(), which runs the activity through create, start and
        // resume, so anything Home checks in those callbacks already sees them.
        TestSupport.useSavedPathStorage();
        TestSupport.grantPermissions();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Taps Start, then a source in the dialog; returns the picker's request. */
    private IntentForResult pick(int source) {
        tap(R.id.ll_start);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(source).performClick();
        // Choosing a source must dismiss the dialog before the picker launches.
        assertFalse(dialog.isShowing());
        // This pops the queued request; its intent is what receiveResult later has to match.
        return shadowOf(home).getNextStartedActivityForResult();
    }

    private Intent answer(IntentForResult request, int resultCode, Intent data) {
        // Clearing the queue first means the returned intent was started in reply to this result,
        // not left over from the pick or an earlier tap.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(request.intent, resultCode, data);
        // Idling runs any work Home posted while handling the result before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    private static String cropPath(Intent next) {
        // Fails unless the intent targets Crop; the image path travels in the "image_uri" extra.
        assertEquals(Crop.class, shadowOf(next).getIntentClass());
        return next.getStringExtra("image_uri");
    }

    private Intent tap(int button) {
        home.findViewById(button).performClick();
        // Returns null when the click starts no activity.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void galleryPickOpensCropWithTheImage() throws Exception {
        IntentForResult request = pick(R.id.ll_select_from_gallery);
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/7");
        File png = TestSupport.writePng(new File(home.getCacheDir(), "p.png"), 30, 20, Color.RED);
        // The resolver is primed to serve the 30×20 red PNG for the picked uri, so Home reads real
        // bytes through it.
        shadowOf(home.getContentResolver()).registerInputStream(uri, new FileInputStream(png));
        String path = cropPath(answer(request, Activity.RESULT_OK, new Intent().setData(uri)));
        // The picked image must be copied under Dir_saved_path. Pixel (29, 19) is the bottom-right
        // corner of a 30×20 image, so it checks that the copy kept both its full size and its
        // colour.
        assertTrue(path.startsWith(ChangeConstants.Dir_saved_path));
        assertEquals(Color.RED, BitmapFactory.decodeFile(path).getPixel(29, 19));
    }

    @Test
    public void cameraPhotoOpensCropWithThePhoto() throws Exception {
        IntentForResult request = pick(R.id.ll_select_from_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // Home names the camera's output file through EXTRA_OUTPUT. The test writes a photo at
        // that last path segment under Dir_saved_path, as a camera would, then answers RESULT_OK
        // with no data.
        Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(ChangeConstants.Dir_saved_path, out.getLastPathSegment());
        TestSupport.writePng(photo, 30, 20, Color.BLUE);
        assertEquals(photo.getAbsolutePath(), cropPath(answer(request, Activity.RESULT_OK, null)));
    }

    @Test
    public void closeCancelOrEmptyPhotoOpenNothing() {
        tap(R.id.ll_start);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_close_dialog).performClick();
        assertFalse(dialog.isShowing());
        // A cancelled gallery pick and a camera OK whose output file was never written must both
        // start nothing.
        assertNull(answer(pick(R.id.ll_select_from_gallery), Activity.RESULT_CANCELED, null));
        assertNull(answer(pick(R.id.ll_select_from_camera), Activity.RESULT_OK, null));
    }

    @Test
    public void menuOpensShareRateAlbumAndPolicy() {
        tap(R.id.ll_share);
        IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        // Share is started for a result with DEFAULT_INTENT as the request code, and the inner
        // send intent rides in EXTRA_INTENT.
        assertEquals(ChangeConstants.DEFAULT_INTENT, chooser.requestCode);
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(ChangeConstants.tiny_url));
        // The chooser's own result (108) is not a picked photo.
        assertNull(answer(chooser, Activity.RESULT_OK, null));

        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, tap(R.id.ll_rateus).getDataString());
        assertEquals(MyWorkAlbum.class, shadowOf(tap(R.id.ll_my_work)).getIntentClass());
        assertEquals(Privacy_policy.class, shadowOf(tap(R.id.ll_pp)).getIntentClass());
    }

    @Test
    public void moreAppsDataTakesOnlyThisAppsEntry() {
        // Single-quoted JSON template. The entry for this app's id carries counter 4, loader 0 and
        // ads 5; the "other.app" entry carries 9, 2 and 1. Reading any value from the wrong entry
        // breaks one of the three checks below.
        String entry = "{'applink':'%s','counter':'%s','loader':'%s','ads':'%s'}";
        Utils.setPref(home, ChangeConstants.UPDATEAPPDATA, "{'addDatas':["
                + String.format(entry, BuildConfig.APPLICATION_ID, 4, 0, 5) + ","
                + String.format(entry, "other.app", 9, 2, 1) + "]}");
        home.DisplayMoreAppsData();
        assertEquals("0", Utils.getPref(home, ChangeConstants.DEFAULT_Loader, ""));
        assertEquals("5", Utils.getPref(home, ChangeConstants.DEFAULT_ADS, ""));
        assertEquals(4, HomeActivity.adcountRepate);
        HomeActivity.adcountRepate = 10;
    }
}
