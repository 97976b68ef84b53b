package com.android.applibrary.ui.view;

import android.animation.Animator;

/**
 * Animator.AnimatorListener for callers that only act when the animation ends.
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
