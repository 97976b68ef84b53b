/*
 * Turns a stream of touch samples into smoothed, variable-width ink on a Canvas. addPoint keeps a
 * sliding window of four reused points: each new sample makes the previous sample the control
 * point of a quadratic Bezier. That curve runs from the last midpoint to the new midpoint, so
 * consecutive curves join smoothly. draw samples the curve into many dabs, either round paint
 * points or a scaled pen-cap bitmap, depending on the DrawMode fixed at construction. reset must
 * be called between strokes so the next addPoint starts a fresh window instead of bridging from
 * the old stroke.
 */
package cn.org.bjca.anysign.android.api.core.core.stroke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.core.mode.DrawMode;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;

import com.bjca.xinshoushu.utils.GraphicUtil;

public class BrushStroke {
    /**
     * Lower bound on dabs per curve, so short or wide curves are still sampled densely; see
     * computeSegments.
     */
    private static final int MIN_SEGMENTS = 20;
    
    /**
     * Curve start, control and end; latestPoint holds the raw last sample, while endPoint is the
     * midpoint between it and the sample before.
     */
    private StrokePoint startPoint; 
    private StrokePoint midPoint; 
    private StrokePoint endPoint; 
    private StrokePoint latestPoint; 
    
    /**
     * Dab count for the current curve, recomputed by computeSegments on every drawSegment call.
     */
    private int segmentCount; 
    /**
     * While true, the next addPoint seeds all four points from its own sample; it starts true and
     * is set again by reset.
     */
    private boolean needsInit = true; 
    
    private Matrix matrix;
    private Bitmap brushBitmap;
    private DrawMode style;
    
    /**
     * PAINT mode needs nothing prepared. AAROUND loads the configured pen-cap drawable, scales it
     * to a brushSize square and smooths it, so brushBitmap and matrix are only non-null in that
     * mode.
     */
    public BrushStroke(Context context, DrawMode style, float brushSize) {

        this.style = style;
        
        switch (style) {
            case PAINT:
                break;
            case AAROUND:
                BitmapDrawable drawable = (BitmapDrawable)ConfigManager.getInstance(context).getAARoundPenCap();
                brushBitmap = drawable.getBitmap();
                matrix = new Matrix();
                brushBitmap = Bitmap.createScaledBitmap(brushBitmap, 
                        (int)brushSize, 
                        (int)brushSize, 
                        true);
                GraphicUtil.SmoothBitmap(brushBitmap);
                break;
            default:
                break;
        }
    }

    private static float bezierLength(StrokePoint start, StrokePoint mid, StrokePoint end){
        return GraphicUtil.nBezierLength(start.x, start.y, mid.x, mid.y, end.x, end.y);
    }

    /**
     * Samples the current quadratic Bezier at t = i/segmentCount for i from 0 to segmentCount-1,
     * so t never reaches 1 and the curve's end is drawn once, as the next curve's start. Width
     * follows startWidth + t²·(endWidth-startWidth), easing in; e.g. 10 to 6 at t = 0.5 gives 10 +
     * 0.25·(-4) = 9.
     */
    private void drawSegment(View v, Canvas canvas, Paint paint, float startWidth, float endWidth)
    {   
        float originalWidth = paint.getStrokeWidth();
        float widthTotalDelta = endWidth - startWidth;
        
        computeSegments();
        
        StrokePoint start = startPoint;
        StrokePoint end = endPoint;
        StrokePoint mid = midPoint;
        
        int segmentCount = this.segmentCount;  
        float t = 0.0f;
        int i = 0;
        
        switch (style) {
            case PAINT:
                while(i < segmentCount)
                {           
                    t = (float)i / segmentCount;
                    float tt = t*t;
                    float u = 1 - t;
                    float uu = u*u; 
                    // Quadratic Bezier: (1-t)²·start + 2(1-t)t·mid + t²·end.
                    float x = uu*start.x + 2*u*t*mid.x + tt*end.x;
                    float y = uu*start.y + 2*u*t*mid.y + tt*end.y;
     
                    float newWidth = startWidth + tt * widthTotalDelta;
                    paint.setStrokeWidth(newWidth);
                    canvas.drawPoint(x, y, paint);
                    
                    // Only a square around the dab, padded by the full width on each side, is
                    // invalidated, so the view redraws just the touched area.
                    v.invalidate((int)(x-newWidth), (int)(y-newWidth),
                            (int)(x+newWidth), (int)(y+newWidth));
                    
                    i++;
                }
                break;
            case AAROUND:
                
                Bitmap brushBitmap = this.brushBitmap;
                float bitmapWidth = brushBitmap.getWidth();
                Matrix matrix = this.matrix;
                
                while(i < segmentCount)
                {   
                    t = (float)i / segmentCount;
                    float tt = t*t;
                    float u = 1 - t;
                    float uu = u*u; 
                    float x = uu*start.x + 2*u*t*mid.x + tt*end.x;
                    float y = uu*start.y + 2*u*t*mid.y + tt*end.y;
     
                    float newWidth = startWidth + tt * widthTotalDelta;
                    // The pen-cap bitmap is rescaled for each dab; e.g. an 18 px wide bitmap and
                    // newWidth 9 give scale 0.5 and a top-left corner at (x-4.5, y-4.5), centring
                    // the dab on the curve point.
                    float scale = newWidth/bitmapWidth;
                    matrix.reset();
                    matrix.postScale(scale,scale);
                    matrix.postTranslate(x - newWidth/2, y - newWidth/2);
                    canvas.drawBitmap(brushBitmap, matrix, paint);
                    
                    v.invalidate(Math.round(x-newWidth), Math.round(y-newWidth),
                            Math.round(x+newWidth), Math.round(y+newWidth));
                    
                    i++;
                }
                break;
            default:
                break;
        }
        
        // The paint's width is restored because SignatureView reads paint.getStrokeWidth() as the
        // width of its next sample.
        paint.setStrokeWidth(originalWidth);
    }

    /**
     * Chooses about four dabs per width unit of curve length, using the thinner end so the dabs
     * overlap. E.g. length 100 and width 10 give 40, while length 20 and width 10 give 8, which is
     * raised to MIN_SEGMENTS = 20.
     */
    private void computeSegments()
    {   
        float length = bezierLength(startPoint, midPoint, endPoint);
        float width = Math.min(startPoint.width, endPoint.width);
        
        float estimatedSegments = length * 4.0f / width;
        estimatedSegments = Math.max(estimatedSegments, MIN_SEGMENTS);    
        segmentCount = (int) estimatedSegments;
    }


    /**
     * Only flags reinitialisation; the old points stay until the next addPoint overwrites them.
     */
    public void reset()
    {
        needsInit = true;
    }

    /**
     * Shifts the window by one sample: start takes the old end, and the control point takes the
     * previous raw sample. The new end is the midpoint of the previous and current samples, with
     * averaged width and the previous sample's time. On the first call after reset all points
     * coincide, so the first curve collapses to a single spot.
     */
    public void addPoint(float x, float y, long time, float width)
    {   
        if (needsInit) {
 
            startPoint = new StrokePoint(x, y, time, width);
            midPoint = new StrokePoint(x, y, time, width);
            endPoint = new StrokePoint(x, y, time, width);
            
            latestPoint = new StrokePoint(x, y, time, width);
            
            needsInit = false; 
        }
        
        StrokePoint thisPoint = startPoint;
        StrokePoint nextPoint = endPoint;
        StrokePoint midPoint = this.midPoint;
        
        StrokePoint newPoint = latestPoint;
        
        thisPoint.set(nextPoint); 
        midPoint.set(newPoint);
        
        nextPoint.set((newPoint.x + x)/2.0f   , 
                    (newPoint.y + y)/2.0f   , 
                    newPoint.time  , 
                    (newPoint.width + width)/2.0f
                    );
        
        newPoint.set(x, y, time, width);
    }

    /**
    * Draws the stroke to the specified Canvas.
    * 
    * @param canvas - The Canvas to draw to.
    * @param paint - Paint object describing how the stroke properties.
    */
    public void draw(View v, Canvas canvas, Paint paint)
    {   
             
        // Width runs from the curve start to its midpoint end; the raw latest width only reaches
        // the ink on the next curve.
        drawSegment(v, canvas, paint, startPoint.width, endPoint.width);
    }
    
    /**
     * Recolours the pen cap by keeping each pixel's alpha byte and replacing its RGB with the low
     * 24 bits of color, so the cap's shape and soft edge are preserved. The copy replaces the old
     * bitmap, which is recycled. Any Throwable is logged and yields false; if it occurs before the
     * recycle, brushBitmap is left unchanged.
     */
    public boolean setBrushColor(int color)
    {
        boolean succc = false;
        try
        {
            Bitmap bm = brushBitmap;
            int wid = bm.getWidth();
            int hig = bm.getHeight();
            Bitmap bmCopy = Bitmap.createBitmap(wid, hig, Bitmap.Config.ARGB_8888);
            int pixel = 0xffffff;
            int pixelColor = 0xffffff;
            for(int x=0;x<wid;x++)
            {
                for(int y=0;y<hig;y++)
                {
                    pixel = 0xffffff;
                    pixelColor = 0xffffff;
                    pixelColor = color;
                    pixel = bm.getPixel(x, y);
                    pixel = pixel & 0xff000000;
                    pixelColor = pixelColor & 0xffffff;
                    pixel = pixel | pixelColor;
                    bmCopy.setPixel(x, y, pixel);
                }
            }
            bm.recycle();
            brushBitmap = bmCopy;
            succc = true;
        }catch(Throwable e)
        {
            AnySignLogger.w_full("out of memory error.");
        }
        return succc;
    }
}
