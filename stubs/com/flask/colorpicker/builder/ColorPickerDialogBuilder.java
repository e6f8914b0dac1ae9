package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

// SCAFFOLD: to be written in full
public class ColorPickerDialogBuilder {
    public static ColorPickerDialogBuilder with(Context context) { throw new UnsupportedOperationException(); }
    public ColorPickerDialogBuilder setTitle(String title) { throw new UnsupportedOperationException(); }
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) { throw new UnsupportedOperationException(); }
    public ColorPickerDialogBuilder density(int density) { throw new UnsupportedOperationException(); }
    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) { throw new UnsupportedOperationException(); }
    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) { throw new UnsupportedOperationException(); }
    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) { throw new UnsupportedOperationException(); }
    public AlertDialog build() { throw new UnsupportedOperationException(); }
}
