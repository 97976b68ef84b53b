/*
 * Shows one short-rent order fetched by its id and, when the order waits for a second payment,
 * lets the user pick a discount or a coupon and then pay. setupNetworkListeners is the single
 * loader: onResume, the Coupon event from EventBus, the discount dialog and the payment callbacks
 * all call it. Its success path stores detailBean, coupons and discountList and then redraws the
 * screen through refreshOrderViews. Fee maps from the response are sorted by the prefix of their
 * keys and turned into rows by fillDetailRows, while toggleExpand and rotateArrow open and close
 * those sections. Payment goes through the balance when the amount due is zero and through
 * PayOrRechargeDialog otherwise.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.ShareConfig;
import com.android.applibrary.help.NetworkErrorHelper;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.ui.view.ShareDialog;
import com.android.applibrary.ui.view.SimpleAnimatorListener;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.valvavo.ucarselfdrive.bean.OrderDiscountBean;
import com.valvavo.ucarselfdrive.bean.ShortReRentBean;
import com.valvavo.ucarselfdrive.bean.ShortRentDetailBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ShortOrderDetailRequest;
import com.valvavo.ucarselfdrive.bean.request.TestDriveCouponParams;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.ShortRentDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.TestDriveCouponResponse;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortRentOrderDetailAndPayActivity extends BaseActivity
{
	private ImageButton titleLeftButton;

	private TextView titleText;

	private View titleUnderLine;

	private TextView titleRightText;

	// 订单状态
	private TextView orderStatusText;

	// 车辆车牌号
	private TextView carPlateText;

	/**
	 * Shown only when the order has illegal or accident records. refreshOrderViews sets its text
	 * and background, and a tap opens IllegalDriveListActivity.
	 */
	private TextView accidentIllegalText;

	// 车辆品牌名称
	private TextView carDetailText;

	// 车辆图片
	private ImageView carImage;

	/**
	 * Bar with the amount due and the pay button. refreshOrderViews shows it only for status "13".
	 */
	private RelativeLayout firstPayLayout;

	// 最终支付money
	private TextView finalPayText;

	// 支付
	private TextView gotoPayText;

	/**
	 * Total fee from getAllFee, filled only for status "6" or "9".
	 */
	private TextView allPayText;

	private RelativeLayout orderDetailLayout;

	private ImageView orderDetailArrow;

	/**
	 * Order-detail section. Each time a tap opens it, the car-picture row is shown or hidden again
	 * from hasOrderPicture.
	 */
	private LinearLayout shortRentDetailLayout;

	/**
	 * Header whose tap opens or closes payDetailLayout.
	 */
	private RelativeLayout orderPayDetailLayout;

	// 套餐开始时间
	private TextView beginTimeText;

	// 里程限制
	private TextView kmLimitText;

	// 套餐结束时间
	private TextView endTimeText;

	private ImageView orderPayArrow;

	/**
	 * Holds the rows built from the sorted getOc map. refreshOrderViews fills it and then
	 * collapses it at once.
	 */
	private LinearLayout payDetailLayout;

	// 超出费用明细
	private LinearLayout orderOutDetailLayout;

	/**
	 * Header whose tap opens or closes secLayout, which wraps the out-fee rows, rather than
	 * outDetailLayout itself.
	 */
	private RelativeLayout orderOutDetailHeader;

	// 超出费用展开箭头
	private ImageView orderOutArrow;

	/**
	 * Holds the rows built from the sorted getOooc map.
	 */
	private LinearLayout outDetailLayout;

	private RelativeLayout allPayLayout;

	private RelativeLayout callServiceLayout;

	/**
	 * Wraps the whole fee list. It is hidden when getOc is null or empty.
	 */
	private LinearLayout orderDetailContainer;

	/**
	 * Second-payment amount from getSecFee.
	 */
	private TextView secPayText;

	/**
	 * Opened or closed by the out-fee header. refreshOrderViews collapses it for status "6" or "9"
	 * and opens it for any other status.
	 */
	private LinearLayout secLayout;

	/**
	 * Coupon row. refreshOrderViews enables it only when coupons exist and the server reports no
	 * coupon money, and a tap opens ActivityCouponActivity.
	 */
	private RelativeLayout couponLayout;

	// （第二次支付费用）优惠券信息
	private TextView couponMoneyText;

	/**
	 * Coupon returned by ActivityCouponActivity through getCoupon. When a request is built, it is
	 * dropped whenever a real discount is also selected.
	 */
	private Coupon selectedCoupon;

	/**
	 * Coupon list from the latest successful response. It is passed to ActivityCouponActivity and
	 * its size is shown in the coupon row.
	 */
	private ArrayList<Coupon> coupons;

	/**
	 * Second-payment section, visible only for status "13".
	 */
	private LinearLayout secPayLayout;

	/**
	 * Latest order detail from the server, null until the first successful load. Several click
	 * handlers and showMorePopup read it without a null check, so they rely on that load having
	 * finished.
	 */
	private ShortRentDetailBean detailBean;

	/**
	 * Shared inflater for the fee rows, separator lines and relet items.
	 */
	private LayoutInflater inflater;

	// 订单id
	private String orderId = "";

	// 待支付金额
	private String payAmount = "";

	// 首次请求时自动选择优惠
	private String autoSelect = "1";

	/**
	 * Read once in initViews and passed to the pay dialog. Nothing on this screen updates it
	 * later.
	 */
	private double balance;

	// 已选折扣信息
	private TextView discountChooseText;

	/**
	 * Visible only when discountList has entries.
	 */
	private ImageView hasDiscountIcon;

	/**
	 * A tap opens the discount dialog through initDialogs. It is disabled when there are no
	 * discounts.
	 */
	private LinearLayout discountLayout;

	/**
	 * Rebuilt on every pay tap whose amount is not zero.
	 */
	private PayOrRechargeDialog payDialog;

	// 显示更多
	private ImageButton titleRightButton;

	/**
	 * The open "more" popup, if any. showMorePopup dismisses it before building a new one.
	 */
	private PopupWindow morePopup;

	/**
	 * Sent as "activityFrom" to ActivityCouponActivity. getCoupon acts only on Coupon events whose
	 * getComFrom equals this tag, so coupon picks meant for other screens are ignored.
	 */
	private String pageTag = "ShortRentOrderDetailAndPayActivity";

	/**
	 * Discount picked in the dialog, or the entry whose index matches the server's
	 * getOrderDiscountIndex after a load.
	 */
	private OrderDiscountBean selectedDiscount;

	// 选择折扣弹窗
	private ChooseDiscountDialog discountDialog;

	/**
	 * Index of the "no discount" entry placed first in discountList. getCoupon also treats it as
	 * the coupon id that means "no coupon".
	 */
	private static final String NO_DISCOUNT_INDEX = "-100";

	/**
	 * Set once from the first response that carries discounts, with the "no discount" entry put at
	 * index 0. Later loads keep this list.
	 */
	private List<OrderDiscountBean> discountList;

	/**
	 * Built from the first successful coupon response and reused after that.
	 */
	private TestDriveCouponDialog testDriveCouponDialog;

	/**
	 * 试驾标识
	 **/
	private String testDriveFlag = "";

	/**
	 * 切换第二次支付折扣信息父布局
	 **/
	private RelativeLayout chooseDiscountLayout;

	/**
	 * A tap shows CouponHelpDialog, which is created on first use and reused.
	 */
	private ImageView couponHelpIcon;

	private CouponHelpDialog couponHelpDialog;

	/**
	 * 点击查看取还车图片
	 */
	private RelativeLayout carPictureLayout;

	@Override
	public int getHeaderLayoutId() {
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_shortrent_order_detail_and_secpay;
	}

	@Override
	public void initViews() {
		// The guard keeps a second initViews from registering twice. onDestroy unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The "orderId" extra keys every detail request, the share config and the sub-screens
		// opened from here.
		orderId = getIntent().getStringExtra("orderId");
		balance = UserDataHelper.getInstance(this).getBalance2();
		inflater = LayoutInflater.from(this);
		titleLeftButton = (ImageButton) findViewById(R.id.ib_title_left);
		titleRightButton = (ImageButton) findViewById(R.id.ib_title_right);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleUnderLine = findViewById(R.id.title_under_line);
		titleRightText = (TextView) findViewById(R.id.tv_title_right);
		// The header starts with no title, no underline and no right text. refreshOrderViews later
		// gives the right button the "more" icon.
		titleRightText.setVisibility(View.GONE);
		titleText.setText("");
		titleUnderLine.setVisibility(View.GONE);

		chooseDiscountLayout = (RelativeLayout) findViewById(R.id.rl_out_choose_discount);
		orderStatusText = (TextView) findViewById(R.id.tv_order_status);
		carPlateText = (TextView) findViewById(R.id.tv_car_plate);
		accidentIllegalText = (TextView) findViewById(R.id.iv_car_acc_ill);
		carDetailText = (TextView) findViewById(R.id.tv_car_detail);
		carImage = (ImageView) findViewById(R.id.iv_car_image);
		firstPayLayout = (RelativeLayout) findViewById(R.id.rl_first_pay);
		finalPayText = (TextView) findViewById(R.id.tv_final_pay);
		gotoPayText = (TextView) findViewById(R.id.tv_goto_pay);
		reRentDetailLayout = (LinearLayout) findViewById(R.id.ll_rerent_detail);
		couponHelpIcon = (ImageView) findViewById(R.id.iv_coupon_help);
		beginTimeText = (TextView) findViewById(R.id.tv_begintime);
		kmLimitText= (TextView) findViewById(R.id.tv_km_limit);
		endTimeText = (TextView) findViewById(R.id.tv_endtime);
		carPictureLayout = (RelativeLayout) findViewById(R.id.rl_take_or_return_car_picture);
		discountChooseText = (TextView) findViewById(R.id.tv_out_discount_choose_info);
		discountLayout = (LinearLayout) findViewById(R.id.lin_out_discount);
		hasDiscountIcon = (ImageView) findViewById(R.id.iv_out_hasdiscount);
		chooseDiscountLayout = (RelativeLayout) findViewById(R.id.rl_out_choose_discount);
		secLayout = (LinearLayout) findViewById(R.id.ll_sec);
		allPayText = (TextView) findViewById(R.id.tv_all_pay);
		orderDetailLayout = (RelativeLayout) findViewById(R.id.rl_order_detail);
		orderDetailArrow = (ImageView) findViewById(R.id.iv_order_detail_arrow);
		shortRentDetailLayout = (LinearLayout) findViewById(R.id.ll_short_rent_detail);
		orderPayDetailLayout = (RelativeLayout) findViewById(R.id.rl_order_pay_detail);
		orderPayArrow = (ImageView) findViewById(R.id.iv_order_pay_arrow);
		payDetailLayout = (LinearLayout) findViewById(R.id.ll_short_rent_pay_detail);
		orderOutDetailLayout = (LinearLayout) findViewById(R.id.ll_order_out_detail);
		orderOutDetailHeader = (RelativeLayout) findViewById(R.id.rl_order_out_detail);
		orderOutArrow = (ImageView) findViewById(R.id.iv_order_out_arrow);
		outDetailLayout = (LinearLayout) findViewById(R.id.ll_short_rent_out_detail);
		allPayLayout = (RelativeLayout) findViewById(R.id.rl_order_all_pay);
		callServiceLayout = (RelativeLayout) findViewById(R.id.rl_call_custom_service);
		couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon_payed_sec);
		couponMoneyText = (TextView) findViewById(R.id.tv_coupon_money_sec);
		orderDetailContainer = (LinearLayout) findViewById(R.id.lin_order_detail);
		secPayText = (TextView) findViewById(R.id.tv_pay_sec);
		secPayLayout = (LinearLayout) findViewById(R.id.ll_pay_sec);
		// testDriveFlag stays "" unless this extra is present. Only the value "testDrive" triggers
		// the coupon lookup after a load.
		if (getIntent().hasExtra("testDrive")) {
			testDriveFlag = getIntent().getStringExtra("testDrive");
		}
	}

	/**
	 * 选择优惠券消息
	 * 
	 * @param coupon
	 * @throws ParseException
	 */
	@Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
	public void getCoupon(Coupon coupon) throws ParseException {
		// Runs on the main thread. Null events, a destroyed activity and events tagged for another
		// page all return early.
		if (coupon == null) {
			return;
		}
		if (ActivityUtils.isActivityDestroyed(this)) {
			return;
		}
		if (pageTag.equals(coupon.getComFrom())) {
			selectedCoupon = coupon;
			// Both branches reload the detail. The real-coupon branch also drops the discount,
			// both here and in the dialog, so the server prices the coupon alone.
			if (NO_DISCOUNT_INDEX.equals(coupon.getId())) {
				// 选择了不使用优惠券，清除已选优惠券
				selectedCoupon = null;
				setupNetworkListeners();
			} else {
				// The dialog holds its own selection, so it is cleared as well. Otherwise the
				// dialog would still show the old discount the next time it opens.
				selectedDiscount = null;
				if (discountDialog != null) {
					discountDialog.clearDiscountSelection();
				}
				setupNetworkListeners();
			}
		}
	}

	@Override
	public void initData() {
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gotoPayText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pay();
			}
		});
		accidentIllegalText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pIntent = new Intent(ShortRentOrderDetailAndPayActivity.this,
						IllegalDriveListActivity.class);
				// currentType 1 is used only when there is an open accident and no open illegal
				// record. Every other mix opens with 0.
				if (detailBean.hasUnDealAccident() && !detailBean.hasUnDealIllegal()) {
					// 只有待处理事故，没有待处理违章
					pIntent.putExtra("currentType", 1);
				} else {
					pIntent.putExtra("currentType", 0);
				}
				startActivity(pIntent);
			}
		});
		callServiceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A missing "service_phone" preference is passed on as "" rather than null.
				String phone = PreferenceUtils.getString3(ShortRentOrderDetailAndPayActivity.this,
						"service_phone");
				if (TextUtils.isEmpty(phone)) {
					phone = "";
				}
				UserDataHelper.getInstance(ShortRentOrderDetailAndPayActivity.this)
						.showCallDialog(ShortRentOrderDetailAndPayActivity.this, phone);
			}
		});
		orderDetailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleExpand(shortRentDetailLayout, orderDetailArrow);
				// Visibility is checked after the toggle, so the picture row is refreshed only
				// when the section has just opened.
				if (shortRentDetailLayout.getVisibility() == View.VISIBLE) {
					/** 取还车图片 **/
					if (detailBean.hasOrderPicture()) {
						carPictureLayout.setVisibility(View.VISIBLE);
					} else {
						carPictureLayout.setVisibility(View.GONE);
					}
				}
			}
		});
		orderPayDetailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleExpand(payDetailLayout, orderPayArrow);
			}
		});
		orderOutDetailHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleExpand(secLayout, orderOutArrow);
			}
		});
		discountLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initDialogs();
			}
		});
		couponLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When coupons is null or empty the tap does nothing.
				if (null != coupons && !coupons.isEmpty()) {
					Intent pIntent = new Intent(getApplicationContext(), ActivityCouponActivity.class);
					// The Coupon event sent back from that screen is matched on this tag in
					// getCoupon.
					pIntent.putExtra("activityFrom", pageTag);
					pIntent.putExtra("coupons", coupons);
					startActivity(pIntent);
				}
			}
		});
		couponHelpIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (couponHelpDialog == null) {
					couponHelpDialog = new CouponHelpDialog(ShortRentOrderDetailAndPayActivity.this);
				}
				if (!couponHelpDialog.isShowing()) {
					couponHelpDialog.show();
				}
			}
		});
		titleRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMorePopup();
			}
		});
		carPictureLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent pIntent = new Intent(ShortRentOrderDetailAndPayActivity.this,
						OrderTakeOrReturnImageHistoryActivity.class);
				// The picture-history screen reads the id from the "order_id" extra.
				pIntent.putExtra("order_id", orderId);
				startActivity(pIntent);
			}
		});
		couponHelpIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (couponHelpDialog == null) {
					couponHelpDialog = new CouponHelpDialog(ShortRentOrderDetailAndPayActivity.this);
				}
				if (!couponHelpDialog.isShowing()) {
					couponHelpDialog.show();
				}
			}
		});
	}

	private void shareOrder() {
		final ShareDialog dialog = new ShareDialog(this);
		dialog.show();
		ShareConfig shareConfig = new ShareConfig();
		shareConfig.setShareType("order");
		shareConfig.setShareParams(orderId);
		shareConfig.setNeedTakeParams(false);
		shareConfig.setType("0");
		// The operator id is appended as an extra query parameter after the order id.
		shareConfig.setParmsString(
				"&operatorId=" + UserDataHelper.getInstance(ShortRentOrderDetailAndPayActivity.this).getOperatorInfo()
						.getOperatorId());
		shareConfig.setSharerUrl(ApiUrls.SHARE_ORDER_URL);
		// The loading indicator appears once a share channel is picked and is dismissed whether
		// the share config arrives or fails.
		UserDataHelper.getInstance(this)
				.showShareChannelDialog(ShortRentOrderDetailAndPayActivity.this, dialog, shareConfig,
						new UserDataHelper.OnGetShareConfigListner() {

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

	/**
	 * Reloads the order detail using the current coupon and discount choices. The two are mutually
	 * exclusive: a real discount, meaning one whose index is not NO_DISCOUNT_INDEX, wins and
	 * clears selectedCoupon before the coupon is considered again. The coupon id set just above is
	 * then cleared from the request as well. On success autoSelect becomes "0", so only the first
	 * call ever asks the server to pick a discount itself. A failure that carries a message closes
	 * the screen.
	 */
	private void setupNetworkListeners() {
		// Both callbacks below dismiss this indicator.
		showLoading("");
		ShortOrderDetailRequest pRequest = new ShortOrderDetailRequest();
		UserInfo pInfo = UserSessionManager.getInstance().getUserInfo();
		pRequest.setPhone(pInfo.getPhone());
		pRequest.setUserId(pInfo.getUserId());
		pRequest.setOrderId(orderId);
		pRequest.setAutoSelect(autoSelect);
		/** 选择优惠券 **/
		if (selectedCoupon != null) {
			pRequest.setCouponId(selectedCoupon.getId());
		}
		/** 处理折扣优惠 **/
		if (selectedDiscount != null && !NO_DISCOUNT_INDEX.equals(selectedDiscount.getIndex())) {
			pRequest.setOrderDiscountIndex(selectedDiscount.getIndex());
			pRequest.setCouponId(null);
			selectedCoupon = null;
		}
		// This is reached with a coupon only when no real discount was applied just above.
		if (selectedCoupon != null) {
			pRequest.setCouponId(selectedCoupon.getId());
			selectedDiscount = null;
		}
		// The callbacks below handle failures themselves. A failed response with a message shows a
		// toast and closes the screen, and onError passes the problem to NetworkErrorHelper.
		pRequest.getRequestSettings().setHandleError(false);
		NetworkManager.getInstance().sendRequest(pRequest, ApiUrls.SHORT_ORDER_DETAIL_URL, ShortRentDetailResponse.class,
				new ResultCallBack<ShortRentDetailResponse>() {

					@Override
					public void onDataReturn(ShortRentDetailResponse response) {
						dismissLoading();
						if (NetworkManager.getInstance().isSuccess(response) && null != response.getData()) {
							autoSelect = "0";
							// 保存全局信息
							detailBean = response.getData();
							coupons = detailBean.getCouponList();
							// 试驾订单获取优惠券
							if (testDriveFlag.equals("testDrive")) {
								loadTestDriveCoupon();
							}
							// 切换第二次支付多种折扣
							if (discountList == null || discountList.size() <= 0) {
								discountList = detailBean.getDiscountList();
								if (discountList != null && discountList.size() > 0) {
									OrderDiscountBean pNoDiscount = new OrderDiscountBean();
									pNoDiscount.setIndex(NO_DISCOUNT_INDEX);
									pNoDiscount.setName("不使用折扣");
									discountList.add(0, pNoDiscount);
								}
							}
							// This runs last because refreshOrderViews reads coupons and
							// discountList, which were just updated.
							refreshOrderViews();
						} else if (response != null
								&& !CommonUtils.isEmptyOrNullString(response.getMessage())) {
							ToastUtils.show(ShortRentOrderDetailAndPayActivity.this,
									response.getMessage());
							finish();
						}
					}

					@Override
					public void onError(VolleyError error, String message) {
						super.onError(error, message);
						dismissLoading();
						// The network error is passed to NetworkErrorHelper and the screen stays
						// open.
						NetworkErrorHelper.getInstance(ShortRentOrderDetailAndPayActivity.this).handleNetworkError();
					}
				});
	}

	private void initDialogs() {
		// With no discounts loaded, the tap does nothing.
		if (null == discountList || discountList.size() <= 0) {
			return;
		}
		// The dialog is built once with the selection current at that time. Afterwards it learns
		// of other selections only through clearDiscountSelection in getCoupon.
		if (discountDialog == null) {
			discountDialog = new ChooseDiscountDialog(this, selectedDiscount, discountList,
					new ChooseDiscountDialog.DiscountPickListener() {

				@Override
				public void onChoose(OrderDiscountBean pDiscountBean) {
					// The "no discount" entry is stored here like any other choice.
					// setupNetworkListeners then sends no discount index for it, and any selected
					// coupon is kept.
					selectedDiscount = pDiscountBean;
					discountChooseText.setText(selectedDiscount.getName());
					discountDialog.dismiss();
					setupNetworkListeners();
				}
			});
		}
		discountDialog.show();
	}

	private void refreshOrderViews() {
		String status = detailBean.getOrderStatus();
		// Brand, plate and seats are joined. For example, brand "X", plate "A1" and seats "5" give
		// "XA1/5".
		carDetailText.setText(
				detailBean.getCarDetail().getCarBranch() + detailBean.getCarDetail().getCarPlate() + "/" + detailBean.getCarDetail()
						.getSeats());
		// When there is no image URL, no load is started and the view keeps the image it already
		// has.
		if (!CommonUtils.isEmptyOrNullString(detailBean.getCarDetail().getCarImage())) {
			NetworkManager.getInstance()
					.loadImage(detailBean.getCarDetail().getCarImage(), carImage, R.drawable.icon_ev_car, R.drawable.icon_ev_car,
							com.android.volley.toolbox.j.ORIGINAL);
		}
		/** 用车套餐 **/
		if (detailBean.getPackageBean() != null) {
			beginTimeText.setText(detailBean.getPackageBean().getPackageBeginTime());
			kmLimitText.setText(detailBean.getPackageBean().getKMLimit());
			endTimeText.setText(detailBean.getPackageBean().getPackageEndTime());
		}
		/** 取还车图片 **/
		if (detailBean.hasOrderPicture()) {
			carPictureLayout.setVisibility(View.VISIBLE);
		} else {
			carPictureLayout.setVisibility(View.GONE);
		}
		Map<String, String> pDetailMap = sortByKeyOrder(detailBean.getOc());

		// 费用明细列表
		if (pDetailMap != null && !pDetailMap.isEmpty()) {
			orderDetailContainer.setVisibility(View.VISIBLE);
			// fillDetailRows makes payDetailLayout visible, so the toggle that follows closes it
			// again. The fee list therefore starts collapsed after every load, and its arrow turns
			// from 0 to 180 degrees.
			fillDetailRows(payDetailLayout, pDetailMap);
			toggleExpand(payDetailLayout, orderPayArrow);
		} else {
			orderDetailContainer.setVisibility(View.GONE);
		}
		// 超出费用明细，已完成状态下默认收起
		if (null != detailBean.getOooc() && !detailBean.getOooc().isEmpty()) {
			orderOutDetailLayout.setVisibility(View.VISIBLE);
			pDetailMap = detailBean.getOooc();
			Map<String, String> pSortedMap = sortByKeyOrder(pDetailMap);
			fillDetailRows(outDetailLayout, pSortedMap);
			if ("6".equals(status) || "9".equals(status)) {
				orderOutArrow.setImageResource(R.drawable.arrow_down);
				secLayout.setVisibility(View.GONE);
			} else {
				orderOutArrow.setImageResource(R.drawable.icon_xiala);
				secLayout.setVisibility(View.VISIBLE);
			}
		} else {
			orderOutDetailLayout.setVisibility(View.GONE);
		}
		/** 重新租车费用 **/
		final ArrayList<ShortReRentBean> pReRentBeans = detailBean.getRelets();
		// Relets replace the previous relet items. Without relets the section is hidden.
		if (pReRentBeans != null && pReRentBeans.size() > 0) {
			addReRentItems(pReRentBeans);
		} else {
			reRentDetailLayout.setVisibility(View.GONE);
		}
		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setImageResource(R.drawable.icon_more);

		// 处理车辆违章与事故状态显示
		if (!detailBean.hasAccident() && !detailBean.hasIllegal()) {
			accidentIllegalText.setVisibility(View.GONE);
		} else {
			accidentIllegalText.setVisibility(View.VISIBLE);
			if (detailBean.hasUnDealIllegal() && detailBean.hasUnDealAccident()) {
				accidentIllegalText.setText("有违章&事故待处理>");
				accidentIllegalText.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
			} else if (detailBean.hasUnDealIllegal() && !detailBean.hasUnDealAccident()) {
				accidentIllegalText.setText("有违章待处理>");
				accidentIllegalText.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
			} else if (detailBean.hasUnDealAccident() && !detailBean.hasUnDealIllegal()) {
				accidentIllegalText.setText("有事故待处理>");
				accidentIllegalText.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
			} else if (detailBean.hasIllegal() && !detailBean.hasAccident() && !detailBean.hasUnDealIllegal() && !detailBean.hasUnDealAccident()) {
				accidentIllegalText.setText("有违章已处理>");
				accidentIllegalText.setBackgroundResource(R.drawable.ill_accident_dealed_background_radius_5);
			} else if (!detailBean.hasIllegal() && detailBean.hasAccident() && !detailBean.hasUnDealIllegal() && !detailBean.hasUnDealAccident()) {
				accidentIllegalText.setText("有事故已处理>");
				accidentIllegalText.setBackgroundResource(R.drawable.ill_accident_dealed_background_radius_5);
			} else {
				accidentIllegalText.setText("有违章&事故已处理>");
				accidentIllegalText.setBackgroundResource(R.drawable.ill_accident_dealed_background_radius_5);
			}
		}
		carPlateText.setText(detailBean.getPlate());
		// When the status is empty, all status views and finalPayText keep what they showed
		// before.
		if (!CommonUtils.isEmptyOrNullString(status)) {
			// For "6" and "9" the screen shows the completed label, the total fee and the
			// customer-service row. payAmount becomes the total fee.
			if ("6".equals(status) || "9".equals(status)) {
				firstPayLayout.setVisibility(View.GONE);
				allPayLayout.setVisibility(View.VISIBLE);
				callServiceLayout.setVisibility(View.VISIBLE);
				secPayLayout.setVisibility(View.GONE);
				allPayText.setText(detailBean.getAllFee());
				orderStatusText.setText("已完成");
				payAmount = detailBean.getAllFee();
			} else if ("13".equals(status)) {
				firstPayLayout.setVisibility(View.VISIBLE);
				allPayLayout.setVisibility(View.GONE);
				callServiceLayout.setVisibility(View.GONE);
				orderStatusText.setText("待支付");
				secPayLayout.setVisibility(View.VISIBLE);
				secPayText.setText(detailBean.getSecFee());
				finalPayText.setText(detailBean.getSecFee());
				payAmount = detailBean.getSecFee();
				// 添加切换折扣
				if (discountList == null || discountList.size() == 0) {
					chooseDiscountLayout.setVisibility(View.GONE);
					discountChooseText.setText(getResources().getString(R.string.no_discount_str));
					hasDiscountIcon.setVisibility(View.GONE);
					discountLayout.setEnabled(false);
					chooseDiscountLayout.setVisibility(View.GONE);
				} else {
					chooseDiscountLayout.setVisibility(View.VISIBLE);
					// Matching the server's discount index makes an automatically picked discount
					// the local selection. The next reload then sends it back as the discount
					// index. When no entry matches, neither the label nor the selection changes.
					if (!CommonUtils.isEmptyOrNullString(detailBean.getOrderDiscountIndex())) {
						for (OrderDiscountBean discountBean : discountList) {
							if (discountBean.getIndex().equals(detailBean.getOrderDiscountIndex())) {
								discountChooseText.setText(discountBean.getName());
								selectedDiscount = discountBean;
								break;
							}
						}
					} else {
						// Only the label changes here. selectedDiscount keeps whatever value it
						// had.
						discountChooseText.setText("不使用折扣");
					}
					discountLayout.setEnabled(true);
					hasDiscountIcon.setVisibility(View.VISIBLE);

				}
				// 添加优惠券信息
				if (!CommonUtils.isEmptyOrNullString(detailBean.getCouponMoney())) {
					couponMoneyText.setText(detailBean.getCouponMoney());
					couponMoneyText.setBackgroundResource(R.drawable.coupon_useing_backgournd);
					couponMoneyText.setTextColor(getResources().getColor(R.color.white));
				} else {
					// 全都展示可选优惠券
					if (coupons != null && coupons.size() > 0) {
						couponLayout.setEnabled(true);
						couponMoneyText.setText("您有" + coupons.size() + "张可用优惠券");
						couponMoneyText.setTextColor(getResources().getColor(R.color.white));
						// The background shows whether the coupons would apply. They do only while
						// no discount, or the "no discount" entry, is selected.
						if (null == selectedDiscount || NO_DISCOUNT_INDEX.equals(selectedDiscount.getIndex())) {
							// 还没选择折扣，优惠券生效
							couponMoneyText.setBackgroundResource(R.drawable.coupon_able_background);
						} else {
							// 选择折扣了，优惠券不生效
							couponMoneyText.setBackgroundResource(R.drawable.coupon_enable_backgournd);
						}
					} else {
						// 暂无可用卡券
						couponLayout.setEnabled(false);
						couponMoneyText.setText("暂无可用优惠券");
						couponMoneyText.setTextColor(getResources().getColor(R.color.black_gray_color));
						couponMoneyText.setBackgroundResource(R.drawable.coupon_enable_backgournd);
					}
				}
			} else {
				// Any other non-empty status tells the order list to update and closes this
				// screen.
				if (null != OrderManager.getInstance().getOrderListUpdateListener()) {
					OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
				}
				finish();
			}
			// For "6" or "9" this writes the total fee into the hidden pay bar. For "13" it writes
			// getSecFee again.
			finalPayText.setText(payAmount);
		}
	}

	/**
	 * 添加重新租车项布局
	 */
	private LinearLayout reRentDetailLayout;

	private void addReRentItems(final ArrayList<ShortReRentBean> pReRentBeans) {
		reRentDetailLayout.setVisibility(View.VISIBLE);
		// The old items are removed first, so reloads do not pile up copies.
		reRentDetailLayout.removeAllViews();
		// 动态添加重新租车费用项目
		for (ShortReRentBean pBean : pReRentBeans) {
			final LinearLayout pReRentDetailLayout = (LinearLayout) inflater.inflate(
					R.layout.activity_short_rerent_detail_item, null);
			reRentDetailLayout.addView(pReRentDetailLayout);
			RelativeLayout pReRentDetailDropLayout = (RelativeLayout) pReRentDetailLayout
					.findViewById(R.id.rl_rerent_detail);
			TextView pReRentDetailDropTitle = (TextView) pReRentDetailLayout.findViewById(R.id.tv_title);
			final ImageView pDetailDropArrow = (ImageView) pReRentDetailLayout
					.findViewById(R.id.iv_detail_arrow);
			final LinearLayout pDetailRowContainer = (LinearLayout) pReRentDetailLayout
					.findViewById(R.id.ll_short_rerent_detail);
			pReRentDetailDropLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The inverse toggle pairs these arrows the other way round from toggleExpand,
					// because the relet rows start collapsed.
					toggleExpandInverse(pDetailRowContainer, pDetailDropArrow);
				}
			});
			pReRentDetailDropTitle.setText(pBean.getReRentTitle());
			Map<String, String> pDetailMap = sortByKeyOrder(pBean.getReRentDesMap());
			fillDetailRows(pDetailRowContainer, pDetailMap);
			// fillDetailRows makes the container visible, so hiding it afterwards makes each relet
			// start collapsed.
			pDetailRowContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 收缩展开列表
	 */
	private void toggleExpand(LinearLayout pDetailRowContainer, ImageView pDropArrow) {
		// Closing turns the arrow from 0 to 180 degrees, and opening turns it from 180 back to 0.
		if (pDetailRowContainer.getVisibility() == View.VISIBLE) {
			pDetailRowContainer.setVisibility(View.GONE);
			rotateArrow(pDropArrow, false);
		} else {
			pDetailRowContainer.setVisibility(View.VISIBLE);
			rotateArrow(pDropArrow, true);
		}
	}

	private void toggleExpandInverse(LinearLayout pDetailRowContainer, ImageView pDropArrow) {
		if (pDetailRowContainer.getVisibility() == View.VISIBLE) {
			pDetailRowContainer.setVisibility(View.GONE);
			rotateArrow(pDropArrow, true);
		} else {
			pDetailRowContainer.setVisibility(View.VISIBLE);
			rotateArrow(pDropArrow, false);
		}
	}

	/**
	 * 填充页面明细
	 * 
	 * @param pDetailRowContainer
	 * @param pSortedMap
	 */
	private void fillDetailRows(LinearLayout pDetailRowContainer, Map<String, String> pSortedMap) {
		// With a null container or an empty map it returns early, and any rows already shown stay
		// in place.
		if (null == pDetailRowContainer || pSortedMap == null || pSortedMap.isEmpty()) {
			return;
		}
		pDetailRowContainer.setVisibility(View.VISIBLE);
		// Each call rebuilds the rows from scratch, so refilling the same container after a reload
		// does not duplicate them.
		pDetailRowContainer.removeAllViews();
		// 上一行是否刚添加过“小计”分隔线
		boolean isInsertSecondLine = false;
		// Index of the last entry, used to give the final row extra bottom space.
		int last = pSortedMap.entrySet().size() - 1;
		int index = 0;
		for (Iterator<Map.Entry<String, String>> it = pSortedMap.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			// The sort prefix up to the first "|" is dropped. For example, "3|Fee(day)[note]"
			// becomes "Fee(day)[note]". A key without "|" is kept whole, because indexOf returns
			// -1.
			key = key.substring(key.indexOf("|") + 1, key.length());
			// A separator is added above the paid row, unless the row before it was the subtotal
			// row, which already added a line after itself.
			if ("已支付".equals(key) && !isInsertSecondLine) {
				isInsertSecondLine = false;
				LinearLayout pLine = (LinearLayout) inflater.inflate(R.layout.item_line, null);
				pDetailRowContainer.addView(pLine);
			}
			final LinearLayout pDetailItemLayot = (LinearLayout) inflater
					.inflate(R.layout.activity_long_rent_detail_item, null);
			pDetailRowContainer.addView(pDetailItemLayot);
			TextView pKey = (TextView) pDetailItemLayot.findViewById(R.id.tx_title);
			TextView pValue = (TextView) pDetailItemLayot.findViewById(R.id.tv_value);
			final ImageView pHelp = (ImageView) pDetailItemLayot.findViewById(R.id.iv_help);
			// Text in brackets becomes the help text. For "Fee(day)[note]" the title is
			// "Fee(day)", the info is "note", and the help icon is shown.
			if (key.contains("[") && key.contains("]")) {
				final String title = key.substring(0, key.indexOf("["));
				final String info = key.substring(key.indexOf("[") + 1, key.indexOf("]"));
				pHelp.setVisibility(View.VISIBLE);
				if (title.contains("(")) {
					SpannableString spanString = new SpannableString(title);
					ForegroundColorSpan span = new ForegroundColorSpan(
							getResources().getColor(R.color.black_gray_color));
					// The part before "(" uses the darker gray and the rest the lighter gray. For
					// example, in "Fee(day)", "Fee" is dark and "(day)" is light.
					spanString.setSpan(span, 0, title.indexOf("("), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					ForegroundColorSpan span1 = new ForegroundColorSpan(
							getResources().getColor(R.color.middle_gray_color));
					spanString.setSpan(span1, title.indexOf("("), title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					pKey.setText(spanString);
				} else {
					pKey.setText(title);
				}
				pHelp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty bracket text such as "Fee[]" shows the icon, but a tap opens
						// nothing.
						if (!CommonUtils.isEmptyOrNullString(info)) {
							LongRentInfoDialog pDialog = new LongRentInfoDialog(
									ShortRentOrderDetailAndPayActivity.this, title, info);
							pDialog.show();
						}
					}
				});
			} else {
				if (key.contains("(")) {
					SpannableString spanString = new SpannableString(key);
					ForegroundColorSpan span = new ForegroundColorSpan(
							getResources().getColor(R.color.black_gray_color));
					spanString.setSpan(span, 0, key.indexOf("("), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					ForegroundColorSpan span1 = new ForegroundColorSpan(
							getResources().getColor(R.color.middle_gray_color));
					spanString.setSpan(span1, key.indexOf("("), key.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					pKey.setText(spanString);
				} else {
					pKey.setText(key);
				}
				// The subtotal row gets a separator line after it and sets the flag, so a paid row
				// that follows does not add a second one.
				if (key.equals("小计")) {
					isInsertSecondLine = true;
					LinearLayout pLine = (LinearLayout) inflater.inflate(R.layout.item_line, null);
					pDetailRowContainer.addView(pLine);
				} else {
					isInsertSecondLine = false;
				}
				// Only rows without help text reach this branch, so a bracketed last row gets no
				// extra margin.
				if (index == last) {
					// The cast works because addView above gave the row LinearLayout parameters,
					// which extend MarginLayoutParams.
					ViewGroup.MarginLayoutParams pParams = (ViewGroup.MarginLayoutParams) pDetailItemLayot.getLayoutParams();
					pParams.setMargins(pParams.leftMargin, pParams.rightMargin, pParams.topMargin,
							DensityUtils.dip2px(ShortRentOrderDetailAndPayActivity.this, 10.0F));
					pDetailItemLayot.requestLayout();
				}
			}
			pValue.setText(value);
			index++;
		}
	}

	/**
	 * 按照key|的顺序升序，然后分别取出key，与values的值并返回
	 * 
	 * @param pDetailMap
	 * @return
	 */
	private Map<String, String> sortByKeyOrder(Map<String, String> pDetailMap) {
		// A null or empty map is returned as it is.
		if (pDetailMap != null && !pDetailMap.isEmpty()) {
			Comparator<String> pKeyComparator = new Comparator<String>() {

				@Override
				public int compare(String key1, String key2) {
					return compareKeys(key1, key2);
				}

				public int compareKeys(String key1, String key2) {
					// Only the part before the first "|" is compared. A key without "|" throws
					// StringIndexOutOfBoundsException, because substring gets -1.
					key1 = key1.substring(0, key1.indexOf("|"));
					key2 = key2.substring(0, key2.indexOf("|"));
					// A longer prefix sorts after a shorter one. Prefixes of equal length compare
					// as strings, so "03" comes before "12".
					if (key1.length() > key2.length()) {
						return 1;
					} else {
						return key1.compareTo(key2);
					}
				}
			};
			// Keys whose prefixes compare equal count as one key in the TreeMap, so only one entry
			// is kept for them.
			Map<String, String> pSortedMap = new TreeMap<String, String>(pKeyComparator);
			for (String key : pDetailMap.keySet()) {
				pSortedMap.put(key, pDetailMap.get(key));
			}
			return pSortedMap;
		}
		return pDetailMap;
	}

	private void pay() {
		// Taps made before the first load does nothing.
		if (null != detailBean) {
			// 待支付金额为0时直接走余额支付
			if (!CommonUtils.isEmptyOrNullString(payAmount.replace("￥", "")) && Double
					.valueOf(payAmount.replace("￥", "")) == 0) {
				payByBalance();
			} else {
				// The dialog gets the order id, the "pay" mode, the amount without the currency
				// sign and the balance read in initViews.
				payDialog = new PayOrRechargeDialog(ShortRentOrderDetailAndPayActivity.this, this.orderId,
						"pay", payAmount.replace("￥", ""), String.valueOf(this.balance));
				payDialog.applyWindowParams(R.string.insure_pay_str);
				payDialog.requestPayWays(new PayOrRechargeDialog.OnGetPayWayListener() {
					@Override
					public void onStartGetPay() {
						showLoading("");
					}

					@Override
					public void onGetPaySucessed(boolean successed) {
						dismissLoading();
					}
				});
				payDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {

					@Override
					public void onOrderStartPay() {
						showLoading("");
					}

					@Override
					public void onOrderPaySucess(int payCode) {
						dismissLoading();
						// A successful payment reloads the detail, refreshes the unpaid-order info
						// and the order list, and offers the test-drive coupon.
						setupNetworkListeners();
						ToastUtils.show(ShortRentOrderDetailAndPayActivity.this,
								getResources().getText(R.string.pay_sucess_str));
						OrderManager.getInstance().requestUnPayOrderInfo();
						if (null != OrderManager.getInstance().getOrderListUpdateListener()) {
							OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
						}
						/** 试驾订单在支付完成后获取优惠券弹窗 **/
						loadTestDriveCoupon();
					}

					@Override
					public void onOrderPayFaild(String payCode, String failReason) {
						dismissLoading();
						// 支付失败
						setupNetworkListeners();
					}

					@Override
					public void onPayDataGetSucess() {
						dismissLoading();
					}

					@Override
					public void onGetpayOrderSucess() {
						dismissLoading();
					}
				});
			}
		}
	}

	/**
	 * 余额支付
	 */
	private void payByBalance() {
		// Nothing here opens the pay dialog. The server pays from the balance, and the response
		// decides what happens next.
		PayManager.payByBalance(this, orderId, new PayManager.OnPayByBalanceSucessListener() {
			@Override
			public void onPayByBalanceStart() {
				showLoading("");
			}

			@Override
			public void onPayByBalanceSucess(PayInfoResponse response) {
				dismissLoading();
				// A non-success response, or one without data, only dismisses the loading
				// indicator.
				if (NetworkManager.getInstance().isSuccess(response)) {
					if (null != response.getData()) {
						// "1" in getIsBalancePay is the success path. It records the analytics
						// event, shows a toast, refreshes the orders and offers the test-drive
						// coupon.
						if ("1".equals(response.getData().getIsBalancePay())) {
							/** 数据统计 **/
							AnalyticsManager.getInstance().trackEvent("0000601");
							ToastUtils.show(ShortRentOrderDetailAndPayActivity.this,
									getString(R.string.pay_order_fora));
							OrderManager.getInstance().requestUncompletedOrderRefresh();
							if (null != OrderManager.getInstance().getOrderListUpdateListener()) {
								OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
							}
							/** 试驾订单在支付完成后获取优惠券弹窗 **/
							loadTestDriveCoupon();
						} else {
							// 支付反馈错误
							if ("1".equals(response.getData().getCouponStatus())) {
								// A coupon status of "1" only shows the server's message. Status
								// "2" shows it and also refreshes the orders and offers the
								// test-drive coupon.
								ToastUtils.show(ShortRentOrderDetailAndPayActivity.this,
										response.getData().getCouponMsg());
							} else if ("2".equals(response.getData().getCouponStatus())) {
								ToastUtils.show(ShortRentOrderDetailAndPayActivity.this,
										response.getData().getCouponMsg());
								OrderManager.getInstance().requestUncompletedOrderRefresh();
								OrderManager.getInstance().requestUnPayOrderInfo();
								loadTestDriveCoupon();
							} else {
								ToastUtils.show(ShortRentOrderDetailAndPayActivity.this,
										getString(R.string.order_pay_faild_str));
							}
						}
						// Every response that carries data reloads the detail, whatever the
						// outcome.
						setupNetworkListeners();
					}
				}
			}
		});
	}

	/**
	 * 旋转展开箭头
	 */
	public void rotateArrow(ImageView pImageView, boolean flag) {
		float pStartAngle = 0;
		float pEndAngle = 0;
		// The pivot is the view's current center. A view that has not been laid out yet measures 0
		// by 0, so it would turn around its top-left corner.
		float pCenterX = pImageView.getWidth() / 2f;
		float pCenterY = pImageView.getHeight() / 2f;
		// When flag is false the arrow turns from 0 to 180 degrees. When it is true it turns from
		// 180 back to 0.
		if (!flag) {
			pStartAngle = 0;
			pEndAngle = 180;
		} else {
			pStartAngle = 180;
			pEndAngle = 0;
		}
		RotateAnimation pAnimation = new RotateAnimation(pStartAngle, pEndAngle, pCenterX, pCenterY);
		pAnimation.setDuration(100);
		// The view itself is never rotated, so fillAfter is what keeps the final angle on screen
		// once the 100 ms animation ends.
		pAnimation.setFillAfter(true);
		pImageView.startAnimation(pAnimation);
	}

	/**
	 * 获取试驾订单的优惠券
	 */
	private void loadTestDriveCoupon() {
		// It returns at once unless a detail is loaded and the server marks it as a test-drive
		// order.
		if (null == detailBean) {
			return;
		}
		// 是否试驾的短租订单
		if (!detailBean.isTestDriveOrder()) {
			return;
		}
		TestDriveCouponParams params = new TestDriveCouponParams();
		params.setOrderId(detailBean.getOrderId());
		UserInfo info = UserSessionManager.getInstance().getUserInfo();
		params.setPhone(info.getPhone());
		params.setUserId(info.getUserId());
		NetworkManager.getInstance().sendRequest(params, ApiUrls.TEST_DRIVE_COUPON_URL, TestDriveCouponResponse.class,
				new ResultCallBack<TestDriveCouponResponse>() {
					@Override
					public void onDataReturn(TestDriveCouponResponse response) {
						// This also dismisses the indicator left open by the payment flows that
						// call this method.
						dismissLoading();
						if (NetworkManager.getInstance().isSuccess(response)) {
							if (response.getData() != null) {
								// The dialog is built from the first successful response and
								// reused after that, so later responses do not change its content.
								if (testDriveCouponDialog == null) {
									testDriveCouponDialog = new TestDriveCouponDialog(ShortRentOrderDetailAndPayActivity.this,
											response.getData());
								}
								if (!testDriveCouponDialog.isShowing()) {
									testDriveCouponDialog.show();
								}

							}
						}
					}

					@Override
					public void onError(VolleyError error, String message) {
						super.onError(error, message);
					}

				});
	}

	private void showMorePopup() {
		// After the activity is destroyed the popup is not shown.
		if (ActivityUtils.isActivityDestroyed(this)) {
			return;
		}
		if (morePopup != null && morePopup.isShowing()) {
			morePopup.dismiss();
		}
		// 初始化视图
		final View view = View.inflate(this, R.layout.short_rent_more_layout, null);
		LinearLayout mUseCarRecorderLayout = (LinearLayout) view.findViewById(R.id.ll_use_car_recorder);
		TextView mCheckContract = (TextView) view.findViewById(R.id.tv_check_contract);
		TextView mToShare = (TextView) view.findViewById(R.id.tv_toshare);
		final View split = view.findViewById(R.id.v_split_line1);
		// The use-car record row is made visible for statuses "2", "6", "9" and "13". For those
		// statuses the contract row and its divider follow showContract.
		if ("2".equals(detailBean.getOrderStatus()) || "6".equals(detailBean.getOrderStatus()) || "9".equals(detailBean.getOrderStatus())
				|| "13".equals(detailBean.getOrderStatus())) {
			// 用车记录
			mUseCarRecorderLayout.setVisibility(View.VISIBLE);
			if (detailBean.showContract()) {
				mCheckContract.setVisibility(View.VISIBLE);
				split.setVisibility(View.VISIBLE);
			} else {
				mCheckContract.setVisibility(View.GONE);
				split.setVisibility(View.GONE);
			}
		}
		// This repeats the contract check for all other statuses, so the contract row is hidden
		// whenever showContract is false.
		if (!detailBean.showContract()) {
			mCheckContract.setVisibility(View.GONE);
			split.setVisibility(View.GONE);
		}
		morePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The transparent drawable is replaced a few lines below. What matters is that the popup
		// has a non-null background, which together with setOutsideTouchable lets a touch outside
		// close it.
		morePopup.setBackgroundDrawable(new ColorDrawable(0));
		morePopup.setOutsideTouchable(true);
		morePopup.setFocusable(false);
		// 显示时的背景变暗
		setWindowAlpha(0.5f);
		// 显示时背景点击事件
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		morePopup.showAsDropDown(titleRightButton, -30, -20);
		// 显示动画
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		final int popupHeight = view.getMeasuredHeight();
		PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("translationY", -popupHeight, 0);
		ObjectAnimator.ofPropertyValuesHolder(view, holder).setDuration(500).start();
		// 点击事件
		mCheckContract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (morePopup.isShowing()) {
					PropertyValuesHolder holder = PropertyValuesHolder
							.ofFloat("translationY", 0, -popupHeight);
					ObjectAnimator createAnimator = ObjectAnimator.ofPropertyValuesHolder(view, holder);
					createAnimator.setDuration(500);
					createAnimator.start();
					// The popup is dismissed only after the slide-up ends, and only then is the
					// contract screen opened.
					createAnimator.addListener(new SimpleAnimatorListener() {

						@Override
						public void onAnimationEnd(Animator arg0) {
							super.onAnimationEnd(arg0);
							morePopup.dismiss();
							Intent pIntent = new Intent(getApplication(),
									ShowRentAllContractActivity.class);
							pIntent.putExtra("order_id", orderId);
							startActivity(pIntent);
						}

					});
				}
			}
		});

		/** 分享功能 **/
		mToShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (morePopup.isShowing()) {
					PropertyValuesHolder holder = PropertyValuesHolder
							.ofFloat("translationY", 0, -popupHeight);
					ObjectAnimator createAnimator = ObjectAnimator.ofPropertyValuesHolder(view, holder);
					createAnimator.setDuration(500);
					createAnimator.start();
					createAnimator.addListener(new SimpleAnimatorListener() {

						@Override
						public void onAnimationEnd(Animator arg0) {
							super.onAnimationEnd(arg0);
							morePopup.dismiss();
							shareOrder();
						}

					});
				}
			}
		});
		mUseCarRecorderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This row closes the popup without the slide-up animation.
				morePopup.dismiss();
				Intent pIntent = new Intent(getApplication(), OrderUseCarRecorderActivity.class);
				pIntent.putExtra("order_id", detailBean.getOrderId());
				startActivity(pIntent);
			}
		});
		// 添加pop窗口关闭事件
		morePopup.setOnDismissListener(new poponDismissListener());
	}

	// 设置添加屏幕的背景透明度
	public void setWindowAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onResume() {
		// While detailBean is still null, this performs the first load of the screen. After that
		// it reloads on every return, except for status "6" or "9".
		super.onResume();
		// 订单未完成时每次回到页面都刷新详情
		if (detailBean == null || !("6".equals(detailBean.getOrderStatus()) || "9"
				.equals(detailBean.getOrderStatus()))) {
			setupNetworkListeners();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	// 添加pop窗口关闭事件
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// Brings the window back to full opacity after the "more" popup closes, undoing the
			// dimming from showMorePopup.
			setWindowAlpha(1f);
		}

	}
}
