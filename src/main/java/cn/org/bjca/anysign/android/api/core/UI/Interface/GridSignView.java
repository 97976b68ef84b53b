/*
 * Produces the grid area's result image, either rendered at a given cell size and column count or
 * as already built.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.graphics.Bitmap;

/**
 * 格子签名区域的结果图片
 */
public interface GridSignView {
    Bitmap renderBitmap(int cellWidth, int cellHeight, int column, String signatureText);

    int getTotalWidth();

    Bitmap getResultBitmap();
}
