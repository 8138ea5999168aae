/*
 * Container that shows its first child turned 90 degrees counter-clockwise, as for a vertical seek
 * bar. onMeasure measures the child with the width and height specs swapped and takes the swapped
 * result as its own size. onLayout places the child with those swapped dimensions just below the
 * group, then rotates it up into place. Only child 0 is handled, so a child must be added before
 * measuring.
 */
package com.midaza.volumebooster.fragment.equalize_effect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class EffectSeekBarRotator extends ViewGroup {
	
	public EffectSeekBarRotator(Context context) {
		super(context);
	}
	
	public EffectSeekBarRotator(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	public EffectSeekBarRotator(Context context, AttributeSet attributes, int defStyle) {
		super(context, attributes, defStyle);
	}

	public EffectSeekBarRotator(Context context, AttributeSet attributes, int defStyleAttribute, int defStyleResource) {
		super(context, attributes, defStyleAttribute, defStyleResource);
	}
	
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		View child = getChildAt(0);
		if (child.getVisibility() != View.GONE) {
			// child is rotated by 90 degrees, so width and height are swapped
			measureChild(child, heightMeasureSpec, widthMeasureSpec);
			setMeasuredDimension(child.getMeasuredHeightAndState(), child.getMeasuredWidthAndState());
		} else {
			// A gone child leaves the group at size 0, resolved against each spec.
			setMeasuredDimension(resolveSizeAndState(0, widthMeasureSpec, 0), resolveSizeAndState(0, heightMeasureSpec, 0));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child = getChildAt(0);
		if (child.getVisibility() != GONE) {
			// Pivoting on the child's top-left corner, which sits at the group's bottom-left,
			// swings the child upward into the group.
			child.setPivotX(0);
			child.setPivotY(0);
			child.setRotation(-90);
			
			// Example: a group 100 wide and 400 tall gives the child bounds 0,400 to 400,500.
			// Rotating by -90 then makes it cover 0..100 across and 0..400 down.
			child.layout(0, b - t, b - t, (r - l) + (b - t));
		}
	}
}
