/*
 * Holds one font's asset path and whether it shows as selected in the lists.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Adpter;

public class FontModel {
    public String font;
    public boolean isSelected;

    public FontModel(String font, boolean isSelected) {
        this.font = font;
        this.isSelected = isSelected;
    }
}
