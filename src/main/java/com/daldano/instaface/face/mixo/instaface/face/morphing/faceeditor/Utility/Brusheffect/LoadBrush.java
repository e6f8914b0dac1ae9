package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Brusheffect;

import android.content.Context;

// SCAFFOLD: to be written in full
public class LoadBrush {
    public static LoadBrush loadBrushInstance(Context context) { return new LoadBrush(); }
    public BrushEffectLoad loadBrushInstance(int position) { throw new UnsupportedOperationException(); }
}
