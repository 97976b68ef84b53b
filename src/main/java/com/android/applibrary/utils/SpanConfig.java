/*
 * Identical to SpanColorInfo: a SpanStyle subclass with only the three-argument constructor.
 */
package com.android.applibrary.utils;

/**
 * 文字从 start 到 end（不含）显示为 color
 */
public class SpanConfig extends SpanStyle {

    public SpanConfig(int start, int end, int color) {
        super(start, end, color);
    }
}
