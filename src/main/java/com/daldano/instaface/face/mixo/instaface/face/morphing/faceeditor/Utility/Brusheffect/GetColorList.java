package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Brusheffect;

import java.util.Random;

public class GetColorList {
    private static final int[] COLORS = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4,
            0xFF4CAF50, 0xFF8BC34A, 0xFFFFEB3B, 0xFFFF9800, 0xFFFF5722, 0xFF00E676
    };
    /**
     * One generator is shared by all calls.
     */
    private static final Random random = new Random();

    /**
     * One colour picked at random from a fixed list of bright colours.
     */
    public static int GetRandomColor() {
        // Each colour is equally likely, and the same colour can come twice in a row.
        return COLORS[random.nextInt(COLORS.length)];
    }
}
