/*
 * Replacement for the nabinbhandari permissions library (not served by any registry here):
 * Permissions.check calls onGranted when every permission is granted; otherwise it requests them
 * from the activity and calls onGranted once the user grants them all, onDenied when not.
 */
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {

    public abstract void onGranted();

    /** Called with the permissions that are not granted; does nothing unless overridden. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
