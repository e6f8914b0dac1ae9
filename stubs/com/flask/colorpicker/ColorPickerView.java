package com.flask.colorpicker;

// SCAFFOLD: to be written in full
public class ColorPickerView {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }
}
