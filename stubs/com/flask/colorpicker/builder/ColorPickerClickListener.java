package com.flask.colorpicker.builder;

import android.content.DialogInterface;

// SCAFFOLD: to be written in full
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
