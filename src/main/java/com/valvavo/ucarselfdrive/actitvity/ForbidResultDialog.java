/*
 * Shows a centered dialog with the car picture and plate number of the given Order. One button
 * dismisses it, and another opens OrderListActivity before dismissing. The views are looked up,
 * filled from the order and given listeners inside the constructor, after which getReady reports
 * true.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.ui.view.CenterMarginDialog;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.Order;
import com.wlzl.eqi.R;

/**
 * 预约禁用结果提示框
 */

public class ForbidResultDialog extends CenterMarginDialog {
	private TextView knowButton;
	private TextView plateNumText;
	private ImageView carImageView;
	/**
	 * Becomes true at the end of initViews, after the content view is set, and is read through
	 * getReady.
	 */
	private boolean ready = false;

	private TextView gotoDetailButton;

	private Order order;

	public ForbidResultDialog(Context context, Order order) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);

		this.order = order;

		setCanceledOnTouchOutside(false);
		initViews();
	}

	private void initViews() {
		View view = View.inflate(context, R.layout.dialog_result_forb_layout, null);
		carImageView = view.findViewById(R.id.iv_car_icon);
		knowButton = view.findViewById(R.id.tv_know);
		plateNumText = view.findViewById(R.id.tv_car_number);
		gotoDetailButton = view.findViewById(R.id.tv_goto_detail);

		// An empty or null URL skips loading and leaves the ImageView as the layout defines it.
		// Otherwise NetworkManager loads the image, with icon_ev_car as both the placeholder and
		// the error image.
		if (!CommonUtils.isEmptyOrNullString(order.getCarImgUrl())){
			NetworkManager.getInstance().loadImage(order.getCarImgUrl(), carImageView, R.drawable.icon_ev_car, R.drawable.icon_ev_car, com.android.volley.toolbox.j.ORIGINAL);
		}
		// The order is dereferenced here and above without a null check, so callers must pass a
		// non-null Order.
		plateNumText.setText(order.getPlateNum());

		setListeners();

		setContentView(view);
		ready = true;
	}

	private void setListeners() {
		knowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ForbidResultDialog.this.dismiss();
			}
		});

		gotoDetailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent orderIntent = new Intent(context, OrderListActivity.class);
				context.startActivity(orderIntent);

				ForbidResultDialog.this.dismiss();
			}
		});
	}

	/**
	 * Reports true for any instance whose constructor has finished, since initViews runs inside
	 * it.
	 */
	public boolean getReady(){
		return ready;
	}
}
