/*
 * Calls the owner's handleRight with false when a finger touches down, then returns false, so the
 * event is not consumed and the view's own touch handling still runs.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.view.MotionEvent;
import android.view.View;

class PressHideListener implements View.OnTouchListener {
    final TwoScreenSignView owner;

    PressHideListener(TwoScreenSignView twoScreenSignView) {
        this.owner = twoScreenSignView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            owner.handleRight(false);
        }
        return false;
    }
}
