package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Adpter.CustomShapeAdapter;

// SCAFFOLD: to be written in full
public class ShapeBlur extends LocalActivity {
    public static int[] categoryID;
    public static int[] selectedCategoryID;
    public static int categoryIndex;
    public static int[][] shapeID;
    public static int[][] shapeButtonID;
    public static int[][] shapeViewID;
    public static Bitmap bitmapClear;
    public static Bitmap bitmapBlur;
    public static ShapeBlurView imageView;
    public static CustomShapeAdapter shapeAdapter;
    public static RecyclerView shapeRecyclerView;
}
