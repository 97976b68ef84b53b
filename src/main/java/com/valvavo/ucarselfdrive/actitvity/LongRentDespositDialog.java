/*
 * Deposit prompt that can be closed only through its two buttons, because both outside touches and
 * the back key are disabled. The pay button calls the listener given to setListener, if any, then
 * dismisses; cancel only dismisses.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterInsetDialog;
import com.android.applibrary.utils.CommonUtils;
import com.wlzl.eqi.R;

public class LongRentDespositDialog extends CenterInsetDialog {
    private TextView infoView;
    private TextView cancelView;
    private TextView payView;
    private String info;
    /**
     * Holds the constructor's context, which initViews uses to inflate the layout.
     */
    private Context context2;

    private GoToPayDespositListener listener;

    public LongRentDespositDialog(Context context, String info) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        context2 = context;
        this.info = info;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initViews must run before bindListeners, which uses the views it looks up.
        initViews();
        bindListeners();
    }

    private void initViews() {
        setContentView(View.inflate(context2, R.layout.dialog_long_deposit_layout, null));
        infoView = (TextView) findViewById(R.id.tv_info);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        payView = (TextView) findViewById(R.id.tv_goto_pay);
        // Null or empty info leaves the text blank.
        infoView.setText(CommonUtils.isEmptyOrNullString(info) ? "" : info);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                LongRentDespositDialog.this.dismiss();
            }
        });

        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onSure();
                }
                LongRentDespositDialog.this.dismiss();
            }
        });
    }

    public GoToPayDespositListener getListener() {
        return listener;
    }

    /**
     * The listener is read only at click time, so it may be set after the dialog is constructed.
     */
    public void setListener(GoToPayDespositListener listener) {
        this.listener = listener;
    }


    public interface GoToPayDespositListener {
        void onSure();
    }
}
