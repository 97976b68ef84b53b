/*
 * Collects a charger terminal code typed by the user, stores it in the shared ChargeManager and
 * asks the manager for that terminal's details. The title bar's right button drives the flow.
 * Empty input is rejected with a toast; otherwise a loading indicator is shown until the response
 * arrives. The detail screen opens only if the response succeeds and carries data, and
 * ChargeManager then reports the charger as neither charging nor unavailable; after that this
 * screen finishes.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.response.ChargeTerminalDetailResponse;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.wlzl.eqi.R;

public class InputChargerNumberActivity extends BaseActivity {

    private EditText chargerNumberInput;
    private TextView nextButton;
    private TextView titleView;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_input_charger_number;
    }

    @Override
    public void initViews() {
        chargerNumberInput = (EditText) findViewById(R.id.et_input_charger_number);
        // The shared title layout's right-hand slot is reused as the next-step button, so it is
        // made visible and styled here.
        nextButton = (TextView) findViewById(R.id.tv_title_right);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.app_nextstep);
        nextButton.setTextColor(getResources().getColor(R.color.theme_color));
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.charge_terminal_number_str);

        // The keyboard opens immediately so the user can type the code without tapping the field
        // first.
        CommonUtils.showSoftInput(this, chargerNumberInput);
    }

    @Override
    public void initData() {

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(chargerNumberInput.getText().toString())) {
                    ToastUtils.showToast(getApplicationContext(), "请输入终端号");
                    return;
                }
                String code = InputChargerNumberActivity.this.chargerNumberInput.getText().toString();
                // requestChargeDetail below takes only a listener, so the code reaches the request
                // through ChargeManager's shared charging info, which must be set first.
                ChargeManager.getInstance().getChargingInfo().setChargeTerminalCode(code);

                showLoading("");
                ChargeManager.getInstance().requestChargeDetail(new ChargeManager.ChargeListener() {
                    @Override
                    public void onDataReturn(BaseResponse response) {
                        handleResponse((ChargeTerminalDetailResponse) response);
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }

                    public void handleResponse(ChargeTerminalDetailResponse response) {
                        // Loading is dismissed before any check, so each early return below still
                        // hides the indicator.
                        dismissLoading();
                        if (!NetworkManager.getInstance().isSuccess(response)) {
                            return;
                        }
                        if (response.getData() == null) {
                            return;
                        }
                        // The in-use check comes first, so a charger that is both charging and
                        // unavailable gets the in-use toast rather than the error toast.
                        if (ChargeManager.getInstance().isCharging()) {
                            ToastUtils.showTimedToast(getApplicationContext(), getString(R.string.charger_is_in_use_alert_str), 2000);
                            return;
                        }
                        if (!ChargeManager.getInstance().isChargerAvailable()) {
                            ToastUtils.showTimedToast(getApplicationContext(), getString(R.string.charger_is_error_alert_str), 2000);
                            return;
                        }
                        Intent intent = new Intent(getApplicationContext(), ChargerDetailActivity.class);
                        startActivity(intent);
                        // Finishing here means pressing back on the detail screen skips this input
                        // step.
                        finish();
                    }
                });
                // Runs as soon as the request is sent, without waiting for the response.
                CommonUtils.hideSoftInput(InputChargerNumberActivity.this, chargerNumberInput);
            }
        });

        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
