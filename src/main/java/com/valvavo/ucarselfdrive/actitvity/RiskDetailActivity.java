/*
 * Shows one insurance policy fetched by the id passed in the launching intent, then lets the user
 * jump to the linked order, open the policy file, or call a service line. initViews reads the id
 * and sends the detail request right away. The success callback stores the result in policyDetail,
 * fills the text views and loads the policy's guide page into the embedded WebView. initData
 * routes every clickable view to onClick, which branches on the view id and reads policyDetail for
 * every action except the back and customer-service buttons.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.PolicyDetailInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.PolicyDetailParams;
import com.valvavo.ucarselfdrive.bean.response.PolicyDetailResponse;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class RiskDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView riskType;
    private TextView orderStatus;
    private TextView gotoOrderButton;
    private TextView gotoRiskButton;
    private TextView peopleRisk;
    private TextView riskBeginTime;
    private TextView riskNumber;
    private TextView riskUseTime;
    private TextView riskEndTime;
    private TextView riskName;
    private TextView riskCompany;
    private WebView guideWebView;
    private TextView qxServiceButton;
    private TextView lifeServiceButton;

    private ImageButton backButton;

    /**
     * Starts empty and is replaced by the RISK_DETAIL_ID intent extra; it is the only policy id
     * sent in the detail request.
     */
    private String riskDetailId = "";
    private PolicyDetailInfo policyDetail;
    private LinearLayout lifeServiceLayout;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_risk_infomation;
    }

    @Override
    public void initViews() {
        riskType = findViewById(R.id.tv_risk_type);
        orderStatus = findViewById(R.id.tv_order_status);
        gotoRiskButton = findViewById(R.id.tv_goto_risk);
        peopleRisk = findViewById(R.id.tv_people_risk);
        riskBeginTime = findViewById(R.id.tv_risk_begin_time);
        riskNumber = findViewById(R.id.tv_risk_number);
        riskUseTime = findViewById(R.id.tv_risk_usetime);
        riskEndTime = findViewById(R.id.tv_risk_end);
        riskName = findViewById(R.id.tv_risk_name);
        riskCompany = findViewById(R.id.tv_risk_compony);
        qxServiceButton = findViewById(R.id.tv_call_qx_service);
        lifeServiceButton = findViewById(R.id.tv_call_life_service);
        gotoOrderButton = findViewById(R.id.tv_goto_order);
        guideWebView = findViewById(R.id.wv_risk_guide);

        backButton = findViewById(R.id.ib_title_left);

        lifeServiceLayout = findViewById(R.id.rl_life_service);
        // A launch without the RISK_DETAIL_ID extra calls finish() and leaves riskDetailId at its
        // empty default.
        if (getIntent().hasExtra("RISK_DETAIL_ID")) {
            riskDetailId = getIntent().getStringExtra("RISK_DETAIL_ID");
        } else {
            finish();
        }
        setupNetworkListeners();
    }

    private void setupNetworkListeners() {
        // The loading view is dismissed on a returned response; on a network error BaseActivity's
        // error listener dismisses it.
        showLoading("");
        // getUserInfo() must return a non-null user here, because its id and phone are read
        // directly into the request.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        PolicyDetailParams params = new PolicyDetailParams();
        params.setUserId(userInfo.getUserId());
        params.setPhone(userInfo.getPhone());
        params.setId(riskDetailId);

        NetworkManager.getInstance().sendRequest(params,
                ApiUrls.POLICY_DETAIL_URL,
                PolicyDetailResponse.class,
                new ResultCallBack<PolicyDetailResponse>() {

                    @Override
                    public void onDataReturn(PolicyDetailResponse response) {
                        dismissLoading();
                        // policyDetail stays null until a response succeeds, and onClick ignores
                        // the order, policy and life service buttons until this branch has run.
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            policyDetail = response.getData();
                            String riskTypeStr = "";
                            // Maps the status string to a label, the visibility of the policy file
                            // button and the label colour. "1" and "2" show the button while "0"
                            // and "3" hide it, and only "2" uses the grey colour. Any other status
                            // leaves the label empty and the button at whatever visibility the
                            // layout gave it.
                            if ("0".equals(policyDetail.getStatus())) {
                                riskTypeStr = "投保中";
                                gotoRiskButton.setVisibility(View.GONE);
                                riskType.setTextColor(getResources().getColor(R.color.color_2F89B7));
                            } else if ("1".equals(policyDetail.getStatus())) {
                                riskTypeStr = "参保中";
                                gotoRiskButton.setVisibility(View.VISIBLE);
                                riskType.setTextColor(getResources().getColor(R.color.color_2F89B7));
                            } else if ("2".equals(policyDetail.getStatus())) {
                                riskTypeStr = "已结保";
                                gotoRiskButton.setVisibility(View.VISIBLE);
                                riskType.setTextColor(getResources().getColor(R.color.color_a6a5b6));
                            } else if ("3".equals(policyDetail.getStatus())) {
                                riskTypeStr = "投保失败";
                                gotoRiskButton.setVisibility(View.GONE);
                                riskType.setTextColor(getResources().getColor(R.color.color_2F89B7));
                            }

                            riskType.setText(riskTypeStr);
                            // The order status code is turned into display text by OrderManager,
                            // using this activity as the context.
                            orderStatus.setText(OrderManager.getInstance().getOrderStatusText(RiskDetailActivity.this, policyDetail.getOrderStatus()));
                            peopleRisk.setText(policyDetail.getMemberName());
                            riskBeginTime.setText(policyDetail.getOrderBeginTime());
                            riskNumber.setText(policyDetail.getPolicyId());
                            riskUseTime.setText(policyDetail.getBeginTime());
                            riskEndTime.setText(policyDetail.getEndTime());

                            riskName.setText(policyDetail.getRiskOfDrivingName());
                            riskCompany.setText(policyDetail.getInsuranceCompanyName());
                            // The life service row appears only when the policy carries a phone
                            // number, and that number is what tv_call_life_service passes to the
                            // call dialog.
                            if (TextUtils.isEmpty(policyDetail.getPhone())) {
                                lifeServiceLayout.setVisibility(View.GONE);
                            } else {
                                lifeServiceLayout.setVisibility(View.VISIBLE);
                            }

                            WebSettings settings = guideWebView.getSettings();
                            // JavaScript must be on for the resize call injected in onPageFinished
                            // to run; DOM storage is also enabled for the loaded page.
                            settings.setJavaScriptEnabled(true);
                            settings.setDomStorageEnabled(true);
                            guideWebView.setWebChromeClient(new WebChromeClient());
                            guideWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // Loads every link the guide page follows into this same
                                    // WebView instead of handing it to another app. Returning true
                                    // tells WebView the navigation has been handled here.
                                    guideWebView.loadUrl(url);
                                    return true;
                                }

                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);
                                    // After each page load, passes the y coordinate of
                                    // document.body's bottom edge to window.myapp.resize. The page
                                    // context must provide that object, otherwise the call fails
                                    // inside the page.
                                    view.loadUrl(
                                            "javascript:window.myapp.resize(document.body.getBoundingClientRect().bottom);");
                                }

                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    super.onPageStarted(view, url, favicon);
                                }

                                @Override
                                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                    super.onReceivedError(view, request, error);
                                }
                            });
                            guideWebView.getSettings().setJavaScriptEnabled(true);
                            // The WebView is configured and given getH5Url() only after a
                            // successful response, so it stays blank if the request fails.
                            guideWebView.loadUrl(policyDetail.getH5Url());
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String introduce) {
                        super.onError(error, introduce);
                    }
                });
    }

    @Override
    public void initData() {
        // Every clickable view shares the onClick below, which tells them apart by view id.
        backButton.setOnClickListener(this);
        gotoOrderButton.setOnClickListener(this);
        gotoRiskButton.setOnClickListener(this);

        qxServiceButton.setOnClickListener(this);
        lifeServiceButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_left:
                finish();
                break;
            case R.id.tv_goto_order:
                if (policyDetail == null) {
                    break;
                }
                String statusStr = policyDetail.getOrderStatus();

                // An empty or null order status does nothing. "2", "10" and "11" return to
                // MainActivity. "9", "6", "5" and "13" open the order detail screen, but only when
                // an order id exists. For example, status "6" with order id "A1" opens
                // OrderDetailAndPayActivity with order_id "A1", while status "7" returns without
                // any navigation.
                if (!CommonUtils.isEmptyOrNullString(statusStr)) {
                    if (!"2".equals(statusStr) && !"10".equals(statusStr) && !"11".equals(statusStr)) {
                        if (!statusStr.equals("9") && !statusStr.equals("6") && !statusStr.equals("5") && !statusStr.equals("13")) {
                            return;
                        }
                        Intent intent = new Intent(this, OrderDetailAndPayActivity.class);

                        if (!CommonUtils.isEmptyOrNullString(policyDetail.getOrderId())) {
                            intent.putExtra("order_id", policyDetail.getOrderId());

                            startActivity(intent);
                        } else {
                            return;
                        }
                    } else {
                        Intent intent = new Intent(this, MainActivity.class);
                        // CLEAR_TOP brings an existing MainActivity forward and removes the
                        // activities stacked above it, including this one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // When no current order is cached, the uncompleted order request is
                        // started first. startActivity does not wait for its result.
                        if (OrderManager.getInstance().getCurrentOrder() == null) {
                            OrderManager.getInstance().requestUncompletedOrder();
                        }
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_goto_risk:
                if (policyDetail == null) {
                    break;
                }
                Intent intent = new Intent(this, WebActivity.class);
                // The web screen opens with an empty title, and the policy file URL is passed as
                // the intent data rather than as an extra.
                intent.putExtra("TITLE", "");
                intent.setData(Uri.parse(policyDetail.getFileUrl()));
                startActivity(intent);
                break;
            case R.id.tv_call_qx_service: {
                // A missing or empty service_phone preference becomes an empty string, so
                // showCallDialog never receives null from this branch.
                String phoneStr = PreferenceUtils.getString(RiskDetailActivity.this, "service_phone");
                String phone = "";
                if (!TextUtils.isEmpty(phoneStr)) {
                    phone = phoneStr;
                }
                UserDataHelper.getInstance(getApplicationContext()).showCallDialog(this, phone);
                break;
            }
            case R.id.tv_call_life_service: {
                if (policyDetail == null) {
                    break;
                }
                // The phone comes straight from the policy; this row is hidden in onDataReturn
                // when that value is empty.
                String phoneStr = policyDetail.getPhone();
                UserDataHelper.getInstance(getApplicationContext()).showCallDialog(this, phoneStr);
                break;
            }
            default:
                break;
        }
    }
}
