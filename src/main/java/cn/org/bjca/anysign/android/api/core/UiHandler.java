/*
 * Dispatches recognition feedback for the comment input view. Codes 1 and 3 are passed on to the
 * owner's messageHandler: code 1 carries the scaled bitmap as message 1, and code 3 becomes an
 * empty message 3. Codes 2 and 4 show toasts, and unknown codes are ignored.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 批注界面的识别反馈：1 通过，加入该字；2 无网络；3 未书写；4 不通过
 */
final class UiHandler extends Handler {
	final SignInputView owner;

	UiHandler(SignInputView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				Message m = owner.messageHandler.obtainMessage();
				m.what = 1;
				// The bitmap is taken when this message is handled, so it reflects the canvas at
				// that moment.
				m.obj = owner.getScaledBitmap();
				owner.messageHandler.sendMessage(m);
				break;
			case 2:
				Toast.makeText(owner.context, "当前没有可用网络无法识别！", Toast.LENGTH_LONG).show();
				break;
			case 3:
				owner.messageHandler.sendEmptyMessage(3);
				break;
			case 4:
				// Clears the canvas before the toast so the rejected character is discarded.
				owner.signCanvas.clearSignature();
				Toast.makeText(owner.context, "书写有误，请重新书写", Toast.LENGTH_LONG).show();
				break;
		}
	}
}
