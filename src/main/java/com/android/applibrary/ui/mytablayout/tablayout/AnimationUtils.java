/*
 * Interpolation helpers for the tab indicator slide: a shared fast-out-slow-in interpolator and
 * linear lerp for floats and ints.
 */
package com.android.applibrary.ui.mytablayout.tablayout;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

class AnimationUtils {

    static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * The value fraction of the way from start to end, e.g. lerp(0, 100, 0.25f) gives 25.
     */
    static float lerp(float startValue, float endValue, float fraction) {
        return startValue + (fraction * (endValue - startValue));
    }

    static int lerp(int startValue, int endValue, float fraction) {
        // Rounds the offset to the nearest int. For example, lerp(10, 20, 0.26f) gives 10 +
        // round(2.6) = 13.
        return startValue + Math.round(fraction * (endValue - startValue));
    }

}
