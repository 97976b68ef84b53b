/*
 * Turns finger touches into a signature drawn in an offscreen ARGB bitmap, which onDraw paints
 * onto the view. onTouchEvent is the entry point for every touch. It first rebuilds the view and
 * corner-button rectangles. Single-pointer events then go to pen or eraser handling according to
 * the mode, and multi-pointer events scroll the buffer when it is larger than the view. Pen points
 * widen a bounding box that getBitmap and getPreviewBitmap use to crop the bitmap. When a grid
 * cell collection is supplied, touches are also logged as comma-separated text, cell marks and
 * states are updated, and a RecognitionTask sends the log for recognition in the background. The
 * bitmap and canvas exist only after onSizeChanged has run, so the drawing paths need the view to
 * be laid out first.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.GenUtil;
import cn.org.bjca.anysign.android.api.core.GridSignScrollView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignCanvasView;

import cn.org.bjca.anysign.android.api.core.core.stroke.BrushStroke;
import cn.org.bjca.anysign.android.api.core.timer.StrokeRecorder;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

import com.bjca.xinshoushu.utils.GraphicUtil;

import java.util.Timer;

@SuppressLint("ClickableViewAccessibility")
public class SignaturePadView extends SignCanvasView {
	private static final int INITIAL_ZERO = 0;
	private ConfigManager configManager;
	private static final int DEFAULT_PEN_COLOR = Color.BLACK;

	private final String NAMESPACE_URI = "http://schemas.android.com/apk/res/bjca";
	private final String recorderAttrName = "signature_recorder";
	private final String actualHeightAttr = "actual_height";
	private final String actualWidthAttr = "actual_width";

	/**
	 * Previous stroke widths. calcStrokeWidth averages against them during moves, and each
	 * ACTION_UP sets both back to resetWidth.
	 */
	private float penWidth, lastWidth;
	private float thinStrokeWidth = 6f;
	private float strokeWidth = 20F;
	/**
	 * Padding in pixels added around bounding boxes when invalidating or cropping. adjustViewDip
	 * rescales it for the screen.
	 */
	private int halfBrushSize = 16;
	private float eraserWidth = 30f;
	private Bitmap bitmap;
	private Canvas canvas;
	private Paint penPaint = new Paint();
	private Paint eraserPaint = new Paint();

	private StrokeRecorder signatureRecorder;
	private boolean recordEnabled = false;
	/**
	 * True when the buffer is larger than the view on either axis. Two-finger scrolling is handled
	 * only in that case.
	 */
	private boolean sizeExceeded = false;

	private int minFlingVelocity;

	private BrushStroke brush;
	private float lastX, lastY;
	/**
	 * Bounding box of in-bounds pen points. resetBounds inverts it (min at the buffer size, max at
	 * 0) so the first point sets both ends, and getPreviewBitmap treats an inverted box as empty.
	 */
	private float maxX, minX, maxY, minY;
	/**
	 * Separate box used to size eraser and pen invalidation. On eraser release it is inverted
	 * again against the view size.
	 */
	private float eraseMaxX, eraseMinX, eraseMaxY, eraseMinY;
	/**
	 * Size of the offscreen bitmap. The constructors and onSizeChanged raise it to at least the
	 * view size.
	 */
	private int bufferHeight, bufferWidth;
	private float touchX;
	private float touchY;
	private final float[] lastPoint = new float[2];

	private int viewHeight, viewWidth;

	private RectF drawRegion;
	private Scroller scroller;

	private VelocityTracker velocityTracker;

	private boolean hasContent;

	private Rect focusedRect = new Rect();

	private SignCanvasView.DrawMode mode = SignCanvasView.DrawMode.MODE_PEN;

	private final Rect invalidRect = new Rect();

	private boolean inBounds = false;

	private float velocity;

	/**
	 * A move shorter than this many pixels keeps the previous width instead of recomputing it from
	 * velocity.
	 */
	private float velocityThreshold = 2f;
	private float minWidth = 0.1f;
	private float defaultWidth = 6f;
	private float resetWidth = 2.5f;
	/**
	 * Width lost per pixel per second of speed. With maxStrokeWidth 15 and a speed of 600 px/s the
	 * raw width is 15 - 600*0.015 = 6.
	 */
	private final float velocityFactor = 0.015f;
	private float minStrokeWidth = 2.5f;
	private float maxStrokeWidth = 15f;

	/**
	 * Set when a touch lands on the corner button. The next setClipRect then wipes the rectangle
	 * and the point log instead of calling eraseRectArea.
	 */
	private boolean clearPending = false;
	private Timer timer;

	private boolean autoRecognize;

	private String itemText;

	int itemIndex;

	GridSignScrollView.CellGrid itemCollection;

	private String recognitionResult;

	/**
	 * When set, the next touch wipes the whole view area of the bitmap before anything else is
	 * drawn.
	 */
	boolean needsRedraw = false;

	RecognitionTask recognitionTask;

	private PopupWindow bubblePopup;

	/**
	 * Top-right corner area, buttonWidth by buttonHeight, recomputed at the start of each
	 * onTouchEvent.
	 */
	private Rect buttonRect = new Rect();

	public boolean needsRecognition;

	/**
	 * Text log of "x,y," pairs in view coordinates, with "-1,0," marking a pause between strokes.
	 * It is replaced with an empty builder after a clear or after recognition outcomes "1" and
	 * "2".
	 */
	private StringBuilder pointLog = new StringBuilder();

	/**
	 * Holds the first event seen while the field is null. After a recognition result of "1" it is
	 * replayed into onTouchMove and then set back to null.
	 */
	private MotionEvent pendingEvent;

	public int offsetX, offsetY;

	private long previousEventTime;

	/**
	 * Wall-clock times of this event and the previous one. onTouchEvent uses the gap between them
	 * to detect pauses between strokes.
	 */
	long eventTime;

	Rect viewRect = new Rect();

	private int buttonWidth = 30;

	private int buttonHeight = 30;

	Handler handler = new SignaturePadHandler(this);

	public String[] extraStrings;

	Context context;

	/**
	 * Only base sizes are used here: viewWidth and viewHeight are still 0, so the corner button
	 * gets zero size.
	 */
	public SignaturePadView(Context context) {
		super(context);
		initView(context);
	}

	public SignaturePadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read before initView so that resetBounds sees the buffer size given in
		// the layout.
		readAttributes(attrs);
		initView(context);
	}

	public SignaturePadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
		initView(context);
	}

	/**
	 * Buffer sizes are raised to the view size, and sizeExceeded is set when either one is larger.
	 * For example, a 300x200 view with a 250x400 buffer gets a 300x400 buffer, and sizeExceeded is
	 * set because 400 > 200. bx turns on the stroke recorder.
	 */
	public SignaturePadView(Context context, ConfigManager configManager,
			int viewWidth, int viewHeight, int bufferWidth, int bufferHeight,
			boolean bx, boolean by) {
		super(context);
		this.viewHeight = viewHeight;
		this.viewWidth = viewWidth;
		this.bufferHeight = bufferHeight < viewHeight ? viewHeight
				: bufferHeight;
		this.bufferWidth = bufferWidth < viewWidth ? viewWidth : bufferWidth;
		this.configManager = configManager;
		if (this.bufferHeight > this.viewHeight
				|| this.bufferWidth > this.viewWidth) {
			this.sizeExceeded = true;
		}
		this.recordEnabled = bx;
		if (recordEnabled) {
			signatureRecorder = new StrokeRecorder();
		}
		initView(context);
	}

	/**
	 * Same setup as the constructor above, plus the grid link. The cell text at answerSerialNumber
	 * is read right away, so itemCollection must be non-null and the index must be valid.
	 * needsRecognition becomes autoRecognize.
	 */
	public SignaturePadView(Context context, ConfigManager configManager,
			int viewWidth, int viewHeight, int bufferWidth, int bufferHeight,
			boolean bx, boolean by, boolean needsRecognition,
			int answerSerialNumber, GridSignScrollView.CellGrid itemCollection) {
		super(context);
		this.viewHeight = viewHeight;
		this.viewWidth = viewWidth;
		this.bufferHeight = bufferHeight < viewHeight ? viewHeight
				: bufferHeight;
		this.bufferWidth = bufferWidth < viewWidth ? viewWidth : bufferWidth;
		this.configManager = configManager;
		if (this.bufferHeight > this.viewHeight
				|| this.bufferWidth > this.viewWidth) {
			this.sizeExceeded = true;
		}
		this.recordEnabled = bx;
		if (recordEnabled) {
			signatureRecorder = new StrokeRecorder();
		}
		this.autoRecognize = needsRecognition;
		this.itemIndex = answerSerialNumber;
		this.itemText = itemCollection.getCell(itemIndex).getText();
		this.itemCollection = itemCollection;
		this.context = context;
		initView(context);
	}

	/**
	 * Chooses the next pen width. A short move (under velocityThreshold) that is not a release
	 * keeps lastWidth, floored at minStrokeWidth. Otherwise the width falls with tracker speed, so
	 * the tracker must already hold computed velocities. A release returns minWidth. Moves and
	 * presses average the raw width with lastWidth and penWidth: raw 9 with 6 and 6 gives
	 * (9+6+6)/3 = 7. The result is then floored at minStrokeWidth, and the negated comparison also
	 * floors NaN.
	 */
	private float calcStrokeWidth(boolean isMove, boolean isUp,
                                  double touchDistance) {
		float nWidth;
		if (touchDistance < velocityThreshold && !isUp) {
			nWidth = Math.max(lastWidth, minStrokeWidth);
		} else {
			velocity = GraphicUtil.calJoinedVelocity(
					velocityTracker.getXVelocity(),
					velocityTracker.getYVelocity());
			nWidth = maxStrokeWidth - velocity * velocityFactor;
			if (isUp) {
				nWidth = minWidth;
			} else {
				if (isMove) {
					nWidth = (nWidth + lastWidth + penWidth) / 3F;
				}
				if (!(nWidth > minStrokeWidth)) {
					nWidth = minStrokeWidth;
				}
			}
		}
		return nWidth;
	}

	/**
	 * Rounds halves up for non-negative values. Negative inputs truncate toward zero instead, so
	 * -0.7 gives 0.
	 */
	private int roundToInt(float value) {
		return (int) (value + 0.5);
	}

	/**
	 * Pads a start coordinate down by halfBrushSize, clamped at 0, or pads an extent up by
	 * halfBrushSize. With a pad of 16: start 10 gives 0, start 40 gives 24, and extent 100 gives
	 * 116.
	 */
	private int getScrollCoord(float coord, boolean isStart) {
		return isStart ? ((((int) coord - halfBrushSize) >= 0) ? ((int) coord - halfBrushSize)
				: 0)
				: ((int) coord + halfBrushSize);
	}

	private void initView(Context context) {
		// resetBounds must run after the buffer size is set. adjustViewDip must run before the
		// paints are configured so that they pick up the scaled widths.
		resetBounds();
		adjustViewDip();
		minFlingVelocity = ViewConfiguration.get(context)
				.getScaledMinimumFlingVelocity();
		setKeepScreenOn(true);
		scroller = new Scroller(getContext());
		setFocusable(true);
		setFocusableInTouchMode(true);

		penPaint.setAntiAlias(true);
		penPaint.setColor(DEFAULT_PEN_COLOR);
		penPaint.setStyle(Paint.Style.STROKE);
		penPaint.setStrokeCap(Paint.Cap.ROUND);
		penPaint.setStrokeWidth(strokeWidth);
		penPaint.setStrokeJoin(Paint.Join.ROUND);

		eraserPaint.setAlpha(0);
		// CLEAR mode makes every pixel the eraser touches fully transparent, whatever the paint's
		// color.
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		eraserPaint.setAntiAlias(true);
		eraserPaint.setStrokeCap(Paint.Cap.ROUND);
		eraserPaint.setStrokeWidth(eraserWidth);

		brush = new BrushStroke(context, cn.org.bjca.anysign.android.api.core.core.mode.DrawMode.AAROUND, strokeWidth);

		// Sized from the view dimensions known at construction. onSizeChanged does not recompute
		// these.
		buttonWidth = viewWidth / 7;
		buttonHeight = viewHeight / 7;
	}

	/**
	 * Missing size attributes default to 0, which onSizeChanged later raises to the view size.
	 */
	private void readAttributes(AttributeSet attrs) {
		recordEnabled = attrs.getAttributeBooleanValue(NAMESPACE_URI,
				recorderAttrName, false);
		if (recordEnabled) {
			signatureRecorder = new StrokeRecorder();
		}
		this.bufferWidth = attrs.getAttributeIntValue(NAMESPACE_URI,
				this.actualWidthAttr, 0);
		this.bufferHeight = attrs.getAttributeIntValue(NAMESPACE_URI,
				this.actualHeightAttr, 0);
	}

	/**
	 * Drags and flings the view over a buffer larger than itself. The drag delta is the last point
	 * minus the current one, so a finger moving right by 20 px scrolls left by 20.
	 */
	private void handleMultiTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopScroll();
			updateLastPoint(event);
			event.getPointerCount();
			break;

		case MotionEvent.ACTION_MOVE:
			float currentX = event.getX(), currentY = event.getY();
			int dx = (int) (lastX - currentX);
			int dy = (int) (lastY - currentY);
			scrollBy(dx, dy);
			updateLastPoint(event);
			velocityTracker.addMovement(event);
			break;

		case MotionEvent.ACTION_UP:
			// Velocities are in px/s. For example, x 300 and y 400 give a magnitude of 500, which
			// flings only if it exceeds the system minimum fling velocity. Fling bounds come from
			// getMin/MaxScroll.
			velocityTracker.computeCurrentVelocity(1000);
			float absoluteVelocity = (float) Math.pow(
					Math.pow(velocityTracker.getXVelocity(), 2)
							+ Math.pow(velocityTracker.getYVelocity(), 2)
					, 0.5d);
			if (Math.abs(absoluteVelocity) > minFlingVelocity) {
				scroller.fling(getScrollX(), getScrollY(),
						(int) (-velocityTracker.getXVelocity()),
						(int) (-velocityTracker.getYVelocity()),
						getMinScrollX(), getMaxScrollX(), getMinScrollY(),
						getMaxScrollY());
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			invalidate();
			break;
		}
	}

	/**
	 * Erases along the finger path. The focused rect's offset is added to move view coordinates
	 * into bitmap coordinates when the view is scrolled.
	 */
	private void handleEraserTouch(MotionEvent event) {
		
		float eventX = event.getX();
		float eventY = event.getY();
		int bSize = halfBrushSize;
		getFocusedRect(focusedRect);
		eventX += focusedRect.left;
		eventY += focusedRect.top;

		if (eventX > eraseMaxX) {
			eraseMaxX = eventX;
		}

		if (eventX < eraseMinX) {
			eraseMinX = eventX;
		}

		if (eventY > eraseMaxY) {
			eraseMaxY = eventY;
		}

		if (eventY < eraseMinY) {
			eraseMinY = eventY;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = eventX;
			lastY = eventY;
			break;

		case MotionEvent.ACTION_MOVE:
			// erase along the finger path
			canvas.drawLine(lastX, lastY, eventX, eventY, eraserPaint);

			// The redraw area is the running erase box padded by halfBrushSize, so the round line
			// caps are included.
			invalidRect.set(Math.round(eraseMinX) - bSize,
					Math.round(eraseMinY) - bSize,
					Math.round(eraseMaxX) + bSize,
					bSize + Math.round(eraseMaxY));
			lastX = eventX;
			lastY = eventY;
			invalidate(invalidRect);

			break;

		// Resetting the box to inverted bounds makes the next eraser gesture start its own box.
		// setPoint then redraws the view and unmarks the current cell.
		case MotionEvent.ACTION_UP:
			eraseMaxX = 0f;
			eraseMinX = viewWidth;
			eraseMaxY = 0f;
			eraseMinY = viewHeight;
			Point endPoint = new Point(Math.round(eventX), Math.round(eventY));
			setPoint(endPoint);
			break;
		}
	}

	private void updateLastPoint(MotionEvent event) {
		lastX = event.getX();
		lastY = event.getY();
	}

	/**
	 * Draws one pen event. Touches inside drawRegion only reset the brush. A touch leaving the
	 * view records a single pen-lift point (width -1) and resets the brush, so the next in-bounds
	 * point starts a new stroke rather than joining the old one. Returns true when the event was
	 * used, and false for out-of-bounds points or a corner-button hit.
	 */
	private boolean handlePenTouch(MotionEvent event) {
		boolean result = false;
		BrushStroke brush = this.brush;

		touchX = event.getX();
		touchY = event.getY();
		if ((drawRegion != null) && (drawRegion.contains(touchX, touchY))) {
			brush.reset();
			result = true;
		} else {

			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			Paint paint = this.penPaint;

			if (((touchX < 0f) || (touchY < 0f) || (touchX > viewWidth) || (touchY > viewHeight))) {
				if (inBounds == true) {
					if (recordEnabled) {
						signatureRecorder.addPoint(roundToInt(touchX),
								roundToInt(touchY), -1, event.getEventTime());
					}
					brush.reset();
					inBounds = false;
				}
			} else {
				inBounds = true;
				maxX = touchX > maxX ? touchX : maxX;
				minX = touchX < minX ? touchX : minX;
				maxY = touchY > maxY ? touchY : maxY;
				minY = touchY < minY ? touchY : minY;
				eraseMaxX = touchX > eraseMaxX ? touchX : eraseMaxX;
				eraseMinX = touchX < eraseMinX ? touchX : eraseMinX;
				eraseMaxY = touchY > eraseMaxY ? touchY : eraseMaxY;
				eraseMinY = touchY < eraseMinY ? touchY : eraseMinY;
				lastPoint[0] = touchX;
				lastPoint[1] = touchY;

				velocityTracker.addMovement(event);
				// The velocity must be computed before calcStrokeWidth reads it. Units are px/s,
				// capped at 3000.
				velocityTracker.computeCurrentVelocity(1000, 3000);

				if (needsRedraw) {
					clearCanvasRect(viewRect);
					needsRedraw = false;
				}

				// A press on the corner button with a grid attached triggers a full clear through
				// invalidateView, and the event is not drawn.
				if ((this.buttonRect.contains((int) touchX, (int) touchY))
						&& itemCollection != null) {
					clearPending = true;
					invalidateView();
					return result;
				}

				int action = event.getActionMasked();
				// This flag is true for both press and move, and calcStrokeWidth receives it as
				// its isMove argument.
				boolean isBegin = action != MotionEvent.ACTION_UP;
				boolean isEnd = action == MotionEvent.ACTION_UP;
				double touchDistance = GraphicUtil.calculateDistance(touchX,
						touchY, lastX, lastY);
				float nWidth = calcStrokeWidth(isBegin, isEnd, touchDistance);

				paint.setStrokeWidth(nWidth);

				switch (action) {
				// A press draws nothing. It marks the cell when not auto-recognizing and passes
				// the event on to handleButtonTouch.
				case MotionEvent.ACTION_DOWN:
					if (this.buttonRect.contains((int) touchX, (int) touchY)) {
						clearPending = true;
						invalidateView();
						return result;
					}

					if (autoRecognize == false && itemCollection != null) {
						itemCollection.getCell(itemIndex).setMarked(true);
					}
					onTouchMove(event);
					break;

				case MotionEvent.ACTION_MOVE:
					// Each move adds the point with its width to the brush and renders it into the
					// bitmap canvas. Both width memories then take the new width.
					brush.addPoint(touchX, touchY, event.getEventTime(), nWidth);

					if (recordEnabled) {
						signatureRecorder.addPoint(roundToInt(touchX),
								roundToInt(touchY), roundToInt(nWidth),
								event.getEventTime());
					}

					brush.draw(this, canvas, paint);
					lastWidth = nWidth;
					penWidth = lastWidth;
					hasContent = true;
					break;

				case MotionEvent.ACTION_UP:
					if (this.buttonRect.contains((int) touchX, (int) touchY)) {
						onTouchDown(event);
					}
					break;
				}
				// Updated only for in-bounds points, so touchDistance is always measured from the
				// last point that was drawn or handled.
				lastX = touchX;
				lastY = touchY;
				result = true;
			}
		}

		return result;
	}

	private int getMinScrollY() {
		return INITIAL_ZERO;
	}

	private int getMinScrollX() {
		return INITIAL_ZERO;
	}

	/**
	 * The scroll range runs from 0 to the buffer size minus the view size, and never goes
	 * negative. For example, a buffer of 400 over a height of 200 allows scrolls of 0..200.
	 */
	private int getMaxScrollY() {
		int height = bufferHeight - getHeight();
		return height < 0 ? 0 : height;
	}

	private int getMaxScrollX() {
		int width = bufferWidth - getWidth();
		return width < 0 ? 0 : width;
	}

	private void stopScroll() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
	}

	private void resetBounds() {
		minX = bufferWidth;
		minY = bufferHeight;
		maxX = 0f;
		maxY = 0f;
	}

	/**
	 * With clearPending set, setClipRect wipes the whole view area. needsRecognition is also
	 * cleared.
	 */
	private void invalidateView() {
		setClipRect(viewRect);
		invalidate(viewRect);
		needsRecognition = false;
	}

	/**
	 * Wipes the bitmap and the bounding box and clears hasContent, so getBitmap returns null until
	 * the next stroke.
	 */
	@Override
	public void onShow() {
		bitmap.eraseColor(Color.TRANSPARENT);
		invalidate();
		resetBounds();
		hasContent = false;
	}

	public void setPenColor(int color) {
		penPaint.setColor(color);
		if (brush != null) {
			brush.setBrushColor(color);
		}
	}

	@Override
	public void setPaint(Paint paint) {
		// Later width changes in handlePenTouch and onTouchEvent apply to this new paint. The
		// brush color set through setPenColor is not taken from it.
		this.penPaint = paint;
	}

	@Override
	public void setPoint(Point point) {
		// The eraser has already cleared its own path; the view is only redrawn.
		invalidate(viewRect);

		if (itemCollection != null) {
			if (-1 < itemIndex && itemIndex < itemCollection.getCount()) {
				itemCollection.getCell(itemIndex).setMarked(false);
			}
		}
	}

	/**
	 * Chooses between a full wipe (after a corner-button press, which also unmarks the cell and
	 * empties the point log) and eraseRectArea.
	 */
	@Override
	public void setClipRect(Rect rect) {
		if (clearPending) {
			canvas.drawRect(rect, eraserPaint);
			invalidate(rect);

			clearPending = false;
			if (itemCollection != null) {
				itemCollection.getCell(itemIndex).setMarked(false);
			}
			pointLog = new StringBuilder();
		} else {
			eraseRectArea(rect);
		}
	}

	public void setDrawRegion(RectF region) {
		drawRegion = region;
	}

	@Override
	public void setMode(DrawMode mode) {
		this.mode = mode;
	}

	public void setListener(DoodleView.RecognizeListener recognition) {
	}

	/**
	 * Runs recognition off the UI thread and returns a code. "0" means no network. "1" means the
	 * log is too short or the recognizer returned something other than "0". "2" means the
	 * recognizer returned "0".
	 */
	public class RecognitionTask extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... integers) {
			String result = "2";
			BJCAAnySignOCRObj oCR = BJCAAnySignOCRObj.getSingleton();
			if (!oCR.isNetworkAvailable(getContext())) {
				result = "0";
			} else if (pointLog.toString().split(",").length < 20) {
				result = "1";
			} else {
				recognitionResult = oCR.recognition(pointLog, itemText);
				if (!recognitionResult.equals("0")) {
					result = "1";
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(recognitionResult);
			// With no network, a toast is shown and the view area is cleared. Since clearPending
			// is normally false, that clear goes through eraseRectArea.
			if (result.equals("0")) {
				Toast.makeText(context.getApplicationContext(), "当前没有可用网络无法识别！",
						Toast.LENGTH_LONG).show();
				needsRedraw = true;
				setClipRect(viewRect);
				invalidate(viewRect);
			}

			else if (result.equals("1")) {
				if (-1 < itemIndex && itemIndex < itemCollection.getCount()) {
					itemCollection.getCell(itemIndex).setPending(true);
				}
				if (-1 < itemIndex && itemIndex < itemCollection.getCount()) {
					itemCollection.getCell(itemIndex).setMarked(false);
				}

				if (recognitionResult != null
						&& !(recognitionResult.equals("0")
								|| recognitionResult.equals("-1") || recognitionResult
									.equals("10102")))
				{
					Log.e("distinguish error code:", recognitionResult);
				}

				// The held event is replayed with needsRecognition set, so handleButtonTouch takes
				// its reset branch unless the point is on the button. Offsets and the log are then
				// reset for the next character.
				try {
					needsRecognition = true;
					onTouchMove(pendingEvent);
					pendingEvent = null;
					offsetX = 0;
					offsetY = 0;
					pointLog = new StringBuilder();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			else if (result.equals("2")) {

				itemCollection.getCell(itemIndex).setPending(true);
				itemCollection.getCell(itemIndex).setMarked(true);
				pointLog = new StringBuilder();

			}
		}

		@Override
		protected void onPreExecute() {
			// close the point log before sending it for recognition
			pointLog.append("-1,").append("0,");
			pointLog.append("-1").append(",").append("-1");
			super.onPreExecute();
		}
	}

	/**
	 * Shows a text bubble under this view, shifted by the offsets. It needs configManager for the
	 * background and the context field, which only the grid constructor sets.
	 */
	public void showBubble(String result, int offsetX, int offsetY) {
		TextView bubble = new TextView(this.context);
		bubble.setTextColor(Color.WHITE);
		bubble.setTextSize(20f);
		bubble.setText(result);
		bubble.setPadding(25, 20, 20, 20);

		bubblePopup = new PopupWindow(bubble);
		bubblePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		bubblePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		bubblePopup.setBackgroundDrawable(configManager.getBubble());
		bubblePopup.setFocusable(true);
		bubblePopup.setOutsideTouchable(true);
		bubblePopup.showAsDropDown(this, offsetX, offsetY);
	}

	/**
	 * Handles button and cell state. A press or release on the corner button cancels the task,
	 * marks the cell pending, and sets it to pressed (press) or clears the view and sets it to
	 * normal (release). Otherwise, a pending recognition state resets the cell and the view. Any
	 * exception, including one from a null itemCollection, is printed and the method returns
	 * false.
	 */
	public boolean handleButtonTouch(MotionEvent event) {
		boolean result = false;
		if (event != null) {
			try {
				int eventX = Math.round(event.getX());
				int eventY = Math.round(event.getY());
				if (buttonRect.contains(eventX, eventY)) {
					// The task is cancelled unless it already reports itself cancelled.
					if ((recognitionTask != null) && (!recognitionTask.isCancelled())) {
						recognitionTask.cancel(true);
					}
					if (-1 < itemIndex && itemIndex < itemCollection.getCount()) {
						itemCollection.getCell(itemIndex).setPending(true);
					}
					
					if (event.getActionMasked() == MotionEvent.ACTION_UP) {
						if (-1 < itemIndex && itemIndex < itemCollection.getCount()) {
							itemCollection.getCell(itemIndex).setMarked(false);
						}
						
						itemCollection.getCell(itemIndex).setState(GridSignScrollView.CharCell.CellState.normal);

						setClipRect(viewRect);
						invalidate(viewRect);
						result = true;
					} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
						itemCollection.getCell(itemIndex).setState(GridSignScrollView.CharCell.CellState.pressed);
						invalidate(viewRect);
						result = true;
					}
				} else if (needsRecognition) {
					if ((recognitionTask != null) && (recognitionTask.isCancelled())) {
						recognitionTask.cancel(true);
					}
					if (-1 < itemIndex && itemIndex < itemCollection.getCount()) {
						itemCollection.getCell(itemIndex).setPending(true);
					}

					if (-1 < itemIndex && itemIndex < itemCollection.getCount()) {
						itemCollection.getCell(itemIndex).setMarked(false);
					}
					
					itemCollection.getCell(itemIndex).setState(GridSignScrollView.CharCell.CellState.normal);

					needsRedraw = true;
					setClipRect(viewRect);
					invalidate(viewRect);
					needsRecognition = false;
					result = true;
				} else {
					if (viewRect.contains(eventX, eventY)) {
						// Only indices above 0 are reset here, while the other branches accept
						// index 0.
						if (this.itemIndex > 0
								&& itemIndex < itemCollection.getCount()) {
							itemCollection.getCell(itemIndex).setState(GridSignScrollView.CharCell.CellState.normal);
							invalidate(viewRect);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	@Override
	public void adjustViewDip() {
		// Base sizes are turned into pixels for the screen; this runs once from initView, and
		// without a configManager the base sizes are kept.
		ConfigManager manager = configManager;
		if (manager == null) {
			return;
		}
		// Sizes are rounded before scaling, so a minStrokeWidth of 2.5 is scaled as 3.
		strokeWidth = manager.getFlexablePxSize(Math.round(strokeWidth));
		thinStrokeWidth = manager
				.getFlexablePxSize(Math.round(thinStrokeWidth));
		halfBrushSize = manager.getFitPxSize(halfBrushSize);
		eraserWidth = manager.dipToPixel(eraserWidth);
		minStrokeWidth = manager.getFlexablePxSize(Math.round(minStrokeWidth));
		maxStrokeWidth = manager.getFlexablePxSize(Math.round(maxStrokeWidth));
	}

	/**
	 * Crops the bounding box padded by halfBrushSize, with the padding clamped at the bitmap
	 * edges. With a pad of 16, minX 10, maxX 290 and a canvas width of 300, the left pad is 10,
	 * the start is 0, and the width is 280+10+10 = 300. The rect is filled even when there is no
	 * content, but in that case null is returned.
	 */
	@Override
	public Bitmap getBitmap(Rect rect) {
		int canvasWidth = bitmap.getWidth();
		int canvasHeight = bitmap.getHeight();
		int bminX = Math.round(minX);
		int bminY = Math.round(minY);
		int bmaxX = Math.round(maxX);
		int bmaxY = Math.round(maxY);
		int bSize = Math.round(halfBrushSize);
		int startX = bminX, startY = bminY;
		int initialWidth = bmaxX - bminX;
		int initialHeight = bmaxY - bminY;
		int adjustX = bminX - bSize < 0 ? bminX : bSize;
		int adjustY = bminY - bSize < 0 ? bminY : bSize;
		startX -= adjustX;
		startY -= adjustY;
		initialWidth += adjustX;
		initialHeight += adjustY;
		int rightPad = bSize;
		if (bmaxX + bSize > canvasWidth) {
			rightPad = canvasWidth - bmaxX;
		}
		initialWidth += rightPad;

		int bottomPad = bSize;
		if (bmaxY + bSize > canvasHeight) {
			bottomPad = canvasHeight - bmaxY;
		}
		initialHeight += bottomPad;
		if (rect != null) {
			int width = startX + initialWidth;
			int height = startY + initialHeight;
			rect.set(startX, startY, width, height);
		}
		return !hasContent ? null : Bitmap.createBitmap(this.bitmap, startX,
				startY, initialWidth, initialHeight);
	}

	@Override
	public Paint getPaint() {
		return penPaint;
	}

	@Override
	public void onTouchDown(MotionEvent event) {
		handleButtonTouch(event);
	}

	@Override
	public Paint getEraserPaint() {
		return eraserPaint;
	}

	@Override
	public void onTouchMove(MotionEvent event) {
		handleButtonTouch(event);
	}

	/**
	 * Clears the rectangle to transparent with the CLEAR paint and schedules a redraw of that
	 * area.
	 */
	public void clearCanvasRect(Rect rect) {
		canvas.drawRect(rect, eraserPaint);
		canvas.drawColor(Color.TRANSPARENT);
		invalidate(rect);
	}

	/**
	 * Advances an active fling one step. Going through scrollTo keeps each step inside the buffer.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public Bitmap getSignBitmap() {
		return this.bitmap;
	}

	/**
	 * Clears the rectangle. With autoRecognize, a translucent red layer is then drawn over the
	 * whole bitmap, not just the rectangle. needsRedraw makes the next touch wipe the view area,
	 * which removes that layer.
	 */
	public void eraseRectArea(Rect rect) {
		canvas.drawRect(rect, eraserPaint);

		if (autoRecognize) {
			canvas.drawARGB(100, 255, 0, 0);
		}

		invalidate(rect);
		needsRedraw = true;
	}

	@Override
	public void destroy() {
		// onDraw skips a recycled bitmap, so the view draws nothing after this.
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			bitmap.recycle();
		}
	}

	public RectF getRegion() {
		return drawRegion;
	}

	@Override
	public Bitmap getPreviewBitmap() {
		// An inverted box means no pen point has been recorded since the last reset.
		if (maxX < minX || maxY < minY) {
			return null;
		}
		int startX = getScrollCoord(minX, true);
		int startY = getScrollCoord(minY, true);
		// The extent gets only the end padding. For example, minX 100, maxX 200 and a pad of 16
		// give a start of 84 and a width of 116, clamped to the bitmap width.
		int initialWidth = getScrollCoord(maxX - minX, false);
		initialWidth = (startX + initialWidth) > bitmap.getWidth() ? (bitmap
				.getWidth() - startX) : initialWidth;
		int initialHeight = getScrollCoord(maxY - minY, false);
		initialHeight = (startY + initialHeight) > bitmap.getHeight() ? (bitmap
				.getHeight() - startY) : initialHeight;
		return Bitmap.createBitmap(bitmap, startX, startY, initialWidth,
				initialHeight);
	}

	public boolean hasContent() {
		return hasContent;
	}

	@Override
	public DrawMode getMode() {
		return mode;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bmp = bitmap;
		Paint paint = penPaint;
		if ((bmp != null) && (!bmp.isRecycled())) {
			// The bitmap is drawn at the origin. Scrolling shifts the view's canvas, so a larger
			// buffer shows its scrolled part.
			canvas.drawBitmap(bmp, 0f, 0f, paint);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored. The view always asks for the size held in its fields.
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth,
			int oldHeight) {
		// Recreating the bitmap discards anything drawn so far. The view size is then stored and
		// the buffer sizes are raised to at least that size. sizeExceeded is only ever set here,
		// never cleared.
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (bitmap != null) {
			bitmap.recycle();
		}

		bitmap = Bitmap.createBitmap(bufferWidth, bufferHeight,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		PaintFlagsDrawFilter flags = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(flags);
		canvas.drawColor(Color.TRANSPARENT);
		this.viewHeight = height;
		this.viewWidth = width;
		bufferHeight = bufferHeight >= height ? bufferHeight : height;
		bufferWidth = bufferWidth >= width ? bufferWidth : width;
		if (bufferHeight > this.viewHeight || bufferWidth > this.viewWidth) {
			sizeExceeded = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean result = false;
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		if (pendingEvent == null) {
			pendingEvent = event;
		}

		// The rectangles are rebuilt on every event, so they always follow the current view size.
		viewRect.left = 0;
		viewRect.right = viewWidth;
		viewRect.top = 0;
		viewRect.bottom = viewHeight;
		buttonRect.left = viewWidth - buttonWidth;
		buttonRect.right = viewWidth;
		buttonRect.top = 0;
		buttonRect.bottom = buttonHeight;
		if (needsRedraw) {
			clearCanvasRect(viewRect);
			needsRedraw = false;

		}
		// Two or more pointers are never drawn. They only scroll, and only when the buffer exceeds
		// the view.
		if ((event.getPointerCount() > 1) && (sizeExceeded == true)) {
			handleMultiTouch(event);
		}
		if (event.getPointerCount() == 1 && mode == DrawMode.MODE_PEN) {
			handlePenTouch(event);
		} else if (event.getPointerCount() == 1 && mode == DrawMode.MODE_ERASER) {
			handleEraserTouch(event);
		}

		previousEventTime = eventTime;
		eventTime = System.currentTimeMillis();

		// touchX and touchY here hold whatever the pen handler last stored. Eraser events do not
		// update them.
		switch (event.getActionMasked()) {

		case MotionEvent.ACTION_UP:
			// Release ends the stroke: the widths go back to their defaults, a pen-lift point is
			// recorded, and the tracker is released so the next touch gets a fresh one.
			lastWidth = resetWidth;
			penWidth = resetWidth;
			penPaint.setStrokeWidth(defaultWidth);
			if (recordEnabled) {
				signatureRecorder.addPoint(roundToInt(touchX),
						roundToInt(touchY), -1, event.getEventTime());
			}
			brush.reset();
			velocityTracker.recycle();
			velocityTracker = null;
			onTouchDown(event);
			// Non-empty formatted cell text schedules a NetworkRetryTask on a new Timer after 800
			// ms. Empty text marks the cell instead.
			if (autoRecognize && (itemCollection != null)) {
				String result1 = GenUtil.format(itemText);
				if (!result1.equals("")) {
					NetworkRetryTask task = new NetworkRetryTask(this);
					timer = new Timer();
					timer.schedule(task, 800L);
				} else {
					itemCollection.getCell(itemIndex).setMarked(true);
				}
			}
			break;

		case MotionEvent.ACTION_DOWN:
			if (this.buttonRect.contains((int) event.getX(), (int) touchY)) {
				clearPending = true;
				invalidateView();
				return result;
			}
			// a pause between strokes is logged as a separator
			if (eventTime - previousEventTime >= 100
					&& eventTime - previousEventTime <= 1000) {
				pointLog.append("-1,").append("0,");
			}
			pointLog.append((int) touchX).append(",").append((int) touchY)
					.append(",");
			break;

		case MotionEvent.ACTION_MOVE:
			pointLog.append((int) touchX).append(",").append((int) touchY)
					.append(",");

			break;
		}

		// Always claims the event, so the view keeps receiving the rest of the gesture.
		return true;

	}

	@Override
	public void scrollTo(int x, int y) {
		// Clamps both axes to the buffer range. With a maximum of 200, a request of 250 gives 200,
		// and a negative request gives 0.
		x = Math.min(Math.max(x, getMinScrollX()), getMaxScrollX());
		y = Math.min(Math.max(y, getMinScrollY()), getMaxScrollY());
		super.scrollTo(x, y);
	}
}
