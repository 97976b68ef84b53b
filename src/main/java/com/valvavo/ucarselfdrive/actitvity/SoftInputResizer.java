/*
 * Works around full-screen activities whose window does not shrink for the soft keyboard. It
 * watches every global layout of the first child of android.R.id.content. When the keyboard
 * appears, it sets that child's height to the visible window height; when the keyboard goes, it
 * restores the full root height. attachTo must be called after setContentView, because the
 * constructor reads that child and casts its params to FrameLayout.LayoutParams.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftInputResizer {

	/**
	 * 全屏 Activity 下 adjustResize 失效时，
	 * 按可见区域高度调整内容高度，避免软键盘遮挡。
	 */
	
	
    public static void attachTo(Activity activity) {
        new SoftInputResizer(activity);
    }

    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int visibleHeight; // contentView的实际可见高度

    private SoftInputResizer(Activity activity) {
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int visible = getVisibleFrameHeight();
        // Acting only on a changed visible height also stops the requestLayout below from
        // retriggering this listener without end.
        if (visible != visibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - visible;
            
            // A gap above a quarter of the root height counts as an open keyboard. E.g. root 1920:
            // visible 1000 gives gap 920 > 480, so height becomes 1000; visible 1800 gives gap
            // 120, so height becomes 1920.
            if (heightDifference > (rootViewHeight / 4)) {
            	contentParams.height = rootViewHeight - heightDifference;
            } else {
            	contentParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            visibleHeight = visible;
        }
    }

    private int getVisibleFrameHeight() {
        Rect rect = new Rect();     
        contentView.getWindowVisibleDisplayFrame(rect);
        // Height of the window area left uncovered by system bars and the keyboard.
        return rect.bottom - rect.top;
    }
}
