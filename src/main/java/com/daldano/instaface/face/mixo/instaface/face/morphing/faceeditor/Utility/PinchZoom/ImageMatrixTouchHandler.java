package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.PinchZoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

// SCAFFOLD: to be written in full
public class ImageMatrixTouchHandler implements View.OnTouchListener {
    public ImageMatrixTouchHandler(Context context) { }
    @Override
    public boolean onTouch(View view, MotionEvent event) { throw new UnsupportedOperationException(); }
}
