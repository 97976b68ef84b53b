/*
 * A centered dialog whose window spans the screen width and which closes on an outside touch,
 * using the animation style passed in. After setContentView, the view is installed again on the
 * next UI pass at the display width less 40 dp, which leaves a gap at each side.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.applibrary.utils.DensityUtils;

public class CenterInsetDialog extends Dialog {
	public Context context;

	public CenterInsetDialog(Context context, int theme, int anime) {
		super(context, theme);
		this.context = context;
		setParams(anime);
	}

	private void setParams(int anime) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		setCanceledOnTouchOutside(true);
		params.windowAnimations = anime;
		getWindow().setAttributes(params);
	}

	@Override
	public void setContentView(final View view) {
		super.setContentView(view);
		view.post(new Runnable() {

			@Override
			public void run() {
				WindowManager windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				Display display = windowManager.getDefaultDisplay();
				// Example: on a 1080 px wide display where dip2px turns 40 dp into 120 px (density
				// 3), the content is 960 px wide.
				ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(display.getWidth()
						- DensityUtils.dip2px(context, 40.0F),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				CenterInsetDialog.this.setContentView(view, lParams);
			}
		});

	}

}
