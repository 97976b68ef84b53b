/*
 * A confirmation dialog for cancelling an order. It offers two choices that dismiss the dialog and
 * report to the listener as true or false. A countdown driven through ListenerHub updates a label
 * while the dialog is showing, and it closes the dialog when the count ends without reporting any
 * choice.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterDialog;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.TimeCountForCancleInSureDialogListener;
import com.wlzl.eqi.R;

/**
 * 取消订单确认弹窗
 */
public class OrderCancleInSureDialog extends CenterDialog {
  private OrderCancleSureLister listener;

  public OrderCancleInSureDialog(Context context, OrderCancleSureLister lister) {
    super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
    setCanceledOnTouchOutside(false);
    this.listener = lister;
    initViews();
  }

  private void initViews() {
    View viewDialog = View.inflate(context, R.layout.order_cancle_in_sure_dialog_layout, null);
    setContentView(viewDialog);
    final TextView countDownTimeView = (TextView) viewDialog.findViewById(R.id.tv_count_down_time);
    TextView cancleOrderView = (TextView) viewDialog.findViewById(R.id.tv_cancle_order);
    TextView useFreeCutainView = (TextView) viewDialog.findViewById(R.id.tv_use_can_coutain);
    // The dialog is dismissed before the callback runs. true means the user chose to cancel the
    // order.
    cancleOrderView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if (listener != null) {
          listener.cancleOrder(true);
        }
      }
    });
    // This choice reports false to the same callback.
    useFreeCutainView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if (listener != null) {
          listener.cancleOrder(false);
        }
      }
    });

    /// 取消弹窗倒计时
    ListenerHub.getInstance().setTimeCountCancelInSureDialogListener(

        new TimeCountForCancleInSureDialogListener() {
          @Override
          public void onCountDownTimeUpdate(String countDownTime) {
            // Ticks arriving while the dialog is not showing are ignored, so a dismissed dialog's
            // label is left alone.
            if (isShowing()) {
              countDownTimeView.setText("" + countDownTime);
            }
          }

          @Override
          public void onCountDownTimeFinish() {

            // The countdown ending only closes the dialog, and the listener hears neither true nor
            // false.
            if (isShowing()) {
              dismiss();
            }
          }
        });
  }

  public interface OrderCancleSureLister {
    void cancleOrder(boolean isConfirm);
  }
}
