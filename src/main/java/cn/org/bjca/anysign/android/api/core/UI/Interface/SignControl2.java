/*
 * Two-step lifecycle for a signing control: adapt its size to the screen, then release it.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

/**
 * 签名控件的尺寸适配与释放
 */
public interface SignControl2 {
    void adjustViewDip();

    void destroy();
}
