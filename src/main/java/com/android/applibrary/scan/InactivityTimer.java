/*
 * Ends an activity after five minutes without a call to onActivity. Each call cancels the pending
 * finish task and schedules a new FinishListener on one daemon scheduler thread. shutdown cancels
 * the task and stops the executor, so onActivity must not be called after it.
 */
package com.android.applibrary.scan;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 空闲计时器，在一段时间后关闭activity
 */
public final class InactivityTimer {

    /**
     * 5 * 60 = 300 seconds, passed with TimeUnit.SECONDS.
     */
    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    private ScheduledFuture<?> inactivityTask = null;

    private final Activity activity;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        //调用
        onActivity();
    }

    //设置新的计时任务
    public void onActivity() {
        cancelInactivityTask();
        //终结任务
        inactivityTask = executor.schedule(new FinishListener(activity), INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
    }

    private void cancelInactivityTask() {
        if (inactivityTask != null) {
            // true interrupts the task if it has already started.
            inactivityTask.cancel(true);
            inactivityTask = null;
        }
    }

    //关闭
    public void shutdown() {
        cancelInactivityTask();
        executor.shutdown();
    }

    private static final class DaemonThreadFactory implements ThreadFactory {
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Daemon threads don't keep the process running just for the timer.
            thread.setDaemon(true);
            return thread;
        }
    }

}
