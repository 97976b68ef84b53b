/*
 * LinearLayout that caps its measured height at the optional max_height attribute, which only the
 * constructors taking attributes read. The default of -1 equals NO_MAX_HEIGHT and leaves the
 * height uncapped.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.applibrary.AppResources;

public class MaxLinerLayout extends LinearLayout {
	private int maxHeight = NO_MAX_HEIGHT;
	public static int NO_MAX_HEIGHT = -1;

	public MaxLinerLayout(Context context) {
		super(context);
	}

	public MaxLinerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public MaxLinerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
	}

	public MaxLinerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attributeSet) {
		TypedArray typedArray = context.obtainStyledAttributes(attributeSet, AppResources.Styleable.max_relative_syte);
		maxHeight = typedArray.getDimensionPixelSize(AppResources.Styleable.max_relative_syte_max_height, -1);
		typedArray.recycle();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Keeps the incoming height mode and lowers only the size, so with maxHeight 300 an
		// EXACTLY 450 spec becomes EXACTLY 300. The finally block makes super.onMeasure run even
		// if rebuilding the spec throws.
		int widthMode = MeasureSpec.getMode(heightMeasureSpec);
		try {
			// Set a maximum height if it has been set
			int height = MeasureSpec.getSize(heightMeasureSpec);
			if (maxHeight != NO_MAX_HEIGHT && height > maxHeight) {
				height = maxHeight;
			}

			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, widthMode);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
