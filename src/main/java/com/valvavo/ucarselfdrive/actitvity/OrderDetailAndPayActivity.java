/*
 * Shows one rental order's costs and status and lets the user pay for it. initViews binds the
 * views and registers with EventBus, initData loads the order and wires the click handlers, and
 * onMapLoaded fetches the order's track points, which drawTrackLine turns into start and end
 * markers and a polyline. loadOrderDetail is the central refresh path: it builds a request from
 * the current discount or coupon choice, stores the response, seeds the discount list once, and
 * hands the data to refreshOrderDetail, which shows or hides many layouts by order status,
 * fixed-price type and whether the order is an organization (apply) order. Picking a discount,
 * receiving a Coupon event, a finished payment and some payment failures all re-enter
 * loadOrderDetail, so selectedDiscount and selectedCoupon are the shared state that shapes the
 * next request. Payment runs through payOrder, the organization-balance request in initDialogs, or
 * payByBalance, and a track toggle animates the top margin of a scrolling panel.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.ShareConfig;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.ShareDialog;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.valvavo.ucarselfdrive.bean.DisCountBean;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.OrderDetail;
import com.valvavo.ucarselfdrive.bean.OrderDiscountBean;
import com.valvavo.ucarselfdrive.bean.OverTopChargeMstBean;
import com.valvavo.ucarselfdrive.bean.TripTrackPointDataAndTime;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ApplyOrderCompanyBalancePayRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderDetailRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderTrackPointRequest;
import com.valvavo.ucarselfdrive.bean.response.ApplyOrderCompanyBalancePayReponse;
import com.valvavo.ucarselfdrive.bean.response.OrderDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderTrackPointResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnOrderStatusChangeListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.EventTracker;
import com.wlzl.eqi.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Assigns the inherited mapView in initViews and draws markers, a polyline and camera moves on the
 * inherited map field; the header and content layouts come from the two getters below.
 */
public class OrderDetailAndPayActivity extends BaseMapActivity {

    /**
     * Is track line collapsed.
     */
    private boolean isTrackCollapsed = true;

    /**
     * All view scroll.
     */
    private ScrollView allViewScroll;
    /**
     * Drive line layout.
     */
    private LinearLayout driveLineLayout;
    /**
     * Order illegal text.
     */
    private TextView orderIllText;
    /**
     * Title text.
     */
    private TextView titleText;
    /**
     * Move scroll layout.
     */
    private RelativeLayout moveScrollLayout;
    /**
     * The Car plate text.
     */
    private TextView carPlateText;
    /**
     * Car type text.
     */
    private TextView carTypeText;
    /**
     * Order start time text.
     */
    private TextView orderStartTimeText;
    /**
     * Order end time text.
     */
    private TextView orderEndTimeText;
    /**
     * Distance cost text.
     */
    private TextView distanceCostText;
    /**
     * Time cost text.
     */
    private TextView timeCostText;
    /**
     * Final total cost text.
     */
    private TextView finalTotalCostText;
    /**
     * Distance text.
     */
    private TextView distanceText;
    /**
     * Time text.
     */
    private TextView timeText;
    /**
     * Detail order status text.
     */
    private TextView detailOrderStatusText;
    /**
     * Call server text.
     */
    private TextView callServerText;
    /**
     * Share button.
     */
    private ImageButton shareButton;
    /**
     * Total cost text.
     */
    private TextView totalCostText;
    /**
     * The Order pay button.
     */
    private TextView orderPayButton;
    /**
     * The Pay label text.
     */
    private TextView payLabelText;
    /**
     * The Discount choose info text.
     */
    private TextView discountChooseInfoText;
    /**
     * The Final total costed text.
     */
    private TextView finalTotalCostedText;
    /**
     * The Adjust price layout.
     */
    private RelativeLayout adjustPriceLayout;
    /**
     * The Adjust price text.
     */
    private TextView adjustPriceText;
    /**
     * Coupon choose info text.
     */
    private TextView couponChooseInfoText;
    /**
     * Order pay type text.
     */
    private TextView orderPayTypeText;
    /**
     * The Cost money text.
     */
    private TextView outCostMoneyText;
    /**
     * The Pay type text.
     */
    private TextView outOfficialPayTypeText;
    /**
     * The Out pay type layout.
     */
    private RelativeLayout outOfficialPayTypeLayout;
    /**
     * The Out discount lable text.
     */
    private TextView outDiscountLabelText;
    /**
     * The Out discount choose info text.
     */
    private TextView outDiscountChooseInfoText;
    /**
     * The Out coupon choose info text.
     */
    private TextView outCouponChooseInfoText;
    /**
     * The Out total cost text.
     */
    private TextView outTotalCostText;
    /**
     * The Final total cost when finished text.
     */
    private TextView finalTotalCostWhenFinishedText;
    /**
     * The Starting price text.
     */
    private TextView startingPriceText;
    /**
     * The Safe price text.
     */
    private TextView safePriceText;
    /**
     * The Out adjust price text.
     */
    private TextView outAdjustPriceText;
    /**
     * The Risk price text.
     */
    private TextView riskPriceText;
    /**
     * The Risk unit text.
     */
    private TextView riskUnitText;
    /**
     * The Apply org name text.
     */
    private TextView applyOrgNameText;
    /**
     * The Apply use car price text.
     */
    private TextView applyUseCarPriceText;
    /**
     * The Package fee text.
     */
    private TextView packageFeeText;
    /**
     * The Money payed text.
     */
    private TextView moneyPayedText;
    /**
     * The All cost text.
     */
    private TextView allCostText;
    /**
     * The Pay type text.
     */
    private TextView payTypeText;
    /**
     * Has discount image.
     */
    private ImageView hasDiscountImage;
    /**
     * Out has discount image.
     */
    private ImageView outHasDiscountImage;
    /**
     * Car image.
     */
    private ImageView carImage;
    /**
     * Choose discount layout.
     */
    private RelativeLayout chooseDiscountLayout;
    /**
     * The Choose coupon layout.
     */
    private RelativeLayout chooseCouponLayout;
    /**
     * The Discount layout.
     */
    private LinearLayout discountLayout;
    /**
     * Pay block; refreshOrderDetail shows it only while the order can be paid, which is status "5"
     * for normal orders and "13" for package orders, and hides it otherwise.
     */
    private LinearLayout orderPayLayout;
    /**
     * Cost breakdown for normal orders (fixed-price type empty or "0"); it is hidden in the
     * package branch.
     */
    private LinearLayout normalUseCarLayout;
    /**
     * Discount and coupon section; shown only for normal orders in status "5".
     */
    private LinearLayout forPayDiscountLayout;
    /**
     * Holds one inflated row per entry of getDisCountMap; it is cleared before each rebuild so
     * repeated refreshes don't stack duplicate rows.
     */
    private LinearLayout officialDiscountLayout;
    /**
     * Package-fee row; visible only when the fixed-price type is non-empty and not "0".
     */
    private RelativeLayout activityUseCarLayout;
    /**
     * Holds one inflated row per overtop charge message of a package order, rebuilt on each
     * refresh.
     */
    private LinearLayout morePackageLayout;
    /**
     * Extra-charge section for package orders; shown only when the response carries overtop charge
     * messages, and always hidden for normal orders.
     */
    private LinearLayout outOrderDetailLayout;
    /**
     * Shown when the safe price is non-empty and not the string "0".
     */
    private RelativeLayout safePriceLayout;
    /**
     * The Charge discount layout.
     */
    private RelativeLayout chargeDiscountLayout;
    /**
     * The Charge discount text.
     */
    private TextView chargeDiscountText;
    /**
     * The Final cost layout.
     */
    private RelativeLayout finalCostLayout;
    /**
     * The Bottom view layout.
     */
    private RelativeLayout bottomViewLayout;
    /**
     * The Over discount layout.
     */
    private LinearLayout overDiscountLayout;
    /**
     * The Final pay layout.
     */
    private RelativeLayout finalPayedLayout;

    /**
     * Holds rows built from getOvertopDisCountMap for package orders.
     */
    private LinearLayout moreOutDiscountLayout;
    /**
     * Discount picker for package orders; hidden while discountList is null or empty.
     */
    private RelativeLayout outChooseDiscountLayout;
    /**
     * Coupon picker for package orders with extra charges; its enabled state follows the coupon
     * count in the response.
     */
    private RelativeLayout chooseOutCouponLayout;
    private RelativeLayout outFinalCostLayout;
    private RelativeLayout outAdjustPriceLayout;
    /**
     * Total-cost-first row; shown only for normal orders awaiting payment and hidden in every
     * other case handled here.
     */
    private RelativeLayout totalCostFirstLayout;
    /**
     * Already-paid row; shown for package orders and for normal orders not in status "5".
     */
    private RelativeLayout payedFirstLayout;
    private LinearLayout outDiscountLayout;
    private RelativeLayout startingPriceLayout;
    /**
     * Package time window and distance limit; hidden while the track panel is expanded and shown
     * again when it collapses.
     */
    private LinearLayout officeOrderInfoLayout;
    private LinearLayout commonOrderInfoLayout;
    /**
     * Opens the take/return photo history; refreshOrderDetail uses this row for normal orders.
     */
    private RelativeLayout takeReturnPictureLayout;
    /**
     * Same destination as the row above, shown instead of it for package orders.
     */
    private RelativeLayout takeReturnPictureLayout1;
    /**
     * Package-order fields: booked start and end, distance limit, and the total time and distance
     * rows.
     */
    private TextView orderTotalTimeText, officialStartTimeText, officialDistanceLimitText, officialEndTimeText,
            orderTotalDistanceText;
    /**
     * Inflates the discount and extra-charge rows added in refreshOrderDetail.
     */
    private LayoutInflater inflater;
    /**
     * Seeded once from the first response that has discounts, with a synthetic "不使用折扣" (no
     * discount) entry inserted at position 0 whose index is NO_SELECTION_ID; later responses don't
     * replace it while it is non-empty.
     */
    private List<OrderDiscountBean> discountList;
    /**
     * Discount whose index is sent on the next load unless it is the synthetic entry;
     * loadOrderDetail clears selectedCoupon when it sends this, so only one of the two is sent.
     */
    private OrderDiscountBean selectedDiscount;
    /**
     * Coupon chosen through the EventBus handler; while non-null, loadOrderDetail sends its id and
     * carries the previous coupon list into the new detail.
     */
    private Coupon selectedCoupon;
    /**
     * Created on the first showDiscountDialog call that finds discounts and reused afterwards;
     * getCoupon clears its selection when a coupon is chosen.
     */
    private ChooseDiscountDialog discountDialog;
    /**
     * Sent as autoSelect; "1" on the first request and switched to "0" once a response with data
     * arrives, so only the first load asks for automatic selection.
     */
    private String autoSelectFlag = "1";
    /**
     * Read from the "order_id" intent extra; it may be null, so every load and track request first
     * checks it with isEmptyOrNullString.
     */
    private String orderId;
    /**
     * Set on the first toggle so slideDistance is measured only once.
     */
    private boolean slideInitialized = false;
    /**
     * Top margin of the scroll panel when the track is expanded; measured on first toggle and
     * increased by 38 dp after each successful payment.
     */
    private int slideDistance;
    private ImageView riskProtectImage;
    private TextView trackLineText;
    private RelativeLayout trackLineLayout;
    private RelativeLayout carRiskPriceLayout;
    /**
     * Refreshed from UserDataHelper.getBalance2 on each successful load and passed as a string to
     * the pay dialog.
     */
    private double balance;
    /**
     * Latest detail from the server; set to null before a reload after coupon failure code "2", so
     * the reload does not copy its coupon list into the new response.
     */
    private OrderDetail orderDetail;

    // 机构用车
    private LinearLayout applyOrderPayLayout;
    /**
     * Organization info row showing the organization name, visible while company payment is chosen
     * or the organization-paid order is complete.
     */
    private RelativeLayout applyCompanyInfoLayout;
    private LinearLayout applyPayAccountChooseLayout;
    private TextView applyPayAccountTypeText;
    /**
     * This box and payByUserCheckBox act as one exclusive choice: each click handler checks itself
     * and unchecks the other.
     */
    private CheckBox payByCompanyCheckBox;
    private CheckBox payByUserCheckBox;
    private RelativeLayout applyUseCarPriceLayout;
    /**
     * Shows the fixed pay-account label ("机构支付" or "个人支付") on completed apply orders.
     */
    private RelativeLayout payAccountLayout;

    private ImageView couponHelpImage;
    private ImageView outCouponHelpImage;
    /**
     * Shared by both coupon help icons; created on first click and shown only when not already
     * showing.
     */
    private CouponHelpDialog couponHelpDialog;
    private View officialDiscountDivider;
    /**
     * The item most recently given to refreshOrderDetail; the pay-by checkboxes read it to switch
     * the shown amount between total cost (organization) and final cost (user).
     */
    private OrderDetail lastOrderDetail;
    /**
     * Pay-type and violation section; shown for paid statuses "6" and "9" and for payable package
     * orders.
     */
    private LinearLayout payTypeAndViolationLayout;
    private ImageView safeHelpImage;
    /**
     * For fixed-price type "0" it is visible only while the track is expanded; for any other type,
     * including null, refreshOrderDetail always shows it.
     */
    private LinearLayout firstOrderPartLayout;

    private TextView orderDetailTitleText;

    private RelativeLayout payTypeLayout;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_order_detail_and_order_pay;
    }

    /**
     * Binds every view field; initData's listeners and refreshOrderDetail dereference these
     * fields, so binding has to happen before them.
     */
    @Override
    public void initViews() {
        // Checked first because EventBus rejects registering the same subscriber twice; the
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Stays null when the extra is missing, in which case no order detail or track is ever
        // requested.
        orderId = (String) getIntent().getSerializableExtra("order_id");
        inflater = LayoutInflater.from(this);
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        orderPayButton = (TextView) findViewById(R.id.tv_order_pay);
        titleText = (TextView) findViewById(R.id.tv_title);
        callServerText = (TextView) findViewById(R.id.tv_call_custom_server);
        moveScrollLayout = (RelativeLayout) findViewById(R.id.rl_move_scrollview);
        titleText.setText("行程详情");
        trackLineLayout = (RelativeLayout) findViewById(R.id.rl_track_line);
        trackLineText = (TextView) findViewById(R.id.tv_track_line);
        // The title bar's right button is reused as the share button; refreshOrderDetail shows it
        // only for statuses "6" and "9".
        shareButton = (ImageButton) findViewById(R.id.ib_title_right);
        shareButton.setImageResource(R.drawable.share_icon);
        bottomViewLayout = (RelativeLayout) findViewById(R.id.rl_bottom_view);
        allViewScroll = (ScrollView) findViewById(R.id.sl_all_view);
        chargeDiscountLayout = (RelativeLayout) findViewById(R.id.rl_charge_discount);
        finalCostLayout = (RelativeLayout) findViewById(R.id.rl_final_cost);
        chargeDiscountText = (TextView) findViewById(R.id.tv_charge_discount);
        orderIllText = (TextView) findViewById(R.id.tv_order_ill);
        driveLineLayout = (LinearLayout) findViewById(R.id.ll_drive_line);
        adjustPriceLayout = (RelativeLayout) findViewById(R.id.rl_adjust_price);
        adjustPriceText = (TextView) findViewById(R.id.tv_adjust_price);
        officialDiscountDivider = findViewById(R.id.view_spit_line_official_discount);
        payAccountLayout = (RelativeLayout) findViewById(R.id.rl_pay_account_layout);
        couponHelpImage = (ImageView) findViewById(R.id.iv_coupon_help);
        outCouponHelpImage = (ImageView) findViewById(R.id.iv_out_coupon_help);
        outAdjustPriceLayout = (RelativeLayout) findViewById(R.id.rl_out_adjust_price);
        outAdjustPriceText = (TextView) findViewById(R.id.tv_out_adjust_prive);
        orderDetailTitleText = (TextView) findViewById(R.id.tv_order_detail_title);
        carRiskPriceLayout = (RelativeLayout) findViewById(R.id.rl_car_risk_price);
        riskUnitText = (TextView) findViewById(R.id.tv_risk_unit);
        riskPriceText = (TextView) findViewById(R.id.tv_risk_price);
        riskProtectImage = (ImageView) findViewById(R.id.iv_risk_protect);
        //活动优惠信息
        chooseDiscountLayout = (RelativeLayout) findViewById(R.id.rl_choose_discount);
        discountLayout = (LinearLayout) findViewById(R.id.lin_discount);
        discountChooseInfoText = (TextView) findViewById(R.id.tv_discount_choose_info);
        hasDiscountImage = (ImageView) findViewById(R.id.iv_hasdiscount);

        overDiscountLayout = (LinearLayout) findViewById(R.id.lin_over_discount);

        totalCostFirstLayout = (RelativeLayout) findViewById(R.id.rl_total_cost_first);
        payedFirstLayout = (RelativeLayout) findViewById(R.id.rl_payed_first);
        // starting price info
        startingPriceLayout = (RelativeLayout) findViewById(R.id.rl_car_starting_price);
        startingPriceText = (TextView) findViewById(R.id.tv_car_order_starting_price);
        // safe price info
        safePriceLayout = (RelativeLayout) findViewById(R.id.rl_car_safe_price);
        safePriceText = (TextView) findViewById(R.id.tv_car_safe_price);

        carPlateText = (TextView) findViewById(R.id.tv_car_plate);
        carTypeText = (TextView) findViewById(R.id.tv_car_type);
        detailOrderStatusText = (TextView) findViewById(R.id.tv_detail_order_status);
        orderStartTimeText = (TextView) findViewById(R.id.tv_order_start_time);
        orderEndTimeText = (TextView) findViewById(R.id.tv_order_end_time);
        distanceCostText = (TextView) findViewById(R.id.tv_distance_cost);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        timeText = (TextView) findViewById(R.id.tv_time);
        timeCostText = (TextView) findViewById(R.id.tv_time_cost);
        totalCostText = (TextView) findViewById(R.id.tv_total_cost);
        finalTotalCostText = (TextView) findViewById(R.id.tv_final_total_cost);
        chooseCouponLayout = (RelativeLayout) findViewById(R.id.rl_choose_coupone);
        orderPayLayout = (LinearLayout) findViewById(R.id.ll_order_pay);
        couponChooseInfoText = (TextView) findViewById(R.id.tv_coupon_choose_info);
        // 普通用车详情
        normalUseCarLayout = (LinearLayout) findViewById(R.id.lin_nomal_usecar);
        officialDiscountLayout = (LinearLayout) findViewById(R.id.rl_official_discount);
        forPayDiscountLayout = (LinearLayout) findViewById(R.id.lin_for_pay_discount);

        packageFeeText = (TextView) findViewById(R.id.tv_package_fee);
        activityUseCarLayout = (RelativeLayout) findViewById(R.id.rl_activity_usecar);
        morePackageLayout = (LinearLayout) findViewById(R.id.lin_more_package);
        moneyPayedText = (TextView) findViewById(R.id.tv_money_payed);
        allCostText = (TextView) findViewById(R.id.tv_all_cost);
        payTypeText = (TextView) findViewById(R.id.tv_pay_type);
        finalTotalCostWhenFinishedText = (TextView) findViewById(R.id.tv_final_total_cost_when_finished);
        payLabelText = (TextView) findViewById(R.id.tv_pay_lable);
        outFinalCostLayout = (RelativeLayout) findViewById(R.id.rl_out_final_cost);

        takeReturnPictureLayout = (RelativeLayout) findViewById(R.id.rl_take_or_return_car_picture);
        takeReturnPictureLayout1 = (RelativeLayout) findViewById(R.id.rl_take_or_return_car_picture_1);
        commonOrderInfoLayout = (LinearLayout) findViewById(R.id.ll_common_order_info);
        officeOrderInfoLayout = (LinearLayout) findViewById(R.id.ll_office_order_info);
        officialStartTimeText = (TextView) findViewById(R.id.tv_offical_order_start_time);
        officialDistanceLimitText = (TextView) findViewById(R.id.tv_offical_order_distance_limted);
        officialEndTimeText = (TextView) findViewById(R.id.tv_offical_order_end_time);
        orderTotalTimeText = (TextView) findViewById(R.id.tv_order_total_time);
        orderTotalDistanceText = (TextView) findViewById(R.id.tv_order_total_distance);

        carImage = (ImageView) findViewById(R.id.iv_car_image);
        firstOrderPartLayout = (LinearLayout) findViewById(R.id.ll_first_order_part_layout);

        payTypeAndViolationLayout = (LinearLayout) findViewById(R.id.ll_pay_type_and_violation_info);
        orderPayTypeText = (TextView) findViewById(R.id.tv_order_pay_type);
        outOfficialPayTypeText = (TextView) findViewById(R.id.tv_order_pay_type_out_of_offical);
        payTypeLayout = (RelativeLayout) findViewById(R.id.rl_pay_type);
        outOfficialPayTypeLayout = (RelativeLayout) findViewById(R.id.rl_pay_type_out_of_offical);

        outOrderDetailLayout = (LinearLayout) findViewById(R.id.ll_out_order_detail);
        outTotalCostText = (TextView) findViewById(R.id.tv_out_total_cost);
        outDiscountChooseInfoText = (TextView) findViewById(R.id.tv_out_discount_choose_info);
        outDiscountLabelText = (TextView) findViewById(R.id.tv_out_discount_lable);
        outHasDiscountImage = (ImageView) findViewById(R.id.iv_out_hasdiscount);
        chooseOutCouponLayout = (RelativeLayout) findViewById(R.id.rl_choose_out_coupone);
        outChooseDiscountLayout = (RelativeLayout) findViewById(R.id.rl_out_choose_discount);
        outCouponChooseInfoText = (TextView) findViewById(R.id.tv_out_coupon_choose_info);
        outCostMoneyText = (TextView) findViewById(R.id.tv_out_cost_money);
        moreOutDiscountLayout = (LinearLayout) findViewById(R.id.lin_more_out_discount);
        outDiscountLayout = (LinearLayout) findViewById(R.id.lin_out_discount);
        finalPayedLayout = (RelativeLayout) findViewById(R.id.rl_final_payed);
        finalTotalCostedText = (TextView) findViewById(R.id.tv_final_total_costed);
        // mapView is inherited; its map is configured and styled before any markers or polylines
        // are added.
        mapView = (TextureMapView) findViewById(R.id.map_view);
        LocationAndMapManager.getInstance().configureMap(mapView.getMap());
        LocationAndMapManager.getInstance().applyMapStyle(mapView.getMap(), this);

        applyOrderPayLayout = (LinearLayout) findViewById(R.id.ll_apply_order_pay_info);
        applyCompanyInfoLayout = (RelativeLayout) findViewById(R.id.rl_apply_use_company_info);
        applyPayAccountTypeText = (TextView) findViewById(R.id.tv_apply_pay_account_type);
        applyPayAccountChooseLayout = (LinearLayout) findViewById(R.id.ll_apply_pay_account_choose);
        payByCompanyCheckBox = (CheckBox) findViewById(R.id.cb_apply_use_car_pay_by_company);
        payByUserCheckBox = (CheckBox) findViewById(R.id.cb_apply_use_car_pay_by_user);
        applyOrgNameText = (TextView) findViewById(R.id.tv_apply_pay_orgination_name);
        applyUseCarPriceLayout = (RelativeLayout) findViewById(R.id.rl_apply_use_car_price);
        applyUseCarPriceText = (TextView) findViewById(R.id.tv_apply_use_car_price);
        safeHelpImage = (ImageView) findViewById(R.id.iv_safe_help);

    }

    /**
     * The track is requested only here, after the map has loaded, so drawTrackLine can place
     * markers and move the camera straight away.
     */
    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        if (!CommonUtils.isEmptyOrNullString(orderId)) {
            requestOrderTrack(orderId);
        }
    }

    /**
     * Sends the user id, phone and token-verify URL with the order id; the callback draws only on
     * a successful response with at least one point, and does nothing otherwise.
     */
    private void requestOrderTrack(String orderId) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        OrderTrackPointRequest request = new OrderTrackPointRequest();
        request.setUserId(userInfo.getUserId());
        request.setPhone(userInfo.getPhone());
        request.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
        request.setOrderId(orderId);
        NetworkManager
                .getInstance().sendRequest(request, ApiUrls.ORDER_TRACK_POINT_URL, OrderTrackPointResponse.class, new ResultCallBack<OrderTrackPointResponse>() {
            @Override
            public void onDataReturn(OrderTrackPointResponse objects) {
                if (NetworkManager.getInstance().isSuccess(objects)) {
                    if (objects.getData() != null && !objects.getData().isEmpty()) {
                        drawTrackLine(objects);
                    }
                }
            }
        });
    }

    /**
     * Walks the points once: the first and last get markers, every point goes into the bounds
     * builder, then one gradient polyline is drawn from getLatLngs and the camera fits the bounds.
     * For 100 points, markers go on points 0 and 99.
     */
    private void drawTrackLine(OrderTrackPointResponse objects) {
        LatLngBounds.Builder builder = null;
        builder = LatLngBounds.builder();
        ArrayList<Integer> colorList = new ArrayList<Integer>();
        // The two-entry colorList feeds the gradient polyline; Color.argb takes alpha first, so
        // both entries are mostly transparent.
        int beginOrEndColor = Color.argb(43, 181, 117, 113);
        int otherColor = Color.argb(43, 181, 117, 113);
        colorList.add(beginOrEndColor);
        colorList.add(otherColor);
        for (int i = 0; i < objects.getData().size(); i++) {
            LatLng latLng = objects.getData().get(i).getLatLng();
            BitmapDescriptor icon = null;
            // With a single point both conditions hold, and the i == 0 branch runs first, so that
            // point gets only the begin icon.
            if (i == 0 || i == objects.getData().size() - 1) {
                Bitmap bitmap = null;
                if (i == 0) {
                    bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.drawable.track_line_begin);
                } else if (i == objects.getData().size() - 1) {
                    bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.drawable.track_line_end);
                }
                icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                MarkerOptions options = new MarkerOptions();
                options.icon(icon);
                options.anchor(0.5f, 0.5f);
                // Empty title with a 5 dp info-window offset; the text shown on click comes from
                // TrackPointInfoWindowAdapter instead.
                options.title("");
                options.setInfoWindowOffset(0, DensityUtils.dp2px(getApplicationContext(), 5));
                options.position(latLng);
                map.addMarker(options);
            }
            builder.include(latLng);
        }
        PolylineOptions options = new PolylineOptions();
        // A very large zIndex keeps the track line above other map overlays with lower z values.
        options.zIndex(100000000.0f);
        options.width(16.0f);
        options.useGradient(true);
        options.setPoints(objects.getLatLngs());
        options.colorValues(colorList);
        map.addPolyline(options);
        // Bounds are fitted into three quarters of the screen; on a 1080 x 1920 screen that is 810
        // x 1440 pixels.
        moveCameraToBounds(builder, objects, ScreenUtils.getScreenWidth(getApplicationContext()) * 3 / 4, ScreenUtils
                .getScreenHeight(getApplicationContext()) * 3 / 4);
    }

    /**
     * One point gives no span to fit, so the camera centers on it at zoom 15; otherwise it fits
     * the bounds with 150 px padding. builder is never null from drawTrackLine.
     */
    private void moveCameraToBounds(LatLngBounds.Builder builder, OrderTrackPointResponse objects, int width, int height) {
        if (null != builder) {
            LatLngBounds bounds = builder.build();
            if (objects.getData().size() == 1) {
                LatLng latLng = objects.getData().get(0).getLatLng();
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
            } else {
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 150));
            }
        }
    }

    /**
     * Runs on the main thread with priority 20 for each posted Coupon. A coupon whose id is
     * NO_SELECTION_ID clears the coupon; any other, including null, clears the discount and the
     * dialog's selection instead. Both paths then reload the order.
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void getCoupon(Coupon coupon) throws ParseException {
        selectedCoupon = coupon;
        if (null != coupon && NO_SELECTION_ID.equals(coupon.getId())) {
            selectedCoupon = null;
            loadOrderDetail(orderId);
        } else {
            selectedDiscount = null;
            if (null != discountDialog) {
                discountDialog.clearDiscountSelection();
            }
            loadOrderDetail(orderId);
        }
    }

    /**
     * Sentinel id meaning "nothing chosen"; used both as the coupon id that clears the coupon and
     * as the index of the synthetic no-discount entry.
     */
    private static final String NO_SELECTION_ID = "-100";


    /**
     * Sets the adapter before each show so the window's contents come from
     * TrackPointInfoWindowAdapter.
     */
    private void showTrackInfoWindow(Marker marker) {
        map.setInfoWindowAdapter(new TrackPointInfoWindowAdapter());
        marker.showInfoWindow();
    }

    /**
     * getInfoWindow returns null, so the map keeps its default window frame and asks
     * getInfoContents for the body.
     */
    public class TrackPointInfoWindowAdapter implements AMap.InfoWindowAdapter {

        private LatLng latLng = null;

        public TrackPointInfoWindowAdapter() {
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View view = View.inflate(getApplicationContext(), R.layout.order_trip_point_infowindow, null);
            TextView dataText = (TextView) view.findViewById(R.id.tv_data);
            TextView timeText = (TextView) view.findViewById(R.id.tv_time);
            // Only markers carrying a TripTrackPointDataAndTime object fill the two fields; other
            // markers show the layout as inflated.
            TripTrackPointDataAndTime tripTrackPointDataAndTime = (TripTrackPointDataAndTime) marker.getObject();
            if (null != tripTrackPointDataAndTime) {
                dataText.setText(tripTrackPointDataAndTime.getData());
                timeText.setText(tripTrackPointDataAndTime.getTime());
            }
            return view;
        }
    }

    /**
     * Starts the first order load, then wires click handlers that read orderDetail, which stays
     * null until that load returns.
     */
    @Override
    public void initData() {
        if (!CommonUtils.isEmptyOrNullString(orderId)) {
            loadOrderDetail(orderId);
        }

        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        safeHelpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The safe-price help dialog opens only once a detail has loaded and it has help
                // text.
                if (null != orderDetail && !CommonUtils.isEmptyOrNullString(orderDetail.getSafePriceHelp())) {
                    new LongRentInfoDialog(OrderDetailAndPayActivity.this, "不计免赔", orderDetail.getSafePriceHelp()).show();
                }
            }
        });

        mapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showTrackInfoWindow(marker);
                // Returning true consumes the click, so the map doesn't run its own marker-click
                // handling after the custom info window opens.
                return true;
            }
        });


        riskProtectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the risk detail page only when the order carries a policy id.
                if (!CommonUtils.isEmptyOrNullString(orderDetail.getPolicyId())) {
                    Intent intent = new Intent(OrderDetailAndPayActivity.this, RiskDetailActivity.class);
                    intent.putExtra("RISK_DETAIL_ID", orderDetail.getPolicyId());
                    startActivity(intent);
                }
            }
        });

        // Registered before any share so a finished share can be reported back through
        // UserDataHelper.
        UserDataHelper.getInstance(this).registerShareSuccessListener();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown first; the config marks an order share with the order id,
                // and the operator id is appended as a query parameter.
                final ShareDialog shareDialog = new ShareDialog(
                        OrderDetailAndPayActivity.this);
                shareDialog.show();
                ShareConfig shareConfig = new ShareConfig();
                shareConfig.setShareType("order");
                shareConfig.setShareParams(orderId);
                shareConfig.setNeedTakeParams(false);
                shareConfig.setType("0");
                shareConfig.setParmsString("&operatorId=" + UserDataHelper.getInstance(OrderDetailAndPayActivity.this).getOperatorInfo()
                        .getOperatorId());
                shareConfig.setSharerUrl(ApiUrls.SHARE_ORDER_URL);
                UserDataHelper.getInstance(OrderDetailAndPayActivity.this).showShareChannelDialog(
                        OrderDetailAndPayActivity.this, shareDialog, shareConfig, new UserDataHelper.OnGetShareConfigListner() {

                            // Loading shows when a channel is picked and is dismissed on either
                            // success or failure of fetching the share config.
                            @Override
                            public void onShareChanleChoosed() {
                                showLoading("");
                            }

                            @Override
                            public void onGetShareConfigSucess() {
                                dismissLoading();
                            }

                            @Override
                            public void onGetShareConfigFaild() {
                                dismissLoading();
                            }
                        });
            }
        });

        orderPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != orderDetail) {
                    // Organization orders with pay object "1" branch on the checkboxes: user
                    // checked pays personally through payOrder, company checked calls initDialogs,
                    // and neither checked does nothing. All other orders go to payOrder.
                    if (orderDetail.isApplyOrder() && "1".equals(orderDetail.getPayObjectType())) {// 机构用车
                        if (payByUserCheckBox.isChecked()) {// 选择用户个人支付
                            payOrder();
                        } else if (payByCompanyCheckBox.isChecked()) {// 选择机构支付
                            initDialogs();
                        }
                    } else {
                        payOrder();
                    }
                }
            }
        });

        callServerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to an empty string when no service number is stored, so
                // showCallDialog always receives a non-null phone.
                String phone = PreferenceUtils.getString3(OrderDetailAndPayActivity.this, "service_phone");
                if (TextUtils.isEmpty(phone)) {
                    phone = "";
                }
                UserDataHelper.getInstance(OrderDetailAndPayActivity.this).showCallDialog(OrderDetailAndPayActivity.this, phone);
            }
        });

        chooseCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon list only when the loaded detail has coupons, passing them as
                // the "coupons" extra; getCoupon handles Coupon events posted on the bus.
                if (null != orderDetail
                        && null != orderDetail.getList()
                        && !orderDetail.getList().isEmpty()) {
                    Intent intent = new Intent(getApplicationContext(), ActivityCouponActivity.class);
                    intent.putExtra("coupons", orderDetail.getList());
                    startActivity(intent);
                }
            }
        });

        // Same coupon entry as above, for the package-order section.
        chooseOutCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != orderDetail
                        && null != orderDetail.getList()
                        && !orderDetail.getList().isEmpty()) {
                    Intent intent = new Intent(getApplicationContext(), ActivityCouponActivity.class);
                    intent.putExtra("coupons", orderDetail.getList());
                    startActivity(intent);
                }
            }
        });

        discountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 writes the chosen name into the normal-order discount text.
                showDiscountDialog(0);
            }
        });

        outDiscountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 1 writes the chosen name into the package-order discount text.
                showDiscountDialog(1);
            }
        });

        orderIllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != orderDetail) {
                    Intent intent = new Intent(OrderDetailAndPayActivity.this, IllegalDriveListActivity.class);
                    // Opens the list on type 1 only when an accident is pending and no violation
                    // is; every other mix opens type 0.
                    if (orderDetail.hasUnDealAccident() && !orderDetail.hasUnDealIllegal()) {
                        intent.putExtra("currentType", 1);
                    } else {
                        intent.putExtra("currentType", 0);
                    }
                    startActivity(intent);
                }
            }
        });

        trackLineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTrackPanel();
            }
        });

        couponHelpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == couponHelpDialog) {
                    couponHelpDialog = new CouponHelpDialog(OrderDetailAndPayActivity.this);
                }
                if (!couponHelpDialog.isShowing()) {
                    couponHelpDialog.show();
                }
            }
        });

        outCouponHelpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == couponHelpDialog) {
                    couponHelpDialog = new CouponHelpDialog(OrderDetailAndPayActivity.this);
                }
                if (!couponHelpDialog.isShowing()) {
                    couponHelpDialog.show();
                }
            }
        });

        // Listens for status changes of the current order; on status "9" for this same order id it
        // removes itself first, so it can't fire again, and then closes the screen.
        OrderManager.getInstance().setOrderStatusChangeListener(new OnOrderStatusChangeListener() {
            @Override
            public void onOrderChanged(String orderStatus) {
                Order order = OrderManager.getInstance().getCurrentOrder();
                if (!ActivityUtils.isActivityFinishing(OrderDetailAndPayActivity.this) && null != order
                        && !CommonUtils.isEmptyOrNullString(orderId)
                        && ("9".equals(orderStatus))
                        && order.getOrderID().equals(orderId)) {
                    OrderManager.getInstance().setOrderStatusChangeListener(null);
                    finish();
                }
            }
        });

        // Company payment hides the discount and coupon pickers and shows the organization row,
        // and displays the total cost rather than the final cost.
        payByCompanyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDiscountLayout.setVisibility(View.GONE);
                chooseCouponLayout.setVisibility(View.GONE);
                applyCompanyInfoLayout.setVisibility(View.VISIBLE);
                payByCompanyCheckBox.setChecked(true);
                payByUserCheckBox.setChecked(false);
                if (null != lastOrderDetail) {
                    finalTotalCostText.setText("￥" + lastOrderDetail.getTotalCost());
                    allCostText.setText("￥" + lastOrderDetail.getTotalCost());
                }
            }
        });

        // Personal payment restores the pickers, hides the organization row and displays the final
        // cost.
        payByUserCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDiscountLayout.setVisibility(View.VISIBLE);
                chooseCouponLayout.setVisibility(View.VISIBLE);
                applyCompanyInfoLayout.setVisibility(View.GONE);
                payByCompanyCheckBox.setChecked(false);
                payByUserCheckBox.setChecked(true);
                if (null != lastOrderDetail) {
                    finalTotalCostText.setText("￥" + lastOrderDetail.getFinalCost());
                    allCostText.setText("￥" + lastOrderDetail.getFinalCost());
                }
            }
        });

        takeReturnPictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailAndPayActivity.this, OrderTakeOrReturnImageHistoryActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }
        });

        takeReturnPictureLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailAndPayActivity.this, OrderTakeOrReturnImageHistoryActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts an ApplyOrderCompanyBalancePayRequest for this order with the user's id and phone; on
     * success the order is reloaded so the new status is shown, and on failure only the loading
     * view is dismissed.
     */
    private void initDialogs() {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        ApplyOrderCompanyBalancePayRequest request = new ApplyOrderCompanyBalancePayRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setOrderId(orderId);
        showLoading("");
        NetworkManager.getInstance().sendRequest(request, ApiUrls.APPLY_ORDER_COMPANY_BALANCE_PAY_URL, ApplyOrderCompanyBalancePayReponse.class,
                new ResultCallBack<ApplyOrderCompanyBalancePayReponse>() {
                    @Override
                    public void onDataReturn(ApplyOrderCompanyBalancePayReponse objects) {
                        dismissLoading();
                        if (NetworkManager.getInstance().isSuccess(objects)) {
                            loadOrderDetail(orderId);
                        }
                    }
                });
    }

    /**
     * Pay order.
     */
    private void payOrder() {
        // A final cost that parses to exactly zero ("0" or "0.00") skips the dialog and pays from
        // balance; an empty cost or any non-zero amount opens the pay dialog.
        if (!CommonUtils.isEmptyOrNullString(orderDetail.getFinalCost()) && Double.valueOf(orderDetail.getFinalCost()) == 0) {
            payByBalance();
        } else {
            // The dialog receives the order id, the "pay" mode, the final cost and the balance
            // from the latest load.
            PayOrRechargeDialog payOrRechargeDialog = new PayOrRechargeDialog(this, orderId, "pay", orderDetail
                    .getFinalCost(), String.valueOf(balance));
            payOrRechargeDialog.applyWindowParams(R.string.insure_pay_str);
            payOrRechargeDialog.requestPayWays(new PayOrRechargeDialog.OnGetPayWayListener() {
                @Override
                public void onStartGetPay() {
                    showLoading("");
                }

                @Override
                public void onGetPaySucessed(boolean iSusr) {
                    dismissLoading();
                }
            });
            payOrRechargeDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
                @Override
                public void onOrderStartPay() {
                    showLoading("");
                }

                @Override
                public void onOrderPaySucess(int trackCode) {
                    // After payment the panel's expanded margin grows by 38 dp; when the track is
                    // already expanded the new margin is applied at once, otherwise it waits for
                    // the next expand.
                    slideDistance = slideDistance + DensityUtils.dp2px(OrderDetailAndPayActivity.this, 38);
                    if (!isTrackCollapsed) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) moveScrollLayout.getLayoutParams();
                        setViewMargins(moveScrollLayout, params.leftMargin, slideDistance, params.rightMargin,
                                params.bottomMargin);
                    }
                    // Reports the pay channel's track code, then notifies the use-car listener,
                    // reloads the order, shows the trip judge dialog and a toast, and tells the
                    // order list to update.
                    EventTracker.getInstance().trackOption(trackCode);

                    dismissLoading();
                    if (null != ListenerHub.getInstance().getUseCarListener()) {
                        ListenerHub.getInstance().getUseCarListener().onOrderPaySucess();
                    }
                    if (!CommonUtils.isEmptyOrNullString(orderId)) {
                        loadOrderDetail(orderId);
                    }
                    showPaySuccessDialog();
                    ToastUtils.showToast(OrderDetailAndPayActivity.this, getResources().getText(R.string.pay_sucess_str));
                    if (null != OrderManager.getInstance().getOrderListUpdateListener()) {
                        OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
                    }
                }

                @Override
                public void onOrderPayFaild(String errorCode, String message) {
                    // Error code "1" only shows the message; "2" shows it and reloads with the
                    // coupon and cached detail cleared; "3" reloads silently; any other code only
                    // dismisses loading.
                    if ("1".equals(errorCode)) {
                        ToastUtils.showToast(OrderDetailAndPayActivity.this, message);
                    } else if ("2".equals(errorCode)) {
                        ToastUtils.showToast(OrderDetailAndPayActivity.this, message);
                        if (!CommonUtils.isEmptyOrNullString(orderId)) {
                            selectedCoupon = null;
                            orderDetail = null;
                            loadOrderDetail(orderId);
                        }
                    } else if ("3".equals(errorCode)) {
                        reloadOrderDetail();
                    }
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
        }
    }

    /**
     * Show discount dialog.
     *
     * @param position the position
     */
    private void showDiscountDialog(int position) {
        // Does nothing until a load has filled discountList.
        if (null != discountList && discountList.size() > 0) {
            if (null == discountDialog) {
                discountDialog = new ChooseDiscountDialog(this, selectedDiscount, discountList, new
                        ChooseDiscountDialog.DiscountPickListener
                        () {
                    @Override
                    public void onChoose(OrderDiscountBean bean) {
                        // The chosen bean, including the synthetic no-discount entry, becomes
                        // selectedDiscount before the reload; loadOrderDetail sends its index only
                        // when it isn't NO_SELECTION_ID.
                        selectedDiscount = bean;
                        if (position == 0) {
                            discountChooseInfoText.setText(selectedDiscount.getName());
                        } else {
                            outDiscountChooseInfoText.setText(selectedDiscount.getName());
                        }
                        discountDialog.dismiss();
                        if (!CommonUtils.isEmptyOrNullString(orderId)) {
                            loadOrderDetail(orderId);
                        }
                    }
                });
            }
            discountDialog.show();
        }
    }

    /**
     * Toggle track panel.
     */
    private void toggleTrackPanel() {
        // Expands or collapses the track view by animating the scroll panel's top margin between
        // 10 dp and slideDistance, swapping the visible sections and locking or unlocking
        // scrolling.
        ValueAnimator animator = null;
        if (!slideInitialized) {
            slideInitialized = true;
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            int screenHeight = wm.getDefaultDisplay().getHeight();
            // Measured once: screen height minus the bottom bar height, the panel's current y and
            // 245 dp. For example 1920 - 150 - 300 - 735 (245 dp at density 3) = 735 px.
            slideDistance = screenHeight - ScreenUtils.getViewHeight(this, bottomViewLayout) - (int) moveScrollLayout.getY() - DensityUtils
                    .dp2px(this, 245);
        }

        if (isTrackCollapsed) {
            // 展开
            animator = ValueAnimator.ofInt(DensityUtils.dp2px(this, 10), slideDistance);
            // On expand the drive line appears, the package info hides, and type-"0" orders reveal
            // firstOrderPartLayout.
            trackLineText.setText("收起行驶轨迹");
            driveLineLayout.setVisibility(View.VISIBLE);
            officeOrderInfoLayout.setVisibility(View.GONE);
            if (null != orderDetail) {
                if ("0".equals(orderDetail.getOrderFixedPriceType())) {
                    firstOrderPartLayout.setVisibility(View.VISIBLE);
                }
            }
            // Returning true consumes every touch, so the ScrollView can't scroll while the track
            // is expanded.
            allViewScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            // 折叠
            animator = ValueAnimator.ofInt(slideDistance, DensityUtils.dp2px(this, 10));
            // On collapse the drive line hides, the package info returns, and type-"0" orders hide
            // firstOrderPartLayout again.
            trackLineText.setText("查看行驶轨迹");
            driveLineLayout.setVisibility(View.GONE);
            officeOrderInfoLayout.setVisibility(View.VISIBLE);
            if (null != orderDetail) {
                if ("0".equals(orderDetail.getOrderFixedPriceType())) {
                    firstOrderPartLayout.setVisibility(View.GONE);
                }
            }
            allViewScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets the ScrollView handle touches again once the panel is
                    // collapsed.
                    return false;
                }
            });
        }

        // Flipped before the animation starts, so a second tap during the animation reverses
        // direction from the new state.
        isTrackCollapsed = !isTrackCollapsed;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                // Each frame writes the animated value as the top margin and scrolls the
                // ScrollView back to the top.
                int valuea = (Integer) arg0.getAnimatedValue();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) moveScrollLayout.getLayoutParams();
                setViewMargins(moveScrollLayout, params.leftMargin, valuea, params.rightMargin, params.bottomMargin);
                allViewScroll.fullScroll(View.FOCUS_UP);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        // One-second decelerating slide.
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Sets view margins.
     *
     * @param v      the v
     * @param left   the left
     * @param top    the top
     * @param right  the right
     * @param bottom the bottom
     */
    public static void setViewMargins(View v, int left, int top, int right, int bottom) {
        // Views whose layout params can't hold margins are left untouched; requestLayout makes the
        // new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    /**
     * Load order detail.
     *
     * @param orderId the order id
     */
    public void loadOrderDetail(String orderId) {

        // Every load first resets the cached unpaid-order info and notifies apply-car operators
        // with 5.
        OrderManager.getInstance().unPayOrderInfoReset();
        OrderManager.getInstance().notifyApplyUseCarOperators(5);
        OrderDetailRequest orderDetailRequest = new OrderDetailRequest();
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        orderDetailRequest.setPhone(userInfo.getPhone());
        orderDetailRequest.setUserId(userInfo.getUserId());
        orderDetailRequest.setOrderID(orderId);
        // A real discount wins: its index is sent and selectedCoupon is cleared, so the coupon
        // block below is skipped. With only a coupon, its id is sent and selectedDiscount is
        // cleared. With neither, neither field is sent.
        if (null != selectedDiscount && !NO_SELECTION_ID.equals(selectedDiscount.getIndex())) {
            orderDetailRequest.setOrderDiscountIndex(selectedDiscount.getIndex());
            selectedCoupon = null;
        }
        if (null != selectedCoupon) {
            orderDetailRequest.setCouponId(selectedCoupon.getId());
            selectedDiscount = null;
        }
        // "1" only on the first request; the callback switches it to "0".
        orderDetailRequest.setAutoSelect(autoSelectFlag);
        showLoading("");
        NetworkManager.getInstance().sendRequest(orderDetailRequest, ApiUrls.ORDER_DETAIL_URL, OrderDetailResponse.class, new ResultCallBack<OrderDetailResponse>() {
            @Override
            public void onDataReturn(OrderDetailResponse objects) {
                dismissLoading();
                if (NetworkManager.getInstance().isSuccess(objects)) {
                    if (null != objects.getData()) {
                        // Switched only when a response with data arrives, so a failed first
                        // request still retries with auto-select on.
                        autoSelectFlag = "0";
                        balance = UserDataHelper.getInstance(OrderDetailAndPayActivity.this).getBalance2();
                        // While a coupon is selected, the coupon list from the previous detail
                        // replaces whatever list the new response holds.
                        if (selectedCoupon != null && orderDetail != null) {
                            objects.getData().setList(orderDetail.getList());
                        }
                        orderDetail = objects.getData();
                        // When this order is the app's current order, its status is copied there;
                        // status "6" also stops order refreshes and resets the current order.
                        if (null != OrderManager.getInstance().getCurrentOrder()
                                && !CommonUtils.isEmptyOrNullString(OrderManager.getInstance().getCurrentOrder().getOrderID())
                                && !CommonUtils.isEmptyOrNullString(orderDetail.getId())
                                && OrderManager.getInstance().getCurrentOrder().getOrderID().equals(orderDetail.getId())) {
                            OrderManager.getInstance().getCurrentOrder().setOrderStatus(String.valueOf(orderDetail.getStatus()));
                            if ("6".equals(String.valueOf(orderDetail.getStatus()))) {
                                OrderManager.getInstance().setOrderRefreshNeeded(false);
                                OrderManager.getInstance().resetOrder();
                            }
                        }

                        // The discount list is taken only while empty, and the synthetic "不使用折扣"
                        // entry is prepended once, so later loads keep the same list and index 0
                        // stays the no-discount choice.
                        if (null == discountList || discountList.size() <= 0) {
                            discountList = orderDetail.getOrderDiscountList();
                            if (null != discountList && discountList.size() > 0) {
                                OrderDiscountBean bean = new OrderDiscountBean();
                                bean.setIndex(NO_SELECTION_ID);
                                bean.setName("不使用折扣");
                                discountList.add(0, bean);
                            }
                        }
                        refreshOrderDetail(objects.getData(), selectedCoupon);
                    }
                }
            }
        });
    }

    /**
     * Refresh order detail.
     *
     * @param item     the item
     * @param coupon   the coupon
     */
    private void refreshOrderDetail(OrderDetail item, final Coupon coupon) {
        // Loading stays shown while the views are rebuilt and is dismissed at the end of this
        // method.
        showLoading("");
        lastOrderDetail = item;
        // The track toggle appears for statuses "6", "5", "13" and "9"; nothing here hides it
        // again.
        if ("6".equals(String.valueOf(item.getStatus()))
                || "5".equals(String.valueOf(item.getStatus()))
                || "13".equals(String.valueOf(item.getStatus()))
                || "9".equals(String.valueOf(item.getStatus()))) {
            trackLineLayout.setVisibility(View.VISIBLE);
        }

        // Picks the violation/accident label and background: any pending item uses the pending
        // background and its label (both, violation only or accident only); with nothing pending,
        // violation-only or accident-only gets its own dealt label and the remaining case gets the
        // combined dealt label.
        if (item.hasAccident() || item.hasIllegal()) {
            orderIllText.setVisibility(View.VISIBLE);
            if (item.hasUnDealIllegal() && item.hasUnDealAccident()) {// 有违章事故待处理
                orderIllText.setText("有违章&事故待处理>");
                orderIllText.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
            } else if (item.hasUnDealIllegal() && !item.hasUnDealAccident()) {// 有违章待处理
                orderIllText.setText("有违章待处理>");
                orderIllText.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
            } else if (item.hasUnDealAccident() && !item.hasUnDealIllegal()) {// 有事故待处理
                orderIllText.setText("有事故待处理>");
                orderIllText.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
            } else if (item.hasIllegal() && !item.hasAccident() && !item.hasUnDealIllegal() && !item.hasUnDealAccident()) {// 有违章已处理
                orderIllText.setText("有违章已处理>");
                orderIllText.setBackgroundResource(R.drawable.ill_accident_dealed_background_radius_5);
            } else if (!item.hasIllegal() && item.hasAccident() && !item.hasUnDealIllegal() && !item.hasUnDealAccident()) {// 有事故已处理
                orderIllText.setText("有事故已处理>");
                orderIllText.setBackgroundResource(R.drawable.ill_accident_dealed_background_radius_5);
            } else {
                orderIllText.setText("有违章&事故已处理>");
                orderIllText.setBackgroundResource(R.drawable.ill_accident_dealed_background_radius_5);
            }
        } else {
            orderIllText.setVisibility(View.GONE);
        }

        // Reads the orderDetail field, which loadOrderDetail has just set to this same item;
        // package orders use the second photo row, others the first.
        if (orderDetail.hasOrderPicture()) {// 是否存在订单取还车照片
            if (!CommonUtils.isEmptyOrNullString(item.getOrderFixedPriceType()) && !"0".equals(item
                    .getOrderFixedPriceType())) {
                takeReturnPictureLayout1.setVisibility(View.VISIBLE);
            } else {
                takeReturnPictureLayout.setVisibility(View.VISIBLE);
            }
        } else {
            takeReturnPictureLayout.setVisibility(View.GONE);
            takeReturnPictureLayout1.setVisibility(View.GONE);
        }

        carPlateText.setText(item.getPlateNum());
        // Start and end times arrive as numeric strings and are parsed to long before formatting.
        orderStartTimeText.setText(CommonUtils.formatDateOrDash(Long.valueOf(item.getStartUseTime())));
        orderEndTimeText.setText(CommonUtils.formatDateOrDash(Long.valueOf(item.getEndUseTime())));

        if (!CommonUtils.isEmptyOrNullString(item.getCarTypeImg())) {
            // Loads the car image only when a URL exists, using icon_ev_car as both placeholder
            // and error image.
            NetworkManager.getInstance().loadImage(item.getCarTypeImg(), carImage, R.drawable.icon_ev_car, R.drawable.icon_ev_car,
                    com.android.volley.toolbox.j.ORIGINAL);
        }

        if (!CommonUtils.isEmptyOrNullString(item.getCarBrands()) && !CommonUtils.isEmptyOrNullString(item.getCarTypeName())) {
            // Built only when brand and type are both present, e.g. brand "A", type "B", 5 seats
            // gives "AB / 5座".
            carTypeText.setText(item.getCarBrands() + item.getCarTypeName() + " / " + item.getCarSeatNum() + "座");
        }
        detailOrderStatusText.setText(OrderManager.getInstance().getOrderStatusText(this, String.valueOf(item.getStatus())));

        // The risk row needs both a price and a charge; missing either hides it.
        if (!CommonUtils.isEmptyOrNullString(item.getRiskOfDrivingPrice())) {
            if (!CommonUtils.isEmptyOrNullString(item.getRiskOfDrivingCharge())) {
                carRiskPriceLayout.setVisibility(View.VISIBLE);
                riskUnitText.setText(String.format(getResources().getString(R.string.risk_drive_price), item.getRiskOfDrivingCharge()));
                riskPriceText.setText("￥" + item.getRiskOfDrivingPrice());
            } else {
                carRiskPriceLayout.setVisibility(View.GONE);
            }
        } else {
            carRiskPriceLayout.setVisibility(View.GONE);
        }

        // Compared as a string, so only an empty value or exactly "0" hides the row; the help icon
        // appears only when help text exists.
        if (!CommonUtils.isEmptyOrNullString(item.getSafePrice()) && !"0".equals(item.getSafePrice())) {
            safePriceLayout.setVisibility(View.VISIBLE);
            safePriceText.setText("￥" + item.getSafePrice());
            if (CommonUtils.isEmptyOrNullString(item.getSafePriceHelp())) {
                safeHelpImage.setVisibility(View.GONE);
            } else {
                safeHelpImage.setVisibility(View.VISIBLE);
            }
        } else {
            safePriceLayout.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmptyOrNullString(item.getKilometre())) {
            // The first three characters of the formatted distance get the darker color and the
            // rest the lighter one.
            Spannable span = new SpannableString(String.format(getString(R.string.drive_distance), item.getKilometre()));
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray_color)), 3, String.format(getString(R
                    .string.drive_distance), item.getKilometre()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            distanceText.setText(span);
            orderTotalDistanceText.setText(String.format(getString(R.string.drive_using_car_distance), item.getKilometre()));
        } else {
            // Without kilometres the same texts are built with "0.00".
            Spannable span = new SpannableString(String.format(getString(R.string.drive_distance), "0.00"));
            span.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.black_gray_color)), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            span.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.middle_gray_color)), 3, String.format(getString(R
                    .string.drive_distance), "0.00").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            distanceText.setText(span);
            orderTotalDistanceText.setText(String.format(getString(R.string.drive_using_car_distance), "0.00"));
        }

        // Total time is in milliseconds and converted to seconds first, e.g. 5400000 becomes
        // "5400".
        orderTotalTimeText.setText(DateUtils.formatSecondsToDuration(String.valueOf(item.getTotalTime() / 1000)));

        // Rebuilds the official discount rows; a name containing "(" is split there, darker before
        // and lighter from "(" on, e.g. "Name(extra)" splits at index 4.
        List<DisCountBean> disCountMap = item.getDisCountMap();
        if (null != disCountMap && disCountMap.size() > 0) {
            officialDiscountLayout.setVisibility(View.VISIBLE);
            officialDiscountDivider.setVisibility(View.VISIBLE);
            officialDiscountLayout.removeAllViews();
            for (DisCountBean bean : disCountMap) {
                LinearLayout temp = (LinearLayout) inflater.inflate(R.layout.activity_discount_item, null);
                officialDiscountLayout.addView(temp);
                TextView name = (TextView) temp.findViewById(R.id.tx_discount_name);
                TextView price = (TextView) temp.findViewById(R.id.tv_official_discount);
                if (bean.getDiscountName().contains("(")) {
                    Spannable span = new SpannableString(bean.getDiscountName());
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)), 0, bean.getDiscountName()
                            .indexOf("("), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray_color)), bean.getDiscountName()
                            .indexOf("("), bean.getDiscountName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    name.setText(span);
                } else {
                    name.setText(bean.getDiscountName());
                }
                price.setText(bean.getDiscountMoney());
            }
        } else {
            officialDiscountLayout.setVisibility(View.GONE);
            officialDiscountDivider.setVisibility(View.GONE);
        }
        // A non-empty fixed-price type other than "0" selects the package layout; anything else
        // falls to the normal-order branch.
        if (!CommonUtils.isEmptyOrNullString(item.getOrderFixedPriceType()) && !"0".equals(item
                .getOrderFixedPriceType())) {
            orderDetailTitleText.setText(getResources().getString(R.string.order_detail_package_str));
            officeOrderInfoLayout.setVisibility(View.VISIBLE);
            activityUseCarLayout.setVisibility(View.VISIBLE);
            normalUseCarLayout.setVisibility(View.GONE);
            startingPriceLayout.setVisibility(View.GONE);
            forPayDiscountLayout.setVisibility(View.GONE);
            packageFeeText.setText("￥" + item.getFixedPrice());

            if (null == discountList || discountList.size() == 0) {
                outChooseDiscountLayout.setVisibility(View.GONE);
            } else {
                outChooseDiscountLayout.setVisibility(View.VISIBLE);
                // The response's discount index picks the matching list entry, showing its name
                // and making it selectedDiscount so the next request keeps it; no match leaves the
                // text and selection unchanged.
                if (!CommonUtils.isEmptyOrNullString(item.getOrderDiscountIndex())) {
                    for (OrderDiscountBean item2 : discountList) {
                        if (item2.getIndex().equals(item.getOrderDiscountIndex())) {
                            outDiscountChooseInfoText.setText(item2.getName());
                            selectedDiscount = item2;
                            break;
                        }
                    }
                } else {// 未选择
                    outDiscountChooseInfoText.setText("不使用折扣");
                }
                outDiscountLayout.setEnabled(true);
                outHasDiscountImage.setVisibility(View.VISIBLE);
            }

            // Booked times and the distance limit are set only from a present fixed-price map; an
            // empty limit shows the "no limit" text.
            if (null != item.getFixedPriceMap()) {
                if (!CommonUtils.isEmptyOrNullString(item.getFixedPriceMap().getCustomPrebookTimeBegin())) {
                    officialStartTimeText.setText(CommonUtils.formatDateOrDash(Long.valueOf(item.getFixedPriceMap().getCustomPrebookTimeBegin
                            ())));
                }
                if (!CommonUtils.isEmptyOrNullString(item.getFixedPriceMap().getLimitKilom())) {
                    officialDistanceLimitText.setText(item.getFixedPriceMap().getLimitKilom());
                } else {
                    officialDistanceLimitText.setText(R.string.no_limted_drive_distance_str);
                }
                if (!CommonUtils.isEmptyOrNullString(item.getFixedPriceMap().getCustomPrebookTimeEnd())) {
                    officialEndTimeText.setText(CommonUtils.formatDateOrDash(Long.valueOf(item.getFixedPriceMap().getCustomPrebookTimeEnd())));
                }
            }

            payedFirstLayout.setVisibility(View.VISIBLE);
            // Package orders are payable only in status "13"; any other status shows the paid
            // amount and the customer-service link instead of the pay button.
            if (!"13".equals(String.valueOf(item.getStatus()))) {
                orderPayLayout.setVisibility(View.GONE);
                callServerText.setVisibility(View.VISIBLE);
                orderPayButton.setVisibility(View.GONE);
                finalCostLayout.setVisibility(View.VISIBLE);
                overDiscountLayout.setVisibility(View.GONE);
                finalPayedLayout.setVisibility(View.VISIBLE);
                totalCostFirstLayout.setVisibility(View.GONE);
                outFinalCostLayout.setVisibility(View.GONE);
                finalTotalCostedText.setText("￥" + item.getFinalCost());
            } else {
                outFinalCostLayout.setVisibility(View.VISIBLE);
                outOfficialPayTypeLayout.setVisibility(View.GONE);
                overDiscountLayout.setVisibility(View.VISIBLE);
                finalPayedLayout.setVisibility(View.GONE);
                orderPayLayout.setVisibility(View.VISIBLE);
                callServerText.setVisibility(View.GONE);
                orderPayButton.setVisibility(View.VISIBLE);
                finalCostLayout.setVisibility(View.GONE);
                payLabelText.setText("需支付");
                outCostMoneyText.setText("￥" + item.getFinalCost());
                payTypeAndViolationLayout.setVisibility(View.VISIBLE);
                if (!CommonUtils.isEmptyOrNullString(item.getOrderPrePayTypeDescription())) {
                    payTypeLayout.setVisibility(View.VISIBLE);
                    orderPayTypeText.setText(item.getOrderPrePayTypeDescription());
                } else {
                    payTypeLayout.setVisibility(View.GONE);
                }
            }
            // Both cost texts show the prepaid price; later blocks in this method can overwrite
            // them.
            allCostText.setText("￥" + item.getPrePayPrice());
            moneyPayedText.setText("￥" + item.getPrePayPrice());

            List<OverTopChargeMstBean> overtopChargeMsg = item.getOvertopChargeMsg();

            // Extra charges switch to the extra-cost section and rebuild one row per charge,
            // splitting names at "(" as above.
            if (null != overtopChargeMsg && overtopChargeMsg.size() > 0) {
                totalCostFirstLayout.setVisibility(View.GONE);
                outOrderDetailLayout.setVisibility(View.VISIBLE);
                outTotalCostText.setText("￥" + item.getOvertopTotalCost());
                morePackageLayout.removeAllViews();
                for (OverTopChargeMstBean bean : overtopChargeMsg) {
                    LinearLayout temp = (LinearLayout) inflater.inflate(R.layout.activity_discount_item, null);
                    morePackageLayout.addView(temp);
                    TextView name = (TextView) temp.findViewById(R.id.tx_discount_name);
                    ImageView helpImage = (ImageView) temp.findViewById(R.id.iv_help);
                    TextView price = (TextView) temp.findViewById(R.id.tv_official_discount);
                    if (bean.getMessage().contains("(")) {
                        Spannable span = new SpannableString(bean.getMessage());
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)), 0, bean.getMessage()
                                .indexOf("("), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray_color)), bean.getMessage()
                                .indexOf("("), bean.getMessage().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        name.setText(span);
                    } else {
                        name.setText(bean.getMessage());
                    }
                    price.setText("￥" + bean.getPrice());

                    // Only rows whose message contains "不计免赔" get a help icon, and only when help
                    // text exists; its click opens the same dialog as safeHelpImage.
                    if (bean.getMessage().contains("不计免赔")) {
                        if (null != orderDetail && !CommonUtils.isEmptyOrNullString(orderDetail.getSafePriceHelp())) {
                            helpImage.setVisibility(View.VISIBLE);
                            helpImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new LongRentInfoDialog(OrderDetailAndPayActivity.this, "不计免赔", orderDetail.getSafePriceHelp()).show();
                                }
                            });
                        } else {
                            helpImage.setVisibility(View.GONE);
                        }
                    } else {
                        helpImage.setVisibility(View.GONE);
                    }
                }
                chooseCouponLayout.setVisibility(View.GONE);
                outHasDiscountImage.setVisibility(View.VISIBLE);
                // A selected coupon shows the discount amount; a missing or "0" coupon count
                // disables the picker; otherwise the picker shows how many coupons are valid.
                if (null != coupon) {
                    chooseOutCouponLayout.setEnabled(true);
                    outCouponChooseInfoText.setText("￥-" + item.getDiscount());
                } else if (TextUtils.isEmpty(item.getCouponNum()) || item.getCouponNum().equals("0")) {
                    chooseOutCouponLayout.setEnabled(false);
                    outCouponChooseInfoText.setText(R.string.coupon_none_current_time_str);
                    outCouponChooseInfoText.setTextColor(getResources().getColor(R.color.white));
                    couponChooseInfoText.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                } else {
                    chooseOutCouponLayout.setEnabled(true);
                    outCouponChooseInfoText.setText(String.format(getResources().getString(R.string.coupon_valid_coupon_str), item
                            .getCouponNum()));
                    outCouponChooseInfoText.setTextColor(getResources().getColor(R.color.white));
                    couponChooseInfoText.setBackgroundResource(R.drawable.coupon_able_background);
                }
                // The coupon text background follows whether a real discount is chosen, overriding
                // the background set just above.
                if (null != selectedDiscount && !NO_SELECTION_ID.equals(selectedDiscount.getIndex())) {
                    outCouponChooseInfoText.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                } else {
                    outCouponChooseInfoText.setBackgroundResource(R.drawable.coupon_able_background);
                }

                // With extra charges the adjust price moves to the extra-cost section; without
                // them it stays in the normal row.
                if (!CommonUtils.isEmptyOrNullString(item.getAdjustPrice())) {
                    outAdjustPriceLayout.setVisibility(View.VISIBLE);
                    adjustPriceLayout.setVisibility(View.GONE);
                    outAdjustPriceText.setText(item.getAdjustPrice());
                }

            } else {
                if (!CommonUtils.isEmptyOrNullString(item.getAdjustPrice())) {
                    adjustPriceLayout.setVisibility(View.VISIBLE);
                    outAdjustPriceLayout.setVisibility(View.GONE);
                    adjustPriceText.setText(item.getAdjustPrice());
                }
            }

            // Extra-charge discount rows are rebuilt only when present; the layout isn't hidden
            // here when the list is empty.
            List<DisCountBean> overtopDisCountMap = item.getOvertopDisCountMap();

            if (null != overtopDisCountMap && overtopDisCountMap.size() > 0) {
                moreOutDiscountLayout.setVisibility(View.VISIBLE);
                moreOutDiscountLayout.removeAllViews();
                for (DisCountBean bean : overtopDisCountMap) {
                    LinearLayout temp = (LinearLayout) inflater.inflate(R.layout.activity_discount_item, null);
                    moreOutDiscountLayout.addView(temp);
                    TextView name = (TextView) temp.findViewById(R.id.tx_discount_name);
                    TextView price = (TextView) temp.findViewById(R.id.tv_official_discount);
                    if (bean.getDiscountName().contains("(")) {
                        Spannable span = new SpannableString(bean.getDiscountName());
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)), 0, bean.getDiscountName()
                                .indexOf("("), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray_color)), bean.getDiscountName()
                                .indexOf("("), bean.getDiscountName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        name.setText(span);
                    } else {
                        name.setText(bean.getDiscountName());
                    }
                    price.setText(bean.getDiscountMoney());
                }
            }

        } else {//当前是普通用车
            // Normal orders show the distance and time breakdown and hide the package sections.
            orderDetailTitleText.setText(getResources().getString(R.string.coast_price_detail_lable));
            officeOrderInfoLayout.setVisibility(View.GONE);
            normalUseCarLayout.setVisibility(View.VISIBLE);
            activityUseCarLayout.setVisibility(View.GONE);
            outOrderDetailLayout.setVisibility(View.GONE);
            if (!CommonUtils.isEmptyOrNullString(item.getAdjustPrice())) {
                adjustPriceLayout.setVisibility(View.VISIBLE);
                outAdjustPriceLayout.setVisibility(View.GONE);
                adjustPriceText.setText(item.getAdjustPrice());
            }

            if (!CommonUtils.isEmptyOrNullString(item.getKilometreCost())) {
                distanceCostText.setText("￥" + item.getKilometreCost());
            } else {
                distanceCostText.setText("￥0.00");
            }

            timeText.setText(DateUtils.formatSecondsToDuration(String.valueOf(item.getTotalTime() / 1000)));
            // This local shadows the timeCostText field, which is why the field is reached through
            // this.timeCostText below. The first three characters, "时长费", take the darker color.
            String timeCostText = "时长费 (" + DateUtils.formatSecondsToDuration(String.valueOf(item.getTotalTime() / 1000)) + ")";
            Spannable span = new SpannableString(timeCostText);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray_color)), 3, timeCostText.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            timeText.setText(span);
            if (!CommonUtils.isEmptyOrNullString(item.getTimeCost())) {
                this.timeCostText.setText("￥" + item.getTimeCost());
            } else {
                this.timeCostText.setText("￥0.00");
            }

            // The charge discount row is hidden for an empty value and for the strings "null" or
            // "0" in any case.
            if (!TextUtils.isEmpty(item.getChargeamount()) && !item.getChargeamount().equalsIgnoreCase("null") && !item.getChargeamount
                    ().equalsIgnoreCase("0")) {
                chargeDiscountLayout.setVisibility(View.VISIBLE);
                chargeDiscountText.setText("-" + item.getChargeamount());
            } else {
                chargeDiscountLayout.setVisibility(View.GONE);
            }

            // The starting price is parsed as a number, so both "0" and "0.00" hide the row.
            if (!CommonUtils.isEmptyOrNullString(item.getStartCharge()) && 0 != Double.valueOf(item.getStartCharge())) {
                startingPriceLayout.setVisibility(View.VISIBLE);
                startingPriceText.setText("￥" + item.getStartCharge());
            } else {
                startingPriceLayout.setVisibility(View.GONE);
            }

            // Normal orders are payable only in status "5"; any other status shows the final cost
            // as paid and disables the coupon picker.
            if (!"5".equals(String.valueOf(item.getStatus()))) {
                forPayDiscountLayout.setVisibility(View.GONE);
                chooseDiscountLayout.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
                orderPayLayout.setVisibility(View.GONE);
                callServerText.setVisibility(View.VISIBLE);
                totalCostFirstLayout.setVisibility(View.GONE);
                orderPayButton.setVisibility(View.GONE);
                chooseCouponLayout.setEnabled(false);
                moneyPayedText.setText("￥" + item.getFinalCost());
                payedFirstLayout.setVisibility(View.VISIBLE);
            } else {
                allCostText.setText("￥" + item.getFinalCost());
                payedFirstLayout.setVisibility(View.GONE);
                payTypeLayout.setVisibility(View.GONE);
                forPayDiscountLayout.setVisibility(View.VISIBLE);
                totalCostFirstLayout.setVisibility(View.VISIBLE);
                // Without discounts the picker is hidden and disabled; with them, the response's
                // index chooses the shown entry as in the package branch.
                if (null == discountList || discountList.size() == 0) {// 不存在优惠信息
                    chooseDiscountLayout.setVisibility(View.GONE);
                    discountChooseInfoText.setText(getResources().getString(R.string.no_discount_str));
                    hasDiscountImage.setVisibility(View.GONE);
                    discountLayout.setEnabled(false);
                } else {
                    chooseDiscountLayout.setVisibility(View.VISIBLE);
                    if (!CommonUtils.isEmptyOrNullString(item.getOrderDiscountIndex())) {
                        for (OrderDiscountBean item2 : discountList) {
                            if (item2.getIndex().equals(item.getOrderDiscountIndex())) {
                                discountChooseInfoText.setText(item2.getName());
                                selectedDiscount = item2;
                                break;
                            }

                        }
                    } else {// 未选择
                        discountChooseInfoText.setText("不使用折扣");
                    }
                    discountLayout.setEnabled(true);
                    hasDiscountImage.setVisibility(View.VISIBLE);
                }

                // Same coupon-state rules as the package branch, applied to the normal-order
                // coupon row.
                if (null != coupon) {
                    chooseCouponLayout.setEnabled(true);
                    couponChooseInfoText.setText("￥-" + item.getDiscount());
                } else if (TextUtils.isEmpty(item.getCouponNum()) || item.getCouponNum().equals("0")) {
                    chooseCouponLayout.setEnabled(false);
                    couponChooseInfoText.setText(R.string.coupon_none_current_time_str);
                    couponChooseInfoText.setTextColor(getResources().getColor(R.color.white));
                    couponChooseInfoText.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                } else {
                    chooseCouponLayout.setEnabled(true);
                    couponChooseInfoText.setText(String.format(getResources().getString(R.string.coupon_valid_coupon_str), item
                            .getCouponNum()));
                    couponChooseInfoText.setTextColor(getResources().getColor(R.color.white));
                    couponChooseInfoText.setBackgroundResource(R.drawable.coupon_able_background);
                }
                if (null != selectedDiscount && !NO_SELECTION_ID.equals(selectedDiscount.getIndex())) {
                    couponChooseInfoText.setBackgroundResource(R.drawable.coupon_enable_backgournd);
                } else {
                    couponChooseInfoText.setBackgroundResource(R.drawable.coupon_able_background);
                }
                orderPayLayout.setVisibility(View.VISIBLE);
                callServerText.setVisibility(View.GONE);
                orderPayButton.setVisibility(View.VISIBLE);
                payLabelText.setText("需支付");
                finalCostLayout.setVisibility(View.VISIBLE);
                payTypeText.setText("总计");
            }
        }

        // Statuses "6" and "9" always show the share button and the final cost labelled "已支付"
        // (paid), overriding labels set above.
        if ("6".equals(String.valueOf(item.getStatus())) || "9".equals
                (String.valueOf(item.getStatus()))) {
            shareButton.setVisibility(View.VISIBLE);
            finalCostLayout.setVisibility(View.VISIBLE);
            payTypeText.setText("已支付");
        }

        // Empty amounts fall back to "￥0.00".
        if (!CommonUtils.isEmptyOrNullString(item.getTotalCost())) {
            totalCostText.setText("￥" + item.getTotalCost());
        } else {
            totalCostText.setText("￥0.00");
        }
        if (!CommonUtils.isEmptyOrNullString(item.getFinalCost())) {
            finalTotalCostText.setText("￥" + item.getFinalCost());
        } else {
            finalTotalCostText.setText("￥0.00");
        }
        if (!CommonUtils.isEmptyOrNullString(item.getOvertopPayedPrice())) {
            finalTotalCostWhenFinishedText.setText("￥" + item.getOvertopPayedPrice());
        } else {
            finalTotalCostWhenFinishedText.setText("￥0.00");
        }

        // For paid statuses, special-offer and A orders show both the pay type and the prepay type
        // (pay type "无" when missing); other orders show only the pay type.
        if ("6".equals(String.valueOf(item.getStatus())) || "9".equals
                (String.valueOf(item.getStatus()))) {
            payTypeAndViolationLayout.setVisibility(View.VISIBLE);
            if (orderDetail.isSpecialOffer() || orderDetail.isAOrder()) {
                if (!CommonUtils.isEmptyOrNullString(item.getPayTypeDescription())) {
                    outOfficialPayTypeLayout.setVisibility(View.VISIBLE);
                    outOfficialPayTypeText.setText(item.getPayTypeDescription());
                } else {
                    outOfficialPayTypeLayout.setVisibility(View.VISIBLE);
                    outOfficialPayTypeText.setText("无");
                }
                if (!CommonUtils.isEmptyOrNullString(item.getOrderPrePayTypeDescription())) {
                    payTypeLayout.setVisibility(View.VISIBLE);
                    orderPayTypeText.setText(item.getOrderPrePayTypeDescription());
                } else {
                    payTypeLayout.setVisibility(View.GONE);
                }
            } else {
                if (!CommonUtils.isEmptyOrNullString(item.getPayTypeDescription())) {
                    payTypeLayout.setVisibility(View.VISIBLE);
                    orderPayTypeText.setText(item.getPayTypeDescription());
                } else {
                    payTypeLayout.setVisibility(View.GONE);
                }
            }
        }

        // Organization orders show the org cost row using orderDetail.getTimeCost; the pay-account
        // section depends on who pays and on the status.
        if (item.isApplyOrder()) {
            applyOrderPayLayout.setVisibility(View.VISIBLE);
            applyUseCarPriceLayout.setVisibility(View.VISIBLE);
            applyUseCarPriceText.setText("￥" + orderDetail.getTimeCost());
            if ("1".equals(item.getPayObjectType())) {// 机构支付
                // While payable, choosing company payment hides the pickers, shows the
                // organization name and displays the total cost; a completed organization-paid
                // order shows the fixed "机构支付" label and the total cost as paid.
                if ("5".equals(String.valueOf(item.getStatus())) || "13".equals(String.valueOf(item.getStatus()))) { // 待支付
                    if (payByCompanyCheckBox.isChecked()) {// 选择机构支付
                        applyPayAccountChooseLayout.setVisibility(View.VISIBLE);
                        applyPayAccountTypeText.setVisibility(View.GONE);
                        chooseDiscountLayout.setVisibility(View.GONE);
                        chooseCouponLayout.setVisibility(View.GONE);
                        if (payByCompanyCheckBox.isChecked()) {
                            applyCompanyInfoLayout.setVisibility(View.VISIBLE);
                            applyOrgNameText.setText(item.getOrginationName());
                            if (null != lastOrderDetail) {
                                finalTotalCostText.setText("￥" + lastOrderDetail.getTotalCost());
                                allCostText.setText("￥" + lastOrderDetail.getTotalCost());
                            }
                        } else if (payByUserCheckBox.isChecked()) {
                            applyCompanyInfoLayout.setVisibility(View.GONE);
                        }
                    }
                } else if ("6".equals(String.valueOf(item.getStatus()))) { // 已完成
                    applyPayAccountChooseLayout.setVisibility(View.GONE);
                    applyPayAccountTypeText.setVisibility(View.VISIBLE);
                    payAccountLayout.setVisibility(View.VISIBLE);
                    applyPayAccountTypeText.setText("机构支付");
                    payTypeLayout.setVisibility(View.GONE);
                    applyCompanyInfoLayout.setVisibility(View.VISIBLE);
                    applyOrgNameText.setText(item.getOrginationName());
                    moneyPayedText.setText("￥" + item.getTotalCost());
                }
            } else {// 个人支付
                // Personal payment shows "个人支付" when completed; while payable the account row
                // hides, and the whole apply block hides once personal payment is checked.
                if ("6".equals(String.valueOf(item.getStatus()))) {
                    applyPayAccountChooseLayout.setVisibility(View.GONE);
                    applyPayAccountTypeText.setVisibility(View.VISIBLE);
                    payAccountLayout.setVisibility(View.VISIBLE);
                    applyPayAccountTypeText.setText("个人支付");
                } else if ("5".equals(String.valueOf(item.getStatus())) || "13".equals(String.valueOf(item.getStatus()))) {// 待支付状态
                    payAccountLayout.setVisibility(View.GONE);
                    if (payByUserCheckBox.isChecked()) {// 选择个人支付
                        applyOrderPayLayout.setVisibility(View.GONE);
                    }
                }
                applyCompanyInfoLayout.setVisibility(View.GONE);
            }
        } else {// 普通用车
            applyOrderPayLayout.setVisibility(View.GONE);
            applyUseCarPriceLayout.setVisibility(View.GONE);
        }

        // Type "0" orders keep the first part hidden while the track is collapsed; every other
        // type shows it.
        if ("0".equals(item.getOrderFixedPriceType())) {
            if (isTrackCollapsed) {
                firstOrderPartLayout.setVisibility(View.GONE);
            }
        } else {
            firstOrderPartLayout.setVisibility(View.VISIBLE);
        }
        dismissLoading();
    }

    /**
     * Pays from the account balance; success is judged by isBalancePay "1", not only by the
     * request succeeding.
     */
    private void payByBalance() {
        PayManager.payByBalance(this, orderId, new PayManager.OnPayByBalanceSucessListener() {
            @Override
            public void onPayByBalanceStart() {
                showLoading("");
            }

            @Override
            public void onPayByBalanceSucess(PayInfoResponse objects) {
                dismissLoading();
                if (NetworkManager.getInstance().isSuccess(objects) && null != objects.getData()) {
                    // Balance payment succeeded: report the event, grow the expanded margin by 38
                    // dp, show the judge dialog, reload and notify the use-car listener.
                    if ("1".equals(objects.getData().getIsBalancePay())) {
                        AnalyticsManager.getInstance().trackEvent("0000601");
                        ToastUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.pay_sucess_str));
                        slideDistance = slideDistance + DensityUtils.dp2px(OrderDetailAndPayActivity.this, 38);
                        if (!isTrackCollapsed) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) moveScrollLayout.getLayoutParams();
                            setViewMargins(moveScrollLayout, params.leftMargin, slideDistance, params.rightMargin, params.bottomMargin);
                        }
                        showPaySuccessDialog();
                        if (!CommonUtils.isEmptyOrNullString(orderId)) {
                            loadOrderDetail(orderId);
                        }
                        if (null != ListenerHub.getInstance().getUseCarListener()) {
                            ListenerHub.getInstance().getUseCarListener().onOrderPaySucess();
                        }
                    } else if ("1".equals(objects.getData().getCouponStatus())) {
                        ToastUtils.showToast(getApplicationContext(), objects.getData().getCouponMsg());
                    } else if ("2".equals(objects.getData().getCouponStatus())) {
                        ToastUtils.showToast(getApplicationContext(), objects.getData().getCouponMsg());
                        if (!CommonUtils.isEmptyOrNullString(orderId)) {
                            selectedCoupon = null;
                            orderDetail = null;
                            loadOrderDetail(orderId);
                        }
                    } else {
                        ToastUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.order_pay_faild_str));
                    }
                }
                // Runs whatever the result above: a message containing "[-802]" triggers a reload.
                if (null != objects && !CommonUtils.isEmptyOrNullString(objects.getMessage()) && objects.getMessage().contains("[-802]")) {
                    reloadOrderDetail();
                }
            }
        });
    }

    /**
     * Reloads only when an order id exists.
     */
    private void reloadOrderDetail() {
        if (!CommonUtils.isEmptyOrNullString(orderId)) {
            loadOrderDetail(orderId);
        }
    }

    /**
     * Clears the order-selected listener and unregisters from EventBus, matching the registration
     * in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerHub.getInstance().setOrderSelectedListener(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Opens a TripJudgeDialog for this order after each successful payment.
     */
    private void showPaySuccessDialog() {
        TripJudgeDialog judgeDialog = new TripJudgeDialog(this, orderId);
        judgeDialog.show();
    }
}
