/*
 * Confirms the return of the car and runs it through CarOperatorHelp. Help buttons open
 * illustration dialogs, and the cost-detail page receives the accounting rules URL with the
 * operator id appended. The returnCar callbacks drive the returning flag and the loading
 * indicator. A return that succeeds over the network or over Bluetooth closes the screen. Replies
 * carrying certain server error codes are passed to another listener, which takes over.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.BleAuthReturnCarResponse;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.ReturnCarInfo;
import com.valvavo.ucarselfdrive.bean.response.ReturnCarResponse;
import com.valvavo.ucarselfdrive.manager.CarOperatorHelp;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

/**
 * 确认还车页面
 */
public class ReturnCarSureActivity extends BaseActivity {

    private TextView titleView;
    private TextView sureButton;
    /**
     * This flag is set when CarOperatorHelp reports a start or a request, and cleared by each
     * final callback (success, failure, timeout, Bluetooth return). While it is set, taps on the
     * confirm button are ignored.
     */
    private boolean returning = false;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.main_return_car_sure_layout;
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.main_return_car_sure_title);
        sureButton = (TextView) findViewById(R.id.tv_return_car_sure);
    }

    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 熄火断电、关闭车灯的图示
        findViewById(R.id.tv_return_car_power_off_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ReturnCarNotPowerOffDialog(ReturnCarSureActivity.this).show();
            }
        });
        findViewById(R.id.tv_return_car_light_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ReturnCarLightNotPowerOffDialog(ReturnCarSureActivity.this).show();
            }
        });
        // 费用明细
        findViewById(R.id.tv_return_car_cost_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperatorInfo operatorInfo = UserDataHelper.getInstance(ReturnCarSureActivity.this).getOperatorInfo();
                Intent intent = new Intent(ReturnCarSureActivity.this, CarCostDetailActivity.class);
                // When no operator info is known, only the base rules URL is passed.
                intent.putExtra("cost_detail", ApiUrls.ACCOUNTING_RULES_URL + (operatorInfo == null ? "" : operatorInfo.getOperatorId()));
                startActivity(intent);
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set from the returnCar callbacks, not here, so it takes effect only
                // once CarOperatorHelp reports a start.
                if (!returning) {
                    returnCar();
                }
            }
        });
    }

    private void returnCar() {
        CarOperatorHelp.create(this).returnCar(new CarOperatorHelp.OnReturnCarListener() {
            @Override
            public void onStartReturnCar() {
                returning = true;
                showLoading("");
            }

            @Override
            public void onRequestStart() {
                returning = true;
                showLoading("");
            }

            @Override
            public void onRequestSucessed() {
            }

            @Override
            public void onReturnCarSucessed(ReturnCarResponse response) {
                returning = false;
                dismissLoading();
                // A reply that is not a success but is non-null goes to onReturnFaild. A null
                // reply only clears the flag and the loading indicator.
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    if (ListenerHub.getInstance().getUseCarListener() != null) {
                        ListenerHub.getInstance().getUseCarListener().onReturnCarSucess();
                    }
                    finish();
                } else if (response != null) {
                    onReturnFaild(response.getMessage());
                }
            }

            @Override
            public void onReturnCarFaild() {
                returning = false;
                dismissLoading();
            }

            @Override
            public void onTimeOutChekerReqequestError() {
                returning = false;
                dismissLoading();
                ToastUtils.show(getApplicationContext(), getString(R.string.main_return_car_result_unknown));
            }

            @Override
            public void onAuthStart() {
                // The auth callbacks only toggle the loading indicator and leave the returning
                // flag unchanged.
                showLoading("");
            }

            @Override
            public void onAuthResult(BleAuthReturnCarResponse response) {
                dismissLoading();
            }

            @Override
            public void onReturnCarByBluetooth(ReturnCarInfo returnCarInfo) {
                // 蓝牙还车成功时 CarOperatorHelp 已通知首页
                returning = false;
                dismissLoading();
                finish();
            }
        });
    }

    /**
     * 还车失败：交给用车面板处理（选择网点等），其余显示服务器信息
     */
    private void onReturnFaild(String message) {
        // The code tags are matched as substrings. A message containing "[-821]" or "[-1030]" is
        // handed to the second-failure listener and the screen closes. Any other message is
        // toasted and the screen stays, and a null message does nothing.
        if (message == null) {
            return;
        }
        if (message.contains("[-821]") || message.contains("[-1030]")) {
            if (ListenerHub.getInstance().getSecondReturnCarFailedListener() != null) {
                ListenerHub.getInstance().getSecondReturnCarFailedListener().onReturnCarFaild(message);
            }
            finish();
        } else {
            ToastUtils.show(getApplicationContext(), message);
        }
    }
}
