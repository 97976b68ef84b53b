/*
 * Centered dialog that asks for a contact address and, on submit, passes the non-empty text to
 * UserDataHelper.uploadUserAddress together with the caller's listener. The optional notice line
 * is shown only when a notice string is given. Cancel closes the dialog; submit leaves it open.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterDialog;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.wlzl.eqi.R;

public class UserAddressDialog extends CenterDialog {
    private View rootView;
    private String addressNotice;
    private UserDataHelper.OnUserAddressUpdataListener callback;

    public UserAddressDialog(Context context, String addressNotice, UserDataHelper.OnUserAddressUpdataListener callback) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.addressNotice = addressNotice;
        this.callback = callback;
        setCanceledOnTouchOutside(false);
        setupViews();
    }

    private void setupViews() {
        rootView = View.inflate(context, R.layout.contract_dialog_upload_user_address_loyout, null);
        this.setContentView(rootView);
        TextView tvNotice = (TextView) rootView.findViewById(R.id.tv_input_address_notice);
        TextView tvCancle = (TextView) rootView.findViewById(R.id.tv_cancle);
        TextView tvSubmit = (TextView) rootView.findViewById(R.id.tv_submit);
        final EditText editText = (EditText) rootView.findViewById(R.id.et_user_address_input);
        // A null or empty notice hides the label entirely instead of showing blank space.
        if (!CommonUtils.isEmptyOrNullString(addressNotice)) {
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice.setText("" + addressNotice);
        } else {
            tvNotice.setVisibility(View.GONE);
        }
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = editText.getText().toString();
                // Empty or null input only shows a toast; nothing is uploaded and the dialog stays
                // open.
                if (CommonUtils.isEmptyOrNullString(address)) {
                    ToastUtils.show(context, "请输入有效联系地址");
                } else {
                    // The upload result goes to the callback from the constructor; this handler
                    // does not dismiss the dialog.
                    UserDataHelper.getInstance(getOwnerActivity()).uploadUserAddress(address, callback);
                }
            }
        });
    }

}
