/*
 * Hosts one signature pad in a vertical scroll container and draws ruled writing lines on its own
 * canvas. The constructor runs initView, which fits the line height to the screen, sizes the pad
 * to the layout width minus padding and to a whole number of lines, then sets ready. getSignBitmap
 * captures the pad, destroys it and shrinks the image to a box sized from a content string.
 * Scrolling moves by one layout height through posted tasks.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignCanvasView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignContent;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl2;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

public class SignScrollView extends ScrollView implements SignContent, SignControl2 {

    SignaturePadView drawView;


    /**
     * Replaced by the screen-fitted value in adjustViewDip, which initView calls before deriving
     * any size from it.
     */
    private int lineHeight = AnySignBuild.DEFAULT_WB_SIGN_HEIGHT;
    private int minHeight = 225;
    /**
     * Given in dip and converted to pixels in initView; drawLines uses it as the white rule's
     * width and as the gap down to the gray rule.
     */
    private float strokeWidth = 1.5f;
    private float lineStrokeWidth = 1.0f;
    final Rect visibleRect = new Rect();
    private ConfigManager config;
    private Paint linePaint;
    private Context context;
    private ViewGroup.LayoutParams layoutParams;
    private boolean eraseEnabled;
    /**
     * Set last in initView; onDraw and the pen and eraser switches check it before touching the
     * pad or the line paint.
     */
    private boolean ready;
    private int contentHeight;
    private int contentWidth;
    private int padding;
    private SignControl.SignSize canvasHolder;


    public SignScrollView(Context context, ViewGroup.LayoutParams layoutParams, ConfigManager config, int padding, SignDialogAttribute attribute,
                          SignControl.SignSize canvasHolder) {
        super(context);
        this.config = config;
        this.context = context;
        this.layoutParams = layoutParams;
        this.padding = padding;
        this.canvasHolder = canvasHolder;
        initView(layoutParams, attribute);
    }


    /**
     * Draws a pair of rules per line band across the middle 94% of the width: a white rule just
     * above the band's bottom and a gray rule strokeWidth below it. With lineHeight 100 and pixel
     * widths 3 and 2, the first pair sits at y 95 and 98, and each next pair is 100 lower.
     */
    private void drawLines(Canvas canvas) {
        Paint paint = linePaint;
        int lineCount = contentHeight / lineHeight;
        int count;
        int heightCount;
        float offset = strokeWidth + lineStrokeWidth;
        count = lineHeight;
        heightCount = contentWidth;
        float height = lineHeight - offset;
        // When the pad is at least as tall as the view, the last pair is dropped: 4 lines of 100
        // px in a 300 px view draw 3 pairs.
        if (contentHeight >= layoutParams.height) {
            lineCount -= 1;
        }
        for (int i = 0; i < lineCount; i++) {
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawLine((int) (heightCount * 0.03), height, (int) (heightCount * 0.97), height, paint);
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(lineStrokeWidth);
            float nextheight = height + strokeWidth;
            canvas.drawLine((int) (heightCount * 0.03), nextheight, (int) (heightCount * 0.97), nextheight, paint);
            height += count;
        }

    }


    private void initView(ViewGroup.LayoutParams layoutParams, SignDialogAttribute attrs) {
        // 适配尺寸并添加画板
        adjustViewDip();
        setLayoutParams(layoutParams);
        SignControl.SignSize size = canvasHolder;
        contentWidth = layoutParams.width - padding;
        // A line count of zero or less falls back to two lines; for example, 3 lines at a fitted
        // lineHeight of 120 give a 360 px pad.
        contentHeight = (attrs.lines > 0 ? attrs.lines : 2) * lineHeight;
        drawView = new PaddedSignaturePadView(this, context, config, contentWidth, contentHeight, 0, 0, false, eraseEnabled);
        drawView.setOnTouchListener(new BodyTouchListener(this));
        addView(drawView);
        strokeWidth = config.dipToPixel(strokeWidth);
        lineStrokeWidth = config.dipToPixel(lineStrokeWidth);
        linePaint = new Paint();
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(lineStrokeWidth);
        ready = true;
    }

    /**
     * Captures the pad, destroys it, and shrinks the capture uniformly only if it exceeds the
     * target box on its limiting side. For example, topWidth 50, topHeight 60, length 4 and a
     * 10-character content give 3 rows and a 200x180 box; a 900x300 capture is width-limited and
     * becomes about 200x67. A zero length throws ArithmeticException.
     */
    @Override
    public Bitmap getSignBitmap(int topWidth, int topHeight, int length, String content) {
        int width = topWidth * length;
        // Ceiling division of characters by row length; an empty string gives 0 rows, which
        // Math.max lifts to 1.
        int lines = (content.length() % length == 0) ? content.length() / length : content.length() / length + 1;
        int height = topHeight * Math.max(1, lines);
        Bitmap bitmap = drawView.getBitmap((Rect) null);
        drawView.destroy();
        float oWidth = bitmap.getWidth();
        float oHeight = bitmap.getHeight();
        Bitmap resizedBitmap = null;
        Matrix matrix = new Matrix();
        // Comparing aspect ratios picks the side that limits the fit; both scale factors come from
        // that side, so proportions are kept, and a capture smaller than the box on that side is
        // never enlarged.
        if (((float) width / height) <= (oWidth / oHeight)) {
            if (oWidth < width) {
                // do nothing
            } else {
                float scaleWidth = ((float) width) / oWidth;
                float scaleHeight = scaleWidth;
                // CALL MATRIX METHOD POST SCALE
                matrix.postScale(scaleWidth, scaleHeight);
                //RECREATE THE NEW BITMAP
                resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, Math.round(oWidth), Math.round(oHeight), matrix, true);
            }
        } else {
            if (oHeight < height) { // 签名的真实高度小于签名共用区的高度
                // do nothing
            } else {
                float scaleHeight = ((float) height) / oHeight;
                float scaleWidth = scaleHeight;
                // CALL MATRIX METHOD POST SCALE
                matrix.postScale(scaleWidth, scaleHeight);
                //RECREATE THE NEW BITMAP
                resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, Math.round(oWidth), Math.round(oHeight), matrix, true);
            }
        }
        if (resizedBitmap != null) {
            bitmap = resizedBitmap;
        }
        return bitmap;
    }


    @Override
    public void adjustViewDip() {
        ConfigManager config = this.config;
        minHeight = config.getFitPxSize(minHeight);
        lineHeight = config.getFitPxSize(lineHeight);
    }

    @Override
    public void clearScreen() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void destroy() {
        if (drawView != null) {
            drawView.destroy();
        }
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isSigned() {
        return drawView != null ? drawView.hasContent() : false;
    }

    @Override
    public synchronized void scrollUp() {
        getLocalVisibleRect(visibleRect);
        // The target is one view height above the visible top: a top of 500 and a height of 300
        // give 200. Posting runs the scroll later on the UI thread.
        final int y = visibleRect.top - layoutParams.height;
        post(new ScrollUpTask(this, y));
    }

    @Override
    public synchronized void scrollDown() {
        getLocalVisibleRect(visibleRect);
        final int top = visibleRect.top + layoutParams.height;
        if (top > 0) {
            post(new ScrollDownTask(this, top));
        }
    }

    @Override
    public void setEraserMode() {
        if (ready) {
            drawView.setMode(SignCanvasView.DrawMode.MODE_ERASER);
        }
    }

    @Override
    public void setPenMode() {
        if (ready) {
            drawView.setMode(SignCanvasView.DrawMode.MODE_PEN);
        }
    }

    @Override
    public int getContentWidth() {
        return contentWidth + padding;
    }

    @Override
    public Bitmap getBitmap() {
        return drawView != null ? drawView.getSignBitmap() : null;
    }


    /**
     * Arguments pass through by position, so width, lineCount and height land in topWidth,
     * topHeight and length.
     */
    @Override
    public Bitmap getBitmap(int width, int lineCount, int height, String content) {
        return getSignBitmap(width, lineCount, height, content);
    }

    @Override
    public Bitmap getSignBitmap() {
        return getBitmap();
    }

    @Override
    public int getViewWidth() {
        return getContentWidth();
    }

    @Override
    public boolean isEmpty() {
        return !isSigned();
    }

    @Override
    public void clear() {
        clearScreen();
    }

    @Override
    public void undo() {
    }

    @Override
    public void save() {
    }

    @Override
    public void reset() {
        clearScreen();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ready) {
            drawLines(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Never intercepts, so touch streams go to the pad instead of being taken over as scroll
     * drags.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces the size from the layout params only when both are positive; MATCH_PARENT and
        // WRAP_CONTENT are negative constants and keep the normal measurement.
        if (layoutParams.height > 0 && layoutParams.width > 0) {
            setMeasuredDimension(layoutParams.width, layoutParams.height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

}
