/*
 * Centered confirm dialog with a title, a notice text or an optional input field, and left and
 * right buttons. Callers adjust it through the setters and hand in an EventListenerAdapter. The
 * left button reports onEvent, and the right button reports onEventArgs with the input text. Both
 * buttons dismiss afterwards, except when required input is empty.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterDialog;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.manager.EventListenerAdapter;
import com.wlzl.eqi.R;

public class CustomerNoticeDialog extends CenterDialog {
    private View rootView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView noticeLabelView;
    private TextView titleView;
    private EventListenerAdapter callback;
    private String noticeText;
    private View splitView;
    private EditText inputView;

    /**
     * Set only by showInput; while it is true, the right button refuses to fire or close on empty
     * input.
     */
    private boolean requireInput = false;

    /**
     * Toast text shown when required input is empty; if it is empty as well, the right button does
     * nothing visible.
     */
    private String copyText;

    public CustomerNoticeDialog(Context context, String text) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        noticeText = text;
        setCanceledOnTouchOutside(false);
        setupViews();
    }

    private void setupViews() {
        rootView = View.inflate(context, R.layout.common_customer_center_notice_dialog_layout, null);
        this.setContentView(rootView);
        leftButton = (TextView) rootView.findViewById(R.id.tv_left);
        rightButton = (TextView) rootView.findViewById(R.id.tv_right);
        splitView = rootView.findViewById(R.id.view_split);
        inputView = (EditText) rootView.findViewById(R.id.et);
        noticeLabelView = (TextView) rootView.findViewById(R.id.tv_notice_str_lable);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);

        // A null or empty notice keeps the layout's default text.
        if (!CommonUtils.isEmptyOrNullString(noticeText)) {
            noticeLabelView.setText(noticeText);
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the left button only dismisses.
                if (null != callback) {
                    callback.onEvent();
                }
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    // Example: after showInput(hint, "please fill in", true), clicking with an
                    // empty field shows the toast and returns, so the dialog stays open. With text
                    // "abc", onEventArgs("abc") runs and the dialog closes. The check is skipped
                    // entirely when no callback is set.
                    if (requireInput && CommonUtils.isEmptyOrNullString(inputView.getText().toString())) {
                        if (!CommonUtils.isEmptyOrNullString(copyText)) {
                            ToastUtils.show(context, copyText);
                        }
                        return;
                    }
                    callback.onEventArgs(inputView.getText().toString());
                }
                dismiss();
            }
        });
    }

    public void setLeftButton(String str, int color) {
        // A color of 0 means "keep the layout color", so fully transparent (0x00000000) cannot be
        // applied through these setters. An empty string likewise keeps the current label.
        if (color != 0) {
            leftButton.setTextColor(color);
        }
        if (!CommonUtils.isEmptyOrNullString(str)) {
            leftButton.setText(str);
        }
    }

    public void setRightButton(String str, int color) {
        if (color != 0) {
            rightButton.setTextColor(color);
        }
        if (!CommonUtils.isEmptyOrNullString(str)) {
            rightButton.setText(str);
        }
    }

    public void setTitleText(String title) {
        if (!CommonUtils.isEmptyOrNullString(title)) {
            titleView.setText(title);
        }
    }

    public void setNoticeText(String str) {
        if (!CommonUtils.isEmptyOrNullString(str)) {
            noticeLabelView.setText(str);
        }
    }

    public void setLeftVisible(boolean visible) {
        if (visible) {
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
        }
        // The divider between the buttons is recomputed after every visibility change.
        updateSplitVisibility();
    }

    public void setRightVisible(boolean visible) {
        if (visible) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        updateSplitVisibility();
    }

    /**
     * The split line shows only when both buttons are visible; hiding either one hides it.
     */
    private void updateSplitVisibility() {
        if (leftButton.getVisibility() == View.VISIBLE && rightButton.getVisibility() == View.VISIBLE) {
            splitView.setVisibility(View.VISIBLE);
        } else {
            splitView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the notice label with the input field. The hint changes only when hitStr is
     * non-empty. The required flag and the toast text take effect on the next right-button click.
     */
    public void showInput(String hitStr, String copyString, boolean required) {
        requireInput = required;
        copyText = copyString;
        inputView.setVisibility(View.VISIBLE);
        noticeLabelView.setVisibility(View.GONE);
        if (!CommonUtils.isEmptyOrNullString(hitStr)) {
            inputView.setHint(hitStr);
        }
    }

    public void setCallback(EventListenerAdapter callback) {
        this.callback = callback;
    }
}
