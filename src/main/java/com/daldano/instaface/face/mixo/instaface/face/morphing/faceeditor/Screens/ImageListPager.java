/*
 * Shows a list of image paths or URLs in a swipeable pager and lets the user save, share, post as
 * a WhatsApp status or delete the page on screen. onCreate only starts the banner-ad step, which
 * calls LoadContent, and only then does Init read the intent extras and wire up the pager and
 * buttons. Imagepath and positionPager track the page on screen, and every button reads them. For
 * tabtype 1, sharing and status first fetch Imagepath through DownloadImage and save it. In that
 * case DownloandType, set by the click, picks what storeImage does once the bitmap arrives; other
 * tab types act on Imagepath directly.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ChangeConstants;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.PinchZoom.ImageMatrixTouchHandler;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ImageListPager extends LocalActivity implements View.OnClickListener {
    /**
     * Image paths or URLs from the "imagepager" extra; the adapter reads it for its count and
     * pages, and Deleting removes entries from it in place.
     */
    ArrayList<String> imglist;
    /**
     * Path or URL of the page on screen; set in Init, on page change and after a delete, and read
     * by save, share and status.
     */
    String Imagepath;
    TextView header_name;
    /**
     * Start index from the "currentPos" extra, 0 when absent; it must be a valid index into
     * imglist.
     */
    int Currentpos;
    String flagdelete = "NO";
    ImgPagerAdp mImgPagerAdp;
    /**
     * Named anew, in whole seconds, at each save, so a later save does not overwrite an earlier
     * one.
     */
    String filename = "Brite_Face_" + System.currentTimeMillis() / 1000;
    LinearLayout ll_delete, ll_share, ll_save, ll_status;
    /**
     * tabtype comes from the "tabtype" extra (1 when absent). DownloandType is 1 for share, 2 for
     * save and 3 for status; storeImage reads it when a download ends, so it holds whatever the
     * last click set. positionPager is the index on screen.
     */
    int tabtype, DownloandType, positionPager;
    /**
     * The delete confirmation, kept so that opening a new one can close the old one.
     */
    private AlertDialog materialDialog;
    /**
     * Banner created in LoadBanner; destroyed in onDestroy or when a new one replaces it.
     */
    private AdView bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepager);
        // Points LocalActivity's static context at this screen.
        this.mcontext = getActivity();
        // Content is not built here: LoadBannerAD calls LoadContent, either at once or from an ad
        // callback, depending on the stored settings.
        LoadBannerAD();
    }

    /**
     * Last step of the ad flow: closes the progress dialog that LoadBannerAD opened, hides the ad
     * placeholder text, then builds the screen.
     */
    private void LoadContent() {
        Utils.progressDialogDismiss();
        findViewById(R.id.txt_ad).setVisibility(View.GONE);
        Init();
    }

    /**
     * Every view lookup here uses the layout set in onCreate, so this must run after
     * setContentView.
     */
    private void Init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.imglist = bundle.getStringArrayList("imagepager");
            Intent i = getIntent();
            Currentpos = i.getIntExtra("currentPos", 0);
            tabtype = i.getIntExtra("tabtype", 1);

        } else
            finish();
        Debug.e(TAG, "---tabtype---" + tabtype);
        Debug.e(TAG, "---currentPos---" + Currentpos);
        Debug.e(TAG, "---imglist---" + imglist);

        // The tracked page starts at the requested index, which setCurrentItem below also shows.
        Imagepath = imglist.get(Currentpos);
        positionPager = Currentpos;
        header_name = (TextView) findViewById(R.id.header_name);

        mImgPagerAdp = new ImgPagerAdp(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(mImgPagerAdp);
        viewPager.setCurrentItem(Currentpos);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps Imagepath and positionPager in step with the page swiped to, so the
                // buttons act on the visible image.
                Imagepath = imglist.get(position);
                positionPager = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs on each scroll state change, so one swipe, passing through dragging,
                // settling and idle, usually adds more than one to the shared counter.
                HomeActivity.adcount += 1;
            }
        });

        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        LinearLayout ll_next = (LinearLayout) findViewById(R.id.ll_next);
        // The header's next button has no use on this screen.
        ll_next.setVisibility(View.INVISIBLE);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_save = (LinearLayout) findViewById(R.id.ll_save);
        ll_status = (LinearLayout) findViewById(R.id.ll_status);

        ll_delete.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        ll_status.setOnClickListener(this);

        // tabtype 2 can delete but not save; every other value shows save and hides delete.
        if (tabtype == 2) {
            Debug.e(TAG, "---tabtype-IN--" + tabtype);
            ll_save.setVisibility(View.GONE);
            ll_delete.setVisibility(View.VISIBLE);
        } else {
            Debug.e(TAG, "---tabtype OUT---" + tabtype);
            ll_save.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);
        }

    }

    private void storeImage(Bitmap image) {
        // Whole seconds: 1700000000999 ms gives 1700000000, so two saves within one second get the
        // same name.
        filename = "Brite_Face_" + System.currentTimeMillis() / 1000;
        // Saved as png at quality 100; the paths passed on below are built from
        // ChangeConstants.Dir_saved_path and this same filename plus ".png".
        Utils.savePicture(getActivity(), image, filename, 100, "png");
        // 1 shares the saved copy, 2 only reports the save and 3 offers the copy to WhatsApp as a
        // status; any other value shows nothing.
        if (DownloandType == 1) {
            Toast.makeText(getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
            ShareImage(ChangeConstants.Dir_saved_path + filename + ".png");
        } else if (DownloandType == 2)
            Toast.makeText(getApplicationContext(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
        else if (DownloandType == 3) {
            Toast.makeText(getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
            StatusW(ChangeConstants.Dir_saved_path + filename + ".png");
        }
    }

    private void StatusW(String picture_path) {
        // Hands the file to ChangeConstants' share dialog, aimed at the WhatsApp package.
        ChangeConstants.shareImageDialog(getActivity(), picture_path, "com.whatsapp");

    }

    private void ShareImage(String picture_path) {
        ChangeConstants.ShareImage(getActivity(), picture_path);
    }

    @Override
    public void onClick(View view) {
        // Each button acts on positionPager or Imagepath, that is, the page on screen at the
        // moment of the click.
        switch (view.getId()) {
            case R.id.ll_delete:
                ShoeDeleteDialog(positionPager);
                break;

            case R.id.ll_save:
                DownloandType = 2;
                DownlaondImage();
                break;

            case R.id.ll_share:
                // For tabtype 1, Imagepath is fetched and saved before sharing; other tab types
                // share the path as it is.
                if (tabtype == 1) {
                    DownloandType = 1;
                    DownlaondImage();
                } else
                    ShareImage(Imagepath);
                break;

            case R.id.ll_status:
                // Set even when tabtype is not 1; there no download runs, so the value is not
                // read.
                DownloandType = 3;
                if (tabtype == 1)
                    DownlaondImage();
                else
                    StatusW(Imagepath);
                break;
            default:
                break;
        }
    }

    private void DownlaondImage() {
        // Downloads only when connected; otherwise only a toast is shown, and DownloandType keeps
        // the value just set.
        if (Utils.isInternetConnected(getActivity()))
            new DownloadImage().execute(Imagepath);
        else
            Toast.makeText(getApplicationContext(), "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletes the file at imglist[pos], then updates the list and pager. If File.delete returns
     * false, nothing else changes and no message is shown.
     */
    private void Deleting(final int pos) {
        File file = new File(imglist.get(pos));
        boolean deleted = file.delete();
        if (deleted) {
            // Stores 1 under REFRESH_FOLDER_LIST, so screens that read this preference can tell
            // their list changed.
            Utils.setPref(getActivity(), "REFRESH_FOLDER_LIST", 1);
            Toast.makeText(getActivity(), "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            imglist.remove(pos);
            mImgPagerAdp.notifyDataSetChanged();

            // An empty list leaves the screen. Otherwise, deleting index 2 of three images leaves
            // two, and the pager then shows index 1.
            if (imglist.size() == 0)
                onBackPressed();
            else {
                // The pager keeps the index, or takes the previous page after the last, without
                // calling onPageSelected, so the shown image is named here.
                positionPager = Math.min(pos, imglist.size() - 1);
                Imagepath = imglist.get(positionPager);
            }
        }
    }

    /**
     * Closes and forgets any earlier delete dialog; an exception from a dialog whose window is
     * gone is logged and ignored.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing())
                    materialDialog.dismiss();
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }

    /**
     * pos is captured when the dialog opens, so Yes deletes that index.
     */
    private void ShoeDeleteDialog(final int pos) {
        try {

            dismissAlertDialog();
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            alt_bld.setTitle("Delete");
            alt_bld.setCancelable(true);
            alt_bld.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Deleting(pos);
                    } catch (Exception ex) {
                        Debug.PrintException(ex);
                    }
                }
            });
            alt_bld.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {

                        if (dialog != null)
                            dialog.dismiss();
                    } catch (Exception ex) {
                        Debug.PrintException(ex);
                    }
                }
            });
            materialDialog = alt_bld.create();

            materialDialog.show();
            // Buttons exist only after show().
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.lite_colorPrimary));
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));

        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }


    /**
     * Pager adapter over imglist; each page is inflated from pager_list_item, and Glide loads it
     * from a local path or a URL alike.
     */
    class ImgPagerAdp extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        public ImgPagerAdp(Context context) {
            mContext = context;
            mLayoutInflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Read live from imglist, so removals appear after notifyDataSetChanged.
            return imglist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a plain identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_list_item, container, false);
            new File(imglist.get(position)).getName();

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            Glide.with(mContext).load(imglist.get(position)).into(imageView);
            imageView.setOnTouchListener(new ImageMatrixTouchHandler(getActivity()));
            // The adapter adds each page to the container itself; destroyItem removes it again.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Casts to LinearLayout, so the root view of pager_list_item has to be one.
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Causes adapter to reload all pages when
            // notifyDataSetChanged is called
            return POSITION_NONE;
        }
    }


    /**
     * Fetches one image by URL off the main thread, with the app's progress dialog shown while it
     * runs, and passes the bitmap to storeImage.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private String TAG = "DownloadImage";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        private Bitmap downloadImageBitmap(String sUrl) {
            Bitmap bitmap = null;
            try {
                // Any failure, such as a bad URL or I/O error, is logged and gives a null bitmap,
                // which onPostExecute reports instead of saving.
                InputStream inputStream = new URL(sUrl).openStream();   // Download Image from URL
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
                inputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first argument is used; DownlaondImage passes exactly one.
            return downloadImageBitmap(params[0]);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            Debug.e(TAG, "values--" + values);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A failed download saves nothing. The progress dialog is dismissed only after
            // storeImage returns.
            if (result != null)
                storeImage(result);
            else
                Toast.makeText(getApplicationContext(), "Download failed.", Toast.LENGTH_SHORT).show();
            Utils.progressDialogDismiss();
        }
    }

    /*
       LOAD BANNER AD
    */
    private void LoadBannerAD() {
        // Counts this screen for ads, then decides when content appears. Offline, or with
        // DEFAULT_ADS "5", the ad area is hidden and content loads at once; otherwise LoadBanner
        // runs with DEFAULT_Loader, which defaults to "1". The progress dialog opened when online
        // is closed by LoadContent.
        HomeActivity.adcount += 1;
        if (Utils.isInternetConnected(getActivity())) {
            Utils.progressDialog(getActivity());
            String Defaultloader = Utils.getPref(getActivity(), "DEFAULT_Loader", "1");
            String defaultad = Utils.getPref(getActivity(), "DEFAULT_ADS", "2");
            if (defaultad.equals("5")) {
                findViewById(R.id.ll_ad).setVisibility(View.GONE);
                LoadContent();
            } else
                LoadBanner(Defaultloader);
        } else {
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * Shows the banner container and chooses when content is built: "0" builds it at once without
     * waiting, "1" builds it from an ad callback, error or loaded; this method calls LoadContent
     * for no other value.
     */
    private void LoadBanner(final String Defaultloader) {
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.setVisibility(View.VISIBLE);
        if (Defaultloader.equals("0")) {
            LoadContent();
        }


        // Destroys any earlier banner before making a new one, so only one is attached.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        // Create the banner ad view, taller on tablets
        bannerAdView =
                new AdView(
                        getActivity(),
                        getResources().getString(R.string.fb_banner),
                        isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAdView);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                if (Defaultloader.equals("1")) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // With loader "1", content waits on this callback or on onError.
                if (Defaultloader.equals("1")) {
                    LoadContent();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // Request an ad
        bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(adListener).build());

    }


    @Override
    public void onDestroy() {
        try {
            // The banner is released before the activity itself is torn down.
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
        super.onDestroy();
    }
}
