/*
 * Presents a bottom dialog showing an order's pre-authorization amount and a countdown; neither
 * the cancel action nor a touch outside closes it. Button taps are forwarded to the pre-author
 * operator listener held in the ListenerHub singleton. The constructor also registers a countdown
 * listener in the hub. That listener updates this dialog's text, relays each tick to the hub's
 * sure-dialog listener and reports the finish to the operator listener. Back key presses go to the
 * library's exit-app listener instead of closing the dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.ui.view.BottomDialog;
import com.android.applibrary.utils.DateUtils;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.TimeCountForListener;
import com.wlzl.eqi.R;

/**
 * 预授权弹框
 *
 */
public class PreAuthorDialog extends BottomDialog {
	private RelativeLayout bankPayLayout;
	private LinearLayout cancelPayLayout;
	private TextView preAuthButton;
	private TextView countDownText;
	private long lastCountTime = 0;
	private TextView preAuthMoneyText;

	private Order order;

	public PreAuthorDialog(Context context, Order order) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		this.order = order;

		// initViews must run first, because setListeners attaches click listeners to the views it
		// finds.
		initViews();
		setListeners();
	}

	private void initViews() {
		View view = View.inflate(context, R.layout.pay_pre_author_dialog, null);
		setContentView(view);
		preAuthMoneyText = view.findViewById(R.id.tv_pre_auth_money);
		bankPayLayout = view.findViewById(R.id.rl_bank_pay);
		cancelPayLayout = view.findViewById(R.id.ll_cancle_for_pay_order);
		preAuthButton = view.findViewById(R.id.tv_pre_auth);
		countDownText = view.findViewById(R.id.tv_pre_author_time_count_down);
		// With a null order, the amount and countdown texts keep their layout defaults.
		if (order != null){
			preAuthMoneyText.setText(order.getPreAuhtorPrice() + "");
			// getCountTime must hold a numeric string, since Long.parseLong throws
			// NumberFormatException otherwise. The parsed value is rendered by
			// DateUtils.formatTime.
			countDownText.setText("" + DateUtils.formatTime(Long.parseLong(order.getCountTime())));
		}
	}

	private void setListeners() {

		preAuthButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The listener is fetched from the hub on every tap, so whichever listener is
				// registered at tap time receives the call. With none registered, the tap does
				// nothing.
				if (ListenerHub.getInstance().getPreAuthorOperatorListener() != null){
					ListenerHub.getInstance().getPreAuthorOperatorListener().inSureToPreAuthor();
				}
			}
		});

		cancelPayLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ListenerHub.getInstance().getPreAuthorOperatorListener() != null){
					ListenerHub.getInstance().getPreAuthorOperatorListener().cancleOrder();
				}
			}
		});

		// The countdown listener is registered at construction rather than when the dialog is
		// shown, so ticks reach it even while the dialog is hidden.
		ListenerHub.getInstance().setSecondTimeCountForListener(new TimeCountForListener() {
			@Override
			public void onCountDownTimeUpdate(String countDownTime) {
				// The text changes only while the dialog is showing, but each tick is relayed to
				// the sure-dialog listener either way.
				if (isShowing()){
					countDownText.setText("" + countDownTime);
				}
				if (ListenerHub.getInstance().getTimeCountCancelInSureDialogListener() != null){
					ListenerHub.getInstance().getTimeCountCancelInSureDialogListener().onCountDownTimeUpdate(countDownTime);
				}
			}

			@Override
			public void onCountDownTimeFinsh() {
				if (ListenerHub.getInstance().getPreAuthorOperatorListener() != null){
					ListenerHub.getInstance().getPreAuthorOperatorListener().onDownCountFinish();
				}
			}
		});
	}

	/**
	 * On ACTION_DOWN of the back key, it calls the exit-app listener if one is registered and
	 * returns true, which consumes the event and keeps the dialog open. Every other key event goes
	 * to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		//判断是否为返回键按下
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (KeyEvent.ACTION_DOWN == event.getAction())) {
			//处理返回键事件
			if (LibListenerManager.getInstance().getExitAppListener() != null){
				LibListenerManager.getInstance().getExitAppListener().exitApp();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
