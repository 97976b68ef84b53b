package cn.org.bjca.anysign.core.UI.Interface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * @描述： 签名板抽象类
 *
 */

public abstract class BaseSignView extends View implements
        BJCAAnySignSingleInputControl {

    /**
     * @描述： 画笔模式枚举
     *
     */

    public enum PenMode {
        /**
         * The pen draws strokes; the eraser removes them.
         */
        MODE_PEN, //笔
        MODE_ERASER //橡皮擦
    }

    /**
     * @描述： 撤消
     *
     */

    public abstract void undo();

    /**
     * @描述： 重做
     *
     */

    public abstract void redo();

    /**
     * @描述： 得到画笔模式
     *
     * @返回 画笔模式枚举
     */

    public abstract PenMode getPenMode();

    /**
     * @描述： 开始活跃状态
     *
     */

    public abstract void beginStroke();

    /**
     * @描述： 结束活跃状态
     *
     */

    public abstract void endStroke();

    /**
     * @描述： 清除画板
     *
     */

    public abstract void clearCanvas();

    /**
     * @描述： 得到画笔
     *
     * @返回 画笔
     */

    public abstract Paint getPenPaint();

    /**
     * @描述： 得到橡皮擦
     *
     * @返回 橡皮擦
     */

    public abstract Paint getEraserPaint();

    /**
     * @描述： 得到笔图片
     *
     * @返回 笔图片
     */

    public abstract Bitmap getPenBitmap();

    /**
     * @描述： 得到橡皮擦图片
     *
     * @返回 橡皮擦图片
     */

    public abstract Bitmap getEraserBitmap();

    /**
     * @描述： 得到画椎
     *
     * @返回 画椎
     */

    public abstract Bitmap getCanvasBitmap();

    /**
     * @描述： 显示笔图案
     *
     */

    public abstract void showPenCursor();

    /**
     * @描述： 隐藏笔图案
     *
     */

    public abstract void hidePenCursor();

    /**
     * Constructors available to subclasses, matching those of View.
     */
    public BaseSignView(Context context) {
        super(context);
    }

    public BaseSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
