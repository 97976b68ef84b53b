/*
 * Runs an animation without the platform animator by posting a Runnable to the main-looper Handler
 * every 10 ms. start installs a default interpolator and calls startFrameLoop, which records the
 * start time, fires an update and then onStart, and schedules onFrame. Each onFrame computes the
 * interpolated fraction from elapsed uptime, notifies update listeners and reschedules itself
 * until the duration has passed. cancel and end both stop the loop by removing the posted
 * Runnable, and end also jumps the fraction to 1. The animated int and float values are linear
 * interpolations between the stored endpoints at the current fraction.
 */
package com.android.applibrary.ui.mytablayout.tablayout;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

class HandlerAnimatorImpl extends ValueAnimatorCompat.AnimatorImpl {

    /**
     * Static, so all instances share it, and every frame callback runs on the main thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Delay between frames; with the default 200 ms duration this gives at most about 20 frames.
     */
    private static final int FRAME_DELAY_MS = 10;
    private static final int DEFAULT_DURATION_MS = 200;

    private final int[] intValues = new int[2];
    private final float[] floatValues = new float[2];
    private long duration = DEFAULT_DURATION_MS;

    private boolean running;
    private long startTime;
    private float fraction;

    private Interpolator interpolator;
    private ArrayList<ValueAnimatorCompat.AnimatorImpl.ImplAnimatorListener> listeners;
    private ArrayList<ValueAnimatorCompat.AnimatorImpl.ImplUpdateListener> updateListeners;

    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            onFrame();
        }
    };

    @Override
    public void start() {
        if (!running) {
            // The default curve is installed only when none is set; a later setInterpolator(null)
            // makes onFrame use the linear fraction.
            if (interpolator == null) {
                interpolator = new AccelerateDecelerateInterpolator();
            }
            running = true;
            fraction = 0f;
            startFrameLoop();
        }
    }
    final void startFrameLoop() {
        startTime = SystemClock.uptimeMillis();
        // Update listeners see fraction 0 before onStart is called.
        notifyUpdate();
        notifyStart();
        HANDLER.postDelayed(frameRunnable, FRAME_DELAY_MS);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void addListener(ValueAnimatorCompat.AnimatorImpl.ImplAnimatorListener animatorListener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(animatorListener);
    }

    @Override
    public void addUpdateListener(ValueAnimatorCompat.AnimatorImpl.ImplUpdateListener updateListener) {
        if (updateListeners == null) {
            updateListeners = new ArrayList<>();
        }
        updateListeners.add(updateListener);
    }

    @Override
    public void setIntValues(int from, int to) {
        intValues[0] = from;
        intValues[1] = to;
    }

    @Override
    public int getAnimatedIntValue() {
        return AnimationUtils.lerp(intValues[0], intValues[1], getAnimatedFraction());
    }

    @Override
    public void setFloatValues(float from, float to) {
        floatValues[0] = from;
        floatValues[1] = to;
    }

    @Override
    public float getAnimatedFloatValue() {
        return AnimationUtils.lerp(floatValues[0], floatValues[1], getAnimatedFraction());
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void cancel() {
        // Unlike end, cancel does not check running, so listeners get onCancel followed by onEnd
        // on every call, and the fraction stays where it stopped.
        running = false;
        HANDLER.removeCallbacks(frameRunnable);
        notifyCancel();
        notifyEnd();
    }

    @Override
    public float getAnimatedFraction() {
        return fraction;
    }

    @Override
    public void end() {
        if (running) {
            running = false;

            HANDLER.removeCallbacks(frameRunnable);

            // Jumps straight to the final value, so the update below reports the end state.
            fraction = 1f;

            notifyUpdate();
            notifyEnd();
        }
    }

    @Override
    public long getDuration() {
        return duration;
    }

    final void onFrame() {
        if (running) {
            // Example: with duration 200 and 50 ms elapsed the linear fraction is 0.25, and a late
            // frame at 260 ms clamps to 1.
            float linearFraction = MathUtils.clamp(
                    (float) (SystemClock.uptimeMillis() - startTime) / duration, 0, 1);
            fraction = interpolator != null
                    ? interpolator.getInterpolation(linearFraction)
                    : linearFraction;

            notifyUpdate();
            // Uses raw elapsed time, so on the last frame the linear fraction has already clamped
            // to 1 and listeners get the interpolator's value at 1 before onEnd.
            if (SystemClock.uptimeMillis() >= (startTime + duration)) {
                running = false;
                notifyEnd();
            }
        }

        // Checked again because the block above may have just cleared running.
        if (running) {
            HANDLER.postDelayed(frameRunnable, FRAME_DELAY_MS);
        }
    }

    private void notifyUpdate() {
        if (updateListeners != null) {
            // The size is read once, so listeners added during dispatch are not called in this
            // pass.
            for (int i = 0, count = updateListeners.size(); i < count; i++) {
                updateListeners.get(i).onUpdate();
            }
        }
    }
    private void notifyStart() {
        if (listeners != null) {
            for (int i = 0, count = listeners.size(); i < count; i++) {
                listeners.get(i).onStart();
            }
        }
    }
    private void notifyCancel() {
        if (listeners != null) {
            for (int i = 0, count = listeners.size(); i < count; i++) {
                listeners.get(i).onCancel();
            }
        }
    }
    private void notifyEnd() {
        if (listeners != null) {
            for (int i = 0, count = listeners.size(); i < count; i++) {
                listeners.get(i).onEnd();
            }
        }
    }
}
