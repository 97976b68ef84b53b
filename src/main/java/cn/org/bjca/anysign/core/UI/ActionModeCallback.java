/*
 * Action mode callback for PinEditText that refuses creation, so no copy or paste menu appears;
 * the other callbacks do nothing.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * 屏蔽复制、粘贴菜单
 */
final class ActionModeCallback implements ActionMode.Callback {
	private PinEditText editText;

	ActionModeCallback(PinEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Returning false cancels the action mode before any menu is built.
		return false;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}
}
