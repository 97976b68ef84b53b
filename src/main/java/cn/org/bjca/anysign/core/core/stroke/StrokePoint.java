/*
 * Subclass of the android.api stroke point that adds copyFrom, which overwrites all four fields
 * from another point through the inherited set.
 */
package cn.org.bjca.anysign.core.core.stroke;

/**
 * One sampled pen point: position, event time and stroke width; StrokeDrawer's name for the
 * point that BrushStroke uses.
 */
public class StrokePoint extends cn.org.bjca.anysign.android.api.core.core.stroke.StrokePoint {

    public StrokePoint(float x, float y, long time, float width) {
        super(x, y, time, width);
    }

    public void copyFrom(StrokePoint p) {
        set(p);
    }
}
