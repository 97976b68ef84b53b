/*
 * Offscreen signature pad: touch samples feed a BrushStroke that draws into a fixed 600×300
 * bitmap, and onDraw copies that bitmap to the screen. Pen width is derived from finger speed, so
 * fast moves give thin ink and slow ones thick ink. Each new width is averaged with the previous
 * one for smoothness. The bitmap and its canvas are created in onMeasure, which must therefore run
 * before any touch is drawn.
 */
package cn.org.bjca.anysign.android.api.core.core.stroke;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import cn.org.bjca.anysign.android.api.core.core.mode.DrawMode;

public class SignatureView extends View {
    public static final int PEN_COLOR = 0xFFFF0000;
	
	private int backgroundColor = 0x00000000;
	private float minWidth = 2.5f;
	private float maxWidth = 18f;
	private final float velocityFilter = 0.026f;
	
	private Paint paint;

	private Bitmap bitmap;
	private BrushStroke stroke;
	private int bitmapWidth = 600,bitmapHeight = 300;
	private Canvas canvas;
	
	private VelocityTracker velocityTracker ;
	/**
	 * Holds the previous smoothed speed, not a width; computeWidth averages each new speed with
	 * it.
	 */
	private float lastWidth = 0;
	private float previousWidth = 2;
	
	
	private float speed;
	
	
	public SignatureView(Activity context) { 
		super(context);
		paint = new Paint();
		paint.setColor(PEN_COLOR); 
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(maxWidth);
		paint.setAntiAlias(true);
		
		stroke = new BrushStroke(context, DrawMode.PAINT, maxWidth);
	}
	
	public SignatureView(Context context, AttributeSet attrs) { 
		super(context, attrs);
    	
		paint = new Paint();
		paint.setColor(PEN_COLOR); 
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(maxWidth);
		paint.setAntiAlias(true);
		
		stroke = new BrushStroke(context, DrawMode.PAINT, maxWidth);
		
	}
    
    
    /**
     * E.g. a smoothed speed of 300 px/s gives 18 - 300·0.026 = 10.2, which is averaged with a
     * previousWidth of 14 to give 12.1; the result never drops below minWidth.
     */
    private float computeWidth(){
    	speed = vectorLength(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
        speed = (lastWidth+speed)/2;
        lastWidth = speed;
        
		float width = maxWidth - speed*velocityFilter;
		width = (width + previousWidth)/2;
		if(width > minWidth) {
			return width;
		} else {
			return minWidth;
		}
    }
    
    
    private float vectorLength(float x, float y){
    	return (float)Math.pow(Math.pow(x, 2) + Math.pow(y, 2), 0.5);
    }
    
    //draw bitmap 
    	@Override
    	protected void onDraw(Canvas canvas) { 
    		canvas.drawBitmap(bitmap, 0, 0, paint);
    		super.onDraw(canvas);
    	}
    	
    	@Override
    	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
    		// The size ignores the measure specs, and the bitmap is created only once, so strokes
    		// persist across remeasures.
    		int h = bitmapHeight;
    		int w = bitmapWidth;
    		
    		if (bitmap == null) {
    			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); 
    			canvas = new Canvas(bitmap); 
    			canvas.drawColor(backgroundColor);
    		}
    		setMeasuredDimension(w, h);
    	}
    	
    	@Override
    	public boolean onTouchEvent(MotionEvent event) {
    		if(velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
    		
    		float x = event.getX();
    		float y = event.getY();
    		int action = event.getActionMasked();
    		
    		// Lifting the finger ends the stroke: the next stroke's first sample takes width 14,
    		// and the width averaging restarts from minWidth.
    		if (action == MotionEvent.ACTION_UP) {
    			previousWidth = minWidth;
    			paint.setStrokeWidth(14);//设置笔锋的宽度
    			stroke.reset();
    		} else {
    			stroke.addPoint(x, y, event.getDownTime(), paint.getStrokeWidth());
    			if (action == MotionEvent.ACTION_MOVE) {
				// Width is computed before this event is added to the tracker, so it uses the
				// velocity computed at the previous move.
				float width = computeWidth(); //以速度计算笔锋的宽度
				velocityTracker.addMovement(event);
				// Velocity is in pixels per second, with each axis capped at 3000.
				velocityTracker.computeCurrentVelocity(1000, 3000);
				paint.setStrokeWidth(width); //设置笔锋宽度
				stroke.draw(this, canvas, paint);//画图
				previousWidth = width;
    			}
    		}
    		return true;
    	}
}
