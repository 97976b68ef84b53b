/*
 * Static helpers that change an Activity window's status bar: drawing content beneath a
 * transparent bar, switching to dark icons, and setting its colour. After initStatusBar the
 * content lies under the bar, so setFitsSystemWindows(activity, true) can give the first content
 * child padding for it again. The private constructor throws, so the class is never instantiated.
 */
package com.android.applibrary.manager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏设置：透明状态栏、浅色模式（深色图标）、状态栏颜色
 */
public class StatusBarUtil {

    private StatusBarUtil() {
        throw new AssertionError();
    }

    /**
     * 内容延伸到状态栏下，状态栏透明
     */
    public static void initStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and system-bar backgrounds are enabled, because the
        // window only applies setStatusBarColor with that flag set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // The existing visibility flags are ORed in, so flags set elsewhere, such as the light
        // status bar, are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置内容根视图的 fitsSystemWindows
     */
    public static void setFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Only the root of the activity's own layout is changed; if no content view has been set
        // yet, nothing happens.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fits);
        }
    }

    /**
     * 浅色状态栏（深色图标）；系统低于 6.0 不支持时返回 false
     */
    public static boolean setStatusBarLightMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clears only the light-status-bar bit and leaves the other visibility flags intact.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
