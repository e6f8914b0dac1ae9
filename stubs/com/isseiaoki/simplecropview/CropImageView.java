package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

// SCAFFOLD: to be written in full
public class CropImageView extends ImageView {
    public CropImageView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setCropMode(CropMode mode) { throw new UnsupportedOperationException(); }
    public void setHandleShowMode(ShowMode mode) { throw new UnsupportedOperationException(); }
    public void setGuideShowMode(ShowMode mode) { throw new UnsupportedOperationException(); }
    public void setFrameColor(int color) { throw new UnsupportedOperationException(); }
    public void setHandleColor(int color) { throw new UnsupportedOperationException(); }
    public void setGuideColor(int color) { throw new UnsupportedOperationException(); }
    public Bitmap getCroppedBitmap() { throw new UnsupportedOperationException(); }
    public enum CropMode { FREE, SQUARE, RATIO_4_3, RATIO_3_4, RATIO_16_9, RATIO_9_16 }
    public enum ShowMode { SHOW_ALWAYS, SHOW_ON_TOUCH }
}
