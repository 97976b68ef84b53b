/*
 * Declares a single callback that receives each MotionEvent; it returns nothing, so it cannot
 * consume events.
 */
package com.android.applibrary.manager;

import android.view.MotionEvent;

/**
 * 在 BaseActivity 分发触摸事件前收到每个事件
 */
public interface ViewOnTouchListener {
    void dispatchTouchEvent(MotionEvent event);
}
