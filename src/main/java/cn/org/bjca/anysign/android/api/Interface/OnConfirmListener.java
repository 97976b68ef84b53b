/*
 * Button callbacks for a signature or comment box: confirm, cancel and dismissal.
 */
package cn.org.bjca.anysign.android.api.Interface;

/**
 * 签名框按钮事件回调
 */
public interface OnConfirmListener {
    void onConfirm();

    void onCancel();

    void onDismiss();
}
