/*
 * A replacement for the colour picker library's wheel view: a wheel of colour dots (hue by angle,
 * saturation by ring, `density` rings); a touch picks the dot under the finger and tells the
 * OnColorSelectedListener.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * This stub offers only FLOWER and the Context constructor. The library also has CIRCLE and the
 * AttributeSet constructors used from XML.
 */
public class ColorPickerView extends View {
    /** FLOWER: dots grow from the pale centre outwards. */
    public enum WHEEL_TYPE { FLOWER }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedRing = 0;
    private int selectedDot = 0;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return colorAt(selectedRing, selectedDot);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    /** Ring 0 is the single white centre dot; ring i holds 6 * i dots. */
    private int dotCount(int ring) {
        return ring == 0 ? 1 : 6 * ring;
    }

    private int colorAt(int ring, int dot) {
        float hue = 360f * dot / dotCount(ring);
        return Color.HSVToColor(new float[]{hue, ring / (float) (density - 1), 1f});
    }

    private float step() {
        return Math.min(getWidth(), getHeight()) / 2f / (density - 0.5f);
    }

    private float dotX(int ring, int dot) {
        return getWidth() / 2f + ring * step() * (float) Math.cos(2 * Math.PI * dot / dotCount(ring));
    }

    private float dotY(int ring, int dot) {
        return getHeight() / 2f + ring * step() * (float) Math.sin(2 * Math.PI * dot / dotCount(ring));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = step();
        paint.setStyle(Paint.Style.FILL);
        for (int ring = 0; ring < density; ring++) {
            float radius = step * (0.2f + 0.25f * ring / (density - 1));
            for (int dot = 0; dot < dotCount(ring); dot++) {
                paint.setColor(colorAt(ring, dot));
                canvas.drawCircle(dotX(ring, dot), dotY(ring, dot), radius, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(step * 0.1f);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(dotX(selectedRing, selectedDot), dotY(selectedRing, selectedDot), step * 0.5f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        selectedRing = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / step()));
        double angle = (Math.atan2(dy, dx) + 2 * Math.PI) % (2 * Math.PI);
        selectedDot = (int) Math.round(angle / (2 * Math.PI) * dotCount(selectedRing)) % dotCount(selectedRing);
        invalidate();
        if (listener != null) {
            listener.onColorSelected(getSelectedColor());
        }
        return true;
    }
}
