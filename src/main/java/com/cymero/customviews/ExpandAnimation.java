package com.cymero.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a bar open from under its row when it is closed (GONE), and shut when it is open, by
 * moving its bottom margin between minus its height and zero.
 */
public class ExpandAnimation extends Animation {
	private final View view;
	private final ViewGroup.MarginLayoutParams params;
	private final int marginStart;
	private final int marginEnd;
	private final boolean opening;

	public ExpandAnimation(View view, int duration) {
		setDuration(duration);
		this.view = view;
		params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		opening = view.getVisibility() != View.VISIBLE;
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int height = view.getMeasuredHeight();
		marginStart = opening ? -height : 0;
		marginEnd = opening ? 0 : -height;
		if (opening) {
			params.bottomMargin = marginStart;
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			params.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
		} else {
			params.bottomMargin = marginEnd;
			if (!opening) {
				view.setVisibility(View.GONE);
			}
		}
		view.requestLayout();
	}
}
