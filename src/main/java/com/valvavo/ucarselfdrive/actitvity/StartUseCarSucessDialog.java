/*
 * Non-cancellable message dialog built on the risk-drive layout. The constructor stores the
 * context and message, inflates the view and wires both buttons. The confirm button notifies the
 * optional listener and closes. The other button reads the saved service phone, opens the call
 * dialog through UserDataHelper and closes.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterInsetDialog;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.wlzl.eqi.R;

public class StartUseCarSucessDialog extends CenterInsetDialog{

    private TextView riskInfoView;
    private TextView iKnowView;
    private TextView callServiceView;

    private UseCarSucessDialogListener listener;


    private String message;

    public interface UseCarSucessDialogListener{
        void onSure();
    }

    public void setListener(UseCarSucessDialogListener listener) {
        this.listener = listener;
    }

    private Context context;
    /**
     * The context must be an Activity, because the call-service button casts it to one.
     */
    public StartUseCarSucessDialog(Context context, String message) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.context = context;
        this.message = message;
        // Back presses and outside touches are disabled, so the dialog closes only through its two
        // buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initListener();
    }

    private void initView() {
        View contentView = View.inflate(context, R.layout.dialog_risk_drive_layout,null);
        setContentView(contentView);
        iKnowView = (TextView) findViewById(R.id.tv_risk_i_know);
        callServiceView = (TextView) findViewById(R.id.tv_risk_call_service);
        riskInfoView = (TextView) findViewById(R.id.tv_risk_info);
        // A null or empty message leaves the text blank.
        riskInfoView.setText(CommonUtils.isEmpty(message)?"":message);
    }

    private void initListener() {
        iKnowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog dismisses after the click whether or not
                // one is set.
                if(listener != null){
                    listener.onSure();
                }
                dismiss();
            }
        });
        callServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty "service_phone" preference becomes an empty string before it
                // is passed to the call dialog.
                String service_phone = PreferenceUtils.getString(context, "service_phone");
                if (TextUtils.isEmpty(service_phone)) {
                    service_phone = "";
                }
                // Dismisses after opening the call dialog; the listener is not notified on this
                // path.
                UserDataHelper.getInstance(context).showCallDialog((Activity) context, service_phone);
                dismiss();
            }
        });
    }
}
