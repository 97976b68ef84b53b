/*
 * Builds the alert card in code within builder(), with every part hidden at first. The setters
 * record text and listeners and raise a show flag for each part. Nothing becomes visible until
 * show() runs setLayout, which reads those flags to pick what to display and adds a default 确定
 * button when none was set. Subclasses reach the protected views directly.
 */
package com.android.applibrary.ui.view.iosdialogstyle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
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

    /**
     * Set by the setters and read only by setLayout at show time; they are never reset, so a part
     * once set stays shown on later shows.
     */
    private boolean showTitle = false;
    private boolean showMessage = false;
    private boolean showPositive = false;
    private boolean showNegative = false;

    public IosAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Builds the card and creates the window; the card takes 85% of the screen width.
     */
    public IosAlertDialog builder() {
        float density = context.getResources().getDisplayMetrics().density;
        int margin = (int) (15 * density);
        int buttonHeight = (int) (45 * density);
        // Hairline thickness of 0.5 dp, at least 1 px, used for both dividers.
        int line = Math.max(1, (int) (0.5f * density));

        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(10 * density);
        rootLayout.setBackground(background);

        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(context.getResources().getColor(R.color.libui_dialog_title));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTypeface(null, Typeface.BOLD);
        titleText.setVisibility(View.GONE);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(margin, margin, margin, 0);
        rootLayout.addView(titleText, titleParams);

        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextColor(context.getResources().getColor(R.color.libui_dialog_message));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageText.setVisibility(View.GONE);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The message top margin is two thirds of the side margin, in pixels with integer
        // division: at density 2, 30 px becomes 20 px.
        messageParams.setMargins(margin, margin * 2 / 3, margin, margin);
        rootLayout.addView(messageText, messageParams);

        View topLine = new View(context);
        topLine.setBackgroundColor(context.getResources().getColor(R.color.libui_dialog_line));
        rootLayout.addView(topLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, line));

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Negative on the left in the message colour, positive on the right in the button colour;
        // both have weight 1, so two visible buttons split the width equally.
        negativeButton = newButton(R.color.libui_dialog_message);
        buttonLayout.addView(negativeButton, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        buttonLine = new View(context);
        buttonLine.setBackgroundColor(context.getResources().getColor(R.color.libui_dialog_line));
        buttonLine.setVisibility(View.GONE);
        // A vertical divider between the two buttons, shown only when both are in use.
        buttonLayout.addView(buttonLine, new LinearLayout.LayoutParams(line, buttonHeight));
        positiveButton = newButton(R.color.libui_dialog_button);
        buttonLayout.addView(positiveButton, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        rootLayout.addView(buttonLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context, R.style.LibuiAlertDialog);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The card width is fixed when the dialog is built: on a 1080 px wide screen, 1080 × 0.85
        // = 918 px.
        dialog.setContentView(rootLayout, new ViewGroup.LayoutParams((int) (dm.widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Buttons start GONE; setLayout decides which one appears.
     */
    private Button newButton(int colorRes) {
        Button button = new Button(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(context.getResources().getColor(colorRes));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * Same as builder().
     */
    public IosAlertDialog build() {
        return builder();
    }

    /**
     * Stores the text now; visibility is applied at show().
     */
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
                // With no flag given, or true, the dialog closes after the listener; passing false
                // keeps it open, for example for input checks.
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
                // Same dismiss rule as the positive button.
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
        // With neither a title nor a message set, the title view is still shown, holding whatever
        // text it has.
        if (!showTitle && !showMessage) {
            titleText.setVisibility(View.VISIBLE);
        }
        if (!showPositive && !showNegative) {
            // Applies only when no button was set; it replaces the positive button's text and
            // listener with a plain close.
            positiveButton.setText(R.string.libui_sure);
            positiveButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Cases: positive only shows the right button, negative only shows the left, both show
        // both plus the divider, and none shows the default positive.
        positiveButton.setVisibility(showPositive || !showNegative ? View.VISIBLE : View.GONE);
        negativeButton.setVisibility(showNegative ? View.VISIBLE : View.GONE);
        buttonLine.setVisibility(showPositive && showNegative ? View.VISIBLE : View.GONE);
    }

    public void show() {
        // Layout is re-applied on every show, so setters called between shows take effect.
        setLayout();
        dialog.show();
    }

    public void dismiss() {
        // Safe to call when the dialog is hidden or was never built.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
