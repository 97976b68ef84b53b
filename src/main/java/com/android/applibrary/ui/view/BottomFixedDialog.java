/*
 * A full-width dialog anchored to the bottom of the screen that an outside touch does not close.
 * Its window animation is set from AppResources.StyleRes.AnimBottom. Its content view is installed
 * at once, then installed again after one UI pass at the display's full width.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.applibrary.AppResources;

public class BottomFixedDialog extends Dialog {
	public Context context;

	public BottomFixedDialog(Context context, int theme, int anime) {
		super(context, theme);
		this.context = context;
		setParams(anime);
	}

	private void setParams(int anime) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		setCanceledOnTouchOutside(false);
		getWindow().setAttributes(params);
		// This is set after setAttributes, so this animation is the one left on the window.
		getWindow().setWindowAnimations(AppResources.StyleRes.AnimBottom);
	}

	@Override
	public void setContentView(final View view) {
		super.setContentView(view);
		// Deferred with post so the view is already in place. The second call goes through the
		// two-argument overload and so does not loop.
		view.post(new Runnable() {

			@Override
			public void run() {
				WindowManager windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				Display display = windowManager.getDefaultDisplay();
				ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(display.getWidth(),
						ViewGroup.LayoutParams.MATCH_PARENT);
				BottomFixedDialog.this.setContentView(view, lParams);
			}
		});

	}

}
