/*
 * Kinds of biometric evidence that can accompany a signature.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 生物特征证据的类型
 */
public enum BioType {
    PHOTO, FINGER_PRINT, SOUND, VIDEO
}
