/*
 * A static factory ties each instance to a context. The instance opens a brush sheet from assets
 * by list position, decodes it and wraps it in a BrushEffectLoad.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Brusheffect;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;

import java.io.InputStream;

/**
 * Loads the brush sheets from assets/brushes: the brush at list position n is brushes/b(n+1).png,
 * matching the thumbnail brushthumb/b(n+1).png.
 */
public class LoadBrush {
    private static final String TAG = "LoadBrush";
    private Context context;

    private LoadBrush(Context context) {
        this.context = context;
    }

    public static LoadBrush loadBrushInstance(Context context) {
        return new LoadBrush(context);
    }

    /**
     * Position 0 opens brushes/b1.png. Any failure, such as a missing asset, returns null, which
     * OverlayBrushView treats as no brush picked.
     */
    public BrushEffectLoad loadBrushInstance(int position) {
        String path = "brushes/b" + (position + 1) + ".png";
        Debug.e(TAG, ":::" + path);
        try {
            InputStream in = context.getAssets().open(path);
            BrushEffectLoad brushEffectLoad = new BrushEffectLoad(BitmapFactory.decodeStream(in));
            in.close();
            return brushEffectLoad;
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return null;
    }
}
