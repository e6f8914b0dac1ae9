package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.colorSeekBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// SCAFFOLD: to be written in full
public class ColorSeekBar extends View {
    public ColorSeekBar(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setColorBarPosition(int position) { throw new UnsupportedOperationException(); }
    public void setOnColorChangeListener(OnColorChangeListener listener) { }
    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }
}
