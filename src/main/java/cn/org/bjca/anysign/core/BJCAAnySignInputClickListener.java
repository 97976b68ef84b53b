/*
 * On a click in the input box, queues message 2 with the cursor position to drawHandler, then
 * refreshes the hint character at once, so the refresh runs before drawHandler handles the
 * message.
 */
package cn.org.bjca.anysign.core;

import android.os.Message;
import android.view.View;

/**
 * 点击输入框：按光标位置显示前后字
 */
final class BJCAAnySignInputClickListener implements View.OnClickListener {
	private BJCAAnySignBjcaSingleInputApiNew owner;

	BJCAAnySignInputClickListener(BJCAAnySignBjcaSingleInputApiNew owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Message msg = owner.drawHandler.obtainMessage();
		msg.what = 2;
		msg.obj = Integer.valueOf(owner.inputView.getCursorPosition());
		owner.drawHandler.sendMessage(msg);
		owner.updateHintChar();
	}
}
