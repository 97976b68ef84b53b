/*
 * Captures a handwritten signature in a fixed-size Android view. onTouchEvent grows a bounding box
 * and a dirty region, derives a stroke width from pointer speed, and hands points to StrokeDrawer,
 * which paints onto an offscreen ARGB bitmap. It also appends coordinates to a text buffer and,
 * when recording is on, to a PerformanceRecorder. Each accepted touch starts or resumes a
 * StrokeEndTimer whose tick smooths the bitmap, repaints the dirty region and fires
 * DoodleStrokeListener. Callers read the result through cropSignature or getSignedBitmap, and must
 * call release when done, after which touches are ignored.
 */
package cn.org.bjca.anysign.core.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.core.brush.DrawMode;
import cn.org.bjca.anysign.core.core.stroke.StrokeDrawer;
import cn.org.bjca.anysign.core.monitor.PerformanceRecorder;
import cn.org.bjca.anysign.core.monitor.PeriodicTask;

import com.bjca.xinshoushu.utils.GraphicUtil;

public final class BJCAAnySignDoodleView extends View {

	private static final String RECORDER_ATTR_NAMESPACE = "http://schemas.android.com/apk/res/bjca";
	private static final String RECORDER_ATTR = "signature_recorder";
	private static final String ANTIALIAS_ATTR = "antialias";
	/**
	 * Offscreen ARGB_8888 bitmap of canvasWidth by canvasHeight that holds every stroke; onDraw
	 * copies it to the screen and the crop methods cut from it.
	 */
	Bitmap bitmap;//签名图片使用
	
	/**
	 * The public constructor always creates this, but the attribute constructor and initialize
	 * create it only when recordEnabled is true, so code that reaches it must sit behind that
	 * flag.
	 */
	private PerformanceRecorder recorder;
	/**
	 * Canvas over bitmap; StrokeDrawer draws through it and ScrollTask redraws the snapshot
	 * through it.
	 */
	Canvas canvas;
	
	
	private StrokeDrawer renderer;
	private Paint strokePaint = new Paint();//画笔
	private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path strokePath;
	
	
	/**
	 * Created lazily on the first accepted touch; each accepted touch starts or resumes it and its
	 * tick pauses it again.
	 */
	PeriodicTask smoothTimer;//延时笔锋处理
	DoodleStrokeListener callback;//回调监听器
	
	private VelocityTracker velocityTracker;
	/**
	 * Previous accepted point, used for the distance test; it is not cleared on pen up, so the
	 * first point of a new stroke is measured against the last point of the previous stroke.
	 */
	private float lastX;
	private float lastY;
	/**
	 * Widths of the last two drawn points, averaged with each new raw width to smooth changes;
	 * both drop back to baseStrokeWidth on pen up.
	 */
	private float currentWidth;
	private float previousWidth;
	/**
	 * Bounding box of all tracked points since the last clear; it starts inverted (min at canvas
	 * size, max at 0) so the first point sets both ends.
	 */
	private float minX;
	private float minY;
	private float maxX;
	private float maxY;
	/**
	 * Margin added around the bounding box when cropping, 10 dip converted to pixels by
	 * applyConfig.
	 */
	private float padding;
	/**
	 * 0 to 10, set by setSpeedLevel; each level takes 300 off the joined velocity before it is
	 * halved, which keeps fast strokes wider.
	 */
	private int speedLevel;
	/**
	 * When above 0, onTouchEvent forces this width onto every point.
	 */
	private int penSize;
	private float baseStrokeWidth;//默认的笔划宽度
	private float endStrokeWidth;//结束的笔划宽度
	private float maxStrokeWidth;//最大的笔划宽度，速度0
	private float minStrokeWidth;//抬笔时的笔划宽度
	private float distanceThreshold;//两点间距离的阈值
	private float velocityFactor;
	/**
	 * Wall-clock times of the last two accepted events, used only to decide when to write a break
	 * marker into recordBuffer.
	 */
	private long lastTime;
	private long previousTime;
	/**
	 * Width of the area getSignedBitmap returns; applyConfig sets it to half the canvas in
	 * MODE_THREE and the full canvas in MODE_ONE, and leaves it at 300 otherwise.
	 */
	public int signWidth = 300;
	
	public int signHeight = 300;
	int canvasWidth = 600;
	int canvasHeight = 300;
	/**
	 * Distance ScrollTask shifts the snapshot to the left.
	 */
	int halfCanvasWidth = 300;
	private float joinedVelocity;
	
	public boolean dirty;
	private float pressure;
	/**
	 * Compared against the MODE_ constants; the default 2 equals MODE_THREE.
	 */
	private int signMode = 2;
	/**
	 * the update area
	 */
	float dirtyMinX;// the min x
	float dirtyMinY;// the min y
	float dirtyMaxX;// the max x
	float dirtyMaxY;// the max y
	
	public boolean hasChanged;
	private boolean recordEnabled;
	boolean antiAlias = true;
	private int dirtyMargin;
	/**
	 * Set by release; once true, both touch handlers return false at once.
	 */
	private boolean released;
	/**
	 * True while the current touch stays inside the canvas; leaving the canvas records one pen-up
	 * and resets the drawer.
	 */
	private boolean touching;
	/**
	 * Reused rectangle that StrokeEndTimer fills with the dirty region before invalidating it.
	 */
	Rect dirtyRect;
	/**
	 * Copy of the bitmap taken by startScrollAnimation so that ScrollTask can redraw it shifted;
	 * release recycles it.
	 */
	Bitmap snapshot;
	
	/**
	 * Text trail of integer x and y values, each followed by a comma, with -1,0 break markers.
	 * resetRecord swaps in a new builder instead of clearing this one, so a builder already
	 * returned by getRecord keeps its content.
	 */
	private StringBuilder recordBuffer;
	private BJCAAnySignConfigManager configManager;
	
	private static final int MODE_NONE = 0x00000000;
	/**
	 * MODE_THREE ignores the left half of the canvas and signs in the right half, and MODE_ONE
	 * uses the whole canvas. MODE_TWO only changes the small-device scale in applyConfig, and
	 * getSignedBitmap returns null for it.
	 */
	private static int MODE_TWO = 0x00000001;
	private static int MODE_THREE = 0x00000002;
	private static int MODE_ONE = 0x00000003;
	
	private static final int BLACK = 0xff000000;
	

	public interface CrashListener{
		int CONSTANT_A = 40;
		int CONSTANT_B = 25;
		int CONSTANT_C = 99;
		
		void saveSignature();
		void clearSignature();
		Bitmap getPreview();
		Bitmap getSignBitmap();
		Bitmap getThumbnail();
		int getPenColor();
		void confirm();
		void resetSignature();
		void rotate();
		void loadSignature();
		boolean isModified();
		boolean isEmpty();
		boolean isSigned();
		void resume();
		void pause();
		void closeSignature();
		void zoom();
		void undo();
		void redo();
	}	
	
	/**
	 * Called from StrokeEndTimer.onTick each time the timer ticks.
	 */
	public interface DoodleStrokeListener
	  {
	    public abstract void onFinished();
	  }
	  
	
	/**
	 * Order matters here. signMode and the canvas size must be set before applyConfig, which
	 * derives signWidth from them. applyConfig must also finish before the bitmap and StrokeDrawer
	 * are built, so the renderer receives the scaled maxStrokeWidth. Width and height become both
	 * the bitmap size and the measured view size.
	 */
	public BJCAAnySignDoodleView(Context context,BJCAAnySignConfigManager configManager, int width, int height, boolean enableRecord,int mode,boolean antiAlias)
		    throws Throwable
		  {
		  super(context);
	      this.signMode = mode;
	      this.recordEnabled = enableRecord;
	      recorder = new PerformanceRecorder();
	      this.antiAlias = antiAlias;
	      this.canvasWidth = width;
	      this.canvasHeight = height;
	      // Start the bounding box inverted so the first point sets both min and max.
	      this.minX = width;
	      this.minY = height;
	      this.maxX = 0.0F;
	      this.maxY = 0.0F;
	      
	      this.strokePaint.setAntiAlias(true);
	      this.strokePaint.setColor(BLACK);
	      this.strokePaint.setDither(true);
	      this.strokePaint.setStyle(Paint.Style.STROKE);
	      this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
	      this.strokePaint.setStrokeWidth(4.0F);
	      this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
	      
	      this.currentWidth = 2.0F;
		  this.previousWidth = 2.0F;
		  this.padding = 10.0F;
		  this.dirtyMinX = 600;
		  this.dirtyMinY = 200;
		  this.dirtyMaxX = 0;
		  this.dirtyMaxY = 0;
		  this.pressure = 0.0F;
		  this.hasChanged = false;
		  this.released = false;
		  this.touching = false;
		  dirtyRect  = new Rect();
		  this.snapshot = null;
		  strokePath = new Path();
		  this.recordBuffer = new StringBuilder();
		  this.dirtyMargin = 16;
		  this.baseStrokeWidth = 2.5F;
		  this.minStrokeWidth = 0.1F;
		  this.maxStrokeWidth = 15.0F;
		  this.endStrokeWidth = 6.0F;
		  this.distanceThreshold = 2.0F;
		  this.velocityFactor = 0.015F;
		  this.speedLevel = 0;
		  
		  // applyConfig below reads configManager, so it has to be stored first.
		  this.configManager = configManager;
		  
		  
		  this.applyConfig();
		  
		  
	      // The catch only rethrows, so a failed bitmap allocation propagates out of the
	      // constructor.
	      try{
			  //存储笔迹轨迹
			  Bitmap localBitmap = Bitmap.createBitmap(this.canvasWidth, this.canvasHeight, Bitmap.Config.ARGB_8888);
			  Canvas localCanvas = new Canvas(localBitmap);
				this.bitmap = localBitmap;
			  // PaintFlagsDrawFilter(0, flags) sets the anti-alias and bitmap-filter flags on
			  // every paint drawn through this canvas.
			  localCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
			  localCanvas.drawColor(Color.TRANSPARENT);
		      
			  this.canvas = localCanvas;
		  }
		  catch (Throwable e)
		  {
		    throw e;
		  }
		  this.renderer = new StrokeDrawer(context, DrawMode.AAROUND, this.maxStrokeWidth);
		  
	
	  }
	
	  /**
	   * Constructor for a layout attribute set: it reads the recorder and antialias flags from the
	   * namespace above. No size is passed, so the bitmap uses the field defaults of 600 by 300.
	   */
	  private BJCAAnySignDoodleView(Context context, AttributeSet attributeSet)
			    throws Throwable
			  {
			    super(context, attributeSet);//context：Context 上下文文本, attrs: AttributeSet 属性集合
			    this.recordEnabled = attributeSet.getAttributeBooleanValue(RECORDER_ATTR_NAMESPACE, RECORDER_ATTR, false);
			    this.antiAlias = attributeSet.getAttributeBooleanValue(RECORDER_ATTR_NAMESPACE, ANTIALIAS_ATTR, true);
			    if(this.recordEnabled) {
			      this.recorder = new PerformanceRecorder();
			    }
			    
			    
			    this.currentWidth = 2.0F;
				  this.previousWidth = 2.0F;
				  this.minX = 600;
				  this.minY = 200;
				  this.maxX = 0;
				  this.maxY = 0;
				  this.padding = 10.0F;
				  this.dirtyMinX = 600;
				  this.dirtyMinY = 200;
				  this.dirtyMaxX = 0;
				  this.dirtyMaxY = 0;
				  this.pressure = 0.0F;
				  this.hasChanged = false;
				  this.released = false;
				  this.touching = false;
				  dirtyRect  = new Rect();
				  this.snapshot = null;
				  strokePath = new Path();
				  this.recordBuffer = new StringBuilder();
				  this.dirtyMargin = 16;
				  this.baseStrokeWidth = 2.5F;
				  this.minStrokeWidth = 0.1F;
				  this.maxStrokeWidth = 15.0F;
				  this.endStrokeWidth = 6.0F;
				  this.distanceThreshold = 2.0F;
				  this.velocityFactor = 0.015F;
				  this.speedLevel = 0;
			    
			    this.strokePaint.setAntiAlias(true);
			    this.strokePaint.setColor(BLACK);
			    this.strokePaint.setDither(true);
			    this.strokePaint.setStyle(Paint.Style.STROKE);
			    this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
			    this.strokePaint.setStrokeWidth(4.0F);
			    this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
			    
			    this.applyConfig();
			    this.configManager = BJCAAnySignConfigManager.getInstance(context);
			    try
			    {
			      Bitmap localBitmap = Bitmap.createBitmap(this.canvasWidth, this.canvasHeight, Bitmap.Config.ARGB_8888);
			      Canvas localCanvas = new Canvas(localBitmap);
				this.bitmap = localBitmap;
				localCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				localCanvas.drawColor(Color.TRANSPARENT);
				
				this.canvas = localCanvas;
						
			    }
			    catch (Throwable e)
			    {
			      throw e;
			    }
			    this.renderer = new StrokeDrawer(context, DrawMode.AAROUND, this.maxStrokeWidth);
			  }
	
	
	  /**
	   * Applies the same width rule as onTouchEvent, but smoothing depends on the smooth flag. It
	   * needs a live velocityTracker, which exists only from the first accepted touch until pen
	   * up.
	   */
	  private float computeStrokeWidth(boolean smooth, boolean isUp, double distance)
	  {
	    float baseWidth = baseStrokeWidth;
	    if ((distance < this.distanceThreshold) && (!isUp)) {
	      return Math.max(this.currentWidth, baseWidth);
	    }
	    this.joinedVelocity = GraphicUtil.calJoinedVelocity(this.velocityTracker.getXVelocity(), this.velocityTracker.getYVelocity());
	    this.joinedVelocity = ((0.0F + this.joinedVelocity - 300 * this.speedLevel) / 2.0F);
	    float width = this.maxStrokeWidth - this.joinedVelocity * this.velocityFactor;
	    if (isUp) {
	      width = this.minStrokeWidth;
	    }
	    else {
	    	 if (smooth) {
			      width = (width + this.currentWidth + this.previousWidth) / 3.0F;
			    }
	      if (!(width > baseWidth)) {
	        width = baseWidth;
	      }
	    }
	    return width;
	  }
	
	
	 /**
	  * Rounds half up for non-negative values, so 12.5 gives 13. For negative values the cast
	  * truncates toward zero, so off-canvas -3.7 gives -3.
	  */
	 private static int roundToInt(float value){
		    return (int) (0.5D + value);
		  }
	
	  /**
	   * With shrink, it subtracts padding and floors the result at 0, so 5 with padding 10 gives
	   * 0; without shrink, it adds padding. Both cases truncate toward zero.
	   */
	  private int offsetCoordinate(float value, boolean shrink)
	  {
	    if (shrink) {
	      if ((int) (value - this.padding) >= 0) {
	        return (int) (value - this.padding);
	      }
	      return 0;
	    }
	    return (int) (value + this.padding);
	  }
	  
	  /**
	   * Switches the view to a software layer (type 1, LAYER_TYPE_SOFTWARE) when the activity's
	   * manifest flags include FLAG_HARDWARE_ACCELERATED (0x200). Before API 11 there are no
	   * layers, so it returns at once.
	   */
	  @SuppressLint("NewApi")
	  private void applySoftwareLayerIfAccelerated(Activity activity)
	  {
	    if (Build.VERSION.SDK_INT < 11) {
	      return;
	    }
	    try
	    {
	      int flags = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).flags;
	      if ((flags & 0x200) != 0)
	      {
	        setLayerType(1, null);
	      }
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	      // If the activity cannot be found, the error is only logged and the layer type stays
	      // unchanged.
	      e.printStackTrace();
	    }
	  }
	  
	  
	/**
	 * Works like the public constructor but creates the recorder only when recording is on.
	 * Running it on an already configured instance scales the dip values again.
	 */
	private void initialize(Context context, BJCAAnySignConfigManager configManager, int width, int height, boolean enableRecord,int mode,boolean antiAlias)
		    throws Throwable
		  {
	      this.signMode = mode;
	      this.recordEnabled = enableRecord;
	      if(this.recordEnabled) {
	           this.recorder = new PerformanceRecorder();
	      }
	      this.antiAlias = antiAlias;
	      this.canvasWidth = width;
	      this.canvasHeight = height;
	      this.minX = width;
	      this.minY = height;
	      this.maxX = 0.0F;
	      this.maxY = 0.0F;
	      
	      this.strokePaint.setAntiAlias(true);
	      this.strokePaint.setColor(BLACK);
	      this.strokePaint.setDither(true);
	      this.strokePaint.setStyle(Paint.Style.STROKE);
	      this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
	      this.strokePaint.setStrokeWidth(4.0F);
	      this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
		  
		  this.configManager = configManager;
		  this.applyConfig();
		  
		  try{
			  //存储笔迹轨迹
			  Bitmap localBitmap = Bitmap.createBitmap(this.canvasWidth, this.canvasHeight, Bitmap.Config.ARGB_8888);

			  Canvas localCanvas = new Canvas(localBitmap);
				this.bitmap = localBitmap;
			  localCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				localCanvas.drawColor(Color.TRANSPARENT);
			      
				this.canvas = localCanvas;
			 }
			   catch (Throwable e)
			   {
			      throw e;
			   }
		  this.renderer = new StrokeDrawer(context, DrawMode.AAROUND, this.maxStrokeWidth);
	      
	
	  }
	
	private void setRecordBuffer(StringBuilder buffer)
	  {
	    this.recordBuffer = buffer;
	  }
	  /**
	   * Runs the same pipeline as onTouchEvent step for step, except that penSize is never
	   * applied, so widths stay velocity-based.
	   */
	  private boolean handleTouch(MotionEvent event)
	  {
	    if (this.released) {
	      return false;
	    }
	    if (this.smoothTimer == null) {
	      this.smoothTimer = new StrokeEndTimer(this, 900);
	    }
	    if (this.velocityTracker == null) {
	      this.velocityTracker = VelocityTracker.obtain();
	    }
	    Paint paint = this.strokePaint;
	    StrokeDrawer drawer = this.renderer;
	    float x = event.getX();
	    float y = event.getY();
	    int action = event.getActionMasked();
	    if ((x < 0.0F) || (y < 0.0F) || (x > this.canvasWidth) || (y > this.canvasHeight))
	    {
	      if (this.touching)//本次能touch到，但是第二次却点到了签名区域外面
	      {
	        if (this.recordEnabled) {
	          this.recorder.record(roundToInt(x), roundToInt(y), -1, event.getEventTime());
	        }
	        drawer.reset();//恢复到初始的笔锋
	        this.touching = false;//当前touch无效
	      }
	      return false;
	    }
	    this.touching = true;//点击到的是有效的签名区域，onTouchEvent方法收到了消息
	    if ((this.signMode == MODE_THREE) && (x < this.signWidth))
	    {
	      this.strokePath.moveTo(x, y);
	      this.lastX = x;
	      this.lastY = y;
	      return true;
	    }
	    if (x > this.maxX) {
	      this.maxX = x;
	    }
	    if (x < this.minX) {
	      this.minX = x;
	    }
	    if (y > this.maxY) {
	      this.maxY = y;
	    }
	    if (y < this.minY) {
	      this.minY = y;
	    }
	    if (x > this.dirtyMaxX) {
	      this.dirtyMaxX = x;
	    }
	    if (x < this.dirtyMinX) {
	      this.dirtyMinX = x;
	    }
	    if (y > this.dirtyMaxY) {
	      this.dirtyMaxY = y;
	    }
	    if (y < this.dirtyMinY) {
	      this.dirtyMinY = y;
	    }
	    this.velocityTracker.addMovement(event);//在速度跟踪器中添加可移动的事件
	    this.velocityTracker.computeCurrentVelocity(1000, 3000.0F);
	    boolean notUp = action != 1;
	    boolean isUp = action == 1;
	    double distance = GraphicUtil.calculateDistance(x, y, this.lastX, this.lastY);//当前点跟上一个点的距离
	    float baseWidth = this.baseStrokeWidth;
	    float width;
	    if ((distance < this.distanceThreshold) && (!isUp))
	    {
	      width = Math.max(this.currentWidth, baseWidth);
	    }
	    else
	    {
	      this.joinedVelocity = GraphicUtil.calJoinedVelocity(this.velocityTracker.getXVelocity(), this.velocityTracker.getYVelocity());
	      this.joinedVelocity = ((0.0F + this.joinedVelocity - 300 * this.speedLevel) / 2.0F);
	      width = this.maxStrokeWidth - this.joinedVelocity * this.velocityFactor;//计算基本笔划
	      if (isUp) {//抬笔
	        width = this.minStrokeWidth;
	      }
	      else
	      {
	        if (notUp) {
	          width = (this.currentWidth + width + this.previousWidth) / 3.0F;
	        }
	        if (!(width > baseWidth)) {
	          width = baseWidth;
	        }
	      }
	    }
	    paint.setStrokeWidth(width);//设置笔画宽度
	    if (action == 2)
	    {
	      drawer.addPoint(x, y, event.getEventTime(), width);//添加点到绘图器
	      if (this.recordEnabled) {
	        this.recorder.record(roundToInt(x), roundToInt(y), roundToInt(width), event.getEventTime());
	      }
	      
	      drawer.draw(this, this.canvas, paint);//在画布上画图
	      this.previousWidth = this.currentWidth;
	      this.currentWidth = width;
	      this.hasChanged = true;
	    }
	    if (!this.smoothTimer.isAlive())
	    {
	      this.smoothTimer.start();
	    }
	    else
	    {
	      this.smoothTimer.resumeTicks();//恢复任务，继续计数
	    }
	    if (action == 1)
	    {
	      this.previousWidth = this.baseStrokeWidth;
	      this.currentWidth = this.baseStrokeWidth;
	      paint.setStrokeWidth(this.endStrokeWidth);
	      if (this.recordEnabled) {
	        this.recorder.record(roundToInt(x), roundToInt(y), -1, event.getEventTime());
	      }
	      drawer.reset();
	      this.velocityTracker.recycle();
	      this.velocityTracker = null;
	    }
	    this.lastX = x;
	    this.lastY = y;
	    this.previousTime = this.lastTime;
	    this.lastTime = System.currentTimeMillis();
	    //两次事件间隔100~1000毫秒时插入分隔标记
	    if ((this.lastTime - this.previousTime >= 100) && (this.lastTime - this.previousTime <= 1000)) {
	      this.recordBuffer.append("-1").append(",").append(0).append(",");
	    }
	    this.recordBuffer.append((int) x).append(",").append((int) y).append(",");
	    return true;
	  }
	  
	  /**
	   * Left and top are the box minimum minus padding, floored at 0. Width and height are the
	   * span plus padding, cut so the rect ends at the bitmap edge. Example: minX 50, maxX 590 and
	   * padding 10 give left 40 and width 550, so right is 590. A null rect is left unchanged.
	   */
	  private void cropSignatureBounds(Rect rect)
	  {
	    if (rect != null)
	    {
	      int bitmapWidth = this.bitmap.getWidth();
	      int bitmapHeight = this.bitmap.getHeight();
	      int left = offsetCoordinate(this.minX, true);
	      int top = offsetCoordinate(this.minY, true);
	      int width = offsetCoordinate(this.maxX - this.minX, false);
	      if (left + width > bitmapWidth) {
	        width = bitmapWidth - left;
	      }
	      int height = offsetCoordinate(this.maxY - this.minY, false);
	      if (height + top > bitmapHeight) {
	        height = bitmapHeight - top;
	      }
	      rect.set(left, top, width + left, height + top);
	    }
	  }
	  
	final void clearBitmap()
	  {
	    // eraseColor(0) makes every pixel fully transparent; bounds, records and hasChanged are
	    // not touched.
	    this.bitmap.eraseColor(0);
	  }
	
	
	private Bitmap getBitmap(){
		return bitmap;
	}
	
	private String getRecordString()
	  {
	    return this.recorder.toShortCsv();
	  }
	  
	  /**
	   * Pauses the stroke-end timer without cancelling it; the next accepted touch resumes it.
	   */
	  private void stopTimer()
	  {
	    if (this.smoothTimer != null) {
	      this.smoothTimer.pauseTicks();
	    }
	  }
	  
	  /**
	   * Converts padding, the dip-valued widths, distanceThreshold and dirtyMargin to pixels in
	   * place, so it must run only once, on the unscaled defaults. minStrokeWidth and
	   * velocityFactor stay unscaled.
	   */
	  private void applyConfig()
	  {
	    this.padding = this.configManager.dipToPixel(this.padding);
	    this.baseStrokeWidth = this.configManager.dipToPixel(this.baseStrokeWidth);
	    this.maxStrokeWidth = this.configManager.dipToPixel(this.maxStrokeWidth);
	    this.distanceThreshold = this.configManager.dipToPixel(this.distanceThreshold);
	    this.endStrokeWidth = this.configManager.dipToPixel(this.endStrokeWidth);
	   if(signMode == MODE_THREE)
	    {
	    	this.signWidth = this.canvasWidth/2;
	    }
	   else if(signMode == MODE_ONE){
	    	this.signWidth = this.canvasWidth;
	    }
	      this.signHeight = this.canvasHeight;
	    // canvasWidth / 2 is integer division, so ceil receives a whole number: 601 gives 300.
	    this.halfCanvasWidth = ((int) Math.ceil(this.canvasWidth / 2));
	    this.dirtyMargin = this.configManager.dipToPixel(this.dirtyMargin);
	    // On devices under 7 inches, the base and max widths are divided by 0.9 of the screen
	    // height (MODE_TWO) or width (other modes) over 600. Strokes get thinner on screens larger
	    // than about 667 px and thicker on smaller ones. Example: a 1080 px width gives 1.62, so a
	    // 7.5 px base becomes about 4.63 px.
	    if ((this.configManager.isBelow7InchDevice()) && ((this.signMode == MODE_THREE) || (this.signMode == MODE_ONE)||(this.signMode == MODE_TWO)))
	    {	
	      float f;
	      if(this.signMode == MODE_TWO )
	      {
	    	 f = (float)(this.configManager.getScreenHeightPixals() * 0.9 / 600.0);
	      }	
	      else
	      {
	    	 f = (float)(this.configManager.getScreenWidthPixals() * 0.9 / 600.0);
	      } 
	     	      
	      this.baseStrokeWidth /= f;
	      this.maxStrokeWidth /= f; 
	    }
	    
	    
	  }
	  private Bitmap copyBitmap(){
		  return Bitmap.createBitmap(bitmap, 0,0, this.canvasWidth, this.canvasHeight);
		  
	  }  
	  /**
	   * Freezes the current drawing in snapshot, then shifts it left by halfCanvasWidth on a new
	   * thread through ScrollTask, which draws on the shared canvas.
	   */
	  private void startScrollAnimation()
	  {
	    this.snapshot = Bitmap.createBitmap(this.bitmap, 0, 0, this.canvasWidth, this.canvasHeight);
	    Matrix localMatrix = this.canvas.getMatrix();
	    new Thread(new ScrollTask(this, localMatrix)).start();
	  }
	
	  /**
	   * Returns 0 when recording is off, so a recorder that may not exist is never read.
	   */
	  private int getRecordSize()
	  {
	    if (!this.recordEnabled) {
	      return 0;
	    }
	    return this.recorder.size();
	  }
	
	/**
	 * The bounding box is widened by padding on each side, clamped to the bitmap. Example: minX
	 * 50, maxX 590, padding 10, width 600: cropX is 40, right plus margin is exactly 600 so the
	 * margin stays 10, and cropWidth = 10 + 590 - 40 = 560. With maxX 595 the right margin shrinks
	 * to 5, giving 560 again.
	 */
	public final Bitmap cropSignature(Rect rect)
		    throws Throwable
		  {
		    int bitmapWidth = this.bitmap.getWidth();
		    int bitmapHeight = this.bitmap.getHeight();
		   int left = Math.round(this.minX);
		   int top = Math.round(this.minY);
		   int right = Math.round(this.maxX);
		   int bottom = Math.round(this.maxY);
		   int margin = Math.round(this.padding);
		   int cropX = left - (left - margin < 0 ? left : margin);
		   int cropY = top - (top - margin < 0 ? top : margin);
		   // Before any stroke the box is inverted (minX 600, maxX 0 on a 600 canvas), so
		   // cropWidth comes out as -580 and createBitmap throws.
		   int cropWidth = (right + margin > bitmapWidth ? bitmapWidth - right : margin) + right - cropX;
		   int cropHeight = (bottom + margin > bitmapHeight ? bitmapHeight - bottom : margin) + bottom - cropY;
		    try
		    {
		      return Bitmap.createBitmap(this.bitmap, cropX, cropY, cropWidth, cropHeight);
		    }
		    catch (Throwable e)
		    {
		     
		      throw e;
		    }
		  }
		    
		
		  /**
		   * Empties the bounding box and dirty region without erasing pixels or records; a
		   * cropSignature call made before the next stroke throws.
		   */
		  public final void reset()
		  {
		    this.minX = this.canvasWidth;
		    this.minY = this.canvasHeight;
		    this.maxX = 0.0F;
		    this.maxY = 0.0F;
		    this.dirtyMaxX = 0.0F;
		    this.dirtyMinX = this.canvasWidth;
		    this.dirtyMaxY = 0.0F;
		    this.dirtyMinY = this.canvasHeight;
		  }
		  
		  
		  /**
		   * Takes the absolute value and caps it at 10, so -3 gives 3 and 15 gives 10.
		   */
		  public final void setSpeedLevel(int level)
		  {
		    this.speedLevel = Math.min(Math.abs(level), 10);//速度，最大是10
		  }
	  
		  /**
		   * Erases the canvas, draws background at the origin and overlay with its top-left at
		   * (canvasWidth, canvasHeight), then schedules a redraw. Either bitmap may be null, and
		   * the bounding box and records do not change.
		   */
		  public final void overlayBitmaps(Bitmap background, Bitmap overlay)
		  {
		    clearBitmap();
		    if (background != null) {
		      this.canvas.drawBitmap(background, 0.0F, 0.0F, null);
		    }
		    if (overlay != null) {
		      this.canvas.drawBitmap(overlay, this.canvasWidth, this.canvasHeight, null);
		    }
		    invalidate();
		  }
			  
		  
		  
	public final void setCallback(DoodleStrokeListener callback)
	  {
	    this.callback = callback;
	  }
	
	/**
	 * Clears the changed flag, swaps in a new record buffer, erases the pixels, resets the
	 * bounding box and dirty region as reset does, and empties the recorder when recording is on.
	 */
	public final void clearSignature()
	  {
	    this.hasChanged = false;
	    resetRecord();
	    clearBitmap();
	    invalidate();
	    this.minX = this.canvasWidth;
	    this.minY = this.canvasHeight;
	    this.maxX = 0.0F;
	    this.maxY = 0.0F;
	    this.dirtyMaxX = 0.0F;
	    this.dirtyMinX = this.canvasWidth;
	    this.dirtyMaxY = 0.0F;
	    this.dirtyMinY = this.canvasHeight;
	    if (this.recordEnabled) {
	      this.recorder.clear();
	    }
	  }
	
	/**
	 * Sets the color on the paint passed to StrokeDrawer.draw and on the renderer itself; strokes
	 * already on the bitmap keep their color.
	 */
	public final void setPenColor(int color)
	  {
	    this.strokePaint.setColor(color);
	    if (this.renderer != null) {
	      this.renderer.setColor(color);
	    }
	  }
	
	/**
	 * Pen width in pixels; 0 (the default) keeps the velocity-based widths.
	 */
	public final void setPenSize(int size)
	  {
	    // Only sizes from 1 to 23 are accepted; anything else, 0 included, is ignored, so a forced
	    // size cannot be turned back off through this method.
	    if (size > 0 && size < 24) {
	      this.strokePaint.setStrokeWidth(size);
	      this.penSize = size;
	    }
	  }

	/**
	 * MODE_THREE returns the right half (from x = signWidth, signWidth wide), MODE_ONE returns the
	 * full width, and any other mode returns null. Unlike cropSignature, it ignores the bounding
	 * box.
	 */
	public final Bitmap getSignedBitmap()
		    throws Throwable
		  {
		    try
		    {
		      Bitmap signed = null;
		      if(this.signMode == MODE_THREE)
		      {
		    	  signed = Bitmap.createBitmap(this.bitmap, this.signWidth, 0, this.signWidth, this.signHeight);
		      } 
		      else if(this.signMode == MODE_ONE)
		      {
		    	  signed = Bitmap.createBitmap(this.bitmap, 0, 0, this.signWidth, this.signHeight);
		     }
		      return signed;
		    }  
		    catch (Throwable e)
		    {
		      throw e;
		    }
		  }
		  
		 
		  /**
		   * Returns the live builder, so later touches keep appending to it until resetRecord
		   * replaces it.
		   */
		  public final StringBuilder getRecord()
		  {
		    return this.recordBuffer;
		  }
		  
		  public final void resetRecord()
		  {
		    this.recordBuffer = new StringBuilder();
		  }
	
	
	/**
	 * Stops touch handling, cancels the timer and recycles both bitmaps. onDraw skips a recycled
	 * bitmap, but the crop and export methods still read bitmap, so call them before this.
	 */
	public final void release()
	  {
	    this.released = true;
	    if (this.smoothTimer != null) {
	      this.smoothTimer.cancel();
	    }
	    if (this.bitmap != null) {
	      this.bitmap.recycle();
	    }
	    if(this.snapshot != null){
	    	this.snapshot.recycle();
	    }
	  }
	 
	 /**
	  * Returns null when recording is off; otherwise the recorder's full CSV, where
	  * getRecordString gives the short form.
	  */
	 public final String getSignatureData()
	  {
	    if (!this.recordEnabled) {
	      return null;
	    }
	    return this.recorder.toCsv();
	  }
	 
	 
	@Override
	protected final void onDraw(Canvas canvas)
	  {
	    // Skips drawing after release, because drawing a recycled bitmap throws.
	    if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
	      canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.bitmapPaint);
	    }
	    super.onDraw(canvas);
	  }
	
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
	  // Always measures to the canvas size and ignores the parent's constraints.
	  setMeasuredDimension (this.canvasWidth, this.canvasHeight);
  }	
  
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	  {
	    if (this.released) {
	      return false;
	    }
	    // Create the timer and tracker lazily; the tracker is recycled and nulled on every pen up,
	    // so each stroke gets a new one.
	    if (this.smoothTimer == null) {
	      this.smoothTimer = new StrokeEndTimer(this, 900);
	    }
	    if (this.velocityTracker == null) {
	      this.velocityTracker = VelocityTracker.obtain();
	    }
	    Paint paint = this.strokePaint;
	    StrokeDrawer drawer = this.renderer;
	    float x = event.getX();
	    float y = event.getY();
	    int action = event.getActionMasked();
	    // Points outside the canvas are dropped. The first such point after an inside one records
	    // a pen-up marker (width -1) and resets the drawer, so the stroke does not join across the
	    // gap. Returning false for a down event means this view gets no more events of that
	    // gesture.
	    if ((x < 0.0F) || (y < 0.0F) || (x > this.canvasWidth) || (y > this.canvasHeight))
	    {
	      if (this.touching)//本次能touch到，但是第二次却点到了签名区域外面
	      {
	        if (this.recordEnabled) {
	          this.recorder.record(roundToInt(x), roundToInt(y), -1, event.getEventTime());
	        }
	        drawer.reset();//恢复到初始的笔锋
	        this.touching = false;//当前touch无效
	      }
	      return false;
	    }
	    this.touching = true;//点击到的是有效的签名区域，onTouchEvent方法收到了消息
	    // In the left half under MODE_THREE, only strokePath and lastX/lastY move; nothing is
	    // drawn, bounded, recorded or timed.
	    if ((this.signMode == MODE_THREE) && (x < this.signWidth))
	    {
	      this.strokePath.moveTo(x, y);
	      this.lastX = x;
	      this.lastY = y;
	      return true;
	    }
	    // Grow the bounding box and the dirty region; down and up points count even though only
	    // move points are drawn.
	    if (x > this.maxX) {
	      this.maxX = x;
	    }
	    if (x < this.minX) {
	      this.minX = x;
	    }
	    if (y > this.maxY) {
	      this.maxY = y;
	    }
	    if (y < this.minY) {
	      this.minY = y;
	    }
	    if (x > this.dirtyMaxX) {
	      this.dirtyMaxX = x;
	    }
	    if (x < this.dirtyMinX) {
	      this.dirtyMinX = x;
	    }
	    if (y > this.dirtyMaxY) {
	      this.dirtyMaxY = y;
	    }
	    if (y < this.dirtyMinY) {
	      this.dirtyMinY = y;
	    }
	    this.velocityTracker.addMovement(event);//在速度跟踪器中添加可移动的事件
	    // Velocities are in pixels per second, with each axis capped at 3000.
	    this.velocityTracker.computeCurrentVelocity(1000, 3000.0F);
	    boolean notUp = action != 1;
	    boolean isUp = action == 1;
	    double distance = GraphicUtil.calculateDistance(x, y, this.lastX, this.lastY);//当前点跟上一个点的距离
	    float baseWidth = this.baseStrokeWidth;
	    float width;
	    // A move shorter than distanceThreshold keeps the current width, at least the base width.
	    // Otherwise width = max - ((joined velocity - 300*speedLevel)/2)*velocityFactor, averaged
	    // with the last two widths and floored at base, with no upper bound. Example: max 15,
	    // level 0, joined velocity 1000 gives 15 - 500*0.015 = 7.5, and averaging with 2.5 and 2.5
	    // gives about 4.17. Pen up uses minStrokeWidth.
	    if ((distance < this.distanceThreshold) && (!isUp))
	    {
	      width = Math.max(this.currentWidth, baseWidth);
	    }
	    else
	    {
	      this.joinedVelocity = GraphicUtil.calJoinedVelocity(this.velocityTracker.getXVelocity(), this.velocityTracker.getYVelocity());
	      this.joinedVelocity = ((0.0F + this.joinedVelocity - 300 * this.speedLevel) / 2.0F);
	      width = this.maxStrokeWidth - this.joinedVelocity * this.velocityFactor;//计算基本笔划
	      if (isUp) {//抬笔
	        width = this.minStrokeWidth;
	      }
	      else
	      {
	        if (notUp) {
	          width = (this.currentWidth + width + this.previousWidth) / 3.0F;
	        }
	        if (!(width > baseWidth)) {
	          width = baseWidth;
	        }
	      }
	    }
	    // A positive penSize replaces the computed width for drawing, recording and the width
	    // history.
	    if (this.penSize > 0) {
	      width = this.penSize;
	    }
	    paint.setStrokeWidth(width);//设置笔画宽度
	    // Only ACTION_MOVE (2) points are drawn and recorded; ACTION_DOWN (0) only updates state,
	    // and ACTION_UP (1) is handled below.
	    if (action == 2)
	    {
	      drawer.addPoint(x, y, event.getEventTime(), width);//添加点到绘图器
	      if (this.recordEnabled) {
	        this.recorder.record(roundToInt(x), roundToInt(y), roundToInt(width), event.getEventTime());
	      }
	      
	      drawer.draw(this, this.canvas, paint);//在画布上画图
	      // Shift the width history only after a drawn move, so it feeds the three-way average for
	      // the next point.
	      this.previousWidth = this.currentWidth;
	      this.currentWidth = width;
	      this.hasChanged = true;
	    }
	    if (!this.smoothTimer.isAlive())
	    {
	      this.smoothTimer.start();
	    }
	    else
	    {
	      this.smoothTimer.resumeTicks();//恢复任务，继续计数
	    }
	    // On pen up, reset the widths for the next stroke, record a -1 width marker, let the
	    // drawer start fresh and release the tracker.
	    if (action == 1)
	    {
	      this.previousWidth = this.baseStrokeWidth;
	      this.currentWidth = this.baseStrokeWidth;
	      paint.setStrokeWidth(this.endStrokeWidth);
	      if (this.recordEnabled) {
	        this.recorder.record(roundToInt(x), roundToInt(y), -1, event.getEventTime());
	      }
	      drawer.reset();
	      this.velocityTracker.recycle();
	      this.velocityTracker = null;
	    }
	    this.lastX = x;
	    this.lastY = y;
	    // If 100 to 1000 ms passed since the previous accepted event, -1,0 is written before the
	    // point. For example, points at 0 and 250 ms give x1,y1,-1,0,x2,y2,. lastTime starts at 0,
	    // so the first event never gets a marker.
	    this.previousTime = this.lastTime;
	    this.lastTime = System.currentTimeMillis();
	    //两次事件间隔100~1000毫秒时插入分隔标记
	    if ((this.lastTime - this.previousTime >= 100) && (this.lastTime - this.previousTime <= 1000)) {
	      this.recordBuffer.append("-1").append(",").append(0).append(",");
	    }
	    this.recordBuffer.append((int) x).append(",").append((int) y).append(",");
	    return true;
	  }
	
}
