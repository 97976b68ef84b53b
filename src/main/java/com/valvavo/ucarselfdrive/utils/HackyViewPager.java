/*
 * A ViewPager whose touch interception swallows the IllegalArgumentException and
 * ArrayIndexOutOfBoundsException that the superclass can throw, logging them instead of letting
 * them propagate.
 */
package com.valvavo.ucarselfdrive.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    private static final String TAG = "HackyViewPager";

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            // When the superclass throws, result stays false. The pager then does not intercept
            // that event, and it goes on to the child views instead of crashing the touch
            // dispatch.
            result = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "hacky viewpager error1");
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e(TAG, "hacky viewpager error2");
        }
        return result;
    }
}
