/*
 * A spinner-only wait dialog on a transparent background that cannot be cancelled, built like
 * ProgressDialog2 but with no message view. Touching outside does nothing, and the back key hides
 * the window instead of cancelling it.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.android.applibrary.AppResources;

public class WaitDialog extends Dialog {

	public WaitDialog(Context context) {
		super(context, AppResources.StyleRes.progress_dialog);
		initView();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	public void initView() {
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(AppResources.Layout.wait_dialog_layout);
		// setLayoutDirection is available from API 17, so only there is the spinner held to
		// left-to-right layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			ProgressBar progressBar = (ProgressBar) findViewById(AppResources.IdRes.pb_wait);
			progressBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		// Returning true consumes back, so the default key handling never runs for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.hide();
			isKeyDown = true;
		} else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}
}
