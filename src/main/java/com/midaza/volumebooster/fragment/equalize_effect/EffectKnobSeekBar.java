/*
 * Rotary knob widget. Scaled rotor bitmaps and a fixed overlay image are stacked, centred, in a
 * RelativeLayout, and touches go through a GestureDetector whose callbacks turn the finger
 * position into a clockwise angle from the top. Drags rotate the rotor's image matrix and report a
 * 0 to 100 percentage to the registered listener, skipping a dead zone around the bottom.
 * setRotorPercentage drives the same rotation from code, and SetState swaps the rotor between its
 * on and off bitmaps.
 */
package com.midaza.volumebooster.fragment.equalize_effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class EffectKnobSeekBar extends RelativeLayout implements GestureDetector.OnGestureListener {
    private Bitmap bmpBackOn, bmpBackOff, bmpRotorOn, bmpRotorOff;
    private ImageView ivBack, ivRotor;
    private float mAngleDown, mAngleUp;
    private GestureDetector gestureDetector;
    /**
     * Target size in pixels taken from the constructor; every bitmap is scaled to it, and the
     * rotor pivots around its centre.
     */
    private int m_nWidth, m_nHeight;
    private VoboKnobButtonListener m_listener;
    private boolean mState = false;

    public EffectKnobSeekBar(Context context, int backon, int backoff, int knobon, int knobOff, int imgDrawableId, int width, int height) {
        super(context);
        m_nWidth = width;
        m_nHeight = height;

        Bitmap BackSrcOn = BitmapFactory.decodeResource(context.getResources(), backon);
        Bitmap BackSrcOff = BitmapFactory.decodeResource(context.getResources(), backoff);

        // Separate x and y factors stretch each source bitmap to exactly width by height, so its
        // aspect ratio may change.
        float scaleWidth = ((float) width) / BackSrcOn.getWidth();
        float scaleHeight = ((float) height) / BackSrcOn.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        bmpBackOn = Bitmap.createBitmap(BackSrcOn, 0, 0, BackSrcOn.getWidth(), BackSrcOn.getHeight(), matrix, true);
        bmpBackOff = Bitmap.createBitmap(BackSrcOff, 0, 0, BackSrcOff.getWidth(), BackSrcOff.getHeight(), matrix, true);

        ivBack = new ImageView(context);
        ivBack.setImageBitmap(bmpBackOn);
        LayoutParams lp_Back = new LayoutParams(width, height);
        lp_Back.addRule(RelativeLayout.CENTER_IN_PARENT);

        Bitmap RotorSrcOn = BitmapFactory.decodeResource(context.getResources(), knobon);
        Bitmap RotorSrcOff = BitmapFactory.decodeResource(context.getResources(), knobOff);

        scaleWidth = ((float) width) / RotorSrcOn.getWidth();
        scaleHeight = ((float) height) / RotorSrcOn.getHeight();
        matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        bmpRotorOn = Bitmap.createBitmap(RotorSrcOn, 0, 0, RotorSrcOn.getWidth(), RotorSrcOn.getHeight(), matrix, true);
        bmpRotorOff = Bitmap.createBitmap(RotorSrcOff, 0, 0, RotorSrcOff.getWidth(), RotorSrcOff.getHeight(), matrix, true);

        ivRotor = new ImageView(context);
        ivRotor.setImageBitmap(bmpRotorOn);
        LayoutParams lp_Rotor = new LayoutParams(width, height);
        lp_Rotor.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(ivRotor, lp_Rotor);

        ImageView ivImg = new ImageView(context);
        ivImg.setImageResource(imgDrawableId);
        LayoutParams lp_img = new LayoutParams(width, height);
        lp_img.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added after the rotor, so this overlay image is drawn on top of it.
        addView(ivImg, lp_img);

        gestureDetector = new GestureDetector(getContext(), this);
    }

    /**
     * Callers flip coordinates into 0..1 measured from the bottom right, and the result is degrees
     * clockwise from the top in -180..180: top centre gives 0, right middle (x 0, y 0.5) gives 90,
     * left middle gives -90 and bottom centre gives -180.
     */
    private float cartesianToPolar(float x, float y) {
        return (float) -Math.toDegrees(Math.atan2(x - 0.5f, y - 0.5f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because onDown returns true, the detector consumes ACTION_DOWN, which keeps the later
        // move events coming so onScroll can fire.
        if (gestureDetector.onTouchEvent(event))
            return true;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        float x = 1.0f - e.getX() / getWidth();
        float y = 1.0f - e.getY() / getHeight();
        mAngleDown = cartesianToPolar(x, y);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float x = 1.0f - e.getX() / getWidth();
        float y = 1.0f - e.getY() / getHeight();
        mAngleUp = cartesianToPolar(x, y);

        if (!Float.isNaN(mAngleDown) && !Float.isNaN(mAngleUp)) {
            Math.abs(mAngleUp - mAngleDown);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float x = 1.0f - e2.getX() / getWidth();
        float y = 1.0f - e2.getY() / getHeight();
        float rawAngle = cartesianToPolar(x, y);
        if (!Float.isNaN(rawAngle)) {
            float Angle = rawAngle;
            // After this step the angle is in 0..360, which puts the dead zone at 150..210 around
            // the bottom; both bounds are rejected as well.
            if (Angle < 0) {
                Angle = 360 + Angle;
            }
            if (Angle > 210 || Angle < 150) {
                setRotorPosAngle(Angle);
                // raw angle spans -150..150 over the usable arc, mapped to 0..100
                int percentage = (int) ((rawAngle + 150) / 3);
                // Example: a finger at the right middle gives raw 90, so (90 + 150) / 3 = 80, with
                // the int cast truncating any fraction.
                if (m_listener != null) {
                    m_listener.onRotate(percentage);
                }
                return true;
            }
        }

        // A NaN angle or a position in the dead zone returns false, leaving the event unconsumed
        // and the rotor and listener unchanged.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void SetListener(VoboKnobButtonListener listener) {
        m_listener = listener;
    }

    /**
     * This reverses the onScroll mapping into a 0..360 angle. Percentage 80 gives 240 - 150 = 90.
     * Percentage 20 gives -90, which is replaced by 210 + 60 = 270, and setRotorPosAngle turns
     * that back into -90. Percentage 0 maps to 210 and 50 maps to 0.
     */
    public void setRotorPercentage(final int percentage) {
        int angle = 3 * percentage;
        angle = angle - 150;
        if (angle < 0) {
            angle = 210 + 3 * percentage;
        }

        setRotorPosAngle(angle);
    }

    /**
     * Takes either 0..360 or signed angles; values above 180 are shifted into -180..0, so 270 and
     * -90 give the same pose. The pivot comes from the constructor size, not the measured size.
     */
    public void setRotorPosAngle(final float angle) {
        float _angle = angle;
        // angles strictly between 150 and 210 lie in the dead zone of the knob
        if (!(_angle >= 210 || _angle <= 150)) {
            return;
        }
        if (_angle > 180) {
            _angle = angle - 360;
        }

        Matrix matrix = new Matrix();
        // With the MATRIX scale type, the ImageView draws with the matrix set below instead of
        // fitting the bitmap itself.
        ivRotor.setScaleType(ImageView.ScaleType.MATRIX);

        matrix.postRotate(_angle, m_nWidth / 2, m_nHeight / 2);
        ivRotor.setImageMatrix(matrix);
    }

    /**
     * Records the flag and swaps the rotor bitmap; the listener is not notified.
     */
    public void SetState(boolean state) {
        mState = state;
        if (state) {
            ivRotor.setImageBitmap(bmpRotorOn);
        } else {
            ivRotor.setImageBitmap(bmpRotorOff);
        }
    }

    public boolean getState() {
        return mState;
    }

    /**
     * onRotate receives the 0..100 percentage computed in onScroll.
     */
    interface VoboKnobButtonListener {
        void onRotate(int percentage);

        void onStateChange(boolean state);
    }
}
