package com.android.applibrary.ui.view.iosdialogstyle;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wlzl.eqi.R;

/**
 * iOS-style alert: a centred card with a title, a message and up to two buttons side by side
 * (negative left, positive right). builder() must be called before any setter; each setter
 * returns this dialog so calls can be chained.
 */
public class IosAlertDialog {

    protected Context context;
    protected Dialog dialog;
    protected LinearLayout rootLayout;
    protected TextView titleText;
    protected TextView messageText;
    protected Button negativeButton;
    protected Button positiveButton;
    protected View buttonLine;

    private boolean showTitle = false;
    private boolean showMessage = false;
    private boolean showPositive = false;
    private boolean showNegative = false;

    public IosAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Inflates the card and creates the window; the card takes 85% of the screen width.
     */
    public IosAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.libui_ios_alert_dialog, null);
        rootLayout = (LinearLayout) view.findViewById(R.id.libui_alert_root);
        titleText = (TextView) view.findViewById(R.id.libui_alert_title);
        messageText = (TextView) view.findViewById(R.id.libui_alert_msg);
        negativeButton = (Button) view.findViewById(R.id.libui_alert_negative);
        positiveButton = (Button) view.findViewById(R.id.libui_alert_positive);
        buttonLine = view.findViewById(R.id.libui_alert_button_line);

        dialog = new Dialog(context, R.style.LibuiAlertDialog);
        dialog.setContentView(view);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (dm.widthPixels * 0.85),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Same as builder().
     */
    public IosAlertDialog build() {
        return builder();
    }

    public IosAlertDialog setTitle(String title) {
        showTitle = true;
        titleText.setText(title);
        return this;
    }

    public IosAlertDialog setMsg(String msg) {
        showMessage = true;
        messageText.setText(msg);
        return this;
    }

    public IosAlertDialog setMessage(String msg) {
        return setMsg(msg);
    }

    /**
     * Message gravity and text size in pixels, e.g. setTextSize(Gravity.LEFT, px) for a long
     * message.
     */
    public IosAlertDialog setTextSize(int gravity, int sizePx) {
        messageText.setGravity(gravity);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        return this;
    }

    public IosAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public IosAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The dialog closes after the listener runs, unless dismissOnClick is given as false. The
     * listener may be null.
     */
    public IosAlertDialog setPositiveButton(String text, final OnClickListener listener, final boolean... dismissOnClick) {
        showPositive = true;
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (dismissOnClick.length == 0 || dismissOnClick[0]) {
                    dismiss();
                }
            }
        });
        return this;
    }

    public IosAlertDialog setNegativeButton(String text, final OnClickListener listener, final boolean... dismissOnClick) {
        showNegative = true;
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (dismissOnClick.length == 0 || dismissOnClick[0]) {
                    dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Shows only the parts that were set; with no button set, a single 确定 button closes the
     * dialog.
     */
    private void setLayout() {
        titleText.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        messageText.setVisibility(showMessage ? View.VISIBLE : View.GONE);
        if (!showTitle && !showMessage) {
            titleText.setVisibility(View.VISIBLE);
        }
        if (!showPositive && !showNegative) {
            positiveButton.setText(R.string.libui_sure);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        positiveButton.setVisibility(showPositive || !showNegative ? View.VISIBLE : View.GONE);
        negativeButton.setVisibility(showNegative ? View.VISIBLE : View.GONE);
        buttonLine.setVisibility(showPositive && showNegative ? View.VISIBLE : View.GONE);
    }

    public void show() {
        setLayout();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
