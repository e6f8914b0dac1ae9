package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.colorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour bar of the temperature adjustment: cool blue on the left, white (neutral) in the middle,
 * warm orange on the right, with a round thumb at the picked position (0..100).
 */
public class ColorSeekBar extends View {
    private static final int[] COLORS = {0xFF80B0FF, Color.WHITE, 0xFFFFB060};
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private int colorBarPosition = 50;
    private OnColorChangeListener onColorChangeListener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
    }

    /** Moves the thumb to position (0..100) and reports the colour there. */
    public void setColorBarPosition(int position) {
        colorBarPosition = position;
        invalidate();
        if (onColorChangeListener != null) {
            // This bar has no alpha bar, so its position is always 0.
            onColorChangeListener.onColorChangeListener(colorBarPosition, 0, pickColor(colorBarPosition));
        }
    }

    /** The colour at position 0..100, blended between the two nearest gradient stops. */
    private int pickColor(int position) {
        float at = position / 100f * (COLORS.length - 1);
        int i = Math.min((int) at, COLORS.length - 2);
        float t = at - i;
        int from = COLORS[i];
        int to = COLORS[i + 1];
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = h / 2f;
        barRect.set(radius, h / 3f, w - radius, h * 2 / 3f);
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = barRect.height() / 2;
        canvas.drawRoundRect(barRect, radius, radius, barPaint);
        float x = barRect.left + barRect.width() * colorBarPosition / 100f;
        float thumbRadius = getHeight() / 2f - thumbPaint.getStrokeWidth();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(pickColor(colorBarPosition));
        canvas.drawCircle(x, getHeight() / 2f, thumbRadius, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(x, getHeight() / 2f, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float fraction = (event.getX() - barRect.left) / barRect.width();
                setColorBarPosition(Math.round(Math.max(0, Math.min(1, fraction)) * 100));
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }
}
