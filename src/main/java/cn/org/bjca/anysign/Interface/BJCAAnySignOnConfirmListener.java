/*
 * Callbacks for the handwriting box buttons, plus a camera confirmation carrying an index and raw
 * bytes.
 */
package cn.org.bjca.anysign.Interface;

/**
 * 手写框按钮事件回调
 */
public interface BJCAAnySignOnConfirmListener {
	void onConfirm();

	void onCancel();

	void onDismiss();

	void onCameraConfirm(int index, byte[] data);
}
