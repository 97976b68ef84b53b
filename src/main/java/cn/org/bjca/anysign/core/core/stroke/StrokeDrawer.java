/*
 * Draws a handwriting stroke as a chain of quadratic Bezier pieces whose ends are midpoints
 * between consecutive input points, so the path bends smoothly through those points. addPoint
 * shifts four shared points (start, control, end and next), and draw stamps the current piece onto
 * a canvas with a dot width that changes from the start width to the end width. Callers alternate
 * addPoint and draw, and reset makes the next addPoint begin a new stroke. In AAROUND mode each
 * dot is a scaled brush bitmap whose colour setColor can replace; in PAINT mode plain points are
 * drawn with the given Paint.
 */
package cn.org.bjca.anysign.core.core.stroke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.core.brush.DrawMode;
import cn.org.bjca.anysign.exceptions.BJCAAnySignAnySignLogger;

import com.bjca.xinshoushu.utils.GraphicUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StrokeDrawer {

    /**
     * Lower bound on dots per piece, so even short pieces get at least 20 stamps.
     */
    private static final int MIN_SEGMENTS = 20;

    private StrokePoint startPoint;
    private StrokePoint controlPoint;
    private StrokePoint endPoint;

    private StrokePoint nextPoint;

    private DrawMode mode;
    private int segmentCount;
    /**
     * True until the first addPoint after construction or reset; that call seeds all four points
     * with the same sample.
     */
    private boolean needsInit;

    private Bitmap brushBitmap;
    private Matrix brushMatrix;

    /**
     * Leaves needsInit false, mode null, and no points or brush set.
     */
    public StrokeDrawer() {

    }

    /**
     * In AAROUND mode loads the round pen cap from the config manager and scales it to scale by
     * scale pixels, truncated to whole pixels; other modes keep no brush bitmap.
     */
    public StrokeDrawer(Context context, DrawMode mode, float scale) {
        super();

        this.needsInit = true;
        this.mode = mode;
        switch (mode) {
            case AAROUND:
                brushBitmap = ((BitmapDrawable) BJCAAnySignConfigManager.getInstance(context).getAARoundPenCap())
                        .getBitmap();

                brushMatrix = new Matrix();


                brushBitmap = Bitmap.createScaledBitmap(brushBitmap, (int) scale,
                        (int) scale, true);

                GraphicUtil.SmoothBitmap(brushBitmap);

                break;
            default:
                break;
        }
    }

    private static float bezierLength(StrokePoint p0, StrokePoint p1, StrokePoint p2) {
        return GraphicUtil.nBezierLength(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Writes filePath as the single entry of a new zip at zipPath, named after the file and
     * carrying its size and modification time, copying it in 1024-byte chunks, and returns the
     * zip's size in bytes.
     */
    private static long zipFile(String zipPath, String filePath) throws Exception {
        long savedTotal = 0;

        File file = new File(filePath);
        byte buffer[] = new byte[1024];
        File zipfile = new File(zipPath);

        ZipOutputStream fos = new ZipOutputStream(new FileOutputStream(zipfile));
        ZipEntry entry = new ZipEntry(file.getName());
        entry.setSize(file.length());
        entry.setTime(file.lastModified());
        fos.putNextEntry(entry);

        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));

        int count;

        while ((count = bis.read(buffer, 0, 1024)) != -1) {
            fos.write(buffer, 0, count);
        }

        bis.close();
        fos.close();

        savedTotal = zipfile.length();

        return savedTotal;
    }

    /**
     * Stamps segmentCount dots along the curve from startPoint through controlPoint to endPoint at
     * t = i / segments; t never reaches 1, so the end point is left for the next piece, which
     * starts there.
     */
    private void drawStroke(View view, Canvas canvas, Paint paint, float startWidth, float endWidth) {
        // Saved because PAINT mode sets the width for each dot; it is put back at the end so the
        // shared Paint leaves as it came in.
        float savedWidth = paint.getStrokeWidth();
        // Example: widths 2 to 6 give scope 4, so at t = 0.5 the dot is 2 + 0.25 * 4 = 3 wide.
        float scope = endWidth - startWidth;

        StrokePoint fp = startPoint;
        StrokePoint pp = controlPoint;
        StrokePoint ep = endPoint;

        // Four dots per unit of curve length divided by the thinner end width, at least
        // MIN_SEGMENTS. Example: length 50 with widths 2 and 3 gives 100 dots; length 5 gives 10,
        // which is raised to 20.
        segmentCount = (int) Math.max(
                GraphicUtil.nBezierLength(fp.x, fp.y, pp.x, pp.y, ep.x, ep.y) * 4
                        / Math.min(startPoint.width, endPoint.width), MIN_SEGMENTS);

        StrokePoint p0 = startPoint;
        StrokePoint p3 = endPoint;
        StrokePoint p1 = controlPoint;
        int segments = segmentCount;

        switch (mode) {
            case AAROUND:
                Bitmap brush = brushBitmap;
                float brushWidth = brush.getWidth();
                Matrix mtx = brushMatrix;
                for (int i = 0; i < segments; i++) {
                    float t = (float) i / (float) segments; // T
                    float t2 = t * t; // T^2
                    float s1 = 1 - t; // (1-T)
                    float s2 = s1 * s1; // (1-T)^2
                    float x = s2 * p0.x + ((2 * t) * s1) * p1.x + t2 * p3.x; // 计算二次绽放线坐标点x
                    float y = s2 * p0.y + ((2 * t) * s1) * p1.y + t2 * p3.y; // 计算二次绽放线坐标点y
                    // Width grows from startWidth to endWidth along t squared, not linearly, so
                    // most of the change happens near the end point.
                    float dotWidth = (t2 * scope) + startWidth;
                    // Scale factor that makes the brushWidth-wide brush bitmap dotWidth pixels
                    // wide; translating by dotWidth/2 centres it on the point.
                    float scale = dotWidth / brushWidth;
                    mtx.reset();
                    mtx.postScale(scale, scale);
                    mtx.postTranslate(x - (dotWidth / 2), y - (dotWidth / 2));
                    //绘制笔尖
                    canvas.drawBitmap(brush, mtx, paint);
                    // Marks dirty a box around the dot; its half-size is the full width, which
                    // covers the dotWidth/2 drawn.
                    view.invalidate(Math.round(x - dotWidth), Math.round(y - dotWidth), Math.round(x + dotWidth), Math.round(y + dotWidth));
                }
                break;
            case PAINT:
                for (int i = 0; i < segments; i++) {
                    float t = (float) i / (float) segments; // T
                    float t2 = t * t; // T^2
                    float s1 = 1 - t; // (1-T)
                    float s2 = s1 * s1; // (1-T)^2
                    float x = s2 * p0.x + ((2 * t) * s1) * p1.x + t2 * p3.x; // 计算二次绽放线坐标点x
                    float y = s2 * p0.y + ((2 * t) * s1) * p1.y + t2 * p3.y; // 计算二次绽放线坐标点y
                    float dotWidth = (t2 * scope) + startWidth;
                    paint.setStrokeWidth(dotWidth);

                    canvas.drawPoint(x, y, paint);
                    view.invalidate((int) (x - dotWidth), (int) (y - dotWidth), (int) (x + dotWidth), (int) (y + dotWidth));
                }
        }

        paint.setStrokeWidth(savedWidth);
    }

    /**
     * The points keep their values until the next addPoint reseeds them.
     */
    public final void reset() {
        needsInit = true;
    }

    /**
     * Recomputes segmentCount with the same formula drawStroke uses, without drawing anything.
     */
    private void updateSegmentCount() {
        StrokePoint fp = startPoint;
        StrokePoint pp = controlPoint;
        StrokePoint ep = endPoint;

        segmentCount = (int) Math.max(
                GraphicUtil.nBezierLength(fp.x, fp.y, pp.x, pp.y, ep.x, ep.y) * 4
                        / Math.min(startPoint.width, endPoint.width), MIN_SEGMENTS);

    }

    /**
     * Each call moves the old end to start, makes the previous raw sample the control point, and
     * places the new end halfway between the previous and the new sample, so the curve passes
     * through midpoints and is only pulled toward the samples themselves.
     */
    public final void addPoint(float x, float y, long time, float width) {
        if (needsInit) {
            startPoint = new StrokePoint(x, y, time, width);
            controlPoint = new StrokePoint(x, y, time, width);
            endPoint = new StrokePoint(x, y, time, width);
            nextPoint = new StrokePoint(x, y, time, width);
            needsInit = false;
        }

        StrokePoint sp = startPoint,
                ep = endPoint, pp = controlPoint, np = nextPoint;

        sp.copyFrom(ep);
        pp.copyFrom(np);
        // Example: a next point at (0,0) with width 2 and a new sample at (10,0) with width 4 give
        // an end point at (5,0) with width 3, timed with the older sample.
        ep.set((x + np.x) / 2f, (y + np.y) / 2f, np.time, (width + np.width) / 2f);
        np.set(x, y, time, width);
    }

    /**
     * @描述： 绘制从起点宽度到终点宽度的笔画
     */
    public final void draw(View view, Canvas canvas, Paint paint) {
        // Draws only the current piece; calling it after each addPoint extends the stroke one
        // piece at a time.
        drawStroke(view, canvas, paint, startPoint.width, endPoint.width);
    }

    /**
     * @描述： 设置笔尖颜色
     *
     * @参数 color 颜色
     * @返回 是否设置成功
     */
    public final boolean setColor(int color) {

        try {
            Bitmap oldBrush, bitmap;
            // Keeps each brush pixel's alpha and replaces its RGB with that of color. Example:
            // color 0xFF3366CC on a pixel of 0x80FFFFFF gives 0x803366CC.
            int w = (oldBrush = brushBitmap).getWidth();
            int h = oldBrush.getHeight();
            int pixel, alphaMask = ~0xFFFFFF, rgb = 0xFFFFFF & color;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < w; i++)
                for (int j = 0; j < h; j++)
                    bitmap.setPixel(i, j, ((pixel = oldBrush.getPixel(i, j)) & alphaMask) | rgb);

            // The old brush is recycled only once the new one is complete, so a failure part-way
            // leaves the old brush in place.
            oldBrush.recycle();
            brushBitmap = bitmap;
        } catch (Throwable t) {
            BJCAAnySignAnySignLogger.w_full("out of memory error.");
            return false;
        }

        return true;
    }

}
