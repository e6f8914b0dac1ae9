package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.EditerActivity;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ChangeConstants;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the app's Robolectric tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the paused main looper until the condition holds, for at most thirty seconds, moving its
     * clock ten milliseconds a round so that delayed tasks come due.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is on the wall clock, because the looper clock is the one this loop moves.
        // A condition already true returns without idling.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            // Each round moves the paused clock 10 ms, so a task posted 500 ms ahead runs after
            // about 50 rounds. The sleep gives background threads real time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Grants what Splash asks for, as a user who accepts the permission dialog. */
    public static void grantPermissions() {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    /**
     * Dir_saved_path is fixed when ChangeConstants loads, while Robolectric's storage moves with
     * each test: aims the storage at it again and drops FileProvider's cached roots.
     */
    public static void useSavedPathStorage() throws ReflectiveOperationException {
        // Dir_saved_path must sit at least two folders below the storage root. For example, a/b/c
        // sets the storage to a. With fewer levels getParentFile gives null and this throws.
        ShadowEnvironment.setExternalStorageDirectory(
                new File(ChangeConstants.Dir_saved_path).getParentFile().getParentFile().toPath());
        // FileProvider keeps its resolved roots in a static map. Without clearing it, roots from
        // an earlier test's storage would still be used. A missing field of that name throws
        // NoSuchFieldException.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The app's cache folder, where Splash and the picker unpack, with a trailing "/". */
    public static String cachePath() {
        return ApplicationProvider.getApplicationContext().getCacheDir().getPath() + "/";
    }

    /** Empties the cache folder that Splash and the picker use. */
    public static void clearCache() {
        // delete removes the folder itself too, so it is made again.
        delete(new File(cachePath()));
        new File(cachePath()).mkdirs();
    }

    /**
     * Children go first, because File.delete fails on a folder that is not empty. listFiles gives
     * null for a plain or missing file, and failed deletes are ignored.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Writes a PNG of one colour (needs @GraphicsMode(NATIVE)). */
    public static File writePng(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the editor on a photo, as Crop's Done does, and waits until the photo shows. */
    public static EditerActivity startEditor(String photoPath) {
        // image_uri carries a plain file path here.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EditerActivity.class)
                .putExtra("image_uri", photoPath);
        EditerActivity editor = Robolectric.buildActivity(EditerActivity.class, intent).setup().get();
        ImageView photo = editor.findViewById(R.id.img_main_background);
        // Tests that read pixels need the photo shown, and it may arrive only after setup returns.
        idleUntil(() -> photo.getDrawable() != null);
        return editor;
    }
}
