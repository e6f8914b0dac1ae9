package com.flask.colorpicker;

// SCAFFOLD: to be written in full
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
