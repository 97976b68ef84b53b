/*
 * Result of one signature: index, code, type, bitmap and recorded point strings.
 */
package cn.org.bjca.anysign.android.api.core.domain;

import android.graphics.Bitmap;

/**
 * 签名结果
 */
public class SignResult {
    public int signIndex;
    public int resultCode;
    public SignatureType signType;
    public Bitmap signature;
    public String[] pointStack;
}
