/*
 * Runs when a stroke ends on the owner's sign view and consumes the hasChanged flag. Then it posts
 * one message to drawHandler: 6 for online recognition when distinguishing and PHONE_DIS are both
 * on, 1 with the scaled glyph bitmap otherwise, or 4 once enough glyphs are present.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.os.Message;

import cn.org.bjca.anysign.core.UI.BJCAAnySignDoodleView;

final class BJCAAnySignRecognizeListener implements BJCAAnySignDoodleView.DoodleStrokeListener {
    private BJCAAnySignBjcaSingleInputApiNew owner;

    BJCAAnySignRecognizeListener(BJCAAnySignBjcaSingleInputApiNew owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished() {
        if (owner.signView.hasChanged == true) {
            // Resetting the flag means each drawing produces only one message.
            owner.signView.hasChanged = false;
            // Both the cursor slot and the text's glyph count must be below commitmentLength.
            // Example: with commitmentLength 4, a 16-character text holds 4 glyphs, so message 4
            // is sent.
            if (((owner.inputView.getCursorPosition()) / 4) < owner.commitmentLength
                    && owner.inputView.getRawText().length() / 4 < owner.commitmentLength) {
                if (owner.signatureObj.isdistinguish) {
                    if (BJCAAnySignOCRObj.getSingleton().PHONE_DIS) {
                        Message msg = owner.drawHandler.obtainMessage();
                        msg.what = 6;
                        owner.drawHandler.sendMessage(msg);
                        return;
                    }
                }
                Bitmap signSrc = owner.getScaledSignBitmap();
                Message msg = owner.drawHandler.obtainMessage();
                msg.what = 1;
                msg.obj = signSrc;
                owner.drawHandler.sendMessage(msg);
            } else {
                Message msg = owner.drawHandler.obtainMessage();
                msg.what = 4;
                owner.drawHandler.sendMessage(msg);
            }
        }
    }
}
