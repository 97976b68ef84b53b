/*
 * Lazily created process-wide holder for the list of signature objects, plus a static result
 * listener that can be read or set without calling getInstance.
 */
package cn.org.bjca.anysign.core;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 签名对象与结果监听的进程内缓存
 */
public class BJCAAnySignAnySignMemcache {
	private static BJCAAnySignAnySignMemcache instance;
	private static BJCAAnySignOnSignatureResultListener resultListener;
	private List<BJCAAnySignSignatureObj> signatureObjs = new ArrayList<BJCAAnySignSignatureObj>();

	/**
	 * synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized BJCAAnySignAnySignMemcache getInstance() {
		if (instance == null) {
			instance = new BJCAAnySignAnySignMemcache();
		}
		return instance;
	}

	public List<BJCAAnySignSignatureObj> getSignatureObjs() {
		// Returns the live list, so every caller sees the same changes.
		return signatureObjs;
	}

	/**
	 * 签名结果监听
	 */
	public static BJCAAnySignOnSignatureResultListener a() {
		return resultListener;
	}

	public static void setResultListener(BJCAAnySignOnSignatureResultListener listener) {
		resultListener = listener;
	}
}
