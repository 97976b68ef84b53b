/*
 * Changes only how the text is shown. ReplacementTransformationMethod swaps each character in
 * LOWER for the one at the same index in UPPER, while the stored text keeps its lowercase letters.
 */
package com.android.applibrary.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * 车牌号输入：小写字母显示为大写
 */
public class CarNumberTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
