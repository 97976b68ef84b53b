package com.android.applibrary.ui.view;

/**
 * Animator.AnimatorListener for callers that only act when the animation ends; the empty
 * callbacks are SimpleAnimatorListener's.
 */
public abstract class AnimatorEndListener extends SimpleAnimatorListener {
}
