/*
 * Handles the signing dialog's confirm, cancel and dismiss callbacks for one SignatureManager,
 * reading and clearing that manager's package-private fields directly. On confirm it renders the
 * signature bitmap at a scale chosen by the device's dp-to-pixel ratio and fills the shared result
 * object. It then passes the result to the listener and drops the manager's input API reference.
 * After that, a later confirm or a cancel finds nothing to process.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.core.domain.BJCAAnySignAnySignBuild;
import cn.org.bjca.anysign.exceptions.BJCAAnySignAnySignLogger;

/**
 * 手写签名事件处理定义
 */
final class SignatureConfirmHandler implements BJCAAnySignOnConfirmListener {

	SignatureConfirmHandler(SignatureManager mController) {
		controller = mController;
	}

	private SignatureManager controller;

	/**
	 * 拍照确认，为空
	 */
	@Override
	public final void onCameraConfirm(int paramInt, byte[] paramArrayOfByte) {

	}

	/**
	 * 确认键方法
	 */
	@Override
	public final void onConfirm() {
		
		// singleInputApi is null after a successful confirm or a cancel, so repeated confirm
		// events are ignored.
		if (controller.singleInputApi != null) {
			float ratio = controller.configManager.getDpToPixalRatio();
			BJCAAnySignSignatureObj sigObj = controller.signatureObj;
			
			try {
				Bitmap bm2 = null;
				
				// Below 2.9 the stored signature uses SIG_SCALE_RATIO, and the listener gets a
				// second rendering at scale 1. At 2.9 or above, both use scale 1, and the listener
				// gets a mutable ARGB_8888 copy, so nulling sigObj.signature below leaves it
				// intact.
				if (ratio < 2.9f) {
					sigObj.signature = controller.singleInputApi.scaleSignature(BJCAAnySignAnySignBuild.SIG_SCALE_RATIO);
					bm2 = controller.singleInputApi.scaleSignature(1);
				} else {
					sigObj.signature = controller.singleInputApi.scaleSignature(1);
					bm2 = sigObj.signature.copy(Bitmap.Config.ARGB_8888, true);
				}
				sigObj.a();
				if (controller.resultListener != null) {
					controller.signResult.resultCode = 0;
					controller.signResult.signature = bm2;
					// The point stack is set only when recording is on, giving one array entry per
					// newline-separated line.
					if(sigObj.enableSignatureRecording==true)
						controller.signResult.pointStack = sigObj.pointStrackString.split("\n");
					controller.resultListener.onSignResult(controller.signResult);
				}
				sigObj.pointStrackString = null;
				sigObj.signature = null;
				controller.singleInputApi = null;
			} catch (Throwable t) {
				String message = t.getMessage();
				if (message != null) {
					BJCAAnySignAnySignLogger.w_full(message);
				}
				// Only OutOfMemoryError reaches the listener, with code 31000404. Since
				// singleInputApi is not cleared on failure, confirm can run again.
				if ((t instanceof OutOfMemoryError) && controller.resultListener != null) {
					controller.signResult.resultCode = 31000404;
					controller.resultListener.onSignResult(controller.signResult);
				}
			}
		}

	}
	/**
	 * 取消按钮，退出时调用
	 */
	@Override
	public final void onCancel() {
		// Clearing the input API makes any later onConfirm a no-op.
		controller.singleInputApi = null;
		if (controller.resultListener != null)
			controller.resultListener.onCancel();
	}

	@Override
	public final void onDismiss() {
		// Dismiss only notifies onClear and leaves singleInputApi set.
		if (controller.resultListener != null)
			controller.resultListener.onClear();
	}

}
