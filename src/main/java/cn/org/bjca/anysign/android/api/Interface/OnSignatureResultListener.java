/*
 * Delivers signature or comment results, and reports cancel or dismissal with the object's index
 * and type.
 */
package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

/**
 * 签名/批注结果回调
 */
public interface OnSignatureResultListener {
    void onSignResult(SignResult result);

    void onDismiss(int index, SignatureType type);

    void onCancel(int index, SignatureType type);
}
