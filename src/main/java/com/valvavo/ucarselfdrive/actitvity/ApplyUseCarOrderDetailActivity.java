/*
 * Shows one car-use application, loaded from the server by the id in the launching intent, and
 * offers actions that depend on the "apply_type" extra and the application's status. initViews
 * looks up the views and then calls setupNetworkListeners, which sends the detail request. That
 * request's callback passes the result to bindDetail, which fills the screen and stores the detail
 * in applyDetail. The button handlers set up in initData read applyDetail to choose between
 * cancelling, phoning, opening other screens, reapplying, rejecting and approving. After a cancel
 * or an approval decision, setupNetworkListeners runs again so the screen is rebuilt from fresh
 * server data.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarOrderDetail;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarAdminApplyRequest;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarOrderCancelParams;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarOrderDetailRequest;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarAdminApplyResponse;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarCancelOrderResponse;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarOrderDetailResponse;
import com.valvavo.ucarselfdrive.manager.EventListenerAdapter;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

/**
 * 公务用车申请详情
 */
public class ApplyUseCarOrderDetailActivity extends BaseActivity {

    private View splitView;
    private LinearLayout personLayout;
    private LinearLayout failedReasonLayout;
    private TextView failedReasonText;
    private TextView plateNumberText;
    private TextView payTypeText;
    private TextView applyTimeText;
    private TextView agreePassTimeText;
    private TextView startUseTimeText;
    private TextView returnTimeText;
    private TextView statusText;
    private ImageView statusImage;
    /**
     * Application id taken from the "order_id" extra. When it is empty or null no detail request
     * is sent, so nothing is ever bound.
     */
    private String orderId;
    private TextView titleText;
    private LinearLayout agreeTimeLayout;
    private LinearLayout realityNameLayout;
    private TextView realityNameText;
    private TextView useReasonText;
    private TextView costText;
    private TextView terminalAddressText;
    private TextView startAddressText;
    private TextView personNameText;
    private TextView departmentText;
    private LinearLayout notAgreeReasonLayout;
    private TextView notAgreeReasonText;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * Taken from the "apply_type" extra. Only "0" and "1" are handled: they pick which buttons
     * bindDetail shows and what the click handlers do. Any other value leaves the buttons in their
     * layout state, and clicks on them do nothing.
     */
    private String applyType;
    private RelativeLayout operatorButtonsLayout;
    /**
     * Holds the detail last passed to bindDetail. Both click handlers, initDialogs and
     * submitApplyStatus read its status and apply id, so they rely on a detail having been loaded
     * first.
     */
    private ApplyUseCarOrderDetail applyDetail;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_apply_usecar_order_detail;
    }

    @Override
    public void initViews() {
        orderId = getIntent().getStringExtra("order_id");
        applyType = getIntent().getStringExtra("apply_type");
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("");
        agreeTimeLayout = (LinearLayout) findViewById(R.id.ll_apply_agree_time);
        operatorButtonsLayout = (RelativeLayout) findViewById(R.id.rl_apply_use_car_operator_btns);
        notAgreeReasonLayout = (LinearLayout) findViewById(R.id.ll_apply_use_car_not_agree_resion);
        plateNumberText = (TextView) findViewById(R.id.tv_apply_car_plate_number);
        payTypeText = (TextView) findViewById(R.id.tv_apply_use_car_pay_type);
        applyTimeText = (TextView) findViewById(R.id.tv_apply_time);
        agreePassTimeText = (TextView) findViewById(R.id.tv_apply_agree_time);
        startUseTimeText = (TextView) findViewById(R.id.tv_apply_use_car_start_time);
        returnTimeText = (TextView) findViewById(R.id.tv_apply_use_car_end_time);
        useReasonText = (TextView) findViewById(R.id.tv_apply_use_car_resion);
        costText = (TextView) findViewById(R.id.tv_apply_use_car_cost);
        terminalAddressText = (TextView) findViewById(R.id.tv_apply_use_car_temiler_position);
        startAddressText = (TextView) findViewById(R.id.tv_apply_use_car_start_position);
        personLayout = (LinearLayout) findViewById(R.id.ll_apply_use_car_person);
        personNameText = (TextView) findViewById(R.id.tv_apply_use_car_person);
        departmentText = (TextView) findViewById(R.id.tv_apply_dapartment);
        notAgreeReasonText = (TextView) findViewById(R.id.tv_apply_use_car_not_agree_resion);
        realityNameLayout = (LinearLayout) findViewById(R.id.ll_apply_use_car_reality_name);
        realityNameText = (TextView) findViewById(R.id.tv_apply_use_car_reality_name);
        splitView = findViewById(R.id.view_split);
        leftButton = (TextView) findViewById(R.id.tv_btn_left);
        rightButton = (TextView) findViewById(R.id.tv_btn_right);
        statusText = (TextView) findViewById(R.id.tv_apply_status);
        statusImage = (ImageView) findViewById(R.id.iv_apply_status);
        failedReasonLayout = (LinearLayout) findViewById(R.id.lin_failed_reason);
        failedReasonText = (TextView) findViewById(R.id.tv_apply_use_car_failed_reason);

        // Runs last because its response callback writes, through bindDetail, into every view
        // field looked up above.
        setupNetworkListeners();
    }

    /**
     * Sets the plain text fields first and then adjusts visibility in a fixed order: optional
     * rows, the status icon, and then the buttons for the current applyType and status. Later
     * steps override earlier ones for the same view. For example, with type "0" and status "200",
     * the left cancel button is made visible and then hidden again if an order already exists.
     */
    private void bindDetail(ApplyUseCarOrderDetail detail) {
        applyDetail = detail;
        plateNumberText.setText(detail.getPlateNumber());
        payTypeText.setText(detail.getPayType());
        applyTimeText.setText(detail.getApplyTime());
        // The same value is written again below when the row is shown. When it is empty, the whole
        // row is hidden instead.
        agreePassTimeText.setText(detail.getApplyPassTime());
        startUseTimeText.setText(detail.getStartUseCarTime());
        returnTimeText.setText(detail.getReturnCarTime());
        useReasonText.setText(detail.getApplyUseReason());
        // The predicted price is joined to the yen sign as a string, so it is shown exactly as the
        // server formatted it.
        costText.setText("￥" + detail.getApplyPredictPrice());
        terminalAddressText.setText(detail.getTerminalAddress());
        startAddressText.setText(detail.getStartAddress());
        personNameText.setText(detail.getApplyPersionName());
        departmentText.setText(detail.getApplyUserDepartment());
        statusText.setText(OrderManager.getInstance().getApplyStatusText(detail.getApplyStatus()));
        // The reality-name row appears only when the pay-way code equals "100". If the name itself
        // is empty, the text view keeps whatever it already showed.
        if (!CommonUtils.isEmptyOrNullString(detail.getPayTypeWayCode()) && "100".equals(detail.getPayTypeWayCode())) {
            realityNameLayout.setVisibility(View.VISIBLE);
            if (!CommonUtils.isEmptyOrNullString(detail.getApplyUseCarRealityName())) {
                realityNameText.setText(detail.getApplyUseCarRealityName());
            } 
        } else {
            realityNameLayout.setVisibility(View.GONE);
        }
        if (!CommonUtils.isEmptyOrNullString(detail.getApplyPassTime())) {
            agreeTimeLayout.setVisibility(View.VISIBLE);
            agreePassTimeText.setText(detail.getApplyPassTime());
        } else {
            agreeTimeLayout.setVisibility(View.GONE);
        }
        // The failure-reason row is hidden whenever the server sends no failure reason, so a
        // refresh clears a reason shown before.
        if (!CommonUtils.isEmptyOrNullString(detail.getFailedReason())) {
            failedReasonLayout.setVisibility(View.VISIBLE);
            failedReasonText.setText(detail.getFailedReason());
        } else {
            failedReasonLayout.setVisibility(View.GONE);
        }
        // For status "200" the auto-pass icon shows only for auto-approved applications and is
        // hidden otherwise. The status text is written again with the same lookup used above.
        if ("200".equals(detail.getApplyStatus())) {
            if (detail.isAutoApplyPass()) {
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.icon_apply_pass_free);
            } else {
                statusImage.setVisibility(View.GONE);
            }
            statusText.setText(OrderManager.getInstance().getApplyStatusText(detail.getApplyStatus()));
        }
        // Status "800" shows the same icon when the application was auto-passed. There is no else
        // branch, so in every other case the icon's visibility is left as it was.
        if ("800".equals(detail.getApplyStatus()) && detail.isAutoApplyPass()) {
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.icon_apply_pass_free);
        } 
        // The rejection-reason row opens only for status "300" with a non-empty reason. No branch
        // here hides it for other statuses.
        if ("300".equals(detail.getApplyStatus()) &&
                !CommonUtils.isEmptyOrNullString(detail.getApplyFialdReason())) {
            notAgreeReasonLayout.setVisibility(View.VISIBLE);
            notAgreeReasonText.setText(detail.getApplyFialdReason());
        }
        // In mode "0" the applicant row is hidden, and each status picks its own buttons. "100"
        // shows both buttons with the divider (cancel and phone reminder). Statuses with no block
        // here, such as "500", leave the buttons as they were.
        if ("0".equals(applyType)) {
            personLayout.setVisibility(View.GONE);

            // 待审核
            if ("100".equals(detail.getApplyStatus())) {
                leftButton.setVisibility(View.VISIBLE);
                splitView.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setText("取消申请");
                rightButton.setText("电话催办");
            }

            // 审核已通过
            if ("200".equals(detail.getApplyStatus())) {
                // Status "200" starts with a single left cancel button. If the application already
                // has an order, either in use or booked, or unpaid or cancelled, that button is
                // replaced by a single right "查看详情" button. The right-button handler then decides
                // which screen to open.
                rightButton.setVisibility(View.GONE);
                splitView.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText("取消申请");
                if (detail.hasOrderInUsingOrBookSucessed() || detail.hasOrderNotPayOrCancled()) {
                    rightButton.setVisibility(View.VISIBLE);
                    splitView.setVisibility(View.GONE);
                    leftButton.setVisibility(View.GONE);
                    rightButton.setText("查看详情");
                }
            }

            // 审核未通过，非自动审核/自动审核
            if ("300".equals(detail.getApplyStatus())
                    || "400".equals(detail.getApplyStatus()) 
                    || "800".equals(detail.getApplyStatus())) {  
                // The three unsuccessful or void statuses share one right-hand reapply button. The
                // left button and the divider are hidden.
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.GONE);
                splitView.setVisibility(View.GONE);
                rightButton.setText("重新申请");
            }
        }

        // Mode "1" shows the applicant row. Only a pending application ("100") gets the reject and
        // approve pair, and each settled status hides both buttons and the divider.
        if ("1".equals(applyType)) {
            personLayout.setVisibility(View.VISIBLE);

            // 待审核
            if ("100".equals(detail.getApplyStatus())) {
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                splitView.setVisibility(View.VISIBLE);
                leftButton.setText("驳回");
                rightButton.setText("审批通过");
            } 

            // 审核已通过，审核未通过，自动审核未通过，作废
            if ("200".equals(detail.getApplyStatus())
                    || "300".equals(detail.getApplyStatus())
                    || "400".equals(detail.getApplyStatus())
                    || "800".equals(detail.getApplyStatus())) {  
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                splitView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void initData() {
        // The header's left button just closes this screen.
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The left button's action depends on type and status. In mode "0", statuses "100" and
        // "200" both open the same cancel confirmation. In mode "1", a pending application opens a
        // reject dialog. Every other combination does nothing.
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("0".equals(applyType)) {
                    if ("100".equals(applyDetail.getApplyStatus())) {   // 待审核
                        initDialogs();
                    }
                    if ("200".equals(applyDetail.getApplyStatus())) {  // 取消申请
                        initDialogs();
                    }
                }

                if ("1".equals(applyType)) {
                    if ("100".equals(applyDetail.getApplyStatus())) {   // 待审核
                        // The dialog is built with an empty message and switched to input mode, so
                        // the user types the rejection reason.
                        CustomerNoticeDialog dialog = new CustomerNoticeDialog(ApplyUseCarOrderDetailActivity.this, "");
                        dialog.showInput("请输入驳回原因", "请输入驳回原因", true);
                        dialog.setTitleText("驳回原因");
                        dialog.setLeftVisible(true);
                        dialog.setRightVisible(true);
                        dialog.setLeftButton("取消", 0);
                        dialog.setRightButton("驳回", 0);
                        dialog.show();
                        // The callback is set after show(). The typed reason is expected as the
                        // first argument, and a null or empty args array falls back to an empty
                        // reason. The decision is always sent as status "300".
                        dialog.setCallback(new EventListenerAdapter() {

                            @Override
                            public void onEvent() {

                            }

                            @Override
                            public void onEventArgs(String... args) {
                                String reason = "";
                                if (args != null && args.length >= 1) {
                                    reason = args[0];
                                }
                                submitApplyStatus("300", reason);   // 驳回
                            }
                        });
                    }
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("0".equals(applyType)) {
                    // The phone reminder works only while the application is pending and the
                    // server gave an approver phone number. Without that number the click does
                    // nothing.
                    if ("100".equals(applyDetail.getApplyStatus())
                            && !CommonUtils.isEmptyOrNullString(applyDetail.getApplyAdminAgreePesionPhone())) {  // 待审核
                        UserDataHelper.getInstance((Context) ApplyUseCarOrderDetailActivity.this).showCallDialog(ApplyUseCarOrderDetailActivity.this, applyDetail.getApplyAdminAgreePesionPhone());
                    }
                    if ("200".equals(applyDetail.getApplyStatus())) {  // 审核已通过
                        // When an order is in use or booked, the unfinished order is fetched
                        // first. Only on success does the user go back to MainActivity, with
                        // CLEAR_TOP so that activities above an existing MainActivity instance are
                        // cleared, and this screen closes. On failure only the loading indicator
                        // is removed.
                        if (applyDetail.hasOrderInUsingOrBookSucessed()) {  // 查看订单详情
                            OrderManager.getInstance().requestNotCompletedOrder(new OrderManager.OnInitNotCompeledOrderListener() {

                                @Override
                                public void onStart() {
                                    showLoading("");
                                }

                                @Override
                                public void onGetSucess(Order order) {
                                    dismissLoading();
                                    Intent intent = new Intent(ApplyUseCarOrderDetailActivity.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onFaild() {
                                    dismissLoading();
                                }
                            });
                        } else if (applyDetail.hasOrderNotPayOrCancled()) { // 查看订单列表
                            Intent intent = new Intent(ApplyUseCarOrderDetailActivity.this, OrderListActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    if ("300".equals(applyDetail.getApplyStatus())
                            || "400".equals(applyDetail.getApplyStatus())
                            || "800".equals(applyDetail.getApplyStatus())) {    //重新申请
                        // Reapplying goes back to MainActivity with CLEAR_TOP. It calls
                        // notifyApplyUseCarOperators with 1 before this screen finishes.
                        Intent intent = new Intent(ApplyUseCarOrderDetailActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        OrderManager.getInstance().notifyApplyUseCarOperators(1);
                        finish();
                    }
                }

                if ("1".equals(applyType)) {
                    // Mode "1" approval is allowed only while the application is pending. After
                    // confirmation, status "200" is submitted with an empty note.
                    if ("100".equals(applyDetail.getApplyStatus())) {   // 审批通过 
                        CustomerNoticeDialog dialog = new CustomerNoticeDialog(ApplyUseCarOrderDetailActivity.this, "是否确认审批通过");
                        dialog.setTitleText(getResources().getString(R.string.notice_str));
                        dialog.setLeftVisible(true);
                        dialog.setRightVisible(true);
                        dialog.setLeftButton("取消", 0);
                        dialog.setRightButton("确认", 0);
                        dialog.show();
                        dialog.setCallback(new EventListenerAdapter() {

                            @Override
                            public void onEvent() {

                            }

                            @Override
                            public void onEventArgs(String... args) {
                                submitApplyStatus("200", "");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds and sends the detail request. It is used both for the first load and for each refresh
     * after an action. The phone and user id are added only when a user is logged in. The request
     * is sent only when orderId is non-empty. The loading indicator is removed on any response,
     * but only a successful one is bound, so after a failure the old content stays on screen.
     */
    private void setupNetworkListeners() {
        // The user info is read before the login check but is used only inside it.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        ApplyUseCarOrderDetailRequest request = new ApplyUseCarOrderDetailRequest();
        if (UserSessionManager.getInstance().isLoggedIn()) {
            request.setPhone(userInfo.getPhone());
            request.setUserId(userInfo.getUserId());
        }
        if (!CommonUtils.isEmptyOrNullString(orderId)) {
            request.setApplyId(orderId);
            showLoading("");
            NetworkManager.getInstance().sendRequest(request, ApiUrls.APPLY_USE_CAR_ORDER_DETAIL, ApplyUseCarOrderDetailResponse.class, new ResultCallBack<ApplyUseCarOrderDetailResponse>() {

                @Override
                public void onDataReturn(ApplyUseCarOrderDetailResponse response) {
                    dismissLoading();
                    if (NetworkManager.getInstance().isResponseSuccess(response)) {
                        bindDetail(response.getData());
                    }
                }
            });
        }
    }

    /**
     * Shows the confirmation for cancelling the application. On confirmation it sends the cancel
     * request with the current user's id and phone and the apply id of the loaded detail.
     */
    private void initDialogs() {    // 取消申请用车
        CustomerNoticeDialog dialog = new CustomerNoticeDialog(ApplyUseCarOrderDetailActivity.this, "是否取消用车申请");
        dialog.setTitleText(getResources().getString(R.string.notice_str));
        dialog.setLeftVisible(true);
        dialog.setRightVisible(true);
        dialog.setLeftButton("取消", 0);
        dialog.setRightButton("确认", 0);
        dialog.show();
        dialog.setCallback(new EventListenerAdapter() {

            @Override
            public void onEventArgs(String... args) {
                super.onEventArgs(args);
                UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();

                ApplyUseCarOrderCancelParams request = new ApplyUseCarOrderCancelParams();
                request.setUserId(userInfo.getUserId());
                request.setPhone(userInfo.getPhone());
                request.setApplyId(applyDetail.getApplyId());
                showLoading("");
                NetworkManager.getInstance().sendRequest(request, ApiUrls.APPLY_USE_CAR_ORDER_CANCEL, ApplyUseCarCancelOrderResponse.class, new ResultCallBack<ApplyUseCarCancelOrderResponse>() {

                    @Override
                    public void onDataReturn(ApplyUseCarCancelOrderResponse response) {
                        dismissLoading();
                        // The detail is reloaded whatever the result, so the screen always matches
                        // the server state after an attempt. Listeners are notified only when the
                        // cancel succeeded.
                        setupNetworkListeners();
                        if (NetworkManager.getInstance().isResponseSuccess(response)) {
                            OrderManager.getInstance().notifyApplyUseCarOperators(1);
                        }
                    }
                });
            };
        });
    }

    /**
     * Sends an approver decision for the loaded application. Reject sends "300" with the typed
     * reason as the note, and approve sends "200" with an empty note. On success it shows the
     * server message as a toast when there is one, notifies listeners and reloads the detail. On
     * failure it only removes the loading indicator, so the buttons still offer the same actions.
     */
    private void submitApplyStatus(String applyFlag, String reason) {  // 提交审批结果

        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        ApplyUseCarAdminApplyRequest request = new ApplyUseCarAdminApplyRequest();
        if (UserSessionManager.getInstance().isLoggedIn()) {
            request.setPhone(userInfo.getPhone());
            request.setUserId(userInfo.getUserId());
        }
        request.setApplyId(applyDetail.getApplyId());
        request.setApplyStatus(applyFlag);  // 100：待审核 200：审核已通过 300：审核未通过
        request.setNote(reason);

        showLoading("");
        NetworkManager.getInstance().sendRequest(request, ApiUrls.APPLY_USE_CAR_ADMIN_APPLY, ApplyUseCarAdminApplyResponse.class, new ResultCallBack<ApplyUseCarAdminApplyResponse>() {

            @Override
            public void onDataReturn(ApplyUseCarAdminApplyResponse response) {
                dismissLoading();
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    if (!CommonUtils.isEmptyOrNullString(response.getMessage())) {
                        ToastUtils.show(getApplication(), response.getMessage());
                    }
                    OrderManager.getInstance().notifyApplyUseCarOperators(1);
                    setupNetworkListeners();
                }
            }
        });
    }

}
