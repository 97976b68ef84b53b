/*
 * Listener for the seal flow's sign-plus-comment box. It copies the box image into the
 * controller's current sign and reports a SealSignResult of type SIGN_TYPE_SIGN_COMMENT for index
 * seal. Confirm and cancel both clear the controller's signing flag. When a result listener
 * exists, they store the result on the controller before passing it on.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

import java.io.ByteArrayOutputStream;

/**
 * 签章流程中"签名加批注"框的结果：图片写入签名对象，回调结果监听
 */
final class SignResultCallback implements OnConfirmListener {
	private final SealSignController controller;
	private final int seal;

	SignResultCallback(SealSignController controller, int seal) {
		this.controller = controller;
		this.seal = seal;
	}

	@Override
	public void onConfirm() {
		Bitmap bitmap = controller.signFlow.getCommentBitmap();
		// The image is written only when both the bitmap and the current sign exist; the result
		// code is 0 either way.
		if (bitmap != null && controller.currentSign != null) {
			controller.currentSign.Content = toBase64Png(bitmap);
		}
		report(0);
	}

	@Override
	public void onCancel() {
		// Cancel reports the fixed code 31010405 instead of 0.
		report(31010405);
	}

	@Override
	public void onDismiss() {
	}

	private void report(int code) {
		// Cleared even when no result listener is set.
		controller.signing = false;
		if (controller.resultListener != null) {
			SealSignResult result = new SealSignResult();
			result.signIndex = seal;
			result.signType = SignatureType.SIGN_TYPE_SIGN_COMMENT;
			result.resultCode = code;
			controller.result = result;
			controller.resultListener.onSignResult(result);
		}
	}

	/**
	 * Encodes the bitmap as lossless PNG (Android ignores the quality argument for PNG) and then
	 * as Base64 with NO_WRAP, giving one line with no breaks.
	 */
	static String toBase64Png(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
