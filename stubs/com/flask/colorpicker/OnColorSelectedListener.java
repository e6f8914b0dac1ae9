/*
 * A replacement for the colour picker library's selection callback: told the colour under the
 * finger each time ColorPickerView is touched.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
