// Stand-in for the com.chibde.visualizer library (not served by the registry): the shared part of
// its audio visualizer views.
package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that captures the waveform of an audio session and redraws itself with each capture;
 * subclasses only draw {@link #bytes} in their own shape.
 */
public abstract class BaseVisualizer extends View {
    /** Latest captured waveform (unsigned 8-bit samples, 128 is silence); null before a capture. */
    protected byte[] bytes;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Path path = new Path();
    protected Visualizer visualizer;

    public BaseVisualizer(Context context) {
        this(context, null);
    }

    public BaseVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Attaches a Visualizer to the audio session (0 is the global output mix) and enables it. */
    public void setPlayer(int audioSessionId) {
        release();
        Visualizer created = new Visualizer(audioSessionId);
        int[] range = Visualizer.getCaptureSizeRange();
        // Null only without a native audio layer (e.g. Robolectric): keep the default size then.
        if (range != null) {
            created.setCaptureSize(range[1]);
        }
        created.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                bytes = waveform;
                postInvalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        created.setEnabled(true);
        visualizer = created;
    }

    public Visualizer getVisualizer() {
        return visualizer;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Frees the Visualizer; getVisualizer() returns null afterwards. */
    public void release() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bytes != null && bytes.length > 0) {
            drawWave(canvas);
        }
    }

    /** Draws the latest captured waveform, which holds at least one sample, in this view's shape. */
    protected abstract void drawWave(Canvas canvas);

    /** Amplitude in -1..1 of point {@code i} out of {@code count} spread evenly over the capture. */
    protected float amplitude(int i, int count) {
        return ((bytes[i * bytes.length / count] & 0xFF) - 128) / 128f;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
