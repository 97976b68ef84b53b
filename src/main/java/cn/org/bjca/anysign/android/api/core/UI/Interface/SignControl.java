/*
 * Declares basic signature-view controls together with shared pen-width and line-count limits and
 * a small size holder.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.graphics.Bitmap;

public interface SignControl {

    int PEN_WIDTH = 10;
    int MAX_LINES = 99;
    int MIN_LINES = 40;

    class SignSize {
        public int width, lineCount, height;

        /**
         * Arguments come as width, line, height, which is a different order from the field
         * declaration.
         */
        public SignSize(int width, int line, int height) {
            this.lineCount = line;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 清除签名视图
     *
     */
    void clear();

    /**
     * 撤消
     */
    void undo();


    boolean isEmpty();

    /**
     * 截取画布bitmap
     *
     */
    Bitmap getBitmap3();


    void save();
}
