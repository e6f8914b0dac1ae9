/*
 * Lets the user style a short piece of text and then render it to an image. Startup goes through
 * the banner-ad setup, which decides when LoadContent runs; LoadContent then calls Init to bind
 * the views and listeners. The text, font (asset fonts in a gallery), color (color-wheel dialog),
 * size (seek bar) and bold or italic style all act on the one textView, with fontTypeface and
 * currentStyle held in between. On "next", flagexttype picks one of two exits: without a
 * "text_lines" extra, a PNG path is returned to the caller; with it, a background task saves the
 * layout and opens SharePhoto.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Adpter.FontAdapter;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Adpter.FontModel;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Views are looked up only in Init, so no handler here can run until the ad logic has called
 * LoadContent.
 */
public class TextArt extends LocalActivity {

    /*--Text Art--*/
    LinearLayout ll_back,ll_next, ll_text_size;
    RelativeLayout textviewLayout;
    TextView textView;
    ImageView inputKet;
    ImageView btn_font,btn_textColor,btn_textStyle,btn_normal_bold_font;
    SeekBar seekBar;
    LinearLayout fontLayout;
    private Typeface fontTypeface;
    Gallery fontGallery;
    /**
     * Built from R.array.FontFamily in Init. After Init (when the array is not empty) and after
     * each gallery click, exactly one entry has isSelected set, and the whole list is passed again
     * to the adapter.
     */
    ArrayList<FontModel> font_data = new ArrayList<>();
    FontAdapter fontAdapter;
    String text_lines;
    /**
     * Set to 1 only when the launching intent carries "text_lines". It stays 0 with no extras or
     * without that key, and the ll_next handler branches on it.
     */
    int flagexttype = 0;
    private AlertDialog materialDialog;
    private String TAG = this.getClass().getSimpleName();
    private AdView bannerAdView;
    /**
     * Assigned only in the flagexttype 0 branch of the ll_next handler, just before saveTextBitmap
     * reads it.
     */
    File outputFile;

    /**
     * Starts at 25 but is not applied to the view at startup; it only takes the seek bar's
     * progress once the bar moves.
     */
    private int textSize = 25;




    private int image_quality = 100;
    private String photo_type = "png";
    /**
     * Computed once per activity instance in whole seconds. Every background save from the same
     * screen passes this same name to Utils.savePicture.
     */
    private String file_name = "Brite_Face_" + System.currentTimeMillis()/1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_art);
        mcontext = getActivity();
        // LoadBannerAD calls LoadContent either at once or from an ad callback, so the views are
        // not bound here.
        LoadBannerAD();
    }
    /*------------LoadContent-----------*/

    private void LoadContent() {
        // Closes the progress dialog that LoadBannerAD opens when online, and hides the ad
        // placeholder text.
        Utils.progressDialogDismiss();
        findViewById(R.id.txt_ad).setVisibility(View.GONE);
        Init();
    }

    private void Init() {
        ((TextView)findViewById(R.id.header_name)).setText("Text Art");
        ll_next = (LinearLayout) findViewById(R.id.ll_next);
        textviewLayout = (RelativeLayout) findViewById(R.id.textviewLayout);
        textView = (TextView) findViewById(R.id.textView);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditTextFonts();
            }
        });
        inputKet = (ImageView) findViewById(R.id.inputKet);
        btn_font = (ImageView) findViewById(R.id.btn_font);
        btn_textColor = (ImageView) findViewById(R.id.btn_textColor);
        btn_textStyle = (ImageView) findViewById(R.id.btn_textStyle);
        fontLayout = (LinearLayout) findViewById(R.id.fontLayout);
        ll_text_size = (LinearLayout) findViewById(R.id.ll_text_size);
        btn_normal_bold_font = (ImageView) findViewById(R.id.btn_normal_bold_font);
        ll_next.setOnClickListener(mOnClickListener);
        inputKet.setOnClickListener(mOnClickListener);
        btn_font.setOnClickListener(mOnClickListener);
        btn_textColor.setOnClickListener(mOnClickListener);
        btn_textStyle.setOnClickListener(mOnClickListener);
        btn_normal_bold_font.setOnClickListener(mOnClickListener);

        // Cleared first so that running Init again does not duplicate the font entries.
        font_data.clear();
        String[] _font_data = getResources().getStringArray(R.array.FontFamily);
        for (int i=0;i<_font_data.length;i++){
            font_data.add(new FontModel(_font_data[i], false));
        }

        fontAdapter = new FontAdapter(getActivity());
        fontGallery = (Gallery) findViewById(R.id.fontGallery);
        fontGallery.setAdapter(fontAdapter);

        // Marks the first font as selected so the gallery shows a highlighted default.
        if (font_data.size()>0){
            font_data.get(0).isSelected = true;
        }
        fontAdapter.addAll(font_data);

        fontGallery.setOnItemClickListener(mOnFontItemClickListener);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

        Bundle b = getIntent().getExtras();

        if (b != null){
            if (b.containsKey("text_lines")){
                text_lines = b.getString("text_lines");
                Log.e(TAG,"file_path:" + text_lines);
                try{
                    // With the extra, the first font is applied. Any failure to load it is
                    // printed, and the view keeps its current typeface.
                    fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), fontAdapter.getItem(0).font);
                    textView.setTypeface(fontTypeface);
                }catch (Exception e){
                    e.printStackTrace();
                }
                textView.setText(text_lines);

                flagexttype = 1;
            }
        }else {
            text_lines = "Enter Your Text";
            try{
                // Without extras, the font at position 10 is used instead, so this needs at least
                // eleven entries. Otherwise the exception is caught and printed, and the typeface
                // stays unchanged.
                fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), fontAdapter.getItem(10).font);
                textView.setTypeface(fontTypeface);
            }catch (Exception e){
                e.printStackTrace();
            }
            flagexttype = 0;
        }
        // The primary color is applied on both paths and stays until a color is picked in the
        // wheel dialog.
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Maps seek bar progress straight to text size in scaled pixels, because
     * TextView.setTextSize(float) uses SP units. For example, progress 40 gives 40sp.
     */
    SeekBar.OnSeekBarChangeListener monSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The id check limits the listener to R.id.seekBar even though it could be attached to
            // other bars.
            switch (seekBar.getId()) {
                case R.id.seekBar:
                    textSize = progress;
                    textView.setTextSize(textSize);
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {  }
    };



    /**
     * Clears every selection flag, flags the clicked position, and reloads the adapter so the
     * highlight moves. It then loads that font from assets and applies it. A bold or italic style
     * chosen earlier is not reapplied here, although currentStyle keeps its value.
     */
    AdapterView.OnItemClickListener mOnFontItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (int i=0;i<font_data.size();i++){
                font_data.get(i).isSelected = false;
            }
            font_data.get(position).isSelected = true;
            fontAdapter.addAll(font_data);
            fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), fontAdapter.getItem(position).font);
            textView.setTypeface(fontTypeface);
            // Bumps the shared static counter on HomeActivity; every button handler and ad load
            // here does the same.
            HomeActivity.adcount++;
        }
    };
    /**
     * Builds a flower-type wheel with density 12. The live-selection listener is empty, so the
     * text color changes only when "ok" is pressed, and "cancel" leaves it as it was.
     */
    private void ColorPICKER() {
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        setFontColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Holds a Typeface style constant and also serves as the checked position in the style dialog.
     * This works because NORMAL=0, BOLD=1, ITALIC=2 and BOLD_ITALIC=3 match positions 0 to 3. For
     * example, after choosing "italic" (position 2), the dialog reopens with position 2 checked.
     */
    private int currentStyle = Typeface.NORMAL;

    private void setFontColor(int selectedColor) {
        textView.setTextColor(selectedColor);
        textView.invalidate();
    }


    /**
     * One listener serves six views and picks its action by comparing the clicked view with each
     * field.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            HomeActivity.adcount++;
            if (view == ll_next){
                // Without "text_lines" the screen returns a PNG path to its caller under
                // "text_path", with RESULT_OK. With it, the layout is saved in the background and
                // passed on to SharePhoto.
                if (flagexttype==0){
                    // A fixed name in the app's internal files directory, so each save on this
                    // path overwrites the previous file.
                    outputFile = new File(getFilesDir(), "Nature_1" + ".png");
                    Intent i = new Intent();
                    // The bitmap is captured and written on the UI thread before the result is set
                    // and the screen closes.
                    i.putExtra("text_path", saveTextBitmap());
                    setResult(RESULT_OK, i);
                    finish();
                }else {

                // The layout becomes params[0] in doInBackground. isShare=true and isFinish=false
                // route the result to SharePhoto.
                new SaveFilesTask(true,false).execute(textviewLayout);

                }
            }else if (view == inputKet){
                openEditTextFonts();
            }else if (view == btn_font){
                // Hides both tool panels first so that only one panel is open at a time.
                resetLayouts();
                fontLayout.setVisibility(View.VISIBLE);
            }else if (view == btn_textColor){
                resetLayouts();
                ColorPICKER();
            }else if (view == btn_textStyle){
                resetLayouts();
                ll_text_size.setVisibility(View.VISIBLE);
            }else if (view == btn_normal_bold_font){
                showFontStyleDialog();
            }
        }
    };


    /**
     * Dismisses the dialog if it is showing, then cancels it and drops the reference. Both dialog
     * builders call this first, so materialDialog holds at most one dialog. Exceptions are logged
     * and ignored.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Opens a non-cancelable dialog prefilled with the current text. OK copies the edited text
     * into textView, and Cancel only closes the dialog. The dialog stays referenced in
     * materialDialog until the next dismissAlertDialog call.
     */
    private void openEditTextFonts() {
        try {
            dismissAlertDialog();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            alertDialog.setTitle(R.string.enter_text);
            alertDialog.setCancelable(false);

            final EditText editText = new EditText(getActivity());
            editText.setHint(R.string.enter_your_text);
            editText.setHintTextColor(Color.BLACK);
            editText.setTextColor(Color.BLACK);
            editText.setText(textView.getText().toString());
            // A plain text class without a multi-line flag, so the editor accepts a single line.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);

            alertDialog.setView(editText);

            alertDialog.setPositiveButton(R.string.btn_ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                String  text = editText.getText().toString();

                                try {
                                    textView.setText(text);
                                } catch (Exception e) {
                                    Debug.PrintException(e);
                                }

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
            alertDialog.setNegativeButton(R.string.btn_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            if (dialog != null) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    Debug.PrintException(e);
                                }
                            }
                        }
                    });
            materialDialog = alertDialog.create();
            materialDialog.show();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }


    /**
     * Shows the four styles with currentStyle checked. A tap applies the style at once, records it
     * in currentStyle, and closes the dialog through dismissAlertDialog.
     */
    private void showFontStyleDialog() {
        try {
            dismissAlertDialog();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            alertDialog.setTitle(R.string.titlefontstyle);

            alertDialog.setSingleChoiceItems(R.array.FontStyle,
                    currentStyle,
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            // Bold and italic choices build on the view's current typeface. For
                            // example, choosing "bold" (which=1) stores Typeface.BOLD, which is 1.
                            if (which == 3) {   // bold italic
                                currentStyle = Typeface.BOLD_ITALIC;
                                textView.setTypeface(
                                        textView.getTypeface(),
                                        Typeface.BOLD_ITALIC);
                                textView.invalidate();
                            } else if (which == 2) {  // italic
                                currentStyle = Typeface.ITALIC;
                                textView.setTypeface(
                                        textView.getTypeface(),
                                        Typeface.ITALIC);
                                textView.invalidate();
                            } else if (which == 1) {   // bold
                                currentStyle = Typeface.BOLD;
                                textView.setTypeface(
                                        textView.getTypeface(),
                                        Typeface.BOLD);
                                textView.invalidate();
                            } else {    // normal  ( which == 0 )
                                // Normal is rebuilt from fontTypeface rather than from the current
                                // typeface. setTypeface with style NORMAL sets the given typeface
                                // directly and clears fake bold and skew, so starting from a
                                // bold-derived typeface would leave the text bold. If fontTypeface
                                // is null, Typeface.create falls back to the default family.
                                currentStyle = Typeface.NORMAL;
                                textView.setTypeface(
                                        Typeface.create(fontTypeface, Typeface.NORMAL),
                                        Typeface.NORMAL);
                                textView.invalidate();
                            }
                            dismissAlertDialog();
                        }
                    });
            materialDialog = alertDialog.create();
            materialDialog.show();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Enables the drawing cache, lays the layout out at its measured size, and writes the cached
     * bitmap as PNG to outputFile. Then it passes the file to Utils.refreshdeleteGallery and
     * returns the absolute path. outputFile must be assigned before this is called.
     */
    private String saveTextBitmap(){

        textviewLayout.setDrawingCacheEnabled(true);
        // Laying out at (0,0) with the measured width and height makes the cache cover the whole
        // layout from its top-left corner.
        textviewLayout.layout(0, 0, textviewLayout.getMeasuredWidth(), textviewLayout.getMeasuredHeight());
        Bitmap bmp = textviewLayout.getDrawingCache(true);


        // If the file cannot be written, the error is only logged and the path is still returned.
        try {
            FileOutputStream out = new FileOutputStream(outputFile);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Debug.PrintException(e);
        }

        Utils.refreshdeleteGallery(getActivity(), outputFile);

        Debug.e(TAG,"text_path:" + outputFile.getAbsolutePath());

        return outputFile.getAbsolutePath();
    }

    /**
     * Captures the layout the same way as saveTextBitmap but returns the bitmap without writing it
     * anywhere.
     */
    private Bitmap getTextDrawingBitmap(){

        textviewLayout.setDrawingCacheEnabled(true);
        textviewLayout.layout(0, 0, textviewLayout.getMeasuredWidth(), textviewLayout.getMeasuredHeight());
        return textviewLayout.getDrawingCache(true);

    }

    /**
     * Saves the rendered layout off the UI thread through Utils.getCacheBitMap and
     * Utils.savePicture, then acts on the result on the UI thread. A null or empty path leaves the
     * screen open with no message.
     */
    private class SaveFilesTask extends AsyncTask<RelativeLayout, Void, String> {

        final boolean isShare;
        final boolean isFinish;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(RelativeLayout... params) {
            String imagepath = null;
            try {
                // params[0] is the RelativeLayout passed to execute.
                Bitmap viewBitmap = Utils.getCacheBitMap(params[0]);
                if (viewBitmap != null) {
                    // Uses the per-instance file_name with quality 100 and type "png"; a null
                    // bitmap skips the save, so imagepath stays null.
                    imagepath = Utils.savePicture(getActivity(), viewBitmap, file_name, image_quality, photo_type);
                }
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(),"SaveFilesTask",e);
            }
            return imagepath;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            try {
                if (path != null && path.length() != 0) {
                    // isFinish is checked before isShare, so a task created with both flags only
                    // finishes the screen and never opens SharePhoto.
                    if (isFinish){
                        getActivity().finish();
                    }else {
                        if (isShare) {
                            Intent intent = new Intent(getApplicationContext(), SharePhoto.class);
                            // SharePhoto receives the saved path under "image_uri", and this
                            // screen then finishes.
                            intent.putExtra("image_uri", path);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }catch (Exception ex){
                // Shows only when an exception is thrown while handling a non-empty path, not when
                // the save returned no path.
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                Debug.PrintException(ex);
            }
        }
    }

    /**
     * Hides the font gallery panel and the text size panel. The color dialog and style dialog are
     * not affected.
     */
    private void resetLayouts() {
        fontLayout.setVisibility(View.GONE);
        ll_text_size.setVisibility(View.GONE);
    }


    /*********** Ad Code **********/

    private void LoadBannerAD() {
        // Without internet, the ad area is hidden and content loads at once. When online, a
        // progress dialog opens, and the "DEFAULT_ADS" preference (default "2") decides what
        // happens next. A value of "5" hides the ads and loads content; any other value loads a
        // banner using "DEFAULT_Loader" (default "1").
        HomeActivity.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            Utils.progressDialog(getActivity());
            String DEFAULT_Loader = Utils.getPref(getActivity(), "DEFAULT_Loader", "1");
            String DEFAULT_Avail = Utils.getPref(getActivity(), "DEFAULT_ADS", "2");
            if (DEFAULT_Avail.equals("5")) {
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
     * A loader of "0" loads content immediately while the banner loads beside it. A loader of "1"
     * defers content until the banner either loads or fails. Any earlier banner is destroyed
     * before a new one is created.
     */
    private void LoadBanner(final String loader) {
        ViewGroup banner_container = findViewById(R.id.banner_container);
        banner_container.setVisibility(View.VISIBLE);
        if (loader.equals("0")) {
            LoadContent();
        }

        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }

        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        // Tablets, flagged by R.bool.is_tablet, get the 90-pixel-high banner and others get the
        // 50-pixel one, using the placement id from R.string.fb_banner.
        bannerAdView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        banner_container.addView(bannerAdView);
        AdListener bannerAdListener = new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (loader.equals("1")) {
                    LoadContent();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The error is logged, and content still loads for loader "1", so a failed ad does
                // not block the screen.
                Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                if (loader.equals("1")) {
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
        // The listener is attached through the load config, so the callbacks above fire for this
        // load.
        bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(bannerAdListener).build());
    }

    /*------------------Exit---------------*/


    @Override
    public void onDestroy() {
        // Destroys the banner so that its resources are released with the activity. Any exception
        // is logged, and super.onDestroy still runs afterwards.
        try {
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
