/*
 * Result of one signature: code, bitmap and recorded trace strings.
 */
package cn.org.bjca.anysign.core.domain;

import android.graphics.Bitmap;

/**
 * 签名结果
 */
public class BJCAAnySignSignResult {
	public int resultCode;
	public Bitmap signature;
	public String[] pointStack;
}
