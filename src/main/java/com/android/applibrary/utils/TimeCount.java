/*
 * Wraps CountDownTimer to forward start, tick and finish events to one optional listener, and a
 * running flag gates the tick forwarding. Duration and interval live in static fields that only
 * the constructor reads, so their setters affect instances built afterwards and are shared by all
 * of them.
 */
package com.android.applibrary.utils;

import android.os.CountDownTimer;

/**
 * 倒计时类. 默认倒1分钟，间隔1秒.
 *
 */
public class TimeCount extends CountDownTimer {
    public static long millisInFuture = 1 * 60 * 1000;//1分钟

    /**
     * Reads the static duration and interval at construction; changing them later does not alter
     * this timer.
     */
    public TimeCount() {
        super(millisInFuture, countDownInterval);
        running = false;
    }

    public static long countDownInterval = 1000;

    public void setMillisInFuture(long milins) {
        millisInFuture = milins;
    }

    public void setCountDownInterval(long interval) {
        countDownInterval = interval;
    }

    /**
     * The listener's onStart runs before the countdown begins.
     */
    public void startCounting() {
        running = true;
        if (listener != null) {
            listener.onStart();
        }
        start();
    }

    public interface TimeCountListener {
        void onTick(long millisUntilFinished);

        void onFinished();

        void onStart();
    }

    @Override
    public void onFinish() {//计时完毕
        running = false;
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // setRunning(false) silences ticks only; the timer keeps counting, and onFinish still
        // calls onFinished.
        if (isRunning()) {
            if (listener != null) {
                listener.onTick(millisUntilFinished);
            }
        }
    }

    private TimeCountListener listener;

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    private boolean running = false;

    public TimeCountListener getListener() {
        return listener;
    }

    public void setListener(TimeCountListener listener) {
        this.listener = listener;
    }
}
