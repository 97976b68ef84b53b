/*
 * Caps edited text at max characters using the platform's InputFilter.LengthFilter.
 */
package com.android.applibrary.utils;

import android.text.InputFilter;

/**
 * 限制输入的最大字数
 */
public class MaxLengthFilter extends InputFilter.LengthFilter {

    public MaxLengthFilter(int max) {
        super(max);
    }
}
