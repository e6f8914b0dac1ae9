package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.TestSupport;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsAndPolicyTest {
    private static final List<Class<? extends Activity>> AD_SCREENS = Arrays.asList(EditerActivity.class,
            TextArt.class, SharePhoto.class, MyWorkAlbum.class, ImageListPager.class);

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void privacyPolicyLoadsItsPageAndClosesTheProgressWhenDone() {
        WebView web = Robolectric.buildActivity(Privacy_policy.class).setup().get().findViewById(R.id.mWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.endsWith("privacy-policy.html"));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(progress.isShowing());
    }

    @Test
    public void contentAppearsOnceTheAdAnswers() throws Exception {
        for (Class<? extends Activity> type : AD_SCREENS) {
            View back = open(type).findViewById(R.id.ll_back);
            assertFalse(back.hasOnClickListeners());
            TestSupport.idleUntil(back::hasOnClickListeners);
        }
    }

    @Test
    public void defaultAds5HidesTheAdAreaAndShowsContentAtOnce() throws Exception {
        Utils.setPref(RuntimeEnvironment.getApplication(), "DEFAULT_ADS", "5");
        for (Class<? extends Activity> type : AD_SCREENS) {
            Activity activity = open(type);
            assertEquals(View.GONE, activity.findViewById(R.id.ll_ad).getVisibility());
            assertTrue(activity.findViewById(R.id.ll_back).hasOnClickListeners());
        }
    }

    private static Activity open(Class<? extends Activity> type) throws Exception {
        String photo = TestSupport.writePng(new java.io.File(ApplicationProvider.getApplicationContext().getFilesDir(), "ad.png"), 40, 30, Color.RED).getPath();
        return Robolectric.buildActivity(type, new Intent().putExtra("image_uri", photo)
                .putStringArrayListExtra("imagepager", new ArrayList<>(Arrays.asList(photo)))).create().get();
    }
}
