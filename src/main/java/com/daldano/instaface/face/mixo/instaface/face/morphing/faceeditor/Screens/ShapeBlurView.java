package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

// SCAFFOLD: to be written in full
public class ShapeBlurView extends ImageView {
    public int lastCatIndex, lastPosIndex;
    public boolean hover, bool;
    public Paint paint;
    public BitmapShader shader1, shader2;
    public Bitmap mask, spot, maskContainer;
    public int svgId;
    public int wMask;
    public float mRotationDegree;
    public Canvas canvasMask;
    public ShapeBlurView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void resetLast() { throw new UnsupportedOperationException(); }
}
