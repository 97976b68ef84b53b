/*
 * Lays a ViewPager over the full area with a row of dots along its bottom edge. The page-change
 * listener keeps the dots and onSwitch in step with the current item. A main-thread Handler drives
 * the auto-advance: MSG_START_LOOP turns looping on, and each MSG_NEXT_PAGE moves one page and
 * queues the next. scheduleNextPage keeps at most one MSG_NEXT_PAGE pending, and it is removed
 * while dragging and on detach. Data changes rebuild the dots, swap the empty view in or out, and
 * jump to the middle copy of the data.
 */
package com.android.applibrary.ui.view.loopswitchpic;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Banner that pages through an AutoLoopSwitchBaseAdapter by itself, one page every getDurtion()
 * milliseconds, with a row of dots for the current item. Message MSG_START_LOOP (3) on handler
 * starts the loop; a drag pauses it until the pager comes to rest.
 */
public abstract class AutoLoopSwitchBaseView extends RelativeLayout {

	/** Starts (or restarts) the automatic paging. */
	protected static final int MSG_START_LOOP = 3;
	/** Moves to the next page and schedules the one after. */
	private static final int MSG_NEXT_PAGE = 1;

	protected ViewPager viewPager;
	protected LinearLayout indicatorLayout;
	protected AutoLoopSwitchBaseAdapter adapter;
	/**
	 * True from MSG_START_LOOP until stopAutoSwitch; a drag or a detach pauses the pages without
	 * clearing it, so paging resumes afterwards.
	 */
	private boolean looping;
	/**
	 * The empty-state view currently added over the pager, kept so the next data change can remove
	 * it.
	 */
	private View failView;

	/**
	 * Bound to the main looper, so paging always runs on the UI thread whichever thread sends
	 * MSG_START_LOOP.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_LOOP:
				looping = true;
				scheduleNextPage();
				break;
			case MSG_NEXT_PAGE:
				// With zero or one item the page does not move, but the timer keeps running, so
				// paging starts by itself once more items arrive.
				if (adapter != null && adapter.getDataCount() > 1) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
				}
				scheduleNextPage();
				break;
			default:
				break;
			}
		}
	};

	public AutoLoopSwitchBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AutoLoopSwitchBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public AutoLoopSwitchBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	/**
	 * How long each page stays, in milliseconds.
	 */
	protected abstract long getDurtion();

	/**
	 * Called when the banner moves to the item at index.
	 */
	protected abstract void onSwitch(int index, Object bean);

	/**
	 * View shown in place of the pager when there are no items, or null for none.
	 */
	protected abstract View getFailtView();

	/**
	 * Where the dots sit along the bottom edge.
	 */
	protected int getIndicatorGravity() {
		return Gravity.CENTER_HORIZONTAL;
	}

	private void initView(Context context) {
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		indicatorLayout.setGravity(getIndicatorGravity());
		int padding = dp(8);
		indicatorLayout.setPadding(padding, padding, padding, padding);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(indicatorLayout, lp);

		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (adapter == null || adapter.getDataCount() == 0) {
					return;
				}
				int index = adapter.getDataPosition(position);
				updateIndicator(index);
				onSwitch(index, adapter.getItem(index));
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					// Removes the pending advance so the auto-advance does not fight the finger.
					handler.removeMessages(MSG_NEXT_PAGE);
				} else if (state == ViewPager.SCROLL_STATE_IDLE && looping) {
					scheduleNextPage();
				}
			}
		});
	}

	public void setAdapter(AutoLoopSwitchBaseAdapter adapter) {
		this.adapter = adapter;
		viewPager.setAdapter(adapter);
		// Data changes in the adapter re-run onDataChanged through this observer.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				onDataChanged();
			}
		});
		onDataChanged();
	}

	public void stopAutoSwitch() {
		looping = false;
		handler.removeMessages(MSG_NEXT_PAGE);
	}

	/**
	 * Starts from the middle copy of the data so the first swipe can go either way.
	 */
	private void onDataChanged() {
		int count = adapter.getDataCount();
		// Any earlier empty view is removed first, so at most one is ever attached.
		if (failView != null) {
			removeView(failView);
			failView = null;
		}
		if (count == 0) {
			// The subclass's view takes precedence; the adapter's empty view is used only when
			// getFailtView returns null.
			failView = getFailtView() != null ? getFailtView() : adapter.getEmptyView();
			if (failView != null) {
				addView(failView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
		buildIndicator(count);
		if (count > 1) {
			// Middle copy: three items jump to page 3 × 500 = 1500, and 1500 % 3 = 0, so the
			// banner always restarts at item 0.
			viewPager.setCurrentItem(count * (AutoLoopSwitchBaseAdapter.LOOP_COPIES / 2), false);
		}
		if (count > 0) {
			// Sets the dots directly, since onPageSelected does not fire when the current page
			// stays the same.
			updateIndicator(adapter.getDataPosition(viewPager.getCurrentItem()));
		}
	}

	private void buildIndicator(int count) {
		indicatorLayout.removeAllViews();
		// No dots for zero or one item.
		if (count < 2) {
			return;
		}
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.leftMargin = lp.rightMargin = dp(3);
			indicatorLayout.addView(dot, lp);
		}
	}

	private void updateIndicator(int index) {
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// Each dot gets a new oval: the current item is opaque white and the rest are
			// half-transparent white.
			dot.setColor(i == index ? 0xFFFFFFFF : 0x80FFFFFF);
			indicatorLayout.getChildAt(i).setBackground(dot);
		}
	}

	private void scheduleNextPage() {
		// Clears any pending advance first, so repeated calls never queue two at once.
		handler.removeMessages(MSG_NEXT_PAGE);
		if (looping) {
			handler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, getDurtion());
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the pending advance is dropped; looping stays true, so onAttachedToWindow can
		// resume.
		handler.removeMessages(MSG_NEXT_PAGE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Queues an advance only when looping is already on, so attaching never starts the loop by
		// itself.
		scheduleNextPage();
	}
}
