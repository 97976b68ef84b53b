/*
 * Shows a recharge screen where the user either picks a preset amount from a server-supplied list
 * or types another amount, then pays through a payment dialog. initViews binds the views and at
 * once calls setupNetworkListeners, which requests the recharge settings. When that request
 * succeeds, it shows or hides the other-amount row, the fee text and the agreement link, and
 * builds the amount adapter over the list and the input field. initData wires the charge button,
 * the agreement link and the back button. balanceInfo and moneyAdapter stay null until the
 * settings request succeeds, so both click handlers check them before use.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BalanceSetInfo;
import com.android.applibrary.bean.BalanceSetResponse;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.adapter.FixedMoneyAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

/**
 * 固定金额充值界面
 * 
 */
public class FixedMoneyActivity extends BaseActivity {

	private TextView titleView; // 标题栏
	private ListView listView; // 固定金额列表
	private RelativeLayout otherMoneyLayout; // 其他金额布局
	private EditText amountInput; // 输入金额
	private TextView chargeInfoView; // 费用说明
	private TextView chargeUrlView; // 充值协议
	private LinearLayout chargeUrlLayout; // 充值协议布局
	private TextView chargeButton; // 去充值按钮	
	/**
	 * Set only from a successful settings response; the agreement click handler reads it for the
	 * agreement URL.
	 */
	private BalanceSetInfo balanceInfo; // 充值设置信息类
	/**
	 * Created only after the settings arrive, so the charge handler and the text watcher must
	 * null-check it. It is handed amountInput as well as the amount list.
	 */
	private FixedMoneyAdapter moneyAdapter; // 选择金额适配器
	
	@Override
	public int getHeaderLayoutId() {
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_top_up_cashback;
	}

	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("");
		listView = (ListView) findViewById(R.id.xls_fixed);
		otherMoneyLayout = (RelativeLayout) findViewById(R.id.rl_another_money);
		amountInput = (EditText) findViewById(R.id.et_other_money);
		chargeInfoView = (TextView) findViewById(R.id.tv_fixed_info);
		chargeUrlView = (TextView) findViewById(R.id.tx_url);
		chargeUrlLayout = (LinearLayout) findViewById(R.id.lin_url);
		chargeButton = (TextView) findViewById(R.id.tv_goto_charge);
		setupNetworkListeners();
	}

	@Override
	public void initData() {
		chargeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // An amount is rejected only when both sources are empty: no typed text, and no
                // adapter or no selected preset. If this passes with the input empty, the adapter
                // exists and has a selection, so the branch below can read it.
                if(CommonUtils.isNullOrEmpty(amountInput.getText().toString().trim()) && (moneyAdapter == null || CommonUtils.isNullOrEmpty(moneyAdapter.getSelectedKey()))){
                    ToastUtils.showToast(FixedMoneyActivity.this, "请确认充值金额");
                    return;
                }
                // Typed text wins over a selected preset. Typing also clears the preset selection
                // through the watcher's beforeTextChanged.
                String amount;
                if(CommonUtils.isEmptyOrNullString(amountInput.getText().toString().trim())){
                    amount = moneyAdapter.getSelectedKey();
                }else{
                    amount = amountInput.getText().toString().trim();
                }
                try {
                    // Anything under one cent is refused: "0.005" gives 0.005 < 0.01 and shows the
                    // minimum-amount toast. Text that does not parse, such as "abc", throws
                    // NumberFormatException and lands in the catch below.
                    if(Double.valueOf(amount) < 0.01) {
						ToastUtils.showToast(FixedMoneyActivity.this, getString(R.string.please_input_more_then_money));
                        return;
                    }
                    if (Double.parseDouble(amount) <= 0){
						ToastUtils.showToast(FixedMoneyActivity.this, getString(R.string.please_input_blance_str));
                        return;
                    }
                } catch (NumberFormatException exception) {
					ToastUtils.showToast(FixedMoneyActivity.this, getString(R.string.please_input_right_money));
                    return;
                }
                // The dialog gets the amount as the validated string, tagged "recharge", with null
                // for its second argument.
                PayOrRechargeDialog paydialog = new PayOrRechargeDialog(FixedMoneyActivity.this, null, "recharge", amount);
                paydialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
                    @Override
                    public void onOrderStartPay() {
                        // The loading indicator opened here is closed by the success, failure or
                        // pay-data callbacks below.
                        showLoading("");
                    }

                    @Override
                    public void onOrderPaySucess(int subType) {
                        dismissLoading();
                        // Clearing the text also fires beforeTextChanged, which clears any preset
                        // selection, so the next recharge starts from an empty choice.
                        amountInput.setText(""); // 清空输入金额，以便第二次充值
                        // Other screens registered on ListenerHub are told about a successful
                        // recharge. Nothing is called when no listener is registered.
                        if(ListenerHub.getInstance().getDespositReturnListener() != null) {
                            ListenerHub.getInstance().getDespositReturnListener().onDespositReturnSucesss();
                        }
                    }

                    @Override
                    public void onOrderPayFaild(String code, String message) {
                        dismissLoading();
                    }

                    @Override
                    public void onGetpayOrderSucess() {
                    }

                    @Override
                    public void onPayDataGetSucess() {
                        dismissLoading();
                    }
                });
                // Asks the dialog to fetch the available pay ways, with a loading indicator shown
                // from start until the result comes back.
                paydialog.requestPayWays(new PayOrRechargeDialog.OnGetPayWayListener() {
                    @Override
                    public void onStartGetPay() {
                        showLoading("");
                    }

                    @Override
                    public void onGetPaySucessed(boolean sucess) {
                        dismissLoading();
                    }
                });
            }

        });
		chargeUrlView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Does nothing until the settings have loaded and carry a non-empty agreement URL.
                // The link row is also hidden in that case.
                if (balanceInfo != null && !CommonUtils.isEmptyOrNullString(balanceInfo.getChargeInfoUrl())) {
                    Intent intent1 = new Intent(FixedMoneyActivity.this, WebActivity.class);
                    intent1.putExtra("TITLE", "充值协议");
                    intent1.setData(Uri.parse(balanceInfo.getChargeInfoUrl()));
                    startActivity(intent1);

                }
            }
        });
		findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}
	/**
	 * 获取充值金额配置，并监听输入金额
	 */
	private void setupNetworkListeners(){
		showLoading("");
		BaseRequestParams params = new BaseRequestParams();
		if (UserSessionManager.getInstance().isLoggedIn()){
			UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
			params.setPhone(userInfo.getPhone());
			params.setUserId(userInfo.getUserId());
		}
		NetworkManager.getInstance().sendRequest(params, ApiUrls.BALANCE_SET_URL, BalanceSetResponse.class, new ResultCallBack<BalanceSetResponse>() {
            @Override
            public void onDataReturn(BalanceSetResponse data) {
                dismissLoading();
                // A response that fails isSuccess leaves every view in its layout default and
                // leaves moneyAdapter null.
                if (NetworkManager.getInstance().isSuccess(data)) {
                    balanceInfo = data.getData();
                    if (balanceInfo != null){
                        // The server decides whether a free-entry amount is offered at all.
                        if (balanceInfo.isShowOtherMoney()){
                            otherMoneyLayout.setVisibility(View.VISIBLE);
                        }else {
                            otherMoneyLayout.setVisibility(View.GONE);
                        }
                        if(CommonUtils.isEmptyOrNullString(balanceInfo.getChargeInfo())){
                            chargeInfoView.setVisibility(View.GONE);
                        }else{
                            chargeInfoView.setVisibility(View.VISIBLE);
                            chargeInfoView.setText(balanceInfo.getChargeInfo());
                        }
                        if(CommonUtils.isEmptyOrNullString(balanceInfo.getChargeInfoUrl())){
                            chargeUrlLayout.setVisibility(View.GONE);
                        }else{
                            chargeUrlLayout.setVisibility(View.VISIBLE);
                        }
                        moneyAdapter = new FixedMoneyAdapter(FixedMoneyActivity.this, balanceInfo.getMoneyList(), amountInput);
                        listView.setAdapter(moneyAdapter);
                        // Called after setAdapter so the list rows show the adapter's initial
                        // selection state.
                        moneyAdapter.refreshBackgrounds();
                    }
                    
                }
            }

            @Override
            public void onError(VolleyError error, String msg) {
                dismissLoading();
                super.onError(error, msg);
            }
        });
		amountInput.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit to the typed amount, including programmatic ones, drops the preset
                // selection, so only one amount source stays active.
                if (moneyAdapter != null) {
                    moneyAdapter.clearSelection();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only for edits starting at index 2 or later. Typing "1000000" puts the
                // seventh digit at start 6; it parses to 1000000.0, which exceeds 999999. The text
                // is then rewritten as String.valueOf(money), i.e. "1000000.0", and the cursor
                // moves to its end. That setText replaces from index 0, so the nested callback
                // skips this branch.
                if (start > 1) {
                    double money = Double.parseDouble(s.toString());
                    if (money > 999999) {
                        String moneyStr = String.valueOf(money).substring(0, String.valueOf(money).length());
                        amountInput.setText(moneyStr);
                        s = moneyStr;
                    }
                    amountInput.setSelection(s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                     
            }
        });
	}

}
