/*
 * PagerAdapter methods work in pager positions, while the subclass deals only in item indexes;
 * getDataPosition converts from one to the other. Each page gets a new view from getView, added to
 * the container and used as the page key, and destroyItem removes it again. POSITION_NONE makes
 * the pager discard every page whenever the data changes.
 */
package com.android.applibrary.ui.view.loopswitchpic;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter of a looping banner. With more than one item the pager holds many copies of the
 * data in a row, so it can be swiped either way for a long time; page p shows item
 * p % getDataCount(). A subclass supplies the items and a fresh view for each page.
 */
public abstract class AutoLoopSwitchBaseAdapter extends PagerAdapter {

	/**
	 * Copies of the data laid out in the pager when there is more than one item.
	 */
	static final int LOOP_COPIES = 1000;

	public abstract int getDataCount();

	/**
	 * A new view for the item at position, 0 to getDataCount() - 1.
	 */
	public abstract View getView(int position);

	public abstract Object getItem(int position);

	/**
	 * View shown when there are no items, or null for none.
	 */
	public abstract View getEmptyView();

	/**
	 * Called when a page showing the item at position is selected again.
	 */
	public abstract void updateView(View view, int position);

	@Override
	public int getCount() {
		int count = getDataCount();
		// Three items give 3000 pages. A single item gives one page, so it cannot be swiped past.
		return count > 1 ? count * LOOP_COPIES : count;
	}

	/**
	 * The item index shown on a pager page.
	 */
	public int getDataPosition(int pagerPosition) {
		int count = getDataCount();
		// Page 1501 with three items shows item 1501 % 3 = 1; a count of 0 returns 0 rather than
		// dividing by zero.
		return count == 0 ? 0 : pagerPosition % count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(getDataPosition(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned by instantiateItem is the view itself, so identity comparison
		// matches a page to its view.
		return view == object;
	}

	/**
	 * Every page is rebuilt after notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
