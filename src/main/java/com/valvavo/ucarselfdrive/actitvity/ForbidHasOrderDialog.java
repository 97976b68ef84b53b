/*
 * Builds a centered dialog for an Order that touching outside does not close, with three controls.
 * One button only dismisses the dialog. Another opens OrderListActivity and then dismisses. A
 * check box, when ticked, stores the order's booked-order id string in preferences under a fixed
 * key. All views are found and their listeners attached in the constructor, before the content
 * view is set.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterMarginDialog;
import com.android.applibrary.utils.PreferenceUtils;
import com.valvavo.ucarselfdrive.bean.Order;
import com.wlzl.eqi.R;

/**
 * 当预约禁用时，如果用户有长租订单，提示框
 */
public class ForbidHasOrderDialog extends CenterMarginDialog {

	private TextView knowButton;
	private TextView gotoDetailButton;
	private CheckBox noticeAgainCheck;

	/**
	 * The order supplied by the caller; it is read only when the check box is ticked, for its
	 * getHasbookedOrderIdStr value.
	 */
	private Order order;

	/**
	 * Set to true at the end of initViews, after listeners are attached and the content view is
	 * set.
	 */
	private boolean ready = false;

	public ForbidHasOrderDialog(Context context, Order order) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);

		this.order = order;

		setCanceledOnTouchOutside(false);
		initViews();
	}

	private void initViews() {
		View view = View.inflate(context, R.layout.dialog_result_forb_has_order_layout, null);
		knowButton = view.findViewById(R.id.tv_know);
		gotoDetailButton = view.findViewById(R.id.tv_goto_detail);
		noticeAgainCheck = view.findViewById(R.id.cb_is_notice_again);

		// Listeners are attached only after the findViewById calls, because setListeners
		// dereferences all three view fields.
		setListeners();

		setContentView(view);
		ready = true;
	}

	private void setListeners() {
		knowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ForbidHasOrderDialog.this.dismiss();
			}
		});

		gotoDetailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The context held by the dialog base class starts the order list screen, and the
				// dismiss that follows keeps the dialog from staying over it.
				Intent orderIntent = new Intent(context, OrderListActivity.class);
				context.startActivity(orderIntent);

				ForbidHasOrderDialog.this.dismiss();
			}
		});

		noticeAgainCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only ticking writes the value. Unticking leaves the stored id as it was.
				if (isChecked){
					PreferenceUtils.putString(getContext(), "user_has_long_rent_order_key", order.getHasbookedOrderIdStr());
				}
			}
		});
	}
}
