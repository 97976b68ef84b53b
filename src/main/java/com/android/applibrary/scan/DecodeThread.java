/*
 * Runs a looper thread for decoding, and its handler is created inside run. A CountDownLatch makes
 * getHandler wait until that handler exists. If the waiting thread is interrupted, the wait ends
 * early and null may be returned.
 */
package com.android.applibrary.scan;

import android.os.Handler;
import android.os.Looper;

import com.zbar.lib.CaptureActivity;

import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

    CaptureActivity activity;
    private Handler handler;
    private final CountDownLatch handlerLatch;

    DecodeThread(CaptureActivity activity) {
        this.activity = activity;
        handlerLatch = new CountDownLatch(1);
    }

    Handler getHandler() {
        try {
            handlerLatch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity);
        handlerLatch.countDown();
        Looper.loop();
    }
}
