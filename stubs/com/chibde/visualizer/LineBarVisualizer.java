// Stand-in for com.chibde.visualizer.LineBarVisualizer (not served by the registry).
package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** Draws a centre line with bars reaching above and below it as far as the wave goes. */
public class LineBarVisualizer extends BaseVisualizer {
    private static final int BARS = 50;

    public LineBarVisualizer(Context context) {
        super(context);
    }

    public LineBarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawWave(Canvas canvas) {
        float mid = getHeight() / 2f;
        float slot = getWidth() / (float) BARS;
        paint.setStrokeWidth(dp(1));
        canvas.drawLine(0, mid, getWidth(), mid, paint);
        paint.setStrokeWidth(slot * 0.6f);
        for (int i = 0; i < BARS; i++) {
            float x = slot * (i + 0.5f);
            float half = Math.abs(amplitude(i, BARS)) * mid;
            canvas.drawLine(x, mid - half, x, mid + half, paint);
        }
    }
}
