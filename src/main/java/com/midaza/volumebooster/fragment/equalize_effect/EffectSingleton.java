package com.midaza.volumebooster.fragment.equalize_effect;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Holds the screen size read by InitGUIFrame, so sizes designed for a reference screen 720 px
 * wide can be scaled to this one; the effect knobs use it to fit the screen.
 */
public class EffectSingleton {
    private static final int REFERENCE_WIDTH = 720;
    private static EffectSingleton instance;
    private int screenWidth = REFERENCE_WIDTH;

    public static EffectSingleton getInstance() {
        if (instance == null) {
            instance = new EffectSingleton();
        }
        return instance;
    }

    public void InitGUIFrame(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The shorter side, so the scale is the same in portrait and landscape.
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * A size in pixels for the reference screen, for example 240 gives 480 on a screen 1440 px
     * wide.
     */
    public int Scale(int size) {
        return size * screenWidth / REFERENCE_WIDTH;
    }
}
