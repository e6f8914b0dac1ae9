/*
 * Tests SharePhoto and supplies the helpers that ShapeBlurTest reuses. writePhoto saves a 160×160
 * checkerboard PNG at PHOTO under Dir_saved_path. open launches SharePhoto with that path in
 * "image_uri" and waits until img_share shows a drawable. One test registers five send-capable
 * apps with the package manager and checks the chooser each button starts; the other checks that
 * Next returns to Splash.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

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

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePhotoTest {
    /**
     * The name follows the Brite_Face_<digits>.png pattern the editors save under, so the screen
     * gets the same kind of path it gets after a save.
     */
    static final String PHOTO = ChangeConstants.Dir_saved_path + "Brite_Face_1.png";

    /** Opens the share screen as the editor's Next does and waits for the image. */
    static SharePhoto open() throws Exception {
        writePhoto();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SharePhoto.class)
                .putExtra("image_uri", PHOTO);
        SharePhoto share = Robolectric.buildActivity(SharePhoto.class, intent).setup().get();
        ImageView image = share.findViewById(R.id.img_share);
        TestSupport.idleUntil(() -> image.getDrawable() != null);
        return share;
    }

    /** A checkerboard: grey where blurred, black and white where clear. */
    static void writePhoto() throws Exception {
        // Squares are 8 px, and (x/8 + y/8) % 2 picks the colour: (0,0) is black, (8,0) white and
        // (8,8) black again. Blurring averages them to grey.
        Bitmap photo = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 160; x++)
            for (int y = 0; y < 160; y++)
                photo.setPixel(x, y, (x / 8 + y / 8) % 2 == 0 ? Color.BLACK : Color.WHITE);
        // The directory may not exist in a fresh test filesystem, so it is created before the
        // stream opens.
        new File(ChangeConstants.Dir_saved_path).mkdirs();
        try (FileOutputStream out = new FileOutputStream(PHOTO)) {
            // PNG is lossless, so the pixels read back exactly as written.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void eachAppButtonSharesTheImageWithThatAppAndOtherWithTheChooser() throws Exception {
        // Each package name pairs by index with one of the first five buttons; share_other has no
        // entry.
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.instagram.android",
                "com.google.android.apps.plus", "com.twitter.android"};
        int[] buttons = {R.id.share_facebook, R.id.share_whatup, R.id.share_instagram,
                R.id.share_gplus, R.id.share_twitter, R.id.share_other};
        TestSupport.useSavedPathStorage();
        SharePhoto share = open();
        for (String app : apps) {
            ComponentName target = new ComponentName(app, app + ".Share");
            shadowOf(share.getPackageManager()).addActivityIfNotPresent(target);
            shadowOf(share.getPackageManager()).addIntentFilterForActivity(target,
                    new IntentFilter(Intent.ACTION_SEND, "image/*"));
        }
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            // Every button, including share_other, ends in a chooser that wraps a send intent
            // carrying an image stream.
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
            // For buttons 0 to 4 the send intent is pinned to apps[i]. For button 5 (share_other)
            // the package stays null.
            assertEquals(i < apps.length ? apps[i] : null, send.getPackage());
        }
    }

    @Test
    public void homeGoesBackToSplashWithClearTop() throws Exception {
        SharePhoto share = open();
        // On this screen ll_next goes home: Splash starts with CLEAR_TOP set and SharePhoto
        // finishes.
        share.findViewById(R.id.ll_next).performClick();
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(Splash.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());
    }
}
