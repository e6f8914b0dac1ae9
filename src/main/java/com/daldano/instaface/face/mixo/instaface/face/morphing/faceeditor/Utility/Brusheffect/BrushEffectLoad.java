package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Brusheffect;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * One brush: a sheet image cut into a grid of square cells. Cells are counted row by row, so cell
 * n sits in column n % column and row n / column.
 */
public class BrushEffectLoad {
    // Side in pixels of one cell of a brush sheet.
    private static final int CELL_SIZE = 64;
    public Bitmap sheet;
    private int column, row;

    public BrushEffectLoad(Bitmap sheet) {
        this.sheet = sheet;
        // Whole cells only: a 200-pixel-wide sheet has 3 columns, and the last 8 pixels are never
        // used.
        column = sheet.getWidth() / CELL_SIZE;
        row = sheet.getHeight() / CELL_SIZE;
    }

    public int GetColumn() {
        return column;
    }

    public int GetRow() {
        return row;
    }

    /**
     * The part of the sheet that holds cell n.
     */
    public Rect GetCell(int n) {
        // Valid n is 0 to column * row - 1. With 4 columns, cell 5 starts at (64, 64).
        int left = (n % column) * CELL_SIZE;
        int top = (n / column) * CELL_SIZE;
        return new Rect(left, top, left + CELL_SIZE, top + CELL_SIZE);
    }
}
