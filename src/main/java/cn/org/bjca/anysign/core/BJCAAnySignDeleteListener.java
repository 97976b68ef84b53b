/*
 * On a delete in the input box, clears the handwriting view if it exists, then refreshes the hint
 * character.
 */
package cn.org.bjca.anysign.core;

import cn.org.bjca.anysign.core.UI.PinEditText;

/**
 * 删除一个字后清空手写板并更新提示字
 */
final class BJCAAnySignDeleteListener implements PinEditText.OnDeleteListener {
	private BJCAAnySignBjcaSingleInputApiNew owner;

	BJCAAnySignDeleteListener(BJCAAnySignBjcaSingleInputApiNew owner) {
		this.owner = owner;
	}

	@Override
	public void onDelete() {
		if (owner.signView != null) {
			owner.signView.clearSignature();
		}
		owner.updateHintChar();
	}
}
