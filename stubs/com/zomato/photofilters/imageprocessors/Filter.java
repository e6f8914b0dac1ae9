package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

// SCAFFOLD: to be written in full
public class Filter {
    public String getName() { return ""; }
    public Bitmap processFilter(Bitmap inputImage) { return inputImage; }
}
