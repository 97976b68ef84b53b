/*
 * A dialog anchored to the bottom of the screen that spans the full width, closes on an outside
 * touch and uses the animation style passed in. Setting a content view installs it at once, then
 * installs it again on the next UI pass with a width equal to the display width.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class BottomDialog extends Dialog {
	public Context context;

	public BottomDialog(Context context, int theme, int anime) {
		super(context, theme);
		this.context = context;
		setParams(anime);
	}

	private void setParams(int anime) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		setCanceledOnTouchOutside(true);
		params.windowAnimations = anime;
		getWindow().setAttributes(params);
	}

	@Override
	public void setContentView(final View view) {
		super.setContentView(view);
		// The posted call uses the two-argument overload, which this class does not override, so
		// it runs once and does not post again.
		view.post(new Runnable() {

			@Override
			public void run() {
				WindowManager windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				Display display = windowManager.getDefaultDisplay();
				ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(display.getWidth(),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				BottomDialog.this.setContentView(view, lParams);
			}
		});

	}

}
