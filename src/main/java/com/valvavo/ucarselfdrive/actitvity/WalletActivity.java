/*
 * Shows the user's wallet: cash balance, deposit, rebate balance, available coupon count and entry
 * points to the related detail screens. initViews looks up the views and calls
 * setupNetworkListeners. That method fetches the wallet figures and the coupon count through
 * initDialogs, then shows or hides the pre-authorization and invoice rows from cached user and
 * operator info. initData wires each row to its screen and registers ListenerHub callbacks, so a
 * deposit refund, a recharge or an Alipay pre-authorization status change reloads the figures
 * while the screen is open. canReturnDeposit carries a wallet response value over to the deposit
 * screen, and rechargeMoney holds the amount typed into the recharge dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.BalanceDataBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.AvailableCouponCountRequest;
import com.valvavo.ucarselfdrive.bean.response.AvailableCouponResponse;
import com.valvavo.ucarselfdrive.bean.response.BalanceResponse;
import com.valvavo.ucarselfdrive.manager.DespositReturnListener;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnAliPreAuthorChargeListener;
import com.valvavo.ucarselfdrive.manager.OnMoneyChargeSucessListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

/**
 * 钱包
 *
 */
public class WalletActivity extends BaseActivity {

    private ImageButton backButton;
    private TextView titleView;
    private TextView balanceView;
    private TextView violationDepositView;
    private TextView balanceListView;
    private RelativeLayout couponsLayout;
    private RelativeLayout virtualCurrencyLayout;
    private RelativeLayout invoiceLayout;
    private RelativeLayout depositLayout;
    private RelativeLayout preAuthLayout;
    private TextView couponCountView;
    private TextView virtualCurrencyView;
    private ImageView couponMarkerView;
    private RelativeLayout bankPreAuthLayout;
    private TextView bankPreAuthStatusView;
    private TextView alipayPreAuthStatusView;
    private AlertDialog payDialog;
    /**
     * This stays false until a successful wallet response sets it, so a tap on the deposit row
     * before then passes false.
     */
    private boolean canReturnDeposit = false;
    /**
     * Holds the text of the amount typed into the recharge dialog. It is reset to "0" on cancel,
     * after the hand-off to payment, and on every dismiss.
     */
    private String rechargeMoney = "0";

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initViews() {
        // The wallet callback in initDialogs dismisses this spinner; initDialogs also shows a
        // spinner once more before its request.
        showLoading((String) null);
        backButton = (ImageButton) this.findViewById(R.id.ib_title_left);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        balanceView = (TextView) this.findViewById(R.id.tv_balance);
        violationDepositView = (TextView) this.findViewById(R.id.tv_violation_deposit);
        balanceListView = (TextView) this.findViewById(R.id.tv_balance_lists);
        virtualCurrencyLayout = (RelativeLayout) this.findViewById(R.id.rl_virtual_currency);
        preAuthLayout = (RelativeLayout) this.findViewById(R.id.rl_wallet_preauth);
        virtualCurrencyView = (TextView) this.findViewById(R.id.tv_virtual_currency);
        couponsLayout = (RelativeLayout) this.findViewById(R.id.rl_wallet_coupons);
        invoiceLayout = (RelativeLayout) this.findViewById(R.id.rl_wallet_invoice);
        depositLayout = (RelativeLayout) this.findViewById(R.id.rl_despost);
        couponCountView = (TextView) this.findViewById(R.id.tv_user_coupons);
        couponMarkerView = (ImageView) this.findViewById(R.id.iv_type_marker_coupons);
        titleView.setText(R.string.user_wallet);

        bankPreAuthLayout = (RelativeLayout) this.findViewById(R.id.rl_wallet_preauth_bank);
        bankPreAuthStatusView = (TextView) findViewById(R.id.bank_preauth_status);
        alipayPreAuthStatusView = (TextView) findViewById(R.id.zfb_preauth_status);
        // This must run after all the views above are assigned, because it sets their visibility
        // and text and starts requests whose callbacks write to them.
        setupNetworkListeners();
    }

    /**
     * Starts the wallet and coupon requests through initDialogs, then lays out the optional rows
     * from cached user data. The Alipay listener runs it again after a refresh, so the rows follow
     * the updated user info.
     */
    private void setupNetworkListeners() {

        initDialogs();
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        // The bank pre-authorization row and its status text appear only for users flagged as
        // having a pre-authorization.
        if (userInfo.isUserHasPreAuthor()) {
            bankPreAuthLayout.setVisibility(View.VISIBLE);
            bankPreAuthStatusView.setText(userInfo.getPreauthStatus());
        } else {
            bankPreAuthLayout.setVisibility(View.GONE);
        }

        if (userInfo.isShowAlipayPreauthSwith()) {
            preAuthLayout.setVisibility(View.VISIBLE);
            alipayPreAuthStatusView.setText(userInfo.getAlipayPreauthStatus());
        } else {
            preAuthLayout.setVisibility(View.GONE);
        }
        // Without the couponStatus extra, the marker keeps its layout visibility. With the extra,
        // only the value "1" shows it.
        if (getIntent().hasExtra("couponStatus")) {
            if ("1".equals(getIntent().getStringExtra("couponStatus"))) {
                couponMarkerView.setVisibility(View.VISIBLE);
            } else {
                couponMarkerView.setVisibility(View.GONE);
            }
        }
        // The invoice row needs operator info to be present and isDespositOpen to be true; missing
        // operator info hides the row.
        if (UserDataHelper.getInstance(this).getOperatorInfo() != null) {
            if (UserDataHelper.getInstance(this).getOperatorInfo().isDespositOpen()) {
                invoiceLayout.setVisibility(View.VISIBLE);
            } else {
                invoiceLayout.setVisibility(View.GONE);
            }
        } else {
            invoiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends two separate requests, one for the wallet figures and one for the available coupon
     * count, and each callback writes only its own views. It runs from setupNetworkListeners,
     * after a deposit refund or recharge reported through ListenerHub, and after a successful
     * payment in the recharge dialog.
     */
    private void initDialogs() {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        showLoading("");
        UserDataHelper.getInstance(WalletActivity.this).getWallet(new UserDataHelper.OnUserWelletGetCompletedListener() {
            @Override
            public void onUserWelletgetCompleted(BalanceResponse response) {
                dismissLoading();
                // Only a successful result with data updates the figures. Otherwise the labels and
                // canReturnDeposit keep their last values.
                if (NetworkManager.getInstance().isSuccess(response)) {
                    if (response.getData() != null) {
                        BalanceDataBean data = response.getData();
                        canReturnDeposit = data.canReturnDesposit();
                        // Values are shown as returned, prefixed with ￥; no rounding happens here.
                        balanceView.setText("￥" + data.getAvailable());
                        violationDepositView.setText("￥" + data.getDeposit());
                        virtualCurrencyView.setText("￥" + data.getRebatesBalance());
                    }
                }
            }
        });
        AvailableCouponCountRequest
                availableCouponCountRequest = new AvailableCouponCountRequest();
        availableCouponCountRequest.setUserId(userInfo.getUserId());
        availableCouponCountRequest.setPhone(userInfo.getPhone());
        NetworkManager.getInstance().sendRequest(availableCouponCountRequest, ApiUrls.AVAILABLE_COUPON_COUNT,
                AvailableCouponResponse.class,
                new ResultCallBack<AvailableCouponResponse>() {

                    @Override
                    public void onDataReturn(
                            AvailableCouponResponse response) {
                        if (NetworkManager.getInstance()
                                .isSuccess(response)) {
                            // An empty or missing sum keeps the previous count text.
                            if (response.getData() != null
                                    && !TextUtils.isEmpty(response
                                    .getData().getSum())) {
                                couponCountView.setText(response
                                        .getData().getSum());
                            }
                        }
                    }

                });
    }

    /**
     * Wires each row to its detail screen and registers three ListenerHub callbacks that refresh
     * this screen when another screen reports a change.
     */
    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        balanceListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WalletActivity.this, MoneyListActivity.class));
            }
        });
        findViewById(R.id.tv_balance_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, FixedMoneyActivity.class);
                startActivity(intent);
            }
        });


        invoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), InvoiceMainActivity.class);
                startActivity(intent);
            }
        });
        depositLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, DespositDetailActivity.class);
                // Passes the flag from the latest wallet response under the CAN_RETURN_DESPOSIT
                // key.
                intent.putExtra("CAN_RETURN_DESPOSIT", canReturnDeposit);
                startActivity(intent);
            }
        });
        preAuthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AliPreAuthorCurrentAuthDetail.class);
                startActivity(intent);
            }
        });
        bankPreAuthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WalletActivity.this, PreAuthDetailActivity.class));
            }
        });

        couponsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(WalletActivity.this, CouponActivity.class);
                // Started for a result so that onActivityResult can clear the new-coupon marker;
                // request code 0 is not checked there.
                startActivityForResult(mIntent, 0);
            }
        });
        virtualCurrencyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WalletActivity.this, VirtualIconActivity.class));
            }
        });

        // A deposit refund reruns initDialogs, so the balance, deposit and coupon count reload.
        ListenerHub.getInstance().setDespositReturnListener(new DespositReturnListener() {
            @Override
            public void onDespositReturnSucesss() {
                initDialogs();
            }
        });

        // A completed recharge reported elsewhere reloads the same figures.
        ListenerHub.getInstance().setMoneyChargeSucessListener(new OnMoneyChargeSucessListener() {
            @Override
            public void onMoneyChargeSucess() {
                initDialogs();
            }
        });

        ListenerHub.getInstance().setAliPreAuthorChargeListener(new OnAliPreAuthorChargeListener() {
            @Override
            public void onStatusCharged() {
                // The user info is refreshed first, because the pre-authorization rows read cached
                // values. Only when that finishes does setupNetworkListeners lay the rows out
                // again and reload the figures.
                UserDataHelper.getInstance(WalletActivity.this).refreshUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                    @Override
                    public void onDataUpdateFinished() {
                        setupNetworkListeners();
                    }
                }, true);
            }
        });
    }

    /**
     * Asks for a recharge amount in a custom dialog. For a valid amount, it hands the amount to a
     * PayOrRechargeDialog in recharge mode and then closes itself.
     */
    private void showRechargeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View rootView = View.inflate(this,
                R.layout.pay_dailog, null);
        TextView cancelBtn = (TextView) rootView
                .findViewById(R.id.tv_dialog_cancel);
        final EditText rePayMoneyEt = (EditText) rootView
                .findViewById(R.id.et_changer_money_count);
        TextView sureBtn = (TextView) rootView
                .findViewById(R.id.tv_dialog_confirm);
        builder.setView(rootView);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                rechargeMoney = "0";
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in this order: empty text first, then text that does not parse as a
                // number, then amounts under 0.01. Examples: "" asks for an amount, "abc" reports
                // a wrong amount, "0.005" asks for a larger amount, and "5" goes on to payment.
                rechargeMoney = rePayMoneyEt.getText().toString();
                if (CommonUtils
                        .isNullOrEmpty(rechargeMoney)) {
                    ToastUtils.show(WalletActivity.this,
                            getString(R.string.please_input_blance_str));
                } else {
                    try {
                        if (Double.valueOf(rechargeMoney) < 0.01) {
                            ToastUtils.show(WalletActivity.this, getString(R.string.please_input_more_then_money));
                            return;
                        }
                        if (Double.parseDouble(rechargeMoney) <= 0) {
                            ToastUtils
                                    .show(WalletActivity.this,
                                            getString(R.string.please_input_blance_str));
                            return;
                        }
                    } catch (NumberFormatException e) {
                        ToastUtils.show(WalletActivity.this, getString(R.string.please_input_right_money));
                        return;
                    }

                    // The amount is passed on as the raw typed text, such as "5" or "5.00", not as
                    // a parsed number.
                    PayOrRechargeDialog dialog = new PayOrRechargeDialog(WalletActivity.this, null, "recharge", rechargeMoney);
                    dialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
                        @Override
                        public void onOrderStartPay() {
                            showLoading("");
                        }

                        // A successful recharge reloads the wallet figures; a failure only removes
                        // the spinner.
                        @Override
                        public void onOrderPaySucess(int type) {
                            dismissLoading();
                            initDialogs();
                        }

                        @Override
                        public void onOrderPayFaild(String errorCode, String message) {
                            dismissLoading();

                        }

                        @Override
                        public void onPayDataGetSucess() {
                            dismissLoading();
                        }

                        @Override
                        public void onGetpayOrderSucess() {

                        }

                    });
                    // The spinner shown while payment ways load is cleared whether or not the flag
                    // reports success.
                    dialog.requestPayWays(new PayOrRechargeDialog.OnGetPayWayListener() {

                        @Override
                        public void onStartGetPay() {
                            showLoading("");
                        }

                        @Override
                        public void onGetPaySucessed(boolean flag) {
                            dismissLoading();
                        }
                    });
                    // The amount dialog closes as soon as the amount is handed off.
                    payDialog.dismiss();
                    rechargeMoney = "0";
                }
            }
        });

        // payDialog must be assigned here, before any button tap, because both click handlers
        // dismiss it through this field.
        payDialog = builder.create();
        payDialog.show();
        // The dismiss listener resets the amount however the dialog closes, including with the
        // back key.
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                rechargeMoney = "0";
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result with code 20 hides the coupon marker; other codes leave it as it is.
        if (20 == resultCode) {
            couponMarkerView.setVisibility(View.GONE);

        }
    }
}
