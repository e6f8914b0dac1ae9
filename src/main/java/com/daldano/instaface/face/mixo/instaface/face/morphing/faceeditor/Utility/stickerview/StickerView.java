package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.view.View;

// SCAFFOLD: to be written in full
public class StickerView extends View {
    public StickerView(Context context) { super(context); }
    public void setBitmap(Bitmap bitmap) { throw new UnsupportedOperationException(); }
    public void setInEdit(boolean isInEdit) { throw new UnsupportedOperationException(); }
    public void setColorFilter(ColorFilter colorFilter) { throw new UnsupportedOperationException(); }
    public void setOperationListener(OperationListener operationListener) { throw new UnsupportedOperationException(); }
    public interface OperationListener {
        void onDeleteClick();
        void onEdit(StickerView stickerView);
    }
}
