/*
 * An overlay View that draws a white rounded square focus box, first centred on the display, and
 * moves it to wherever the user touches. Lifting the finger calls an IAutoFocus listener so the
 * owner can start camera focusing. The display size is read once in the constructor, and the box
 * is always 2 × rectHalfSize wide, where rectHalfSize comes from 30 dp.
 */
package com.android.applibrary.ui.view.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.applibrary.utils.DensityUtils;

public class RectOnCamera extends View {

    public RectOnCamera(Context context) {
        this(context, null);
    }

    public RectOnCamera(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectOnCamera(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The display size must be read before initDrawing, which places the first box at its
        // centre.
        this.readScreenSize(context);
        initDrawing(context);
    }

    /**
     * 屏幕宽度
     */
    private int screenWidth;

    /**
     * 屏幕高度
     */
    private int screenHeight;

    /**
     * 获取屏幕宽高
     *
     * @param context
     */
    private void readScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        // These are display pixels, not the view's size, so the first box sits at the view's
        // centre only when the view spans the display.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 聚焦框半宽高
     */
    private int rectHalfSize;

    /**
     * 聚焦框范围
     */
    private RectF focusRect;

    /**
     * 聚焦中心点
     */
    private Point focusCenter;

    /**
     * 聚焦框框的左右边距
     */
    private int margin;

    /**
     * 初始化画笔
     *
     * @param context
     */
    private void initDrawing(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        rectHalfSize = DensityUtils.dp2px(context, 30);
        // On a 1080x1920 display the first box is centred at (540, 960).
        focusCenter = new Point(screenWidth / 2, screenHeight / 2);
        focusRect = new RectF(focusCenter.x - rectHalfSize, focusCenter.y - rectHalfSize,
                focusCenter.x + rectHalfSize, focusCenter.y + rectHalfSize);
        margin = (int) (0.1 * screenWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        // Draws the outline only, with 4 px stroke and 5 px corner radius set in initDrawing.
        canvas.drawRoundRect(focusRect, 5, 5, paint);
        paint.setColor(Color.WHITE);
    }


    private IAutoFocus autoFocusListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int ex = (int) event.getX();
        int ey = (int) event.getY();
        // Each touch event recentres the box on the touch point, in view coordinates.
        focusCenter = new Point(ex, ey);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                focusRect = new RectF(focusCenter.x - rectHalfSize, focusCenter.y - rectHalfSize,
                        focusCenter.x + rectHalfSize, focusCenter.y + rectHalfSize);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                focusRect = new RectF(focusCenter.x - rectHalfSize, focusCenter.y - rectHalfSize,
                        focusCenter.x + rectHalfSize, focusCenter.y + rectHalfSize);
                invalidate();
                break;
            // Only the final lift triggers focusing; down and move just redraw the box.
            case MotionEvent.ACTION_UP:
                focusRect = new RectF(focusCenter.x - rectHalfSize, focusCenter.y - rectHalfSize,
                        focusCenter.x + rectHalfSize, focusCenter.y + rectHalfSize);
                invalidate();
                if (null != autoFocusListener) {
                    autoFocusListener.autoFocus();
                }
                break;
        }
        // Consuming every event is what makes this view receive the move and up events that follow
        // a down.
        return true;
    }

    /**
     * 设置自动聚焦监听事件
     *
     * @param iAutoFocus
     */
    public void setIAutoFocus(IAutoFocus iAutoFocus) {
        // Without a listener, touches still move the box but start no focusing.
        this.autoFocusListener = iAutoFocus;
    }

    /**
     * 自动聚焦事件
     */
    public interface IAutoFocus {
        void autoFocus();
    }

    private final static String TAG = "CameraSurfaceView";

}
