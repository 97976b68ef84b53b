/*
 * Chooses a single signature box or the character-by-character SuperSign box.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 签名框类型：单签 / 逐字签
 */
public enum SignInputType {
    Normal, SuperSign
}
