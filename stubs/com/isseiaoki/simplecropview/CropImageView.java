// A stand-in for the SimpleCropView library's CropImageView, written from what Crop calls: an
// ImageView with a crop frame that the user drags over the image and resizes by its corner handles,
// free or in the mode's fixed ratio.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    /** How far from a corner handle, in dp, a touch still takes that handle. */
    private static final float HANDLE_REACH = 24;
    /** The smallest side of the frame, in the bitmap's pixels. */
    private static final float MIN_FRAME = 40;
    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FREE;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private int frameColor, handleColor, guideColor;
    /** The frame in the bitmap's pixels. */
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;
    private boolean touching;
    /** The corner that the drag moves (bit 1: right, bit 2: bottom), or -1 when it moves the frame. */
    private int corner = -1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setHandleColor(int color) {
        handleColor = color;
        invalidate();
    }

    public void setGuideColor(int color) {
        guideColor = color;
        invalidate();
    }

    /** The pixels of the image inside the frame. */
    public Bitmap getCroppedBitmap() {
        return Bitmap.createBitmap(bitmap, Math.round(frame.left), Math.round(frame.top),
                Math.round(frame.width()), Math.round(frame.height()));
    }

    /** The largest rectangle of the mode's ratio, centred in the image. */
    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (cropMode != CropMode.FREE) {
            if ((long) w * cropMode.h > (long) h * cropMode.w) {
                w = h * cropMode.w / cropMode.h;
            } else {
                h = w * cropMode.h / cropMode.w;
            }
        }
        float left = (bitmap.getWidth() - w) / 2;
        float top = (bitmap.getHeight() - h) / 2;
        frame.set(left, top, left + w, top + h);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                corner = cornerAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                float[] m = new float[9];
                getImageMatrix().getValues(m);
                float dx = (event.getX() - lastX) / m[Matrix.MSCALE_X];
                float dy = (event.getY() - lastY) / m[Matrix.MSCALE_Y];
                if (corner >= 0) {
                    resize(dx, dy);
                    break;
                }
                dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
                dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
                frame.offset(dx, dy);
                break;
            default:
                touching = false;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }

    /**
     * The corner handle nearest to the touch, if it lies within reach, else -1; on a small frame
     * the reach shrinks, so that its middle still moves it.
     */
    private int cornerAt(float x, float y) {
        RectF f = new RectF();
        getImageMatrix().mapRect(f, frame);
        f.offset(getPaddingLeft(), getPaddingTop());
        int nearest = -1;
        float best = Math.min(HANDLE_REACH * getResources().getDisplayMetrics().density,
                Math.min(f.width(), f.height()) / 3);
        for (int i = 0; i < 4; i++) {
            float d = (float) Math.hypot(x - ((i & 1) == 0 ? f.left : f.right), y - ((i & 2) == 0 ? f.top : f.bottom));
            if (d <= best) {
                best = d;
                nearest = i;
            }
        }
        return nearest;
    }

    /**
     * Moves the dragged corner by (dx, dy) bitmap pixels while the opposite corner stays put,
     * keeping the image's bounds, the smallest size and the mode's ratio (the larger move of the
     * two leads).
     */
    private void resize(float dx, float dy) {
        boolean right = (corner & 1) != 0;
        boolean bottom = (corner & 2) != 0;
        float anchorX = right ? frame.left : frame.right;
        float anchorY = bottom ? frame.top : frame.bottom;
        float maxW = right ? bitmap.getWidth() - anchorX : anchorX;
        float maxH = bottom ? bitmap.getHeight() - anchorY : anchorY;
        float w = frame.width() + (right ? dx : -dx);
        float h = frame.height() + (bottom ? dy : -dy);
        if (cropMode == CropMode.FREE) {
            w = Math.min(Math.max(w, MIN_FRAME), maxW);
            h = Math.min(Math.max(h, MIN_FRAME), maxH);
        } else {
            float ratio = (float) cropMode.w / cropMode.h;
            if (Math.abs(dx) < Math.abs(dy) * ratio) {
                w = h * ratio;
            }
            w = Math.max(w, MIN_FRAME * Math.max(1, ratio));
            w = Math.min(w, Math.min(maxW, maxH * ratio));
            h = w / ratio;
        }
        frame.set(right ? anchorX : anchorX - w, bottom ? anchorY : anchorY - h,
                right ? anchorX + w : anchorX, bottom ? anchorY + h : anchorY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF f = new RectF();
        getImageMatrix().mapRect(image);
        getImageMatrix().mapRect(f, frame);
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawRect(image.left, image.top, image.right, f.top, paint);
        canvas.drawRect(image.left, f.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, image.right, f.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        if (guideShowMode == ShowMode.SHOW_ALWAYS || touching) {
            paint.setColor(guideColor);
            for (int i = 1; i < 3; i++) {
                float x = f.left + f.width() * i / 3;
                float y = f.top + f.height() * i / 3;
                canvas.drawLine(x, f.top, x, f.bottom, paint);
                canvas.drawLine(f.left, y, f.right, y, paint);
            }
        }
        paint.setColor(frameColor);
        canvas.drawRect(f, paint);
        if (handleShowMode == ShowMode.SHOW_ALWAYS || touching) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(handleColor);
            canvas.drawCircle(f.left, f.top, 12, paint);
            canvas.drawCircle(f.right, f.top, 12, paint);
            canvas.drawCircle(f.left, f.bottom, 12, paint);
            canvas.drawCircle(f.right, f.bottom, 12, paint);
        }
        canvas.restore();
    }

    /**
     * Only six crop modes exist in this stub. The library also has FIT_IMAGE, CUSTOM, CIRCLE and
     * CIRCLE_SQUARE.
     */
    public enum CropMode {
        FREE(1, 1), SQUARE(1, 1), RATIO_4_3(4, 3), RATIO_3_4(3, 4), RATIO_16_9(16, 9), RATIO_9_16(9, 16);

        final int w, h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    /**
     * The library also has NOT_SHOW, which hides guides or handles entirely. This stub lacks it.
     */
    public enum ShowMode { SHOW_ALWAYS, SHOW_ON_TOUCH }
}
