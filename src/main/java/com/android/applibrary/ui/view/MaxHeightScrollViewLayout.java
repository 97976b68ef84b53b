/*
 * Scroll container that caps its measured height at an optional max_height attribute. It also
 * reports, on every scroll change, whether the content is scrolled to the bottom. With the
 * one-argument constructor, or without the attribute, maxHeight stays NO_MAX_HEIGHT and no cap
 * applies.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.android.applibrary.AppResources;

public class MaxHeightScrollViewLayout extends ScrollView {
	private int maxHeight = NO_MAX_HEIGHT;
	private OnScrollChangedEndListener scrollEndListener;
	public static int NO_MAX_HEIGHT = -1;

	public MaxHeightScrollViewLayout(Context context) {
		super(context);
	}

	public MaxHeightScrollViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public MaxHeightScrollViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
	}

	public MaxHeightScrollViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attributeSet) {
		TypedArray typedArray = context.obtainStyledAttributes(attributeSet, AppResources.Styleable.max_relative_syte);
		// The default of -1 equals NO_MAX_HEIGHT, so an absent attribute means no cap.
		maxHeight = typedArray.getDimensionPixelSize(AppResources.Styleable.max_relative_syte_max_height, -1);
		typedArray.recycle();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Holds the mode of the incoming height spec, which the rebuilt spec keeps. For example,
		// AT_MOST 800 with maxHeight 500 becomes AT_MOST 500, while a size already at or below 500
		// passes unchanged.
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
			// Runs in finally so the superclass always measures, using the original height spec if
			// building the capped one throws.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The remaining distance is the last child's bottom minus the visible height and scrollY.
		// For example, bottom 1200, height 500 and scrollY 700 give 0, which is reported as true;
		// any other value is reported as false. This relies on having at least one child.
		View view = (View) getChildAt(getChildCount() - 1);
		int d = view.getBottom();// 获取滚动到的位置/高度
		d -= (getHeight() + getScrollY());// 得到差
		if (d == 0) {
			// 滚动到底部或到达原位，等效于滚动到底部
			if (scrollEndListener != null)
				scrollEndListener.onScrollToEnd(true);
		} else {
			if (scrollEndListener != null)
				scrollEndListener.onScrollToEnd(false);
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public void setOnScrollChangedEndListener(OnScrollChangedEndListener scrollEndListener) {
		this.scrollEndListener = scrollEndListener;
	}

	public interface OnScrollChangedEndListener {
		/**
		 * if the listener value is true mean the view had on scroll bottom
		 */
		void onScrollToEnd(boolean value);
	}

}
