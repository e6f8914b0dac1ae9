package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void loadsThePolicyPageAndClosesTheProgressDialogWhenItFinishes() {
        WebView web = Robolectric.buildActivity(Privacy_policy.class).setup().get().findViewById(R.id.mWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/privacy-policy.html"));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(progress.isShowing());
    }
}
