/*
 * Bottom dialog offering two actions, calling customer service or reporting an error. Both actions
 * dismiss the dialog after starting, and a touch outside also closes it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.applibrary.ui.view.BottomFixedDialog;
import com.android.applibrary.utils.PreferenceUtils;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.wlzl.eqi.R;

public class CustomServiceDialog extends BottomFixedDialog {
    private LinearLayout customPhoneLayout;
    private LinearLayout errorReportLayout;
    /**
     * Holds the context given to the constructor; every use in this class reads this field.
     */
    private Context context;

    public CustomServiceDialog(Context context) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.context = context;
        setCanceledOnTouchOutside(true);
        setupViews();
        bindListeners();
    }

    private void setupViews() {
        View contentView = View.inflate(context, R.layout.dialog_custom_service_layout, null);
        setContentView(contentView);

        // Found through the dialog, which works only because setContentView has already run.
        errorReportLayout = (LinearLayout) findViewById(R.id.lin_error_report);
        customPhoneLayout = (LinearLayout) findViewById(R.id.lin_custom_phone);
    }

    private void bindListeners() {
        customPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing stored phone number becomes an empty string, so showCallDialog always
                // receives a non-null number.
                String servicePhone = PreferenceUtils.getString3(context, "service_phone");
                if (TextUtils.isEmpty(servicePhone)) {
                    servicePhone = "";
                }
                // The cast requires that this dialog was built with an Activity context; any other
                // context throws ClassCastException on this click.
                UserDataHelper.getInstance(context).showCallDialog((Activity) context, servicePhone);

                dismiss();
            }
        });

        errorReportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, ErrorReportActivity.class);
                context.startActivity(mIntent);
                dismiss();
            }
        });
    }
}
