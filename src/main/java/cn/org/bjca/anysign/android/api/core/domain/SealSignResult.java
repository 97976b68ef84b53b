/*
 * Plain holder for a seal signature result: indexes, type and code.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 签章签名结果
 */
public class SealSignResult {
    public int signIndex;
    public int commentIndex;
    public SignatureType signType;
    public int resultCode;
}
