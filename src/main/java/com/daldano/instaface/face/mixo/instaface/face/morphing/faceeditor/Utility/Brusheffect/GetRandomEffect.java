/*
 * Stores a point and random picks made at construction: an index below BrushEffectLoad's column
 * count times its row count, an angle from 0 to 44, a flip of 0 or 1, and a color from
 * GetColorList.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Brusheffect;

import java.util.Random;

public class GetRandomEffect {
    public float x,y;
    public int angle,flip,position,color = GetColorList.GetRandomColor();
    public GetRandomEffect(float x,float y,BrushEffectLoad brushEffectLoad){
        this.x = x;
        this.y = y;
        Random random = new Random();
        // nextInt needs a positive bound, so GetColumn times GetRow must be above zero or the
        // constructor throws IllegalArgumentException.
        position = random.nextInt(brushEffectLoad.GetColumn()*brushEffectLoad.GetRow());
        angle = random.nextInt(45);
        flip = random.nextInt(2);
    }
}
