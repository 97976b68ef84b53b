/*
 * A loading dialog that cannot be cancelled, showing a spinner and a message line on a transparent
 * background. The constructor builds the view, then keeps the soft keyboard hidden.
 * showWithMessage updates the text when one is given and shows the dialog. The back key hides the
 * dialog instead of cancelling it.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.applibrary.AppResources;
import com.android.applibrary.utils.CommonUtils;

public class ProgressDialog2 extends Dialog {
	private TextView messageTextView;

	public ProgressDialog2(Context context) {
		super(context, AppResources.StyleRes.progress_dialog);
		initView();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	public void initView() {
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(AppResources.Layout.prograss_message_dialog_layout);
		// setLayoutDirection exists only from API 17, so the spinner is held to left-to-right
		// layout there, even under a right-to-left locale.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			ProgressBar progressBar = (ProgressBar) findViewById(AppResources.IdRes.pb_wait);
			progressBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}

		messageTextView = (TextView) findViewById(AppResources.IdRes.tv_message);

		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public void showWithMessage(String message) {
		// An empty message or a missing text view leaves the previous text in place, and the
		// dialog is shown either way.
		if (messageTextView != null && !CommonUtils.isEmpty(message)) {
			messageTextView.setText(message);
		}
		show();
	}

	public void dismissIfShowing() {
		if (isShowing())
			dismiss();
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		// Back is consumed and hides the window. With setCancelable(false), the default back
		// handling would not close it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.hide();
			isKeyDown = true;
		} else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}
}
