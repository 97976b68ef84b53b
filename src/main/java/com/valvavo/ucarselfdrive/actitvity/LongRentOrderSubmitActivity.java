/*
 * Confirms and submits a long-term car rental, either a new rental built from the
 * "long_rent_temp_params" intent extra or a renewal built from the "long_rerent_temp_params"
 * extra, with isReletMode choosing which ApiUrls endpoint each request uses. initViews copies the
 * extra into the shared submitParams and calls requestOrderInfo, which fills the fee rows, the
 * detail list and the pay-way rows. Later choices (a Coupon posted on the EventBus, the VIP
 * service checkbox, a tap on a pay-way row) write into submitParams and call requestPrice, which
 * refreshes only the totals, the coupon hint and the per-pay-way texts. submitOrder sends
 * submitParams with the final price, starts one countdown for the unpaid order, then opens the
 * payment dialog, pays a zero amount from the balance, or hands the order to the detail screen for
 * signing. onDestroy unregisters from the EventBus and cancels the countdown.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.actitvity.LongRentDespositDialog.GoToPayDespositListener;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog.OnDialogCloseListener;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog.OnGetPayWayListener;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog.OrderPayListener;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.valvavo.ucarselfdrive.bean.LongCar;
import com.valvavo.ucarselfdrive.bean.LongRentOrderSureBean;
import com.valvavo.ucarselfdrive.bean.LongRentPriceBean;
import com.valvavo.ucarselfdrive.bean.LongRentSubmitBean;
import com.valvavo.ucarselfdrive.bean.PayWayAndViewBean;
import com.valvavo.ucarselfdrive.bean.PayWayAndViewBean.PayViewHolder;
import com.valvavo.ucarselfdrive.bean.PayWayBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongReGetReletOrderMsgParams;
import com.valvavo.ucarselfdrive.bean.request.LongRentParams;
import com.valvavo.ucarselfdrive.bean.request.LongRentTempParams;
import com.valvavo.ucarselfdrive.bean.response.LongRentOrderSureResponse;
import com.valvavo.ucarselfdrive.bean.response.LongRentPriceResponse;
import com.valvavo.ucarselfdrive.bean.response.LongRentSubmitResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnLongRentSubmitListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.PayManager.OnPayByBalanceSucessListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.ErrorCodeChecker;
import com.wlzl.eqi.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initData attaches click listeners to views that initViews looks up, so the lookups in initViews
 * must have run before initData for those listeners to have targets.
 */
public class LongRentOrderSubmitActivity extends BaseActivity {
    
    private ImageView servicingHelpIcon; // 车辆整备费说明
    private TextView servicingFeeText; // 车辆整备费
    private ImageView moreServiceHelpIcon; // 尊享服务费说明
    /**
     * One entry per pay-way row, filled once by requestOrderInfo. Whether it is empty decides if
     * rows are built. requestPrice later pairs each entry with the server's pay way of the same id
     * to refresh its texts.
     */
    private ArrayList<PayWayAndViewBean> payWayViews = new ArrayList<PayWayAndViewBean>();
    private CheckBox agreeMoreCheckBox;
    private TextView moreServiceFeeText;
    private ImageView sendHomeHelpIcon;
    private ImageView pickHomeHelpIcon;
    private TextView pickHomeFeeText;
    private TextView pickHomeDiscountText;
    private RelativeLayout sendHomeLayout;
    private RelativeLayout pickHomeLayout;

    private TextView agreementText;
    private TextView ldWindDiscountText;
    private RelativeLayout ldWindDiscountLayout;
    private RelativeLayout servicingLayout;
    private RelativeLayout couponLayout;
    
    /**
     * Replaced by every order-info and price response and may become null that way. It is the list
     * handed to the coupon picker, so the coupon row's click handler checks it for null and empty.
     */
    private ArrayList<Coupon> couponList = new ArrayList<Coupon>();
    /**
     * Set from the Coupon received on the EventBus. It is cleared again when that coupon has the
     * id "-100", or when a price response reports no coupon amount.
     */
    private Coupon selectedCoupon;
    
    private PayOrRechargeDialog payDialog;
    /**
     * The single request object shared by the order-info, price and submit calls. Values written
     * by one step (coupon id, pay type, VIP flag, price) stay in it and are sent with every later
     * request.
     */
    private LongRentParams submitParams = new LongRentParams();
    /**
     * Keeps this default instance in new-rental mode; replaced by the intent extra only in renewal
     * mode.
     */
    private LongReGetReletOrderMsgParams reletParams = new LongReGetReletOrderMsgParams();
    /**
     * Only assigned in new-rental mode and stays null in renewal mode, so its only reads are in
     * that branch of initViews.
     */
    private LongRentTempParams tempParams;
    private LayoutInflater inflater;
    private LinearLayout rentDetailContainer;
    private LinearLayout payWayContainer;
    private TextView titleText;
    private View titleUnderLine;
    private TextView carPlateText;
    private TextView carDetailText;
    private ImageView carImage;
    private TextView rentDaysText;
    private TextView carRentFeeText;
    private ImageView baseHelpIcon;
    private TextView baseServiceFeeText;
    private TextView couponChooseInfoText;
    private TextView allFeeText;
    private TextView rentDescribeText;
    private CheckBox agreeCheckBox;
    private TextView finalPayText;
    private TextView submitButton;
    private TextView firstPayText;
    private ImageButton titleBackButton;
    private CouponHelpDialog couponHelpDialog;
    /**
     * Created at most once, after the first successful submit; later submits reuse the running
     * timer instead of starting another.
     */
    private CountDownTimer countDownTimer;
    /**
     * Seconds left to pay, kept as text. It starts as the submit response's lastTime and is
     * overwritten on every countdown tick.
     */
    private String remainingTime;
    /**
     * Display text of the amount to pay, including the currency sign, set by both the order-info
     * and the price responses. It stays null until the first of them succeeds, which is why
     * submitOrder does nothing before then.
     */
    private String finalPayAmount;

    /**
     * Help texts for the base, servicing and VIP fee rows. Each is shown in a LongRentInfoDialog
     * only when non-empty, and the matching help icon is hidden when it is empty.
     */
    private String baseInfo;
    private String servicingInfo;
    private String moreInfo;
    /**
     * Read once when the screen is set up and passed as a string to the payment dialog. Balance
     * changes made while this screen is open are not picked up.
     */
    private double userBalance;
    /**
     * Starts empty so the agreement link does nothing until requestOrderInfo stores the server's
     * URL.
     */
    private String agreementUrl = new String();
    private String agreementTitle = new String();
    private TextView autoServiceText;
    /**
     * False for a new rental, true for a renewal; chosen once in initViews from which intent extra
     * is present.
     */
    private boolean isReletMode = false;
    
    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }
    
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_longrent_order_pay;
    }
    
    @Override
    public void initViews() {
        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // guarded; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        userBalance = UserDataHelper.getInstance((Context) this).getBalance2();
        inflater = LayoutInflater.from(this);
        titleBackButton = (ImageButton) findViewById(R.id.ib_title_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleUnderLine = findViewById(R.id.title_under_line);
        carPlateText = (TextView) findViewById(R.id.tv_car_plate);
        carDetailText = (TextView) findViewById(R.id.tv_car_detail);
        carImage = (ImageView) findViewById(R.id.iv_car_image);
        rentDetailContainer = (LinearLayout) findViewById(R.id.rl_long_rent_detail);
        rentDaysText = (TextView) findViewById(R.id.tv_rent_datas2);
        carRentFeeText = (TextView) findViewById(R.id.tv_car_rent_fee);
        baseHelpIcon = (ImageView) findViewById(R.id.iv_base_help);
        baseServiceFeeText = (TextView) findViewById(R.id.tv_base_service_fee);
        servicingLayout = (RelativeLayout) findViewById(R.id.rl_servicing);
        servicingHelpIcon = (ImageView) findViewById(R.id.iv_servicing_help);
        servicingFeeText = (TextView) findViewById(R.id.tv_servicing_fee);
        moreServiceHelpIcon = (ImageView) findViewById(R.id.iv_more_service_help);
        autoServiceText = (TextView) findViewById(R.id.tv_service_auto);
        moreServiceFeeText = (TextView) findViewById(R.id.tv_more_service_fee);
        couponChooseInfoText = (TextView) findViewById(R.id.tv_coupon_choose_info);
        couponHelpIcon = (ImageView) findViewById(R.id.iv_coupon_help);
        couponLayout = (RelativeLayout) findViewById(R.id.rl_choose_coupone);
        allFeeText = (TextView) findViewById(R.id.tv_all_fee);
        rentDescribeText = (TextView) findViewById(R.id.tv_rent_describe);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        agreeMoreCheckBox = (CheckBox) findViewById(R.id.cb_agree_more);
        finalPayText = (TextView) findViewById(R.id.tv_final_pay);
        submitButton = (TextView) findViewById(R.id.tv_order_submit);
        payWayContainer = (LinearLayout) findViewById(R.id.lin_pay_way);
        firstPayText = (TextView) findViewById(R.id.tv_first_pay);
        sendHomeHelpIcon = (ImageView) findViewById(R.id.iv_tohome_send_help);
        pickHomeHelpIcon = (ImageView) findViewById(R.id.iv_tohome_pick_help);
        sendHomeFeeText = (TextView) findViewById(R.id.tv_tohome_send_fee);
        pickHomeFeeText = (TextView) findViewById(R.id.tv_tohome_pick_fee);
        sendHomeLayout = (RelativeLayout) findViewById(R.id.rl_tohome_send);
        pickHomeLayout = (RelativeLayout) findViewById(R.id.rl_tohome_pick);
        ldWindDiscountLayout = (RelativeLayout) findViewById(R.id.rl_ld_view);
        ldWindDiscountText = (TextView) findViewById(R.id.tv_ld_discount);
        // The shared title bar is blanked and its underline hidden for this screen.
        titleText.setText("");
        titleUnderLine.setVisibility(View.GONE);
        sendHomeDiscountLayout = (RelativeLayout) findViewById(R.id.rl_tohome_send_discount);
        pickHomeDiscountLayout = (RelativeLayout) findViewById(R.id.rl_tohome_pick_discount);
        sendHomeDiscountText = (TextView) findViewById(R.id.tv_tohome_discount);
        pickHomeDiscountText = (TextView) findViewById(R.id.tv_pick_discount);
        
        // New-rental mode copies the chosen city operator, start time, month count and car type
        // into submitParams before the first request.
        if (this.getIntent().hasExtra("long_rent_temp_params")) {
        	isReletMode = false;
            tempParams = (LongRentTempParams) getIntent().getSerializableExtra("long_rent_temp_params");
            submitParams.setCityOperatorId(tempParams.getCityOperatorId());
            submitParams.setBeginTime(tempParams.getBeginTime());
            submitParams.setMonths(tempParams.getMonths());
            submitParams.setCarTypeId(tempParams.getCarTypeId());
            // Only the exact string "1" selects door delivery and copies its GPS, place and place
            // name. Any other value, null included, sends "0" together with the rail id instead.
            if ("1".equals(tempParams.getSendCarService())) {
                submitParams.setSendCarService("1");
                submitParams.setSendCarServiceGps(tempParams.getSendCarServiceGps());
                submitParams.setSendCarServicePlace(tempParams.getSendCarServicePlace());
                submitParams.setSendCarServiceGpsName(tempParams.getSendCarServiceGpsName());
            } else {
                submitParams.setSendCarService("0");
                submitParams.setRailId(tempParams.getRailId());
            }

            // Same rule for the pick-up side: "1" copies the pick-up GPS, place and name, and
            // anything else sends "0" with the end rail id.
            if ("1".equals(tempParams.getTakeCarService())) {
                submitParams.setTakeCarService("1");
                submitParams.setTakeCarServiceGps(tempParams.getTakeCarServiceGps());
                submitParams.setTakeCarServicePlace(tempParams.getTakeCarServicePlace());
                submitParams.setTakeCarServiceGpsName(tempParams.getTakeCarServiceGpsName());
            } else {
                submitParams.setTakeCarService("0");
                submitParams.setEndRailId(tempParams.getEndRailId());
            }
            // Shows the rental length after the fee label, e.g. 3 months becomes "(3个月)".
            rentDaysText.setText("(" + tempParams.getMonths() + "个月)");
        } else if(this.getIntent().hasExtra("long_rerent_temp_params")) {
        	// Renewal mode copies only the renewed order's id and the month count. The service,
        	// place and car fields of submitParams stay unset.
        	isReletMode = true;
        	reletParams = (LongReGetReletOrderMsgParams) getIntent().getSerializableExtra("long_rerent_temp_params");
        	rentDaysText.setText("(" + reletParams.getMonths() + "个月)");
        	submitParams.setReletOrderId(reletParams.getReletOrderId());
        	submitParams.setMonths(reletParams.getMonths());
        } else {
        	// finish() only schedules closing and does not leave this method, so the
        	// requestOrderInfo call below still runs in this case.
        	this.finish();
        }
        
        requestOrderInfo();
        
    }
    
    /**
     * Receives, on the main thread, every Coupon posted on the default EventBus while this screen
     * is registered. The chosen coupon's id goes into submitParams, and the price is then always
     * requested again.
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void getCoupon(Coupon coupon) throws ParseException {
        if (coupon != null) {
            selectedCoupon = coupon;
        } else {
            selectedCoupon = null;
        }
        // A coupon whose id is "-100" clears both the selection and the coupon id sent, so the
        // next price request goes out without a coupon.
        if (selectedCoupon != null && "-100".equals(selectedCoupon.getId())) {
            selectedCoupon = null;
            submitParams.setCouponId("");
        }
        // A null coupon clears selectedCoupon but leaves any coupon id already in submitParams
        // unchanged.
        if (selectedCoupon != null) {
            submitParams.setCouponId(selectedCoupon.getId());
        }
        requestPrice();
    }
    
    /**
     * Re-prices the order from the current submitParams and rewrites the total, first payment,
     * final payment, coupon hint and pay-way texts. Rows and fee details built by requestOrderInfo
     * are not rebuilt. Loading is dismissed on every reply, and a failed or data-less reply
     * changes nothing else.
     */
    private void requestPrice() {
        showLoading("");
        // Renewals are priced by a separate endpoint; everything else about the request is the
        // same.
        String url = ApiUrls.LONG_RENT_PRICE;
        if (isReletMode) {
        	url = ApiUrls.RELET_PRICE;
        }
        NetworkManager.getInstance().sendRequest(submitParams, url, LongRentPriceResponse.class,
                new ResultCallBack<LongRentPriceResponse>() {
                    @Override
                    public void onDataReturn(LongRentPriceResponse response) {
                        dismissLoading();
                        if (NetworkManager.getInstance().isResponseOk(response)) {
                            if (response.getData() != null) {
                               LongRentPriceBean bean = response.getData();
                                couponList = bean.getCouponList();
                                allFeeText.setText(bean.getAllFee());
                                // A non-empty countMoney is shown in the coupon slot with the
                                // in-use background. Otherwise the screen falls back to showing
                                // how many coupons are available.
                                if (!CommonUtils.isEmptyOrNullString(bean.getCountMoney())) {
                                     couponChooseInfoText.setText(bean.getCountMoney());
                                     couponChooseInfoText.setBackgroundResource(R.drawable.coupon_useing_backgournd);
                                     couponChooseInfoText.setTextColor(getResources().getColor(
                                            R.color.white));
                                } else {
                                    // 查询是否有可用的优惠券
                                     submitParams.setCouponId("");
                                     // Both the selection and the coupon id are cleared, so later
                                     // requests do not send a coupon that this response did not
                                     // count.
                                     selectedCoupon = null;
                                     if (couponList != null && couponList.size() > 0) {
                                         couponChooseInfoText.setBackgroundResource(R.drawable.coupon_able_background);
                                         // For a list of 3 coupons the hint reads "您有3张可用优惠券".
                                         couponChooseInfoText.setText("您有" + couponList.size()
                                                 + "张可用优惠券");
                                         couponChooseInfoText.setTextColor(getResources().getColor(
                                                 R.color.white));
                                     } else {
                                        // No code in this class re-enables the coupon row, so once
                                        // a response reports no coupons the row stays disabled for
                                        // the life of the screen.
                                        couponLayout.setEnabled(false);
                                         couponChooseInfoText.setText("暂无可用优惠券");
                                         couponChooseInfoText.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                                         couponChooseInfoText.setTextColor(getResources().getColor(
                                                 R.color.black_gray_color));
                                     }
                                 }
                                firstPayText.setText(bean.getFirstPay());
                                // The stored amount changes with every price reply, so submitOrder
                                // always sends the latest quoted amount.
                                finalPayAmount = bean.getFinalPay();
                                finalPayText.setText(finalPayAmount);
                                
                                // 更新支付方式
                                ArrayList<PayWayBean> payWayBeans = bean.getPayWayList();
                                // Only refreshes rows that already exist: no row is added or
                                // removed here, and nothing happens if either list is empty or
                                // null.
                                if (payWayViews != null && payWayViews.size() > 0 && payWayBeans != null
                                		&& payWayBeans.size() > 0) {
                                    for (PayWayAndViewBean paySelf : payWayViews) {
                                        for (PayWayBean pay : payWayBeans) {
                                            // Rows are matched to the server's pay ways by pay way
                                            // id. The inner loop stops at the first match, and a
                                            // row with no match keeps its old texts.
                                            if (paySelf.getPayWayId().equals(pay.getPayWayId())) {
                                            	// The "saved" label is shown only while the server
                                            	// sends a non-empty value for that pay way, and
                                            	// hidden again when it does not.
                                            	if (!CommonUtils.isEmptyOrNullString(pay.getPaySaved())) {
                                                	paySelf.getViewHolder().tvHaveSaved.setVisibility(View.VISIBLE);
                                                    paySelf.getViewHolder().tvHaveSaved.setText(pay.getPaySaved());
												} else {
                                                	paySelf.getViewHolder().tvHaveSaved.setVisibility(View.GONE);
												}
                                                paySelf.getViewHolder().tvOneMoney.setText(pay.getPayTimes());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
        
    }
    
    /**
     * Loads the order summary once, from initViews, and builds the whole screen from it: optional
     * service rows, car info, fees, help texts, coupon hint, the sorted detail rows and the
     * pay-way rows. The user's phone and id are added to submitParams only when a session is
     * logged in.
     */
    private void requestOrderInfo() {
        String url = ApiUrls.LONG_RENT_ORDER_SURE;
        if (isReletMode) {
        	url = ApiUrls.RELET_ORDER_SURE;
        }
        if (UserSessionManager.getInstance().isLoggedIn()) {
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            submitParams.setPhone(userInfo.getPhone());
            submitParams.setUserId(userInfo.getUserId());
        }
        showLoading("");
        NetworkManager.getInstance().sendRequest(submitParams, url, LongRentOrderSureResponse.class,
                new ResultCallBack<LongRentOrderSureResponse>() {
                    @Override
                    public void onDataReturn(LongRentOrderSureResponse response) {
                        dismissLoading();
                        if (NetworkManager.getInstance().isResponseOk(response)) {
                            if (response.getData() != null) {
                                final LongRentOrderSureBean bean = response.getData();
                                // The delivery row is shown only when its fee text is non-empty.
                                // Its help icon gets a listener only when the service description
                                // is also present; otherwise tapping it does nothing.
                                if (CommonUtils.isEmptyOrNullString(bean.getSendToHomeStr())) {
                                    sendHomeLayout.setVisibility(View.GONE);
                                } else {
                                    sendHomeLayout.setVisibility(View.VISIBLE);
                                    sendHomeFeeText.setText(bean.getSendToHomeStr());
                                    if (!CommonUtils.isEmptyOrNullString(bean.getSendToHomeServiceStr())) {
                                    	sendHomeHelpIcon.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
										        new LongRentInfoDialog(
										        		LongRentOrderSubmitActivity.this, 
										        		"送车上门服务说明", 
										        		bean.getSendToHomeServiceStr()).show();
											}
                    					});
									}
                                }

                                // The pick-up row follows the same rule as the delivery row above.
                                if (CommonUtils.isEmptyOrNullString(bean.getPickToHomeStr())) {
                                	pickHomeLayout.setVisibility(View.GONE);
                                } else {
                                	pickHomeLayout.setVisibility(View.VISIBLE);
                                	pickHomeFeeText.setText(bean.getPickToHomeStr());
                                    if (!CommonUtils.isEmptyOrNullString(bean.getPickToHomeServiceStr())) {
                                    	pickHomeHelpIcon.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
										        new LongRentInfoDialog(
										        		LongRentOrderSubmitActivity.this, 
										        		"上门取车服务说明", 
										        		bean.getPickToHomeServiceStr()).show();
											}
                    					});
									}
                                }

                                // When the server forces the VIP service, the checkbox and its
                                // label are hidden and the flag is fixed at "1". Otherwise the
                                // flag starts at "0" whatever the checkbox shows, until the user
                                // clicks the box.
                                if (bean.isForceSelect()) {
									autoServiceText.setVisibility(View.GONE);
									agreeMoreCheckBox.setVisibility(View.GONE);
									submitParams.setCheckVipService("1");
                                } else {
                                	autoServiceText.setVisibility(View.VISIBLE);
                                	agreeMoreCheckBox.setVisibility(View.VISIBLE);
                                	submitParams.setCheckVipService("0");
                                }

                                // A non-empty getLdyh value shows the ld_view row with that text;
                                // otherwise the row is hidden.
                                if (!CommonUtils.isEmptyOrNullString(bean.getLdyh())) {
									ldWindDiscountLayout.setVisibility(View.VISIBLE);
									ldWindDiscountText.setText(bean.getLdyh());
                                } else {
                                	ldWindDiscountLayout.setVisibility(View.GONE);
                                }

                                // Each discount row is visible only while its text from the server
                                // is non-empty.
                                if (!CommonUtils.isEmptyOrNullString(bean.getToHomeDiscount())) {
                                	sendHomeDiscountLayout.setVisibility(View.VISIBLE);
                                	sendHomeDiscountText.setText(bean.getToHomeDiscount());
                                } else {
                                	sendHomeDiscountLayout.setVisibility(View.GONE);
                                }

                                if (!CommonUtils.isEmptyOrNullString(bean.getPickToHomeDiscount())) {
                                	pickHomeDiscountLayout.setVisibility(View.VISIBLE);
                                	pickHomeDiscountText.setText(bean.getPickToHomeDiscount());
                                } else {
                                	pickHomeDiscountLayout.setVisibility(View.GONE);
                                }

                                LongCar longCar = bean.getCt();
                                carPlateText.setText(longCar.getCarPlate());
                                // Joins branch, plate and seats with no space before the plate,
                                // e.g. branch "X", plate "A123" and seats "5" give "XA123/5".
                                carDetailText.setText(longCar.getCarBranch() + longCar.getCarPlate() + "/"
                                        + longCar.getSeats());
                                // The car image is requested only when an image string is present;
                                // otherwise the layout's own image stays in place.
                                if (!CommonUtils.isEmptyOrNullString(longCar.getCarImage())) {
                                    NetworkManager.getInstance().loadImage(longCar.getCarImage(), carImage,
                                            R.drawable.icon_ev_car, R.drawable.icon_ev_car,
                                            com.android.volley.toolbox.j.ORIGINAL);
                                }
                                agreementUrl = bean.getUrl();
                                agreementTitle = bean.getTitle();
                                // The agreement title is wrapped in book-title brackets, e.g.
                                // "长租协议" shows as "《长租协议》".
                                agreementText.setText("《" + agreementTitle + "》");
                                carRentFeeText.setText(bean.getCarRentFee());
                                baseServiceFeeText.setText(bean.getBaseFee());
                                moreServiceFeeText.setText(bean.getMoreFee());
                                // Only the row's visibility depends on the servicing fee being
                                // empty; the text is set in both cases.
                                if (CommonUtils.isEmptyOrNullString(bean.getServicingFee())) {
                                    servicingLayout.setVisibility(View.GONE);
                                } else {
                                    servicingLayout.setVisibility(View.VISIBLE);
                                }
                                servicingFeeText.setText(bean.getServicingFee());
                                
                                baseInfo = bean.getBaseInfoStr();
                                if (CommonUtils.isEmptyOrNullString(baseInfo)) {
                                	baseHelpIcon.setVisibility(View.GONE);
								} else {
									baseHelpIcon.setVisibility(View.VISIBLE);
								}
                                servicingInfo = bean.getServicingFeeDes();
                                if (CommonUtils.isEmptyOrNullString(servicingInfo)) {
                                	servicingHelpIcon.setVisibility(View.GONE);
								} else {
									servicingHelpIcon.setVisibility(View.VISIBLE);
								}
                                moreInfo = bean.getMoreInfoStr();
                                if (CommonUtils.isEmptyOrNullString(moreInfo)) {
                                	moreServiceHelpIcon.setVisibility(View.GONE);
								} else {
									moreServiceHelpIcon.setVisibility(View.VISIBLE);
								}
                                
                                // Same coupon hint logic as requestPrice's no-coupon branch,
                                // including disabling the row when the list is null or empty.
                                couponList = bean.getCouponList();
                                if (couponList != null && couponList.size() > 0) {
                                	couponChooseInfoText.setBackgroundResource(R.drawable.coupon_able_background);
                                    couponChooseInfoText.setText("您有" + couponList.size() + "张可用优惠券");
                                    couponChooseInfoText.setTextColor(getResources().getColor(
                                            R.color.white));
                                } else {
                                	couponLayout.setEnabled(false);
                                    couponChooseInfoText.setText("暂无可用优惠券");
                                    couponChooseInfoText.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                                    couponChooseInfoText.setTextColor(getResources().getColor(
                                            R.color.black_gray_color));
                                }
                                finalPayAmount = bean.getFinalPay();
                                allFeeText.setText(bean.getAllFee());
                                rentDescribeText.setText(bean.getRentInfo());
                                finalPayText.setText(finalPayAmount);
                                firstPayText.setText(bean.getFirstPay());
                                
                                // Detail keys have the form "prefix|label": the prefix sets the
                                // row order and only the label is displayed.
                                Map<String, String> orderDetailMap = sortDetailMap(bean.getOb());
                                if (orderDetailMap != null && !orderDetailMap.isEmpty()) {
                                    for (String key : orderDetailMap.keySet()) {
                                        // Rows are appended and the container is never cleared,
                                        // which holds up because requestOrderInfo runs once per
                                        // screen.
                                        LinearLayout child = (LinearLayout) inflater.inflate(
                                                R.layout.activity_long_rent_item, null);
                                        rentDetailContainer.addView(child);
                                        TextView textTitle = (TextView) child.findViewById(R.id.tx_title);
                                        TextView tvValue = (TextView) child.findViewById(R.id.tv_value);
                                        // Shows the text after the first "|", e.g. "2|租金(3个月)"
                                        // shows "租金(3个月)". A key with no "|" would show whole,
                                        // since indexOf returns -1.
                                        String str = key.substring(key.indexOf("|") + 1,
                                                key.length());
                                        // Text before the first "(" gets the darker gray and the
                                        // rest the middle gray, e.g. "租金(3个月)" splits into "租金"
                                        // and "(3个月)".
                                        if (str.contains("(")) {
                                            Spannable WordtoSpan = new SpannableString(str);
                                            WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(
                                                    R.color.black_gray_color)), 0, str.indexOf("("),
                                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                            WordtoSpan.setSpan(
                                                    new ForegroundColorSpan(getResources().getColor(
                                                            R.color.middle_gray_color)),
                                                    str.indexOf("("), str.length(),
                                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            textTitle.setText(WordtoSpan);
                                        } else {
                                            textTitle.setText(str);
                                        }
                                        tvValue.setText(orderDetailMap.get(key));
                                    }
                                }

								// 更新支付方式
								if (payWayViews != null && payWayViews.size() > 0) {

								} else {
									// Rows are built only while payWayViews is empty. The pay-way
									// list must be non-null at this point, since its size is read
									// without a check.
									final ArrayList<PayWayBean> payWayBeans = bean.getPayWayList();
									for (int i = 0; i < payWayBeans.size(); i++) {
										final PayWayBean pay = payWayBeans.get(i);
										LinearLayout child = (LinearLayout) inflater.inflate(
												R.layout.item_long_rent_payway, null);
										payWayContainer.addView(child);
										PayWayAndViewBean paySelf = new PayWayAndViewBean();
										final PayViewHolder holder = new PayViewHolder();
										holder.rlPayWay = (RelativeLayout) child.findViewById(R.id.rl_pay_way);
										holder.tvPayTitle = (TextView) child.findViewById(R.id.tv_pay_title);
										holder.tvOneMoney = (TextView) child.findViewById(R.id.tv_one_money);
										holder.tvHaveSaved = (TextView) child.findViewById(R.id.tv_have_saved);
										paySelf.setP2_1(pay.getPayWayId());
										paySelf.setP2_2(pay.getPayWayTitle());
										paySelf.setP2_3(pay.getPayTimes());
										paySelf.setP2_4(pay.getPaySaved());
										paySelf.setViewHolder(holder);
										// The first pay way starts selected, and its id goes into
										// submitParams as the pay type before the user makes any
										// choice.
										if (i == 0) {
											holder.rlPayWay.setSelected(true);
											holder.tvPayTitle.setTextColor(getResources().getColor(
													R.color.black_back));
											holder.tvOneMoney.setTextColor(getResources().getColor(
													R.color.black_back));
											submitParams.setPayType(pay.getPayWayId());
										} else {
											holder.rlPayWay.setSelected(false);
											holder.tvPayTitle.setTextColor(getResources().getColor(
													R.color.black_gray_color));
											if (!CommonUtils.isEmptyOrNullString(pay.getPaySaved())) {
												holder.tvOneMoney.setTextColor(getResources().getColor(
														R.color.black_gray_color));
											} else {
												holder.tvOneMoney.setTextColor(getResources().getColor(
														R.color.black_gray_color));
											}
										}
										// Title, per-way amount and optional "saved" label are
										// filled from the server data when the row is first built.
										holder.tvPayTitle.setText(pay.getPayWayTitle());
										holder.tvOneMoney.setText(pay.getPayTimes());
										if (!CommonUtils.isEmptyOrNullString(pay.getPaySaved())) {
											holder.tvHaveSaved.setVisibility(View.VISIBLE);
											holder.tvHaveSaved.setText(pay.getPaySaved());
										} else {
											holder.tvHaveSaved.setVisibility(View.GONE);
										}
										payWayViews.add(paySelf);
										// Rows are told apart by the identity of their layout
										// view. The tapped row is highlighted, its id becomes the
										// pay type and one price request is sent. All other rows
										// are grayed without any request, so each tap triggers
										// exactly one re-price.
										holder.rlPayWay.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												for (PayWayAndViewBean paySelf : payWayViews) {
													if (paySelf.getViewHolder().rlPayWay == holder.rlPayWay) {
														paySelf.getViewHolder().rlPayWay.setSelected(true);
														paySelf.getViewHolder().tvPayTitle
																.setTextColor(getResources().getColor(R.color.black_back));
														paySelf.getViewHolder().tvOneMoney
																.setTextColor(getResources().getColor(R.color.black_back));
														submitParams.setPayType(paySelf.getPayWayId());
														requestPrice();
													} else {
														paySelf.getViewHolder().rlPayWay.setSelected(false);
														paySelf.getViewHolder().tvPayTitle
																.setTextColor(getResources().getColor(R.color.black_gray_color));
														if (!CommonUtils.isEmptyOrNullString(paySelf.getPaySaved())) {
															paySelf.getViewHolder().tvOneMoney
																	.setTextColor(getResources().getColor(R.color.black_gray_color));
														} else {
															paySelf.getViewHolder().tvOneMoney
																	.setTextColor(getResources().getColor(R.color.black_gray_color));
														}
													}

												}
											}
										});
									}
                                }
                            }
                        }
                    }
                });
    }
    
    /**
     * Returns a TreeMap ordered by the text before the first "|" of each key; a null or empty map
     * comes back unchanged. Each key must contain "|", since the comparator cuts at that index.
     */
    private Map<String, String> sortDetailMap(Map<String, String> oMap) {
        // 用TreeMap实现
        if (oMap != null && !oMap.isEmpty()) {
            Map<String, String> sMap = new TreeMap<String, String>(new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return compareByPrefix(lhs, rhs);
                }
                
                public int compareByPrefix(String lhs, String rhs) {
                    // A key whose prefix is longer than the other key's prefix compares as
                    // greater. Otherwise the prefixes are compared as strings, e.g. "02|a" sorts
                    // before "10|b".
                    int lLength = lhs.substring(0, lhs.indexOf("|")).length();
                    int rLength = rhs.substring(0, rhs.indexOf("|")).length();
                    if (lLength > rLength) {
                        return 1;
                    } else {
                        String lPre = lhs.substring(0, lhs.indexOf("|"));
                        String rPre = rhs.substring(0, rhs.indexOf("|"));
                        // Keys with equal prefixes compare as 0, so the TreeMap holds only one of
                        // them. For "1|a" and "1|b" the row keeps the first key's label and the
                        // later key's value.
                        return lPre.compareTo(rPre);
                    }
                }
            });
            for (String key : oMap.keySet()) {
                sMap.put(key, oMap.get(key));
            }
            return sMap;
        } else {
            return oMap;
        }
    }
    
    /**
     * Wires every click handler. Each handler reads fields that requestOrderInfo or requestPrice
     * fill in later, so a tap before the data arrives finds empty text or lists and does nothing.
     */
    @Override
    public void initData() {
        titleBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               LongRentOrderSubmitActivity.this.finish();
            }
        });
        
        couponHelpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon help dialog is created on first use, reused afterwards, and not shown
                // a second time while already visible.
                if (couponHelpDialog == null) {
                    couponHelpDialog = new CouponHelpDialog(LongRentOrderSubmitActivity.this);
                }
                if (!couponHelpDialog.isShowing()) {
                    couponHelpDialog.show();
                }
            }
        });

        baseHelpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
		        if (!CommonUtils.isEmptyOrNullString(baseInfo)) {
		            new LongRentInfoDialog(LongRentOrderSubmitActivity.this, "基础服务费", baseInfo).show();
		        }
            }
        });

        servicingHelpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
		        if (!CommonUtils.isEmptyOrNullString(servicingInfo)) {
		            new LongRentInfoDialog(LongRentOrderSubmitActivity.this, "车辆整备费", servicingInfo).show();
		        }
            }
        });

        moreServiceHelpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
		        if (!CommonUtils.isEmptyOrNullString(moreInfo)) {
		            new LongRentInfoDialog(LongRentOrderSubmitActivity.this, "尊享服务费", moreInfo).show();
		        }
            }
        });
        
        couponLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when there are coupons, and the list goes across as a
                // Serializable extra. The chosen coupon comes back to this screen through
                // getCoupon.
                if (couponList != null && !couponList.isEmpty()) {
                    Intent intent = new Intent(getApplicationContext(), ActivityCouponActivity.class);
                    intent.putExtra("coupons", couponList);
                    startActivity(intent);
                }
            }
        });
        
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               LongRentOrderSubmitActivity.this.submitOrder();
            }
        });
        
        agreeMoreCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already shows the state after the click. The VIP flag follows it and
                // the order is re-priced each time.
                if (agreeMoreCheckBox.isChecked()) {
                    submitParams.setCheckVipService("1");
                } else {
                    submitParams.setCheckVipService("0");
                }
                requestPrice();
            }
        });
        agreementText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the agreement does nothing until requestOrderInfo has stored a non-empty
                // URL. The page opens in WebActivity with the stored title.
                if (!CommonUtils.isEmptyOrNullString(agreementUrl)) {
                    Intent intent = new Intent(LongRentOrderSubmitActivity.this, WebActivity.class);
                    intent.putExtra("TITLE", agreementTitle);
                    intent.setData(Uri.parse(agreementUrl));
                    startActivity(intent);
                }
            }
        });
    }
    
    /**
     * Submits only after the agreement box is checked. The price sent is finalPayAmount without
     * the currency sign, for example "￥1200.00" becomes "1200.00". Nothing is sent while
     * finalPayAmount is not yet loaded.
     */
    private void submitOrder() {
        if (!agreeCheckBox.isChecked()) {
            ToastUtils.showToast(LongRentOrderSubmitActivity.this, "请仔细阅读并同意《长租协议》");
        } else if (finalPayAmount == null) {
            return;
        } else {
            showLoading("");
            // Renewals are submitted to their own endpoint, using the same submitParams and the
            // same reply handling.
            String url = ApiUrls.LONG_RENT_SUBMIT;
            if (isReletMode) {
            	url = ApiUrls.RELET_SUBMIT;
            }
            submitParams.setPrice(finalPayAmount.replace("\uffe5", ""));
            NetworkManager.getInstance().sendRequest(submitParams, url, LongRentSubmitResponse.class,
                    new ResultCallBack<LongRentSubmitResponse>() {
                        @Override
                        public void onDataReturn(LongRentSubmitResponse response) {
                            dismissLoading();
                            // Success needs both an OK status and a data object. An OK reply
                            // without data falls into neither branch and only dismisses loading.
                            if (NetworkManager.getInstance().isResponseOk(response) && response.getData() != null) {
                                    LongRentSubmitBean bean = response.getData();
                                    remainingTime = response.getData().getLastTime();
                                    // 通知长租订单已提交
                                    if (ListenerHub.getInstance().getLongRentSubmitListeners() != null) {
            							for (OnLongRentSubmitListener listener : ListenerHub
            									.getInstance().getLongRentSubmitListeners()) {
            								listener.onLongRentSubmit();
                                        }
                                    }
                                    if(countDownTimer == null){
                                    // lastTime is a count of seconds, e.g. "900" runs 900000 ms
                                    // with a tick each second. Long.valueOf needs a plain number
                                    // here.
                                    countDownTimer = new CountDownTimer(Long.valueOf(bean.getLastTime()) * 1000, 1000) {
                                        public void onTick(long millisUntilFinished) {
                                            // Each tick turns the milliseconds left into whole
                                            // seconds and passes them to an open payment dialog's
                                            // time listener.
                                            remainingTime = String.valueOf(millisUntilFinished / 1000);
                                            if (payDialog != null && payDialog.getTimeListener() != null) {
                                                payDialog.getTimeListener().onTimeChanged(remainingTime);
                                            }
                                        }
                                        
                                        // When time runs out, the orders list is refreshed, the
                                        // dialog is told time is over, and this screen closes.
                                        public void onFinish() {
                                            OrderManager.getInstance().refreshOrders(1);
                                            if (payDialog != null && payDialog.getTimeListener() != null) {
                                                payDialog.getTimeListener().onTimeFinished();
                                            }
                                            LongRentOrderSubmitActivity.this.finish();
                                        }
                                    }.start();
                                    }

                                    // Orders that need no signing go straight to payment. Orders
                                    // that need signing open the detail screen with the sign info,
                                    // and this screen closes.
                                    if (!bean.isNeedSign()) {
                                        showPayDialog(bean.getOrderId(), remainingTime);
                                        OrderManager.getInstance().refreshOrders(1);
                                    } else {
                                        Intent intent = new Intent(LongRentOrderSubmitActivity.this,
                                                LongRentOrderDetailAndPayActivity.class);
                                        intent.putExtra("orderId", bean.getOrderId());
                                        intent.putExtra("signInfo", bean.getSignInfo());
                                        startActivity(intent);
                                        LongRentOrderSubmitActivity.this.finish();
                                    }
                            } else if (response != null) {
                                  // Only messages that the user data helper treats as actionable
                                  // get a dialog; all others go to the generic error message.
                                  if (UserDataHelper.getInstance((Context) LongRentOrderSubmitActivity.this).isActionableError(
										  response.getMessage())) {
										// A message containing either "[-17_1]" or "[-17]" opens
										// the deposit dialog instead of the error dialog.
										if (response.getMessage().contains("[-17_1]")
												|| response.getMessage().contains("[-17]")) {
											final LongRentSubmitBean bean = response.getData();
											LongRentDespositDialog dialog = new LongRentDespositDialog(
													LongRentOrderSubmitActivity.this, response.getMessage());
											dialog.show();
											dialog.setListener(new GoToPayDespositListener() {
												@Override
												public void onSure() {
													// The deposit dialog's confirm button opens the
													// order pay dialog only if this failed reply still
													// carries a non-empty order id.
													if (bean != null
															&& !CommonUtils.isEmptyOrNullString(bean.getOrderId())) {
														LongRentOrderSubmitActivity.this.showOrderPayDialog(bean.getOrderId());
													}
												}
											});
										} else {
										// Other actionable messages go to the helper's error
										// dialog with the code "700".
										UserDataHelper.getInstance(getApplicationContext()).showErrorDialog(
												LongRentOrderSubmitActivity.this, response.getMessage(), "700", "");
										}
                                  } else {
                                      ErrorCodeChecker.showErrorMessage(LongRentOrderSubmitActivity.this,
											  "" + response.getMessage());
                                  }
                            }
                        }
                    });
        }
    }
    
    /**
     * Picks the payment route from finalPayAmount, which submitOrder has already checked is not
     * null. A zero amount, e.g. "￥0.00" read as 0.0, is paid from the balance with no dialog; any
     * other amount opens the pay dialog.
     */
    private void showPayDialog(final String orderId, String remainingTime) {
        if (!CommonUtils.isEmptyOrNullString(finalPayAmount.replace("\uffe5", ""))
                && Double.valueOf(finalPayAmount.replace("\uffe5", "")) == 0) {
            payByBalance(orderId);
        } else {
            // Kept in the payDialog field so the countdown can pass ticks and the time-out to it.
            // The dialog cannot be dismissed by a touch outside it or the back key.
            payDialog =
                    new PayOrRechargeDialog(LongRentOrderSubmitActivity.this, orderId, "pay",
                            finalPayAmount.replace("\uffe5", ""), true, remainingTime,
                            new String[]{String.valueOf(userBalance)});
            payDialog.setCanceledOnTouchOutside(false);
            payDialog.setCancelable(false);
            payDialog.applyWindowParams(R.string.insure_pay_str);
            // Loading is shown while the dialog fetches its pay ways and hidden once they arrive.
            payDialog.requestPayWays(new OnGetPayWayListener() {
                @Override
                public void onStartGetPay() {
                    showLoading("");
                }
                
                @Override
                public void onGetPaySucessed(boolean needAlipay) {
                    dismissLoading();
                }
            });
            payDialog.setOrderPayListener(new OrderPayListener() {
                @Override
                public void onOrderStartPay() {
                    showLoading("");
                }
                
                @Override
                public void onOrderPaySucess(int lastPageType) {
                    Intent intent = new Intent(LongRentOrderSubmitActivity.this, LongRentOrderDetailAndPayActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    OrderManager.getInstance().refreshOrders(1);
                    dismissLoading();
                    LongRentOrderSubmitActivity.this.finish();
                }
                
                @Override
                public void onOrderPayFaild(String code, String message) {
                    dismissLoading();
                    Intent intent = new Intent(LongRentOrderSubmitActivity.this, LongRentOrderDetailAndPayActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    OrderManager.getInstance().refreshOrders(1);
                    LongRentOrderSubmitActivity.this.finish();
                }
                
                @Override
                public void onPayDataGetSucess() {
                    dismissLoading();
                }
                
                @Override
                public void onGetpayOrderSucess() {
                }
            });
            payDialog.setDialogCloseListener(new OnDialogCloseListener() {
                @Override
                public void onDialogClosed() {
                    Intent intent = new Intent(LongRentOrderSubmitActivity.this, LongRentOrderDetailAndPayActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    LongRentOrderSubmitActivity.this.finish();
                }
            });
        }
    }
    
    /**
     * Pays the order from the wallet balance. When the reply is OK and carries data, the matching
     * toast is shown, the order detail screen opens, orders are refreshed and this screen closes.
     * Any other reply only dismisses loading and leaves the user here.
     */
    private void payByBalance(final String orderId) {
        PayManager.payByBalance(LongRentOrderSubmitActivity.this, orderId, new OnPayByBalanceSucessListener() {
            @Override
            public void onPayByBalanceStart() {
                showLoading("");
            }
            
            @Override
            public void onPayByBalanceSucess(PayInfoResponse response) {
                dismissLoading();
                if (NetworkManager.getInstance().isResponseOk(response)) {
                    if (response.getData() != null) {
                        // isBalancePay "1" shows the pay-success text. Otherwise couponStatus "1"
                        // or "2" shows the server's coupon message, with "2" also refreshing
                        // orders, and any other value shows the pay-failed text.
                        if ("1".equals(response.getData().getIsBalancePay())) { // 钱包支付成功
                            ToastUtils.showToast(LongRentOrderSubmitActivity.this, getResources().getText(
                                    R.string.pay_sucess_str));
                        } else if ("1".equals(response.getData().getCouponStatus())) {
                            ToastUtils.showToast(LongRentOrderSubmitActivity.this, response.getData()
                                    .getCouponMsg());
                        } else if ("2".equals(response.getData().getCouponStatus())) {
                            ToastUtils.showToast(LongRentOrderSubmitActivity.this, response.getData()
                                    .getCouponMsg());
                            OrderManager.getInstance().refreshOrders(1);
                        } else {
                            ToastUtils.showToast(LongRentOrderSubmitActivity.this, LongRentOrderSubmitActivity.this
                                    .getString(R.string.order_pay_faild_str));
                        }
                        Intent intent = new Intent(LongRentOrderSubmitActivity.this, LongRentOrderDetailAndPayActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        OrderManager.getInstance().refreshOrders(1);
                        LongRentOrderSubmitActivity.this.finish();
                    }
                }
            }
        });
    }
    
    /**
     * Used only from the deposit dialog's confirm button. Its listeners only manage the loading
     * indicator and never leave or close this screen.
     */
    private void showOrderPayDialog(String orderId) {
        payDialog = new PayOrRechargeDialog(LongRentOrderSubmitActivity.this, orderId);
        payDialog.setOrderPayListener(new OrderPayListener() {
            @Override
            public void onOrderStartPay() {
                showLoading("");
            }
            
            @Override
            public void onOrderPaySucess(int lastPageType) {
                dismissLoading();
            }
            
            @Override
            public void onOrderPayFaild(String code, String message) {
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
        // The pay ways are requested after the pay listener is set, so the listener is already in
        // place for anything that follows the request.
        payDialog.requestPayWays(new OnGetPayWayListener() {
            @Override
            public void onStartGetPay() {
                showLoading("");
            }
            
            @Override
            public void onGetPaySucessed(boolean needAlipay) {
                dismissLoading();
            }
        });
    }
    
    @Override
    protected void onDestroy() {
    	// Unregistering stops coupon events from reaching this screen, and cancelling the timer
    	// stops later ticks and onFinish from closing a screen that is already gone.
    	super.onDestroy();
    	if (EventBus.getDefault().isRegistered(this)) {
    		EventBus.getDefault().unregister(this);
    	}
    	if(countDownTimer != null){
        	countDownTimer.cancel();
        }
    }

    /**
     * These fields are declared after the methods, but initViews still assigns them, since Java
     * lets a field be used anywhere in its class.
     */
    private ImageView couponHelpIcon;
    private RelativeLayout sendHomeDiscountLayout;
    private RelativeLayout pickHomeDiscountLayout;
    private TextView sendHomeDiscountText;
	private TextView sendHomeFeeText;
}
