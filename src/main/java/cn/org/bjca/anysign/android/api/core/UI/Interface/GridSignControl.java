/*
 * Operations on a grid signing area: size adaptation, saving, mark reset, navigation between
 * cells, pen and eraser modes, and release.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

/**
 * 格子签名区域的操作
 */
public interface GridSignControl {
    void adjustViewDip();

    void saveCells();

    void resetMarks();

    void destroy();

    boolean advanceToPending();

    boolean advanceToUnmarked();

    void scrollUp();

    void scrollDown();

    void setEraseMode();

    void setPenMode();
}
