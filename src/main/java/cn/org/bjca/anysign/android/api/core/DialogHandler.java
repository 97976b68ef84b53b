/*
 * Closes the signature dialog's waiting dialog when message 1 arrives, which PreviewCameraCallback
 * sends to its owner's handler after decoding a photo.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Handler;
import android.os.Message;

/**
 * 拍照完成：关闭等待框
 */
final class DialogHandler extends Handler {
	private SingleInputDialogApi owner;

	DialogHandler(SingleInputDialogApi owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
		}
	}
}
