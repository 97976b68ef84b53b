/*
 * All three callbacks do nothing, so a subclass, often an anonymous one, overrides only those it
 * uses; being abstract, it is never used bare.
 */
package com.android.applibrary.ui.view;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener with empty callbacks, so a caller overrides only the ones it needs.
 */
public abstract class SimpleAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
