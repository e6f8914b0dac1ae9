/*
 * Reads the image path from the intent, then on a background thread decodes the photo and makes a
 * blurred copy of the same size. Both bitmaps go to ShapeBlurView as shaders. The category and
 * shape choices live in static fields that the two adapters read and change, so only one editor's
 * state exists at a time. Next takes the view's bitmap through Utils.getCacheBitMap, saves it, and
 * opens SharePhoto with the saved path.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Adpter.CustomCategoryAdapter;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Adpter.CustomShapeAdapter;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;

/**
 * Shows the photo blurred with a chosen shape that lets the clear photo through. The adapters
 * read and change the static state below.
 */
public class ShapeBlur extends LocalActivity implements View.OnClickListener {
    // The category rows are reversed (row p is category 1 - p), so row 0 shows category 1's icon.
    public static int[] categoryID = {R.drawable.shape_cat_fancy, R.drawable.shape_cat_basic};
    /**
     * Same order as categoryID: fancy, then basic.
     */
    public static int[] selectedCategoryID = {R.drawable.shape_cat_fancy_selected,
            R.drawable.shape_cat_basic_selected};
    /**
     * Reset to 0 on every Init and copied into the view's lastCatIndex there.
     */
    public static int categoryIndex;
    /**
     * shapeID, shapeButtonID and shapeViewID share one layout: two categories of three shapes,
     * with matching drawable names at each [category][shape].
     */
    public static int[][] shapeID = {
            {R.drawable.shape_mask_circle, R.drawable.shape_mask_square, R.drawable.shape_mask_triangle},
            {R.drawable.shape_mask_star, R.drawable.shape_mask_diamond, R.drawable.shape_mask_hexagon}};
    public static int[][] shapeButtonID = {
            {R.drawable.shape_btn_circle, R.drawable.shape_btn_square, R.drawable.shape_btn_triangle},
            {R.drawable.shape_btn_star, R.drawable.shape_btn_diamond, R.drawable.shape_btn_hexagon}};
    public static int[][] shapeViewID = {
            {R.drawable.shape_line_circle, R.drawable.shape_line_square, R.drawable.shape_line_triangle},
            {R.drawable.shape_line_star, R.drawable.shape_line_diamond, R.drawable.shape_line_hexagon}};
    /**
     * Both bitmaps are set by LoadPhotoTask and stay null until it has run.
     */
    public static Bitmap bitmapClear;
    public static Bitmap bitmapBlur;
    /**
     * Static so the adapters can reach the view. Each Init sets it again.
     */
    public static ShapeBlurView imageView;
    public static CustomShapeAdapter shapeAdapter;
    public static RecyclerView shapeRecyclerView;

    LinearLayout ll_back, ll_next;
    private String image_path;
    /**
     * Settings for Utils.savePicture. file_name is fixed when the screen is created, using the
     * epoch second, so every save from one screen uses the same name.
     */
    private int image_quality = 100;
    private String photo_type = "png";
    private String file_name = "Brite_Face_" + (System.currentTimeMillis() / 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shape_blur);
        mcontext = getActivity();
        Init();
    }

    /**
     * Expects the image path in the "image_uri" extra, as SharePhoto sends it.
     */
    private void Init() {
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("image_uri")) {
            image_path = getIntent().getExtras().getString("image_uri");
        } else {
            this.finish();
        }

        ((TextView) findViewById(R.id.header_name)).setText("Shape Blur");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_next = (LinearLayout) findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);

        imageView = (ShapeBlurView) findViewById(R.id.img_shape_blur);
        // Each new photo starts in the first category, and the view is given the same index.
        categoryIndex = 0;
        imageView.lastCatIndex = categoryIndex;

        shapeRecyclerView = (RecyclerView) findViewById(R.id.rv_shape);
        shapeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        shapeAdapter = new CustomShapeAdapter(getActivity(), shapeRecyclerView);
        shapeRecyclerView.setAdapter(shapeAdapter);

        RecyclerView categoryRecyclerView = (RecyclerView) findViewById(R.id.rv_category);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        categoryRecyclerView.setAdapter(new CustomCategoryAdapter(getActivity(), categoryRecyclerView));

        // The photo is decoded off the UI thread. Until that finishes, the view has no shaders and
        // draws no cut-out.
        new LoadPhotoTask().execute(image_path);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_next:
                // The view itself is passed, so the saved picture is what the view shows: the blur
                // plus the cut-out.
                new SaveFilesTask().execute(imageView);
                break;
            default:
                break;
        }
    }

    /**
     * A box blur in two passes. Each pass averages 2r+1 pixels along a row and writes the row as a
     * column, so the second pass blurs the columns and turns the image back.
     */
    private static void boxBlurPass(int[] in, int[] out, int w, int h, int r) {
        // Edges average fewer pixels instead of padding. With w=10 and r=4, x=0 averages k=0..4
        // (n=5), while x=5 averages k=1..9 (n=9). Each channel sum is at most 9×255=2295, far
        // below int overflow.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                for (int k = Math.max(0, x - r); k <= Math.min(w - 1, x + r); k++) {
                    int c = in[y * w + k];
                    // The unsigned shift keeps alpha in 0..255. A signed shift would make opaque
                    // pixels negative.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    green += (c >> 8) & 0xff;
                    blue += c & 0xff;
                    n++;
                }
                // Writing to x*h+y turns the w-by-h input into an h-by-w output. That is why the
                // second pass in blur is called with w and h swapped.
                out[x * h + y] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | blue / n;
            }
        }
    }

    /**
     * Blurs a quarter-size copy and scales it back, so the result has the photo's size.
     */
    private static Bitmap blur(Bitmap photo) {
        // At quarter size, a radius of 4 spans about 16 photo pixels, with roughly a sixteenth of
        // the work. max(1, …) keeps a photo narrower than 4 px from giving a zero-size bitmap.
        int w = Math.max(1, photo.getWidth() / 4);
        int h = Math.max(1, photo.getHeight() / 4);
        int[] pixels = new int[w * h];
        int[] turned = new int[w * h];
        // The copy is scaled with filtering, then its pixels are read row by row, with stride w.
        Bitmap.createScaledBitmap(photo, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlurPass(pixels, turned, w, h, 4);
        boxBlurPass(turned, pixels, h, w, 4);
        // Scaling back to the photo's exact size lets the blurred bitmap share the clear one's
        // coordinates, which both shaders and the image matrix rely on.
        return Bitmap.createScaledBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888),
                photo.getWidth(), photo.getHeight(), true);
    }

    private class LoadPhotoTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... paths) {
            // Both bitmaps are written to the statics before onPostExecute reads them on the UI
            // thread.
            bitmapClear = BitmapFactory.decodeFile(paths[0]);
            bitmapBlur = blur(bitmapClear);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // CLAMP repeats edge pixels past the bitmap. The view still clips its cut-out to
                // the photo's rectangle.
                imageView.clearShader = new BitmapShader(bitmapClear, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                imageView.blurShader = new BitmapShader(bitmapBlur, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                // The blurred photo has the same size as clearShader's bitmap, so one image matrix
                // lines up both.
                imageView.setImageBitmap(bitmapBlur);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    private class SaveFilesTask extends AsyncTask<ImageView, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shape's outline is a guide for editing and stays out of the saved picture.
            imageView.hover = false;
        }

        @Override
        protected String doInBackground(ImageView... imageViews) {
            String savedPath = null;
            try {
                // Reads the view as it stands. A null bitmap skips saving and returns null.
                Bitmap bitmap = Utils.getCacheBitMap(imageViews[0]);
                if (bitmap != null) {
                    savedPath = Utils.savePicture(getActivity(), bitmap, file_name, image_quality, photo_type);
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
            // Only a saved path moves on to SharePhoto. Otherwise the editor stays open.
            if (savedPath != null) {
                try {
                    Intent intent = new Intent(getApplicationContext(), SharePhoto.class);
                    intent.putExtra("image_uri", savedPath);
                    startActivity(intent);
                    // finish after startActivity takes this editor off the back stack, so Back
                    // from SharePhoto doesn't return to it.
                    finish();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    Debug.PrintException(e);
                }
            }
        }
    }
}
