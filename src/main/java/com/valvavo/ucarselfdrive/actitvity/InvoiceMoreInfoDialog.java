/*
 * A bottom dialog that collects five optional company details and writes them into the
 * InvoiceSendInfo it was given. The constructor inflates the layout and binds the listeners
 * straight away, so the dialog is ready to show once built. On confirm, all five trimmed inputs
 * are copied into that same object. MoreInfoFinish.onFinished fires only if at least one of them
 * is non-empty, and the dialog closes either way.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.ui.view.BottomFixedDialog;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.InvoiceSendInfo;
import com.wlzl.eqi.R;

/**
 * 发票更多信息输入弹窗
 */
public class InvoiceMoreInfoDialog extends BottomFixedDialog {
    private EditText          companyNameEdit;
    private EditText          addressEdit;
    private EditText          phoneEdit;
    private EditText          openBankEdit;
    private EditText          accountEdit;
    private TextView          sureButton;
    private ImageView         closeButton;

    /**
     * Held by reference and changed in place on confirm, so the caller's object gets the new
     * values even when onFinished is not called.
     */
    private InvoiceSendInfo   sendInfo;

    /**
     * May be null; the confirm handler checks it before calling.
     */
    private MoreInfoFinish    finishListener;
    private Context           context;

    public InvoiceMoreInfoDialog( Context context , InvoiceSendInfo sendInfo , MoreInfoFinish finishListener) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.context = context;
        this.sendInfo = sendInfo;
        this.finishListener = finishListener;
        setCanceledOnTouchOutside(true);
        initViews();
        bindListeners();
    }

    private void initViews() {
        setContentView(View.inflate(context, R.layout.dialog_invoice_moreinfo_layout , null));
        companyNameEdit = (EditText) findViewById(R.id.et_invoice_companyname);
        addressEdit = (EditText) findViewById(R.id.et_invoice_address);
        phoneEdit = (EditText) findViewById(R.id.et_invoice_phone);
        openBankEdit = (EditText) findViewById(R.id.et_invoice_openbank);
        accountEdit = (EditText) findViewById(R.id.et_invoice_account);
        sureButton = (TextView) findViewById(R.id.tv_sure);
        closeButton = (ImageView) findViewById(R.id.iv_close_dialog);
    }

    private void bindListeners() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is written before the emptiness check. Confirming with all five
                // inputs cleared therefore overwrites the stored values with empty strings without
                // notifying the listener.
                String companyRemark = companyNameEdit.getText().toString().trim();
                sendInfo.setUserRemark(companyRemark);
                String companyAddress = addressEdit.getText().toString().trim();
                sendInfo.setCompanyAddress(companyAddress);
                String companyPhone = phoneEdit.getText().toString().trim();
                sendInfo.setCompanyPhone(companyPhone);
                String openBank = openBankEdit.getText().toString().trim();
                sendInfo.setDepoistBank(openBank);
                String account = accountEdit.getText().toString().trim();
                sendInfo.setAcount(account);
                // This negates the all-empty test; for example, filling in only the account number
                // is enough to call onFinished.
                if( (CommonUtils.isEmptyOrNullString(companyRemark) &&
                        CommonUtils.isEmptyOrNullString(companyAddress) &&
                        CommonUtils.isEmptyOrNullString(companyPhone) &&
                        CommonUtils.isEmptyOrNullString(openBank) &&
                        CommonUtils.isEmptyOrNullString(account)) == false ) {
                    if( finishListener != null ) {
                        finishListener.onFinished(sendInfo);
                    }
                }
                dismiss();
            }
        });
        // Closing through the icon or by touching outside leaves sendInfo untouched.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface MoreInfoFinish {
        void onFinished( InvoiceSendInfo sendInfo );
    }
}
