package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Brusheffect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// SCAFFOLD: to be written in full
public class OverlayBrushView extends View {
    public static boolean ontouchoverlayWhenBrushView = true;
    public OverlayBrushView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setBrushResFoundMap(BrushEffectLoad brushEffectLoad) { throw new UnsupportedOperationException(); }
    public void RedoBrush() { throw new UnsupportedOperationException(); }
    public void ClearAllBrushes() { throw new UnsupportedOperationException(); }
}
