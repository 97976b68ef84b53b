/*
 * A ViewPager that sizes its height to its first child. After the normal measure it measures child
 * 0 with the same specs, then replaces the height with the parent's exact size when one is given,
 * or else with the child's height capped by any AT_MOST limit.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class AutoHeightViewPage extends ViewPager {
    public AutoHeightViewPage(Context context) {
        super(context);
    }

    public AutoHeightViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(0);
        if (null != child) {
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(getMeasuredWidth(),
                measureChildHeight(heightMeasureSpec, child));
    }

    private int measureChildHeight(int pMeasureSpec, View pEmbracedView) {
        int measuredHeight = 0;
        int specMode = MeasureSpec.getMode(pMeasureSpec);
        int specSize = MeasureSpec.getSize(pMeasureSpec);
        // Example: AT_MOST 500 with a child measuring 320 gives 320, and a child of 800 gives 500;
        // UNSPECIFIED gives 800, and no child gives 0.
        if (specMode != MeasureSpec.EXACTLY) {
            if (null != pEmbracedView) {
                measuredHeight = pEmbracedView.getMeasuredHeight();
            }
            if (specMode == MeasureSpec.AT_MOST) {
                measuredHeight = Math.min(measuredHeight, specSize);
            }
        } else {
            measuredHeight = specSize;
        }
        return measuredHeight;
    }
}
