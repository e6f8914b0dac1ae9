package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Splash;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches Splash as the launcher would, with the permissions granted
 * as a user who accepts them, runs until the next screen shows, prints what it shows and writes a
 * screenshot to target/start.png. Not a test of the suite (its name keeps Surefire from picking it
 * up by default): `mvn test -Dtest=StartApp`. -Dserver.url=http://127.0.0.1:8000/ points the
 * SERVER_URL setting at a local content server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The setting is written before Splash is built, so it is already stored when Splash
        // starts; without the property the stored value is left as it is.
        if (System.getProperty("server.url") != null) {
            Utils.setPref(ApplicationProvider.getApplicationContext(), "SERVER_URL", System.getProperty("server.url"));
        }
        // Granted before the activity is built, so Splash finds the permissions already held.
        TestSupport.grantPermissions();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(ApplicationProvider.getApplicationContext(), Splash.class);
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        // If Splash finishes without starting a screen, getNextStartedActivity gives null and
        // getComponent below throws. If it never finishes, idleUntil fails after thirty seconds.
        TestSupport.idleUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the intent, so whichever screen Splash chose is the one built.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window so the decor view gets laid out. Without it the width and
        // height are 0, and createBitmap throws.
        Activity shown = Robolectric.buildActivity(screen, next).setup().visible().get();
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getSimpleName());
        printTexts(root);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth first. A view that is not VISIBLE stops the walk, so a hidden group hides its whole
     * subtree, and empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
