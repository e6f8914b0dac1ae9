package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ZoomViews;

import android.view.MotionEvent;
import android.view.View;

// SCAFFOLD: to be written in full
public class MultiTouchListener implements View.OnTouchListener {
    public MultiTouchListener(MyTouchListener listener) { }
    @Override
    public boolean onTouch(View view, MotionEvent event) { throw new UnsupportedOperationException(); }
}
