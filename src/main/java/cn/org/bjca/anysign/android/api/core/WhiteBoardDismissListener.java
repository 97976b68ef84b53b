/*
 * Dismiss listener for the comment dialog that sets closed before calling release, so the flag is
 * already true while release runs.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.DialogInterface;

/**
 * 批注框关闭：标记已关闭并释放手写板
 */
final class WhiteBoardDismissListener implements DialogInterface.OnDismissListener {
	private final SignCommentDialog owner;

	WhiteBoardDismissListener(SignCommentDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.closed = true;
		owner.release();
	}
}
