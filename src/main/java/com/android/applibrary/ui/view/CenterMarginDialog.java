/*
 * A centered dialog that an outside touch does not close, with a window that wraps its content.
 * After setContentView, the view is installed again on the next UI pass at the display width less
 * 60 dp, so the wrapped window takes on that width.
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

public class CenterMarginDialog extends Dialog {
	public Context context;

	public CenterMarginDialog(Context context, int theme, int anime) {
		super(context, theme);
		this.context = context;
		setParams(anime);
	}

	private void setParams(int anime) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		setCanceledOnTouchOutside(false);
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
				// Example: with a 1080 px display and dip2px giving 180 px for 60 dp (density 3),
				// the content is 900 px wide.
				ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
						display.getWidth()
								- DensityUtils.dip2px(context, 60.0F),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				CenterMarginDialog.this.setContentView(view, lParams);
			}
		});

	}

}
