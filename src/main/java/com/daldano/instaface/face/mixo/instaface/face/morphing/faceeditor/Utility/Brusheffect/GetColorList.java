package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Brusheffect;

// SCAFFOLD: to be written in full
public class GetColorList {
    public static int GetRandomColorList() { throw new UnsupportedOperationException(); }
}
