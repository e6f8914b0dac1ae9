/*
 * Base activity for the app's screens: getActivity returns the activity itself, TAG is the runtime
 * subclass's full name, and handler is bound to the creating thread.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import android.content.Context;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.AlertDialogManager;

public class LocalActivity extends AppCompatActivity {
    /**
     * Static, so it holds whichever screen last assigned it.
     */
    public static Context mcontext;
    public AlertDialogManager alert = new AlertDialogManager();
    public String TAG = getClass().getName();
    public Handler handler = new Handler();

    public FragmentActivity getActivity() {
        return LocalActivity.this;
    }
}
