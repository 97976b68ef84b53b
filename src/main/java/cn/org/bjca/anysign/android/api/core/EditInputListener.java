/*
 * Text-change hook that makes a SignInputView refresh its edit hint whenever the comment content
 * changes.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.UI.CellEditText;

/**
 * 批注内容变化时更新提示
 */
final class EditInputListener implements CellEditText.TextChangeListener {
	private final SignInputView owner;

	EditInputListener(SignInputView owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged() {
		owner.refreshEditHint();
	}
}
