/*
 * Single-method callback whose implementer handles exiting the app.
 */
package com.android.applibrary.manager;

/**
 * 退出应用的回调
 */
public interface ExitAppListener {
    void exitApp();
}
