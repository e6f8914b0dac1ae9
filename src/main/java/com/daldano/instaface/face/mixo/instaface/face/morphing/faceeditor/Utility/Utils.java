/*
 * Static helpers for an Android app: typed reads and writes of preferences kept in a private store
 * named after the package, picking and writing image files, snapshotting views into bitmaps,
 * flipping and downsampling bitmaps, and a few device and package queries. Many helpers catch
 * their exceptions and log them, returning null, false or an empty string instead of throwing.
 * savePicture writes a bitmap and then passes the file to refreshGallery, which goes through the
 * application object. One progress dialog is kept in a static field shared by progressDialog and
 * progressDialogDismiss, so opening a new one first dismisses the one showing.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    private final static String TAG = "Utils";
    /**
     * The dialog last opened by progressDialog; it stays referenced after dismissal and is
     * replaced on the next progressDialog call.
     */
    static ProgressDialog progressDialog;

    /**
     * Each preference setter opens the same store, named by the package name in private mode;
     * apply writes asynchronously, and any exception is printed rather than thrown.
     */
    public static void setPref(Context c, String pref, String val) {
        try {
            SharedPreferences.Editor editor = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putString(pref, val);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored string for pref, or val when the key is absent; the getters do not catch,
     * so reading a key that was stored with another type throws ClassCastException.
     */
    public static String getPref(Context c, String pref, String val) {
        return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).getString(pref, val);
    }

    public static void setPref(Context c, String pref, int val) {
        try {
            SharedPreferences.Editor editor = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putInt(pref, val);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getPref(Context c, String pref, int val) {
        return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).getInt(pref, val);
    }

    public static void setPref(Context c, String pref, long val) {
        try {
            SharedPreferences.Editor editor = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putLong(pref, val);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getPref(Context c, String pref, long val) {
        return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).getLong(pref, val);
    }

    /**
     * Takes the boxed type, so a null val fails on unboxing inside the try; it is printed and
     * nothing is written.
     */
    public static void setPref(Context c, String pref, Boolean val) {
        try {
            SharedPreferences.Editor editor = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putBoolean(pref, val);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getPref(Context c, String pref, Boolean val) {
        return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).getBoolean(pref, val);
    }

    /**
     * Removes one key; ClearAllPreference below removes every key in the same store.
     */
    public static void delPref(Context c, String pref) {
        try {
            SharedPreferences.Editor editor = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.remove(pref);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ClearAllPreference(Context c) {
        try {
            SharedPreferences.Editor editor = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create a File for saving an image
     */
    public static File getOutputMediaFile() {
        File mediaStorageDir;
        // Returns only a path: the folder is created if needed, but the .jpg file itself, named by
        // the current time in milliseconds, is not created, and two calls in the same millisecond
        // get the same name.
        try {
            // The external storage directory is used when it reports MEDIA_MOUNTED, otherwise the
            // system root directory, with a Brite_Face subfolder in either case.
            if (Utils.isSDcardMounted())
                mediaStorageDir = new File(Environment
                        .getExternalStorageDirectory(), "Brite_Face");
            else
                mediaStorageDir = new File(Environment.getRootDirectory(),
                        "Brite_Face");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                // A folder that cannot be made gives null, so callers must check the result.
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }
            // Create a File name and Create a media file name
            return new File(mediaStorageDir.getPath()
                    + File.separator
                    + new Date().getTime() + ".jpg");
        } catch (Exception e) {
            // Any exception also yields null, the same as a failed mkdirs.
            return null;
        }
    }

    /**
     * @return True if the external storage is available
     */
    public static boolean isSDcardMounted() {
        // Only the MEDIA_MOUNTED state counts; read-only mounts and every other state give false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    //check if the device connected to internet or not
    public static boolean isInternetConnected(Context mContext) {
        // checking for internet connectivity
        try {
            // Mobile is checked first, then Wi-Fi; connecting counts as well as connected, while
            // other network types, a missing service or any exception give false.
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null && networkInfo.isConnectedOrConnecting())
                    return true;
                if (wifiInfo != null && wifiInfo.isConnectedOrConnecting())
                    return true;
                else
                    return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return false;
    }

    public static ContextThemeWrapper GetDialogContext(Activity act) {
        // Holo light dialog theme without an action bar from Honeycomb on, the plain light
        // no-title theme before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new ContextThemeWrapper(act,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            return new ContextThemeWrapper(act,
                    android.R.style.Theme_Light_NoTitleBar);
        }
    }

    public static Bitmap getCacheBitMap(RelativeLayout rl) {
        try {
            // The drawing cache is enabled and built, the bitmap is made from it before
            // destroyDrawingCache releases it, and caching is turned off again; if any step
            // throws, the exception is logged and null returned.
            rl.setDrawingCacheEnabled(true);
            rl.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(rl.getDrawingCache());
            rl.destroyDrawingCache();
            rl.setDrawingCacheEnabled(false);
            return bitmap;
        } catch (Exception e) {
            Debug.PrintException(e);
            return null;
        }
    }

    public static Bitmap getCacheBitMap(FrameLayout rl) {
        Bitmap bitmap;
        try {
            // Same steps as the RelativeLayout overload.
            rl.setDrawingCacheEnabled(true);
            rl.buildDrawingCache();
            bitmap = Bitmap.createBitmap(rl.getDrawingCache());
            rl.destroyDrawingCache();
            rl.setDrawingCacheEnabled(false);
            return bitmap;
        } catch (Exception e) {
            Debug.PrintException(e);
            return null;
        }
    }

    public static Bitmap getCacheBitMap(ImageView rl) {
        Bitmap bitmap;
        try {
            // Same steps as the RelativeLayout overload.
            rl.setDrawingCacheEnabled(true);
            rl.buildDrawingCache();
            bitmap = Bitmap.createBitmap(rl.getDrawingCache());
            rl.destroyDrawingCache();
            rl.setDrawingCacheEnabled(false);
            return bitmap;
        } catch (Exception e) {
            Debug.PrintException(e);
            return null;
        }
    }

    public static String savePicture(Context context, Bitmap bmp, String file_name, int image_quality, String photo_type) {

        // The target folder comes from ChangeConstants.Dir_saved_path and is not created here; if
        // it is missing, createNewFile throws IOException and the method returns null.
        File dir = new File(ChangeConstants.Dir_saved_path);

        Debug.e("savePicture", dir + " is success");
        // The name is file_name, a dot and photo_type as given; for example "face" and "JPG" give
        // face.JPG, encoded as JPEG because the type check ignores case.
        File file = new File(dir, file_name + "." + photo_type);
        try {
            if (!file.exists())
                file.createNewFile();

            FileOutputStream fout = new FileOutputStream(file);
            try {
                // png and jpg choose their format, and any other type is still written as PNG
                // under that extension; PNG is lossless, so image_quality only affects JPEG.
                if (photo_type.equalsIgnoreCase("png"))
                    bmp.compress(Bitmap.CompressFormat.PNG, image_quality,
                            fout);
                else if (photo_type.equalsIgnoreCase("jpg"))
                    bmp.compress(Bitmap.CompressFormat.JPEG, image_quality,
                            fout);
                else
                    bmp.compress(Bitmap.CompressFormat.PNG, image_quality,
                            fout);
                fout.close();
                // The gallery is told about the file only after the stream is closed, so it sees
                // the whole image; the returned string is the file's path.
                refreshGallery(context, file);
                return file.toString();
            } catch (Exception e) {
                Debug.e("savePicture", "cannot save picture");
                Debug.printStackTrace(context, "savePicture", e);
                // Closed on failure too; a failing close ends in the catch below.
                fout.close();
                return null;
            }
        } catch (IOException e) {
            Debug.e("savePicture", "cannot save picture");
            Debug.printStackTrace(context, "savePicture", e);
            return null;
        }
    }

    /**
     * The application object is cast to MyApplication; if it is another type the cast throws,
     * which is logged and the refresh skipped.
     */
    public static void refreshGallery(final Context mcontex, File file) {
        try {
            ((MyApplication) mcontex.getApplicationContext()).refreshGallery(file);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Same cast and error handling as refreshGallery, for a deleted file.
     */
    public static void refreshdeleteGallery(final Context mcontex, File file) {
        try {
            ((MyApplication) mcontex.getApplicationContext()).refreshdeleteGallery(file);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Finds activities that handle the intent and pins it to the first whose lowercased package
     * name starts with pkgPrefix; only the name is lowercased, so a prefix with capitals never
     * matches, and with no match the intent is left unchanged.
     */
    public static void filterByPackageName(Context context, Intent intent,
                                           String pkgPrefix) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> homeActivities = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : homeActivities) {
            Debug.e("packageName:", "" + info.activityInfo.packageName.toLowerCase());
            if (info.activityInfo.packageName.toLowerCase().startsWith(pkgPrefix)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
    }

    /**
     * Any lookup that succeeds means installed; only NameNotFoundException is caught, and the
     * returned package info itself is not used.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static Bitmap FlipBitmap(Bitmap src, int type) {
        // create new matrix for transformation
        Matrix matrix = new Matrix();
        // Type 1 mirrors top to bottom, 2 left to right, 3 both (the same as a half turn); any
        // other value returns src itself with no new bitmap.
        if (type == 1)
            matrix.preScale(1.0f, -1.0f);
        else if (type == 2)
            matrix.preScale(-1.0f, 1.0f);
        else if (type == 3)
            matrix.preScale(-1.0f, -1.0f);
        else
            return src;

        // creates a new bitmap object. src - is original bitmap
        src = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, true);

        // return transformed bitmap
        return src;
    }

    public static boolean isDeviceSupportCamera(final Context ctx) {
        // FEATURE_CAMERA refers to a rear-facing camera, so a device with only a front camera
        // gives false.
        if (ctx.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    public static String format(long value, String dateFormat) {
        // The pattern is parsed here, outside the try, so a bad pattern throws
        // IllegalArgumentException to the caller; only a failure while formatting value, read as
        // milliseconds since the epoch, gives an empty string.
        SimpleDateFormat df = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            return df.format(new Date(value));
        } catch (Exception e) {
            Debug.PrintException(e);
            return "";
        }
    }

    public static Bitmap getThumbnailBitmap(String path, int thumbnailSize) {
        Bitmap bitmap;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // First pass decodes only the image size, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);

        int originalSize = ((bounds.outHeight > bounds.outWidth) ? bounds.outHeight
                : bounds.outWidth);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Longer side divided by thumbnailSize: a 4000x3000 image with size 500 gives 8 and a
        // 500x375 result, the decoder rounds other values down to a power of two so 6 acts as 4, a
        // result below 1 decodes at full size, and thumbnailSize must be non-zero or the division
        // throws.
        opts.inSampleSize = originalSize / thumbnailSize;
        bitmap = BitmapFactory.decodeFile(path, opts);

        return bitmap;
    }

    public static void progressDialog(Activity activtiy) {
        // A dialog still showing is dismissed first so only one is ever tracked; the new one
        // ignores touches outside it and is closed with progressDialogDismiss.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(activtiy);
        progressDialog.setTitle(null);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
    }

    public static void progressDialogDismiss() {
        // Does nothing when no dialog was created or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
