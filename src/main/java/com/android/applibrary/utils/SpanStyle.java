/*
 * Mutable holder for one styled text range. It applies nothing itself, and start and end are not
 * checked against each other or against any text.
 */
package com.android.applibrary.utils;

/**
 * 一段文字的样式：从 start 到 end（不含）的颜色、是否加粗
 */
public class SpanStyle {

    private int start;
    private int end;
    /** 0 表示不改颜色 */
    private int color;
    /**
     * False unless setBold is called; neither constructor sets it.
     */
    private boolean bold;

    /**
     * Leaves start, end and color at zero, so the range is empty and the color is unchanged.
     */
    public SpanStyle() {
    }

    public SpanStyle(int start, int end, int color) {
        this.start = start;
        this.end = end;
        this.color = color;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
