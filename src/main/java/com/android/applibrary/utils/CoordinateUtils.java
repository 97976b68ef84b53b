/*
 * Converts GCJ-02 coordinates to BD-09: the point's polar radius and angle get small sine and
 * cosine corrections, then fixed offsets are added.
 */
package com.android.applibrary.utils;

/**
 * 坐标换算：高德（GCJ-02）转百度（BD-09）
 */
public class CoordinateUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordinateUtils() {
        throw new AssertionError();
    }

    /**
     * @return {经度, 纬度}
     */
    public static double[] toBd09(double lon, double lat) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        // Returned in the same order as the arguments: longitude first, then latitude.
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }
}
