/*
 * Confirmation dialog shown before returning a long-rent car; it displays the given order text.
 * Outside touches do not close it. Cancel only closes it, while the return button closes it and
 * then calls onSubmitReturnCar.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterDialog;
import com.wlzl.eqi.R;

public class LongRentCarReturnSureDialog extends CenterDialog {

	private View rootView;
	private String orderInfo;
	private OnLongRentOrderReturnCarDialogListener listener;

	public LongRentCarReturnSureDialog(Context context, String orderInfo, OnLongRentOrderReturnCarDialogListener listener) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		this.orderInfo = orderInfo;
		this.listener = listener;
		setCanceledOnTouchOutside(false);
		initViews();
	}

	private void initViews() {
		rootView = View.inflate(context, R.layout.long_rent_car_order_return_car_sure_dialog_layout, null);
		setContentView(rootView);

		TextView longRentCarOrderInfoView = (TextView) rootView
				.findViewById(R.id.tv_long_rent_car_order_info);
		TextView cancleView = (TextView) rootView.findViewById(R.id.tv_cancle_order);
		TextView payView = (TextView) rootView.findViewById(R.id.tv_return_car);

		longRentCarOrderInfoView.setText(orderInfo + "");
		cancleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		payView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes first, then notifies, so the listener runs with the dialog already
				// dismissed; with a null listener the button only closes it.
				dismiss();
				if (listener != null)
					listener.onSubmitReturnCar();
			}
		});
	}

	/**
	 * Implemented by the caller and supplied through the constructor; there is no setter.
	 */
	public interface OnLongRentOrderReturnCarDialogListener {
		public void onSubmitReturnCar();
	}
}
