// Stand-in for com.chibde.visualizer.CircleVisualizer (not served by the registry).
package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** Draws the waveform as a closed ring whose radius follows the wave. */
public class CircleVisualizer extends BaseVisualizer {
    private static final int POINTS = 128;

    public CircleVisualizer(Context context) {
        super(context);
    }

    public CircleVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawWave(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float base = Math.min(cx, cy) / 2f;
        paint.setStrokeWidth(dp(2));
        path.reset();
        for (int i = 0; i < POINTS; i++) {
            double angle = 2 * Math.PI * i / POINTS;
            float r = base * (1 + amplitude(i, POINTS));
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
