/*
 * Presents one animator API that forwards each call to an AnimatorImpl chosen at construction.
 * Public listeners are wrapped in ImplAnimatorListener or ImplUpdateListener adapters that pass
 * this wrapper back, so callers never see the backing implementation. AnimatorProvider lets the
 * creation of animators be swapped, and EmptyAnimatorListener lets callers override only the
 * callbacks they need.
 */
package com.android.applibrary.ui.mytablayout.tablayout;

import android.support.annotation.NonNull;
import android.view.animation.Interpolator;

class ValueAnimatorCompat {

    /**
     * Set once in the constructor; the wrapper keeps no other state.
     */
    private final AnimatorImpl impl;

    ValueAnimatorCompat(AnimatorImpl impl) {
        this.impl = impl;
    }

    public void start() {
        impl.start();
    }

    public boolean isRunning() {
        return impl.isRunning();
    }

    public void setInterpolator(Interpolator interpolator) {
        impl.setInterpolator(interpolator);
    }

    /**
     * Each call registers a new adapter, so adding the same listener twice makes it fire twice per
     * update, and there is no removal method.
     */
    public void addUpdateListener(final AnimatorUpdateListener listener) {
        if (listener != null) {
            impl.addUpdateListener(new AnimatorImpl.ImplUpdateListener() {
                @Override
                public void onUpdate() {
                    listener.onUpdate(ValueAnimatorCompat.this);
                }
            });
        } else {
            // A null listener is forwarded as null instead of being wrapped.
            impl.addUpdateListener(null);
        }
    }

    public void addListener(final AnimatorListener listener) {
        if (listener != null) {
            impl.addListener(new AnimatorImpl.ImplAnimatorListener() {
                @Override
                public void onStart() {
                    listener.onStart(ValueAnimatorCompat.this);
                }

                @Override
                public void onEnd() {
                    listener.onEnd(ValueAnimatorCompat.this);
                }

                @Override
                public void onCancel() {
                    listener.onCancel(ValueAnimatorCompat.this);
                }
            });
        } else {
            impl.addListener(null);
        }
    }

    public void setIntValues(int from, int to) {
        impl.setIntValues(from, to);
    }

    public int getAnimatedIntValue() {
        return impl.getAnimatedIntValue();
    }

    public void setFloatValues(float from, float to) {
        impl.setFloatValues(from, to);
    }

    public float getAnimatedFloatValue() {
        return impl.getAnimatedFloatValue();
    }

    public void setDuration(long duration) {
        impl.setDuration(duration);
    }

    public void cancel() {
        impl.cancel();
    }

    public float getAnimatedFraction() {
        return impl.getAnimatedFraction();
    }

    public void end() {
        impl.end();
    }
    public long getDuration() {
        return impl.getDuration();
    }

    /**
     * Backend contract: each implementation owns its running state, values, duration and listener
     * lists.
     */
    abstract static class AnimatorImpl {
        abstract void start();
        abstract boolean isRunning();
        abstract void setInterpolator(Interpolator interpolator);
        abstract void addUpdateListener(ImplUpdateListener updateListener);
        abstract void addListener(ImplAnimatorListener animatorListener);
        abstract void setIntValues(int from, int to);
        /**
         * The Handler-based impl interpolates between stored ends, while the platform impl reads
         * the ValueAnimator's current boxed value.
         */
        abstract int getAnimatedIntValue();
        abstract void setFloatValues(float from, float to);
        abstract float getAnimatedFloatValue();
        abstract void setDuration(long duration);
        abstract void cancel();
        abstract float getAnimatedFraction();
        abstract void end();
        abstract long getDuration();

        /**
         * Callbacks carry no arguments; the wrapper supplies itself when it forwards them to the
         * public listener.
         */
        interface ImplAnimatorListener {

            void onStart();

            void onEnd();

            void onCancel();
        }

        interface ImplUpdateListener {
            void onUpdate();
        }
    }

    interface AnimatorListener {
        void onStart(ValueAnimatorCompat animator);

        void onEnd(ValueAnimatorCompat animator);

        void onCancel(ValueAnimatorCompat animator);
    }

    interface AnimatorUpdateListener {
        void onUpdate(ValueAnimatorCompat animator);
    }

    /**
     * Must return a non-null animator; AnimatorCompatFactory.FACTORY is the provider used by its
     * createAnimator.
     */
    interface AnimatorProvider {
        @NonNull
        ValueAnimatorCompat createAnimator();
    }

    /**
     * No-op listener to subclass when only some lifecycle callbacks matter.
     */
    static class EmptyAnimatorListener implements AnimatorListener {
        @Override
        public void onStart(ValueAnimatorCompat animator) {

        }

        @Override
        public void onEnd(ValueAnimatorCompat animator) {

        }

        @Override
        public void onCancel(ValueAnimatorCompat animator) {

        }
    }
}
