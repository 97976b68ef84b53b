/*
 * Receives a finished signature result, or a notice that signing was cancelled or the pad was
 * cleared.
 */
package cn.org.bjca.anysign.Interface;

import cn.org.bjca.anysign.core.domain.BJCAAnySignSignResult;

/**
 * 签名结果回调
 */
public interface BJCAAnySignOnSignatureResultListener {
	void onSignResult(BJCAAnySignSignResult result);

	void onCancel();

	void onClear();
}
