/*
 * Shows a modal centered dialog with one line of Bluetooth status text. Callers create it, show it
 * and update it through setStatus.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterDialog;
import com.android.applibrary.utils.CommonUtils;
import com.wlzl.eqi.R;

public class BluetoothProgressDialog extends CenterDialog {
	private TextView statusText;

	public BluetoothProgressDialog(Context context) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		// With both flags off, only code can close it: neither an outside touch nor the back key
		// dismisses it.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		initView();
		setupListeners();
	}

	private void initView() {
		View rootView = View.inflate(context, R.layout.dialog_bluetooth_prograss_layout, null);
		statusText = (TextView) rootView.findViewById(R.id.tv_blue_status);
		setContentView(rootView);
	}

	private void setupListeners() {
	}
	
	public void setStatus(String status) {
		// An empty or null status leaves the earlier text on screen instead of blanking it.
		if (!CommonUtils.isEmptyOrNullString(status)) {
			statusText.setText(status);
		}
	}
}
