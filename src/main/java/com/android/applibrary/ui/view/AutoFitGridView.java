/*
 * A GridView that, when its layout height is wrap_content, reports the full height of all its rows
 * instead of a scrollable window. Any other layout height passes the parent's spec through
 * unchanged.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AutoFitGridView extends GridView {

    public AutoFitGridView(Context context) {
        super(context);
    }


    public AutoFitGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoFitGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        // With wrap_content, measure against a huge height so every row is laid out
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // Shifting right by 2 keeps the size within the 30 bits a MeasureSpec has for its size
            // field, since the top two bits hold the mode.
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
