/*
 * Application class that installs MultiDex, starts the Audience Network ad SDK at process start,
 * and offers two helpers that ask the media scanner to index a file. refreshGallery only logs the
 * scan result. refreshdeleteGallery also deletes the scanned entry from the media store and
 * broadcasts ACTION_MEDIA_MOUNTED for its URI. Every exception is logged and swallowed.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.AudienceNetworkInitializeHelper;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;
import com.facebook.ads.AudienceNetworkAds;

import java.io.File;

public class MyApplication extends MultiDexApplication {
    private String TAG = this.getClass().getSimpleName();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, before code from secondary dex files
        // is needed.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Errors in ad SDK setup are printed and ignored, so the app still starts.
            AudienceNetworkAds.initialize(getApplicationContext());
            AudienceNetworkInitializeHelper.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scan yields the file's media-store URI, if it has one. That row is then deleted through
     * the content resolver, so galleries stop listing it; a null URI means nothing is deleted.
     */
    public void refreshdeleteGallery(File file) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {
                    Debug.e(TAG, "Gallery Refreshed Successfully");
                    try {
                        if (s != null) {
                            Debug.e(TAG, "Gallery Refreshed path:" + s);
                        }
                        if (uri != null) {
                            Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                            getApplicationContext().getContentResolver().delete(uri, null, null);
                            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
                        }
                    } catch (Exception ex) {
                        Debug.PrintException(ex);
                    }
                }
            });
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }

    /**
     * Asks the scanner to index the file so galleries can list it; the callback only logs the
     * result.
     */
    public void refreshGallery(File file) {
        try {


            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {
                    Debug.e(TAG, "Gallery Refreshed Successfully");
                    try {
                        if (uri != null) {
                            Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                        }
                        if (s != null) {
                            Debug.e(TAG, "Gallery Refreshed path:" + s);
                        }
                    } catch (Exception ex) {
                        Debug.PrintException(ex);
                    }
                }
            });
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }

}
