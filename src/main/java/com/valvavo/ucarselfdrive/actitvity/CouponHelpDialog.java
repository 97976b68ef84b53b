/*
 * Centered coupon help dialog that outside touches cannot close, so its "know" button is the only
 * way to dismiss it. It inflates the layout, wires the button, then sets the content.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterMarginDialog;
import com.wlzl.eqi.R;

/**
 * @Description:优惠券帮助对话框
 */
public class CouponHelpDialog extends CenterMarginDialog {
    private TextView knowButton;

    public CouponHelpDialog(Context context) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        setCanceledOnTouchOutside(false);
        setupViews();
    }

    private void setupViews() {
        View contentView = View.inflate(context, R.layout.dialog_coupon_help_layout, null);
        knowButton = (TextView) contentView.findViewById(R.id.tv_know);

        // The button can be wired before setContentView because it was found on the inflated view,
        // not through the dialog.
        bindListeners();
        setContentView(contentView);
    }

    private void bindListeners() {
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
