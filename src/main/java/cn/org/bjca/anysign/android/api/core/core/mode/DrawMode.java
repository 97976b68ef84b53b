/*
 * Declares the drawing modes as constants; the shown code attaches no behaviour to them.
 */
package cn.org.bjca.anysign.android.api.core.core.mode;

/**
 * 签章绘制模式，现有两种方式。
 */
public enum DrawMode {
    PAINT,
    AAROUND
}
