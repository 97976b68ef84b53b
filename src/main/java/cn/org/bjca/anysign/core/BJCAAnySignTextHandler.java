/*
 * Main-looper handler that refreshes the hint character on any message, but only when both the
 * background text view and the input view exist.
 */
package cn.org.bjca.anysign.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 更新背景提示字
 */
final class BJCAAnySignTextHandler extends Handler {
	private BJCAAnySignBjcaSingleInputApiNew owner;

	BJCAAnySignTextHandler(BJCAAnySignBjcaSingleInputApiNew owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.bgTextView != null && owner.inputView != null) {
			owner.updateHintChar();
		}
	}
}
