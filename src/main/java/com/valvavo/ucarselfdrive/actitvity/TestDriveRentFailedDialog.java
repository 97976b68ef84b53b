/*
 * Builds a centered dialog that shows a message, a confirm button with caller-supplied text and an
 * optional cancel button. Neither the back key nor an outside tap can close it. The constructor
 * stores the texts, inflates the layout and binds the clicks, in that order. Confirm calls the
 * registered OnSureListener, if there is one, and then dismisses; cancel only dismisses.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterInsetDialog;
import com.android.applibrary.utils.CommonUtils;
import com.wlzl.eqi.R;

/**
 * 租车失败弹窗
 *
 */
public class TestDriveRentFailedDialog extends CenterInsetDialog {
    private TextView confirmView;
    private TextView infoView;
    private TextView cancelView;
    private String confirmText = "";
    private String message = "";
    private boolean showCancel = true;
    private OnSureListener onSureListener;
    private Context context;

    /**
     * Only index 0 of hideLeft is read. Passing false hides the cancel button, while true or no
     * value keeps it visible. Example: new TestDriveRentFailedDialog(ctx, "OK", msg, false) shows
     * only the confirm button.
     */
    public TestDriveRentFailedDialog(Context context, String confirmText, String message, boolean... hideLeft) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.context = context;
        this.confirmText = confirmText;
        this.message = message;
        // Together, these two calls leave the buttons as the only way to close the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        if (hideLeft != null && hideLeft.length > 0) {
            if (!hideLeft[0]) {
                showCancel = hideLeft[0];
            }
        }
        // initViews must run before bindListeners, because the listeners attach to the views it
        // looks up.
        initViews();
        bindListeners();
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.dialog_test_drive_failed_layout, null);
        setContentView(view);
        infoView = (TextView) this.findViewById(R.id.tv_info);
        cancelView = (TextView) this.findViewById(R.id.tv_cancel);
        confirmView = (TextView) this.findViewById(R.id.tv_goto_pay);
        // A null or empty message is shown as an empty string.
        infoView.setText(CommonUtils.isEmptyOrNullString(message) ? "" : message);
        confirmView.setText(confirmText);
        if (showCancel) {
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureListener != null) {
                    onSureListener.onSure();
                }
                dismiss();
            }
        });

    }

    public OnSureListener getOnSureListener() {
        return onSureListener;
    }

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    /**
     * This works only after construction, because cancelView is looked up in initViews.
     */
    public void setCancelText(String cancelText) {
        cancelView.setText(cancelText);
    }

    public interface OnSureListener {
        void onSure();
    }
}
