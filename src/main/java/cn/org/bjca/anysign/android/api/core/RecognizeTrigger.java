package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Message;

import cn.org.bjca.anysign.android.api.core.UI.SignPad;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

/**
 * Runs when the pad signals a pause in writing and decides which message the handler should
 * process.
 */
class RecognizeTrigger implements SignPad.RecognizeListener {
	RecognizeTrigger(SignInputView inputView) {
		owner = inputView;
	}

	@Override
	public void triggerRecognition() {
		// Clearing the flag first ensures one drawing yields at most one recognition request.
		if (owner.signPad.changed) {
			owner.signPad.changed = false;
			// Stops input once either the cursor or the content already fills every slot, four
			// characters per slot.
			if (owner.inputField.getCursorPosition() / 4 >= owner.maxCount
					|| owner.inputField.getContent().length() / 4 >= owner.maxCount) {
				Message msg = owner.recognizeHandler.obtainMessage();
				msg.what = 4;
				owner.recognizeHandler.sendMessage(msg);
				return;
			}

			// Remote recognition is used only when both the option and the singleton flag allow
			// it; otherwise the drawn bitmap is inserted directly.
			if (owner.recognizeOptions.isdistinguish
					&& BJCAAnySignOCRObj.getSingleton().PHONE_DIS) {
				Message msg = owner.recognizeHandler.obtainMessage();
				msg.what = 6;
				owner.recognizeHandler.sendMessage(msg);
			} else {
				Bitmap bm = owner.captureSignBitmap();
				Message msg = owner.recognizeHandler.obtainMessage();
				msg.what = 1;
				msg.obj = bm;
				owner.recognizeHandler.sendMessage(msg);
			}
		}
	}

	final SignInputView owner;
}
