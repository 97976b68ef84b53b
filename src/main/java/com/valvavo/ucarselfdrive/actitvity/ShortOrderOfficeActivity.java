/*
 * Shows the confirmation and payment page for a daily rental, in one of two modes chosen by the
 * launching Intent: a new booking built from a ShortRentDataParams extra, or an extension of an
 * existing order when an "endTime" extra is present. Each mode asks the server for a price and
 * then redraws the discount, coupon, fee and activity-discount views from the response. Discount
 * picks from ChooseDiscountDialog and Coupon events from the EventBus feed back into a new price
 * request. The selected discount, selected coupon and autoSelect flag are shared fields that the
 * price requests read and the responses rewrite, and submitting sends the last resultCost as the
 * price. A new booking opens the result page, while an extension goes on to a payment dialog or a
 * balance payment.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.help.NetworkErrorHelper;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.ActivitysDiscountBean;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.valvavo.ucarselfdrive.bean.FreeLongBean;
import com.valvavo.ucarselfdrive.bean.OrderDiscountBean;
import com.valvavo.ucarselfdrive.bean.PreBookOrderPriceMsg;
import com.valvavo.ucarselfdrive.bean.ReRentOrderPriceMsg;
import com.valvavo.ucarselfdrive.bean.ShortReRentOrderBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.GetPreBookOrderPriceMsgParams;
import com.valvavo.ucarselfdrive.bean.request.PreBookOrderParams;
import com.valvavo.ucarselfdrive.bean.request.ReRentMsgParams;
import com.valvavo.ucarselfdrive.bean.request.ShortRentDataParams;
import com.valvavo.ucarselfdrive.bean.response.FreeLongOrderResponse;
import com.valvavo.ucarselfdrive.bean.response.GetPreBookOrderPriceMsgResponse;
import com.valvavo.ucarselfdrive.bean.response.GetReRentMsgResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.ReRentOrderResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnFayFailedForCouponListener;
import com.valvavo.ucarselfdrive.manager.OnReRentSucListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 日租支付界面
 */
public class ShortOrderOfficeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initViews and used to inflate one row per activity discount each time a price
     * response is drawn.
     */
    private LayoutInflater inflater;

    private ImageButton backButton;    //返回按钮
    private TextView titleText;        //标题
    private TextView titleRightText;   //右边文字
    private View titleUnderLine;  //划线

    private LinearLayout shortLayout;    //日租布局
    /**
     * Set only in new-booking mode from the "short_params" extra; requestShortRentPrice and
     * submitShortRentOrder read it without a null check, and every call to them sits behind an
     * isReRent == false test.
     */
    private ShortRentDataParams rentParams;     //租车数据
    private TextView carTypeText;       //车型
    private TextView packageKmText;     //车辆版本如果是无限制 就显示无限里程  否则显示公里数
    private TextView startDateText;     //开始时间
    private TextView pickCarNodeText;   //取车网点
    private TextView returnDateText;    //还车时间
    /**
     * Looked up only in the new-booking branch of initViews, so it stays null in extension mode.
     */
    private TextView returnNodeText;    //还车网点
    /**
     * Built on the first tap of the discount label and reused after that; price responses and
     * getCoupon reach into it to move or clear its highlighted entry.
     */
    private ChooseDiscountDialog discountDialog; // 优惠选择框
    private TextView overDescriptionText;  //超过里程描述
    private TextView sendCarTitleText;  //上门送车 取车标题
    private TextView returnCarTitleText;  //上门取车 还车标题

    private RelativeLayout discountLayout;    //折扣布局
    private TextView discountChooseInfo;  //折扣选择信息
    private ImageView hasDiscountIcon;  //可选折扣图标

    private RelativeLayout couponLayout;      //优惠劵
    private TextView couponChooseInfo;  //点击选择 或者 优惠券不足 标题
    /**
     * Replaced on every price response; each entry becomes one inflated row in discountContainer.
     */
    private ArrayList<ActivitysDiscountBean> activityDiscounts;  //特殊活动减免费用
    private LinearLayout discountContainer;  //折扣container

    private TextView callServerText;   //联系客服
    private TextView packageTitle; //套餐费用
    private LinearLayout reRentLayout; //续租布局
    /**
     * Extension details from GET_RERENT_MSG; its getP() supplies the priceMsg used for the first
     * render in extension mode.
     */
    private ReRentOrderPriceMsg reRentPriceMsg;

    private TextView orderStatusText; //订单状态
    private TextView orderDesText; //订单说明

    private TextView reRentCarFlag; //车牌号
    private TextView reRentCarType; //车型
    private TextView reRentDays; //续租天数
    private TextView reRentEndTimeText; //续租时间
    private RelativeLayout reRentKmLayout; //续租公里数布局
    private TextView reRentKmText; //续租公里数
    private ImageView helpIcon; //帮助
    /**
     * Last payable amount from a price response, sent as the order price on submit; before any
     * successful price response it is still null.
     */
    private String resultCost;

    private TextView packageFeeText; //套餐费用
    private CheckBox agreeCheckBox;    //勾选同意协议
    private TextView protocolText;      //协议文字
    private TextView officeCarButton;   //去租车

    /**
     * Handed to PayOrRechargeDialog: slot 0 holds the user's balance as text, slot 1 is blank, and
     * slot 2 receives the extension order id once SUBMIT_RERENT_ORDER succeeds, which payByBalance
     * also passes on.
     */
    private String[] payArgs = new String[3]; //支付参数
    /**
     * Created and shown the first time a price response reports Alipay pre-authorisation; because
     * of the null check, later responses on the same page do not show it again.
     */
    private AlipayPreAuthDialog preAuthDialog; //支付宝预授权提示框

    private TextView finalPayText; //最终费用
    /**
     * Coupons offered by the server; refreshed only from responses whose getP4() is empty, so an
     * earlier list survives responses that carry a getP4() value.
     */
    private ArrayList<Coupon> couponList;
    /**
     * Latest price data, read by the view code; the help click in initDialogs reads it at tap
     * time, so it shows whatever response arrived last.
     */
    private PreBookOrderPriceMsg priceMsg;
    /**
     * Coupon sent with price and submit requests, null for none; the price request builders keep
     * it from being sent together with a real discount.
     */
    private Coupon selectedCoupon;
    /**
     * Filled once from the first response that carries discounts, with a "不使用折扣" entry of index
     * "-100" put in front; later responses never replace it, so the dialog and selectedDiscount
     * keep pointing at the same beans.
     */
    private List<OrderDiscountBean> discountList;
    /**
     * Current discount; null and the "-100" entry both mean no discount index is sent.
     */
    private OrderDiscountBean selectedDiscount;
    /**
     * Sent as "1" until the first successful price or extension response switches it to "0", so
     * only requests made before that carry "1".
     */
    private String autoSelect = "1";

    private String protocolUrl = "";
    private String protocolTitle = "";
    /**
     * True when the page was opened with an "endTime" extra; every choice between the extension
     * and new-booking requests and submits tests it.
     */
    private boolean isReRent = false;
    private String reRentEndTime;
    /**
     * Id of the order being extended; stays empty in new-booking mode.
     */
    private String orderId = "";
    /**
     * Result of submitting the extension; showPayDialog returns early while it is null.
     */
    private ShortReRentOrderBean reRentOrder;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_longoffice_des;
    }

    /**
     * Binds views, registers for Coupon events and picks the mode from the Intent; initData
     * attaches listeners to the views bound here, so this has to run before it.
     */
    @Override
    public void initViews() {
        // EventBus throws if one subscriber registers twice, so the check keeps a repeated call
        // harmless; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        inflater = LayoutInflater.from(this);
        backButton = findViewById(R.id.ib_title_left);
        titleText = findViewById(R.id.tv_title);
        titleRightText = findViewById(R.id.tv_title_right2);
        titleUnderLine = findViewById(R.id.title_under_line);

        carTypeText = findViewById(R.id.tv_car_type); //车型
        packageKmText = findViewById(R.id.tv_package_km); //公里数
        startDateText = findViewById(R.id.tv_start_date); //开始时间
        pickCarNodeText = findViewById(R.id.tv_pickcar_node); //取车网点
        returnDateText = findViewById(R.id.tv_return_car_date); //结束时间
        overDescriptionText = findViewById(R.id.tv_package_over_description); //超过里程需要支付费用
        sendCarTitleText = findViewById(R.id.tv_sentcar_title);
        returnCarTitleText = findViewById(R.id.tv_returncar_title);

        shortLayout = findViewById(R.id.lin_short_layout);
        reRentLayout = findViewById(R.id.lin_rerent_layout);
        discountLayout = findViewById(R.id.rl_choose_discount); //折扣布局
        callServerText = findViewById(R.id.tv_call_custom_server); //联系客服
        finalPayText = findViewById(R.id.tv_final_pay);
        packageFeeText = findViewById(R.id.tv_package_fee);
        agreeCheckBox = findViewById(R.id.cb_agree);
        protocolText = findViewById(R.id.tv_go_protocol);
        officeCarButton = findViewById(R.id.tv_office_car);
        couponLayout = findViewById(R.id.rl_choose_coupone);

        discountContainer = findViewById(R.id.lin_discount_contant);

        discountChooseInfo = findViewById(R.id.tv_discount_choose_info);
        hasDiscountIcon = findViewById(R.id.iv_hasdiscount);
        couponChooseInfo = findViewById(R.id.tv_coupon_choose_info);

        orderStatusText = findViewById(R.id.tv_order_status);
        orderDesText = findViewById(R.id.tv_order_des);

        // 续租费用
        reRentCarFlag = findViewById(R.id.tv_rerent_car_flag); //车牌号
        reRentCarType = findViewById(R.id.tv_rerent_car_type); //车型
        reRentDays = findViewById(R.id.tv_rerent_days); //续租天数
        reRentEndTimeText = findViewById(R.id.tv_rerent_endtime);
        reRentKmLayout = findViewById(R.id.rl_rerent_km); //续租公里数布局
        reRentKmText = findViewById(R.id.tv_rerent_km);

        helpIcon = findViewById(R.id.iv_help); //帮助
        packageTitle = findViewById(R.id.tv_package_title); //套餐费用标题

        // The shared title bar is blanked, and its underline and right-hand text are hidden, for
        // this page.
        titleText.setText("");
        titleUnderLine.setVisibility(View.GONE);
        titleRightText.setVisibility(View.GONE);
        // Balance goes into slot 0 as text for the pay dialog; slot 2 stays unset until an
        // extension order is created.
        payArgs[0] = String.valueOf(UserDataHelper.getInstance((Context) this).getBalance2());
        payArgs[1] = "";

        // The mere presence of "endTime" picks extension mode; the other branch then needs a
        // "short_params" extra, and without one the first rentParams read fails.
        if (getIntent().hasExtra("endTime")) {  // 续租
            reRentEndTime = getIntent().getStringExtra("endTime");
            orderId = getIntent().getStringExtra("orderId");
            isReRent = true;
            packageTitle.setText("续租费用");
            shortLayout.setVisibility(View.GONE);
            reRentLayout.setVisibility(View.VISIBLE);
            orderStatusText.setText("确认续租"); //订单状态
            orderDesText.setText("支付成功后，系统自动延长套餐结束时间");
            // Extension mode takes only the end time and order id from the Intent; everything else
            // shown comes back from this request.
            setupNetworkListeners();
        } else { // 新下单
            packageTitle.setText("套餐费用");
            orderStatusText.setText("确认订单"); //订单状态
            orderDesText.setText("确认订单后，请尽快支付");
            shortLayout.setVisibility(View.VISIBLE);
            reRentLayout.setVisibility(View.GONE);
            // The booking details shown below are copied straight from the passed parameters,
            // before any server reply.
            rentParams = (ShortRentDataParams) getIntent().getSerializableExtra("short_params");
            carTypeText.setText(rentParams.getChoseCarName()); //车型
            // A non-empty limit that parses to a non-zero number is shown as distance, e.g. "200"
            // gives "200公里"; "0" or "0.0" falls to the unlimited text, and a non-numeric value
            // would make Double.valueOf throw NumberFormatException.
            if (!CommonUtils.isEmpty(rentParams.getLimitKm()) && 0 != Double.valueOf(rentParams.getLimitKm())) {
                packageKmText.setText(rentParams.getLimitKm() + "公里");
            } else {
                packageKmText.setText(R.string.no_limted_drive_distance_str);
                overDescriptionText.setText(R.string.over_cost_str_for_no_limted_distance_package_str1);
            }

            returnNodeText = findViewById(R.id.tv_return_car_node); //还车网点

            startDateText.setText(rentParams.getBeginTime()); //开始时间
            returnDateText.setText(rentParams.getEndTime()); //结束时间

            // Send-car service "1" shows the delivery address and labels it as a location; any
            // other value shows the chosen node name.
            if ("1".equals(rentParams.getSendCarService())) {
                pickCarNodeText.setText(rentParams.getSendCarServicePlace()); //送车地址
                sendCarTitleText.setText("取车地点");
            } else {
                pickCarNodeText.setText(rentParams.getChoseNodeName()); //取车网点
                sendCarTitleText.setText("取车网点");
            }

            // Take-car service "1" shows the pickup address; any other value shows the return node
            // name.
            if ("1".equals(rentParams.getTakeCarService())) {
                returnNodeText.setText(rentParams.getTakeCarServicePlace()); //上门取车
                returnCarTitleText.setText("还车地点");
            } else {
                returnNodeText.setText(rentParams.getEndRailName()); //还车网点
                returnCarTitleText.setText("还车网点");
            }
            // requestShortRentPrice declares ParseException, so the first price request is
            // wrapped; a failure is only printed and the price views stay unfilled.
            try {

                requestShortRentPrice();

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the extension summary (plate, car type, days, new end time, distance limit, protocol)
     * with its embedded price and draws it through initDialogs. The pay dialog calls this again
     * when it reports a pay order, which re-fetches and redraws the page.
     */
    private void setupNetworkListeners() {
        showLoading("");
        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        ReRentMsgParams params = new ReRentMsgParams();
        params.setOrderId(orderId);
        params.setEndTime(reRentEndTime);
        // Sends the current autoSelect value, which is "1" on the first load and "0" after any
        // successful response.
        params.setAutoSelect(autoSelect);

        // User fields are optional here, unlike in the price and submit requests, which read them
        // without a null check.
        if (info != null) {
            params.setPhone(info.getPhone());
            params.setUserId(info.getUserId());
        }
        NetworkManager.getInstance().sendRequest(params, ApiUrls.GET_RERENT_MSG, GetReRentMsgResponse.class, new ResultCallBack<GetReRentMsgResponse>() {
            @Override
            public void onDataReturn(GetReRentMsgResponse dataObject) {
                dismissLoading();
                // An unsuccessful or empty response draws nothing; the loading indicator is
                // dismissed first in both cases.
                if (NetworkManager.getInstance().isSuccess(dataObject)) {
                    if (dataObject.getData() == null) {
                        return;
                    }
                    reRentPriceMsg = dataObject.getData();
                    if (reRentPriceMsg != null) {
                        // The extension response nests its price data; copying it into priceMsg
                        // lets initDialogs reuse the discount and coupon handling of the price
                        // responses.
                        priceMsg = reRentPriceMsg.getP();
                    }
                    autoSelect = "0";
                    initDialogs();
                }
            }
        });
    }

    /**
     * Draws the extension summary from reRentPriceMsg and then its price from priceMsg; it creates
     * no dialogs. When priceMsg is null only the summary and protocol are drawn, and the fee,
     * discount and coupon views keep their previous state.
     */
    private void initDialogs() {

        reRentCarFlag.setText(reRentPriceMsg.getCarFlag());
        reRentCarType.setText(reRentPriceMsg.getCarType());
        reRentDays.setText(reRentPriceMsg.getReRentDays());
        reRentEndTimeText.setText(reRentPriceMsg.getEndTime());

        // The distance row shows only for a non-empty limit other than the exact string "0"; e.g.
        // "150" shows the row, while "" or "0" hides it.
        if (!CommonUtils.isEmpty(reRentPriceMsg.getKMLimit()) && !"0".equals(reRentPriceMsg.getKMLimit())) {
            reRentKmLayout.setVisibility(View.VISIBLE);
            reRentKmText.setText(reRentPriceMsg.getKMLimit());
        } else {
            reRentKmLayout.setVisibility(View.GONE);
        }

        // The protocol title and link feed the agreement toast in the submit methods and the
        // protocol link in onClick.
        protocolUrl = reRentPriceMsg.getUrl();
        protocolTitle = reRentPriceMsg.getTitle();
        protocolText.setText("《" + protocolTitle + "》");
        if (priceMsg == null) {
            return;
        }
        // Runs once per page. The "-100" entry is added only when the server sent at least one
        // discount, so afterwards the list is null, empty, or has two or more entries.
        if (discountList == null) {
            discountList = priceMsg.getOrderDiscountList();
            if (discountList != null && discountList.size() > 0) {
                discountLayout.setVisibility(View.VISIBLE);
                OrderDiscountBean bean = new OrderDiscountBean();
                bean.setIndex("-100");
                bean.setName("不使用折扣");
                discountList.add(0, bean);
            } else {
                discountLayout.setVisibility(View.GONE);
            }
        }
        // More than one entry means at least one real discount besides "-100"; e.g. a server list
        // of 2 becomes 3 and enables the picker, while an empty list stays at 0 and disables it.
        if (discountList != null && 1 < discountList.size()) {
            discountChooseInfo.setEnabled(true);
            hasDiscountIcon.setVisibility(View.VISIBLE);
            // The server's best index, when present, becomes the selection; if no entry matches
            // it, the selection and label stay as they were.
            if (!CommonUtils.isEmpty(priceMsg.getBestDiscount())) {
                for (OrderDiscountBean bean : discountList) {
                    if (priceMsg.getBestDiscount().equals(bean.getIndex())) {
                        selectedDiscount = bean;
                        discountChooseInfo.setText(selectedDiscount.getName());
                        break;
                    }
                }
            } else {
                discountChooseInfo.setText("不使用折扣");
            }
        } else {
            discountChooseInfo.setEnabled(false);
            hasDiscountIcon.setVisibility(View.GONE);
        }
        // Only a response with an empty getP4() refreshes the coupon list; otherwise the earlier
        // list is kept.
        if (CommonUtils.isEmpty(priceMsg.getP4())) {
            couponList = priceMsg.getCouponsList();
        }
        // Three states: a chosen coupon shows "￥-" plus getP4(); available coupons show their
        // count, on the coupon_enable background while a real discount is selected; no coupons
        // disables the coupon row.
        if (selectedCoupon != null) {
            couponChooseInfo.setText("￥-" + priceMsg.getP4());
            couponChooseInfo.setBackgroundResource(R.drawable.coupon_useing_backgournd);
            couponChooseInfo.setTextColor(getResources().getColor(R.color.white));
        } else if (couponList != null && couponList.size() > 0) {
            if (selectedDiscount != null && !"-100".equals(selectedDiscount.getIndex())) {
                couponChooseInfo.setBackgroundResource(R.drawable.coupon_enable_backgournd);
            } else {
                couponChooseInfo.setBackgroundResource(R.drawable.coupon_useing_backgournd);
            }
            couponLayout.setEnabled(true);
            couponChooseInfo.setTextColor(getResources().getColor(R.color.white));
            couponChooseInfo.setText("您有" + couponList.size() + "张可用优惠券");
        } else {
            couponLayout.setEnabled(false);
            couponChooseInfo.setText("无可用优惠券");
            couponChooseInfo.setBackgroundResource(R.drawable.coupon_enable_backgournd);
            couponChooseInfo.setTextColor(getResources().getColor(R.color.black_gray_color));
        }
        // resultCost is saved here because the submit methods send it as the order price.
        packageFeeText.setText("￥" + priceMsg.getPackagePrice()); //套餐费用
        resultCost = priceMsg.getResultCost();
        activityDiscounts = priceMsg.getActivityDiscountList();
        finalPayText.setText("￥" + priceMsg.getResultCost()); //实际费用


        // Rows are rebuilt from scratch on every render; without removeAllViews a second response
        // would append duplicate rows.
        discountContainer.removeAllViews();
        if (activityDiscounts != null && activityDiscounts.size() > 0) {
            discountContainer.setVisibility(View.VISIBLE);
            // Each activity discount becomes one inflated row showing its getP9_3() label and
            // getP9_2() amount, styled in code at 13dip.
            for (final ActivitysDiscountBean bean : activityDiscounts) {
                LinearLayout discountPanel = (LinearLayout) inflater.inflate(R.layout.specil_activity_discount_item, null);
                discountContainer.addView(discountPanel);
                TextView discountNameText = discountPanel.findViewById(R.id.tx_discount_name);
                TextView discountText = discountPanel.findViewById(R.id.tv_official_discount);
                ImageView helpImage = discountPanel.findViewById(R.id.iv_help);
                discountNameText.setText(bean.getP9_3()); //优惠活动名称
                discountText.setText(bean.getP9_2()); //优惠费用

                discountNameText.setTextColor(getResources().getColor(R.color.color_646464));
                discountNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

                discountText.setTextColor(getResources().getColor(R.color.color_9897AA));
                discountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

                // In extension mode a help icon appears only on rows whose label contains "不计免赔",
                // and only while getSafePriceHelp() is non-empty.
                if (!CommonUtils.isEmpty(priceMsg.getSafePriceHelp()) && bean.getP9_3().contains("不计免赔")) {
                    helpImage.setVisibility(View.VISIBLE);
                    helpImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new LongRentInfoDialog(ShortOrderOfficeActivity.this, "不计免赔", priceMsg.getSafePriceHelp()).show();
                        }
                    });
                } else {
                    helpImage.setVisibility(View.GONE);
                }
            }
        } else {
            discountContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Receives Coupon events from the default EventBus on the main thread; priority 20 puts it
     * ahead of lower-priority main-thread subscribers for the same event. An id of "-100" clears
     * the coupon; any other coupon replaces it and drops the discount, including the dialog
     * highlight, so the next request carries only the coupon. Either way the price for the current
     * mode is fetched again.
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void getCoupon(Coupon coupon) throws ParseException {
        if (coupon != null && "-100".equals(coupon.getId())) {
            selectedCoupon = null;
            if (isReRent) {
                requestReRentPrice();
            } else {
                requestShortRentPrice();
            }
        } else {
            selectedCoupon = coupon;
            // 设置不使用 用户折扣
            selectedDiscount = null;
            if (discountDialog != null) {
                discountDialog.clearDiscountSelection();
            }

            if (isReRent) {
                requestReRentPrice();
            } else {
                requestShortRentPrice();
            }
        }
    }

    /**
     * Makes this activity the click handler for the views bound in initViews and installs the
     * hub's pay-failed-for-coupon callback; onDestroy clears that callback again.
     */
    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        officeCarButton.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
        discountChooseInfo.setOnClickListener(this);
        callServerText.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        // The payment handlers below run whatever callback the hub holds when a payment ends with
        // coupon status or error code "2"; the callback set here drops the coupon and fetches a
        // fresh price.
        ListenerHub.getInstance().setFayFailedForCouponListener(new OnFayFailedForCouponListener() {
            @Override
            public void onPayFailed() {
                try {
                    selectedCoupon = null;
                    if (isReRent) {
                        requestReRentPrice();
                    } else {
                        requestShortRentPrice();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Re-prices the extension for the current end time with the chosen discount or coupon and
     * redraws the price area. Unlike requestShortRentPrice it leaves the protocol untouched and
     * adds no help icons to activity-discount rows.
     */
    private void requestReRentPrice() throws ParseException {
        showLoading("");
        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        GetPreBookOrderPriceMsgParams params = new GetPreBookOrderPriceMsgParams();
        // getUserInfo() has to return a user here, because its fields are read without a null
        // check.
        params.setUserId(info.getUserId());
        params.setPhone(info.getPhone());
        params.setAutoSelect(autoSelect);

        params.setEndTime(reRentEndTime);
        params.setOrderId(orderId);
        // A real discount wins: it clears the coupon before the coupon check runs, so at most one
        // is sent. E.g. discount index "2" together with a coupon sends only "2" and leaves
        // selectedCoupon null for the redraw.
        if (selectedDiscount != null && !"-100".equals(selectedDiscount.getIndex())) {
            selectedCoupon = null;
            params.setOrderDiscountIndex(selectedDiscount.getIndex());
        }
        if (selectedCoupon != null) {
            selectedDiscount = null;
            params.setCouponId(selectedCoupon.getId());
        }

        NetworkManager.getInstance().sendRequest(params, ApiUrls.GET_RERENT_PRICE, GetPreBookOrderPriceMsgResponse.class, new ResultCallBack<GetPreBookOrderPriceMsgResponse>() {
            @Override
            public void onDataReturn(GetPreBookOrderPriceMsgResponse dataObject) {
                dismissLoading();
                if (NetworkManager.getInstance().isSuccess(dataObject)) {
                    if (dataObject.getData() == null) {
                        return;
                    }
                    //提示支付宝预授权
                    if (dataObject.getData().hasAlipayPreAuthor()) {
                        if (preAuthDialog == null) {
                            preAuthDialog = new AlipayPreAuthDialog(ShortOrderOfficeActivity.this,
                                    getResources().getString(R.string.ali_pre_author_is_in_projected_str));
                            preAuthDialog.show();
                        }
                    }

                    // Replaces the extension's embedded price data, so later redraws and help taps
                    // use this response.
                    priceMsg = dataObject.getData();

                    autoSelect = "0";
                    // Same one-time list setup as in initDialogs; a later response changes only
                    // which entry is selected, never the list.
                    if (discountList == null) {
                        discountList = priceMsg.getOrderDiscountList();
                        if (discountList != null && discountList.size() > 0) {
                            discountLayout.setVisibility(View.VISIBLE);
                            OrderDiscountBean bean = new OrderDiscountBean();
                            bean.setIndex("-100");
                            bean.setName("不使用折扣");
                            discountList.add(0, bean);
                        } else {
                            discountLayout.setVisibility(View.GONE);
                        }
                    }
                    if (discountList != null && 1 < discountList.size()) {
                        discountChooseInfo.setEnabled(true);
                        hasDiscountIcon.setVisibility(View.VISIBLE);
                        if (!CommonUtils.isEmpty(priceMsg.getBestDiscount())) {
                            for (OrderDiscountBean bean : discountList) {
                                if (priceMsg.getBestDiscount().equals(bean.getIndex())) {
                                    selectedDiscount = bean;
                                    discountChooseInfo.setText(selectedDiscount.getName());
                                    // Keeps an already-built dialog highlighting the server's
                                    // chosen discount so it matches the label.
                                    if (discountDialog != null) {
                                        discountDialog.selectDiscount(selectedDiscount.getIndex());
                                    }
                                    break;
                                }
                            }
                        } else {
                            discountChooseInfo.setText("不使用折扣");
                        }
                    } else {
                        discountChooseInfo.setEnabled(false);
                        hasDiscountIcon.setVisibility(View.GONE);
                    }
                    if (CommonUtils.isEmpty(priceMsg.getP4())) {
                        couponList = priceMsg.getCouponsList();
                    }
                    // After a successful coupon request, selectedCoupon is still set and the row
                    // shows the amount from getP4().
                    if (selectedCoupon != null) {
                        couponChooseInfo.setText("￥-" + priceMsg.getP4());
                        couponChooseInfo.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                        couponChooseInfo.setTextColor(getResources().getColor(R.color.white));

                    } else if (couponList != null && couponList.size() > 0) {
                        if (selectedDiscount != null && !"-100".equals(selectedDiscount.getIndex())) {
                            couponChooseInfo.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                        } else {
                            couponChooseInfo.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                        }
                        couponChooseInfo.setTextColor(getResources().getColor(R.color.white));
                        couponLayout.setEnabled(true);
                        couponChooseInfo.setText("您有" + couponList.size() + "张可用优惠券");
                    } else {
                        couponLayout.setEnabled(false);
                        couponChooseInfo.setText("无可用优惠券");
                        couponChooseInfo.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                        couponChooseInfo.setTextColor(getResources().getColor(R.color.black_gray_color));
                    }
                    packageFeeText.setText("￥" + priceMsg.getPackagePrice()); //套餐费用
                    resultCost = priceMsg.getResultCost();
                    activityDiscounts = priceMsg.getActivityDiscountList();
                    finalPayText.setText("￥" + priceMsg.getResultCost()); //实际费用
                    // Extension rows get a label and amount only; the help icon in each row is
                    // left as the layout inflates it.
                    discountContainer.removeAllViews();
                    if (activityDiscounts != null && activityDiscounts.size() > 0) {
                        discountContainer.setVisibility(View.VISIBLE);
                        for (ActivitysDiscountBean bean : activityDiscounts) {
                            LinearLayout discountPanel = (LinearLayout) inflater.inflate(R.layout.specil_activity_discount_item, null);
                            discountContainer.addView(discountPanel);
                            TextView discountNameText = discountPanel.findViewById(R.id.tx_discount_name);
                            TextView discountText = discountPanel.findViewById(R.id.tv_official_discount);
                            ImageView helpImage = discountPanel.findViewById(R.id.iv_help);
                            discountNameText.setText(bean.getP9_3()); //优惠活动名称
                            discountText.setText(bean.getP9_2()); //优惠费用

                            discountNameText.setTextColor(getResources().getColor(R.color.color_646464));
                            discountNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

                            discountText.setTextColor(getResources().getColor(R.color.color_9897AA));
                            discountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                        }
                    } else {
                        discountContainer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(VolleyError dataObject, String errorMsg) {
                super.onError(dataObject, errorMsg);
            }
        });
    }

    /**
     * Prices a new booking from rentParams and the current discount or coupon, then redraws the
     * protocol, discounts, coupons, fees and activity-discount rows, adding help icons where a
     * description exists.
     */
    private void requestShortRentPrice() throws ParseException {
        showLoading("");
        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        GetPreBookOrderPriceMsgParams params = new GetPreBookOrderPriceMsgParams();
        // getUserInfo() has to return a user here, because its fields are read without a null
        // check.
        params.setUserId(info.getUserId());
        params.setPhone(info.getPhone());
        params.setAutoSelect(autoSelect);

        params.setCityOperatorId(rentParams.getCityOperatorId());
        params.setBeginTime(rentParams.getBeginTime());
        params.setEndTime(rentParams.getEndTime());
        params.setCarTypeId(rentParams.getCarTypeId());
        params.setTakeCarService(rentParams.getTakeCarService());
        // Take-car service "1" sends the pickup GPS and its name; any other value is sent as "0"
        // together with the return node id, so the server gets one kind of return location.
        if ("1".equals(rentParams.getTakeCarService())) {
            params.setTakeCarServiceGps(rentParams.getTakeCarServiceGps());
            params.setTakeCarServiceGpsName(rentParams.getTakeCarServiceGpsName());
        } else {
            params.setTakeCarService("0");
            params.setEndRailId(rentParams.getEndRailId());
        }
        params.setSendCarService(rentParams.getSendCarService());
        // Send-car service "1" sends the delivery GPS and its name; any other value is sent as "0"
        // with the chosen node id.
        if ("1".equals(rentParams.getSendCarService())) {
            params.setSendCarServiceGps(rentParams.getSendCarServiceGps());
            params.setSendCarServiceGpsName(rentParams.getSendCarServiceGpsName());
        } else {
            params.setSendCarService("0");
            params.setRailId(rentParams.getChoseNodeId());
        }


        // Same exclusivity as in the extension request: a real discount clears the coupon, so only
        // one of the two reaches the server.
        if (selectedDiscount != null && !"-100".equals(selectedDiscount.getIndex())) {
            selectedCoupon = null;
            params.setOrderDiscountIndex(selectedDiscount.getIndex());
        }
        if (selectedCoupon != null) {
            selectedDiscount = null;
            params.setCouponId(selectedCoupon.getId());
        }

        NetworkManager.getInstance().sendRequest(params, ApiUrls.GET_SHORT_RENT_PRICE, GetPreBookOrderPriceMsgResponse.class, new ResultCallBack<GetPreBookOrderPriceMsgResponse>() {
            @Override
            public void onDataReturn(GetPreBookOrderPriceMsgResponse dataObject) {
                dismissLoading();
                if (NetworkManager.getInstance().isSuccess(dataObject)) {
                    if (dataObject.getData() == null) {
                        return;
                    }
                    //提示支付宝预授权
                    if (dataObject.getData().hasAlipayPreAuthor()) {
                        if (preAuthDialog == null) {
                            preAuthDialog = new AlipayPreAuthDialog(ShortOrderOfficeActivity.this,
                                    getResources().getString(R.string.ali_pre_author_is_in_projected_str));
                            preAuthDialog.show();
                        }
                    }

                    priceMsg = dataObject.getData();
                    // The protocol title and link are refreshed on each new-booking price response
                    // and feed the agreement toast and the protocol link.
                    protocolUrl = priceMsg.getUrl();
                    protocolTitle = priceMsg.getTitle();
                    protocolText.setText("《" + protocolTitle + "》");
                    // Later requests send "0" from here on, including those triggered by discount
                    // or coupon choices.
                    autoSelect = "0";
                    if (discountList == null) {
                        discountList = priceMsg.getOrderDiscountList();
                        if (discountList != null && discountList.size() > 0) {
                            discountLayout.setVisibility(View.VISIBLE);
                            OrderDiscountBean bean = new OrderDiscountBean();
                            bean.setIndex("-100");
                            bean.setName("不使用折扣");
                            discountList.add(0, bean);
                        } else {
                            discountLayout.setVisibility(View.GONE);
                        }
                    }
                    if (discountList != null && 1 < discountList.size()) {
                        discountChooseInfo.setEnabled(true);
                        hasDiscountIcon.setVisibility(View.VISIBLE);
                        if (!CommonUtils.isEmpty(priceMsg.getBestDiscount())) {
                            for (OrderDiscountBean bean : discountList) {
                                if (priceMsg.getBestDiscount().equals(bean.getIndex())) {
                                    selectedDiscount = bean;
                                    discountChooseInfo.setText(selectedDiscount.getName());
                                    if (discountDialog != null) {
                                        discountDialog.selectDiscount(selectedDiscount.getIndex());
                                    }
                                    break;
                                }
                            }
                        } else {
                            discountChooseInfo.setText("不使用折扣");
                        }
                    } else {
                        discountChooseInfo.setEnabled(false);
                        hasDiscountIcon.setVisibility(View.GONE);
                    }
                    if (CommonUtils.isEmpty(priceMsg.getP4())) {
                        couponList = priceMsg.getCouponsList();
                    }
                    if (selectedCoupon != null) {
                        couponChooseInfo.setText("￥-" + priceMsg.getP4());
                        couponChooseInfo.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                        couponChooseInfo.setTextColor(getResources().getColor(R.color.white));

                    } else if (couponList != null && couponList.size() > 0) {
                        if (selectedDiscount != null && !"-100".equals(selectedDiscount.getIndex())) {
                            couponChooseInfo.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                        } else {
                            couponChooseInfo.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                        }
                        couponChooseInfo.setTextColor(getResources().getColor(R.color.white));
                        couponLayout.setEnabled(true);
                        couponChooseInfo.setText("您有" + couponList.size() + "张可用优惠券");
                    } else {
                        couponLayout.setEnabled(false);
                        couponChooseInfo.setText("无可用优惠券");
                        couponChooseInfo.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                        couponChooseInfo.setTextColor(getResources().getColor(R.color.black_gray_color));
                    }
                    packageFeeText.setText("￥" + priceMsg.getPackagePrice()); //套餐费用
                    resultCost = priceMsg.getResultCost();
                    activityDiscounts = priceMsg.getActivityDiscountList();
                    finalPayText.setText("￥" + priceMsg.getResultCost()); //实际费用
                    // Rows are cleared first so repeated responses do not stack duplicates.
                    discountContainer.removeAllViews();
                    if (activityDiscounts != null && activityDiscounts.size() > 0) {
                        discountContainer.setVisibility(View.VISIBLE);
                        for (final ActivitysDiscountBean bean : activityDiscounts) {
                            LinearLayout discountPanel = (LinearLayout) inflater.inflate(R.layout.specil_activity_discount_item, null);
                            discountContainer.addView(discountPanel);
                            TextView discountNameText = discountPanel.findViewById(R.id.tx_discount_name);
                            TextView discountText = discountPanel.findViewById(R.id.tv_official_discount);
                            ImageView helpImage = discountPanel.findViewById(R.id.iv_help);
                            discountNameText.setText(bean.getP9_3()); //优惠活动名称
                            discountText.setText(bean.getP9_2()); //优惠费用

                            discountNameText.setTextColor(getResources().getColor(R.color.color_646464));
                            discountNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

                            discountText.setTextColor(getResources().getColor(R.color.color_9897AA));
                            discountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

                            // Help icons are candidates only for the two door-service fee labels,
                            // the "车辆整备费" label, and any label containing "不计免赔".
                            if ("上门取车服务费".equals(bean.getP9_3()) || "送车上门服务费".equals(bean.getP9_3())
                                    || "车辆整备费".equals(bean.getP9_3()) || bean.getP9_3().contains("不计免赔")) {
                                helpImage.setVisibility(View.VISIBLE);

                                // "上门取车服务费" reads getToHomeDes(), "送车上门服务费" reads
                                // getReturnHomeDes(), a "不计免赔" label reads getSafePriceHelp(), and
                                // the remaining case, "车辆整备费", reads getServicingFeeDes(); final
                                // locals let the click handler keep this response's text.
                                final String helpContent;
                                final String helpTitle = bean.getP9_3();
                                if ("上门取车服务费".equals(bean.getP9_3())) {
                                    helpContent = priceMsg.getToHomeDes();
                                } else if ("送车上门服务费".equals(bean.getP9_3())) {
                                    helpContent = priceMsg.getReturnHomeDes();
                                } else if (bean.getP9_3().contains("不计免赔")) {
                                    helpContent = priceMsg.getSafePriceHelp();
                                } else {
                                    helpContent = priceMsg.getServicingFeeDes();
                                }
                                // An empty help text hides the icon and skips to the next row; the
                                // row itself stays because it was added to the container before
                                // this check.
                                if (CommonUtils.isEmpty(helpContent)) {
                                    helpImage.setVisibility(View.GONE);
                                    continue;
                                } else {
                                    helpImage.setVisibility(View.VISIBLE);
                                }

                                helpImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (CommonUtils.isEmpty(helpContent)) return;
                                        new LongRentInfoDialog(ShortOrderOfficeActivity.this, helpTitle, helpContent).show();
                                    }
                                });
                            } else {
                                helpImage.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        discountContainer.setVisibility(View.GONE);
                    }


                }
            }

            @Override
            public void onError(VolleyError dataObject, String errorMsg) {
                super.onError(dataObject, errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initData by view id.
        switch (v.getId()) {
            case R.id.tv_office_car: //去租车
                try {
                    // The submit path follows the mode; a ParseException from building the request
                    // is only printed.
                    if (isReRent) {
                        submitReRentOrder();
                    } else {
                        submitShortRentOrder();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ib_title_left: //返回按钮
                finish();
                break;
            case R.id.tv_call_custom_server: //呼叫客服
                // The service number is read from preferences under "service_phone"; with none
                // stored, the tap does nothing.
                String phone = PreferenceUtils.getString(this, "service_phone");
                if (!CommonUtils.isEmpty(phone)) {
                    UserDataHelper.getInstance((Context) this).showCallDialog(this, phone);
                }
                break;
            case R.id.iv_help: //套餐费用帮助
                new CouponHelpDialog(this).show();
                break;
            case R.id.tv_go_protocol: //查看协议
                // With no protocol link yet, e.g. before the first price response, the tap does
                // nothing.
                if (!CommonUtils.isEmpty(protocolUrl)) {
                    Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                    intent.putExtra("TITLE", protocolTitle);
                    intent.setData(Uri.parse(protocolUrl));
                    startActivity(intent);
                }
                break;
            case R.id.tv_discount_choose_info: //选择折扣
                showDiscountDialog();
                break;
            case R.id.rl_choose_coupone: //选择优惠券
                // The coupon list page opens only when there are coupons to choose from; getCoupon
                // handles Coupon events that arrive on the EventBus.
                if (null != couponList && !couponList.isEmpty()) {
                    Intent intent = new Intent(getApplicationContext(), ActivityCouponActivity.class);
                    intent.putExtra("coupons", couponList);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Opens the discount picker when a non-empty list exists. The dialog is built once with the
     * selection and list of that moment and reused; later selection changes reach it through
     * selectDiscount and clearDiscountSelection.
     */
    private void showDiscountDialog() {
        if (discountList != null && discountList.size() > 0) {
            if (discountDialog == null) {
                discountDialog = new ChooseDiscountDialog(this, selectedDiscount, discountList, new ChooseDiscountDialog.DiscountPickListener() {
                    @Override
                    public void onChoose(OrderDiscountBean discountBean) {
                        try {
                            // Picking any entry, "-100" included, replaces selectedDiscount and
                            // re-prices; a real discount then clears the coupon inside the request
                            // builder. Any exception is printed, and the dialog still closes.
                            selectedDiscount = discountBean;
                            if (isReRent) {
                                requestReRentPrice();
                            } else {
                                requestShortRentPrice();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        discountDialog.dismiss();
                    }
                });
            }
            discountDialog.show();
        }
    }

    /**
     * Submits the extension with the last shown price and the current coupon or discount, then
     * moves on to payment. The agreement box has to be ticked first, otherwise a toast names the
     * protocol and nothing is sent.
     */
    private void submitReRentOrder() throws ParseException {
        if (!agreeCheckBox.isChecked()) {
            ToastUtils.show(this, "请先仔细阅读并同意" + protocolText.getText().toString());
            return;
        }

        showLoading("");
        UserInfo info = UserSessionManager.getInstance().getUserInfo();

        PreBookOrderParams params = new PreBookOrderParams();
        params.setUserId(info.getUserId());
        params.setPhone(info.getPhone());

        params.setOrderId(orderId);
        params.setEndTime(reRentEndTime);
        // The price shown last is sent as is; no new price request runs before submitting.
        params.setPrice(resultCost);

        if (selectedCoupon != null) {
            params.setCouponId(selectedCoupon.getId());
        }
        if (selectedDiscount != null && !"-100".equals(selectedDiscount.getIndex())) {
            params.setOrderDiscountIndex(selectedDiscount.getIndex());
        }

        // With error handling turned off in the request settings, this callback shows failures
        // itself: the server message on a failed response, errorMsg on a network error.
        params.getRequestSettings().setHandleError(false);
        NetworkManager.getInstance().sendRequest(params, ApiUrls.SUBMIT_RERENT_ORDER, ReRentOrderResponse.class, new ResultCallBack<ReRentOrderResponse>() {
            @Override
            public void onDataReturn(ReRentOrderResponse dataObject) {
                dismissLoading();
                if (NetworkManager.getInstance().isSuccess(dataObject) && dataObject.getData() != null) {
                    reRentOrder = dataObject.getData();

                    // The new order id goes into payArgs[2], which the pay dialog and payByBalance
                    // both receive.
                    payArgs[2] = reRentOrder.getOrderId();
                    // 显示支付dialog
                    showPayDialog();
                } else {
                    if (dataObject != null && !CommonUtils.isEmpty(dataObject.getMessage())) {
                        ToastUtils.show(ShortOrderOfficeActivity.this, dataObject.getMessage());
                    }
                }
            }

            @Override
            public void onError(VolleyError dataObject, String errorMsg) {
                super.onError(dataObject, errorMsg);
                dismissLoading();
                if (!CommonUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(ShortOrderOfficeActivity.this, errorMsg);
                }
            }
        });
    }

    /**
     * Chooses how to pay the created extension. An amount that parses to zero skips the dialog and
     * pays from balance; e.g. "0.00" goes to payByBalance, while "" or "35" opens the pay dialog.
     */
    private void showPayDialog() {
        if (reRentOrder == null) {
            return;
        }

        if (!CommonUtils.isEmpty(reRentOrder.getOrderMoney()) && Double.valueOf(reRentOrder.getOrderMoney()) == 0) {
            payByBalance();
        } else {
            // The dialog gets the original order id, the "pay" mode, the extension amount and
            // payArgs with the balance and new order id.
            PayOrRechargeDialog dialog = new PayOrRechargeDialog(ShortOrderOfficeActivity.this, orderId, "pay", reRentOrder.getOrderMoney(), payArgs);
            dialog.applyWindowParams(R.string.insure_pay_str);

            // Loading is shown while pay methods are fetched and dismissed when they arrive.
            dialog.requestPayWays(new PayOrRechargeDialog.OnGetPayWayListener() {
                @Override
                public void onStartGetPay() {
                    showLoading("");
                }

                @Override
                public void onGetPaySucessed(boolean status) {
                    dismissLoading();
                }
            });

            dialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
                @Override
                public void onOrderStartPay() {
                    showLoading("");
                }

                @Override
                public void onOrderPaySucess(int chanel) {
                    dismissLoading();
                    // Re-rent success listeners in the hub are notified before this page closes
                    // with a success toast.
                    if (ListenerHub.getInstance().getReRentSucListeners() != null
                            && ListenerHub.getInstance().getReRentSucListeners().size() > 0) {
                        for (OnReRentSucListener listener : ListenerHub.getInstance().getReRentSucListeners()) {
                            listener.onReRentSuc();
                        }
                    }
                    finish();
                    ToastUtils.show(ShortOrderOfficeActivity.this, getResources().getText(R.string.pay_sucess_str));
                }

                @Override
                public void onOrderPayFaild(String errorCode, String message) {
                    // Code "1" only toasts; "2" toasts, runs the hub's pay-failed-for-coupon
                    // callback and closes; "3" closes without a message; any other code only
                    // dismisses loading.
                    if ("1".equals(errorCode)) {
                        ToastUtils.show(ShortOrderOfficeActivity.this, message);
                    } else if ("2".equals(errorCode)) {
                        ToastUtils.show(ShortOrderOfficeActivity.this, message);
                        if (ListenerHub.getInstance().getFayFailedForCouponListener() != null) {
                            ListenerHub.getInstance().getFayFailedForCouponListener().onPayFailed();
                        }
                        finish();
                    } else if ("3".equals(errorCode)) {
                        finish();
                    }
                    dismissLoading();
                }

                @Override
                public void onPayDataGetSucess() {
                    dismissLoading();
                }

                @Override
                public void onGetpayOrderSucess() {
                    // Re-runs setupNetworkListeners, which fetches and redraws the extension
                    // summary and price.
                    setupNetworkListeners();
                }
            });
        }
    }

    //余额支付
    private void payByBalance() {
        // Pays the extension from balance with orderId and payArgs[2]. Results are checked in
        // order: balance payment "1" notifies the re-rent listeners and closes; coupon status "1"
        // toasts; coupon status "2" toasts, runs the hub callback and closes; otherwise a message
        // containing "[-802]" closes without a toast, and a missing message shows the generic
        // failure text.
        PayManager.payByBalance(this, orderId, new PayManager.OnPayByBalanceSucessListener() {
            @Override
            public void onPayByBalanceStart() {
                showLoading("");
            }

            @Override
            public void onPayByBalanceSucess(PayInfoResponse dataObject) {
                dismissLoading();
                if (NetworkManager.getInstance().isSuccess(dataObject)) {
                    if (null == dataObject.getData()) {
                        return;
                    }

                    if ("1".equals(dataObject.getData().getIsBalancePay())) {
                        ToastUtils.show(getApplicationContext(), getApplicationContext().getString(R.string.pay_sucess_str));
                        if (ListenerHub.getInstance().getReRentSucListeners() != null
                                && ListenerHub.getInstance().getReRentSucListeners().size() > 0) {
                            for (OnReRentSucListener listener : ListenerHub.getInstance().getReRentSucListeners()) {
                                listener.onReRentSuc();
                            }
                        }
                        finish();
                    } else if ("1".equals(dataObject.getData().getCouponStatus())) {
                        ToastUtils.show(getApplicationContext(), dataObject.getData().getCouponMsg());
                    } else if ("2".equals(dataObject.getData().getCouponStatus())) {
                        ToastUtils.show(getApplicationContext(), dataObject.getData().getCouponMsg());
                        if (ListenerHub.getInstance().getFayFailedForCouponListener() != null) {
                            ListenerHub.getInstance().getFayFailedForCouponListener().onPayFailed();
                        }
                        finish();
                    } else {
                        if (dataObject != null && !CommonUtils.isEmpty(dataObject.getMessage())) {
                            if (dataObject.getMessage().contains("[-802]")) {
                                finish();
                            }
                        } else {
                            ToastUtils.show(getApplicationContext(), getApplicationContext().getString(R.string.order_pay_faild_str));
                        }
                    }
                }
            }
        }, payArgs[2]);
    }

    /**
     * 预约日租订单
     */
    private void submitShortRentOrder() throws ParseException {
        // Location availability is checked before the agreement box; with location off, the
        // helper's prompt is shown and nothing is sent.
        if (!LocationAndMapManager.getInstance().isLocationAvailable((Context) this)) {
            UserDataHelper.getInstance((Context) this).checkLocationAvailable(this, true);
            return;
        } else if (!agreeCheckBox.isChecked()) {
            ToastUtils.show(this, "请先仔细阅读并同意" + protocolText.getText().toString());
            return;
        }
        // Analytics event "0000800" is tracked for the attempt and "0000801" after a successful
        // submit.
        AnalyticsManager.getInstance().trackEvent("0000800");
        showLoading("");
        UserInfo info = UserSessionManager.getInstance().getUserInfo();

        final PreBookOrderParams preBookOrderParams = new PreBookOrderParams();
        preBookOrderParams.setCityOperatorId(rentParams.getCityOperatorId());
        preBookOrderParams.setCarTypeId(rentParams.getCarTypeId());
        preBookOrderParams.setUserId(info.getUserId());
        preBookOrderParams.setPhone(info.getPhone());
        // The price shown last is submitted; no new price request runs first.
        preBookOrderParams.setPrice(resultCost);

        // 送车上门/ 到店取车参数
        if ("1".equals(rentParams.getSendCarService())) {
            // Door delivery sends GPS, place and GPS name; store pickup sends the chosen node id.
            // The place text is sent here but not in the price request.
            preBookOrderParams.setSendCarService("1"); //送车上门
            preBookOrderParams.setSendCarServiceGps(rentParams.getSendCarServiceGps()); //GPS
            preBookOrderParams.setSendCarServicePlace(rentParams.getSendCarServicePlace()); //取车地址
            preBookOrderParams.setSendCarServiceGpsName(rentParams.getSendCarServiceGpsName()); //取车地址
        } else {
            preBookOrderParams.setSendCarService("0"); //到店取车
            preBookOrderParams.setRailId(rentParams.getChoseNodeId());
        }
        // 上门取车/ 到店还车参数
        if ("1".equals(rentParams.getTakeCarService())) {
            // Door pickup sends GPS, place and GPS name; store return sends the return node id.
            preBookOrderParams.setTakeCarService("1"); // 上门取车
            preBookOrderParams.setTakeCarServiceGps(rentParams.getTakeCarServiceGps());
            preBookOrderParams.setTakeCarServicePlace(rentParams.getTakeCarServicePlace());
            preBookOrderParams.setTakeCarServiceGpsName(rentParams.getTakeCarServiceGpsName());
        } else {
            preBookOrderParams.setTakeCarService("0"); //到店还车
            preBookOrderParams.setEndRailId(rentParams.getEndRailId());
        }
        // 使用优惠券
        if (selectedCoupon != null) {
            // Coupon and discount are copied as they stand; this method does not clear either one.
            preBookOrderParams.setCouponId(selectedCoupon.getId());
        }
        // 选择折扣
        if (selectedDiscount != null && !"-100".equals(selectedDiscount.getIndex())) {
            preBookOrderParams.setOrderDiscountIndex(selectedDiscount.getIndex());
        }

        // The displayed begin and end strings are converted with DateUtils.parseTime; the end
        // value is reused in the authentication calls below.
        preBookOrderParams.setPrebookTimeBegin(DateUtils.parseTime(rentParams.getBeginTime()));
        preBookOrderParams.setPrebookTimeEnd(DateUtils.parseTime(rentParams.getEndTime()));
        // Error handling in the request settings is turned off, so the callback below sorts server
        // error messages itself.
        preBookOrderParams.getRequestSettings().setHandleError(false);
        NetworkManager.getInstance().sendRequest(preBookOrderParams, ApiUrls.SUBMIT_SHORT_RENT_ORDER, FreeLongOrderResponse.class, new ResultCallBack<FreeLongOrderResponse>() {
            @Override
            public void onDataReturn(FreeLongOrderResponse dataObject) {
                dismissLoading();
                // On success the result page opens with the new order id, OrderManager refreshes
                // unpaid orders, and the hub's long-rent and re-rent listeners are told before
                // this page closes.
                if (NetworkManager.getInstance().isSuccess(dataObject) && dataObject.getData() != null) {
                    AnalyticsManager.getInstance().trackEvent("0000801");
                    // 订单id
                    FreeLongBean freeLongBean = dataObject.getData();

                    ToastUtils.show(ShortOrderOfficeActivity.this, "预约成功！");
                    Intent intent = new Intent(ShortOrderOfficeActivity.this, OfficeForBResultActivity.class);
                    intent.putExtra("orderId", freeLongBean.getOrderId());
                    startActivity(intent);
                    OrderManager.getInstance().requestUnPayOrderInfo();
                    if (ListenerHub.getInstance().getLongRentCarOperatorListener() != null) {
                        ListenerHub.getInstance().getLongRentCarOperatorListener().onOrderSubmited();
                    }
                    if (ListenerHub.getInstance().getReRentSucListeners() != null
                            && ListenerHub.getInstance().getReRentSucListeners().size() > 0) {
                        for (OnReRentSucListener listener : ListenerHub.getInstance().getReRentSucListeners()) {
                            listener.onReRentSuc();
                        }
                    }
                    finish();
                } else {
                    // A null response ends here with only the loading indicator dismissed.
                    if (null == dataObject) {
                        return;
                    }

                    // The message text selects the follow-up: the helper's actionable errors
                    // first, then bracketed codes. Checks use contains, and "[-315_1]" does not
                    // contain "[-315]" because the closing bracket differs, so the two cases stay
                    // apart.
                    if (UserDataHelper.getInstance((Context) ShortOrderOfficeActivity.this).isActionableError(dataObject.getMessage())) { // 需要去认证账号
                        // For "[-17]" the user info is refreshed first and authentication then
                        // starts with "600" and the booking end time; other actionable errors show
                        // the helper's error dialog with the same two values.
                        if (dataObject.getMessage().contains("[-17]")) {
                            showLoading("");
                            UserDataHelper.getInstance((Context) ShortOrderOfficeActivity.this).refreshUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                                @Override
                                public void onDataUpdateFinished() {
                                    dismissLoading();
                                    UserDataHelper.getInstance((Context) ShortOrderOfficeActivity.this).startAuthentication(ShortOrderOfficeActivity.this, false, true, "600", preBookOrderParams.getPrebookTimeEnd());
                                }
                            }, true);
                        } else { // 提示 去认证
                            UserDataHelper.getInstance(getApplicationContext()).showErrorDialog(ShortOrderOfficeActivity.this, dataObject.getMessage(), "600", preBookOrderParams.getPrebookTimeEnd());
                        }
                    } else if (dataObject.getMessage().contains("[-315]") || dataObject.getMessage().contains("[-316]")) {
                        // Confirming asks the long-rent listener to refresh and closes this page.
                        ShortRentFailedDialog dialog = new ShortRentFailedDialog(ShortOrderOfficeActivity.this, "去选车", dataObject.getMessage());
                        dialog.show();
                        dialog.setSureListener(new ShortRentFailedDialog.OnSureListener() {
                            @Override
                            public void onSure() {
                                if (ListenerHub.getInstance().getLongRentCarOperatorListener() != null) {
                                    ListenerHub.getInstance().getLongRentCarOperatorListener().onRefresh();
                                }
                                finish();
                            }
                        });
                    } else if (dataObject.getMessage().contains("[-315_1]")) {
                        // Confirming returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which
                        // finishes activities above an existing MainActivity in the task; the
                        // uncompleted order is requested when none is current, and this page
                        // closes.
                        ShortRentFailedDialog dialog = new ShortRentFailedDialog(ShortOrderOfficeActivity.this, "重选时间", dataObject.getMessage());
                        dialog.show();
                        dialog.setSureListener(new ShortRentFailedDialog.OnSureListener() {
                            @Override
                            public void onSure() {
                                Intent intent = new Intent(ShortOrderOfficeActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                if (OrderManager.getInstance().getCurrentOrder() == null) {
                                    OrderManager.getInstance().requestUncompletedOrder();
                                }
                                startActivity(intent);
                                if (ListenerHub.getInstance().getLongRentCarOperatorListener() != null) {
                                    ListenerHub.getInstance().getLongRentCarOperatorListener().onOrderSubmited();
                                }
                                finish();
                            }
                        });
                    } else if (dataObject.getMessage().contains("[-317]")) {
                        // Confirming opens the order list and leaves this page open.
                        ShortRentFailedDialog dialog = new ShortRentFailedDialog(ShortOrderOfficeActivity.this, "查看", dataObject.getMessage());
                        dialog.show();
                        dialog.setSureListener(new ShortRentFailedDialog.OnSureListener() {
                            @Override
                            public void onSure() {
                                Intent intent = new Intent(ShortOrderOfficeActivity.this, OrderListActivity.class);
                                startActivity(intent);
                            }
                        });

                    } else { //其他错误异常
                        // The empty-string prefix turns a null message into the text "null"
                        // instead of passing null.
                        ToastUtils.show(ShortOrderOfficeActivity.this, "" + dataObject.getMessage());
                    }
                }
            }

            @Override
            public void onError(VolleyError dataObject, String errorMsg) {
                super.onError(dataObject, errorMsg);
                dismissLoading();
                // Network failures go to the shared helper after loading is dismissed.
                NetworkErrorHelper.getInstance(ShortOrderOfficeActivity.this).handleNetworkError();
            }
        });
    }

    /**
     * Unregisters from the EventBus and sets the hub's pay-failed callback to null, so neither
     * keeps a reference to this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        ListenerHub.getInstance().setFayFailedForCouponListener((OnFayFailedForCouponListener) null);
    }

}
