/*
 * Lays a knob out as a 100 by 100 square and feeds move events straight into its scroll handler,
 * collecting the percentages its listener reports. It then sets percentages and reads the rotor
 * child's image matrix back as an angle, checking that this inverse mapping agrees.
 */
package com.midaza.volumebooster.fragment.equalize_effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.midaza.volumebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The knob's drag-to-percentage mapping and its inverse; here for the package-private listener. */
@RunWith(RobolectricTestRunner.class)
public class EffectKnobSeekBarTest {

    @Test
    public void knobMapsAnglesToPercentagesAndBack() {
        EffectKnobSeekBar knob = new EffectKnobSeekBar(RuntimeEnvironment.getApplication(),
                R.drawable.backgroud_rotor_on, R.drawable.backgroud_rotor_on, R.drawable.backgroud_rotor_on,
                R.drawable.backgroud_rotor_off, R.drawable.backgroud_roud, 100, 100);
        // An exact 100 px measure and layout put the centre at (50, 50), which the touch points
        // are relative to.
        int exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        knob.measure(exactly, exactly);
        knob.layout(0, 0, 100, 100);
        final List<Integer> reported = new ArrayList<>();
        knob.SetListener(new EffectKnobSeekBar.VoboKnobButtonListener() {
            public void onRotate(int percentage) {
                reported.add(percentage);
            }

            public void onStateChange(boolean state) {
            }
        });
        assertTrue(scrollTo(knob, 50, 0));    // top
        assertTrue(scrollTo(knob, 100, 50));  // right
        assertTrue(scrollTo(knob, 0, 50));    // left
        assertFalse(scrollTo(knob, 50, 100)); // bottom: the dead zone 150..210
        // Each side spans 150 degrees for 50 points: right is 90 degrees from the top, and 90 /
        // 150 * 50 = 30, giving 80; left gives 20. Bottom falls in the dead zone, returns false
        // and reports nothing.
        assertEquals(Arrays.asList(50, 80, 20), reported);

        // Inverse: 3 degrees per point about 50, so 0 gives -150, 20 gives -90 and 100 gives 150.
        assertEquals(-150, rotorAngle(knob, 0), 0.5);
        assertEquals(-90, rotorAngle(knob, 20), 0.5);
        assertEquals(0, rotorAngle(knob, 50), 0.5);
        assertEquals(150, rotorAngle(knob, 100), 0.5);
    }

    private static boolean scrollTo(EffectKnobSeekBar knob, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0);
        // One move event serves as both the first and the current event, with zero scroll
        // distances.
        return knob.onScroll(e, e, 0, 0);
    }

    /** Degrees the rotor image (the first child) is turned after setRotorPercentage. */
    private static double rotorAngle(EffectKnobSeekBar knob, int percentage) {
        knob.setRotorPercentage(percentage);
        float[] v = new float[9];
        ((ImageView) knob.getChildAt(0)).getImageMatrix().getValues(v);
        // atan2 of the skew-y and scale-x entries gives the rotation angle when the scaling is
        // uniform.
        return Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }
}
