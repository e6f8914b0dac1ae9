/*
 * Lets the user crop a picked photo and passes the result to the editor. The source path arrives
 * as the "image_uri" extra, and Glide decodes it into a bitmap for cropImageView. The ratio
 * buttons switch the crop mode. Pressing done crops on a background AsyncTask, writes a PNG into
 * the app's files directory through saveCropBitmap, then starts EditerActivity with that path
 * under the same "image_uri" key and finishes this screen. croppedFile is the state shared between
 * the task and saveCropBitmap, so it has to be assigned before the save runs.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Crop  extends LocalActivity {
    private LinearLayout btn_done,free_crop_b,ll_back,
            crop_11_b,crop_43_b,crop_169_b,crop_34_b,crop_916_b;
    private CropImageView cropImageView;
    /**
     * Path of the source image; it stays null when the launching intent has no "image_uri" extra.
     */
    String file_path;
    /**
     * Destination of the cropped PNG, assigned in doInBackground and then read by saveCropBitmap.
     */
    File croppedFile;
    String TAG = getClass().getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop);
        // Must run before initView, because initView hands file_path to Glide.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            if(bundle.containsKey("image_uri")) {
                file_path = bundle.getString("image_uri");
                Debug.e(TAG,"file_path:"+file_path);
            }
        }
    }
    private void initView() {
        btn_done=(LinearLayout)findViewById(R.id.btn_done);
        btn_done.setOnClickListener(mOnClickListener);
        cropImageView=(CropImageView)findViewById(R.id.cropimageview);

        // The screen starts in square mode, the same mode the 1:1 button selects.
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);

        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropImageView.setFrameColor(ContextCompat.getColor(getActivity(),R.color.frame));
        cropImageView.setHandleColor(ContextCompat.getColor(getActivity(),R.color.handle));
        cropImageView.setGuideColor(ContextCompat.getColor(getActivity(),R.color.guide));

        free_crop_b=(LinearLayout)findViewById(R.id.free_crop_btn);
        crop_11_b=(LinearLayout)findViewById(R.id.crop_11_btn);
        crop_43_b=(LinearLayout)findViewById(R.id.crop_43_btn);
        crop_169_b=(LinearLayout)findViewById(R.id.crop_169_btn);
        crop_34_b=(LinearLayout)findViewById(R.id.crop_34_btn);
        crop_916_b=(LinearLayout)findViewById(R.id.crop_916_btn);
        ll_back=(LinearLayout)findViewById(R.id.ll_back);

        free_crop_b.setOnClickListener(mOnClickListener);
        crop_11_b.setOnClickListener(mOnClickListener);
        crop_43_b.setOnClickListener(mOnClickListener);
        crop_169_b.setOnClickListener(mOnClickListener);
        crop_34_b.setOnClickListener(mOnClickListener);
        crop_916_b.setOnClickListener(mOnClickListener);
        ll_back.setOnClickListener(mOnClickListener);

        // The progress dialog is dismissed when the photo arrives or its load fails.
        Utils.progressDialog(getActivity());
        // Glide decodes the image off the main thread and calls the target back on the main
        // thread, so setImageBitmap runs on the UI thread.
        Glide.with(getActivity())
                .asBitmap()
                .load(file_path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Utils.progressDialogDismiss();
                        cropImageView.setImageBitmap(resource);
                    }
                    // Nothing is undone when Glide clears the target; the bitmap already given to
                    // cropImageView stays there.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        Utils.progressDialogDismiss();
                    }
                });
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Identity checks against the stored button views decide which one was tapped; a view
            // that matches none of them does nothing.
            if(v==btn_done){
                new AsyncTask<Void, Void, String>(){
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        Utils.progressDialog(getActivity());
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        String crop_path=null;
                        try {
                            // The name uses whole seconds since the epoch: at 1700000000123 ms the
                            // file is cropped_1700000000.png, so two saves within the same second
                            // write to the same file.
                            croppedFile=
                                    new File(getFilesDir(),"cropped_"+(System.currentTimeMillis() / 1000)+".png");
                            // croppedFile must be set before this call, since saveCropBitmap writes
                            // to and returns that field.
                            crop_path=saveCropBitmap();
                        } catch (Exception e) {
                            Debug.printStackTrace(getActivity(),"cropped_", e);
                        }
                        return crop_path;
                    }

                    @Override
                    protected void onPostExecute(String crop_path) {
                        super.onPostExecute(crop_path);
                        // Runs on the main thread after the save. The editor is started even when
                        // crop_path is null, and finish removes this screen from the back stack,
                        // so going back from the editor skips it.
                        Utils.progressDialogDismiss();
                        Intent intent=new Intent(getApplicationContext(), EditerActivity.class);
                        intent.putExtra("image_uri",crop_path);
                        startActivity(intent);
                        finish();
                    }
                }.execute();
            }else if(v==ll_back){
                onBackPressed();
            }else if(v==free_crop_b){
                // Each mode change is wrapped so that a failing setCropMode is only logged and the
                // screen stays usable.
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }else if(v==crop_11_b){
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }else if(v==crop_43_b){
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }else if(v==crop_169_b){
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }else if(v==crop_34_b){
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }else if(v==crop_916_b){
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        }
    };
    /**
     * Crops the current selection to a bitmap and writes it as a PNG into croppedFile, then
     * returns its absolute path. An IOException is only printed, so the path is returned even if
     * the write did not complete.
     */
    private String saveCropBitmap() {
        Bitmap croppedBitmap = cropImageView.getCroppedBitmap();
        try {
            FileOutputStream out = new FileOutputStream(croppedFile);
            // PNG is lossless, so the quality value of 100 is ignored.
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Called with the new file after it is written and before its path is returned.
        Utils.refreshdeleteGallery(getActivity(),croppedFile);
        Debug.e(TAG,"crop_path:"+croppedFile.getAbsolutePath());
        return croppedFile.getAbsolutePath();
    }
}
