/*
 * Touch handler for the up and down buttons of a SignFrameLayout, moving its contentView one step
 * per tap. A press shows the pressed image; a release or cancel restores the normal image, but
 * only a real release scrolls.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.view.MotionEvent;
import android.view.View;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

/**
 * 上一页/下一页按钮：按下换按下态图片，抬起时翻页
 */
final class ScrollButtonListener implements View.OnTouchListener {
    private final SignFrameLayout owner;
    private final View up;
    private final ConfigManager config;
    private final View down;

    ScrollButtonListener(SignFrameLayout owner, View up, ConfigManager config, View down) {
        this.owner = owner;
        this.up = up;
        this.config = config;
        this.down = down;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (v == up) {
                up.setBackgroundDrawable(config.getScrollUpPressed());
            } else if (v == down) {
                down.setBackgroundDrawable(config.getScrollDownPressed());
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (v == up) {
                up.setBackgroundDrawable(config.getScrollUp());
                // A cancelled gesture only resets the image and does not scroll; the down button
                // below follows the same rule.
                if (action == MotionEvent.ACTION_UP) {
                    owner.contentView.scrollUp();
                }
            } else if (v == down) {
                down.setBackgroundDrawable(config.getScrollDown());
                if (action == MotionEvent.ACTION_UP) {
                    owner.contentView.scrollDown();
                }
            }
        }
        // Consuming ACTION_DOWN is what lets the button receive the later ACTION_UP or
        // ACTION_CANCEL.
        return true;
    }
}
