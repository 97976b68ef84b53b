/*
 * Reads screen and window sizes from the display metrics and the decor view, and measures views,
 * inflated layouts and text for callers that need sizes before or without layout.
 */
package com.android.applibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 屏幕与控件尺寸工具类
 */
public class ScreenUtils {

    private ScreenUtils() {
        throw new AssertionError();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 可见窗口区域的高度（不含状态栏）；取不到时为屏幕高度
     */
    public static int getDisplayHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // A zero visible frame, as before the window is laid out, falls back to the full screen
        // height.
        return rect.height() > 0 ? rect.height() : getScreenHeight(activity);
    }

    public static float dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Returns the unrounded float product, unlike DensityUtils.dp2px.
        return dp * metrics.density;
    }

    /**
     * 控件的高度：已布局时取实际高度，否则按屏幕宽度测量
     */
    public static int getViewHeight(Context context, View view) {
        if (view == null) {
            return 0;
        }
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        // Content may be as wide as the screen and as tall as it needs, so wrapped text increases
        // the measured height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(getScreenWidth(context), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }

    /**
     * 布局文件加载后测量出的高度
     */
    public static int getLayoutHeight(Context context, int layoutId) {
        // Inflating with a null parent drops the layout root's own layout parameters before
        // measuring.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        return getViewHeight(context, view);
    }

    public static int getTextWidth(Context context, TextView textView) {
        // Measures the current text as one line with the view's paint; padding, compound drawables
        // and line wrapping are not counted.
        return (int) textView.getPaint().measureText(textView.getText().toString());
    }

    /**
     * 软键盘是否弹出：可见区域比根视图矮出屏幕高度的 1/4 以上
     */
    public static boolean isSoftInputShowing(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        int hidden = root.getHeight() - rect.bottom;
        // Example: a screen height of 1920 sets the threshold at 480; a root 1920 tall whose
        // visible frame ends at 1100 hides 820 pixels, so the keyboard counts as showing.
        return hidden > getScreenHeight(activity) / 4;
    }
}
