/*
 * Hands this RelativeLayout's touch events to a DragHelper, which every constructor creates. Its
 * callback accepts any child for capture and returns the proposed left and top unchanged, so this
 * class applies no bounds of its own to a dragged child.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class DragRelativeLayout extends RelativeLayout {

	public DragRelativeLayout(Context context) {
		super(context);
		initDragHelper();
	}

	public DragRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initDragHelper();
	}

	public DragRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initDragHelper();
	}

	public DragRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDragHelper();
	}
	private DragHelper dragHelper;

	private void initDragHelper() {
		dragHelper = DragHelper.create(this, 1.0f, new DragHelper.DragCallback() {

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				return left;
			}

			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				return true;
			}

			@Override
			public int clampViewPositionVertical(View child, int top, int dy) {
				return top;
			}
		});

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	/**
	 * Returning true claims the whole gesture, so the later move and up events reach this view and
	 * the helper even when no child is being dragged.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		return true;
	}
}
