/*
 * Acts as the launcher menu: each registered tap increments the static adcount, then dispatches on
 * the view id to photo picking, sharing, the store page, saved work or the privacy policy. Picking
 * shows a full-screen dialog that starts a camera or gallery chooser. Its result returns through
 * onActivityResult as a file path, which is passed to Crop under "image_uri". A separate web chain
 * posts for a remote app list and stores the reply in preferences; DisplayMoreAppsData then parses
 * it with Gson to take this app's counter, loader and ads values.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.BuildConfig;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ChangeConstants;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.PhotoPickerHelper.SimpleImageSelect;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.objects.AddData;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.objects.MetaValuesData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

public class HomeActivity extends LocalActivity implements View.OnClickListener {

    public static String TAG = "Home";
    LinearLayout ll_start, ll_share,
            ll_rateus,ll_my_work,ll_privacy,ll_pp;
    public static Handler handler = new Handler();
    /**
     * Static, so it counts taps across every instance of this screen; onClick increments it before
     * dispatching.
     */
    public static int adcount = 0;
    public static int adcountADSBanner = 0;
    /**
     * Repeat interval that starts at 10 and is replaced by the counter of the matching app-list
     * entry in DisplayMoreAppsData.
     */
    public static int adcountRepate = 10;
    /**
     * Parsed app-list entries; DisplayMoreAppsData appends to this list without clearing it.
     */
    ArrayList<AddData> adData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        mcontext = getActivity();
        ll_share = findViewById(R.id.ll_share);
        ll_start = findViewById(R.id.ll_start);
        ll_privacy = findViewById(R.id.ll_privacy);
        ll_rateus = findViewById(R.id.ll_rateus);
        ll_my_work = findViewById(R.id.ll_my_work);
        ll_pp = findViewById(R.id.ll_pp);

        ll_share.setOnClickListener(this);
        ll_start.setOnClickListener(this);
        ll_privacy.setOnClickListener(this);
        ll_rateus.setOnClickListener(this);
        ll_my_work.setOnClickListener(this);
        ll_pp.setOnClickListener(this);


        try {
            // mkdirs also creates missing parent folders and reports failure by returning false
            // rather than throwing, so the catch only sees runtime errors such as
            // SecurityException.
            File folder = new File(ChangeConstants.Dir_saved_path);
            folder.mkdirs();
            folder.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Incremented for every registered tap, including taps that match no case below.
        adcount++;
        switch (view.getId()) {

            case R.id.ll_start:
                onClickPickPhoto();
                break;
            case R.id.ll_share:
                ChangeConstants.shareAppUrl(getActivity());
                break;
            case R.id.ll_rateus:
                // Opens the store page for this package through the market scheme; startActivity
                // throws ActivityNotFoundException when no installed app handles that scheme.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID));
                startActivity(i);
                break;
            case R.id.ll_my_work:
                startActivity(new Intent(getApplicationContext(), MyWorkAlbum.class));
                break;
            case R.id.ll_pp:
                startActivity(new Intent(getApplicationContext(), Privacy_policy.class));
                break;

        }
    }


    public void onClickPickPhoto() {
        // The picker title and save folder are set on every call, before the dialog offers camera
        // or gallery.
        SimpleImageSelect.Config(
                this, // Context
                "Choose Profile Picture from",
                ChangeConstants.Dir_saved_path //Direct Location Of Image saved
        );
        final Dialog dialogspinner;
        dialogspinner = new Dialog(Utils.GetDialogContext(getActivity()));
        dialogspinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without a window nothing is inflated or shown, so the tap has no visible effect.
        if (dialogspinner.getWindow() != null) {
            dialogspinner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogspinner.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            LayoutInflater inflater = getLayoutInflater();
            View convertView = inflater.inflate(R.layout.dialog_pick_photo, null);
            ImageView iv_close_dialog = convertView.findViewById(R.id.iv_close_dialog);
            LinearLayout ll_select_from_camera = convertView.findViewById(R.id.ll_select_from_camera);
            LinearLayout ll_select_from_gallery = convertView.findViewById(R.id.ll_select_from_gallery);
            dialogspinner.setContentView(convertView);
            dialogspinner.show();
            iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogspinner.dismiss();
                }
            });
            ll_select_from_gallery.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogspinner.dismiss();
                    SimpleImageSelect.chooseSingleImage(2, getActivity()); // 2 is for Gallery
                }
            });
            ll_select_from_camera.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogspinner.dismiss();
                    SimpleImageSelect.chooseSingleImage(1, getActivity()); // 1 is for Camera
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A null path means nothing usable came back, and Crop is not started; an IOException
            // instead shows a short toast.
            String path = SimpleImageSelect.onActivityResult(getActivity(), requestCode, resultCode, data);
            Debug.e("Town", "app:--> " + path);
            if (path != null) {
                Debug.e("Town", "app: " + path);
                Intent intent = new Intent(getApplicationContext(), Crop.class);
                intent.putExtra("image_uri", path);
                startActivity(intent);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Could not read the image.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Callbacks for the app-list request. Both success and failure go on to call WebserviceCall,
     * so while the device is online a finished request starts another post.
     */
    private class MyUpdateAppDataResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statuscode, Header[] header, byte[] bytes) {
            try {
                // Stores the current time, formatted with the pattern dd-MM-yyyy, under
                // LAST_META_DATE before the body is read, so it is saved even when the body is
                // empty.
                Utils.setPref(getApplicationContext(), "LAST_META_DATE", Utils.format(new Date().getTime(), "dd-MM-yyyy"));
                String result = new String(bytes, "UTF-8");
                // An empty body leaves the stored "updateappdata" unchanged and skips parsing.
                if (result.length() > 0) {
                    Debug.e(TAG, "UpdateAppData response:" + result);
                    Utils.setPref(getActivity(), "updateappdata", result);
                    DisplayMoreAppsData();
                }
                WebserviceCall();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statuscode, Header[] header, byte[] bytes, Throwable error) {
            Debug.e(TAG, "error:" + error.getMessage());
            WebserviceCall();
        }
    }

    /**
     * Posts only when Utils.isInternetConnected is true; an offline call returns without a
     * request, which also ends the repeat chain driven by the handler.
     */
    private void WebserviceCall() {
        if (Utils.isInternetConnected(getActivity())) {
            try {
                RequestParams params = new RequestParams();
                params.put("", "");
                AsyncHttpClient client = new AsyncHttpClient();
                client.setTimeout(ChangeConstants.TIMEOUT);
                client.setEnableRedirects(true);
                // The user agent comes from the "User_Agent" preference, which is empty by
                // default.
                client.setUserAgent(Utils.getPref(getActivity(), "User_Agent", ""));
                client.post(getActivity(), "http://moreapps.example/api/applist.php", params, new MyUpdateAppDataResponseHandler());
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }


    /**
     * Works on the stored JSON rather than a live response. It returns without doing anything when
     * offline or when nothing has been stored.
     */
    public void DisplayMoreAppsData() {
        if (Utils.isInternetConnected(getActivity())) {
            if (Utils.getPref(getActivity(), "updateappdata", "").length() != 0) {
                String jsonStr = Utils.getPref(getActivity(), "updateappdata", "");

                Type type = new TypeToken<MetaValuesData>() {
                }.getType();

                MetaValuesData datas = new Gson().fromJson(jsonStr, type);
                if (datas != null) {
                    Debug.e(TAG, "adData SIZE ::::" + (datas.addDatas != null ? datas.addDatas.size() : 0));
                    if (datas.addDatas != null && !datas.addDatas.isEmpty()) {
                        Debug.e(TAG, "adData::::" + datas.addDatas.size());
                        // Entries are appended, so repeated calls leave duplicates in the list;
                        // the scan below visits all of them.
                        adData.addAll(datas.addDatas);
                        for (int i = 0; i < adData.size(); i++) {
                            // Only entries whose applink equals this package id are used; when
                            // several match, the values of the last one end up in the preferences
                            // and in adcountRepate.
                            if ((adData.get(i).applink).equals(BuildConfig.APPLICATION_ID)) {
                                String count = adData.get(i).counter.toString();
                                Utils.setPref(getActivity(), "DEFAULT_Loader", "" + adData.get(i).loader.toString());
                                Utils.setPref(getActivity(), "DEFAULT_ADS", "" + adData.get(i).ads.toString());
                                // A counter of "5" sets the interval to 5; a non-numeric counter
                                // makes parseInt throw NumberFormatException, which nothing in
                                // this method catches.
                                adcountRepate = Integer.parseInt(count);
                            }
                        }
                    }
                }
            }
        }
    }
}
