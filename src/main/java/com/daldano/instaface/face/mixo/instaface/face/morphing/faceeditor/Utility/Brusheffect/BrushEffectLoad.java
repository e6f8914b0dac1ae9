package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Brusheffect;

// SCAFFOLD: to be written in full
public class BrushEffectLoad {
    public int GetColumn() { throw new UnsupportedOperationException(); }
    public int GetRow() { throw new UnsupportedOperationException(); }
}
