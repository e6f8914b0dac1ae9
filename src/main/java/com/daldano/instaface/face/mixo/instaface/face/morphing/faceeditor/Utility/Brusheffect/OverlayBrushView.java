package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Brusheffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The magic brush layer over the photo. Each finger drag is one stroke of brush cells, each cell
 * with its own colour, angle and flip from GetRandomEffect.
 */
public class OverlayBrushView extends View {
    /**
     * True: the overlay ignores touches, so they reach the photo and stickers below it.
     */
    public static boolean ignoreTouches = true;
    /**
     * Kept in painting order. UndoBrush removes the last stroke.
     */
    private ArrayList<Stroke> strokes = new ArrayList<>();
    private BrushEffectLoad brushEffectLoad;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    // Drawn side of one cell, and the distance between cells along the finger.
    private float cellSize, spacing;

    /**
     * A stroke keeps the brush it was painted with, so a later pick doesn't change it.
     */
    private static class Stroke {
        BrushEffectLoad brush;
        ArrayList<GetRandomEffect> effects = new ArrayList<>();

        Stroke(BrushEffectLoad brush) {
            this.brush = brush;
        }
    }

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // On a 1080-pixel-wide screen a cell is 135 pixels and cells sit 67.5 apart, so neighbours
        // overlap by half.
        cellSize = GetDeviceWidth.GetDeviceWidth(context) / 8f;
        spacing = cellSize / 2;
    }

    public void setBrush(BrushEffectLoad brushEffectLoad) {
        this.brushEffectLoad = brushEffectLoad;
    }

    public void UndoBrush() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void ClearAllBrushes() {
        strokes.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No brush picked yet in this editor (the flag is static and may outlive the last one).
        if (ignoreTouches || brushEffectLoad == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Stroke stroke = new Stroke(brushEffectLoad);
                stroke.effects.add(new GetRandomEffect(x, y, brushEffectLoad));
                strokes.add(stroke);
                break;
            case MotionEvent.ACTION_MOVE:
                // Fills the way from the last cell to the finger with cells one spacing apart.
                ArrayList<GetRandomEffect> effects = strokes.get(strokes.size() - 1).effects;
                GetRandomEffect last = effects.get(effects.size() - 1);
                float distance = (float) Math.hypot(x - last.x, y - last.y);
                // A move shorter than spacing adds nothing and the last cell stays put, so short
                // moves add up. From 150 away, cells go at 67.5 and 135, and the next move
                // measures from 135.
                for (float d = spacing; d <= distance; d += spacing) {
                    effects.add(new GetRandomEffect(last.x + (x - last.x) * d / distance,
                            last.y + (y - last.y) * d / distance, brushEffectLoad));
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centred on the origin, so the rotation and flip turn each cell about its own middle.
        RectF dst = new RectF(-cellSize / 2, -cellSize / 2, cellSize / 2, cellSize / 2);
        for (Stroke stroke : strokes) {
            for (GetRandomEffect effect : stroke.effects) {
                // The cells are white, so SRC_IN paints them in the effect's colour.
                paint.setColorFilter(new PorterDuffColorFilter(effect.color, PorterDuff.Mode.SRC_IN));
                canvas.save();
                canvas.translate(effect.x, effect.y);
                canvas.rotate(effect.angle);
                if (effect.flip == 1) {
                    canvas.scale(-1, 1);
                }
                // Uses the stroke's own brush, so picking another brush leaves earlier strokes as
                // they were.
                canvas.drawBitmap(stroke.brush.sheet, stroke.brush.GetCell(effect.position), dst, paint);
                canvas.restore();
            }
        }
    }
}
