/*
 * Renders a view that is not attached to any window into a new bitmap at the view's own natural
 * size.
 */
package com.android.applibrary.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 控件工具类
 */
public class ViewUtils {

    private ViewUtils() {
        throw new AssertionError();
    }

    /**
     * 把未加入窗口的控件测量、布局后画到一张 Bitmap 上
     */
    public static Bitmap captureViewBitmap(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // Zero measured sizes are raised to 1 because Bitmap.createBitmap rejects zero dimensions.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        // ARGB_8888 takes 4 bytes per pixel: a 200 by 100 view costs 80,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
