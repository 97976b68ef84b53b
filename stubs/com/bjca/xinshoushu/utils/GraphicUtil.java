// Stand-in for the BJCA handwriting library's GraphicUtil (native helpers): the pen maths in plain
// Java; SmoothBitmap (a native anti-aliasing pass) leaves the bitmap as it is.
package com.bjca.xinshoushu.utils;

import android.graphics.Bitmap;

public class GraphicUtil {

    /** Speed of the pen from its x and y velocities. */
    public static float calJoinedVelocity(float vx, float vy) {
        return (float) Math.hypot(vx, vy);
    }

    public static double calculateDistance(float x1, float y1, float x2, float y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /** Length of the quadratic Bezier curve (x0,y0) -> (x1,y1) control -> (x2,y2). */
    public static float nBezierLength(float x0, float y0, float x1, float y1, float x2, float y2) {
        final int steps = 16;
        double length = 0;
        double px = x0;
        double py = y0;
        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            double u = 1 - t;
            double x = u * u * x0 + 2 * u * t * x1 + t * t * x2;
            double y = u * u * y0 + 2 * u * t * y1 + t * t * y2;
            length += Math.hypot(x - px, y - py);
            px = x;
            py = y;
        }
        return (float) length;
    }

    public static void SmoothBitmap(Bitmap bitmap) {
    }
}
