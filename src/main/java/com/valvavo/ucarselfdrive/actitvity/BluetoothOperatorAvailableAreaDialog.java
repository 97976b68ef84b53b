/*
 * Shows a centered dialog with two choices that back and outside touches cannot cancel. Tapping
 * the use-Bluetooth text reports true and the acknowledgement text reports false to the listener,
 * if one was given, and either tap dismisses the dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wlzl.eqi.R;

/**
 * 该对话框限于运营商所布置的蓝牙运营区域使用
 * */
public class BluetoothOperatorAvailableAreaDialog extends com.android.applibrary.ui.view.CenterDialog {
	private OnBluetoothOperatorAvailableChooseListener chooseListener;
	
	public BluetoothOperatorAvailableAreaDialog(Context context, OnBluetoothOperatorAvailableChooseListener listener) {
		super(context, R.style.custom_dialog ,R.style.NavigatePopupDialog);
		this.chooseListener = listener;
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		initViews();
	}
	
	private void initViews() {
		// context here is the field inherited from CenterDialog, not a constructor parameter.
		View v = View.inflate(context, R.layout.bluetooth_operator_available_area_dialog_layout, null);
		this.setContentView(v);
		TextView useBluetoothText = (TextView) v.findViewById(R.id.tv_use_bluetooth);
		TextView knowText = (TextView) v.findViewById(R.id.tv_yes_i_know);
		useBluetoothText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null !=	chooseListener) {
					chooseListener.useBluetooth(true);
				}
				dismiss();
			}
		});
		
		knowText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != chooseListener) {
					chooseListener.useBluetooth(false);
				}
				dismiss();
			}
		});
	}
	
	/**
	 * A null listener is allowed; the taps then only dismiss the dialog.
	 */
	public static interface OnBluetoothOperatorAvailableChooseListener {
		public void useBluetooth(boolean used);
	}
}
