/*
 * Collects a deposit refund request and sends it to the server, paid either to an Alipay account
 * the user types in or to a WeChat account found by authorizing WeChat. The refund reasons and
 * display texts arrive as intent extras and are read once in initViews. createParams later copies
 * those reasons, plus the session user's id and phone, into every request. The Alipay path runs
 * through a confirm dialog to submitRefund. The WeChat path runs from authorization code to access
 * token, then an optional user-info lookup and an account dialog, then submitRefund. On a
 * successful reply the deposit listener is told and the screen closes.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.SaveDepositRefundParams;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import org.json.JSONObject;

/**
 * 选择退押金方式：退到填写的支付宝账户，或授权微信后退到微信
 */
public class RefundWayActivity extends BaseActivity {

    /** 退款来源：1 支付宝，2 微信 */
    private static final int REFUND_TYPE_ALIPAY = 1;
    /**
     * createParams sends these values as strings, so REFUND_TYPE_WEIXIN becomes refundSource "2".
     */
    private static final int REFUND_TYPE_WEIXIN = 2;

    private TextView titleView;
    private TextView refundCountView;
    private TextView moreDetailView;
    private EditText alipayAccountView;
    private EditText alipayNameView;

    /**
     * These are read from the intent in initViews and passed unchanged into every request built by
     * createParams, so an absent extra is sent as null.
     */
    private String refundReasonIds;
    private String otherReason;
    private String commenReasons;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.main_refund_way_layout;
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.main_refund_way_title);
        refundCountView = (TextView) findViewById(R.id.tv_refund_count);
        moreDetailView = (TextView) findViewById(R.id.tv_refund_more_detail);
        alipayAccountView = (EditText) findViewById(R.id.et_refund_alipay_account);
        alipayNameView = (EditText) findViewById(R.id.et_refund_alipay_name);

        refundReasonIds = getIntent().getStringExtra("refundReasonIds");
        otherReason = getIntent().getStringExtra("otherReason");
        commenReasons = getIntent().getStringExtra("commenReasons");
        // refund_count and more_detail are only displayed; when either is missing or empty, the
        // layout's own text stays in place.
        String refundCount = getIntent().getStringExtra("refund_count");
        String moreDetail = getIntent().getStringExtra("more_detail");
        if (!CommonUtils.isEmptyOrNullString(refundCount)) {
            refundCountView.setText(refundCount);
        }
        if (!CommonUtils.isEmptyOrNullString(moreDetail)) {
            moreDetailView.setText(moreDetail);
        }
    }

    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 退到支付宝账户：确认账户和姓名后提交
        findViewById(R.id.tv_refund_to_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so an input of only spaces counts as empty and is
                // rejected by the check below.
                final String account = alipayAccountView.getText().toString().trim();
                final String name = alipayNameView.getText().toString().trim();
                if (CommonUtils.isEmptyOrNullString(account) || CommonUtils.isEmptyOrNullString(name)) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.main_refund_input_alipay));
                    return;
                }
                // A one-element array lets the anonymous listener reach the dialog it is passed
                // to, because a local variable cannot be referenced inside its own initializer.
                final SureForDespositDialog[] dialog = new SureForDespositDialog[1];
                dialog[0] = new SureForDespositDialog(RefundWayActivity.this, new SureForDespositDialog.SelectButtonListener() {
                    @Override
                    public void onsure() {
                        dialog[0].dismiss();
                        // The account and name are the values captured at click time, not re-read
                        // from the fields.
                        SaveDepositRefundParams params = createParams(REFUND_TYPE_ALIPAY);
                        params.setRefundAccount(account);
                        params.setRefundAccountUserName(name);
                        submitRefund(params);
                    }

                    @Override
                    public void onCancel() {
                        dialog[0].dismiss();
                    }
                });
                dialog[0].show();
                dialog[0].setCount(account);
                dialog[0].setName(name);
            }
        });
        // 退到微信：授权后确认微信账户
        findViewById(R.id.tv_refund_to_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestWeixinAccount();
            }
        });
    }

    /**
     * The WeChat flow runs as a chain of callbacks. onCodegetSucess hands the authorization code
     * to getWeixinAccessToken, and onGetedSucessed expects a JSON token reply carrying openid and
     * access_token. Each network step shows the loading indicator and dismisses it on success or
     * failure.
     */
    private void requestWeixinAccount() {
        final UserDataHelper helper = UserDataHelper.getInstance(this);
        helper.requestWeixinLogin(this, new UserDataHelper.OnWeixinAccessTokenGetListener() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onGetedSucessed(String accessTokenResult) {
                dismissLoading();
                try {
                    JSONObject json = new JSONObject(accessTokenResult);
                    // optString yields "" for a missing key, so a reply without openid hits the
                    // empty check below and shows the failure toast. A reply that is not JSON
                    // throws into the catch, which shows the same toast.
                    final String openId = json.optString("openid");
                    String accessToken = json.optString("access_token");
                    if (CommonUtils.isEmptyOrNullString(openId)) {
                        ToastUtils.show(getApplicationContext(), getString(R.string.main_refund_weixin_faild));
                        return;
                    }
                    // The user-info lookup only supplies a nickname for display; the open id is
                    // the value that is submitted.
                    helper.getWeixinUserInfo(accessToken, openId, new UserDataHelper.OnWeinxinUserInfoGetListener() {
                        @Override
                        public void onStart() {
                            showLoading("");
                        }

                        @Override
                        public void onGetedSucessed(String useInfoGeted) {
                            dismissLoading();
                            // The nickname defaults to empty, so unparsable user info still leads
                            // to the account dialog.
                            String nickName = "";
                            try {
                                nickName = new JSONObject(useInfoGeted).optString("nickname");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            showRefundAccountDialog(REFUND_TYPE_WEIXIN, openId, nickName);
                        }

                        @Override
                        public void onFaild() {
                            dismissLoading();
                            // A failed user-info lookup does not block the refund; the dialog
                            // opens with an empty nickname and the same open id.
                            showRefundAccountDialog(REFUND_TYPE_WEIXIN, openId, "");
                        }
                    });
                } catch (Exception e) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.main_refund_weixin_faild));
                }
            }

            @Override
            public void onFaild() {
                dismissLoading();
                ToastUtils.show(getApplicationContext(), getString(R.string.main_refund_weixin_faild));
            }

            @Override
            public void onCodegetSucess(String code) {
                helper.getWeixinAccessToken(RefundWayActivity.this, code);
            }
        });
    }

    /**
     * refundId carries the WeChat open id and accountNumber the nickname shown to the user. On
     * confirm, only the id is put into the request as openId, and cancelling does nothing.
     */
    private void showRefundAccountDialog(int refundType, String refundId, String accountNumber) {
        RefundAcountDialog dialog = new RefundAcountDialog(this, refundType, refundId, accountNumber);
        dialog.setOnDialogSureListener(new RefundAcountDialog.OnDialogSureListener() {
            @Override
            public void onSure(int refundType, String refundId) {
                SaveDepositRefundParams params = createParams(refundType);
                params.setOpenId(refundId);
                submitRefund(params);
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.show();
    }

    /**
     * The current session user is read on each call. The reason fields and source are then copied
     * in, and the caller adds the account details for its own way.
     */
    private SaveDepositRefundParams createParams(int refundType) {
        SaveDepositRefundParams params = new SaveDepositRefundParams();
        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        params.setUserId(info.getUserId());
        params.setPhone(info.getPhone());
        params.setRefundReasonIds(refundReasonIds);
        params.setCommenReasons(commenReasons);
        params.setOtherReason(otherReason);
        params.setRefundSource(String.valueOf(refundType));
        return params;
    }

    /**
     * Both refund ways end here, so the same ListenerHub listener is notified whichever way was
     * chosen. If the reply is not a success, the loading indicator is dismissed, the screen stays
     * open, and this method shows no message.
     */
    private void submitRefund(SaveDepositRefundParams params) {
        showLoading("");
        NetworkManager.getInstance().sendRequest(params, ApiUrls.SAVE_DEPOSIT_REFUND, BaseResponse.class, new ResultCallBack<BaseResponse>() {
            @Override
            public void onDataReturn(BaseResponse result) {
                dismissLoading();
                if (NetworkManager.getInstance().isResponseSuccess(result)) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.desposit_request_sucess_str));
                    if (ListenerHub.getInstance().getDespositReturnZhiFuBaoListener() != null) {
                        ListenerHub.getInstance().getDespositReturnZhiFuBaoListener().onDespositReturnSucesss();
                    }
                    finish();
                }
            }
        });
    }
}
