/*
 * A pull-to-refresh header whose inflated content starts at zero height and which the caller grows
 * through setVisiableHeight. setState moves between normal, ready and loading. It swaps the arrow
 * for a spinner while loading, rotates the arrow between its two poses and updates the hint text.
 * Each transition is decided against the stored previous state, so that state is saved last.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.applibrary.AppResources;

public class XListViewHeader extends LinearLayout {
	private LinearLayout headerView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView hintTextView;
	/**
	 * Starts at STATE_NORMAL, so a first setState(STATE_NORMAL) returns without touching the
	 * views.
	 */
	private int state = STATE_NORMAL;
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	private static final int ROTATE_DURATION = 180;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	public XListViewHeader(Context context) {
		super(context);
		init(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 初始情况，设置下拉刷新view高度为0
		LayoutParams lp = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0);
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(
				AppResources.Layout.xlistview_header, null);

		// The zero height keeps the header hidden until setVisiableHeight enlarges it.
		addView(headerView, lp);
		setGravity(Gravity.BOTTOM);

		arrowImageView = (ImageView) findViewById(AppResources.IdRes.xlistview_header_arrow);
		hintTextView = (TextView) findViewById(AppResources.IdRes.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(AppResources.IdRes.xlistview_header_progressbar);

		// The pivot is the arrow's center. fillAfter keeps the final angle after the 180 ms run,
		// so the arrow stays flipped while in the ready state.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setDuration(ROTATE_DURATION);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setDuration(ROTATE_DURATION);
		rotateDownAnimation.setFillAfter(true);
	}

	public void setState(int s) {
		// A call with the current state is ignored, so animations restart only on a real change.
		if (s == state)
			return;

		if (s == STATE_LOADING) {
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (s) {
		case STATE_NORMAL:
			// Only a change from ready to normal rotates the arrow back. Coming from loading, the
			// animation is cleared instead, which leaves the arrow unrotated.
			if (state == STATE_READY) {
				arrowImageView.startAnimation(rotateDownAnimation);
			}
			if (state == STATE_LOADING) {
				arrowImageView.clearAnimation();
			}
			hintTextView
					.setText(AppResources.StringRes.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (state != STATE_READY) {
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(rotateUpAnimation);
				hintTextView
						.setText(AppResources.StringRes.xlistview_header_hint_ready);
			}
			break;
		case STATE_LOADING:
			hintTextView
					.setText(AppResources.StringRes.xlistview_header_hint_loading);
			break;
		}

		// Saved last because the switch above compares against the previous state.
		state = s;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped, e.g. -30 becomes 0.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the inner header's last laid-out height, so right after setVisiableHeight it may
		// still report the old value until the next layout pass.
		return headerView.getHeight();
	}

}
