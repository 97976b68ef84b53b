/*
 * Shows the result screen for one order and drives what the user can do next with it: pay, cancel,
 * sign a contract, start using the car, navigate, or call someone. The screen starts from the
 * "orderId" intent extra. initDialogs posts a status request and redraws every view from the
 * returned ActivityOrderBean, and it runs again after payment, signing or a failed cancel so the
 * screen always follows the server's status. The status string held in orderBean (getP2) picks the
 * visible buttons and also what the shared pay/title click handlers do. Callbacks registered on
 * ListenerHub, OrderManager and CaSignatureManager, plus the countdown timer, close the screen
 * when the order moves on; each UI callback checks whether the activity is destroyed.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.iosdialogstyle.IosStyleAlertDialog;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.ActivityOrderBean;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarDeliveryBundleInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserAddressCheckerResult;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ActivityOrderRequestParams;
import com.valvavo.ucarselfdrive.bean.request.OrderCancleRequest;
import com.valvavo.ucarselfdrive.bean.response.ActivityOrderStatusResponse;
import com.valvavo.ucarselfdrive.bean.response.OpenCarDoorResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderCancleResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.casignature.CaSignatureManager;
import com.valvavo.ucarselfdrive.manager.CarOperatorHelp;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnBOrderUseCarListener;
import com.valvavo.ucarselfdrive.manager.OnOrderStatusChangeListener;
import com.valvavo.ucarselfdrive.manager.OnStartUseCarStatusListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.wlzl.eqi.R;

/**
 * B端订单结果页：展示订单状态并处理支付、取消、签约和用车
 */
public class OfficeForBResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order returned by the last successful status request; it stays null until then, so click
     * handlers check it before reading it.
     */
    private ActivityOrderBean orderBean;

    /**
     * Filled from getP5 on each load, replaced by the return-node GPS for status "15", and set to
     * null when that status has no return node; both navigation buttons do nothing while it is
     * null.
     */
    private LatLng nodeLatLng = null;// 目的地坐标

    /**
     * Only used for status "0": it is created once while null, cancelled when a later load returns
     * another status, on pay success and in onDestroy.
     */
    private CountDownTimer countDownTimer;

    private TextView titleText;

    private TextView orderStatusText;

    private TextView countDownText;

    private TextView orderInfoText;

    private TextView pickBranchesText;

    private TextView pickTimeText;

    private ImageView naviButton;

    private ImageView naviReturnButton;

    private TextView carTypeNameText;

    private TextView outPackageCostDesText;

    private LinearLayout bluetoothIconLayout;

    /**
     * Read once in initViews and passed as a string to the pay dialog; it is not refreshed after a
     * payment.
     */
    private double userBalance;

    private TextView kmLimitText;

    private TextView packageKmLabel;

    private ImageView carTypeImage;

    private TextView customServiceNumberText;

    private TextView costMoneyText;

    private TextView startDayText;

    private TextView startTimeText;

    private TextView endDayText;

    private TextView endTimeText;

    private ImageView orderSuccessImage;

    private TextView officePayButton;

    private TextView carNumText;

    /**
     * Created and shown again on every load that returns status "12"; setupNetworkListeners
     * dismisses it before the screen closes.
     */
    private ReserveBInfoDialog contractDialog;

    /**
     * Held so the upload-success callback can dismiss the same dialog it was created for.
     */
    private UserAddressDialog addressDialog;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_office_suc;
    }

    /**
     * Binds all views and sets the default title bar, then starts the first load. initData
     * attaches listeners to these views, so it depends on this method having run first.
     */
    @Override
    public void initViews() {
        titleLeftButton = findViewById(R.id.ib_title_left);
        titleText = findViewById(R.id.tv_title);
        titleRightText = findViewById(R.id.tv_title_right2);
        titleUnderLine = findViewById(R.id.title_under_line);
        orderStatusText = findViewById(R.id.tv_order_status);
        countDownText = findViewById(R.id.tv_count_down);
        orderInfoText = findViewById(R.id.tv_order_info);
        pickBranchesText = findViewById(R.id.tx_pick_branches);
        pickTimeText = findViewById(R.id.tx_pick_time);
        naviButton = findViewById(R.id.navi);
        naviReturnButton = findViewById(R.id.navi_return);
        carTypeNameText = findViewById(R.id.tv_car_type_name);
        outPackageCostDesText = findViewById(R.id.tv_out_package_cost_des);
        bluetoothIconLayout = findViewById(R.id.ll_bluetooth_icon_show_layout);
        kmLimitText = findViewById(R.id.tv_km_limit);
        packageKmLabel = findViewById(R.id.tv_package_limeted_km_lable);
        carTypeImage = findViewById(R.id.iv_chose_car_type);
        customServiceNumberText = findViewById(R.id.tv_custom_server_number);
        costMoneyText = findViewById(R.id.tv_cost_money);
        startDayText = findViewById(R.id.tx_start_day);
        startTimeText = findViewById(R.id.tx_start_time);
        endDayText = findViewById(R.id.tx_end_day);
        endTimeText = findViewById(R.id.tx_end_time);
        officePayButton = findViewById(R.id.tv_office_pay);
        orderSuccessImage = findViewById(R.id.iv_order_succ);
        carNumText = findViewById(R.id.tv_car_num);
        carTypeLayout = findViewById(R.id.lin_chose_car_type);
        pickCarLayout = findViewById(R.id.lin_pickcar);
        pickTimeLayout = findViewById(R.id.lin_picktime);
        notSupportDcText = findViewById(R.id.tv_not_support_dc_charge);
        callBrotherLayout = findViewById(R.id.lin_call_stand_brother);

        // The right title text starts visible with the cancel label; a load for status "12" may
        // relabel it or hide it, and statuses "15" and the pairing case hide it.
        titleText.setText("");
        titleRightText.setText("取消订单");
        titleRightText.setTextColor(ContextCompat.getColor(this, R.color.color_646464));
        titleRightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleRightText.setVisibility(View.VISIBLE);
        titleUnderLine.setVisibility(View.GONE);
        returnCarServiceText = findViewById(R.id.tv_return_car_service);
        pickCarServiceText = findViewById(R.id.tv_pick_car_service);
        returnBranchesText = findViewById(R.id.tx_return_branches);
        pickCarTitleText = findViewById(R.id.tv_pick_car_title);
        returnCarTitleText = findViewById(R.id.tv_return_car_title);
        processText = findViewById(R.id.tv_process);

        // Without an order id there is nothing to load, so the screen closes at once and the
        // balance is never read.
        if (getIntent().hasExtra("orderId")) {
            orderId = getIntent().getStringExtra("orderId");
            initDialogs();
            userBalance = UserDataHelper.getInstance(this).getBalance2();
        } else {
            finish();
        }
    }

    /**
     * Posts the order-status request and rebuilds the whole screen from the reply. It is called on
     * start, after a failed cancel, after signing, and after pay success or certain pay failures.
     * It may finish the activity or open another screen, depending on the status.
     */
    private void initDialogs() {
        showLoading("");
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        ActivityOrderRequestParams params = new ActivityOrderRequestParams();
        params.setOrderId(orderId);
        if (userInfo != null) {
            params.setPhone(userInfo.getPhone());
            params.setUserId(userInfo.getUserId());
        }
        // Asks OrderManager for the uncompleted price order with false; the result is not used by
        // this screen.
        OrderManager.getInstance().requestUncompletedPriceOrder(false);
        NetworkManager.getInstance().postRequest(params, ApiUrls.ORDER_STATUS_URL, ActivityOrderStatusResponse.class,
                new ResultCallBack<ActivityOrderStatusResponse>() {
                    @Override
                    public void onDataReturn(ActivityOrderStatusResponse response) {
                        dismissLoading();
                        // A failed or empty reply leaves the old views in place; the loading
                        // indicator has already been dismissed above.
                        if (!NetworkManager.getInstance().isResponseSuccess(response)) {
                            return;
                        }

                        if (response.getData()==null) {
                            return;
                        }

                        orderBean = response.getData();
                        if (orderBean != null) {
                            orderStatusText.setText(orderBean.getP3());
                            orderInfoText.setText(orderBean.getP4());
                            pickBranchesText.setText(orderBean.getPickAddress());
                            pickTimeText.setText(orderBean.getPickCarTime());
                            // These three layouts are hidden again for status "15", so each load
                            // makes them visible first.
                            carTypeLayout.setVisibility(View.VISIBLE);
                            pickCarLayout.setVisibility(View.VISIBLE);
                            pickTimeLayout.setVisibility(View.VISIBLE);

                            if (orderBean.isSendCarToHome()) {
                                returnCarServiceText.setText("送车上门");
                                pickCarTitleText.setText("取车地点");
                            } else {
                                returnCarServiceText.setText("网点自取");
                                pickCarTitleText.setText("取车网点");
                            }

                            if (orderBean.isGetCarToHome()) {
                                pickCarServiceText.setText("上门取车");
                                returnCarTitleText.setText("还车地点");
                            } else {
                                pickCarServiceText.setText("网点自还");
                                returnCarTitleText.setText("还车网点");
                            }

                            // The call layout follows whether a phone is present; a status "12"
                            // load that shows the progress text hides it again further down.
                            if (!CommonUtils.isEmptyOrNullString(orderBean.getBrotherPhone())) {
                                callBrotherLayout.setVisibility(View.VISIBLE);
                            } else {
                                callBrotherLayout.setVisibility(View.GONE);
                            }

                            if (!CommonUtils.isEmptyOrNullString(orderBean.getReturnAddress())) {
                                returnBranchesText.setText(orderBean.getReturnAddress());
                            } else {
                                returnBranchesText.setText("--");
                            }

                            // Only the part from the dot onward is resized. For "12.50",
                            // indexOf(".") is 2 and length is 5, so ".50" gets a 40 px absolute
                            // size while "12" keeps the view's size.
                            if (orderBean.getP13().contains(".")) {
                                Spannable span = new SpannableString(orderBean.getP13());
                                span.setSpan(new AbsoluteSizeSpan(40), orderBean.getP13().indexOf("."),
                                        orderBean.getP13().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                costMoneyText.setText(span);
                            } else {
                                costMoneyText.setText(orderBean.getP13());
                            }

                            // Only indices 1 to 4 of getP18 and getP19 are read: 1 and 2 are
                            // joined with the month and day characters, 3 and 4 with a colon, so
                            // ["x","5","20","9","30"] shows "5月20日" and "9:30".
                            startDayText.setText(orderBean.getP18().get(1) + "月" + orderBean.getP18().get(2) + "日");
                            startTimeText.setText(orderBean.getP18().get(3) + ":" + orderBean.getP18().get(4));
                            endDayText.setText(orderBean.getP19().get(1) + "月" + orderBean.getP19().get(2) + "日");
                            endTimeText.setText(orderBean.getP19().get(3) + ":" + orderBean.getP19().get(4));

                            // The "km" suffix is set first; an empty limit then replaces the text,
                            // hides it, and switches the label and overage description to the
                            // no-limit strings.
                            kmLimitText.setText(orderBean.getLimitKm() + "km");
                            if (CommonUtils.isEmptyOrNullString(orderBean.getLimitKm())) {
                                kmLimitText.setText(getResources().getString(R.string.no_distance_limted_str));
                                kmLimitText.setVisibility(View.GONE);
                                packageKmLabel.setText(getResources().getString(R.string.no_distance_limted_str));
                                outPackageCostDesText.setText(R.string.over_cost_str_for_no_limted_distance_package_str);
                            }

                            carTypeNameText.setText(orderBean.getP11());
                            // 显示直流充电不可用的提示
                            if (!orderBean.isSupportDCCharger()) {
                                notSupportDcText.setVisibility(View.VISIBLE);
                            } else {
                                notSupportDcText.setVisibility(View.GONE);
                            }

                            // 显示支持蓝牙的图标
                            if (orderBean.supportBluetooth()) {
                                bluetoothIconLayout.setVisibility(View.VISIBLE);
                            } else {
                                bluetoothIconLayout.setVisibility(View.GONE);
                            }

                            // Loads getP12 into the car image with the same drawable as
                            // placeholder and error image.
                            NetworkManager.getInstance().loadImage(orderBean.getP12(), R.drawable.icon_ev_car, R.drawable.icon_ev_car,
                                    carTypeImage, com.android.volley.toolbox.j.ORIGINAL);

                            // A non-empty getP17 is shown as the message of a notice dialog on
                            // every load.
                            String vehicleType = orderBean.getP17();
                            if (!CommonUtils.isEmptyOrNullString(vehicleType)) {
                                showNoticeDialog(vehicleType);
                            }

                            // getP5 is read as [longitude, latitude]: index 1 goes to LatLng's
                            // latitude and index 0 to its longitude, so ["116.3","39.9"] gives
                            // latitude 39.9, longitude 116.3.
                            nodeLatLng = new LatLng(
                                    Double.parseDouble(orderBean.getP5().get(1)),
                                    Double.parseDouble(orderBean.getP5().get(0)));
                            String orderStatus = orderBean.getP2();
                            brotherPhone = orderBean.getBrotherPhone();
                            // Keeps OrderManager's current order in step with the status just
                            // loaded, if one exists.
                            if (OrderManager.getInstance().getCurrentOrder() != null) {
                                OrderManager.getInstance().getCurrentOrder().setOrderStatus(orderStatus);
                            }
                            // Status "0" shows the countdown and the pay button. A countdown
                            // starts only if getP14 is non-empty and non-zero and no timer exists
                            // yet.
                            if ("0".equals(orderStatus)) {
                                countDownText.setVisibility(View.VISIBLE);
                                officePayButton.setVisibility(View.VISIBLE);
                                officePayButton.setText("支付");
                                carNumText.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(orderBean.getP14())) {
                                    if (0 != Double.parseDouble(orderBean.getP14())) {
                                        if (null == countDownTimer) {
                                            // getP14 is treated as whole seconds; "900" gives 900
                                            // × 1000 = 900000 ms, ticking every 1000 ms.
                                            // Long.valueOf needs an integer string here even
                                            // though the check above parsed it as a double.
                                            countDownTimer = new CountDownTimer(Long.valueOf(
                                                    orderBean.getP14()) * 1000, 1000) {

                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    // Each tick updates this screen and forwards the
                                                    // same formatted text to the cancel-confirm dialog's
                                                    // listener, if one is registered.
                                                    countDownText.setText(DateUtils.formatCountDownTime(Long
                                                            .valueOf(millisUntilFinished)));
                                                    if (ListenerHub.getInstance()
                                                                    .getTimeCountCancelInSureDialogListener() != null) {
                                                        ListenerHub.getInstance()
                                                                .getTimeCountCancelInSureDialogListener()
                                                                .onCountDownTimeUpdate(
                                                                        DateUtils.formatCountDownTime(Long
                                                                                .valueOf(millisUntilFinished)));
                                                    }
                                                }

                                                @Override
                                                public void onFinish() {
                                                    // When time runs out, each registered listener is
                                                    // told in turn (activity list, order list, office
                                                    // cancel with getP1, cancel-confirm dialog), and
                                                    // then the screen closes.
                                                    if (ListenerHub.getInstance()
                                                            .getSpecilActivityUpdateListener() != null) {
                                                        ListenerHub
                                                                .getInstance()
                                                                .getSpecilActivityUpdateListener()
                                                                .updateActivitys();
                                                    }
                                                    if (OrderManager.getInstance().getOrderListUpdateListener() != null) {
                                                        OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
                                                    }
                                                    if (OrderManager.getInstance().getOfficeCancelListener() != null) {
                                                        OrderManager.getInstance()
                                                                .getOfficeCancelListener()
                                                                .onOfficeForBOrderCancel(orderBean.getP1());

                                                    }
                                                    if (ListenerHub.getInstance()
                                                                    .getTimeCountCancelInSureDialogListener() != null) {
                                                        ListenerHub.getInstance()
                                                                .getTimeCountCancelInSureDialogListener()
                                                                .onCountDownTimeFinish();
                                                    }
                                                    finish();
                                                }
                                            };
                                            countDownTimer.start();
                                        }
                                    }
                                }
                            } else {
                                // Any status other than "0" stops a countdown left from an earlier
                                // load, so it cannot fire onFinish and close the screen.
                                if (null != countDownTimer) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                            }

                            // Checked in order, so status "13" is handled by the first "13" branch
                            // below and never reaches the later one inside the final else.
                            if ("1".equals(orderStatus)) {
                                countDownText.setVisibility(View.GONE);
                                orderSuccessImage.setVisibility(View.VISIBLE);
                                officePayButton.setVisibility(View.GONE);
                                carNumText.setVisibility(View.GONE);
                            } else if ("12".equals(orderStatus)) {
                                countDownText.setVisibility(View.GONE);
                                officePayButton.setVisibility(View.VISIBLE);
                                orderSuccessImage.setVisibility(View.GONE);
                                carNumText.setVisibility(View.VISIBLE);
                                carNumText.setText(orderBean.getP15());

                                // When the to-home progress flag is set, the progress text
                                // replaces the call layout that was shown above.
                                if (orderBean.isShowToHomePro()) {
                                    processText.setVisibility(View.VISIBLE);
                                    callBrotherLayout.setVisibility(View.GONE);
                                } else {
                                    processText.setVisibility(View.GONE);
                                }

                                // One button, three actions: the label set here matches what the
                                // pay-button click does for status "12" — signing first, then
                                // photo use, then a direct start.
                                if (orderBean.isNeedSignContract()) {

                                    officePayButton.setText("签订合同");

                                } else if (orderBean.isAutoBeiChe()) {
                                    officePayButton.setText("拍照用车");
                                } else {
                                    officePayButton.setText("开始用车");

                                }

                                if (orderBean.isShowContract()) {
                                    titleRightText.setText("查看合同");
                                    titleRightText.setVisibility(View.VISIBLE);
                                } else {
                                    titleRightText.setVisibility(View.GONE);
                                }
                                contractDialog = new ReserveBInfoDialog(OfficeForBResultActivity.this,
                                        orderBean);
                                contractDialog.show();

                            } else if ("13".equals(orderStatus)) {
                                // Opens the order detail screen but does not finish this one.
                                Intent intent = new Intent(OfficeForBResultActivity.this,
                                        OrderDetailAndPayActivity.class);

                                startActivity(intent);
                            } else if ("3".equals(orderStatus) || "4".equals(orderStatus)
                                    || "8".equals(orderStatus)) {
                                // The timer was already cancelled above because this status is not
                                // "0", so only the reference is dropped before the unpaid-order
                                // refresh and close.
                                if (null != countDownTimer) {
                                    countDownTimer = null;
                                }
                                OrderManager.getInstance().requestUnPayOrderInfo();
                                finish();
                            } else {
                                // The pairing flag is checked before status "15" and "6/9", so a
                                // pairing order keeps this screen open with only the success
                                // image, whatever its status.
                                if (orderBean.isInPairingCar()) {
                                    titleRightText.setVisibility(View.GONE);
                                    countDownText.setVisibility(View.GONE);
                                    orderSuccessImage.setVisibility(View.VISIBLE);
                                    officePayButton.setVisibility(View.GONE);

                                } else if ("15".equals(orderStatus)) {
                                    // Cleared first so that, without an Rmap node, the navigation
                                    // buttons have no target.
                                    nodeLatLng = null;
                                    titleRightText.setVisibility(View.GONE);
                                    countDownText.setVisibility(View.GONE);
                                    if (!CommonUtils.isEmptyOrNullString(brotherPhone)) {
                                        officePayButton.setText("联系验车小哥");
                                    } else {
                                        officePayButton.setVisibility(View.GONE);
                                    }
                                    carTypeLayout.setVisibility(View.GONE);
                                    pickCarLayout.setVisibility(View.GONE);
                                    pickTimeLayout.setVisibility(View.GONE);
                                    if (orderBean.getRmap() != null) {
                                        pickBranchesText
                                                .setText(orderBean.getRmap()
                                                        .getNodeAddress());
                                        naviReturnButton.setVisibility(View.VISIBLE);
                                        // getNodeGps is a "longitude,latitude" string. For
                                        // "116.3,39.9" the part after the comma, 39.9, becomes the
                                        // latitude and the part before it, 116.3, the longitude.
                                        nodeLatLng = new LatLng(
                                                Double.parseDouble(orderBean
                                                        .getRmap()
                                                        .getNodeGps()
                                                        .substring(
                                                                orderBean
                                                                        .getRmap()
                                                                        .getNodeGps()
                                                                        .indexOf(",") + 1,
                                                                orderBean
                                                                        .getRmap()
                                                                        .getNodeGps()
                                                                        .length())),
                                                Double.parseDouble(orderBean
                                                        .getRmap()
                                                        .getNodeGps()
                                                        .substring(
                                                                0,
                                                                orderBean
                                                                        .getRmap()
                                                                        .getNodeGps()
                                                                        .indexOf(","))));

                                    }
                                } else if ("6".equals(orderStatus) || "13".equals(orderStatus)
                                        || "9".equals(orderStatus)) {
                                    // The detail page reads the id under the key "orderId".
                                    // The "13" branch above passes no id.
                                    Intent intent = new Intent(OfficeForBResultActivity.this,
                                            ShortRentOrderDetailAndPayActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    startActivity(intent);
                                    // The order list is told to refresh before this screen closes,
                                    // so it no longer shows the order as pending here.
                                    if (OrderManager.getInstance().getOrderListUpdateListener() != null) {
                                        OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
                                    }
                                    finish();
                                }
                            }
                        } else {
                            if (OrderManager.getInstance().getOrderListUpdateListener() != null) {
                                OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
                            }
                            finish();
                            if (OrderManager.getInstance().getOrderListUpdateListener() != null) {
                                OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
                            }
                        }
                    }
                });
    }

    /**
     * Only dismisses the contract dialog if it is showing; the status listener calls it just
     * before finishing so the dialog does not outlive the activity.
     */
    public void setupNetworkListeners() {
        if (contractDialog != null && contractDialog.isShowing()) {
            contractDialog.dismiss();
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Requires a logged-in user and a loaded orderBean: userInfo is dereferenced without a
        // check, and callers reach this only when orderBean is non-null.
        OrderCancleRequest request = new OrderCancleRequest();
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        request.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setOrderID(orderBean.getP1());
        showLoading("");
        NetworkManager.getInstance().postRequest(request, ApiUrls.ORDER_CANCEL_URL, OrderCancleResponse.class, new ResultCallBack<OrderCancleResponse>() {
            @Override
            public void onDataReturn(OrderCancleResponse response) {
                dismissLoading();
                // On success, either the reason dialog or the message dialog may close the screen;
                // the order list and unpaid-order info are refreshed in both cases. On failure the
                // status is reloaded so the buttons match the server.
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    AnalyticsManager.getInstance().trackEvent("0000803");
                    // The reason dialog closes the screen only when the user confirms it.
                    if (response.getData() != null && response.getData().isOpenOrderCancleReason() == true) {
                        new CancleOrderInfoDialog(OfficeForBResultActivity.this, response,orderId,
                                new CancleOrderInfoDialog.OnOperatorListener() {
                                    @Override
                                    public void onSure() {
                                        finish();
                                    }
                                }).show();
                    } else {
                        showMessageDialog(response.getMessage());
                    }

                    if (OrderManager.getInstance().getOrderListUpdateListener() != null) {
                        OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
                    }
                    OrderManager.getInstance().requestUnPayOrderInfo();
                } else {
                    initDialogs();
                }
            }
        });
    }

    /**
     * An empty message shows nothing and leaves the screen open; otherwise the dialog cannot be
     * cancelled, and its confirm button closes the screen.
     */
    private void showMessageDialog(String massage) {
        if (!TextUtils.isEmpty(massage)) {
            new IosStyleAlertDialog(this).builder()
                    .setTitle(getResources().getString(R.string.cancle_order_str)).setMessage(massage)
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.sure_str), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    public void initData() {
        // These five views share this activity's onClick; the others get their own listeners
        // below.
        titleLeftButton.setOnClickListener(this);
        naviButton.setOnClickListener(this);
        customServiceNumberText.setOnClickListener(this);
        officePayButton.setOnClickListener(this);
        titleRightText.setOnClickListener(this);

        naviReturnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same node and the pick address label as the navi button; it does
                // nothing until a load has set nodeLatLng.
                if (nodeLatLng != null) {
                    NaviManager.getInstance().navigateFrom(OfficeForBResultActivity.this,
                            2,
                            nodeLatLng,
                            orderBean.getPickAddress());
                }
            }
        });
        callBrotherLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dials whatever brotherPhone the last load stored; it may be empty or null if
                // none was loaded.
                UserDataHelper.getInstance(OfficeForBResultActivity.this).showCallDialog(OfficeForBResultActivity.this,
                        brotherPhone);
            }
        });

        // Use-car results close the screen only on success; on failure only the loading indicator
        // goes. Both skip UI work once the activity is destroyed.
        ListenerHub.getInstance().addBOrderUseCarListener(new OnBOrderUseCarListener() {

            @Override
            public void onUseCarSucess(Order order) {
                if (!ActivityUtils.isActivityDestroyed(OfficeForBResultActivity.this)) {
                    dismissLoading();
                    finish();
                }
            }

            @Override
            public void onUseCarFailed(String message) {
                if (!ActivityUtils.isActivityDestroyed(OfficeForBResultActivity.this)) {
                    dismissLoading();
                }
            }
        });

        // Reacts only to status "9" for the order this screen shows. It first clears itself from
        // OrderManager so later changes are not delivered to the finished screen, then dismisses
        // the contract dialog and closes.
        OrderManager.getInstance().setOrderStatusChangeListener(new OnOrderStatusChangeListener() {

            @Override
            public void onOrderChanged(String status) {
                Order order = OrderManager.getInstance().getCurrentOrder();
                if (ActivityUtils.isActivityDestroyed(OfficeForBResultActivity.this)) {
                    return;
                }
                if (order == null) {
                    return;
                }
                if (CommonUtils.isEmptyOrNullString(orderId)) {
                    return;
                } else if ("9".equals(status) && order.getOrderID().equals(orderId)) {
                    OrderManager.getInstance().setOrderStatusChangeListener(null);
                    setupNetworkListeners();
                    finish();
                }
            }
        });

        processText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the delivery fields into a CarDeliveryBundleInfo and opens the delivery
                // status screen with it under "delivery_bundle_info"; nothing happens before the
                // first load.
                if (orderBean != null) {
                    CarDeliveryBundleInfo info = new CarDeliveryBundleInfo();
                    info.setOrderId(orderBean.getP1());
                    info.setDeliveryLitterBrotherPhoneNumber(orderBean.getBrotherPhone());
                    info.setPickCarAddress(orderBean.getPickAddress());
                    info.setDeliveryStatus(orderBean.getDeliveryStatus());
                    info.setPickCarTime(orderBean.getPickCarTime());
                    Intent intent = new Intent(getApplicationContext(), CarDeliveryStatusActivity.class);
                    intent.putExtra("delivery_bundle_info",info);
                    startActivity(intent);
                }
            }
        });

        // Builds the same Car as the status "12" pay-button path and starts use with it; it reads
        // orderBean without a null check, so it relies on a load having completed.
        ListenerHub.getInstance().setStartUseCarStatusListener(new OnStartUseCarStatusListener() {
            @Override
            public void onStartUseCarSucess() {
                Car chosenCar = new Car();
                chosenCar.setPlateNum(orderBean.getP15());
                chosenCar.setDeviceNum(orderBean.getDevId());
                chosenCar.setCarImgUrl(orderBean.getP12());
                chosenCar.setCarName(orderBean.getP11());
                startUseCar(orderId,chosenCar);
            }
            @Override
            public void onStartUseCarFiald() {}
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_custom_server_number:
                // A missing stored number becomes an empty string before the call dialog is shown.
                String phoneNumber = PreferenceUtils.getString3(OfficeForBResultActivity.this,
                        "service_phone");
                phoneNumber = TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber;
                UserDataHelper.getInstance(OfficeForBResultActivity.this).showCallDialog(OfficeForBResultActivity.this,
                        phoneNumber);
                break;
            case R.id.tv_title_right2:
                if (orderBean != null) {
                    // Status "0" asks for confirmation before cancelling. Status "12" opens the
                    // contract viewer only when no signing is needed. Any other status cancels at
                    // once without asking.
                    if ("0".equals(orderBean.getP2())) {
                        new OrderCancleInSureDialog(OfficeForBResultActivity.this, new OrderCancleInSureDialog.OrderCancleSureLister() {
                            @Override
                            public void cancleOrder(boolean isSure) {
                                if (isSure) {
                                    cancelOrder();
                                }
                            }
                        }).show();
                    } else if ("12".equals(orderBean.getP2())) {
                        if (!orderBean.isNeedSignContract()) {
                            Intent intent = new Intent(getApplication(), ShowRentAllContractActivity.class);
                            intent.putExtra("order_id", orderId);
                            startActivity(intent);
                        }
                    } else {
                        cancelOrder();
                    }
                }
                break;
            case R.id.tv_office_pay:
                // The pay button does nothing without a loaded status, and statuses other than
                // "0", "12" and "15" do nothing either.
                if (orderBean != null && !CommonUtils.isEmptyOrNullString(orderBean.getP2())) {
                    if ("0".equals(orderBean.getP2())) {
                        payOrder();
                    } else if ("12".equals(orderBean.getP2())) {
                        if (orderBean.isNeedSignContract()) {
                            checkAddressThenSign();


                        } else {
                            // Photo use is started with the short-order flag true and photo type
                            // "1"; the same extras are used after a signing confirmation.
                            if (orderBean.isAutoBeiChe()) {
                                Intent intent = new Intent(OfficeForBResultActivity.this,
                                        TakePhotoToUseOrReturnCarActivity.class);
                                intent.putExtra(AppConstants.IS_SHORT_ORDER_KEY, true);
                                intent.putExtra(AppConstants.TAKE_PHOTO_TYPE_KEY, "1");
                                startActivity(intent);
                            } else {
                                Car chosenCar = new Car();
                                chosenCar.setPlateNum(orderBean.getP15());
                                chosenCar.setDeviceNum(orderBean.getDevId());
                                chosenCar.setCarImgUrl(orderBean.getP12());
                                chosenCar.setCarName(orderBean.getP11());
                                startUseCar(orderId,chosenCar);
                            }
                        }
                    } else if ("15".equals(orderBean.getP2())) {
                        UserDataHelper.getInstance(OfficeForBResultActivity.this).showCallDialog(OfficeForBResultActivity.this, brotherPhone);
                    }
                }
                break;
            case R.id.navi:
                if (nodeLatLng != null) {
                    NaviManager.getInstance().navigateFrom(OfficeForBResultActivity.this,
                            2,
                            nodeLatLng,
                            orderBean.getPickAddress());
                }
                break;
            case R.id.ib_title_left:
                finish();
                break;
        }
    }

    /**
     * Signing needs a user address: if one exists, signing starts at once. Otherwise an address
     * dialog collects it, and signing starts only after its upload succeeds. Each start/finish
     * callback pair shows and hides loading.
     */
    private void checkAddressThenSign() {
        UserDataHelper.getInstance(this).checkUserAddress(new UserDataHelper.OnUserAddressCheckerListener() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onGetSucess(UserAddressCheckerResult result) {
                dismissLoading();
                if (result.hasAddress()) {
                    startCaSign();
                } else {
                    addressDialog = new UserAddressDialog(OfficeForBResultActivity.this, result.addressNoticeStr()
                            , new UserDataHelper.OnUserAddressUpdataListener() {
                        @Override
                        public void onStart() {
                            showLoading("");
                        }

                        @Override
                        public void onUploadSucess() {
                            dismissLoading();
                            if (addressDialog != null && addressDialog.isShowing()) {
                                addressDialog.dismiss();
                            }
                            startCaSign();
                        }

                        @Override
                        public void onFinish() {
                            dismissLoading();
                        }
                    });
                    addressDialog.show();
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    /**
     * The confirm listener is registered right after launching the signing screen, so the
     * confirmation that screen produces reaches this activity.
     */
    private void startCaSign() {
        Intent intent = new Intent(getApplication(), CaSignActivity.class);
        intent.putExtra("order_id", orderBean.getP1());
        startActivity(intent);
        listenSignConfirm();
    }

    /**
     * CaSignatureManager is initialised with this activity before its listener is set. On confirm
     * the status is reloaded, and photo use is opened when the auto flag is set.
     */
    private void listenSignConfirm() {
        CaSignatureManager.initInstance(this);
        CaSignatureManager.getInstance().setConfirmListener(new CaSignatureManager.OnSignConfirmListener() {
            @Override
            public void onConfirm() {
                initDialogs();
                if (orderBean.isAutoBeiChe()) {
                    Intent intent = new Intent(OfficeForBResultActivity.this,
                            TakePhotoToUseOrReturnCarActivity.class);
                    intent.putExtra(AppConstants.IS_SHORT_ORDER_KEY, true);
                    intent.putExtra(AppConstants.TAKE_PHOTO_TYPE_KEY, "1");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Without location access the location check is run and no use-car request is sent; the user
     * has to tap again after granting it.
     */
    private void startUseCar(String orderId, Car chosenCar) {
        if (!LocationAndMapManager.getInstance().isLocationAvailable(this)) {
            // 不具有定位权限,检查GPS定位权限
            UserDataHelper.getInstance(this).checkLocationAvailable(this, true);
        } else {
            // 具有定位权限，开始B端订单用车
            ListenerHub.getInstance().getCarOperatorHelp().onStartUseCarForBOrder(this, orderId, chosenCar,
                    new CarOperatorHelp.OnStartUseCarListener() {
                        @Override
                        public void onAuthStart() {
                            if (!ActivityUtils.isActivityDestroyed(OfficeForBResultActivity.this)) {
                                showLoading("");
                            }
                        }

                        @Override
                        public void onAuthResult(boolean result) {
                            // The screen closes after authentication whatever the result, and also
                            // on auth timeout and on successful start; only the start failure
                            // keeps it open.
                            if (!ActivityUtils.isActivityDestroyed(OfficeForBResultActivity.this)) {
                                dismissLoading();
                                finish();
                            }
                        }

                        @Override
                        public void onStartUseCar() {
                            if (!ActivityUtils.isActivityDestroyed(OfficeForBResultActivity.this)) {
                                showLoading("");
                            }
                        }

                        @Override
                        public void onRequestSucessed() {
                            if (!ActivityUtils.isActivityDestroyed(OfficeForBResultActivity.this)) {
                                dismissLoading();
                            }
                        }

                        @Override
                        public void onStartUseCarSucessed(OpenCarDoorResponse response) {
                            if (!ActivityUtils.isActivityDestroyed(OfficeForBResultActivity.this)) {
                                dismissLoading();
                                finish();
                            }
                        }

                        @Override
                        public void onStartUseCarFaild() {
                            if (!ActivityUtils.isActivityDestroyed(OfficeForBResultActivity.this)) {
                                dismissLoading();
                            }
                        }

                        @Override
                        public void onAuthTimeOut() {
                            if (!ActivityUtils.isActivityDestroyed(OfficeForBResultActivity.this)) {
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * Shows getP17 as the message, with one button that just dismisses the dialog.
     */
    private void showNoticeDialog(String vehicleType) {
        final IosStyleAlertDialog dialog = new IosStyleAlertDialog(this).builder();
        dialog.setTitle(getString(R.string.notify_title_str)).setMessage(vehicleType);
        dialog.setPositiveButton(getString(R.string.yes_i_know_str), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 支付订单：金额为0时直接余额支付，否则弹出支付方式选择
     */
    private void payOrder() {
        if (orderBean != null) {
            // A zero amount is paid from the balance without choosing a method: "0.00" parses to
            // 0.0, which equals 0. An empty amount goes to the dialog instead.
            if (!CommonUtils.isEmptyOrNullString(orderBean.getP13()) &&
                    Double.valueOf(orderBean.getP13()) == 0) {
                payByBalance();

            } else {
                // The dialog gets getP1 as the order, the "pay" mode, the amount string and the
                // balance read at start, as a string.
                PayOrRechargeDialog payOrChargeDialog = new PayOrRechargeDialog(this,
                        orderBean.getP1(), "pay",
                        orderBean.getP13(), String.valueOf(userBalance));
                payOrChargeDialog.applyWindowParams(R.string.insure_pay_str);
                payOrChargeDialog.requestPayWays(new PayOrRechargeDialog.OnGetPayWayListener() {

                    @Override
                    public void onStartGetPay() {
                        showLoading("");
                    }

                    @Override
                    public void onGetPaySucessed(boolean isSuccessed) {
                        dismissLoading();
                    }
                });
                payOrChargeDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {

                    @Override
                    public void onOrderStartPay() {
                        showLoading("");
                    }

                    @Override
                    public void onOrderPaySucess(int paySource) {
                        dismissLoading();
                        // The countdown is stopped before reloading, so it cannot close the screen
                        // after a successful payment.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        initDialogs();
                        ToastUtils.show(OfficeForBResultActivity.this,
                                getResources().getText(R.string.pay_sucess_str));
                        OrderManager.getInstance().requestUnPayOrderInfo();
                        if (OrderManager.getInstance().getOrderListUpdateListener() != null) {
                            OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
                        }
                    }

                    @Override
                    public void onOrderPayFaild(String code, String message) {
                        // Failure code "1" only toasts. Code "2" toasts, notifies the coupon
                        // pay-failed listener and closes the screen. Code "3" reloads the status.
                        // Loading is dismissed for every code.
                        if ("1".equals(code)) {
                            ToastUtils.show(OfficeForBResultActivity.this, message);
                        } else if ("2".equals(code)) {
                            ToastUtils.show(OfficeForBResultActivity.this, message);
                            if (ListenerHub.getInstance().getFayFailedForCouponListener() != null) {
                                ListenerHub.getInstance().getFayFailedForCouponListener().onPayFailed();
                            }
                            finish();

                        } else if ("3".equals(code)) {
                            if (orderBean != null) {
                                initDialogs();
                            }
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onPayDataGetSucess() {
                        dismissLoading();
                    }

                    @Override
                    public void onGetpayOrderSucess() {
                        initDialogs();
                    }
                });
            }
        }
    }

    /**
     * Pays from the balance for getP1. A reply is treated as paid only when getIsBalancePay is
     * "1"; otherwise the coupon status and the message decide what the user sees.
     */
    private void payByBalance() {
        PayManager.payByBalance(this, orderBean.getP1(), new PayManager.OnPayByBalanceSucessListener() {
            @Override
            public void onPayByBalanceStart() {
                showLoading("");
            }

            @Override
            public void onPayByBalanceSucess(PayInfoResponse response) {
                dismissLoading();
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    if (response.getData() == null) {
                        return;
                    }

                    // On success the status is reloaded, so a paid order redraws with its new
                    // status, and the order list is refreshed.
                    if ("1".equals(response.getData().getIsBalancePay())) {
                        AnalyticsManager.getInstance().trackEvent("0000802");
                        ToastUtils.show(getApplicationContext(), getApplicationContext()
                                .getString(R.string.pay_sucess_str));
                        if (orderBean != null) {
                            initDialogs();
                        }
                        if (OrderManager.getInstance().getOrderListUpdateListener() != null) {
                            OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
                        }
                    } else {
                        // Coupon status "2" also notifies the coupon pay-failed listener and
                        // closes the screen; "1" only shows the coupon message.
                        if ("1".equals(response.getData().getCouponStatus())) {
                            ToastUtils.show(getApplicationContext(), response.getData().getCouponMsg());
                        } else if ("2".equals(response.getData().getCouponStatus())) {
                            ToastUtils.show(getApplicationContext(), response.getData().getCouponMsg());
                            if (ListenerHub.getInstance().getFayFailedForCouponListener() != null) {
                                ListenerHub.getInstance().getFayFailedForCouponListener().onPayFailed();
                            }
                            finish();
                        } else {
                            if (response != null && !CommonUtils.isEmptyOrNullString(
                                    response.getMessage())) {
                                // A message containing "[-802]" reloads the status. Any other
                                // non-empty message shows nothing, and only an empty message
                                // brings the generic failure toast.
                                if (response.getMessage().contains("[-802]")) {
                                    if (orderBean != null) {
                                        initDialogs();
                                    }
                                }
                            } else {
                                ToastUtils.show(getApplicationContext(),
                                        getApplicationContext().getString(
                                                R.string.order_pay_faild_str));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Empty until initViews reads the intent extra; the status listener returns early while it is
     * still empty.
     */
    private String orderId = "";

    private LinearLayout pickCarLayout;

    private LinearLayout pickTimeLayout;

    private LinearLayout carTypeLayout;

    private ImageButton titleLeftButton;

    private TextView titleRightText;

    private View titleUnderLine;

    private TextView notSupportDcText;

    private LinearLayout callBrotherLayout;

    /**
     * Refreshed from each load; it decides whether status "15" shows the call button and is the
     * number both call actions dial.
     */
    private String brotherPhone;

    private TextView returnCarServiceText;

    private TextView pickCarServiceText;

    private TextView returnBranchesText;

    private TextView processText;

    private TextView pickCarTitleText;

    private TextView returnCarTitleText;

    /**
     * Stops the countdown so its ticks and onFinish, which notifies listeners and calls finish, do
     * not run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
