/*
 * Shows a charging terminal's details and lets the user start charging. initViews requests the
 * detail through ChargeManager.requestChargeDetail and fills the text views from it. The start
 * button requests the detail again and refreshes the views, and only then calls startCharge.
 * Success finishes the activity with a fade. Failure shows the reason in a popup that slides down
 * from the top and slides back up when tapped. The loading indicator shown before each request is
 * dismissed on every exit path of its callback chain.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.ui.view.SimpleAnimatorListener;
import com.android.applibrary.utils.ActivityUtils;
import com.valvavo.ucarselfdrive.bean.response.ChargeTerminalDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.StartChargeResponse;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.ChargeManager.ChargeListener;
import com.wlzl.eqi.R;

public class ChargerDetailActivity extends BaseActivity {

    private TextView startButton;
    private TextView titleView;

    private TextView stationNameView;
    private TextView terminalCodeView;
    private TextView interfaceTypeView;
    private TextView statusView;
    private TextView payTypeView;

    private LinearLayout baseTitleLayout;


    /**
     * Holds at most one error popup: a new message dismisses a showing popup before replacing it.
     */
    private PopupWindow errorPopup;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_charger_detail;
    }

    @Override
    public void initViews() {
        // Used as the anchor whose window hosts the error popup.
        baseTitleLayout = (LinearLayout) findViewById(R.id.base_title);
        startButton = (TextView) findViewById(R.id.btn_start_charger);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.terminal_detail_str);
        stationNameView = (TextView) findViewById(R.id.tv_charge_station_name);
        terminalCodeView = (TextView) findViewById(R.id.tv_charge_terminal_code);
        interfaceTypeView = (TextView) findViewById(R.id.tv_charge_terminal_inteface_type);
        statusView = (TextView) findViewById(R.id.tv_charge_terminal_status);
        payTypeView = (TextView) findViewById(R.id.tv_charge_terminal_paytype);

        // The detail is requested only after the views are bound, because showDetail writes into
        // them.
        setupNetworkListeners();

    }

    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始充电操作
                initDialogs();
            }
        });
    }

    private void setupNetworkListeners() {
        showLoading("");

        ChargeListener listener = new ChargeListener() {
            @Override
            public void onDataReturn(BaseResponse response) {
                // The cast assumes the detail request always returns a
                // ChargeTerminalDetailResponse.
                handleResponse((ChargeTerminalDetailResponse) response);
            }

            private void handleResponse(ChargeTerminalDetailResponse response) {
                dismissLoading();
                // A null response or null data leaves the views as they are; loading is already
                // dismissed.
                if (response == null || response.getData() == null) {
                    return;
                }
                showDetail(response);
            }

            @Override
            public void onError(String error) {
                // A detail error only dismisses loading; no message is shown.
                dismissLoading();
            }
        };
        ChargeManager.getInstance().requestChargeDetail(listener);
    }

    private void showDetail(ChargeTerminalDetailResponse response) {
        // Needs non-null getData(); both callers check it first.
        stationNameView.setText(response.getData().getStaName());
        terminalCodeView.setText(response.getData().getPileCode());
        interfaceTypeView.setText(response.getData().getPileType());
        statusView.setText(response.getData().getPileState());
        payTypeView.setText(response.getData().getPayType());
    }

    private void initDialogs() {
        // Loading stays up across both requests until startCharge answers or the detail step
        // fails.
        showLoading("");
        ChargeListener listener = new ChargeListener() {
            @Override
            public void onDataReturn(BaseResponse response) {
                handleResponse((ChargeTerminalDetailResponse) response);
            }

            private void handleResponse(ChargeTerminalDetailResponse response) {
                // Missing detail ends the flow here, and startCharge is not called.
                if (response == null || response.getData() == null) {
                    dismissLoading();
                    return;
                }
                showDetail(response);
                // Charging starts only after the detail refresh returned data.
                ChargeManager.getInstance().startCharge(new ChargeListener() {
                    @Override
                    public void onDataReturn(BaseResponse response) {
                        handleStartResponse((StartChargeResponse) response);
                    }

                    private void handleStartResponse(StartChargeResponse response) {
                        dismissLoading();
                        // NetworkManager.isRequestSuccess decides the outcome; otherwise the
                        // response's message is shown.
                        if (NetworkManager.getInstance().isRequestSuccess(response)) {
                            //成功结束页面
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            //显示失败原因
                            showErrorMessage(response.getMessage());
                        }
                    }

                    // A start-charge error dismisses the loading indicator and shows the error.
                    @Override
                    public void onError(String error) {
                        dismissLoading();
                        showErrorMessage(error);
                    }
                });
            }

            @Override
            public void onError(String error) {
                // A detail failure here dismisses loading, shows no message and does not start
                // charging.
                dismissLoading();
            }
        };
        ChargeManager.getInstance().requestChargeDetail(listener);
    }


    private void showErrorMessage(String message) {
        boolean isFinished = ActivityUtils.isActivityFinished(this);
        // Nothing is shown once the activity is finishing, so no popup is attached to a closing
        // window.
        if (!isFinished) {
            if (errorPopup != null && errorPopup.isShowing()) {
                errorPopup.dismiss();
            }
            final View errorView = View.inflate(this, R.layout.chage_error_message_layout, null);
            TextView reasonView = (TextView) errorView.findViewById(R.id.tv_charge_error_message);
            reasonView.setText(message);
            errorPopup = new PopupWindow(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background, so only the inflated layout is visible.
            errorPopup.setBackgroundDrawable(new ColorDrawable(0));
            // Not focusable, so the popup does not take focus and keys keep going to the activity.
            errorPopup.setFocusable(false);
            // Placed at the top-left of the window that holds the title bar.
            errorPopup.showAtLocation(baseTitleLayout, Gravity.NO_GRAVITY, 0, 0);
            // The view is measured with UNSPECIFIED before layout to get its natural height, which
            // is the slide distance. For a 120 px view, translationY animates from -120 to 0 over
            // 500 ms.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            errorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), spec);
            final int viewHeight = errorView.getMeasuredHeight();
            PropertyValuesHolder animator1 = PropertyValuesHolder.ofFloat("translationY", -viewHeight, 0);
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(errorView, animator1).setDuration(500);
            objectAnimator.start();
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (errorPopup.isShowing()) {
                        // The view slides back up by the same height, and the popup is dismissed
                        // only when that animation ends, after it is out of view.
                        PropertyValuesHolder animator2 = PropertyValuesHolder.ofFloat("translationY", 0, -viewHeight);
                        final ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(errorView, animator2).setDuration(500);
                        objectAnimator2.start();
                        objectAnimator2.addListener(new SimpleAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                errorPopup.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

}
