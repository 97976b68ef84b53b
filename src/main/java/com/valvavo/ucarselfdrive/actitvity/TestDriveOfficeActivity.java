/*
 * Confirms a test-drive booking and submits it. Booking parameters from the previous screen are
 * sent with the current coupon or discount choice to a price request, and the reply fills the car,
 * date, node, fee, coupon, discount and activity-discount views. A coupon picked through an
 * EventBus event, a discount picked in a dialog, or a payment-failure callback each change the
 * selection and send the price request again, so the screen shows the latest reply. Submitting
 * first needs location access and the agreement box ticked. It then sends the order and, on
 * failure, picks a dialog by a bracketed code found in the server message.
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

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.help.NetworkErrorHelper;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.ActivitysDiscountBean;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.valvavo.ucarselfdrive.bean.FreeLongBean;
import com.valvavo.ucarselfdrive.bean.GetTestDriveOrderPriceMsg;
import com.valvavo.ucarselfdrive.bean.OrderDiscountBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.GetPreBookOrderPriceMsgParams;
import com.valvavo.ucarselfdrive.bean.request.TestDriveDataParams;
import com.valvavo.ucarselfdrive.bean.response.FreeLongOrderResponse;
import com.valvavo.ucarselfdrive.bean.response.GetTestDriveOrderPriceMsgResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnFayFailedForCouponListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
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
 * Serves as the click listener for every clickable view it wires, and onClick tells them apart by
 * view id.
 */
public class TestDriveOfficeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * -----以下字段为上个界面传递过来的数据---------------------------------------------------------------------------------
     */
    private TestDriveDataParams driveParams;
    /**
     * -----以下字段为标题---------------------------------------------------------------------------------
     */
    private ImageButton leftButton;
    private TextView titleView;
    private TextView rightTitleView;
    /**
     * -----以下字段为布局字段---------------------------------------------------------------------------------
     */
    private TextView carTypeView;//车型
    private TextView packageKmView;//套餐公里数
    private TextView startDateView;//起始日期
    private TextView returnDateView;//还车日期
    private TextView pickCarNodeView;//取车网点
    private TextView returnNodeView;//还车网点
    private TextView packageOverView;//包期套餐超时描述
    private TextView sentCarTitleView;//取车网点标题
    private TextView returnCarTitleView;//还车网点标题
    private TextView packageFeeView;//套餐费用金额
    private RelativeLayout discountLayout;//折扣布局
    private TextView couponChooseInfo;
    private LinearLayout discountContainer;
    private ImageView helpIcon;//帮助图标
    private TextView finalPayView;
    /**
     * -----以下字段为公用布局字段---------------------------------------------------------------------------------
     */
    private TextView customServerView;//客服
    private CheckBox agreeCheckBox;
    private TextView protocolView;
    private TextView officeCarView;//提交预约
    private TextView orderStatusView;
    private TextView orderDesView;
    private TextView packageTitle;

    /**
     * -----以下字段为选中优惠券和折扣券---------------------------------------------------------------------------------
     */
    private ArrayList<ActivitysDiscountBean> activityDiscounts;//活动优惠
    /**
     * Only replaced when a reply's P4 is empty, so a reply that carries P4 keeps the list from an
     * earlier reply; this list is what the coupon picker screen receives.
     */
    private ArrayList<Coupon> coupons;//优惠券
    private RelativeLayout couponLayout;
    /**
     * Set by getCoupon, cleared by the "-100" coupon event, by the payment-failure listener, and
     * by initDialogs whenever a real discount is chosen; its id is sent as the coupon id in both
     * requests.
     */
    private Coupon selectedCoupon;//当前选择的红包

    //折扣
    private List<OrderDiscountBean> orderDiscounts;
    /**
     * An entry whose index is "-100" is the "no discount" option added to the list, and both
     * requests treat it as no discount at all.
     */
    private OrderDiscountBean selectedDiscount;//当前选择的折扣券
    private TextView discountInfoView;
    private ImageView hasDiscountIcon;

    private LayoutInflater inflater;
    /**
     * Created on first open in showDiscountDialog and then reused; getCoupon and the price reply
     * keep its selection in step with selectedDiscount.
     */
    private ChooseDiscountDialog discountDialog;//选择折扣券
    /**
     * "1" only for the first price request. After the first successful reply it becomes "0", so
     * the fixed booking details (car, dates, nodes, distance) are written only once.
     */
    private String autoSelect = "1";//1表示自动选择，0表示不自动选择
    /**
     * Total cost from the last successful reply, sent as the price when the booking is submitted;
     * it stays null until a reply arrives.
     */
    private String resultCost;
    /**
     * Stays empty until a reply arrives, and the protocol link does nothing while it is empty.
     */
    private String protocolUrl = "";
    private String protocolTitle = "";
    private String placeholder = "";
    private String[] userFields = new String[3];
    /**
     * Last successful price reply; the help listeners on the service-fee rows read their
     * descriptions from it when tapped.
     */
    private GetTestDriveOrderPriceMsg orderPriceMsg;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_testdrive_des;
    }

    @Override
    public void initViews() {
        // EventBus throws if the same subscriber is registered twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册事件订阅
        }
        // Records one analytics event each time the screen is built; the matching success event is
        // sent in submitBooking.
        AnalyticsManager.getInstance().trackEvent("0001100");//埋点
        inflater = LayoutInflater.from(this);

        leftButton = (ImageButton) findViewById(R.id.ib_title_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightTitleView = (TextView) findViewById(R.id.tv_title_right2);
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        carTypeView = (TextView) findViewById(R.id.tv_car_type);
        packageKmView = (TextView) findViewById(R.id.tv_package_km);
        startDateView = (TextView) findViewById(R.id.tv_start_date);
        pickCarNodeView = (TextView) findViewById(R.id.tv_pickcar_node);
        returnDateView = (TextView) findViewById(R.id.tv_return_car_date);
        packageOverView = (TextView) findViewById(R.id.tv_package_over_description);
        sentCarTitleView = (TextView) findViewById(R.id.tv_sentcar_title);
        returnCarTitleView = (TextView) findViewById(R.id.tv_returncar_title);
        discountLayout = (RelativeLayout) findViewById(R.id.rl_choose_discount);

        customServerView = (TextView) findViewById(R.id.tv_call_custom_server);
        finalPayView = (TextView) findViewById(R.id.tv_final_pay);
        packageFeeView = (TextView) findViewById(R.id.tv_package_fee);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        protocolView = (TextView) findViewById(R.id.tv_go_protocol);
        officeCarView = (TextView) findViewById(R.id.tv_office_car);
        couponLayout = (RelativeLayout) findViewById(R.id.rl_choose_coupone);
        discountContainer = (LinearLayout) findViewById(R.id.lin_discount_contant);
        discountInfoView = (TextView) findViewById(R.id.tv_discount_choose_info);
        hasDiscountIcon = (ImageView) findViewById(R.id.iv_hasdiscount);
        couponChooseInfo = (TextView) findViewById(R.id.tv_coupon_choose_info);
        orderStatusView = (TextView) findViewById(R.id.tv_order_status);
        orderDesView = (TextView) findViewById(R.id.tv_order_des);
        helpIcon = (ImageView) findViewById(R.id.iv_help);

        packageTitle = (TextView) findViewById(R.id.tv_package_title);

        // The header shows no title and hides the right-side title view, although initData still
        // wires a click on it.
        titleView.setText("");
        rightTitleView.setVisibility(View.GONE);

        /**--公用数据---------------------------------------------------------------------*/
        userFields[0] = String.valueOf(UserDataHelper.getInstance(this).getBalance2());
        userFields[1] = placeholder;
        packageTitle.setText("套餐费用");
        orderStatusView.setText("确认订单");
        orderDesView.setText("确认订单后，请尽快支付");

        // Required: initDialogs and submitBooking read this object without a null check, so
        // starting the screen without this extra fails on the first price request.
        driveParams = (TestDriveDataParams) getIntent().getSerializableExtra("TestDriveDataParams");

        // Found before initDialogs runs, so the reply callback has a view to write the return node
        // into.
        returnNodeView = (TextView) findViewById(R.id.tv_return_car_node);

        // First price request, sent with autoSelect "1".
        initDialogs();
    }

    //选择优惠券后回调
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void getCoupon(Coupon coupon) throws ParseException {
        // Runs on the main thread at priority 20 for every posted Coupon. The id "-100" means no
        // coupon: the selection is cleared and the discount is kept. Any other coupon (null
        // included) replaces the selection and drops the discount, both here and in the dialog.
        // Both paths send the price request again, so the views follow the new choice.
        if (coupon != null && "-100".equals(coupon.getId())) {
            selectedCoupon = null;
            initDialogs();
        } else {
            selectedCoupon = coupon;
            selectedDiscount = null;
            // The dialog is null until the user first opens it, and then it builds its state from
            // selectedDiscount instead.
            if (discountDialog != null) {
                discountDialog.clearDiscountSelection();
            }
            initDialogs();
        }
    }

    @Override
    public void initData() {
        // Clicks are wired here rather than in initViews; all of them go to onClick.
        leftButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        officeCarView.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
        discountInfoView.setOnClickListener(this);
        customServerView.setOnClickListener(this);
        helpIcon.setOnClickListener(this);

        // When a payment fails, the coupon choice is dropped and the price is requested again. The
        // hub keeps this listener, which refers to this activity, until onDestroy sets it back to
        // null.
        ListenerHub.getInstance().setFayFailedForCouponListener(new OnFayFailedForCouponListener() {
            @Override
            public void onPayFailed() {
                selectedCoupon = null;
                initDialogs();
            }
        });
    }

    /**
     * Builds the price request from the session user, driveParams and the current coupon or
     * discount, posts it, and on success redraws every price-related view. Each selection change
     * goes through here.
     */
    private void initDialogs() {
        // Dismissed at the start of onDataReturn.
        showLoading("");
        // Needs a logged-in session; the user info is read without a null check.
        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        GetPreBookOrderPriceMsgParams params = new GetPreBookOrderPriceMsgParams();
        params.setUserId(info.getUserId());
        params.setPhone(info.getPhone());
        params.setAutoSelect(autoSelect);
        params.setCityOperatorId(driveParams.getCityOperatorId());
        params.setBeginTime(driveParams.getBeginTime());
        params.setCarTypeId(driveParams.getCarTypeId());
        params.setTakeCarService(driveParams.getTakeCarService());
        params.setFixedPriceId(driveParams.getFixedPriceId());
        params.setRailId(driveParams.getRailId());
        // Discount is checked before coupon, so a real discount wins. With coupon C and discount
        // index "2" both set, the request carries only index "2" and selectedCoupon becomes null.
        // With discount "-100" this block is skipped, the coupon is sent, and the next block
        // clears selectedDiscount.
        if (selectedDiscount != null && !"-100".equals(selectedDiscount.getIndex())) {
            selectedCoupon = null;//使用折扣后将默认红包置为不使用
            params.setOrderDiscountIndex(selectedDiscount.getIndex());
        }

        if (selectedCoupon != null) {
            selectedDiscount = null;//使用红包后将默认折扣置为不使用
            params.setCouponId(selectedCoupon.getId());
        }
        NetworkManager.getInstance().sendRequest(params, ApiUrls.GET_TEST_DRIVE_ORDER_PRICE_MSG_URL, GetTestDriveOrderPriceMsgResponse.class,
                new ResultCallBack<GetTestDriveOrderPriceMsgResponse>() {
                    @Override
                    public void onDataReturn(GetTestDriveOrderPriceMsgResponse response) {
                        dismissLoading();
                        // A failed reply or one without data only removes the loading indicator,
                        // and every view keeps the values it had.
                        if (NetworkManager.getInstance().isSuccessResponse(response) && response.getData() != null) {
                            orderPriceMsg = response.getData();

                            // First successful reply only, because autoSelect is set to "0" just
                            // below.
                            if ("1".equals(autoSelect)) {
                                //设置默认套餐
                                if (CommonUtils.isEmptyOrNullString(orderPriceMsg.getLimitKm())
                                        || 0.0 == Double.valueOf(orderPriceMsg.getLimitKm())) {//不限公里
                                    // An empty limit, or one that parses to 0 (for example "0" or
                                    // "0.0"), means unlimited distance. A limit such as "150"
                                    // shows as "150公里" and leaves packageOverView untouched.
                                    // Double.valueOf throws NumberFormatException on text that is
                                    // not a number.
                                    packageKmView.setText(R.string.no_limted_drive_distance_str);
                                    packageOverView.setText(R.string.over_cost_str_for_no_limted_distance_package_str1);
                                } else {//有限公里
                                    packageKmView.setText(orderPriceMsg.getLimitKm() + "公里");
                                }
                                carTypeView.setText(orderPriceMsg.getChoseCarName());
                                startDateView.setText(orderPriceMsg.getBeginTime());
                                returnDateView.setText(orderPriceMsg.getEndTime());
                                pickCarNodeView.setText(orderPriceMsg.getChoseNodeName());
                                sentCarTitleView.setText("取车网点");
                                returnNodeView.setText(orderPriceMsg.getEndRailName());
                                returnCarTitleView.setText("还车网点");
                            }
                            // From now on, price requests are sent with "0" and the block above is
                            // skipped.
                            autoSelect = "0";


                            // Protocol title and link are refreshed from every reply; the checkbox
                            // toast in submitBooking reuses the text shown here.
                            protocolUrl = orderPriceMsg.getUrl();
                            protocolTitle = orderPriceMsg.getTitle();
                            protocolView.setText("《" + protocolTitle + "》");

                            //折扣规则
                            if (orderDiscounts == null) {//此处只加载一次
                                // Filled only while still null. A server list [A, B] becomes
                                // [none, A, B] with the "-100" option at the front, and the dialog
                                // is later given this same list. An empty list from the server is
                                // kept as is, so it is never loaded again and the discount row
                                // stays hidden.
                                orderDiscounts = orderPriceMsg.getOrderDiscountList();
                                if (orderDiscounts != null && orderDiscounts.size() > 0) {
                                    discountLayout.setVisibility(View.VISIBLE);
                                    OrderDiscountBean bean = new OrderDiscountBean();
                                    bean.setIndex("-100");
                                    bean.setName("不使用折扣");
                                    orderDiscounts.add(0, bean);
                                } else {
                                    discountLayout.setVisibility(View.GONE);
                                }
                            }
                            // More than one entry means at least one real discount besides the
                            // "-100" option; otherwise the discount text cannot be tapped and the
                            // icon is hidden.
                            if (orderDiscounts != null && 1 < orderDiscounts.size()) {
                                discountInfoView.setEnabled(true);
                                hasDiscountIcon.setVisibility(View.VISIBLE);
                                // The server's best discount is matched by index. On a match it
                                // becomes the selection and the dialog is updated. With no match,
                                // selection and text stay as they were.
                                if (!CommonUtils.isEmptyOrNullString(orderPriceMsg.getBestDiscount())) {
                                    for (OrderDiscountBean bean : orderDiscounts) {
                                        if (orderPriceMsg.getBestDiscount().equals(bean.getIndex())) {
                                            selectedDiscount = bean;
                                            discountInfoView.setText(selectedDiscount.getName());
                                            if (discountDialog != null) {
                                                discountDialog.selectDiscount(selectedDiscount.getIndex());
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    // No best discount: only the label changes, and
                                    // selectedDiscount is left as it was.
                                    discountInfoView.setText("不使用折扣");
                                }
                            } else {
                                discountInfoView.setEnabled(false);
                                hasDiscountIcon.setVisibility(View.GONE);
                            }

                            // The coupon list is taken only when P4 is empty.
                            if (CommonUtils.isEmptyOrNullString(orderPriceMsg.getP4())) {
                                coupons = orderPriceMsg.getCouponsList();
                            }


                            //优惠券
                            if (selectedCoupon != null) {
                                // Three states. With a coupon selected, the amount shows as "￥-"
                                // plus P4. With coupons available, the count shows and the row can
                                // be tapped. Otherwise the row is disabled with grey text.
                                couponChooseInfo.setText("￥-" + orderPriceMsg.getP4());
                                couponChooseInfo.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                                couponChooseInfo.setTextColor(getResources().getColor(R.color.white));
                            } else if (coupons != null && 0 < coupons.size()) {
                                // A real discount in use gives the row the other background, even
                                // though the coupon count is still shown.
                                if (selectedDiscount != null && !"-100".equals(selectedDiscount.getIndex())) {
                                    couponChooseInfo.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                                } else {
                                    couponChooseInfo.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                                }
                                couponChooseInfo.setTextColor(getResources().getColor(R.color.white));
                                couponLayout.setEnabled(true);
                                couponChooseInfo.setText("您有" + coupons.size() + "张可用优惠券");
                            } else {
                                couponLayout.setEnabled(false);
                                couponChooseInfo.setText("无可用优惠券");
                                couponChooseInfo.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                                couponChooseInfo.setTextColor(getResources().getColor(R.color.black_gray_color));
                            }


                            //套餐费用
                            packageFeeView.setText("￥" + orderPriceMsg.getPackagePrice());

                            // The same value is shown as the final pay amount below and sent as
                            // the price on submit.
                            resultCost = orderPriceMsg.getResultCost();//在预约时传递的价格参数金额
                            // The container was cleared just above, so rows are rebuilt on each
                            // reply instead of piling up across repeated price requests.
                            activityDiscounts = orderPriceMsg.getActivityDiscountList();

                            //总费用
                            finalPayView.setText("￥" + orderPriceMsg.getResultCost());

                            //活动优惠
                            discountContainer.removeAllViews();
                            if (activityDiscounts != null && activityDiscounts.size() > 0) {
                                discountContainer.setVisibility(View.VISIBLE);
                                for (ActivitysDiscountBean bean : activityDiscounts) {
                                    // Inflated without a parent and added at once, so the row
                                    // takes its layout params from addView.
                                    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.specil_activity_discount_item, null);
                                    discountContainer.addView(layout);
                                    TextView view = (TextView) layout.findViewById(R.id.tx_discount_name);
                                    TextView officialDiscountView = (TextView) layout.findViewById(R.id.tv_official_discount);

                                    // Each row has its own help icon, separate from the helpIcon
                                    // field that opens the coupon help dialog.
                                    ImageView helpIcon = (ImageView) layout.findViewById(R.id.iv_help);
                                    view.setText(bean.getP9_3());
                                    officialDiscountView.setText(bean.getP9_2());

                                    view.setTextColor(getResources().getColor(R.color.color_646464));
                                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                    officialDiscountView.setTextColor(getResources().getColor(R.color.color_9897AA));
                                    officialDiscountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                    // Only the two door-service fee rows get a help icon; the
                                    // label decides whether the pick-up or the return description
                                    // is shown.
                                    if ("上门取车服务费".equals(bean.getP9_3()) || "送车上门服务费".equals(bean.getP9_3())) {//判断帮助显示
                                        final String title = bean.getP9_3();
                                        final String detail = ("上门取车服务费".equals(bean.getP9_3())) ? orderPriceMsg.getToHomeDes() : orderPriceMsg.getReturnHomeDes();
                                        helpIcon.setVisibility(View.VISIBLE);
                                        helpIcon.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // An empty description makes the tap do nothing.
                                                if (!CommonUtils.isEmptyOrNullString(detail)) {
                                                    new LongRentInfoDialog(TestDriveOfficeActivity.this, title, detail).show();
                                                }
                                            }
                                        });
                                    } else {
                                        helpIcon.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                discountContainer.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(com.android.volley.VolleyError error, String errMsg) {
                        // On network failure the base callback's handling runs, and nothing else
                        // is done here.
                        super.onError(error, errMsg);
                    }
                });
    }


    @Override
    public void onClick(View view) {
        // Every click wired in initData ends up here.
        switch (view.getId()) {
            case R.id.tv_office_car:
                // submitBooking's ParseException is only printed, and the screen stays as it is.
                try {
                    submitBooking();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ib_title_left:
                finish();
                break;
            case R.id.tv_call_custom_server:
                // A call dialog opens only when a service phone is stored in preferences.
                String servicePhone = PreferenceUtils.getString3(this, "service_phone");
                if (!CommonUtils.isEmptyOrNullString(servicePhone)) {
                    UserDataHelper.getInstance(this).showCallDialog(TestDriveOfficeActivity.this, servicePhone);
                }
                break;
            case R.id.iv_help:
                // This is the header help icon; the per-row icons have their own listeners.
                new CouponHelpDialog(this).show();//弹出帮助说明
                break;
            case R.id.tv_go_protocol://协议
                // Opens the protocol in WebActivity, with the title as an extra and the URL as
                // intent data; it does nothing before the first reply.
                if (!CommonUtils.isEmptyOrNullString(protocolUrl)) {
                    Intent intent = new Intent(getApplicationContext(), WebActivity.class);//直接进入网页
                    intent.putExtra("TITLE", protocolTitle);
                    intent.setData(Uri.parse(protocolUrl));
                    startActivity(intent);
                }
                break;

            case R.id.tv_discount_choose_info:
                showDiscountDialog();
                break;
            case R.id.rl_choose_coupone:
                // The coupon picker gets the current list; its choice comes back as a Coupon event
                // to getCoupon.
                if (coupons != null && !coupons.isEmpty()) {
                    Intent intent = new Intent(getApplicationContext(), ActivityCouponActivity.class);
                    intent.putExtra("coupons", coupons);
                    startActivity(intent);
                }
                break;
        }
    }

    //选择折扣
    private void showDiscountDialog() {
        // Does nothing until a reply has given a non-empty discount list. The dialog is built
        // once, with the selection and the shared list as they were at that time. Each choice
        // stores the discount, sends the price request again and then dismisses the dialog, and
        // exceptions are caught so the dismiss still runs.
        if (orderDiscounts != null && 0 < orderDiscounts.size()) {
            if (discountDialog == null) {
                discountDialog = new ChooseDiscountDialog(this, selectedDiscount, orderDiscounts, new ChooseDiscountDialog.DiscountPickListener() {
                    @Override
                    public void onChoose(OrderDiscountBean discount) {
                        try {
                            selectedDiscount = discount;
                            initDialogs();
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

    private void submitBooking() throws ParseException {
        // Without location access the user is prompted and nothing is sent; the agreement check
        // comes only after location passes.
        if (!LocationAndMapManager.getInstance().isLocationAvailable((Context) this)) {
            UserDataHelper.getInstance(this).checkLocationAvailable(this, true);
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            // The toast repeats the protocol title text that the price reply put on protocolView.
            ToastUtils.showToast(this, "请先仔细阅读并同意" + protocolView.getText().toString());
            return;
        }
        showLoading("");

        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        // Copies the booking from driveParams and the last price reply. The coupon id and discount
        // index are added only when present, and the "-100" option is left out.
        final GetPreBookOrderPriceMsgParams params = new GetPreBookOrderPriceMsgParams();
        params.setCityOperatorId(driveParams.getCityOperatorId());
        params.setCarTypeId(driveParams.getCarTypeId());
        params.setUserId(info.getUserId());
        params.setPhone(info.getPhone());
        // The price from the last successful reply; it is null if none has arrived yet.
        params.setPrice(resultCost);
        params.setRailId(driveParams.getRailId());
        params.setFixedPriceId(driveParams.getFixedPriceId());
        // The end rail is given the same rail id as the start.
        params.setEndRailId(driveParams.getRailId());
        if (selectedCoupon != null) {
            params.setCouponId(selectedCoupon.getId());
        }
        if (selectedDiscount != null && !"-100".equals(selectedDiscount.getIndex())) {
            params.setOrderDiscountIndex(selectedDiscount.getIndex());
        }
        params.setBeginTime(driveParams.getBeginTime());
        // Error handling is switched off in the request settings; the reply's message is examined
        // by the branches below.
        params.getRequestSettings().setHandleError(false);
        NetworkManager.getInstance().sendRequest(params, ApiUrls.SUBMIT_TEST_DRIVE_ORDER_URL,
                FreeLongOrderResponse.class, new ResultCallBack<FreeLongOrderResponse>() {
                    @Override
                    public void onDataReturn(FreeLongOrderResponse response) {
                        dismissLoading();
                        // Success: opens the result screen with the new order id, refreshes
                        // unpaid-order data, tells the test-drive listener, logs the event and
                        // closes this screen.
                        if (NetworkManager.getInstance().isSuccessResponse(response) && response.getData() != null) {
                            FreeLongBean data = response.getData();
                            ToastUtils.showToast(TestDriveOfficeActivity.this, "预约成功！");
                            Intent intent = new Intent(TestDriveOfficeActivity.this, OfficeForBResultActivity.class);
                            intent.putExtra("orderId", data.getOrderId());
                            startActivity(intent);
                            OrderManager.getInstance().requestUnPayOrderInfo();//更新未支付订单信息
                            if (null != ListenerHub.getInstance().getTestDriveOrderListener()) {
                                ListenerHub.getInstance().getTestDriveOrderListener().onBookedFinished();
                            }
                            AnalyticsManager.getInstance().trackEvent("0001101");
                            finish();
                        } else if (response != null) {
                            // When certificate checks are configured and the user is logged in,
                            // user info is refreshed and the certificate dialog appears only if
                            // the certificate is not uploaded. That refresh runs alongside the
                            // code checks below and does not stop them.
                            if (AppConfig.isCertStatusCheckOnLaunch() && UserSessionManager.getInstance().isLoggedIn()) {
                                UserDataHelper.getInstance(TestDriveOfficeActivity.this).refreshUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                                    @Override
                                    public void onDataUpdateFinished() {
                                        UserInfo info = UserSessionManager.getInstance().getUserInfo();
                                        if (info != null && info.isCertNotUpload()) {
                                            showCertAuthDialog();
                                        }
                                    }
                                }, true);
                            } else {
                                // Otherwise an actionable message containing "[-17]" starts the
                                // authentication flow and returns, so no code dialog is shown.
                                if (UserDataHelper.getInstance(TestDriveOfficeActivity.this).isActionableError(response.getMessage())
                                        && response.getMessage().contains("[-17]")) {//用户没有认证引导认证
                                    UserDataHelper.getInstance(TestDriveOfficeActivity.this).startBookedAuthentication(TestDriveOfficeActivity.this, driveParams.getCarTypeId(), driveParams.getCityOperatorId());
                                    return;
                                }
                            }
                            // Codes are checked in this order and the first match wins. A message
                            // such as "[-113] ..." shows a dialog with the "重选时间" button that only
                            // closes the screen. "[-111]" also refreshes the tab titles and tells
                            // the test-drive listener, "[-317]" opens the order list, and "[-118]"
                            // tells the test-drive and car-update listeners.
                            if (response.getMessage().contains("[-111]")) {
                                TestDriveRentFailedDialog failedDialog = new TestDriveRentFailedDialog(TestDriveOfficeActivity.this, "其他业务", response.getMessage());
                                failedDialog.setCancelText("知道了");
                                failedDialog.show();
                                failedDialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                    @Override
                                    public void onSure() {
                                        if (null != ListenerHub.getInstance().getRefushTabTitleListener()) {
                                            ListenerHub.getInstance().getRefushTabTitleListener().onRefresh();
                                        }
                                        if (null != ListenerHub.getInstance().getTestDriveOrderListener()) {
                                            ListenerHub.getInstance().getTestDriveOrderListener().onBookedFinished();
                                        }
                                        finish();
                                    }
                                });
                            } else if (response.getMessage().contains("[-113]")) {
                                TestDriveRentFailedDialog failedDialog = new TestDriveRentFailedDialog(TestDriveOfficeActivity.this, "重选时间", response.getMessage());
                                failedDialog.setCancelText("知道了");
                                failedDialog.show();
                                failedDialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                    @Override
                                    public void onSure() {
                                        finish();
                                    }
                                });
                            } else if (response.getMessage().contains("[-115]")) {
                                TestDriveRentFailedDialog failedDialog = new TestDriveRentFailedDialog(TestDriveOfficeActivity.this, "重新设置", response.getMessage());
                                failedDialog.show();
                                failedDialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                    @Override
                                    public void onSure() {
                                        finish();
                                    }
                                });
                            } else if (response.getMessage().contains("[-116]")) {
                                TestDriveRentFailedDialog failedDialog = new TestDriveRentFailedDialog(TestDriveOfficeActivity.this, "重选套餐", response.getMessage());
                                failedDialog.show();
                                failedDialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                    @Override
                                    public void onSure() {
                                        finish();
                                    }
                                });
                            } else if (response.getMessage().contains("[-317]")) {
                                TestDriveRentFailedDialog failedDialog = new TestDriveRentFailedDialog(TestDriveOfficeActivity.this, "查看", response.getMessage());
                                failedDialog.show();
                                failedDialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                    @Override
                                    public void onSure() {
                                        Intent intent = new Intent(TestDriveOfficeActivity.this, OrderListActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else if (response.getMessage().contains("[-118]")) {
                                TestDriveRentFailedDialog failedDialog = new TestDriveRentFailedDialog(TestDriveOfficeActivity.this, "查看", response.getMessage());
                                failedDialog.show();
                                failedDialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                    @Override
                                    public void onSure() {
                                        if (null != ListenerHub.getInstance().getTestDriveOrderListener()) {
                                            ListenerHub.getInstance().getTestDriveOrderListener().onBookedFinished();
                                        }
                                        if (ListenerHub.getInstance().getUpdateTestDriveCarListener() != null) {
                                            ListenerHub.getInstance().getUpdateTestDriveCarListener().onUpdate();
                                        }
                                        finish();
                                    }
                                });
                            } else {
                                // Any other failure message is shown as a toast and the screen
                                // stays open.
                                ToastUtils.showToast(TestDriveOfficeActivity.this, "" + response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(com.android.volley.VolleyError error, String errMsg) {
                        // On network failure the loading indicator is removed and the shared
                        // network-error handler runs before the base callback.
                        dismissLoading();
                        NetworkErrorHelper.getInstance(TestDriveOfficeActivity.this).handleNetworkError();
                        super.onError(error, errMsg);
                    }
                });
    }


    /**
     * 显示请前去认证弹窗
     */
    public void showCertAuthDialog() {
        // Called after the user-info refresh in submitBooking. The negative button only removes
        // the loading indicator, and the positive button opens the user info screen.
        final IosAlertDialog dialog = new IosAlertDialog(this).builder();
        dialog.setTitle(getString(R.string.notify_title_str));
        dialog.setMsg(getString(R.string.please_auth_cert_in_persion_center));
        dialog.setNegativeButton(getString(R.string.yes_i_know_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoading();
            }

        });
        dialog.setPositiveButton(getResources().getString(R.string.go_to_cert_auth_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestDriveOfficeActivity.this, UserInfoActivity.class);
                startActivity(intent);
            }
        }, new boolean[0]).show();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and clears the hub's payment-failure listener, so no coupon
        // event or failure callback reaches this activity after it is destroyed.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ListenerHub.getInstance().setFayFailedForCouponListener(null);//释放支付失败监听
    }
}
