/*
 * Adds no behaviour to ScrollView; its three constructors only pass their arguments through, so it
 * acts exactly like a plain ScrollView, including when inflated from XML.
 */
package com.android.applibrary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the invoice form, scrolled by code to bring an input into view.
 */
public class ObservableScrollView extends ScrollView {

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
