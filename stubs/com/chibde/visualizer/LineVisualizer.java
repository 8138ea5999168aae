// Stand-in for com.chibde.visualizer.LineVisualizer (not served by the registry).
package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** Draws the waveform as a polyline across the view's width. */
public class LineVisualizer extends BaseVisualizer {
    private static final int POINTS = 128;

    public LineVisualizer(Context context) {
        super(context);
    }

    public LineVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawWave(Canvas canvas) {
        float mid = getHeight() / 2f;
        float step = getWidth() / (float) (POINTS - 1);
        paint.setStrokeWidth(dp(2));
        path.reset();
        for (int i = 0; i < POINTS; i++) {
            float y = mid + amplitude(i, POINTS) * mid;
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * step, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
