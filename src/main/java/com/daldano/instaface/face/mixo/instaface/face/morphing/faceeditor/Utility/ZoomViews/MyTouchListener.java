package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ZoomViews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hears every touch event that MultiTouchListener handles.
 */
public interface MyTouchListener {
    void callback(View view, MotionEvent motionEvent);
}
