/*
 * Shows a finished image and lets the user share it, go back to the start of the app or continue
 * to ShapeBlur. Setup begins with a banner ad: LoadBannerAD uses the network state and two stored
 * prefs to decide whether and when LoadContent runs. LoadContent then dismisses the progress
 * dialog, hides the ad label and wires the views in Init. The image path arrives as the
 * "image_uri" extra and is passed to every share call and on to ShapeBlur, which opens only after
 * the interstitial started by the more-effect button is dismissed or fails. onDestroy releases
 * both ads.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ChangeConstants;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class SharePhoto extends LocalActivity implements
        View.OnClickListener {
    LinearLayout ll_back, ll_next, ll_more_effect;
    ImageView img_right, img_share, share_facebook, share_instagram,
            share_whatup, share_gplus, share_twitter, share_other;
    /**
     * Read from the "image_uri" extra in Init; used by Glide, by every share action and forwarded
     * to ShapeBlur under the same key.
     */
    private String image_path;

    private AdView bannerAdView;

    /**
     * A new interstitial is built on each more-effect click; the field keeps the latest one so the
     * previous one, and in onDestroy the last one, can be destroyed.
     */
    InterstitialAd interstitialFacebookAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_photo);

        // mcontext is read later by LoadFbAD to build the interstitial and fetch its ad unit id.
        mcontext = getActivity();
        // Views are not wired here; LoadBannerAD reaches LoadContent either at once or after the
        // banner's listener answers.
        LoadBannerAD();
    }


    /**
     * Dismisses the progress dialog that LoadBannerAD shows when online, then runs Init, so no
     * click handler exists until this has been called.
     */
    private void LoadContent() {
        Utils.progressDialogDismiss();
        findViewById(R.id.txt_ad).setVisibility(View.GONE);
        Init();
    }

    private void Init() {
        // The path must arrive as a String extra under "image_uri", the same key this screen puts
        // on the ShapeBlur intent.
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("image_uri")) {
            image_path = getIntent().getExtras().getString("image_uri");
        } else {
            this.finish();
        }

        ((TextView) findViewById(R.id.header_name)).setText("Share Photo");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_next = (LinearLayout) findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);
        ll_more_effect = (LinearLayout) findViewById(R.id.ll_more_effect);
        ll_more_effect.setOnClickListener(this);
        img_right = (ImageView) findViewById(R.id.img_right);
        // The right-hand header icon becomes a home icon, matching ll_next, which goes back to
        // Splash.
        img_right.setImageDrawable(getResources().getDrawable(
                R.drawable.ic_home));

        img_share = (ImageView) findViewById(R.id.img_share);

        // Glide loads the image from the path into the preview without blocking this thread.
        Glide.with(getActivity()).load(image_path).into(img_share);


        share_facebook = (ImageView) findViewById(R.id.share_facebook);
        share_whatup = (ImageView) findViewById(R.id.share_whatup);
        share_instagram = (ImageView) findViewById(R.id.share_instagram);
        share_gplus = (ImageView) findViewById(R.id.share_gplus);
        share_twitter = (ImageView) findViewById(R.id.share_twitter);
        share_other = (ImageView) findViewById(R.id.share_other);
        // Each share button uses this activity as its listener; onClick dispatches on the view id.
        share_facebook.setOnClickListener(this);
        share_whatup.setOnClickListener(this);
        share_instagram.setOnClickListener(this);
        share_gplus.setOnClickListener(this);
        share_twitter.setOnClickListener(this);
        share_other.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Every click, including back, raises the counter shared through HomeActivity.adcount.
        HomeActivity.adcount++;
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_next:
                // With CLEAR_TOP, an existing Splash in the task has the activities above it
                // removed; Splash then checks the frames again and goes on to HomeActivity.
                Intent intent = new Intent(getApplicationContext(), Splash.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_more_effect:
                // ShapeBlur is not started here; it is opened only from the interstitial's
                // listener.
                LoadFbAD();
                break;
            case R.id.share_facebook:
                // Each target button passes the image path plus a fixed app package name to
                // shareImageDialog.
                ChangeConstants.shareImageDialog(getActivity(), image_path,
                        "com.facebook.katana");
                break;
            case R.id.share_whatup:
                ChangeConstants.shareImageDialog(getActivity(), image_path,
                        "com.whatsapp");
                break;
            case R.id.share_instagram:
                ChangeConstants.shareImageDialog(getActivity(), image_path,
                        "com.instagram.android");
                break;
            case R.id.share_gplus:
                ChangeConstants.shareImageDialog(getActivity(), image_path,
                        "com.google.android.apps.plus");
                break;
            case R.id.share_twitter:
                ChangeConstants.shareImageDialog(getActivity(), image_path,
                        "com.twitter.android");
                break;
            case R.id.share_other:
                // The remaining button calls ShareImage with no package name.
                ChangeConstants.ShareImage(getActivity(), image_path);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the progress dialog, then loads a new interstitial with the ad unit id from
     * R.string.fb_full_screen. The dialog is dismissed in onAdLoaded, which shows the ad, or in
     * onError.
     */
    private void LoadFbAD() {
        Utils.progressDialog(getActivity());
        // An earlier interstitial of this screen is released before the new one.
        if (interstitialFacebookAd != null) {
            interstitialFacebookAd.destroy();
        }
        interstitialFacebookAd = new InterstitialAd(mcontext, mcontext.getResources()
                .getString(R.string.fb_full_screen));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Only dismissing the shown ad leads on, so the ad is seen before ShapeBlur opens.
                Intent intent = new Intent(getApplicationContext(), ShapeBlur.class);
                intent.putExtra("image_uri", image_path);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load still opens ShapeBlur, so the button works without an ad;
                // exceptions are printed and the error is logged afterwards.
                try {
                    Utils.progressDialogDismiss();
                    Intent intent = new Intent(getApplicationContext(), ShapeBlur.class);
                    intent.putExtra("image_uri", image_path);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Debug.e("Share", "@@@FB ERROR:" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    Utils.progressDialogDismiss();
                    // show() sits inside the try, so an exception here is printed instead of
                    // escaping the callback.
                    interstitialFacebookAd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // The listener is attached through the load config, so every callback above comes from
        // this load.
        interstitialFacebookAd.loadAd(interstitialFacebookAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build());
    }

    /**
     * Offline, or with DEFAULT_ADS set to "5", hides ll_ad and loads the content at once;
     * otherwise the banner loads with DEFAULT_Loader. With the defaults "1" and "2", a device that
     * is online goes to LoadBanner("1").
     */
    private void LoadBannerAD() {
        HomeActivity.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            Utils.progressDialog(getActivity());
            String mLoader_visiblity = Utils.getPref(getActivity(),
                    "DEFAULT_Loader", "1");
            String mAdPrior = Utils.getPref(getActivity(),
                    "DEFAULT_ADS", "2");
            if (mAdPrior.equals("5")) {
                findViewById(R.id.ll_ad).setVisibility(View.GONE);
                LoadContent();
            } else {
                LoadBanner(mLoader_visiblity);
            }
        } else {
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * loader "0" shows the content at once without waiting for the banner; loader "1" waits for
     * the listener's onAdLoaded or onError. For example, with "1" and a failed ad, onError calls
     * LoadContent.
     */
    private void LoadBanner(final String loader) {
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.setVisibility(View.VISIBLE);
        if (loader.equals("0"))
            LoadContent();
        // An earlier banner is destroyed so only one AdView loads at a time.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }

       // R.bool.is_tablet chooses the 90-dp banner height on tablets and the 50-dp height
       // otherwise.
       boolean mIstablet=getResources().getBoolean(R.bool.is_tablet);
        bannerAdView = new AdView(getActivity(), getResources().getString(
                R.string.fb_banner),
                mIstablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        // The view is added to the container before loadAd, so it is already in place when the ad
        // fills it.
        adContainer.addView(bannerAdView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                if (loader.equals("1"))
                    LoadContent();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                if (loader.equals("1"))
                    LoadContent();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(adListener)
                .build());
    }

    @Override
    public void onDestroy() {
        // Releases the banner's and the interstitial's resources. Errors are logged, not thrown,
        // so super.onDestroy() still runs.
        try {
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
            if (interstitialFacebookAd != null) {
                interstitialFacebookAd.destroy();
                interstitialFacebookAd = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

}
