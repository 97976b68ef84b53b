/*
 * Single callback through which a seal-session signature or comment result is delivered.
 */
package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;

/**
 * 签章签名结果回调
 */
public interface OnSealSignResultListener {
    void onSignResult(SealSignResult result);
}
