/*
 * While a touch is in progress, the parent scroll view is told not to intercept, so strokes are
 * not taken as scrolls; ACTION_UP lifts the block. Returning false leaves the event to the view.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.view.MotionEvent;
import android.view.View;

/**
 * 书写时不让滚动区域拦截触摸
 */
final class BodyTouchListener implements View.OnTouchListener {
    private final SignScrollView owner;

    BodyTouchListener(SignScrollView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        return false;
    }
}
