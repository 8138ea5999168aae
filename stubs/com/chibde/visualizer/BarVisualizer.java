// Stand-in for com.chibde.visualizer.BarVisualizer (not served by the registry).
package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** Draws the waveform as vertical bars rising from the bottom edge. */
public class BarVisualizer extends BaseVisualizer {
    private static final int BARS = 50;

    public BarVisualizer(Context context) {
        super(context);
    }

    public BarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawWave(Canvas canvas) {
        float slot = getWidth() / (float) BARS;
        float height = getHeight();
        paint.setStrokeWidth(slot * 0.7f);
        for (int i = 0; i < BARS; i++) {
            float x = slot * (i + 0.5f);
            float bar = Math.max(dp(1), Math.abs(amplitude(i, BARS)) * height);
            canvas.drawLine(x, height, x, height - bar, paint);
        }
    }
}
