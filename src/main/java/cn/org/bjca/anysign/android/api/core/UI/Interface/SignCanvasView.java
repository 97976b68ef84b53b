/*
 * Declares the abstract contract for a signature canvas: an Android View that also takes on
 * SignControl2, passes each constructor straight to View, and leaves paint, clipping, draw mode,
 * touch handling and bitmap export to subclasses.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 签名画布
 */
abstract public class SignCanvasView extends View implements SignControl2 {
    public SignCanvasView(Context context) {

        super(context);
    }

    public SignCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignCanvasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void onShow();

    public abstract void setPaint(Paint p);

    public abstract void setPoint(Point point);

    public abstract void setClipRect(Rect clipRect);

    public abstract void setMode(DrawMode mode);


    public abstract Bitmap getBitmap(Rect clipRect);

    public abstract Paint getPaint();

    public abstract void onTouchDown(MotionEvent event);

    public abstract Paint getEraserPaint();

    public abstract void onTouchMove(MotionEvent event);

    public abstract Bitmap getSignBitmap();

    public abstract Bitmap getPreviewBitmap();


    public abstract       DrawMode getMode();

    /**
     * These are the two modes a canvas switches between through setMode; SignScrollView picks them
     * with its setPenMode and setEraserMode.
     */
    public enum DrawMode {
        MODE_PEN, MODE_ERASER
    }


}
