/*
 * Runs the photo editor screen. It first settles the banner ad step, then binds the views, loads
 * the photo named by the "image_uri" extra with Glide, and builds a strip of filter thumbnails on
 * a worker thread. Each bottom-bar tap goes through onClick, which hides every tool panel and then
 * either opens one panel or starts a picker activity. onActivityResult turns the picker's reply
 * into a sticker, frame, text sticker or blend overlay. The adjustment tools share one seekbar,
 * and its listener picks a color filter by which indicator view is visible, so the indicators hold
 * the current-tool state. Next renders layout_main_frame to a file and hands the path to the share
 * screen.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Adpter.AdpInsta;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Adpter.NewBrushAdapter;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Brusheffect.LoadBrush;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Brusheffect.OverlayBrushView;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ChangeConstants;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ZoomViews.MultiTouchListener;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ZoomViews.MyTouchListener;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.colorAdjustment.ColorFilterGenerator;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.colorSeekBar.ColorSeekBar;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.stickerview.StickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One editing session per instance: stickers, overlay, frame and filters all live in views inside
 * layout_main_frame, which is the view the save task renders.
 */
public class EditerActivity extends LocalActivity implements View.OnClickListener {

    RelativeLayout layout_main_frame;
    /**
     * img_belanding shows the blend overlay picked through REQ_CODE_OVERLAYING, and seek_overlay
     * drives its alpha; frame receives the picked frame image.
     */
    ImageView img_belanding, img_sticker, img_men, img_adj, img_overly, frame,
            img_insta, img_cancel, img_saveEffect, img_brightness, img_contrast, img_saturation, img_exposure, img_hue, img_temp;
    ImageView img_tattoo, img_women, img_framings, img_textplus, img_main_background;
    ImageView img_magic_brush;
    LinearLayout ll_back, ll_frame, ll_text, ll_opacity_sticker, ll_next, ll_sticker, ll_adjestment,
            ll_overly, ll_insta, ll_adjustSeekbar, ll_men, ll_women, ll_tattoo, ll_bursh, ll_overlay, ll_adj,
            ll_img_brightness, ll_img_contrast, ll_img_saturation, ll_img_exposure, ll_img_hue, ll_img_temp, bottom_view_color;
    /**
     * seekbar_adjust_color is shared by brightness, contrast, saturation, exposure and hue, using
     * a 0..200 range with 100 as neutral, while seek_opacity and seek_hue act on the sticker in
     * mCurrentView.
     */
    SeekBar seek_opacity, seek_hue, seek_overlay, seekbar_adjust_color, seek_adj_brightness, seek_adj_exposure, seek_adj_hue, seek_adj_saturation, seek_adj_contrast;
    /**
     * Used only by the temperature tool; its color, split into red, green and blue, becomes the
     * temperature filter.
     */
    ColorSeekBar seekbar_adjustTemp;
    //insta
    AdpInsta adpInsta;
    /**
     * Replaced as a whole on the UI thread each time SetInstaFiter finishes, and the strip's tap
     * handler indexes into it by adapter position.
     */
    List<ThumbnailItem> thumbnailItemList;
    LinearLayoutManager HorizontalLayoutINSTA;
    RecyclerView recyclerView_insta;
    View ChildViewINSTA;
    int rvimPositionInsta;
    HorizontalScrollView horizontal_scroll_view;
    /**
     * Only the indicator of the selected adjustment tool is VISIBLE, and both seekbar listeners
     * and the cancel/save branches read these visibilities to know which tool is active.
     */
    View indicator_brightness, indicator_contrast, indicator_saturation, indicator_exposure, indicator_hue, indicator_temp;
    LinearLayout effects_hor;
    /**
     * Set from the "image_uri" extra and passed straight to Glide; it stays null when the extras
     * lack that key.
     */
    String file_path;
    private LoadBrush loadBrush;
    private OverlayBrushView overlayBrushView;
    /**
     * The unfiltered photo as Glide delivered it; filter-strip taps always start from a copy of
     * it, so picking a second filter replaces the first instead of stacking on it.
     */
    private Bitmap original_img;
    /**
     * Handles the adjustment tool strip plus the cancel and save buttons of the adjustment panel,
     * kept apart from the activity's onClick, which hides all panels on every tap.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every click in this handler adds one to the counter shared through HomeActivity,
            // just as onClick, onActivityResult and LoadBannerAD do.
            HomeActivity.adcount += 1;
            // Each tool branch keeps the same order: hide all indicators, show this tool's
            // indicator, scroll it into view, then size the seekbar, because
            // adjustSeekbarMaxAndProgress picks its range by reading which indicator is visible.
            if (v == ll_img_brightness) {
                resetMainIndicatorView();
                indicator_brightness.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(ll_img_brightness,
                        ll_img_brightness);
                adjustSeekbarMaxAndProgress();
                // The five plain tools use the ordinary seekbar and the temperature tool uses the
                // color bar, so each branch shows one and hides the other.
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                // The panel is opened only when it is hidden, so switching between tools while it
                // is open leaves it in place.
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (v == ll_img_contrast) {
                resetMainIndicatorView();
                indicator_contrast.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_contrast,
                        indicator_contrast);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (v == ll_img_saturation) {
                resetMainIndicatorView();
                indicator_saturation.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_saturation,
                        indicator_saturation);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (v == ll_img_exposure) {
                resetMainIndicatorView();
                indicator_exposure.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_exposure,
                        indicator_exposure);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (v == ll_img_hue) {
                resetMainIndicatorView();
                indicator_hue.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_hue,
                        indicator_hue);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (v == ll_img_temp) {
                resetMainIndicatorView();
                indicator_temp.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_temp,
                        indicator_temp);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.VISIBLE);
                seekbar_adjust_color.setVisibility(View.GONE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (v == img_cancel) {
                img_main_background.setColorFilter(Color.TRANSPARENT);
                hideViewWithAnimation(ll_adjustSeekbar);
                // For the five plain tools, the bar returns to 100, the midpoint of 0..200, which
                // the seekbar listener maps to an offset of 0.
                if (indicator_brightness.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_temp.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(70);
                }
            } else if (v == img_saveEffect && bottom_view_color.getVisibility() == View.VISIBLE) {
                if (indicator_brightness.getVisibility() == View.VISIBLE) {
                    Bitmap filtered_bitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(filtered_bitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);
                } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                    Bitmap filtered_bitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(filtered_bitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);
                } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                    Bitmap filtered_bitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(filtered_bitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);
                } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                    Bitmap filtered_bitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(filtered_bitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);
                } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                    Bitmap filtered_bitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(filtered_bitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);
                } else if (indicator_temp.getVisibility() == View.VISIBLE) {
                    Bitmap filtered_bitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(filtered_bitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);
                }

            }
        }
    };
    /**
     * The canvas that StickerView instances are added to and removed from; it sits inside
     * layout_main_frame, so saved images include the stickers.
     */
    RelativeLayout mContentRootView;
    /**
     * The sticker the opacity and hue bars act on; it stays null until the first sticker is added,
     * and resetFocousofStiker only turns off its edit frame without clearing it.
     */
    private StickerView mCurrentView;
    /**
     * Every sticker currently on the canvas; the two sticker seekbars treat an empty list as "no
     * sticker" and hide their panel.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    boolean isEditChange = false;
    /**
     * Passed to the MultiTouchListener attached to the main image once Glide has delivered the
     * photo, so touches on the photo reach this callback.
     */
    MyTouchListener myTouchListener = new MyTouchListener() {
        @Override
        public void callback(View view, MotionEvent motionEvent) {
            // Any new touch on the photo drops the edit frame from the selected sticker.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                isEditChange = true;
                resetFocousofStiker();
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            }
        }
    };
    /**
     * Registered by initBC for "ACTION_DASH" and unregistered in onDestroy; a "sticker_path" extra
     * is loaded with Glide and added as a sticker, just like a sticker picker result.
     */
    BroadcastReceiver bc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_DASH")) {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("sticker_path")) {
                    String stickerPath = extras.getString("sticker_path");
                    Debug.e(TAG, "sticker_path:--NEW sticker_path");
                    loadBitmapofStickerPhoto(stickerPath);
                }
            }
        }
    };
    /**
     * Save settings passed to Utils.savePicture: full quality and png type.
     */
    private int image_quality = 100;
    private String photo_type = "png";
    /**
     * Built once when the activity is created from whole seconds, so 12,345,678 ms gives
     * "Brite_Face_12345", and every save from the same instance reuses that name.
     */
    private String file_name = "Brite_Face_" + (System.currentTimeMillis() / 1000);
    /**
     * Turns the 0..200 bar into a signed offset of -100..100 for the active tool: 150 gives 50,
     * 100 gives 0 and 0 gives -100. The temperature tool has no branch here because it uses the
     * color bar instead.
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int sb_progress, boolean b) {
            if (indicator_brightness.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Brightness Adjust Seekbar");
                int progress = 0;
                if (sb_progress != 100)
                    progress = sb_progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustBrightness(progress));
            } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Contrast Adjust Seekbar");
                int progress = 0;
                if (sb_progress != 100)
                    progress = sb_progress - 100;

                img_main_background.setColorFilter(ColorFilterGenerator.adjustContrast(progress));
            } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Saturation Adjust Seekbar");
                int progress = 0;
                if (sb_progress != 100)
                    progress = sb_progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustSaturation(progress));

            } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Exposure Adjust Seekbar");
                int progress = 0;
                if (sb_progress != 100)
                    progress = sb_progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustExposure(progress));
            } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Hue Adjust Seekbar");
                int progress = 0;
                if (sb_progress != 100)
                    progress = sb_progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustHue(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    private LinearLayout brush_effects_hor;
    private RecyclerView brush_effects_layout;
    /**
     * Applies only while the temperature indicator is showing; the chosen color's red, green and
     * blue parts each go into adjustTemperature.
     */
    ColorSeekBar.OnColorChangeListener mOnColorChangeListener = new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
            if (indicator_temp.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Tempature Adjust Seekbar");
                img_main_background.setColorFilter(ColorFilterGenerator.adjustTemperature(Color.red(color), Color.green(color), Color.blue(color)));
            }
        }
    };
    private LinearLayout ll_magic_brush;
    private LinearLayout layMagicBrushUndo;
    private LinearLayout layMagicBrushDone;
    private LinearLayout layMagicBrushDelete;
    /**
     * Kept so LoadBanner can destroy an earlier banner before making a new one, and so onDestroy
     * can release it.
     */
    private AdView bannerAdView;
    /**
     * Asset URIs for the brush thumbnails, filled in the background by showBrushEffects and then
     * handed to the brush adapter.
     */
    private ArrayList<String> brush_effects_res = new ArrayList<>();
    /**
     * Set after the first magic-brush tap so the brush list and adapter are built only once for
     * each instance.
     */
    private boolean brush_effects_loaded = false;

    /**
     * Views are not bound here; InitBasic runs only when the ad step calls LoadContent, so every
     * view field stays null until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_screen);
        mcontext = getActivity();
        LoadBannerAD();
    }

    /**
     * Closes the progress dialog LoadBannerAD opened, hides the ad placeholder text and builds the
     * editor; every path through LoadBannerAD and LoadBanner that shows the editor ends here.
     */
    private void LoadContent() {
        Utils.progressDialogDismiss();
        findViewById(R.id.txt_ad).setVisibility(View.GONE);
        Init();
    }

    private void Init() {
        // Reads the photo path from the launching intent; with no extras at all the activity is
        // asked to finish.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("image_uri")) {
                file_path = bundle.getString("image_uri");
                Log.e(TAG, "file_path:" + file_path);
            }
        } else {
            finish();
        }
        // Views must be bound before the Glide callback, because it writes to img_main_background
        // and the filter strip.
        InitBasic();
        initBC();
        // Glide decodes the photo off the main thread and calls onResourceReady on the main
        // thread, where the original is stored, shown and made touchable.
        Glide.with(getActivity()).asBitmap().load(file_path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Utils.progressDialogDismiss();
                original_img = resource;
                img_main_background.setImageBitmap(resource);
                img_main_background.setOnTouchListener(new MultiTouchListener(myTouchListener));
                // The thumbnail strip is built from original_img, so every filter preview shows
                // the unfiltered photo; a second build is posted one second later.
                SetInstaFiter(original_img);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SetInstaFiter(original_img);
                    }
                }, 1000);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

    }

    //recyclerView FILTERS
    private void SetInstaFiter(final Bitmap thumbImage) {// builds the filter thumbnails on a background thread
        // Built in this order: a "Normal" entry first, then one entry per filter in the FilterPack
        // list, so strip position 1 holds the pack's first filter, position 2 its second, and so
        // on.
        Runnable loadGpuFilterImages = new Runnable() {
            @Override
            public void run() {
                // ThumbnailsManager keeps a shared list. One build at a time clears and fills it,
                // so repeated calls, such as the delayed second one, add no duplicate thumbnails.
                synchronized (ThumbnailsManager.class) {
                    ThumbnailItem thumbnailItemnewGPU;
                    ThumbnailsManager.clearThumbs();
                    // Filled here and handed to the strip on the UI thread, so a tap never indexes a
                    // list that another build is filling.
                    final ArrayList<ThumbnailItem> thumbnailItems = new ArrayList<ThumbnailItem>();
                    thumbnailItemnewGPU = new ThumbnailItem();
                    thumbnailItemnewGPU.image = thumbImage;
                    thumbnailItemnewGPU.filterName = "Normal";
                    ThumbnailsManager.addThumb(thumbnailItemnewGPU);//Add original image as first element
                    List<Filter> filterNewGPU = FilterPack.getFilterPack(getActivity());
                    for (Filter filterGPU : filterNewGPU) {
                        ThumbnailItem thumbnailItemGPU = new ThumbnailItem();//one thumbnail per filter
                        thumbnailItemGPU.image = thumbImage;
                        thumbnailItemGPU.filter = filterGPU;
                        thumbnailItemGPU.filterName = filterGPU.getName();
                        ThumbnailsManager.addThumb(thumbnailItemGPU);
                    }
                    // processThumbs runs here on the worker thread, and its items are copied into
                    // the local list before the hand-off below.
                    thumbnailItems.addAll(ThumbnailsManager.processThumbs(getActivity()));
                    // Adapter and RecyclerView changes belong on the main thread, so the finished
                    // list is published from there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            thumbnailItemList = thumbnailItems;
                            recycleImgListInsta();
                        }
                    });
                }
            }

        };
        new Thread(loadGpuFilterImages).start();
    }

    //RecycleView for INSTA
    private void recycleImgListInsta() {
        // Each call sets a fresh layout manager and adapter filled from thumbnailItemList, so the
        // strip shows the list from the latest build.
        recyclerView_insta = (RecyclerView) findViewById(R.id.recyclerView_insta);
        HorizontalLayoutINSTA = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_insta.setLayoutManager(HorizontalLayoutINSTA);
        adpInsta = new AdpInsta(getActivity());
        recyclerView_insta.setAdapter(adpInsta);
        adpInsta.addAll(thumbnailItemList);
        recyclerView_insta.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onSingleTapUp returns true only when a tap ends, so onTouchEvent in the intercept
            // method reports true for taps and false for drags and flings.
            GestureDetector gestureDetectorIntsta = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;//only taps select a filter, not scrolls
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {
                ChildViewINSTA = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (ChildViewINSTA != null && gestureDetectorIntsta.onTouchEvent(motionEvent)) {
                    // The adapter position is the index into thumbnailItemList, which matches the
                    // order the build added items in.
                    rvimPositionInsta = Recyclerview.getChildAdapterPosition(ChildViewINSTA);
                    Debug.e(TAG, "rvimPositionGPU-------->" + rvimPositionInsta);

                    ThumbnailItem item = thumbnailItemList.get(rvimPositionInsta);

                    // A mutable ARGB_8888 copy keeps the filter's pixel writes out of
                    // original_img, so each tap filters the unfiltered photo.
                    Bitmap bitmap = original_img.copy(Bitmap.Config.ARGB_8888, true);
                    Filter filterGPU = item.filter;
                    img_main_background.setImageBitmap(filterGPU.processFilter(bitmap));

                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

    }

    /**
     * Binds every view and sets two click routes: bottom-bar items and brush buttons go to this
     * activity's onClick, while the adjustment strip and its cancel and save buttons go to
     * mOnClickListener.
     */
    private void InitBasic() {
        layout_main_frame = (RelativeLayout) findViewById(R.id.layout_main_frame);
        mContentRootView = (RelativeLayout) findViewById(R.id.canvasView);
        img_main_background = (ImageView) findViewById(R.id.img_main_background);
        frame = (ImageView) findViewById(R.id.frame);

        img_belanding = (ImageView) findViewById(R.id.img_belanding);
        img_sticker = (ImageView) findViewById(R.id.img_sticker);
        img_sticker.setOnClickListener(this);
        img_men = (ImageView) findViewById(R.id.img_men);
        img_men.setOnClickListener(this);
        img_women = (ImageView) findViewById(R.id.img_women);
        img_women.setOnClickListener(this);
        img_tattoo = (ImageView) findViewById(R.id.img_tattoo);
        img_tattoo.setOnClickListener(this);
        img_framings = (ImageView) findViewById(R.id.img_framings);
        img_framings.setOnClickListener(this);
        img_textplus = (ImageView) findViewById(R.id.img_textplus);
        img_textplus.setOnClickListener(this);
        img_adj = (ImageView) findViewById(R.id.img_adj);
        img_adj.setOnClickListener(this);
        img_overly = (ImageView) findViewById(R.id.img_overly);
        img_overly.setOnClickListener(this);
        ll_opacity_sticker = (LinearLayout) findViewById(R.id.ll_opacity_sticker);
        ll_overlay = (LinearLayout) findViewById(R.id.ll_overlay);
        seek_opacity = (SeekBar) findViewById(R.id.seek_opacity);
        seek_hue = (SeekBar) findViewById(R.id.seek_hue);
        seek_overlay = (SeekBar) findViewById(R.id.seek_overlay);
        // Must follow the three seekbar lookups above, because it adds listeners to them.
        seekChange();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_next = (LinearLayout) findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);
        ll_sticker = (LinearLayout) findViewById(R.id.ll_sticker);
        ll_frame = (LinearLayout) findViewById(R.id.ll_frame);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        ll_adjestment = (LinearLayout) findViewById(R.id.ll_adjestment);
        ll_overly = (LinearLayout) findViewById(R.id.ll_overly);
        ll_men = (LinearLayout) findViewById(R.id.ll_men);
        ll_women = (LinearLayout) findViewById(R.id.ll_women);
        ll_tattoo = (LinearLayout) findViewById(R.id.ll_tattoo);

        ll_men.setOnClickListener(this);
        ll_women.setOnClickListener(this);
        ll_tattoo.setOnClickListener(this);
        ll_sticker.setOnClickListener(this);
        ll_frame.setOnClickListener(this);
        ll_text.setOnClickListener(this);
        ll_adjestment.setOnClickListener(this);
        ll_overly.setOnClickListener(this);
        ll_insta = (LinearLayout) findViewById(R.id.ll_insta);
        ll_insta.setOnClickListener(this);
        img_insta = (ImageView) findViewById(R.id.img_insta);
        img_insta.setOnClickListener(this);
        effects_hor = (LinearLayout) findViewById(R.id.effects_hor);
        horizontal_scroll_view = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view);
        img_brightness = (ImageView) findViewById(R.id.img_brightness);
        img_contrast = (ImageView) findViewById(R.id.img_contrast);
        img_saturation = (ImageView) findViewById(R.id.img_saturation);
        img_exposure = (ImageView) findViewById(R.id.img_exposure);
        img_hue = (ImageView) findViewById(R.id.img_hue);
        img_temp = (ImageView) findViewById(R.id.img_temp);
        img_cancel = (ImageView) findViewById(R.id.img_cancel);
        // Cancel and save go to mOnClickListener, so they do not trigger onClick's step that hides
        // every panel.
        img_cancel.setOnClickListener(mOnClickListener);
        img_saveEffect = (ImageView) findViewById(R.id.img_saveEffect);
        img_saveEffect.setOnClickListener(mOnClickListener);
        seekbar_adjust_color = (SeekBar) findViewById(R.id.seekbar_adjust);
        seekbar_adjustTemp = (ColorSeekBar) findViewById(R.id.seekbar_adjustTemp);
        seekbar_adjust_color.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seekbar_adjustTemp.setOnColorChangeListener(mOnColorChangeListener);
        ll_img_brightness = (LinearLayout) findViewById(R.id.ll_img_brightness);
        ll_img_contrast = (LinearLayout) findViewById(R.id.ll_img_contrast);
        ll_img_saturation = (LinearLayout) findViewById(R.id.ll_img_saturation);
        ll_img_exposure = (LinearLayout) findViewById(R.id.ll_img_exposure);
        ll_img_hue = (LinearLayout) findViewById(R.id.ll_img_hue);
        ll_img_temp = (LinearLayout) findViewById(R.id.ll_img_temp);
        ll_img_brightness.setOnClickListener(mOnClickListener);
        ll_img_contrast.setOnClickListener(mOnClickListener);
        ll_img_saturation.setOnClickListener(mOnClickListener);
        ll_img_exposure.setOnClickListener(mOnClickListener);
        ll_img_hue.setOnClickListener(mOnClickListener);
        ll_img_temp.setOnClickListener(mOnClickListener);
        indicator_brightness = findViewById(R.id.indicator_brightness);
        indicator_contrast = findViewById(R.id.indicator_contrast);
        indicator_saturation = findViewById(R.id.indicator_saturation);
        indicator_exposure = findViewById(R.id.indicator_exposure);
        indicator_hue = findViewById(R.id.indicator_hue);
        indicator_temp = findViewById(R.id.indicator_temp);
        ll_adjustSeekbar = (LinearLayout) findViewById(R.id.ll_adjustSeekbar);
        bottom_view_color = (LinearLayout) findViewById(R.id.bottom_view_color);
        ll_adj = (LinearLayout) findViewById(R.id.ll_adj);
        ll_bursh = (LinearLayout) findViewById(R.id.ll_bursh);
        // The brush panel starts hidden and is shown only from the magic-brush item in onClick.
        ll_bursh.setVisibility(View.GONE);

        loadBrush = LoadBrush.loadBrushInstance(getActivity());
        overlayBrushView = (OverlayBrushView) findViewById(R.id.brushoverlay);
        layMagicBrushDelete = (LinearLayout) findViewById(R.id.layMagicBrushDelete);
        layMagicBrushDelete.setOnClickListener(this);
        layMagicBrushUndo = (LinearLayout) findViewById(R.id.layMagicBrushUndo);
        layMagicBrushUndo.setOnClickListener(this);
        layMagicBrushDone = (LinearLayout) findViewById(R.id.layMagicBrushDone);
        layMagicBrushDone.setOnClickListener(this);
        brush_effects_hor = (LinearLayout)findViewById(R.id.brush_effects_hor);
        brush_effects_layout = (RecyclerView) findViewById(R.id.brush_effects_layout);

        // The brush strip gets its horizontal layout here, but its adapter is set only when
        // showBrushEffects finishes after the first magic-brush tap.
        LinearLayoutManager linearLayoutManagerBrushes = new LinearLayoutManager(getActivity());
        linearLayoutManagerBrushes.setOrientation(LinearLayoutManager.HORIZONTAL);
        brush_effects_layout.setLayoutManager(linearLayoutManagerBrushes);
        brush_effects_layout.setItemAnimator(new DefaultItemAnimator());

        ll_magic_brush = (LinearLayout) findViewById(R.id.ll_magic_brush);
        img_magic_brush = (ImageView) findViewById(R.id.img_magic_brush);
        ll_magic_brush.setOnClickListener(this);
        img_magic_brush.setOnClickListener(this);
    }


    /**
     * INVISIBLE rather than GONE keeps each indicator's layout space, so the tool strip does not
     * shift when the selection changes.
     */
    public void resetMainIndicatorView() {
        indicator_brightness.setVisibility(View.INVISIBLE);
        indicator_contrast.setVisibility(View.INVISIBLE);
        indicator_exposure.setVisibility(View.INVISIBLE);
        indicator_hue.setVisibility(View.INVISIBLE);
        indicator_saturation.setVisibility(View.INVISIBLE);
        indicator_temp.setVisibility(View.INVISIBLE);

    }

    /**
     * Only sets visibility; nothing is animated.
     */
    private void showViewWithAnimation(final View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void hideViewWithAnimation(final View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Adds listeners to the three sticker and overlay bars. Opacity and overlay divide by 255, so
     * a progress of 128 gives alpha of about 0.50 and 255 gives 1.0.
     */
    private void seekChange() {
        seek_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // With no stickers left, the opacity panel closes instead of changing a sticker.
                if (mViews.isEmpty()) {
                    ll_opacity_sticker.setVisibility(View.GONE);
                } else {
                    // Changing a bar shows the edit frame on the sticker being changed.
                    mCurrentView.setInEdit(true);
                    mCurrentView.setAlpha((float) i / 255);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_overlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Unlike the sticker bars, this one needs no sticker check, because img_belanding
                // always exists.
                img_belanding.setAlpha((float) i / 255);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The sticker hue bar uses the same offset as the photo tools: 100 gives 0, 160
                // gives 60 and 40 gives -60.
                if (mViews.isEmpty()) {
                    ll_opacity_sticker.setVisibility(View.GONE);
                } else {
                    mCurrentView.setInEdit(true);
                    int progress = 0;
                    if (i != 100) {
                        progress = i - 100;
                    }
                    Debug.v(TAG, "Hue Adjust Seekbar size" + progress);
                    mCurrentView.setColorFilter(ColorFilterGenerator.adjustHue(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        HomeActivity.adcount += 1;
        resetFocousofStiker();
        ll_adj.setVisibility(View.GONE);
        ll_adjustSeekbar.setVisibility(View.GONE);
        effects_hor.setVisibility(View.GONE);
        ll_bursh.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.img_adj:
            case R.id.ll_adjestment:
                ll_adj.setVisibility(View.VISIBLE);
                ll_adjustSeekbar.setVisibility(View.VISIBLE);
                break;
            case R.id.img_framings:
            case R.id.ll_frame:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "frame");
                // The sticker-type items (emojis, men, women, tattoo) share REQ_CODE_STIKER.
                // onActivityResult uses the same codes. EMOJI_TYPE is stored first so the picker
                // knows which set to show.
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), ChangeConstants.REQ_CODE_FRAME);
                break;
            case R.id.img_insta:
            case R.id.ll_insta:
                effects_hor.setVisibility(View.VISIBLE);
                break;
            case R.id.img_magic_brush:
            case R.id.ll_magic_brush:
                ll_bursh.setVisibility(View.VISIBLE);
                // Brush thumbnails are built only on the first open; later opens reuse the adapter
                // already set on brush_effects_layout.
                if(!brush_effects_loaded){
                showBrushEffects();
                brush_effects_loaded = true;}
                break;
            case R.id.img_men:
            case R.id.ll_men:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "MEN");
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), ChangeConstants.REQ_CODE_STIKER);
                break;
            case R.id.img_overly:
            case R.id.ll_overly:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "blend");
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), ChangeConstants.REQ_CODE_OVERLAYING);
                break;
            case R.id.img_sticker:
            case R.id.ll_sticker:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "emojis");
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), ChangeConstants.REQ_CODE_STIKER);
                break;
            case R.id.img_tattoo:
            case R.id.ll_tattoo:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "tattoo");
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), ChangeConstants.REQ_CODE_STIKER);
                break;
            case R.id.img_textplus:
            case R.id.ll_text:
                startActivityForResult(new Intent(getActivity(), TextArt.class), ChangeConstants.REQ_CODE_TEXT);
                break;
            case R.id.img_women:
            case R.id.ll_women:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "women");
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), ChangeConstants.REQ_CODE_STIKER);
                break;

            // The brush panel is shown again after the blanket hide at the top of onClick, so
            // Delete and Undo keep the panel open.
            case R.id.layMagicBrushDelete:
                Debug.e(TAG, ":::layMagicBrushDelete");
                overlayBrushView.ClearAllBrushes();
                ll_bursh.setVisibility(View.VISIBLE);
                break;

            case R.id.layMagicBrushDone:
                // The static flag stops the brush view from taking touches until a brush thumbnail
                // is picked, which sets it back to false.
                OverlayBrushView.ignoreTouches = true;
                ll_bursh.setVisibility(View.GONE);
                break;

            case R.id.layMagicBrushUndo:
                overlayBrushView.UndoBrush();
                ll_bursh.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_next:
                // The save task renders layout_main_frame, which holds the photo, overlay, frame
                // and stickers.
                new SaveFilesTask(true, false).execute(layout_main_frame);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HomeActivity.adcount += 1;
        if (requestCode == ChangeConstants.REQ_CODE_STIKER) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                String emojiPath = data.getStringExtra("emoji_path");
                if (emojiPath != null && emojiPath.length() != 0) {
                    Debug.e(TAG, "Result Emojis_path::" + emojiPath);
                    // Adding a sticker also opens the sticker opacity and hue panel, so the new
                    // sticker can be changed at once.
                    loadBitmapofStickerPhoto(emojiPath);
                    ll_opacity_sticker.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == ChangeConstants.REQ_CODE_FRAME) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                String emojiPath = data.getStringExtra("emoji_path");
                if (emojiPath != null && emojiPath.length() != 0) {
                    // The picked frame replaces any earlier one, because there is only the one
                    // frame view.
                    Glide.with(getActivity()).load(emojiPath).into(frame);
                }
            }
        } else if (requestCode == ChangeConstants.REQ_CODE_TEXT) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                String textPath = data.getStringExtra("text_path");
                if (textPath != null && textPath.length() != 0) {
                    try {
                        // The text image is decoded right here on the main thread; decodeFile
                        // returns null for an unreadable file, and that case adds no sticker.
                        Bitmap textBitmap = BitmapFactory.decodeFile(textPath);
                        if (textBitmap != null) {
                            Debug.e(TAG, "decodeFile getHeight is " + textBitmap.getHeight());
                            Debug.e(TAG, "decodeFile getHeight is " + textBitmap.getWidth());
                            initBitmapofStiker(textBitmap);
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            }
        } else if (requestCode == ChangeConstants.REQ_CODE_OVERLAYING && resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
            String emojiPath = data.getStringExtra("emoji_path");
            if (emojiPath != null && emojiPath.length() != 0) {
                Debug.e(TAG, "Result Emojis_path::" + emojiPath);
                // The overlay panel opens and the bar is set to 255, which its listener turns into
                // alpha 1.0, so a new overlay starts fully opaque.
                Glide.with(getActivity()).load(emojiPath).into(img_belanding);
                ll_overlay.setVisibility(View.VISIBLE);
                seek_overlay.setProgress(255);
            }
        }
    }

    /**
     * Loading is asynchronous: the sticker appears only when Glide calls onResourceReady, after
     * this method has returned.
     */
    private void loadBitmapofStickerPhoto(final String emojis_path) {
        Glide.with(getActivity()).asBitmap().load(emojis_path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                EditerActivity.this.initBitmapofStiker(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        Debug.e(TAG, "emojis_path::" + emojis_path);
    }

    /**
     * Each bitmap becomes a new StickerView that fills the canvas and sits centered. It is added
     * to both the canvas and mViews, then made the current sticker. A null bitmap is ignored.
     */
    public void initBitmapofStiker(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                isEditChange = true;
                final StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(bitmap);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    // Delete takes the sticker out of both mViews and the canvas, keeping the two
                    // in step.
                    public void onDeleteClick() {
                        mViews.remove(stickerView);
                        mContentRootView.removeView(stickerView);
                    }

                    // Tapping another sticker moves edit mode to it, so only one sticker shows its
                    // edit frame.
                    public void onEdit(StickerView stickerView) {
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentRootView.addView(stickerView, layoutParams);
                mViews.add(stickerView);
                setCurrentEdit(stickerView);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Turns off the previous sticker's edit frame before switching, so only one sticker is in edit
     * mode at a time.
     */
    private void setCurrentEdit(StickerView stickerView) {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Hides the edit frame but keeps mCurrentView, so the opacity and hue bars still act on the
     * last sticker.
     */
    public void resetFocousofStiker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

    private void initBC() {
        try {
            // RECEIVER_NOT_EXPORTED means broadcasts from other apps cannot reach this receiver.
            ContextCompat.registerReceiver(this, bc, new IntentFilter("ACTION_DASH"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * unregisterReceiver throws when the receiver was never registered, for example when the ad
     * step never reached Init; the catch lets onDestroy go on.
     */
    private void destroyBC() {
        try {
            unregisterReceiver(bc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For the five plain tools, the bar is 0..200 starting at 100, the neutral offset of 0 in the
     * seekbar listener; for temperature, the color bar is moved to position 50 instead.
     */
    public void adjustSeekbarMaxAndProgress() {
        if (indicator_brightness.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_hue.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_temp.getVisibility() == View.VISIBLE) {
            seekbar_adjustTemp.setColorBarPosition(50);
        }
    }

    /**
     * Renders and saves the given layout off the main thread, then opens the share screen with the
     * saved path and closes this editor.
     */
    private class SaveFilesTask extends AsyncTask<RelativeLayout, Void, String> {
        final boolean isFinish;
        final boolean isShare;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(RelativeLayout... relativeLayouts) {
            // Stays null when no bitmap could be rendered or saving threw, and onPostExecute then
            // does nothing, so the user stays in the editor.
            String savedPath = null;
            try {
                Bitmap frameBitmap = Utils.getCacheBitMap(relativeLayouts[0]);
                if (frameBitmap != null) {
                    savedPath = Utils.savePicture(getActivity(), frameBitmap, file_name, image_quality, photo_type);
                }
                return savedPath;
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
                return savedPath;
            }
        }

        @Override
        protected void onPostExecute(String savedPath) {
            super.onPostExecute(savedPath);
            // Only a non-empty path opens SharePhoto; the toast appears only when starting that
            // screen throws.
            if (savedPath != null) {
                try {
                    if (savedPath.length() != 0) {
                        Intent intent = new Intent(getApplicationContext(), SharePhoto.class);
                        intent.putExtra("image_uri", savedPath);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    Debug.PrintException(e);
                }
            }
        }
    }

    public void showSaveSharePhotoDialog(final Activity activity, final String image_path) {
    }

    /**
     * Builds the ten brush thumbnail URIs in the background, then sets the adapter and its click
     * handler on the main thread in onPostExecute.
     */
    private void showBrushEffects() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Cleared first so a second run does not add the ten URIs twice.
                    brush_effects_res.clear();
                    brush_effects_res.add("file:///android_asset/brushthumb/b1.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b2.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b3.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b4.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b5.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b6.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b7.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b8.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b9.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b10.png");
                } catch (Exception e) {
                    try {
                        Debug.PrintException(e);
                    } catch (Exception e2) {
                        Debug.PrintException(e2);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                final NewBrushAdapter adapter = new NewBrushAdapter(
                        EditerActivity.this, brush_effects_res);
                brush_effects_layout.setAdapter(adapter);
                adapter.setClickListener(new NewBrushAdapter.EffectItemClickListener() {
                    @Override
                    public void onItemClick(View v, final int positionNewBrushAdapter) {
                        // The chosen brush is set after a 500 ms delay, and touches are turned
                        // back on at the same moment.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                overlayBrushView.setBrush(loadBrush.loadBrushInstance(positionNewBrushAdapter));
                                OverlayBrushView.ignoreTouches = false;

                            }
                        }, 500);
                    }
                });
            }
        }.execute();
    }

    /**
     * Chooses how the editor is shown. Offline, or with DEFAULT_ADS set to "5", the ad area is
     * hidden and content loads at once. Otherwise LoadBanner runs with the DEFAULT_Loader setting,
     * which defaults to "1".
     */
    private void LoadBannerAD() {
        HomeActivity.adcount += 1;
        if (Utils.isInternetConnected(getActivity())) {
            // The progress dialog opened here is closed by LoadContent.
            Utils.progressDialog(getActivity());
            final String DEFAULT_Loader = Utils.getPref(getActivity(), "DEFAULT_Loader", "1");
            String DEFAULT_ADS = Utils.getPref(getActivity(), "DEFAULT_ADS", "2");
            if (DEFAULT_ADS.equals("5")) {
                findViewById(R.id.ll_ad).setVisibility(View.GONE);
                LoadContent();
            } else {
                LoadBanner(DEFAULT_Loader);
            }
        } else {
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * The Loader value decides when the editor is built: "0" builds it at once without waiting for
     * the ad, and "1" builds it only after the ad loads or fails.
     */
    private void LoadBanner(final String Loader) {
        final LinearLayout banner_container = (LinearLayout) findViewById(R.id.banner_container);
        banner_container.setVisibility(View.VISIBLE);
        if (Loader.equals("0")) {
            LoadContent();
        }
        // Any earlier banner is destroyed before a new one is made, so one ad view is live at a
        // time.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        boolean is_tablet = getResources().getBoolean(R.bool.is_tablet);
        // The layout resource flag is_tablet picks the taller 90-height banner; other devices get
        // the 50-height one.
        bannerAdView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), is_tablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        banner_container.addView(bannerAdView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                if (Loader.equals("1")) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (Loader.equals("1")) {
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
        bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    @Override
    public void onDestroy() {
        try {
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
            destroyBC();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

}
