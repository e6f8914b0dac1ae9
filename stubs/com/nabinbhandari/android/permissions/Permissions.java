/*
 * Replacement for the nabinbhandari permissions library (not served by any registry here):
 * Permissions.check calls onGranted when every permission is granted; otherwise it requests them
 * from the activity and calls onGranted once the user grants them all, onDenied when not.
 */
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public class Permissions {
    private static final int REQUEST_CODE = 6739;

    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        // The rationale and options are ignored here. The library shows a rationale dialog before
        // asking.
        ArrayList<String> denied = denied(context, permissions);
        if (denied.isEmpty()) {
            handler.onGranted();
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = denied.toArray(new String[0]);
            fragment.handler = handler;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        } else {
            // In this stub, a context that is not a FragmentActivity gets onDenied without a
            // prompt. The library asks from its own activity.
            handler.onDenied(context, denied);
        }
    }

    private static ArrayList<String> denied(Context context, String[] permissions) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Asks the user and hands the answer to the handler. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionHandler handler;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            ArrayList<String> denied = denied(requireContext(), asked);
            if (denied.isEmpty()) {
                handler.onGranted();
            } else {
                handler.onDenied(requireContext(), denied);
            }
            requireFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /** The stand-in shows no dialogs of its own, so their titles go unused. */
    public static class Options {

        public Options setSettingsDialogTitle(String settingsDialogTitle) {
            return this;
        }

        public Options setRationaleDialogTitle(String rationaleDialogTitle) {
            return this;
        }
    }
}
