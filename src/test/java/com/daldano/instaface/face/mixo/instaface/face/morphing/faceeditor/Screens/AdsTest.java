package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad area of every screen that has one: EditerActivity, TextArt, SharePhoto, MyWorkAlbum, ImageListPager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void contentAppearsOnceTheAdStandInAnswers() throws Exception {
        for (ActivityController<? extends Activity> screen : screens()) {
            Activity activity = screen.create().get();
            assertEquals(activity.toString(), View.VISIBLE, activity.findViewById(R.id.txt_ad).getVisibility());
            screen.start().postCreate(null).resume().visible();
            TestSupport.idleUntil(() -> activity.findViewById(R.id.ll_back).hasOnClickListeners());
            assertEquals(View.GONE, activity.findViewById(R.id.txt_ad).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ad).getVisibility());
        }
    }

    @Test
    public void defaultAds5HidesTheAdAreaAndShowsTheContentAtOnce() throws Exception {
        Utils.setPref(context, "DEFAULT_ADS", "5");
        for (ActivityController<? extends Activity> screen : screens()) {
            Activity activity = screen.create().get();
            assertEquals(activity.toString(), View.GONE, activity.findViewById(R.id.ll_ad).getVisibility());
            assertTrue(activity.findViewById(R.id.ll_back).hasOnClickListeners());
        }
    }

    private List<ActivityController<? extends Activity>> screens() throws Exception {
        String photo = TestSupport.writePng(new File(context.getFilesDir(), "photo.png"), 40, 30, Color.RED).getPath();
        Intent withPhoto = new Intent().putExtra("image_uri", photo);
        Intent withList = new Intent().putExtra("imagepager", new ArrayList<>(Arrays.asList(photo)));
        return Arrays.asList(
                Robolectric.buildActivity(EditerActivity.class, withPhoto),
                Robolectric.buildActivity(TextArt.class),
                Robolectric.buildActivity(SharePhoto.class, withPhoto),
                Robolectric.buildActivity(MyWorkAlbum.class),
                Robolectric.buildActivity(ImageListPager.class, withList));
    }
}
