package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.TestSupport;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ChangeConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePhotoTest {
    static final String PHOTO = ChangeConstants.Dir_saved_path + "Brite_Face_1.png";

    /** Opens the share screen on a saved PNG, as the editor's Next does, and waits for the image. */
    static SharePhoto open(String path) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SharePhoto.class)
                .putExtra("image_uri", path);
        SharePhoto share = Robolectric.buildActivity(SharePhoto.class, intent).setup().get();
        ImageView image = share.findViewById(R.id.img_share);
        TestSupport.idleUntil(() -> image.getDrawable() != null);
        return share;
    }

    /**
     * Dir_saved_path is fixed when ChangeConstants first loads, while Robolectric gives every test
     * a new external storage folder and FileProvider keeps the roots it parsed first: point both
     * back at the folder of Dir_saved_path, as on a device.
     */
    private static void useSavedPathStorage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(
                Paths.get(ChangeConstants.Dir_saved_path).getParent().getParent());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void eachAppButtonSharesTheImageWithThatAppAndOtherWithTheChooser() throws Exception {
        TestSupport.writePng(new File(PHOTO), 60, 40, 0xFF2196F3);
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.instagram.android",
                "com.google.android.apps.plus", "com.twitter.android"};
        int[] buttons = {R.id.share_facebook, R.id.share_whatup, R.id.share_instagram,
                R.id.share_gplus, R.id.share_twitter, R.id.share_other};
        useSavedPathStorage();
        SharePhoto share = open(PHOTO);
        for (String app : apps) {
            ComponentName target = new ComponentName(app, app + ".Share");
            shadowOf(share.getPackageManager()).addActivityIfNotPresent(target);
            shadowOf(share.getPackageManager()).addIntentFilterForActivity(target,
                    new IntentFilter(Intent.ACTION_SEND, "image/*"));
        }
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(i < apps.length ? apps[i] : null, send.getPackage());
        }
    }

    @Test
    public void homeGoesBackToSplashWithClearTop() throws Exception {
        TestSupport.writePng(new File(PHOTO), 60, 40, 0xFF2196F3);
        SharePhoto share = open(PHOTO);
        share.findViewById(R.id.ll_next).performClick();
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(Splash.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());
    }

    @Test
    public void moreEffectsOpensShapeBlurAfterTheAdFails() throws Exception {
        TestSupport.writePng(new File(PHOTO), 60, 40, 0xFF2196F3);
        SharePhoto share = open(PHOTO);
        share.findViewById(R.id.ll_more_effect).performClick();
        assertNull(shadowOf(share).getNextStartedActivity());
        TestSupport.idleUntil(share::isFinishing);
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(ShapeBlur.class.getName(), next.getComponent().getClassName());
        assertEquals(PHOTO, next.getStringExtra("image_uri"));
    }
}
