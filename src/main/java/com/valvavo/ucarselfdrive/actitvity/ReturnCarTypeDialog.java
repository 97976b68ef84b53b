/*
 * Presents a centered dialog with two return-car choices and a cancel button. The constructor
 * inflates the layout and wires the clicks: the two choices call the registered listener, and only
 * cancel or a tap outside closes the dialog here.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterDialog;
import com.wlzl.eqi.R;

// 选择还车方式：充电还车或直接还车
public class ReturnCarTypeDialog extends CenterDialog {

	private TextView chargeReturnView;
	private TextView returnView;
	private TextView cancelView;
	private OnReturnCarTypeChooseListener chooseListener;

	public ReturnCarTypeDialog(Context context) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		setCanceledOnTouchOutside(true);
		initViews();
	}

	private void initViews() {
		// Reads the context field set up by CenterDialog, so this must run after the super
		// constructor.
		View view = View.inflate(context, R.layout.main_return_car_type_dialog_layout, null);
		chargeReturnView = (TextView) view.findViewById(R.id.tv_return_car_by_charging);
		returnView = (TextView) view.findViewById(R.id.tv_return_car_directly);
		cancelView = (TextView) view.findViewById(R.id.tv_return_car_type_cancel);
		setContentView(view);
		// 选择后由监听关闭对话框
		chargeReturnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so it may be set after construction; without
				// one the tap does nothing.
				if (chooseListener != null) {
					chooseListener.onReturnCarByCharging();
				}
			}
		});
		returnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseListener != null) {
					chooseListener.onReutrnCar();
				}
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setChooseListener(OnReturnCarTypeChooseListener chooseListener) {
		// A later call replaces the earlier listener, and null disables both choices.
		this.chooseListener = chooseListener;
	}

	public interface OnReturnCarTypeChooseListener {
		void onReturnCarByCharging();

		void onReutrnCar();
	}
}
