/*
 * Single-method callback that asks the implementing page to close itself.
 */
package com.android.applibrary.manager;

/**
 * 通知其他页面关闭自己
 */
public interface CloseOtherActivityInActivity {
    void onCloseActivity();
}
