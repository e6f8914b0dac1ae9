/*
 * Tests Splash's startup path. Once permissions are granted, it unpacks a frames archive into the
 * cache, stores the total file count in FRAME_FILE_TOTAL_COUNT and opens HomeActivity. Every test
 * starts from an emptied cache. The cases are a first launch, a relaunch after an extra pack
 * appears under frames/Frame, a further launch that must wait 700 ms before leaving, and denied
 * permissions that leave the splash open with nothing unpacked.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.TestSupport;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ChangeConstants;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        TestSupport.clearCache();
    }

    private static Intent nextStarted(Splash splash) {
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Answers the permission dialog that Splash raised, as the user would. */
    private static void answerPermissions(Splash splash, boolean grant) {
        // The request code and permission names come from the request Splash actually made, so the
        // callback gets exactly what it asked for.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // On grant the array stays all zeros, which is PERMISSION_GRANTED, and the permissions are
        // also granted to the app. On denial every entry becomes PERMISSION_DENIED.
        if (grant) {
            TestSupport.grantPermissions();
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void firstLaunchUnpacksFramesAndOpensHome() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        answerPermissions(splash, true);
        TestSupport.idleUntil(() -> splash.isFinishing());

        File frames = new File(TestSupport.cachePath() + "frames/Frame/01_fogg");
        // The bundled 01_fogg pack holds 3 files, and the zip must be gone once extracted.
        assertEquals(3, frames.list().length);
        assertFalse(new File(TestSupport.cachePath() + "frames.zip").exists());
        // A bare Splash instance is used only for getFileCount, whose result must equal the stored
        // total.
        int counted = new Splash().getFileCount(new File(TestSupport.cachePath() + "frames"));
        assertEquals(counted, Utils.getPref(splash, ChangeConstants.FRAME_FILE_TOTAL_COUNT, -1));
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void aFetchedFramePackUnpacksOnceMoreThenLaunchesOpenHomeAfter700ms() throws Exception {
        // Permissions are granted up front, so this test never answers a permission dialog.
        TestSupport.grantPermissions();
        Splash first = Robolectric.buildActivity(Splash.class).setup().get();
        TestSupport.idleUntil(() -> first.isFinishing());
        nextStarted(first);
        File pack = new File(TestSupport.cachePath() + "frames/Frame/02_fetched");
        pack.mkdirs();
        // The added file makes the tree's count differ from the total stored on the first launch;
        // after the next launch the stored total must again equal a fresh count.
        new File(pack, "1.data").createNewFile(); // as the picker leaves a fetched pack
        Splash again = Robolectric.buildActivity(Splash.class).setup().get();
        TestSupport.idleUntil(() -> again.isFinishing());
        nextStarted(again);
        int counted = new Splash().getFileCount(new File(TestSupport.cachePath() + "frames"));
        assertEquals(counted, Utils.getPref(again, ChangeConstants.FRAME_FILE_TOTAL_COUNT, -1));

        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash second = controller.get();
        assertFalse(new File(TestSupport.cachePath() + "frames.zip").exists());
        // With the counts matching, this launch leaves no zip behind and holds the splash: nothing
        // has started at 600 ms, and HomeActivity starts by 700 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(nextStarted(second));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HomeActivity.class.getName(), nextStarted(second).getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void deniedPermissionsLeaveTheSplashOpen() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        answerPermissions(splash, false);
        // Two seconds is well past the 700 ms delay, so a wrong move to Home would have shown by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(splash.isFinishing());
        // The only started activity is the system permission request; nothing follows it, and the
        // frames directory was never created.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(splash).getAction());
        assertNull(nextStarted(splash));
        assertFalse(new File(TestSupport.cachePath() + "frames").exists());
    }
}
