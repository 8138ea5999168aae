// Stand-in for com.chibde.visualizer.CircleBarVisualizer (not served by the registry).
package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** Draws the waveform as bars pointing outward from a circle. */
public class CircleBarVisualizer extends BaseVisualizer {
    private static final int BARS = 60;

    public CircleBarVisualizer(Context context) {
        super(context);
    }

    public CircleBarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawWave(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) / 2f;
        paint.setStrokeWidth((float) (2 * Math.PI * radius / BARS) * 0.6f);
        for (int i = 0; i < BARS; i++) {
            double angle = 2 * Math.PI * i / BARS;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float outer = radius + Math.max(dp(1), Math.abs(amplitude(i, BARS)) * radius);
            canvas.drawLine(cx + radius * cos, cy + radius * sin, cx + outer * cos, cy + outer * sin, paint);
        }
    }
}
