/*
 * A modal dialog with a message, a confirm button with caller-supplied text and an optional cancel
 * button. It cannot be dismissed by touching outside or by back. Confirming first calls the
 * registered OnSureListener, if any, and then closes the dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterInsetDialog;
import com.android.applibrary.utils.CommonUtils;
import com.wlzl.eqi.R;

public class ShortRentFailedDialog extends CenterInsetDialog {
    private Context context;
    private TextView cancelText, payText;
    private TextView infoText;
    private String payButtonText;
    private OnSureListener sureListener;
    private String message;
    /**
     * Defaults to showing cancel. The varargs constructor parameter can only turn it off.
     */
    private boolean showCancel = true;

    /**
     * The views are inflated here, so setCancelText and the listeners can be used as soon as
     * construction finishes.
     */
    public ShortRentFailedDialog(Context context, String payButtonText, String message, boolean... cancel) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.context = context;
        this.payButtonText = payButtonText;
        this.message = message;
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // Only an explicit false as the first varargs value hides cancel. For example, no extra
        // arguments or true keep it, false hides it, and values after the first are ignored.
        if (cancel != null && cancel.length > 0 && !cancel[0]) {
            showCancel = cancel[0];
        }
        initViews();
        bindListeners();
    }

    private void initViews() {
        setContentView(View.inflate(context, R.layout.dialog_long_deposit_layout, null));
        infoText = (TextView) findViewById(R.id.tv_info);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        payText = (TextView) findViewById(R.id.tv_goto_pay);
        // A null or empty message shows as blank text.
        infoText.setText(CommonUtils.isEmptyOrNullString(message)?"":message);
        payText.setText(payButtonText);
        if (showCancel) {
            cancelText.setVisibility(View.VISIBLE);
        } else {
            cancelText.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {

        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        payText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The listener is optional. With none set, confirm just closes the dialog.
                if (sureListener != null) {
                    sureListener.onSure();
                }
                dismiss();
            }
        });
    }

    public OnSureListener getSureListener() {
        return sureListener;
    }

    public void setSureListener(OnSureListener sureListener) {
        this.sureListener = sureListener;
    }


    public interface OnSureListener {
        void onSure();
    }

    public void setCancelText(String text) {
        cancelText.setText(text);
    }
}
