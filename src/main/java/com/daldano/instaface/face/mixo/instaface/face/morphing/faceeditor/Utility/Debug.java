package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility;

import android.content.Context;
import android.util.Log;

/**
 * Logging that only speaks while ChangeConstants.DEBUG is on.
 */
public class Debug {

    public static void e(String tag, String msg) {
        if (ChangeConstants.DEBUG) {
            Log.e(tag, "" + msg);
        }
    }

    public static void v(String tag, String msg) {
        if (ChangeConstants.DEBUG) {
            Log.v(tag, "" + msg);
        }
    }

    public static void PrintException(Exception e) {
        if (ChangeConstants.DEBUG) {
            e.printStackTrace();
        }
    }

    public static void printStackTrace(Context context, String tag, Exception e) {
        if (ChangeConstants.DEBUG) {
            Log.e(tag, context.getClass().getSimpleName() + ": " + e, e);
        }
    }
}
