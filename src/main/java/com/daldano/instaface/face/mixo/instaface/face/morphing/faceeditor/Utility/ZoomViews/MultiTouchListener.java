package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ZoomViews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales and rotates it with two, through the view's
 * translation, scale and rotation. Every event is also handed to the MyTouchListener.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private final MyTouchListener listener;
    private int lastCount;
    private float lastX, lastY, lastSpan, lastAngle;

    public MultiTouchListener(MyTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        listener.callback(view, event);
        // The fingers are read in the parent's frame, where moving the view does not move them.
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(view.getMatrix());
        int count = parentEvent.getPointerCount();
        float x = parentEvent.getX(0);
        float y = parentEvent.getY(0);
        float span = 0;
        float angle = 0;
        if (count > 1) {
            float dx = parentEvent.getX(1) - x;
            float dy = parentEvent.getY(1) - y;
            x += dx / 2;
            y += dy / 2;
            span = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        parentEvent.recycle();
        // Only a move with as many fingers as the last event changes the view; a finger put down
        // or lifted just starts again from where the fingers are.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastCount) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            if (count > 1 && lastSpan > 0) {
                view.setScaleX(view.getScaleX() * span / lastSpan);
                view.setScaleY(view.getScaleY() * span / lastSpan);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        lastCount = count;
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
