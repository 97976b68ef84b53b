/*
 * Builds ValueAnimatorCompat instances, backed by the platform ValueAnimator on SDK 12 and above
 * and by a main-thread Handler frame loop below that. createAnimator simply delegates to the
 * shared FACTORY.
 */
package com.android.applibrary.ui.mytablayout.tablayout;

import android.os.Build;

class AnimatorCompatFactory {

    static final ValueAnimatorCompat.AnimatorProvider FACTORY
            = new ValueAnimatorCompat.AnimatorProvider() {
        @Override
        public ValueAnimatorCompat createAnimator() {
            return new ValueAnimatorCompat(
                    Build.VERSION.SDK_INT >= 12 ? new ValueAnimatorImpl() : new HandlerAnimatorImpl());
        }
    };

    static ValueAnimatorCompat createAnimator() {
        return FACTORY.createAnimator();
    }

}
