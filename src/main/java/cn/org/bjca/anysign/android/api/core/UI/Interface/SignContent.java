/*
 * Contract for a comment writing area, scrolling or whiteboard. It covers scrolling, pen and
 * eraser modes, undo and clear, emptiness checks, pause and release, and several bitmap exports of
 * the ink, some sized by caller arguments.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.graphics.Bitmap;

/**
 * 批注书写区域（滚动、白板）
 */
public interface SignContent {
    Bitmap getSignBitmap(int topWidth, int topHeight, int length, String content);

    void clearScreen();

    void onPause();

    void destroy();

    boolean isEditable();

    boolean isSigned();

    void scrollUp();

    void scrollDown();

    void setEraserMode();

    void setPenMode();

    int getContentWidth();

    Bitmap getBitmap();

    Bitmap getBitmap(int width, int lineCount, int height, String content);

    Bitmap getSignBitmap();

    int getViewWidth();

    boolean isEmpty();

    void clear();

    void undo();

    void save();

    void reset();
}
