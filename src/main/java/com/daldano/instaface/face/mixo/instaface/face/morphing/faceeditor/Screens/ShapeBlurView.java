package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ShapeBlur's photo. The image it holds is one version of the photo; through the chosen shape it
 * draws the other version, which CustomShapeAdapter hands over as paint's shader.
 */
public class ShapeBlurView extends ImageView {
    /**
     * lastPosIndex is -1 until a shape is picked.
     */
    public int lastCatIndex, lastPosIndex = -1;
    public boolean hover, showingBlurred;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public BitmapShader clearShader, blurShader;
    // mask is the shape as decoded, spot its ALPHA_8 copy, maskContainer the view-sized alpha
    // layer that canvasMask draws the placed spot into.
    public Bitmap mask, spot, maskContainer;
    /**
     * Read only while hover is true.
     */
    public int outlineResId;
    /**
     * Width of the shape's mask in pixels. place scales it to mSize, so mSize 540 and wMask 270
     * draw it twice as large.
     */
    public int wMask;
    public float mRotationDegree;
    public Canvas canvasMask;

    // Centre and on-screen width of the shape, and the last finger state of a gesture.
    private float mX, mY, mSize;
    private float lastX, lastY, lastDist, lastAngle;

    public ShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the shape back in the middle of the view at half its shorter side.
     */
    public void centerShape() {
        mX = getWidth() / 2f;
        mY = getHeight() / 2f;
        // A 1080x1500 view gives a shape 540 pixels wide.
        mSize = Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Remade on each size change so it always matches the view. An alpha-only bitmap drawn
        // with a shader paint takes its colours from the shader.
        maskContainer = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
        canvasMask = new Canvas(maskContainer);
        centerShape();
    }

    /**
     * Moves the canvas to the shape's centre, turn and size, in the pixels of the mask.
     */
    private void place(Canvas canvas) {
        // Rotation and scale pivot on (mX, mY) because the spot is drawn centred on the origin.
        float scale = mSize / wMask;
        canvas.translate(mX, mY);
        canvas.rotate(mRotationDegree);
        canvas.scale(scale, scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to cut out before a shape is picked and the photo's shaders are made.
        if (spot == null || paint.getShader() == null)
            return;
        // Cleared every frame, or the shape's earlier places would stay cut out.
        canvasMask.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvasMask.save();
        place(canvasMask);
        canvasMask.drawBitmap(spot, -spot.getWidth() / 2f, -spot.getHeight() / 2f, null);
        canvasMask.restore();

        // The shader's photo has the size of the shown one, so the image matrix lines them up;
        // it is drawn over the photo's own rectangle only, not stretched into the bars beside it.
        paint.getShader().setLocalMatrix(getImageMatrix());
        RectF photo = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(photo);
        canvas.save();
        canvas.clipRect(photo);
        canvas.drawBitmap(maskContainer, 0, 0, paint);
        canvas.restore();

        if (hover) {
            Drawable outline = getResources().getDrawable(outlineResId);
            // The outline gets the spot's size and centre, so under the same placing it lines up
            // with the cut.
            outline.setBounds(-spot.getWidth() / 2, -spot.getHeight() / 2,
                    spot.getWidth() / 2, spot.getHeight() / 2);
            canvas.save();
            place(canvas);
            outline.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * One finger drags the shape; two fingers scale it by their distance and turn it by their
     * angle.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDist = distance(event);
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down goes on dragging from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    mX += event.getX() - lastX;
                    mY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                } else {
                    float dist = distance(event);
                    float angle = angle(event);
                    // Both changes are relative to the last move, so they build up over the
                    // gesture.
                    mSize *= dist / lastDist;
                    mRotationDegree += angle - lastAngle;
                    lastDist = dist;
                    lastAngle = angle;
                }
                invalidate();
                break;
            default:
                break;
        }
        // Taking every event keeps the move and pointer events of the gesture coming.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
                event.getX(1) - event.getX(0)));
    }
}
