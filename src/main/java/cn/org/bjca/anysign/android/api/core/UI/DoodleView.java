/*
 * Captures handwritten signatures on an offscreen bitmap that onDraw copies to the screen. Touch
 * events take one of two paths, chosen by fastMode. handleFastTouch draws quadratic segments whose
 * width falls as speed rises. handleSmoothTouch feeds points to a BrushStroke renderer and starts
 * or resumes an IdleTask. Both paths grow a bounding box (minX..maxY) used for cropping and a
 * dirty box used for partial redraws, append "x,y," text to pointBuffer and, when recording is on,
 * pass points to a StrokeRecorder. scaleForDevice converts dp sizes before the bitmap is created,
 * and destroy recycles the bitmaps, so the view can draw nothing afterwards.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.core.mode.DrawMode;
import cn.org.bjca.anysign.android.api.core.core.stroke.BrushStroke;
import cn.org.bjca.anysign.android.api.core.domain.SignInputType;
import cn.org.bjca.anysign.android.api.core.timer.PollingThread;
import cn.org.bjca.anysign.android.api.core.timer.StrokeRecorder;

import com.bjca.xinshoushu.utils.GraphicUtil;

import java.util.ArrayList;
import java.util.List;

public class DoodleView extends View {
    private static final int DEFAULT_PEN_COLOR = -16777216;
    private static final String ATTR_ANTIALIAS = "antialias";
    public static final int MODE_MULTI = 2;
    public static final int MODE_SINGLE = 1;
    private static final String ATTR_NAMESPACE = "http://schemas.android.com/apk/res/bjca";
    private static final String ATTR_SIGNATURE_RECORDER = "signature_recorder";
    private static final int DEFAULT_INPUT_MODE = 1;
    private static final int DEFAULT_OFFSET = 0;
    /**
     * Read by IdleTask on each tick to decide whether GraphicUtil.SmoothBitmap runs over the whole
     * bitmap.
     */
    boolean antialias;
    private SignInputType inputType;
    private boolean fastMode;
    private float minPenWidth;
    private float minPenWidthLimit;
    private float maxPenWidth;
    private float restPenWidth;
    private float velocityThreshold;
    private float velocityFactor;
    private float velocity;
    public int viewWidth;
    public int viewHeight;
    /**
     * drawCanvas wraps bitmap. IdleTask and ScrollTask also use it, and they run on other threads.
     */
    Canvas drawCanvas;
    Bitmap bitmap;
    private Paint strokePaint;
    private Path strokePath;
    private float lastX;
    private float lastY;
    private Bitmap snapshot;
    /**
     * Every saveSnapshot call appends here, and the shown code never removes entries.
     */
    private List<Bitmap> snapshotHistory;
    private float prevWidth;
    private float prevPrevWidth;
    /**
     * minX..maxY hold the box around all accepted points since the last clear. They start inverted
     * (min at the bitmap size, max at 0), so the first point sets both ends.
     */
    private float minX;
    private float minY;
    private float maxX;
    private float maxY;
    private float dirtyPadding;
    /**
     * Dirty box for partial redraws. It is reset on each fast-mode pen-up and on each IdleTask
     * tick, while minX..maxY persist until a clear.
     */
    float dirtyLeft;
    float dirtyTop;
    float dirtyRight;
    float dirtyBottom;
    private VelocityTracker velocityTracker;
    /**
     * Fast-mode running speed: each move averages the new tracker speed with this value.
     */
    private float smoothedVelocity;
    /**
     * lastEventTime and previousEventTime are wall-clock millis of the last two events. Their gap
     * decides whether a stroke separator goes into pointBuffer.
     */
    private long lastEventTime;
    private long previousEventTime;
    private IdleTimer idleTimer;
    PollingThread idleTask;
    RecognizeListener idleListener;
    Bitmap scrollBitmap;
    /**
     * cropStart and cropEnd are {x, y} corners of the area getTrimmedBitmap returns. In inputMode
     * 2, touches left of cropStart[0] are not drawn.
     */
    private int[] cropStart;
    private int[] cropEnd;
    int scrollStep;
    /**
     * Text log of points as "x,y," pairs, with "-1,0," marking a pause between strokes.
     */
    private StringBuilder pointBuffer;
    /**
     * Compared only against 2 (MODE_MULTI) in the shown code.
     */
    private int inputMode;
    private int initialWidth;
    private int initialHeight;
    private Paint bitmapPaint;
    int bitmapWidth;
    int bitmapHeight;
    public boolean hasDrawn;
    public boolean isScrolling;
    private StrokeRecorder recorder;
    private ConfigManager config;
    private BrushStroke strokeRenderer;
    private boolean destroyed;
    /**
     * True while a smooth-mode touch is inside the bitmap. It lets an exit from the area end the
     * stroke just once.
     */
    private boolean touching;
    Rect dirtyRect;
    private boolean recordingEnabled;
    /**
     * Extra margin around the dirty box in fast mode, so thick pen edges are repainted too.
     */
    private int penPadding;

    /**
     * Layout-inflation constructor. It never calls init or setSmoothStyle, so fastMode stays false
     * (smooth path) and the pen keeps the slow defaults set below.
     */
    public DoodleView(Context context, AttributeSet attributeset) throws Throwable {
        super(context, attributeset);
        fastMode = false;
        inputType = SignInputType.SuperSign;
        // fastMode was just set to false, so these ternaries always choose the second value. In
        // the other constructors, setSmoothStyle later replaces them.
        minPenWidth = fastMode ? 8F : 2.5F;
        minPenWidthLimit = 0.1F;
        maxPenWidth = fastMode ? 26F : 15F;
        restPenWidth = 6F;
        velocityThreshold = 2.0F;
        velocityFactor = fastMode ? 0.026F : 0.015F;

        viewWidth = 300;
        viewHeight = 300;
        drawCanvas = null;

        strokePaint = new Paint();
        strokePath = new Path();
        snapshotHistory = new ArrayList<>();
        bitmapPaint = new Paint(1);

        scrollBitmap = null;

        prevWidth = 2.0F;
        prevPrevWidth = 2.0F;
        minX = 600F;
        minY = 200F;
        maxX = 0.0F;
        maxY = 0.0F;
        dirtyPadding = 10F;
        dirtyLeft = 600F;
        dirtyTop = 200F;
        dirtyRight = 0.0F;
        dirtyBottom = 0.0F;
        smoothedVelocity = 0.0F;
        cropStart = (new int[] {
                300, 0
        });
        cropEnd = (new int[] {
                600, 300
        });
        scrollStep = 300;
        bitmapWidth = 600;
        bitmapHeight = 300;
        pointBuffer = new StringBuilder();
        inputMode = 2;
        hasDrawn = false;
        isScrolling = false;
        destroyed = false;
        touching = false;
        dirtyRect = new Rect();
        recordingEnabled = false;
        antialias = true;
        initialWidth = 200;
        initialHeight = 200;
        penPadding = 16;
        // Both flags come from the custom attribute namespace, with defaults false for recording
        // and true for antialias.
        recordingEnabled = attributeset.getAttributeBooleanValue("http://schemas.android.com/apk/res/bjca", "signature_recorder", false);
        antialias = attributeset.getAttributeBooleanValue("http://schemas.android.com/apk/res/bjca", "antialias", true);
        if (recordingEnabled)
            recorder = new StrokeRecorder();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(-16777216);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(4F);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        config = ConfigManager.getInstance(context);
        // Must run before createBitmap, because on small devices it can enlarge bitmapWidth and
        // bitmapHeight.
        scaleForDevice();
        try {
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, android.graphics.Bitmap.Config.ARGB_8888);
        } catch (Throwable e1) {
            throw e1;
        }
        drawCanvas = new Canvas(bitmap);
        drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        drawCanvas.drawColor(0);
        // The renderer receives maxPenWidth after dp scaling.
        strokeRenderer = new BrushStroke(context, DrawMode.AAROUND, maxPenWidth);
    }

    /**
     * width and height are the bitmap size in px, recordEnabled enables recording, mode is
     * inputMode, antialiasEnabled enables idle smoothing and fastModeEnabled selects fast mode.
     */
    public DoodleView(Context context, ConfigManager configmanager, int width, int height, boolean recordEnabled, int mode, boolean antialiasEnabled, boolean fastModeEnabled) throws Throwable {
        super(context);
        fastMode = false;
        inputType = SignInputType.SuperSign;
        minPenWidth = fastMode ? 8F : 2.5F;
        minPenWidthLimit = 0.1F;
        maxPenWidth = fastMode ? 26F : 15F;
        restPenWidth = 6F;
        velocityThreshold = 2.0F;
        velocityFactor = fastMode ? 0.026F : 0.015F;

        viewWidth = 300;
        viewHeight = 300;
        drawCanvas = null;

        strokePaint = new Paint();
        strokePath = new Path();
        snapshotHistory = new ArrayList<>();
        bitmapPaint = new Paint(1);

        scrollBitmap = null;
        prevWidth = 2.0F;
        prevPrevWidth = 2.0F;

        minX = 600F;
        minY = 200F;
        maxX = 0.0F;
        maxY = 0.0F;
        dirtyPadding = 10F;
        dirtyLeft = 600F;
        dirtyTop = 200F;
        dirtyRight = 0.0F;
        dirtyBottom = 0.0F;
        smoothedVelocity = 0.0F;
        cropStart = (new int[] {
                300, 0
        });
        cropEnd = (new int[] {
                600, 300
        });
        scrollStep = 300;
        bitmapWidth = 600;
        bitmapHeight = 300;
        pointBuffer = new StringBuilder();
        inputMode = 2;
        hasDrawn = false;
        isScrolling = false;
        destroyed = false;
        touching = false;
        dirtyRect = new Rect();
        recordingEnabled = false;
        antialias = true;
        initialWidth = 200;
        initialHeight = 200;
        penPadding = 16;
        // The field defaults above run first. init then overwrites size, flags and pen widths.
        init(context, configmanager, width, height, recordEnabled, mode, antialiasEnabled, fastModeEnabled);
    }

    public DoodleView(Context context, ConfigManager configmanager, int width, int height, boolean recordEnabled, int mode, boolean antialiasEnabled, boolean fastModeEnabled, SignInputType signinputtype) throws Throwable {
        super(context);
        fastMode = false;
        inputType = SignInputType.SuperSign;
        minPenWidth = fastMode ? 8F : 2.5F;
        minPenWidthLimit = 0.1F;
        maxPenWidth = fastMode ? 26F : 15F;
        restPenWidth = 6F;
        velocityThreshold = 2.0F;
        velocityFactor = fastMode ? 0.026F : 0.015F;

        viewWidth = 300;
        viewHeight = 300;
        drawCanvas = null;
        strokePaint = new Paint();
        strokePath = new Path();
        snapshotHistory = new ArrayList<>();
        bitmapPaint = new Paint(1);

        scrollBitmap = null;

        prevWidth = 2.0F;
        prevPrevWidth = 2.0F;

        minX = 600F;
        minY = 200F;
        maxX = 0.0F;
        maxY = 0.0F;
        dirtyPadding = 10F;
        dirtyLeft = 600F;
        dirtyTop = 200F;
        dirtyRight = 0.0F;
        dirtyBottom = 0.0F;
        smoothedVelocity = 0.0F;
        cropStart = (new int[] {
                300, 0
        });
        cropEnd = (new int[] {
                600, 300
        });
        scrollStep = 300;
        bitmapWidth = 600;
        bitmapHeight = 300;
        pointBuffer = new StringBuilder();
        inputMode = 2;
        hasDrawn = false;
        isScrolling = false;
        destroyed = false;
        touching = false;
        dirtyRect = new Rect();
        recordingEnabled = false;
        antialias = true;
        initialWidth = 200;
        initialHeight = 200;
        penPadding = 16;
        // Set before init. The shown code reads it only in getRecordedData.
        inputType = signinputtype;
        init(context, configmanager, width, height, recordEnabled, mode, antialiasEnabled, fastModeEnabled);
    }

    /**
     * useAverage averages with the two previous widths. penUp means pen-up. distance is the
     * distance from the last point. Moves shorter than velocityThreshold keep the previous width,
     * so tiny moves do not flicker the width. Example with unscaled values: max 15, factor 0.015,
     * speed 400 px/s gives 15 - 6 = 9; averaged with 9 and 6 that is 8.
     */
    private float computePenWidth(boolean useAverage, boolean penUp, double distance) {
        float minWidth = minPenWidth;
        float width;
        if (distance >= (double) velocityThreshold || penUp) {
            velocity = GraphicUtil.calJoinedVelocity(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
            width = maxPenWidth - velocityFactor * velocity;
            if (penUp) {
                width = minPenWidthLimit;
            } else {
                if (useAverage) {
                    width = (width + prevWidth + prevPrevWidth) / 3F;
                }
                if (width <= minWidth) {
                    width = minWidth;
                }
            }
        } else {
            width = Math.max(prevWidth, minWidth);
        }
        return width;
    }

    private int roundToPixel(float value) {
        return (int) (0.5D + (double) value);
    }

    /**
     * With subtractPadding set, it subtracts dirtyPadding and floors at 0. Without it, it adds
     * padding with no upper limit, so the caller must clip. With padding 10: (5, true) gives 0,
     * (50, true) gives 40, (50, false) gives 60.
     */
    private int clampCoordinate(float value, boolean subtractPadding) {
        int result;
        if (subtractPadding)
            if ((int) (value - dirtyPadding) >= 0)
                result = (int) (value - dirtyPadding);
            else
                result = 0;
        else
            result = (int) (value + dirtyPadding);
        return result;
    }

    @SuppressLint("NewApi")
    private void enableSoftwareLayer(Activity activity) {
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                if ((activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).flags & 0x200) != 0)
                    // activity has hardware acceleration
                    // disable it for this view
                    setLayerType(1, null);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters. bitmapWidth and bitmapHeight feed cropEnd in scaleForDevice, and
     * setSmoothStyle must run first so that its dp widths get scaled.
     */
    private void init(Context context, ConfigManager configmanager, int width, int height, boolean recordEnabled, int mode, boolean antialiasEnabled, boolean fastModeEnabled) throws Throwable {
        inputMode = mode;
        boolean shouldRecord;
        if (recordEnabled)
            shouldRecord = true;
        else
            shouldRecord = false;
        recordingEnabled = shouldRecord;
        if (shouldRecord) {
            recorder = new StrokeRecorder();
        }
        antialias = antialiasEnabled;
        bitmapWidth = width;
        bitmapHeight = height;
        initialWidth = width;
        initialHeight = height;
        // The box starts inverted against the given size, as resetBounds does.
        minX = width;
        minY = height;
        maxX = 0.0F;
        maxY = 0.0F;
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(-16777216);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(4F);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        config = configmanager;
        fastMode = fastModeEnabled;
        // Sets the dp pen values just before scaleForDevice converts them to pixels.
        setSmoothStyle(fastModeEnabled);
        scaleForDevice();
        try {
            // The bitmap takes the rescaled bitmapWidth x bitmapHeight, matching the measured size.
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, android.graphics.Bitmap.Config.ARGB_8888);
        } catch (Throwable e1) {
            throw e1;
        }
        drawCanvas = new Canvas(bitmap);
        drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        drawCanvas.drawColor(0);
        strokeRenderer = new BrushStroke(context, DrawMode.AAROUND, maxPenWidth);
    }

    /**
     * Fast mode gives widths from 8 to 26 dp and falls faster with speed (0.026 per px/s). Slow
     * mode gives 5 to 15 dp and 0.012. The slow minimum 5 replaces the field default 2.5.
     */
    private void setSmoothStyle(boolean fast) {
        float minWidth;
        if (fast) {
            minWidth = 8F;
        } else {
            minWidth = 5F;
        }
        minPenWidth = minWidth;
        float maxWidth;
        if (fast) {
            maxWidth = 26F;
        } else {
            maxWidth = 15F;
        }
        maxPenWidth = maxWidth;
        float factor;
        if (fast) {
            factor = 0.026F;
        } else {
            factor = 0.012F;
        }
        velocityFactor = factor;
    }

    /**
     * Draws straight into the bitmap with per-segment widths and always returns true, so the view
     * keeps receiving the gesture.
     */
    private boolean handleFastTouch(MotionEvent motionevent) {
        boolean handled = true;
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        float x = motionevent.getX();
        float y = motionevent.getY();
        // In inputMode 2, a point left of cropStart[0] only moves the path start and lastX/lastY.
        // It skips the box, the idle timer, the buffer and the action switch.
        if (inputMode == 2 && x < (float) cropStart[0]) {
            strokePath.moveTo(x, y);
            lastX = x;
            lastY = y;
            return handled;
        }
        if (idleTimer == null)
            idleTimer = new IdleTimer(0.5F);
        // While a countdown thread runs (timedOut true), a touch restarts its count. Otherwise a
        // new countdown thread starts, 0.5 s long.
        if (idleTimer.timedOut)
            idleTimer.resetElapsed();
        else
            idleTimer.startTimer();
        if (x > maxX)
            maxX = x;
        if (x < minX)
            minX = x;
        if (y > maxY)
            maxY = y;
        if (y < minY)
            minY = y;
        if (x > dirtyRight)
            dirtyRight = x;
        if (x < dirtyLeft)
            dirtyLeft = x;
        if (y > dirtyBottom)
            dirtyBottom = y;
        if (y < dirtyTop)
            dirtyTop = y;
        previousEventTime = lastEventTime;
        lastEventTime = System.currentTimeMillis();
        switch (motionevent.getAction()) {
        default:
            break;

        case 0: // '\0'
            smoothedVelocity = 0.0F;
            strokePath.moveTo(x, y);
            lastX = x;
            lastY = y;
            // Example: a down 300 ms after the previous event writes "-1,0," before its own
            // "x,y,". Gaps under 100 ms or over 1000 ms get no separator.
            if (lastEventTime - previousEventTime >= 100L && lastEventTime - previousEventTime <= 1000L)
                pointBuffer.append("-1,").append("0,");
            pointBuffer.append((int) x).append(",").append((int) y).append(",");
            break;

        case 2: // '\002'
            velocityTracker.addMovement(motionevent);
            // Velocity in px per second, capped at 3000.
            velocityTracker.computeCurrentVelocity(1000, 3000F);
            float midX = (lastX + x) / 2.0F;
            float midY = (lastY + y) / 2.0F;
            // The curve ends halfway between the last and current points, with the last point as
            // control. The next segment starts at that midpoint, so joins stay smooth.
            strokePath.quadTo(lastX, lastY, midX, midY);
            velocity = GraphicUtil.calJoinedVelocity(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
            velocity = (smoothedVelocity + velocity) / 2.0F;
            smoothedVelocity = velocity;
            // Example with unscaled values: max 26, factor 0.026 and speed 500 give 26 - 13 = 13.
            // Averaged with two previous widths of 8, that is (13 + 8 + 8) / 3 ≈ 9.67, which is
            // above the minimum of 8.
            float rawWidth = (maxPenWidth - velocityFactor * velocity + prevWidth + prevPrevWidth) / 3F;
            float penWidth;
            if (rawWidth > minPenWidth)
                penWidth = rawWidth;
            else
                penWidth = minPenWidth;
            if (recordingEnabled)
                recorder.addPoint((int) x, (int) y, (int) (51.2D * (double) penWidth - 256D), motionevent.getDownTime());
            strokePaint.setStrokeWidth(penWidth);
            drawCanvas.drawPath(strokePath, strokePaint);
            // Only a move that changes both x and y counts as drawing.
            if (x != lastX && y != lastY)
                hasDrawn = handled;
            // Rewinding after each draw means the next drawPath paints only the new segment at its
            // own width, instead of redrawing the whole stroke at the latest width.
            strokePath.rewind();
            strokePath.moveTo(midX, midY);
            lastX = x;
            lastY = y;
            prevPrevWidth = prevWidth;
            // Stores the unclamped rawWidth, not the floored penWidth.
            prevWidth = rawWidth;
            // Only the box of this stroke's points, grown by penPadding, is invalidated, not the
            // whole view.
            dirtyRect.set(Math.round(dirtyLeft) - penPadding, Math.round(dirtyTop) - penPadding, Math.round(dirtyRight) + penPadding, Math.round(dirtyBottom) + penPadding);
            invalidate(dirtyRect);
            pointBuffer.append((int) x).append(",").append((int) y).append(",");
            break;

        // Pen-up clears the dirty box, so the next stroke's redraw area starts fresh. It also
        // resets the width history to the minimum, so a new stroke starts thin.
        case 1: // '\001'
            if (recordingEnabled)
                recorder.addPoint((int) x, (int) y, -1, motionevent.getDownTime());
            strokePath.reset();
            dirtyRight = 0.0F;
            dirtyLeft = bitmapWidth;
            dirtyBottom = 0.0F;
            dirtyTop = bitmapHeight;
            prevWidth = prevPrevWidth = minPenWidth;
            strokePaint.setStrokeWidth(8F);
            break;
        }
        return handled;
    }

    /**
     * Returns false when destroyed or when the point is outside the bitmap. Returning false for a
     * down event makes Android stop delivering that gesture to the view.
     */
    private boolean handleSmoothTouch(MotionEvent motionevent) {
        boolean handled = false;
        boolean flag1 = true;
        if (!destroyed) {
            // Created once with interval 900. Each in-bounds event below starts it or resumes it.
            if (idleTask == null)
                idleTask = new IdleTask(this, 900);
            if (velocityTracker == null)
                velocityTracker = VelocityTracker.obtain();
            Paint paint = strokePaint;
            BrushStroke brushstroke = strokeRenderer;
            float x = motionevent.getX();
            float y = motionevent.getY();
            int action = motionevent.getActionMasked();
            // Only points inside 0..bitmapWidth by 0..bitmapHeight are drawn. Points outside fall
            // to the touching branch at the end.
            if (x >= 0.0F && y >= 0.0F && x <= (float) bitmapWidth && y <= (float) bitmapHeight) {
                touching = flag1;
                if (inputMode != 2 || x >= (float) cropStart[0]) {
                    if (x > maxX)
                        maxX = x;
                    if (x < minX)
                        minX = x;
                    if (y > maxY)
                        maxY = y;
                    if (y < minY)
                        minY = y;
                    if (x > dirtyRight)
                        dirtyRight = x;
                    if (x < dirtyLeft)
                        dirtyLeft = x;
                    if (y > dirtyBottom)
                        dirtyBottom = y;
                    if (y < dirtyTop)
                        dirtyTop = y;
                    velocityTracker.addMovement(motionevent);
                    velocityTracker.computeCurrentVelocity(1000, 3000F);
                    // Pen-up passes penUp true, which gives minPenWidthLimit. Down and move events
                    // average with the two previous widths.
                    float width = computePenWidth(action != 1, action == 1, GraphicUtil.calculateDistance(x, y, lastX, lastY));
                    paint.setStrokeWidth(width);
                    // Only move events add points. A down event only sets the paint width and the
                    // last position.
                    if (action == 2) {
                        brushstroke.addPoint(x, y, motionevent.getEventTime(), width);
                        if (recordingEnabled)
                            recorder.addPoint(roundToPixel(x), roundToPixel(y), roundToPixel(width), motionevent.getEventTime());
                        brushstroke.draw(this, drawCanvas, paint);
                        prevPrevWidth = prevWidth;
                        prevWidth = width;
                        hasDrawn = flag1;
                    }
                    if (!idleTask.isRunning())
                        idleTask.start();
                    else
                        idleTask.resume();
                    // Pen-up puts the width history back to the minimum, records the end marker,
                    // and clears the brush's pending points.
                    if (action == 1) {
                        prevWidth = prevPrevWidth = minPenWidth;
                        paint.setStrokeWidth(restPenWidth);
                        if (recordingEnabled)
                            recorder.addPoint(roundToPixel(x), roundToPixel(y), -1, motionevent.getEventTime());
                        brushstroke.reset();
                        // Recycling here means the next stroke obtains a fresh tracker, so old
                        // movements do not affect its speed.
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    lastX = x;
                    lastY = y;
                    previousEventTime = lastEventTime;
                    lastEventTime = System.currentTimeMillis();
                    // Unlike the fast path, the gap test runs for every event, not just for down
                    // events.
                    if (lastEventTime - previousEventTime >= 100L && lastEventTime - previousEventTime <= 1000L) {
                        pointBuffer.append("-1,").append("0,");
                    }
                    pointBuffer.append((int) x).append(",").append((int) y).append(",");
                    handled = flag1;
                } else {
                    // In inputMode 2, points left of cropStart[0] are accepted but not drawn or
                    // logged.
                    strokePath.moveTo(x, y);
                    lastX = x;
                    lastY = y;
                    handled = flag1;
                }
            } else if (touching) {
                if (recordingEnabled)
                    recorder.addPoint(roundToPixel(x), roundToPixel(y), -1, motionevent.getEventTime());
                brushstroke.reset();
                touching = false;
            }
        }
        return handled;
    }

    /**
     * Converts dp defaults to px, so it must run only once per instance or the values get scaled
     * twice. cropEnd becomes the bitmap size, rescaled with it on small devices in inputMode 2.
     */
    private void scaleForDevice() {
        // dipToPixel converts dp to px. The window sizes and crop points go through getFitPxSize
        // instead.
        dirtyPadding = config.dipToPixel(dirtyPadding);
        minPenWidth = config.dipToPixel(minPenWidth);
        maxPenWidth = config.dipToPixel(maxPenWidth);
        velocityThreshold = config.dipToPixel(velocityThreshold);
        restPenWidth = config.dipToPixel(restPenWidth);
        viewWidth = config.getFitPxSize(viewWidth);
        viewHeight = config.getFitPxSize(viewHeight);
        cropStart[0] = config.getFitPxSize(cropStart[0]);
        cropStart[1] = config.getFitPxSize(cropStart[1]);
        // cropEnd always follows the bitmap size, so the trimmed region runs to the right and
        // bottom edges.
        cropEnd[0] = bitmapWidth;
        cropEnd[1] = bitmapHeight;
        scrollStep = config.getFitPxSize(scrollStep);
        penPadding = config.dipToPixel(penPadding);
        if (config.isBelow7InchDevice() && inputMode == 2) {
            // Example: a 720 px wide screen gives scale = 0.9 * 720 / 600 = 1.08. The 600x300 bitmap
            // becomes 648x324, and the pen widths are divided by 1.08.
            float scale = (float) (0.90000000000000002D * (double) config.getScreenWidthPixals() / 600D);
            minPenWidth /= scale;
            maxPenWidth /= scale;
            penPadding = (int) ((float) penPadding / scale);
            bitmapWidth = (int) (scale * (float) bitmapWidth);
            bitmapHeight = (int) (scale * (float) bitmapHeight);
            viewWidth = (int) (scale * (float) viewWidth);
            viewHeight = (int) (scale * (float) viewHeight);
            cropStart[0] = (int) (scale * (float) cropStart[0]);
            cropStart[1] = (int) (scale * (float) cropStart[1]);
            cropEnd[0] = bitmapWidth;
            cropEnd[1] = bitmapHeight;
            scrollStep = (int) (scale * (float) scrollStep);
        }
    }

    /**
     * Full-width band from row cropStart[1] to cropEnd[1]. With the 600x300 defaults, it is the
     * whole bitmap.
     */
    private Bitmap cropSnapshot() {
        return Bitmap.createBitmap(bitmap, 0, cropStart[1], cropEnd[0], cropEnd[1] - cropStart[1]);
    }

    /**
     * Same bounds reset as clearSignature, but the pixels stay.
     */
    public void resetBounds() {
        minX = bitmapWidth;
        minY = bitmapHeight;
        maxX = 0.0F;
        maxY = 0.0F;
        dirtyRight = 0.0F;
        dirtyLeft = bitmapWidth;
        dirtyBottom = 0.0F;
        dirtyTop = bitmapHeight;
    }

    /**
     * Clears the bitmap, then places bitmap1 so it ends at cropStart[0] (with defaults its left
     * edge is at 300 - 300 = 0), and places bitmap2 at x cropEnd[0]. Either may be null.
     */
    public void drawBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        bitmap.eraseColor(0);
        Paint paint = null;
        if (bitmap1 != null)
            drawCanvas.drawBitmap(bitmap1, cropStart[0] - viewWidth, cropStart[1], paint);
        if (bitmap2 != null)
            drawCanvas.drawBitmap(bitmap2, cropEnd[0], cropStart[1], paint);
        invalidate();
    }

    /**
     * Example with padding 10: minX 50 and maxX 200 give left 40 and width 160, so the rect spans
     * 40..200. Widths past the bitmap edge are cut to fit.
     */
    public void getDirtyRect(Rect rect) {
        if (rect != null) {
            int fullWidth = bitmap.getWidth();
            int fullHeight = bitmap.getHeight();
            int left = clampCoordinate(minX, true);
            int top = clampCoordinate(minY, true);
            int width = clampCoordinate(maxX - minX, false);
            if (left + width > fullWidth)
                width = fullWidth - left;
            int height = clampCoordinate(maxY - minY, false);
            if (top + height > fullHeight)
                height = fullHeight - top;
            rect.set(left, top, left + width, top + height);
        }

    }

    public void setOnIdleListener(RecognizeListener recognizelistener)
    {
        idleListener = recognizelistener;
    }

    /**
     * The given builder receives later points until resetPointBuffer swaps in a new one.
     */
    public void setPointBuffer(StringBuilder stringbuilder)
    {
        pointBuffer = stringbuilder;
    }

    /**
     * Accepts 1 to 23 and returns false otherwise. Both touch paths set the paint width again on
     * their next move event.
     */
    public boolean setPenWidth(int width)
    {
        boolean accepted = false;
        if(width > 0 && width < 24)
        {
            strokePaint.setStrokeWidth(width);
            accepted = true;
        }
        return accepted;
    }

    /**
     * Bounding box grown by dirtyPadding and clamped to the bitmap. "left -= left" sets 0, and
     * "right += fullWidth - right" sets the bitmap width. Example with padding 10: minX 5 gives
     * left 0. rect receives the same area. With no points the width is negative and createBitmap
     * throws.
     */
    public Bitmap getSignatureBitmap(Rect rect) throws Throwable {
        int fullWidth = bitmap.getWidth();
        int fullHeight = bitmap.getHeight();
        int left = Math.round(minX);
        int top = Math.round(minY);
        int right = Math.round(maxX);
        int bottom = Math.round(maxY);
        int padding = Math.round(dirtyPadding);
        if (left - padding >= 0)
            left -= padding;
        else
            left -= left;
        if (top - padding >= 0)
            top -= padding;
        else
            top -= top;
        if (right + padding <= fullWidth)
            right += padding;
        else
            right += fullWidth - right;
        if (bottom + padding <= fullHeight)
            bottom += padding;
        else
            bottom += fullHeight - bottom;
        int width = right - left;
        int height = bottom - top;
        if (rect != null)
            rect.set(left, top, left + width, top + height);
        try {
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Erases pixels, empties the point log and recording, resets both boxes and stops any idle
     * countdown.
     */
    public void clearSignature()
    {
        hasDrawn = false;
        resetPointBuffer();
        bitmap.eraseColor(0);
        invalidate();
        minX = bitmapWidth;
        minY = bitmapHeight;
        maxX = 0.0F;
        maxY = 0.0F;
        dirtyRight = 0.0F;
        dirtyLeft = bitmapWidth;
        dirtyBottom = 0.0F;
        dirtyTop = bitmapHeight;
        if(idleTimer != null)
            idleTimer.cancel();
        hasDrawn = false;
        if(recordingEnabled)
            recorder.clear();
    }
    public void setPenColor(int currentColor) {
        strokePaint.setColor(currentColor);
        if (strokeRenderer != null)
            strokeRenderer.setBrushColor(currentColor);
    }

    public void clearBitmap() {
        bitmap.eraseColor(0);
    }

    /**
     * Each call adds a full copy of the bitmap to snapshotHistory.
     */
    public Bitmap saveSnapshot() {
        snapshot = Bitmap.createBitmap(bitmap);
        snapshotHistory.add(snapshot);
        return snapshot;
    }

    /**
     * With the default crop points, this is the 300x300 area from x 300 to 600.
     */
    public Bitmap getTrimmedBitmap() throws Throwable {
        Bitmap bitmap1;
        try {
        bitmap1 = Bitmap.createBitmap(bitmap, cropStart[0], cropStart[1],
                    cropEnd[0] - cropStart[0],
                    cropEnd[1] - cropStart[1]);
        } catch (Throwable throwable) {
            throw throwable;
        }
        return bitmap1;
    }
    public StringBuilder getPointBuffer() {
        return pointBuffer;
    }
    /**
     * toCompactText of the recording, or null when recording is off.
     */
    public String getSignatureData() {
        return recordingEnabled ? recorder.toCompactText() : null;
    }
    /**
     * Replaces the builder rather than emptying it, so references taken earlier through
     * getPointBuffer or setPointBuffer stop receiving points.
     */
    public void resetPointBuffer() {
        pointBuffer = new StringBuilder();
    }
    public void pauseIdleTask() {
        if (idleTask != null)
            idleTask.pause();
    }
    /**
     * destroyed makes handleSmoothTouch ignore later events. onDraw skips the recycled bitmap.
     */
    public void destroy() {
        destroyed = true;
        if (idleTask != null)
            idleTask.stopPolling();
        if (idleTimer != null)
            idleTimer.cancel();
        if (bitmap != null)
            bitmap.recycle();
        if (scrollBitmap != null)
            scrollBitmap.recycle();
    }
    /**
     * isScrolling stays true until ScrollTask finishes on its own thread.
     */
    public void startScroll() {
        isScrolling = true;
        scrollBitmap = cropSnapshot();
        Matrix matrix = drawCanvas.getMatrix();
        (new Thread(new ScrollTask(this, matrix))).start();
    }
    /**
     * Truncated values in the order minX, maxY, maxX, minY.
     */
    public int[] getDirtyBounds() {
        return (new int[] {
                (int) minX, (int) maxY, (int) maxX, (int) minY
        });
    }
    /**
     * Both branches return recorder.toText(), or null when recording is off.
     */
    public String getRecordedData() {
        String data = null;
        if (inputType == SignInputType.SuperSign) {
            if (recordingEnabled)
                data = recorder.toText();
        } else {
            if (recordingEnabled)
                data = recorder.toText();
        }
        return data;
    }
    /**
     * Number of points held by the recorder, or 0 when recording is off.
     */
    public int getPointCount() {
        return !recordingEnabled ? 0 : recorder.size();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled())
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, bitmapPaint);
        super.onDraw(canvas);
    }
    /**
     * Ignores the parent's measure specs, so the view always matches the bitmap size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(bitmapWidth, bitmapHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * fastMode is set only by init, so the XML-inflated view always takes the smooth path.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        boolean handlerView;
        if (fastMode)
            handlerView = handleFastTouch(motionevent);
        else
            handlerView = handleSmoothTouch(motionevent);
        return handlerView;
    }

    /**
     * Shared with IdleTimerThread. running is cleared by cancel and set back by the thread once it
     * notices. timedOut is true while a countdown loop runs. elapsed counts milliseconds.
     */
    class IdleTimer {
        boolean running = true;
        float elapsed = 0.0F;
        public boolean timedOut = false;
        float timeoutSeconds;
        final DoodleView owner;

        /**
         * preValue is in seconds. 0.5 gives a 500 ms timeout.
         */
        IdleTimer(float preValue) {
            owner = DoodleView.this;
            timeoutSeconds = preValue;
        }

        public void cancel() {
            running = false;

        }

        /**
         * Restarting the count pushes a running timeout back by a full period.
         */
        public void resetElapsed()
        {
            elapsed = 0.0F;
        }

        /**
         * Each call starts a new countdown thread.
         */
        public void startTimer()
        {
            (new IdleTimerThread(this)).start();
        }
    }

    public static interface OnProgressListener {
        void onProgress(int progress);
    }

    public static interface OnValueListener {
        void onValue(int value);
    }

    /**
     * Called when an IdleTask tick ends or an IdleTimerThread countdown runs out.
     */
    public static interface RecognizeListener {
        void onIdle();
    }

}
