/*
 * Reuses all paging and indicator behaviour of AutoLoopSwitchBaseView and overrides only the
 * gravity hook for the dots, so this class stays abstract and subclasses must still supply
 * whatever the base class leaves abstract.
 */
package com.android.applibrary.ui.view.loopswitchpic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * The looping banner of the company (B) screens: the same paging, with the dots at the bottom
 * right.
 */
public abstract class AutoLoopSwitchForBBaseView extends AutoLoopSwitchBaseView {

	public AutoLoopSwitchForBBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoLoopSwitchForBBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AutoLoopSwitchForBBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected int getIndicatorGravity() {
		return Gravity.RIGHT;
	}
}
