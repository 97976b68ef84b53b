/*
 * A dialog centered on the screen that an outside touch does not close, whose window and content
 * both size to the content. After setContentView, the view is installed again on the next UI pass
 * with WRAP_CONTENT on both sides. That call goes through the two-argument overload, so the posted
 * work does not recur.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class CenterDialog extends Dialog {
	public Context context;

	public CenterDialog(Context context, int theme, int anime) {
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
				ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				CenterDialog.this.setContentView(view, lParams);
			}
		});

	}

}
