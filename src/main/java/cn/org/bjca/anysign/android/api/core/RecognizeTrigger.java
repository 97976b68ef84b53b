/*
 * Listens for the drawing view going idle and, only if something was drawn since the last idle,
 * sends one message to the owner's message handler. Code 4 is sent when the commitment is already
 * full, code 6 when recognition is enabled both in the attributes and on the OCR singleton, and
 * otherwise code 1 with a scaled bitmap of the drawing.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Message;

import cn.org.bjca.anysign.android.api.core.UI.DoodleView;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

class RecognizeTrigger implements DoodleView.RecognizeListener {
	RecognizeTrigger(SignInputView inputView) {
		owner = inputView;
	}

	@Override
	public void onIdle() {
		if (owner.signCanvas.hasDrawn) {
			// Cleared first so a later idle with no new strokes does nothing.
			owner.signCanvas.hasDrawn = false;
			// Either the cursor slot or the content length in four-character slots having reached
			// commitmentLength counts as full.
			if (owner.editText.getCursorPos() / 4 >= owner.commitmentLength
					|| owner.editText.getContent().length() / 4 >= owner.commitmentLength) {
				Message msg = owner.messageHandler.obtainMessage();
				msg.what = 4;
				owner.messageHandler.sendMessage(msg);
				return;
			}

			if (owner.attribute.isdistinguish
					&& BJCAAnySignOCRObj.getSingleton().PHONE_DIS) {
				Message msg = owner.messageHandler.obtainMessage();
				msg.what = 6;
				owner.messageHandler.sendMessage(msg);
			} else {
				Bitmap bm = owner.getScaledBitmap();
				Message msg = owner.messageHandler.obtainMessage();
				msg.what = 1;
				msg.obj = bm;
				owner.messageHandler.sendMessage(msg);
			}
		}
	}

	final SignInputView owner;
}
