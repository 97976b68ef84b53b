/*
 * A ListView that stretches a header when pulled down at the top and pads a footer when pushed up
 * at the bottom. onTouchEvent measures each finger move and passes a damped delta to
 * updateHeaderHeight or updateFooterHeight. On release, it either starts a refresh or load through
 * the IXListViewListener, or collapses the header or footer. The pullRefreshing and pullLoading
 * flags block a second start until stopRefresh, stopLoadMore or showLoadFailed clears them. The
 * footer's bottom padding doubles as the measured pull-up distance.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wlzl.eqi.R;

/**
 * ListView with pull-to-refresh at the top (XListViewHeader) and load-more at the bottom (a
 * footer that loads on a pull-up past its edge or on a tap). The caller ends each load with
 * stopRefresh or stopLoadMore.
 */
public class XListView extends ListView {

	/**
	 * Drag is divided by this, so the header follows the finger at a bit over half speed.
	 */
	private final static float OFFSET_RADIO = 1.8f;
	/**
	 * Pulling the footer up by more than this many dp starts a load.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Pulling the header down by more than this many dp starts a refresh.
	 */
	private final static int PULL_REFRESH_DELTA = 60;

	/**
	 * Raw Y of the previous touch event, or -1 between gestures, so the next event becomes the new
	 * baseline.
	 */
	private float lastY = -1;
	private IXListViewListener listViewListener;

	private XListViewHeader headerView;
	private int headerHeight;
	/**
	 * The header height last set; the header's own getVisiableHeight lags until the next layout.
	 */
	private int headerVisibleHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	private LinearLayout footerView;
	private View footerContent;
	private ProgressBar footerProgressBar;
	private TextView footerHintView;
	private boolean enablePullLoad;
	private boolean pullLoading;
	private boolean isFooterReady = false;
	private int pullLoadDelta;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Turns the dp thresholds into pixels; at density 2, a refresh needs a header over 120 px
		// and a load needs footer padding over 100 px.
		headerHeight = (int) (PULL_REFRESH_DELTA * density);
		pullLoadDelta = (int) (PULL_LOAD_MORE_DELTA * density);

		headerView = new XListViewHeader(context);
		// Passes false for isSelectable so the header row cannot be clicked or selected as a list
		// item.
		addHeaderView(headerView, null, false);

		// Footer: a hint text and a spinner in the same place, one of them shown at a time.
		footerView = new LinearLayout(context);
		RelativeLayout content = new RelativeLayout(context);
		int padding = (int) (10 * density);
		content.setPadding(padding, padding, padding, padding);
		footerProgressBar = new ProgressBar(context);
		footerProgressBar.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams((int) (30 * density),
				(int) (30 * density));
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		content.addView(footerProgressBar, progressParams);
		footerHintView = new TextView(context);
		footerHintView.setText(R.string.libui_xlistview_footer_hint_normal);
		RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		hintParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		content.addView(footerHintView, hintParams);
		footerView.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		footerContent = content;
		// Hidden until setPullLoadEnable(true).
		footerContent.setVisibility(View.GONE);
	}

	/**
	 * The footer is added here, once, so that it stays below any header or row the caller adds.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Runs once, so calling setAdapter again does not add the footer a second time.
		if (!isFooterReady) {
			isFooterReady = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable) {
			// Collapses a header that may be half pulled when pulling is switched off.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enablePullLoad) {
			footerContent.setVisibility(View.GONE);
			footerView.setOnClickListener(null);
		} else {
			// Clears any load in progress so the footer can start a new one.
			pullLoading = false;
			footerContent.setVisibility(View.VISIBLE);
			setFooterHint(R.string.libui_xlistview_footer_hint_normal, false);
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
		}
		// Runs even when no refresh was active, so it always collapses the header.
		headerView.setState(XListViewHeader.STATE_NORMAL);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
		}
		setFooterPadding(0);
		setFooterHint(R.string.libui_xlistview_footer_hint_normal, false);
	}

	/**
	 * Same as stopLoadMore.
	 */
	public void onLoadComplete() {
		stopLoadMore();
	}

	/**
	 * Ends both a refresh and a load-more.
	 */
	public void stopLoading() {
		stopRefresh();
		stopLoadMore();
	}

	/**
	 * Ends the load and leaves a hint on the footer; a tap on it loads again.
	 */
	public void showLoadFailed() {
		pullLoading = false;
		setFooterPadding(0);
		setFooterHint(R.string.libui_xlistview_footer_hint_failed, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		listViewListener = l;
	}

	private void setHeaderHeight(int height) {
		// Negative heights from an upward drag are clamped to 0, and the field and the header view
		// always receive the same value.
		headerVisibleHeight = Math.max(0, height);
		headerView.setVisiableHeight(headerVisibleHeight);
	}

	private void setFooterHint(int textRes, boolean loading) {
		footerHintView.setText(textRes);
		footerHintView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		footerProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
	}

	private void setFooterPadding(int bottom) {
		footerView.setPadding(0, 0, 0, Math.max(0, bottom));
	}

	private int getFooterPadding() {
		return footerView.getPaddingBottom();
	}

	private void updateHeaderHeight(float delta) {
		// The delta is already divided by OFFSET_RADIO: a 54 px finger move adds 30 px, so a 100
		// px header becomes 130 px, above 120 at density 2, and the header switches to
		// STATE_READY.
		setHeaderHeight((int) delta + headerVisibleHeight);
		if (enablePullRefresh && !pullRefreshing) {
			headerView.setState(headerVisibleHeight > headerHeight
					? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
		}
		// Keeps the list pinned to its first row so the header stays on screen while it grows.
		setSelection(0);
	}

	private void updateFooterHeight(float delta) {
		// Footer padding serves as the pull-up distance; a padding of 90 px plus a delta of 20
		// gives 110, above 100 at density 2, so the hint reads ready.
		int height = getFooterPadding() + (int) delta;
		if (enablePullLoad && !pullLoading) {
			setFooterHint(height > pullLoadDelta ? R.string.libui_xlistview_footer_hint_ready
					: R.string.libui_xlistview_footer_hint_normal, false);
		}
		setFooterPadding(height);
	}

	private void startRefresh() {
		// Ignores a second release while the listener is still working on the first refresh.
		if (pullRefreshing) {
			return;
		}
		pullRefreshing = true;
		headerView.setState(XListViewHeader.STATE_LOADING);
		// Holds the header open at exactly the threshold height until stopRefresh closes it.
		setHeaderHeight(headerHeight);
		if (listViewListener != null) {
			listViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Guards both entry paths, the release past the edge and the footer tap; the tap stays
		// wired only while load is enabled.
		if (!enablePullLoad || pullLoading) {
			return;
		}
		pullLoading = true;
		// Takes back the pull-up padding so only the spinner row remains.
		setFooterPadding(0);
		setFooterHint(R.string.libui_xlistview_footer_hint_loading, true);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose ACTION_DOWN was not seen here, so its first move gives a delta of
		// 0 rather than a jump from a stale value.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Uses getRawY, the screen position, so the delta stays true while the list itself
			// moves under the finger.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header has priority: it is driven only at the top of the list and only when it
			// is already open or the finger moves down, so ordinary scrolling is untouched.
			if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
					&& (headerVisibleHeight > 0 || deltaY > 0)) {
				// At the top: the header grows with the pull.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (enablePullLoad && !pullLoading && getLastVisiblePosition() == getCount() - 1
					&& (getFooterPadding() > 0 || deltaY < 0)) {
				// At the bottom: the footer grows with the push.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// ACTION_UP, ACTION_CANCEL and every other action end the gesture and decide between
		// starting and collapsing.
		default:
			lastY = -1;
			if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0) {
				// Release point: above headerHeight starts a refresh, otherwise the header snaps
				// shut.
				if (headerVisibleHeight > headerHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (enablePullLoad && !pullLoading && getLastVisiblePosition() == getCount() - 1) {
				// Same rule for the footer: more padding than pullLoadDelta starts a load,
				// anything less drops the padding to 0.
				if (getFooterPadding() > pullLoadDelta) {
					startLoadMore();
				} else {
					setFooterPadding(0);
				}
			}
			break;
		}
		// The event always reaches ListView as well, so normal scrolling and flinging keep working
		// alongside the pull handling.
		return super.onTouchEvent(ev);
	}

	/**
	 * Called when a pull at the top or bottom of the list asks for data.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
