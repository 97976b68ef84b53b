/*
 * This dialog shows order-cancellation information in one of two modes chosen by cancleInfo. In
 * free-cancel mode it hides the item container, shows the free-cancel message and relabels the
 * buttons 关闭 and 确认. Otherwise it shows the description and inflates one key/value row per item.
 * The left button closes the dialog, notifies the optional listener, and then may cancel the
 * current order through ListenerHub's use-car listener. The right button notifies the listener and
 * then closes.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterDialog;
import com.valvavo.ucarselfdrive.bean.AOrderAutoChargingCancleInfo;
import com.valvavo.ucarselfdrive.bean.AOrderAutoChargingCancleInfoItem;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.wlzl.eqi.R;

public class AOrderAutoChargingCancleDialog extends CenterDialog {

	/**
	 * If this is null, no texts are set, the button labels stay as the layout has them, and the
	 * left button behaves as in the mode that is not free-cancel.
	 */
	private AOrderAutoChargingCancleInfo cancleInfo;
	
	/**
	 * The click handlers read this field when a button is clicked, so the listener can be set
	 * after construction.
	 */
	private OnNoFreeCancleDialogOperatorListener listener;
	
	/**
	 * When true, the left button also cancels the current order through the use-car listener after
	 * the dialog closes, except in free-cancel mode where it only closes the dialog.
	 */
	private boolean cancelOnConfirm = true;

	public AOrderAutoChargingCancleDialog(Context context, AOrderAutoChargingCancleInfo cancleInfo) {
		super(context, R.style.custom_dialog,R.style.NavigatePopupDialog);
		this.cancleInfo = cancleInfo;
		// Touches outside the dialog do not close it, so the buttons are the expected way out.
		setCanceledOnTouchOutside(false);
		initView();
	}

	private void initView() {

		View contentView = View.inflate(context, R.layout.charging_a_order_auto_charging_dialog_layout, null);
		setContentView(contentView);
		
		LinearLayout contain = (LinearLayout) contentView.findViewById(R.id.ll_a_order_auto_use_car_description_contain);
		TextView tvDescription =  (TextView) contentView.findViewById(R.id.tv_a_order_auto_use_car_decription);
		
		TextView tvCancle  = (TextView) contentView.findViewById(R.id.tv_cancle_order);
		TextView tvUseCarCancain  = (TextView) contentView.findViewById(R.id.tv_use_can_coutain);
		
		if(cancleInfo != null){
			if(cancleInfo.isCanFreeCancle()){
				// The same description container found above is hidden here by a second lookup of
				// its id.
				contentView.findViewById(R.id.ll_a_order_auto_use_car_description_contain).setVisibility(View.GONE);
				tvCancle.setText("关闭");
				tvUseCarCancain.setText("确认");
				tvDescription.setText(cancleInfo.getFreeCancleMsg());
			}else{
				tvDescription.setText(cancleInfo.getAOrderAutoChargingCancleDescription());
				// Each item gets a freshly inflated row added to the container in list order, with
				// its key and value filled after it is attached.
				for(AOrderAutoChargingCancleInfoItem item:cancleInfo.getAOrderAutoChargingCancleInfoItems()){
					LinearLayout itemLL = (LinearLayout) View.inflate(context, R.layout.a_order_auto_charging_cancle_info_item, null);
					contain.addView(itemLL);
					TextView tvKey = (TextView) itemLL.findViewById(R.id.tv_cancle_name);
					TextView tvValue = (TextView) itemLL.findViewById(R.id.tv_cancle_value);
					tvKey.setText(item.getCancleInfoItemKey());
					tvValue.setText(item.getCancleInfoItemValue());
				}
			}
		}
		

		//取消订单
		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left button closes the dialog first, then notifies the listener, then tries
				// the order cancellation.
				dismiss();
				if (listener != null) {
					listener.onLeftBtnClick();
				}
				// In free-cancel mode the left button only closes the dialog, whatever
				// cancelOnConfirm says.
				if (cancelOnConfirm && (cancleInfo == null || !cancleInfo.isCanFreeCancle())) {
					// The cancel call goes out only if there is a current order, it is not waiting
					// for payment, and a use-car listener is registered; otherwise nothing more
					// happens.
					if ((OrderManager.getInstance().getCurrentOrder() != null)
							&& !OrderManager.getInstance().isWaitingForPay()
							&& (ListenerHub.getInstance().getUseCarListener() != null)){
						ListenerHub.getInstance().getUseCarListener().onCancleOrder(OrderManager.getInstance().getCurrentOrder());
					}
				}
			}
		});
		//继续用车
		tvUseCarCancain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the left button, this one notifies the listener before dismissing.
				if (listener != null) {
					listener.onRightBtnClick();
				}
				dismiss();
			}
		});
	}

	public OnNoFreeCancleDialogOperatorListener getListener() {
		return listener;
	}

	public void setListener(OnNoFreeCancleDialogOperatorListener listener) {
		this.listener = listener;
	}


	public boolean getCancelOnConfirm() {
		return cancelOnConfirm;
	}

	public void setCancelOnConfirm(boolean cancelOnConfirm) {
		this.cancelOnConfirm = cancelOnConfirm;
	}

	public interface OnNoFreeCancleDialogOperatorListener {
		public void onLeftBtnClick();

		public void onRightBtnClick();
	}
}
