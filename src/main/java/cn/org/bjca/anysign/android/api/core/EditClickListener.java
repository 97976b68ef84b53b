/*
 * Click handler for the comment edit box, owned by either a SignCommentDialog or a SignInputView.
 * It posts message 2 with the cursor offset, which for the dialog RedrawHandler turns into the
 * pair of character images around the cursor. It then refreshes the count or hint text.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Message;
import android.view.View;

/**
 * 点击批注输入框：显示光标两侧的字，更新提示
 */
final class EditClickListener implements View.OnClickListener {
	private SignCommentDialog dialog;
	private SignInputView inputView;

	EditClickListener(SignCommentDialog owner) {
		this.dialog = owner;
	}

	EditClickListener(SignInputView owner) {
		this.inputView = owner;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			Message msg = dialog.redrawHandler.obtainMessage();
			msg.what = 2;
			msg.obj = Integer.valueOf(dialog.commentEditor.getCursorPos());
			dialog.redrawHandler.sendMessage(msg);
			dialog.updateCountText();
		} else {
			Message msg = inputView.messageHandler.obtainMessage();
			msg.what = 2;
			msg.obj = Integer.valueOf(inputView.editText.getCursorPos());
			inputView.messageHandler.sendMessage(msg);
			inputView.refreshEditHint();
		}
	}
}
