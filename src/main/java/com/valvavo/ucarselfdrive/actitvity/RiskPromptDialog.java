/*
 * Dialog shown after a booking response: markers in the response message decide the prompt text,
 * the book button label, and whether insurance must be bought. The two buttons report the user's
 * choice through SelectButtonListener and then close the dialog. Tapping the right-hand drawable
 * of the info text opens an explanatory web page. The constructor builds the whole view, so
 * setListener only has to be called before a button is pressed.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.ui.view.CenterMarginDialog;
import com.valvavo.ucarselfdrive.bean.response.SibmitBookingResponse;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class RiskPromptDialog extends CenterMarginDialog {
    private TextView knowButton;
    private TextView bookCarButton;
    private SibmitBookingResponse bookingResponse;
    /**
     * Becomes true only when the message contains "[-912]"; its value is handed to onBookCar.
     */
    private boolean needBuyRisk = false;
    private LinearLayout needBuyRiskLayout;
    private TextView riskPrompt;
    private TextView riskPromptInfo;
    private SelectButtonListener listener;
    private Context hostContext;

    public RiskPromptDialog(Context context, SibmitBookingResponse bookingResponse) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        // Outside touches do not close the dialog, so it closes only through the two buttons or
        // other dialog calls.
        setCanceledOnTouchOutside(false);
        this.hostContext = context;
        this.bookingResponse = bookingResponse;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_risk_prompt_layout, null);
        knowButton = view.findViewById(R.id.tv_i_know);
        bookCarButton = view.findViewById(R.id.tv_book_car);
        needBuyRiskLayout = view.findViewById(R.id.lin_need_buy_risk);
        riskPromptInfo = view.findViewById(R.id.tv_risk_prompt_info);
        riskPrompt = view.findViewById(R.id.tv_risk_prompt);

        // bookingResponse and its message must be non-null, because contains is called on the
        // message. A message with neither marker keeps the layout's default texts and visibility,
        // and needBuyRisk stays false.
        if (bookingResponse.getMessage().contains("[-911]")) {
            needBuyRiskLayout.setVisibility(View.GONE);
            needBuyRisk = false;
            riskPrompt.setText("保险服务已关闭，请重新预订车辆");
            bookCarButton.setText("预订车辆");
        } else if (bookingResponse.getMessage().contains("[-912]")) {
            needBuyRiskLayout.setVisibility(View.VISIBLE);
            needBuyRisk = true;
            riskPrompt.setText("请购买保险后预订车辆");
            bookCarButton.setText("同意并预订车辆");
        }
        // Both markers are stripped before display, so "[-912]abc" is shown as "abc".
        riskPromptInfo.setText(bookingResponse.getMessage().replace("[-911]", "").replace("[-912]", ""));
        bindListeners();
        setContentView(view);
    }

    private void bindListeners() {
        bookCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is optional; without one, either button just dismisses the
                    // dialog.
                    listener.onBookCar(needBuyRisk);
                }

                dismiss();
            }
        });

        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onKnow();
                }
                dismiss();
            }
        });

        riskPromptInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables() is the right-hand drawable, so this reacts
                // only when the text has a right drawable.
                Drawable drawable = riskPromptInfo.getCompoundDrawables()[2];
                if (drawable != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // A touch counts as a tap on the drawable when it lands past its left
                        // edge. For example, with width 300, right padding 20 and drawable width
                        // 24, any x greater than 256 opens the page.
                        if (event.getX() > riskPromptInfo.getWidth()
                                - riskPromptInfo.getPaddingRight() - drawable.getIntrinsicWidth()) {
                            Intent intent = new Intent(hostContext, WebActivity.class);
                            intent.putExtra("TITLE", "驾意险说明");
                            // The page URL is the fixed info URL with the stored operator id
                            // appended.
                            intent.setData(Uri.parse(ApiUrls.DRIVER_INSURANCE_INFO_URL + AppConfig.getStoredOperatorId()));
                            getContext().startActivity(intent);
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so the TextView still handles the
                // event normally.
                return false;
            }
        });

    }

    public SelectButtonListener getListener() {
        return listener;
    }

    public void setListener(SelectButtonListener listener) {
        this.listener = listener;
    }

    public interface SelectButtonListener {
        void onBookCar(boolean needBuyRisk);
        void onKnow();
    }
}
