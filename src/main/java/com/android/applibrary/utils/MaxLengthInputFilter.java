/*
 * Same behavior as MaxLengthFilter: an InputFilter.LengthFilter capping input at max characters.
 */
package com.android.applibrary.utils;

import android.text.InputFilter;

/**
 * 限制输入的最大字数
 */
public class MaxLengthInputFilter extends InputFilter.LengthFilter {

    public MaxLengthInputFilter(int max) {
        super(max);
    }
}
