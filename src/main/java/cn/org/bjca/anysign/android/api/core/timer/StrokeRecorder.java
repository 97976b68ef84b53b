/*
 * Collects points with pressure and time in one list and renders them as text: one
 * x,y,pressure,time line per point, either returned or written to a file, or a compact run of x,y
 * pairs. getSpeed turns the list into points per second.
 */
package cn.org.bjca.anysign.android.api.core.timer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 用于记录用户笔记
 *
 */
public class StrokeRecorder {

    /**
     * A non-static inner class, so each point needs an enclosing recorder; the recorder's text
     * methods read its private fields directly.
     */
    public class StrokePoint {
        private int x, y, pressure;
        private long time;

        public StrokePoint(int x, int y, int pressure, long time) {
            super();
            this.x = x;
            this.y = y;
            this.pressure = pressure;
            this.time = time;
        }

    }

    /**
     * getStrokes returns this same list, so callers share it and can change it.
     */
    private ArrayList<StrokePoint> strokes = new ArrayList<StrokePoint>();


    public void clear() {
        this.strokes.clear();
    }

    public void addPoint(int x, int y, int pressure, long time) {
        strokes.add(new StrokePoint(x, y, pressure, time));
    }

    public void addPoint(StrokePoint point) {
        strokes.add(point);
    }

    /**
     * Writes the same text as toText, creating the file if absent and overwriting any old content.
     * The points are cleared only after the write succeeds; on an IOException they are kept and
     * the error is printed.
     */
    public void saveToFile(String filePath) {
        final File file = new File(filePath);
        try {
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            StringBuffer buffer = new StringBuffer();
            ArrayList<StrokePoint> copy = this.strokes;
            int size = copy.size();
            for (int i = 0; i < size; i++) {
                StrokePoint point = copy.get(i);
                buffer.append(point.x + "," + point.y + "," + point.pressure + "," + point.time + "\n");
            }
            out.write(buffer.toString().getBytes());
            out.flush();
            out.close();
            strokes.clear();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    public ArrayList<StrokePoint> getStrokes() {
        return strokes;
    }

    public String toText() {
        ArrayList<StrokePoint> copy = this.strokes;
        StringBuffer buffer = new StringBuffer();
        int size = copy.size();
        for (int i = 0; i < size; i++) {
            StrokePoint point = copy.get(i);
            buffer.append(point.x + "," + point.y + "," + point.pressure + "," + point.time + "\n");
        }
        return buffer.toString();
    }

    /**
     * Drops pressure and time and keeps a trailing comma: points (1,2) and (3,4) give "1,2,3,4,".
     */
    public String toCompactText() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < strokes.size(); i++) {
            StrokePoint point = strokes.get(i);
            buffer.append(point.x + "," + point.y + ",");
        }
        return buffer.toString();
    }

    public int size() {
        if (strokes == null) {
            return 0;
        } else {
            return strokes.size();
        }
    }

    /**
     * 粗略计算一次签名(一套签名字符串)内的书写速度. 当前算法是点数乘以1000再除以首点与末点的时间差.
     * 如果总点数小于等于2, 那么会返回0.
     *
     */
    public int getSpeed() {
        int result = 0;
        ArrayList<StrokePoint> copy = this.strokes;
        int size = copy.size();
        if (size > 2 && copy.get(size - 1).time != copy.get(0).time) {
            // The speed is points per second over the span between the first and last timestamps.
            // If those timestamps are equal, the result stays 0. For example, 50
            // points over 2000 ms give 25.
            result = (int) ((size * 1000) / (copy.get(size - 1).time - copy.get(0).time));
        }
        return result;
    }

}
