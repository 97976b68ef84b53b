/*
 * Tells whether a result holds a signature, a comment, or both.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 结果类型：签名、批注、签名加批注
 */
public enum SignatureType {
    SIGN_TYPE_SIGN, SIGN_TYPE_COMMENT, SIGN_TYPE_SIGN_COMMENT
}
