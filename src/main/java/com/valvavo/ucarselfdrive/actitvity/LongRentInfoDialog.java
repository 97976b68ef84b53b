/*
 * Message dialog with a title, a body and one acknowledge button; any of the three texts that is
 * null or empty keeps the layout's default. Tapping the button calls the optional OnSureListener
 * and then dismisses.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterMarginDialog;
import com.android.applibrary.utils.CommonUtils;
import com.wlzl.eqi.R;

public class LongRentInfoDialog extends CenterMarginDialog {

    private TextView infoView;
    private TextView knowView;
    private String message;
    private OnSureListener listener;

    private TextView titleView;
    private String title;
    private String buttonText;

    /**
     * Only the first entry of buttons becomes the button label; extra entries are ignored, and
     * passing none keeps the default label.
     */
    public LongRentInfoDialog(Context context, String title, String message, String... buttons) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.message = message;
        this.title = title;
        if (buttons != null && buttons.length != 0) {
            this.buttonText = buttons[0];
        }
        // Only outside touches are disabled here; this class does not change back-key cancelling.
        setCanceledOnTouchOutside(false);
        initViews();
        bindListeners();
    }

    private void initViews() {
        View rootView = View.inflate(context, R.layout.dialog_long_rent_info, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        infoView = (TextView) rootView.findViewById(R.id.tv_info);
        knowView = (TextView) rootView.findViewById(R.id.tv_i_know);
        if (!CommonUtils.isEmptyOrNullString(message)) {
            infoView.setText(message);
        }
        if (!CommonUtils.isEmptyOrNullString(title)) {
            titleView.setText(title);
        }
        if (!CommonUtils.isEmptyOrNullString(buttonText)) {
            knowView.setText(buttonText);
        }

        // The texts are filled on the inflated root before it becomes the content view.
        setContentView(rootView);
    }

    private void bindListeners() {
        knowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches dismiss; when a listener is set, it runs first.
                if (listener != null) {
                    listener.onSure();
                    LongRentInfoDialog.this.dismiss();
                } else {
                    LongRentInfoDialog.this.dismiss();
                }
            }
        });
    }

    public OnSureListener getListener() {
        return listener;
    }

    /**
     * Read only when the button is tapped, so it may be set after construction.
     */
    public void setListener(OnSureListener listener) {
        this.listener = listener;
    }

    public interface OnSureListener {
        void onSure();
    }
}
