/*
 * Keeps one static Toast so that each new message cancels the previous one before showing. The
 * application context is used, so the toast holds no activity. Every entry point ends in
 * showToastWithDuration, which must run on a thread with a Looper, normally the main thread.
 */
package com.android.applibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具类：同一时间只显示一个 Toast，新的替换旧的
 */
public class ToastUtils {

    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
        throw new AssertionError();
    }

    public static void show(Context context, CharSequence text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        show(context, context.getResources().getText(resId));
    }

    public static void show(Context context, CharSequence text, int duration) {
        showToastWithDuration(context, text, duration);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        showToastWithDuration(context, text, duration);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        if (context == null || text == null) {
            // A null context or null text returns early and leaves the current toast untouched.
            return;
        }
        // Cancelling first means that rapid calls replace the text on screen instead of queuing
        // toasts.
        cancelToast();
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }

    /**
     * 显示 Toast，durationMillis 毫秒后取消
     */
    public static void showTimedToast(Context context, CharSequence text, long durationMillis) {
        showToastWithDuration(context, text, Toast.LENGTH_LONG);
        // The toast made just above is captured, so the delayed cancel hits only that toast even
        // if another one has replaced it by then.
        final Toast shown = toast;
        // Posted on the main-looper handler. This can cut a toast short, but it cannot keep one on
        // screen past the long duration.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shown != null) {
                    shown.cancel();
                }
            }
        }, durationMillis);
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
