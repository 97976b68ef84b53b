/*
 * On each ACTION_DOWN, calls the owner's handleLeft with false, then returns false so the event
 * stays unconsumed and the view still handles the touch itself.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.view.MotionEvent;
import android.view.View;

class PressShowListener implements View.OnTouchListener {
    final TwoScreenSignView owner;

    PressShowListener(TwoScreenSignView twoScreenSignView) {
        this.owner = twoScreenSignView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            owner.handleLeft(false);
        }
        return false;
    }
}
