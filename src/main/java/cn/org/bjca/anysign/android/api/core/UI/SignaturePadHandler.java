/*
 * Handler that reacts only to message 2 from the signature pad by warning that no network is
 * available and forcing the pad to repaint its viewRect; other codes are ignored.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 书写板消息：2 无网络，不能识别
 */
final class SignaturePadHandler extends Handler {
    private final SignaturePadView owner;

    SignaturePadHandler(SignaturePadView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            Toast.makeText(owner.getContext().getApplicationContext(), "当前没有可用网络无法识别！",
                    Toast.LENGTH_LONG).show();
            // Marks the pad for redraw and sets its clip to viewRect before invalidating that same
            // rectangle.
            owner.needsRedraw = true;
            owner.setClipRect(owner.viewRect);
            owner.invalidate(owner.viewRect);
        }
    }
}
