/*
 * Album screen with a tabbed pager that holds one SavedImageList fragment titled "My Album".
 * onCreate only starts the banner-ad flow; LoadContent builds the pager, tabs and header once the
 * stored ad settings allow it. The adapter field doubles as a built flag: the ad callbacks build
 * content only while it is null. Page selections are counted in the static adConter.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Fragments.SavedImageList;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyWorkAlbum extends LocalActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, and hides LocalActivity's TAG; it is set only when Init runs.
     */
    public static String TAG;
    /**
     * Shared across instances; onPageSelected adds one per selection.
     */
    public static int adConter;
    /**
     * Null until Init runs; the ad callbacks test it so that content is built once.
     */
    ViewPagerAdapter adapter;
    private AdView bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywork_album);
        // Points LocalActivity's static context at this screen.
        this.mcontext = getActivity();
        // Content is built later by LoadContent, called from here or from an ad callback.
        LoadBannerAD();

    }

    private void LoadContent() {
        // Closes the progress dialog that LoadBannerAD opened and hides the ad placeholder before
        // the album is built.
        Utils.progressDialogDismiss();
        findViewById(R.id.txt_ad).setVisibility(View.GONE);
        Init();
    }

    private void Init() {
        TAG = this.getClass().getName();
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Fragments and titles must be added before setAdapter, which reads the count.
        adapter.addFragment(new SavedImageList(), "My Album");
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tabs take their labels from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        TextView header_name = (TextView) findViewById(R.id.header_name);
        header_name.setText("My Alubum");

        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        LinearLayout ll_next = (LinearLayout) findViewById(R.id.ll_next);
        ll_next.setVisibility(View.INVISIBLE);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.e(TAG, "TAB Position Is ----" + position);
        // Each selection adds one to the shared static counter.
        adConter += 1;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*
       LOAD BANNER AD
    */
    private void LoadBannerAD() {
        // Counts this screen for ads. Offline, or with DEFAULT_ADS "5", the ad area is hidden and
        // the album loads at once; otherwise the banner decides, using DEFAULT_Loader, which
        // defaults to "1".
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
     * "0" builds the album before the ad loads, and "1" builds it from the first ad callback; this
     * method calls LoadContent for no other value.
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
                // Content loads on ad failure as well as on success, so the album still shows;
                // a later refresh or error of the banner does not build it again.
                if (Defaultloader.equals("1") && adapter == null) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (Defaultloader.equals("1") && adapter == null) {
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

    /**
     * Keeps fragments and titles in two parallel lists: addFragment appends to both, so index i of
     * each describes the same tab.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for
            // the position yet; otherwise it reuses the one it has.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }


        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
