/*
 * Dismiss handler shared by two dialog kinds; exactly one owner field is set, by whichever
 * constructor is used. For a signature dialog it sets the camera flags that PreviewCameraCallback
 * and PreviewStartRunnable check, so late camera events are dropped.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.DialogInterface;

/**
 * 签名/批注对话框关闭时：停止拍照或释放批注框
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
	private SingleInputDialogApi singleInput;
	private SignInputView commentInput;

	DialogDismissListener(SingleInputDialogApi owner) {
		this.singleInput = owner;
	}

	DialogDismissListener(SignInputView owner) {
		this.commentInput = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (singleInput != null) {
			singleInput.cameraStopped = true;
			singleInput.cameraRunning = false;
		}
		if (commentInput != null) {
			commentInput.release();
		}
	}
}
