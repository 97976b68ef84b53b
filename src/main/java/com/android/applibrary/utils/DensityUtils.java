/*
 * Converts between dp and physical pixels using the context's display density; dip2px, dpToPx and
 * dipToPx all delegate to dp2px.
 */
package com.android.applibrary.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtils {

    private DensityUtils() {
        throw new AssertionError();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up for non-negative values: 3 dp at density
        // 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
