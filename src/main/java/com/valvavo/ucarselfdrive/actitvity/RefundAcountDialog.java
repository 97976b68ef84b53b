/*
 * Asks the user to confirm a refund to a shown account and reports the choice through
 * OnDialogSureListener. The refund type selects the payment channel name put into the description
 * text, and the refund id and type are handed back unchanged on confirm.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterMarginDialog;
import com.wlzl.eqi.R;

public class RefundAcountDialog extends CenterMarginDialog {


    /**
     * 1 means Alipay and 2 means WeChat; for any other value the description keeps the layout's
     * default text.
     */
    private int refundType = 0;
    private String accountNumber = "";
    private String refundId = "";
    private TextView cancelButton;
    private TextView refundButton;
    private TextView descriptionView;
    private TextView accountView;

    /**
     * The refund parameter is stored as refundId and returned in onSure; outside taps do not close
     * the dialog, but the back key is left enabled.
     */
    public RefundAcountDialog(Context context, int refundType, String refund, String accountNumber) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.refundType = refundType;
        this.accountNumber = accountNumber;
        this.refundId = refund;
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Initialize view
     */
    private void initView() {
        View view = View.inflate(context, R.layout.refund_to_account_dialog_layout, null);
        cancelButton = view.findViewById(R.id.tv_cancle);
        refundButton = view.findViewById(R.id.tv_insure_refund);
        descriptionView = view.findViewById(R.id.tv_refund_account_description);
        accountView = view.findViewById(R.id.tv_acount);

        // The channel name fills the format slot in the refund_account_description string
        // resource.
        if (2 == refundType) {//微信
            descriptionView.setText(String.format(getContext().getResources()
                    .getString(R.string.refund_account_description), "微信"));
        } else if (1 == refundType) {//支付宝
            descriptionView.setText(String.format(getContext().getResources()
                    .getString(R.string.refund_account_description), "支付宝"));
        }
        accountView.setText(accountNumber);
        setListeners();
        // Listeners are attached before the view becomes the content, since they are set on views
        // found directly in the inflated layout.
        setContentView(view);
    }

    /**
     * Set listeners
     */
    private void setListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss first and then notify, so the listener runs after the
                // dialog is closed; with no listener set, either button only closes it.
                dismiss();
                if (onDialogSureListener != null) {
                    onDialogSureListener.onCancle();
                }
            }
        });
        refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDialogSureListener != null) {
                    onDialogSureListener.onSure(refundType, refundId);
                }
            }
        });
    }

    private OnDialogSureListener onDialogSureListener;


    public interface OnDialogSureListener {
        void onSure(int refundType, String refundId);
        void onCancle();
    }

    public void setOnDialogSureListener(OnDialogSureListener onDialogSureListener) {
        this.onDialogSureListener = onDialogSureListener;
    }


}
