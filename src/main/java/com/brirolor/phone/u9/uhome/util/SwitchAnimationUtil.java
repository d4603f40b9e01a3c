/*
 * Slides a view horizontally by animating translationX over 300 ms, either in from the left or out
 * to the left. When the motion finishes it calls onAnimEnd, which subclasses override to react.
 */
package com.brirolor.phone.u9.uhome.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 视图水平滑入/滑出动画
 */
public class SwitchAnimationUtil {

	public enum AnimationType {
		HORIZION_LEFT, HORIZION_LEFT_OUT
	}

	private static final long DURATION = 300;

	public void startAnimation(View view, AnimationType type) {
		// Before layout the view's width is 0, so the screen width is used as the travel distance
		// instead.
		float width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
		ObjectAnimator anim;
		if (type == AnimationType.HORIZION_LEFT) {
			// For example, with width 480 translationX goes from -480 to 0, bringing the view in
			// from the left; the other type goes from 0 to -480.
			anim = ObjectAnimator.ofFloat(view, "translationX", -width, 0f);
		} else {
			anim = ObjectAnimator.ofFloat(view, "translationX", 0f, -width);
		}
		anim.setDuration(DURATION);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				onAnimEnd(animation);
			}
		});
		anim.start();
	}

	/**
	 * 动画结束时调用，子类可覆盖
	 */
	public void onAnimEnd(Animator animator) {
	}
}
