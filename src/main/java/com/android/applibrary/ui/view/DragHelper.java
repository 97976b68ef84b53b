/*
 * Wraps the support library's ViewDragHelper so callers supply only a small DragCallback. The
 * owning ViewGroup must pass its onInterceptTouchEvent events to shouldInterceptTouchEvent and its
 * onTouchEvent events to processTouchEvent; without both, no drag starts. Only capture and
 * position clamping are forwarded to the callback.
 */
package com.android.applibrary.ui.view;

import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lets a layout's children be dragged with the finger. It hands the touch stream to the support
 * library's ViewDragHelper and asks the DragCallback which child may move and where.
 */
public class DragHelper {

	private final ViewDragHelper viewDragHelper;

	private DragHelper(ViewGroup parent, float sensitivity, final DragCallback callback) {
		// ViewDragHelper calls these while a drag runs and moves the captured child to the
		// positions they return.
		viewDragHelper = ViewDragHelper.create(parent, sensitivity, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				return callback.tryCaptureView(child, pointerId);
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				return callback.clampViewPositionHorizontal(child, left, dx);
			}

			@Override
			public int clampViewPositionVertical(View child, int top, int dy) {
				return callback.clampViewPositionVertical(child, top, dy);
			}
		});
	}

	/**
	 * Higher sensitivity starts a drag after a shorter move; 1.0 is the system touch slop.
	 */
	public static DragHelper create(ViewGroup parent, float sensitivity, DragCallback callback) {
		return new DragHelper(parent, sensitivity, callback);
	}

	public boolean shouldInterceptTouchEvent(MotionEvent ev) {
		return viewDragHelper.shouldInterceptTouchEvent(ev);
	}

	public void processTouchEvent(MotionEvent ev) {
		viewDragHelper.processTouchEvent(ev);
	}

	/**
	 * Decides which child may be dragged and clamps its new position.
	 */
	public abstract static class DragCallback {

		public abstract boolean tryCaptureView(View child, int pointerId);

		/**
		 * By default the child is pinned at left 0 and, below, at top 0, so a subclass must
		 * override an axis to allow movement along it.
		 */
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			return 0;
		}

		public int clampViewPositionVertical(View child, int top, int dy) {
			return 0;
		}
	}
}
