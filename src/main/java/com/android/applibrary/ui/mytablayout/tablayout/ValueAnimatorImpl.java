/*
 * Backs ValueAnimatorCompat with a single platform ValueAnimator, available from API 12, by
 * forwarding every call to it. It adapts the platform listener interfaces to the argument-free
 * Impl listener callbacks. Timing, frame scheduling and listener dispatch are all handled by
 * ValueAnimator itself.
 */
package com.android.applibrary.ui.mytablayout.tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.support.annotation.RequiresApi;
import android.view.animation.Interpolator;

@TargetApi(12)
@RequiresApi(12)
class ValueAnimatorImpl extends ValueAnimatorCompat.AnimatorImpl {

    /**
     * Created with no values; the getters below read whatever type the last setIntValues or
     * setFloatValues call stored.
     */
    private final ValueAnimator animator = new ValueAnimator();

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    public void addUpdateListener(final ValueAnimatorCompat.AnimatorImpl.ImplUpdateListener updateListener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateListener.onUpdate();
            }
        });
    }

    @Override
    public void addListener(final ValueAnimatorCompat.AnimatorImpl.ImplAnimatorListener animatorListener) {
        // AnimatorListenerAdapter leaves onAnimationRepeat as a no-op, since the Impl listener has
        // no repeat callback.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animatorListener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorListener.onEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animatorListener.onCancel();
            }
        });
    }


    @Override
    public void setIntValues(int from, int to) {
        animator.setIntValues(from, to);
    }

    @Override
    public int getAnimatedIntValue() {
        // Requires that setIntValues was the last value setter: the boxed result is cast to
        // Integer, so a Float would throw ClassCastException.
        return (int) animator.getAnimatedValue();
    }

    @Override
    public void setFloatValues(float from, float to) {
        animator.setFloatValues(from, to);
    }

    @Override
    public float getAnimatedFloatValue() {
        // Likewise requires float values, since the result is cast to Float.
        return (float) animator.getAnimatedValue();
    }

    @Override
    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public float getAnimatedFraction() {
        return animator.getAnimatedFraction();
    }

    @Override
    public void end() {
        // ValueAnimator.end jumps to the final value and notifies end listeners.
        animator.end();
    }

    @Override
    public long getDuration() {
        return animator.getDuration();
    }

}
