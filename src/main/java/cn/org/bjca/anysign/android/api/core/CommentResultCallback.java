/*
 * Confirm and cancel handler for the comment box in a seal flow. Confirm copies the drawn comment
 * as a Base64 PNG into the controller's current comment, and both paths end in report, which
 * builds a SealSignResult carrying the seal and comment indices.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

/**
 * 签章流程中批注框的结果：图片写入批注对象，回调结果监听
 */
final class CommentResultCallback implements OnConfirmListener {
	private final SealSignController controller;
	private final int comment;
	private final int seal;

	CommentResultCallback(SealSignController controller, int comment, int seal) {
		this.controller = controller;
		this.comment = comment;
		this.seal = seal;
	}

	@Override
	public void onConfirm() {
		Bitmap bitmap = controller.signFlow.getCommentBitmap();
		// The result is still reported as success when there is no bitmap or no current comment.
		if (bitmap != null && controller.currentComment != null) {
			controller.currentComment.Content = SignResultCallback.toBase64Png(bitmap);
		}
		report(0);
	}

	@Override
	public void onCancel() {
		report(31010405);
	}

	@Override
	public void onDismiss() {
	}

	private void report(int code) {
		// Cleared before the listener check, so the controller leaves signing state even when no
		// listener is set.
		controller.signing = false;
		if (controller.resultListener != null) {
			SealSignResult result = new SealSignResult();
			result.signIndex = seal;
			result.commentIndex = comment;
			result.signType = SignatureType.SIGN_TYPE_COMMENT;
			result.resultCode = code;
			controller.result = result;
			controller.resultListener.onSignResult(result);
		}
	}
}
