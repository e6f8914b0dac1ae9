/*
 * Keeps at most one AlertDialog per manager instance. Each show method first dismisses and drops
 * the previous dialog, then builds a new one on Utils.GetDialogContext, shows it and colors its
 * buttons. One dialog cannot be cancelled and offers Wi-Fi settings or Cancel. The other has a
 * single OK button that can finish the activity. Every public method catches and logs exceptions
 * through Debug.PrintException, so failures do not reach the caller.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;

/**
 * Class for managing AlertDialog
 */
public class AlertDialogManager {
    public String TAG = "AlertDialogManager";
    /**
     * The dialog currently held, or null after dismissAlertDialog or before the first show.
     */
    private AlertDialog materialDialog;

    public void dismissAlertDialog() {
        try {
            // Dismisses only when the dialog is showing, then cancels it and clears the field. A
            // second call, or a call with no dialog, does nothing.
            if (materialDialog != null) {
                if (materialDialog.isShowing())
                    materialDialog.dismiss();
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void showNointernetSettingDialog(final Activity mActivity, String strTitle, String strMSG) {
        try {
            dismissAlertDialog();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Utils.GetDialogContext(mActivity));
            alertDialogBuilder.setTitle(strTitle);
            alertDialogBuilder.setMessage(strMSG);
            // Back and outside taps do not close this dialog, so the user must pick a button.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(R.string.btn_settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();

                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        // Opens the system Wi-Fi settings with request code 0, so the activity's
                        // onActivityResult is called when the user returns.
                        mActivity.startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });

            alertDialogBuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            materialDialog = alertDialogBuilder.create();
            materialDialog.show();
            // The buttons exist only after show(). Before it, getButton returns null, so coloring
            // must come after showing.
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void showAlertDialog(final Activity mActivity, String msg, boolean isCancel, final boolean isMainFinish) {
        try {
            dismissAlertDialog();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Utils.GetDialogContext(mActivity));
            // set dialog message
            alertDialogBuilder.setMessage(msg);

            // isCancel decides whether back or outside taps close the dialog.
            alertDialogBuilder.setCancelable(isCancel);
            alertDialogBuilder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                        // When isMainFinish is true, OK also finishes the activity that was passed
                        // in.
                        if (isMainFinish) {
                            mActivity.finish();
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });

            // create alert dialog
            materialDialog = alertDialogBuilder.create();

            // show it
            materialDialog.show();
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void showAlertToast(Context context, String msg) {
        try {
            // Wraps a short toast so that a failure is logged instead of thrown.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
}
