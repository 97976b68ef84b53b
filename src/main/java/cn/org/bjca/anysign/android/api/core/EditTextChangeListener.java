/*
 * Text-change hook that makes a SignCommentDialog refresh its character count whenever the editor
 * content changes.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.UI.CellEditText;

/**
 * 批注内容变化时更新提示
 */
final class EditTextChangeListener implements CellEditText.TextChangeListener {
	private final SignCommentDialog owner;

	EditTextChangeListener(SignCommentDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged() {
		owner.updateCountText();
	}
}
