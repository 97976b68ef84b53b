/*
 * Mutable pen sample that can be reused: both set methods overwrite all four fields in place, and
 * the constructor delegates to set.
 */
package cn.org.bjca.anysign.android.api.core.core.stroke;

/**
 * One sampled pen point: position, event time and stroke width.
 */
public class StrokePoint {
    public float x;
    public float y;
    public long time;
    public float width;

    public StrokePoint(float x, float y, long time, float width) {
        set(x, y, time, width);
    }

    public void set(float x, float y, long time, float width) {
        this.x = x;
        this.y = y;
        this.time = time;
        this.width = width;
    }

    /**
     * Copies the field values, so later changes to p do not affect this point.
     */
    public void set(StrokePoint p) {
        set(p.x, p.y, p.time, p.width);
    }
}
