/*
 * Shows one long-rent order fetched from the server and drives the actions its status allows:
 * paying the first or remaining fee, signing the contract, cancelling, starting the car, choosing
 * a return node and opening records. Every resume, coupon pick, payment, signature or cancel calls
 * setupNetworkListeners. That call stores the response in detailBean and renders it through
 * initDialogs. The click handlers wired in initData then read detailBean and payAmount from that
 * latest render. A first-payment countdown, EventBus coupon events and ListenerHub callbacks all
 * lead back into the same refresh, and onDestroy unhooks them.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.AOrderAutoChargingCancleInfo;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarDeliveryBundleInfo;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.valvavo.ucarselfdrive.bean.LongOnePayedBean;
import com.valvavo.ucarselfdrive.bean.LongRentDetailBean;
import com.valvavo.ucarselfdrive.bean.LongRentReletOrderBean;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;
import com.valvavo.ucarselfdrive.bean.ShortAndLongRentNodeBean;
import com.valvavo.ucarselfdrive.bean.UserAddressCheckerResult;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongRentOrderDetailParams;
import com.valvavo.ucarselfdrive.bean.request.NoMochineGetNodeParams;
import com.valvavo.ucarselfdrive.bean.request.NoMochineSelectNodeParams;
import com.valvavo.ucarselfdrive.bean.request.OrderCancleRequest;
import com.valvavo.ucarselfdrive.bean.response.LongRentDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.NoMochineNodesResponse;
import com.valvavo.ucarselfdrive.bean.response.OpenCarDoorResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderCancleResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.casignature.CaSignatureManager;
import com.valvavo.ucarselfdrive.manager.CarOperatorHelp;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnLongRentInstallmentListener;
import com.valvavo.ucarselfdrive.manager.OnPartsetChoosedListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 长租订单详情与支付
 */
public class LongRentOrderDetailAndPayActivity extends BaseActivity {
	/**
	 * The order being shown, read from the "orderId" extra in initViews. It is sent with the
	 * detail, pay, unpaid-installment and photo-history requests. Relet rows never change it; they
	 * open a new instance of this screen for the other order and finish this one.
	 */
	private String orderId = "";
	private ImageButton titleLeftButton, titleRightButton;
	private TextView titleRightText, titleText, orderStatusText, carPlateText, carDetailText, gotoPayText, accidentText;
	private TextView finalPayText, callServerText, startUseCarText, allPayText, secPayText;
	private TextView forPayInstallmentText, payedText, firstPayTitleText, firstPayDataText;
	private View titleUnderline;
    private TextView returnAddressText;
    private TextView naviText;
    private TextView returnNodeText;
    private TextView couponMoneySecText;
	private ImageView orderDetailArrow, payDetailArrow, outDetailArrow, payedArrow, cancelArrow, reletArrow, carImage, couponHelpIcon;
	private RelativeLayout orderDetailRow, payDetailRow, outDetailRow, payedDetailRow, cancelDetailRow, reletTitleRow, callStandRow;
	private RelativeLayout firstPayRow, couponPayedSecRow, callServiceRow, takeReturnPictureRow,noMachineRow;
	private LinearLayout rentDetailLayout, payDetailLayout, outDetailContent, cancelDetailContent, firstPayDetailLayout, associatedOrderList;
	private LinearLayout payedDetailContent, outDetailLayout, cancelDetailLayout, associatedOrdersLayout, firstPayContent, carPlateLayout, startUseCarLayout;
	private LinearLayout secLayout, paySecLayout, forPayLayout, allPayLayout, payedDetailLayout, orderDetailLayout;
	private LayoutInflater inflater;
	/**
	 * The last successful detail response. It stays null until the first request returns, and
	 * every click handler that reads it relies on that request having completed.
	 */
	private LongRentDetailBean detailBean;
	/**
	 * Countdown for the first payment in status "0". It is created only while null, so repeated
	 * refreshes keep the running timer instead of restarting it. Any other status cancels it and
	 * sets it back to null.
	 */
	private CountDownTimer countDownTimer;
	private OnLongRentInstallmentListener installmentListener;
	private OnPartsetChoosedListener partsetChoosedListener;
	private String payAmount = "", remainingSeconds = "";
	/**
	 * Wallet balance, read once in initViews and passed to both pay dialogs. It is not read again
	 * after a payment.
	 */
	private double balance;
	private PayOrRechargeDialog payDialog;
	private AOrderAutoChargingCancleDialog cancelDialog;
	private ArrayList<Coupon> coupons;
	/**
	 * Coupon chosen through the EventBus event. Its id goes into every later detail request, so
	 * the server prices the order with it; null means no coupon.
	 */
	private Coupon selectedCoupon;
	private PopupWindow morePopup;
	private RelativeLayout processRow;
	private String signInfo;
	/**
	 * Node used by the navigation link. It is set from the response only in the status "15"
	 * branch, or after selectReturnNode succeeds, and navigation needs both it and nodeLatLng.
	 */
	private ShortAndLongRentNodeBean returnNode;
	private LatLng nodeLatLng = null;
	private UserAddressDialog addressDialog;
	/**
	 * Tag sent to the coupon screen as "activityFrom". getCoupon ignores coupon events whose
	 * getComFrom differs, so picks made for other screens don't reprice this order.
	 */
	private String sourceFrom = "LongRentOrderDetailAndPayActivity";

	@Override
	public int getHeaderLayoutId() {
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_longrent_order_detail_and_secpay;
	}

	@Override
	public void initViews() {
		// greenrobot EventBus throws if the same subscriber registers twice, so registration is
		// skipped when it has already happened; onDestroy unregisters.
		if (EventBus.getDefault().isRegistered(this) == false) {
			EventBus.getDefault().register(this);
		}
		orderId = getIntent().getStringExtra("orderId");
		// signInfo is optional. When it is present and non-empty, it is shown once in a one-button
		// dialog at the end of this method.
		if(getIntent().hasExtra("signInfo")){
			signInfo = getIntent().getStringExtra("signInfo");
		}
		balance = UserDataHelper.getInstance((Context) this).getBalance2();
		inflater = LayoutInflater.from(this);
		titleLeftButton = (ImageButton) findViewById(R.id.ib_title_left);
		titleRightButton = (ImageButton) findViewById(R.id.ib_title_right);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleUnderline = findViewById(R.id.title_under_line);
		titleRightText = (TextView) findViewById(R.id.tv_title_right);
		titleRightText.setVisibility(View.GONE);
		titleText.setText("");
		titleUnderline.setVisibility(View.GONE);

		orderStatusText = (TextView) findViewById(R.id.tv_order_status);
		carPlateText = (TextView) findViewById(R.id.tv_car_plate);
		accidentText = (TextView) findViewById(R.id.iv_car_acc_ill);
		carDetailText = (TextView) findViewById(R.id.tv_car_detail);
		carImage = (ImageView) findViewById(R.id.iv_car_image);

		firstPayRow = (RelativeLayout) findViewById(R.id.rl_first_pay);
		finalPayText = (TextView) findViewById(R.id.tv_final_pay);
		gotoPayText = (TextView) findViewById(R.id.tv_goto_pay);

		startUseCarLayout = (LinearLayout) findViewById(R.id.ll_start_use_car);
        callServerText = (TextView) findViewById(R.id.tv_call_custom_server);
		startUseCarText = (TextView) findViewById(R.id.tv_start_use_car);

		couponHelpIcon = (ImageView) findViewById(R.id.iv_coupon_help);
		secLayout = (LinearLayout) findViewById(R.id.ll_sec);
		allPayText = (TextView) findViewById(R.id.tv_all_pay);

        orderDetailRow = (RelativeLayout) findViewById(R.id.rl_order_detail);
		orderDetailArrow = (ImageView) findViewById(R.id.iv_order_detail_arrow);
		rentDetailLayout = (LinearLayout) findViewById(R.id.ll_long_rent_detail);

		payDetailRow = (RelativeLayout) findViewById(R.id.rl_order_pay_detail);
		payDetailArrow = (ImageView) findViewById(R.id.iv_order_pay_arrow);
		payDetailLayout = (LinearLayout) findViewById(R.id.ll_long_rent_pay_detail);

		outDetailLayout = (LinearLayout) findViewById(R.id.ll_order_out_detail);
		outDetailRow = (RelativeLayout) findViewById(R.id.rl_order_out_detail);
		outDetailArrow = (ImageView) findViewById(R.id.iv_order_out_arrow);
		outDetailContent = (LinearLayout) findViewById(R.id.ll_long_rent_out_detail);

		cancelDetailLayout = (LinearLayout) findViewById(R.id.ll_order_cancel_detail);
		cancelDetailRow = (RelativeLayout) findViewById(R.id.rl_order_cancel_detail);
		cancelArrow = (ImageView) findViewById(R.id.iv_order_cancel_arrow);
		cancelDetailContent = (LinearLayout) findViewById(R.id.ll_long_rent_cancel_detail);

		allPayLayout = (LinearLayout) findViewById(R.id.ll_order_all_pay);
		carPlateLayout = (LinearLayout) findViewById(R.id.ll_order_car_plate);
		callServiceRow = (RelativeLayout) findViewById(R.id.rl_call_custom_service);
		couponPayedSecRow = (RelativeLayout) findViewById(R.id.rl_coupon_payed_sec);
		couponMoneySecText = (TextView) findViewById(R.id.tv_coupon_money_sec);

		orderDetailLayout = (LinearLayout) findViewById(R.id.lin_order_detail);
		secPayText = (TextView)findViewById(R.id.tv_pay_sec);
		paySecLayout = (LinearLayout)findViewById(R.id.ll_pay_sec);
		payedDetailContent = (LinearLayout) findViewById(R.id.ll_long_rent_payed_detail);

		forPayInstallmentText = (TextView) findViewById(R.id.tv_for_pay_installment);
		forPayLayout = (LinearLayout) findViewById(R.id.ll_order_for_pay);
		payedDetailRow = (RelativeLayout) findViewById(R.id.rl_order_payed_detail);
		payedArrow = (ImageView) findViewById(R.id.iv_payed_arrow);
		payedText = (TextView) findViewById(R.id.tv_for_payed);
		payedDetailLayout = (LinearLayout) findViewById(R.id.lin_order_payed_detail);

		associatedOrdersLayout = (LinearLayout) findViewById(R.id.lin_all_associated_order);
		reletTitleRow = (RelativeLayout) findViewById(R.id.rl_order_relet_title);
		associatedOrderList = (LinearLayout) findViewById(R.id.lin_long_associated_order);
		reletArrow = (ImageView) findViewById(R.id.iv_order_relet_arrow);
		callStandRow = (RelativeLayout) findViewById(R.id.rl_order_for_call_stand);

		firstPayDetailLayout = (LinearLayout) findViewById(R.id.ll_order_first_detail);
		firstPayTitleText = (TextView) findViewById(R.id.tv_first_pay_title);
		firstPayDataText = (TextView) findViewById(R.id.tv_first_pay_data);
		firstPayContent = (LinearLayout) findViewById(R.id.ll_long_rent_first);

		noMachineRow = (RelativeLayout) findViewById(R.id.rel_nomachine);
		returnNodeText = (TextView) findViewById(R.id.tv_return_node);
		returnAddressText = (TextView) findViewById(R.id.tv_return_node_address);
		naviText = (TextView) findViewById(R.id.tv_navi);

		processRow = (RelativeLayout) findViewById(R.id.rl_order_for_process);
		takeReturnPictureRow = (RelativeLayout)findViewById(R.id.rl_take_or_return_car_picture);

		if(!CommonUtils.isEmptyOrNullString(signInfo)){
			TestDriveRentFailedDialog caSignSucessDialog = new TestDriveRentFailedDialog(this, "知道了", signInfo,false);
			caSignSucessDialog.show();
		}
	}

	@Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
	public void getCoupon(final Coupon coupon) throws ParseException {
		if (coupon != null && !ActivityUtils.isActivityDestroyed(this)){
			if (sourceFrom.equals(coupon.getComFrom())) {
				selectedCoupon  = coupon;
				if ("-100".equals(coupon.getId())) {
					selectedCoupon = null;
				}
				setupNetworkListeners();
			}
		}
	}

	/**
	 * Posts the detail request for orderId, sending the selected coupon id, or an empty id when
	 * none is selected, plus phone and user id when logged in. A successful response with data
	 * replaces detailBean and coupons, fills the return-node row, syncs the shared current order
	 * and renders everything through initDialogs. Any other response only dismisses the loading
	 * indicator and leaves the screen as it was.
	 */
	private void setupNetworkListeners() {
		showLoading("");
		LongRentOrderDetailParams param = new LongRentOrderDetailParams();
		param.setOrderId(orderId);
		if (selectedCoupon != null) {
			param.setCouponId(selectedCoupon.getId());
		} else {
			param.setCouponId("");
		}

		if (UserSessionManager.getInstance().isLoggedIn()) {
			UserInfo user = UserSessionManager.getInstance().getUserInfo();
			param.setPhone(user.getPhone());
			param.setUserId(user.getUserId());
		}

		NetworkManager.getInstance().postRequest(param, ApiUrls.LONG_RENT_ORDER_DETAIL, LongRentDetailResponse.class, new ResultCallBack<LongRentDetailResponse>() {
			@Override
			public void onDataReturn(LongRentDetailResponse response) {
				dismissLoading();
				if (NetworkManager.getInstance().isResponseSuccess(response)) {
					if (response.getData() != null) {
						detailBean = response.getData();
						coupons = detailBean.getCouponList();

                        // nodeLatLng is set here for every status that has a return node, but
                        // returnNode is set only in the status "15" branch. Navigation therefore
                        // stays idle until that branch or selectReturnNode also runs.
                        if(detailBean.getRmap() != null) {
                        	returnAddressText.setVisibility(View.VISIBLE);
                        	naviText.setVisibility(View.VISIBLE);
                            returnNodeText.setText(detailBean.getRmap().getNodeName());
                            returnAddressText.setText(detailBean.getRmap().getNodeAddress());
                            // getNodeGps must hold two numbers separated by a comma. The part
                            // after the comma becomes the latitude and the part before it the
                            // longitude, so "116.40,39.90" gives LatLng(39.90, 116.40).
                            nodeLatLng = new LatLng(Double.parseDouble(detailBean.getRmap().getNodeGps().substring(detailBean.getRmap().getNodeGps().indexOf(",") + 1, detailBean.getRmap().getNodeGps().length())), Double.parseDouble(detailBean.getRmap().getNodeGps().substring(0, detailBean.getRmap().getNodeGps().indexOf(","))));
                        }

						// When this is the order OrderManager tracks as current, the new status is
						// copied there so other screens see it, and status "6" stops it being the
						// current order. If either id is empty or the ids differ, nothing is
						// synced.
						if(OrderManager.getInstance().getCurrentOrder() != null && !CommonUtils.isEmptyOrNullString(OrderManager.getInstance().getCurrentOrder().getOrderID()) && !CommonUtils.isEmptyOrNullString(detailBean.getOrderId()) && OrderManager.getInstance().getCurrentOrder().getOrderID().equals(detailBean.getOrderId())){
							OrderManager.getInstance().getCurrentOrder().setOrderStatus(String.valueOf(detailBean.getOrderStatus()));
							if("6".equals(String.valueOf(detailBean.getOrderStatus()))){
								OrderManager.getInstance().clearCurrentOrder();
							}
						}

						initDialogs();
					}
				}
			}
		});
	}

	private void initDialogs() {
		// The car line joins brand, plate and seat count with a "/" before the seats.
		carDetailText.setText(detailBean.getCarDetail().getCarBranch() + detailBean.getCarDetail().getCarPlate() + "/" + detailBean.getCarDetail().getSeats());
		if(!CommonUtils.isEmptyOrNullString(detailBean.getCarDetail().getCarImage())){
			// The image is loaded only when a URL is given; otherwise the layout's own car image
			// stays.
			NetworkManager.getInstance().loadImage(detailBean.getCarDetail().getCarImage(), carImage, R.drawable.icon_ev_car, R.drawable.icon_ev_car, com.android.volley.toolbox.j.ORIGINAL);
		}

		// Lists relet orders linked to this one. Each row's link opens that order in a new
		// instance and finishes this one, while the row for the order already shown hides its
		// link. The list is filled collapsed, and reletTitleRow toggles it.
		if (detailBean.getOrderReletOrderListBean() != null) {
			final ArrayList<LongRentReletOrderBean> list = detailBean.getOrderReletOrderListBean().getList();
			if (list != null && list.size() > 0) {
				associatedOrdersLayout.setVisibility(View.VISIBLE);
				// Rows from an earlier render are removed first, so a refresh doesn't append
				// duplicates; the fill helpers below clear their containers the same way.
				associatedOrderList.removeAllViews();
				for (final LongRentReletOrderBean reletBean : list) {
					LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.long_relat_rent_item, null);
					associatedOrderList.addView(itemLayout);
					TextView title = (TextView) itemLayout.findViewById(R.id.tv_title);
					TextView subTitle = (TextView) itemLayout.findViewById(R.id.tx_name);
					TextView checkText = (TextView) itemLayout.findViewById(R.id.tv_value);
					title.setText(reletBean.getOrderTitle());
					subTitle.setText(reletBean.getTime());
					if (detailBean.getOrderId().equals(reletBean.getOrderId())) {
						checkText.setVisibility(View.GONE);
					} else {
						checkText.setVisibility(View.VISIBLE);
					}
					checkText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final Intent intent = new Intent(LongRentOrderDetailAndPayActivity.this, LongRentOrderDetailAndPayActivity.class);
							intent.putExtra("orderId", reletBean.getOrderId());
							startActivity(intent);
							LongRentOrderDetailAndPayActivity.this.finish();
						}
					});
				}
				associatedOrderList.setVisibility(View.GONE);
			} else {
				associatedOrdersLayout.setVisibility(View.GONE);
			}
		} else {
			associatedOrdersLayout.setVisibility(View.GONE);
		}

		// Every detail map has "prefix|label" keys; sortByKeyPrefix orders them and fillDetailRows
		// adds one row per entry. The rent detail is always passed in, and fillDetailRows leaves
		// its container untouched when the map is null or empty. The pay section, by contrast, is
		// hidden as a whole in that case.
		Map<String, String> map = sortByKeyPrefix(detailBean.getOb());
		fillDetailRows(rentDetailLayout, map);
		map = sortByKeyPrefix(detailBean.getOc());
		if (map != null && !map.isEmpty()) {
			orderDetailLayout.setVisibility(View.VISIBLE);
			fillDetailRows(payDetailLayout, map);
		} else {
			orderDetailLayout.setVisibility(View.GONE);
		}


		// The out-of-order section appears only when getOooc has entries; its rows are built the
		// same way as the other detail maps.
		if(detailBean.getOooc() != null && !detailBean.getOooc().isEmpty()){
			outDetailLayout.setVisibility(View.VISIBLE);
			map = sortByKeyPrefix(detailBean.getOooc());
			fillDetailRows(outDetailContent, map);
		}else{
			outDetailLayout.setVisibility(View.GONE);
		}

		// The take/return photo row follows isHasPhoto here. Collapsing the rent detail also hides
		// it, and expanding shows it again.
		if(detailBean.isHasPhoto()){
			takeReturnPictureRow.setVisibility(View.VISIBLE);
		}else{
			takeReturnPictureRow.setVisibility(View.GONE);
		}

		// The paid-installments section shows only when a paid-count text exists. Its
		// per-installment list is built only when getLi is non-null.
		if (detailBean.getLongPayedBean() != null && !CommonUtils.isEmptyOrNullString(detailBean.getLongPayedBean().getPayedNum())) {
			payedDetailLayout.setVisibility(View.VISIBLE);
			payedText.setText(detailBean.getLongPayedBean().getPayedNum());
			if(detailBean.getLongPayedBean() != null && detailBean.getLongPayedBean().getLi() != null){
				fillPayedDetails(payedDetailContent, detailBean.getLongPayedBean().getLi());
			}
		}else{
			payedDetailLayout.setVisibility(View.GONE);
		}

		// Sections that only some statuses use are reset to hidden here, and the status branches
		// below turn on what they need.
		String status = detailBean.getOrderStatus();
		paySecLayout.setVisibility(View.GONE);
		// The unpaid-installments row shows the count text from the server and, when tapped, opens
		// LongRentWaitForPayActivity for this order.
		if(CommonUtils.isEmptyOrNullString(detailBean.getUnPayedNums())){
			forPayLayout.setVisibility(View.GONE);
		}else{
			forPayLayout.setVisibility(View.VISIBLE);
			forPayInstallmentText.setText(detailBean.getUnPayedNums());
		}

		//处理首付
		firstPayDetailLayout.setVisibility(View.GONE);

		// With an empty status only the sections above refresh. Status-specific rows, title
		// actions and finalPayText keep whatever the previous render set.
		if(!CommonUtils.isEmptyOrNullString(status)) {
			// 0 正在预订，1/14 预订成功，12 车辆已备好，2 租赁中，6/9 已完成，3/4/7/8 已取消，13 待支付，15 还车验车

			if("0".equals(status)) {
				cancelDetailLayout.setVisibility(View.GONE);
				// In status "0" the amount due is the first fee. The pay button pays it through
				// payWithInstallmentDialog, and the cancel text in the title leads to the
				// cancel-terms dialog.
				firstPayRow.setVisibility(View.VISIBLE);
				startUseCarLayout.setVisibility(View.GONE);
				allPayLayout.setVisibility(View.GONE);
				carPlateLayout.setVisibility(View.INVISIBLE);
				callServiceRow.setVisibility(View.GONE);
				orderStatusText.setText("正在预订");
				titleRightText.setVisibility(View.VISIBLE);
				titleRightText.setText("取消订单");
				finalPayText.setText(detailBean.getFirstFee());
				payAmount = detailBean.getFirstFee();

				// The first-payment breakdown appears only when the server sends it. Its map rows
				// are filled only when getMp has entries; otherwise the title and date are shown
				// alone.
				if(detailBean.getLongFirstPayBean() != null) {//首付时间节点
					firstPayDetailLayout.setVisibility(View.VISIBLE);

					firstPayTitleText.setText(detailBean.getLongFirstPayBean().getFirstPayMoney());
					firstPayDataText.setText(detailBean.getLongFirstPayBean().getFirstPayData());
					if(detailBean.getLongFirstPayBean().getMp() != null && !detailBean.getLongFirstPayBean().getMp().isEmpty()) {
						fillDetailRows(firstPayContent, sortByKeyPrefix(detailBean.getLongFirstPayBean().getMp()));//首付明细
					}
				}

				// The button's label follows isNeedSignContract, and its click handler checks the
				// same flag. A pending contract is therefore signed before any payment dialog
				// opens.
				if(detailBean.isNeedSignContract()){
					gotoPayText.setText("签订合同");
				}else{
					gotoPayText.setText("立即支付");
				}


				// getLeftTime is a count of seconds left to pay. At zero or below a running timer
				// is dropped and the detail is requested once more, so the server can report the
				// new status.
				if (0L >= Long.valueOf(detailBean.getLeftTime())) {//当支付首付时不够剩余时间
					// The refetch runs only when a timer was running. If the second response again
					// reports no time left, it finds the timer null and stops there instead of
					// requesting in a loop.
					if (countDownTimer != null) {
						countDownTimer.cancel();
						countDownTimer = null;
						setupNetworkListeners();
					}
				}else{
					// A new timer starts only when none is running. For a getLeftTime of "900" it
					// runs 900000 ms and ticks every 1000 ms, and remainingSeconds counts down
					// from about 900 as millisUntilFinished / 1000. getLeftTime must be numeric
					// text for Long.valueOf.
					if(countDownTimer == null) {
						countDownTimer = new CountDownTimer(Long.valueOf(detailBean.getLeftTime()) * 1000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								remainingSeconds = String.valueOf(millisUntilFinished / 1000);
								// Each tick is forwarded to the open pay dialog, if it exposes a
								// time listener, so the dialog's own countdown follows this one.
								if (payDialog != null && payDialog.getTimeListener() != null) {
									payDialog.getTimeListener().onTimeChanged(remainingSeconds);
								}
							}

							@Override
							public void onFinish() {
								if (payDialog != null && payDialog.getTimeListener() != null) {
									payDialog.getTimeListener().onTimeFinished();
								}

								if (OrderManager.getInstance().getOrderListUpdateListener() != null) {
									OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
								}
								OrderManager.getInstance().requestUncompletedOrderRefresh();

								if (cancelDialog != null) {
									cancelDialog.dismiss();
								}

								if (countDownTimer != null) {
									countDownTimer.cancel();
									countDownTimer = null;
								}
								setupNetworkListeners();
							}
						}.start();
					}
				}
			}else{
				// Any status other than "0" stops and drops the countdown, so it can't fire
				// onFinish and refetch after the order has moved on.
				if(countDownTimer != null){
					countDownTimer.cancel();
					countDownTimer = null;
				}
			}

			// Booked orders show the customer-service row and keep the cancel action in the title.
			// The first fee is kept as payAmount.
			if("1".equals(status) || "14".equals(status)){
				cancelDetailLayout.setVisibility(View.GONE);
				firstPayRow.setVisibility(View.GONE);
				startUseCarLayout.setVisibility(View.GONE);
				allPayLayout.setVisibility(View.GONE);
				carPlateLayout.setVisibility(View.GONE);
				callServiceRow.setVisibility(View.VISIBLE);
				orderStatusText.setText("预订成功");
				titleRightText.setVisibility(View.VISIBLE);
				titleRightText.setText("取消订单");
                payAmount = detailBean.getFirstFee();
			}else if("12".equals(status)){
				cancelDetailLayout.setVisibility(View.GONE);
				firstPayRow.setVisibility(View.GONE);
				startUseCarLayout.setVisibility(View.VISIBLE);
				allPayLayout.setVisibility(View.GONE);
				carPlateLayout.setVisibility(View.VISIBLE);
				callServiceRow.setVisibility(View.GONE);
				accidentText.setVisibility(View.GONE);
				carPlateText.setText(detailBean.getPlate());
				orderStatusText.setText("车辆已备好");

				// For status "12" the screen shows either the delivery-progress row or, when a
				// getBrotherPhone number exists, the call row, never both.
				if(detailBean.isShowCarToHomePro()){
					processRow.setVisibility(View.VISIBLE);
					callStandRow.setVisibility(View.GONE);
				}else{
					processRow.setVisibility(View.GONE);
					if(!CommonUtils.isEmptyOrNullString(detailBean.getBrotherPhone())){
						callStandRow.setVisibility(View.VISIBLE);
					}else{
						callStandRow.setVisibility(View.GONE);
					}
				}

                payAmount = detailBean.getFirstFee();
				// The start button signs the contract first while one is pending; its click
				// handler checks the same flag.
				if(detailBean.isNeedSignContract()){
					startUseCarText.setText("签订合同");
				}else{
					startUseCarText.setText("开始用车");
				}

				// When a contract can be shown, the title action becomes the more button, whose
				// popup carries the contract and cancel entries; otherwise a plain cancel text is
				// shown.
				if(detailBean.showContract()){
					titleRightText.setVisibility(View.GONE);
                    titleRightButton.setImageResource(R.drawable.icon_more);
                    titleRightButton.setVisibility(View.VISIBLE);
                }else {
                    titleRightButton.setVisibility(View.GONE);
                    titleRightText.setText("取消订单");
                    titleRightText.setVisibility(View.VISIBLE);
                }
			}else if ("2".equals(status)) {
                cancelDetailLayout.setVisibility(View.GONE);
                firstPayRow.setVisibility(View.GONE);
                startUseCarLayout.setVisibility(View.GONE);
                allPayLayout.setVisibility(View.GONE);
                carPlateLayout.setVisibility(View.VISIBLE);
                callServiceRow.setVisibility(View.GONE);
                // While renting, the paid-count text is refreshed and the accident and violation
                // badge is bound. The title offers only the more popup, which for this status
                // shows the use-car record instead of cancel.
                if (detailBean.getLongPayedBean() != null) {
                    payedText.setText(detailBean.getLongPayedBean().getPayedNum());
                }
                carPlateText.setText(detailBean.getPlate());
                bindAccidentStatus();
                orderStatusText.setText("租赁中");
                payAmount = detailBean.getFirstFee();
                titleRightText.setVisibility(View.GONE);
                titleRightButton.setImageResource(R.drawable.icon_more);
                titleRightButton.setVisibility(View.VISIBLE);
            } else if ("6".equals(status) || "9".equals(status)) {
				cancelDetailLayout.setVisibility(View.GONE);
				firstPayRow.setVisibility(View.GONE);
				startUseCarLayout.setVisibility(View.GONE);
				// Completed orders show the total fee, and that total becomes payAmount.
				allPayLayout.setVisibility(View.VISIBLE);
				carPlateLayout.setVisibility(View.VISIBLE);
				callServiceRow.setVisibility(View.GONE);
                titleRightButton.setVisibility(View.GONE);
				carPlateText.setText(detailBean.getPlate());
                bindAccidentStatus();
				allPayText.setText(detailBean.getAllFee());
				orderStatusText.setText("已完成");
				payAmount = detailBean.getAllFee();
				titleRightText.setVisibility(View.GONE);
                titleRightButton.setImageResource(R.drawable.icon_more);
                titleRightButton.setVisibility(View.VISIBLE);
            } else if ("3".equals(status) || "4".equals(status) || "7".equals(status) || "8".equals(status)) {
				firstPayRow.setVisibility(View.GONE);
				startUseCarLayout.setVisibility(View.GONE);
				allPayLayout.setVisibility(View.GONE);
				callServiceRow.setVisibility(View.GONE);
				carPlateLayout.setVisibility(View.VISIBLE);
				// The plate is shown only when one was assigned; otherwise INVISIBLE keeps the
				// row's space in the layout. The cancel breakdown appears only when getOcd has
				// entries.
				if(!CommonUtils.isEmptyOrNullString(detailBean.getPlate())){
					carPlateLayout.setVisibility(View.VISIBLE);
					carPlateText.setText(detailBean.getPlate());
				}else{
					carPlateLayout.setVisibility(View.INVISIBLE);
				}
				orderStatusText.setText("已取消");
                titleRightButton.setVisibility(View.GONE);
                bindAccidentStatus();
                if(detailBean.getOcd() != null && !detailBean.getOcd().isEmpty()){
                    cancelDetailLayout.setVisibility(View.VISIBLE);
                    map = sortByKeyPrefix(detailBean.getOcd());
                    fillDetailRows(cancelDetailContent, map);
                }else{
                    cancelDetailLayout.setVisibility(View.GONE);
                }
				// A cancelled order can still show its contract, so the title text becomes a
				// contract link; its click handler opens the contract for any status outside the
				// cancellable ones.
				if(detailBean.showContract()){
					titleRightText.setText("查看合同");
					titleRightText.setVisibility(View.VISIBLE);
				}else{
					titleRightText.setVisibility(View.GONE);
				}
			}else if("13".equals(status)){
				cancelDetailLayout.setVisibility(View.GONE);
				firstPayRow.setVisibility(View.VISIBLE);
				startUseCarLayout.setVisibility(View.GONE);
				allPayLayout.setVisibility(View.GONE);
				carPlateLayout.setVisibility(View.VISIBLE);
				callServiceRow.setVisibility(View.GONE);
                orderStatusText.setText("待支付");
                // The second payment is due. Its fee fills both fee texts and becomes payAmount,
                // and the pay button routes to payRemaining because the status isn't "0".
                paySecLayout.setVisibility(View.VISIBLE);
                secPayText.setText(detailBean.getSecFee());
				finalPayText.setText(detailBean.getSecFee());
				payAmount = detailBean.getSecFee();
                bindAccidentStatus();
				carPlateText.setText(detailBean.getPlate());

				// The coupon label has three states. An applied coupon shows its money on the
				// in-use background. Available coupons show their count, so three coupons read
				// "您有3张可用优惠券", and leave the row enabled. With none, the row is disabled and
				// grayed.
				if(!CommonUtils.isEmptyOrNullString(detailBean.getCouponMoney())){
					couponMoneySecText.setText(detailBean.getCouponMoney());
					couponMoneySecText.setBackgroundResource(R.drawable.coupon_useing_backgournd);
					couponMoneySecText.setTextColor(getResources().getColor(R.color.white));
				}else{
					if (coupons != null && coupons.size() > 0) {
						couponPayedSecRow.setEnabled(true);
						couponMoneySecText.setBackgroundResource(R.drawable.coupon_able_background);
						couponMoneySecText.setText("您有" + coupons.size() + "张可用优惠券");
						couponMoneySecText.setTextColor(getResources().getColor(R.color.white));
					} else {
						couponPayedSecRow.setEnabled(false);
						couponMoneySecText.setText("暂无可用优惠券");
						couponMoneySecText.setTextColor(getResources().getColor(R.color.black_gray_color));
						couponMoneySecText.setBackgroundResource(R.drawable.coupon_enable_backgournd);
					}
				}
				titleRightText.setVisibility(View.GONE);
                titleRightButton.setImageResource(R.drawable.icon_more);
                titleRightButton.setVisibility(View.VISIBLE);
            }else if("15".equals(status)){
				// During return inspection the start button becomes a call to the getBrotherPhone
				// number and is hidden when there is none.
				if(!CommonUtils.isEmptyOrNullString(detailBean.getBrotherPhone())){
					startUseCarText.setText("联系验车小哥");
					startUseCarText.setVisibility(View.VISIBLE);
				}else {
					startUseCarText.setVisibility(View.GONE);
				}
            	orderStatusText.setText("还车验车");
				startUseCarLayout.setVisibility(View.VISIBLE);
				carPlateText.setText(detailBean.getPlate());
				carPlateLayout.setVisibility(View.VISIBLE);
				carPlateText.setVisibility(View.VISIBLE);

				// The server's return node is kept as returnNode for navigation. The row is shown,
				// and tapping it loads other nodes through loadPartsetNodes.
				if(detailBean.getRmap() != null){
				    noMachineRow.setVisibility(View.VISIBLE);
				    returnNode = detailBean.getRmap();
		            returnAddressText.setVisibility(View.VISIBLE);
		            naviText.setVisibility(View.VISIBLE);
					returnNodeText.setText(detailBean.getRmap().getNodeName());
					returnAddressText.setText(detailBean.getRmap().getNodeAddress());
				}

				if(detailBean.showContract()){
					titleRightText.setText("查看合同");
					titleRightText.setVisibility(View.VISIBLE);
				}else{
					titleRightText.setVisibility(View.GONE);
				}
            }
			// payAmount is written last, so it replaces any fee text set above. A status that sets
			// no amount, such as "15" or an unknown code, shows whatever payAmount held from an
			// earlier render, empty at first.
			finalPayText.setText(payAmount);
		}
	}

    /**
     * Shows the badge only when the order has an accident or a violation. Any unhandled item takes
     * priority and uses the undealt background. Once nothing is pending, the two single-kind
     * checks pick "violation handled" or "accident handled", and the last branch covers both kinds
     * handled. Tapping the badge opens IllegalDriveListActivity.
     */
    private void bindAccidentStatus() {
        if (detailBean.hasAccident() || detailBean.hasIllegal()) {
            accidentText.setVisibility(View.VISIBLE);
            if (detailBean.hasUnDealIllegal() && detailBean.hasUnDealAccident()) {
                accidentText.setText("有违章&事故待处理>");
                accidentText.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
            } else if (detailBean.hasUnDealIllegal() && !detailBean.hasUnDealAccident()) {
                accidentText.setText("有违章待处理>");
                accidentText.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
            } else if (detailBean.hasUnDealAccident() && !detailBean.hasUnDealIllegal()) {
                accidentText.setText("有事故待处理>");
                accidentText.setBackgroundResource(R.drawable.ill_accident_undeal_background_radius_5);
            } else if (detailBean.hasIllegal() && !detailBean.hasAccident() && !detailBean.hasUnDealIllegal() && !detailBean.hasUnDealAccident()) {
                accidentText.setText("有违章已处理>");
                accidentText.setBackgroundResource(R.drawable.ill_accident_dealed_background_radius_5);
            } else if (!detailBean.hasIllegal() && detailBean.hasAccident() && !detailBean.hasUnDealIllegal() && !detailBean.hasUnDealAccident()) {
                accidentText.setText("有事故已处理>");
                accidentText.setBackgroundResource(R.drawable.ill_accident_dealed_background_radius_5);
            } else {
                accidentText.setText("有违章&事故已处理>");
                accidentText.setBackgroundResource(R.drawable.ill_accident_dealed_background_radius_5);
            }
        } else {
            accidentText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one expandable item per paid installment: its title, an overdue note that is empty
     * when the server sends none, and its detail rows sorted by key prefix. Nothing is changed
     * when the container is null or the list is null or empty.
     */
    private void fillPayedDetails(LinearLayout container, ArrayList<LongOnePayedBean> list) {
		if (container != null && list != null && list.size() > 0) {
			container.setVisibility(View.VISIBLE);
			container.removeAllViews();
			for (int k = 0; k < list.size(); k++) {
				LongOnePayedBean bean = list.get(k);
				LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.item_long_rent_payed_detail, null);
				container.addView(itemLayout);
				TextView expandTitle = (TextView) itemLayout.findViewById(R.id.tx_title);
				LinearLayout expandContent = (LinearLayout) itemLayout.findViewById(R.id.lin_detail);
				TextView expandInfo = (TextView) itemLayout.findViewById(R.id.tv_result);
				expandTitle.setText(bean.getPayedNum());
				expandInfo.setText(CommonUtils.isEmptyOrNullString(bean.getOverDateStr()) ? "" : bean.getOverDateStr());
				expandContent.removeAllViews();
				Map<String, String> map = bean.getDetailMap();
				// getDetailMap must not be null here; sortByKeyPrefix hands a null map back
				// unchanged, and entrySet would then fail.
				map = sortByKeyPrefix(map);
				Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, String> entry = iterator.next();
					String key = entry.getKey();
					String value = entry.getValue();
					LinearLayout longRentItemLayout = (LinearLayout) inflater.inflate(R.layout.long_rent_item, null);
					expandContent.addView(longRentItemLayout);
					TextView title = (TextView) longRentItemLayout.findViewById(R.id.tx_name);
					TextView sub = (TextView) longRentItemLayout.findViewById(R.id.tv_value);
					// The label is the text after the first "|". With no bar, indexOf gives -1 and
					// the whole key is kept.
					key = key.substring(key.indexOf("|") + 1, key.length());
					// A label such as "Rent(Mar)" is colored in two parts: "Rent" in the first
					// color, and "(Mar)" through the end in the second.
					if (key.contains("(")) {
						SpannableString spannableString = new SpannableString(key);
						//    设置第一个文字颜色
						spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_646464)), 0, key.indexOf("("), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						//   设置第二个文字颜色
						spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9897aa)), key.indexOf("("), key.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						title.setText(spannableString);
					} else {
						title.setText(key);
					}
					sub.setText(value);
					// Only the last detail row of each installment gets a 10 dp bottom margin, to
					// space it from what follows.
					if (!iterator.hasNext()) {
						ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) longRentItemLayout.getLayoutParams();
						layoutParams.setMargins(layoutParams.leftMargin, layoutParams.rightMargin, layoutParams.topMargin, DensityUtils.dip2px(this, 10.0F));
						itemLayout.requestLayout();
					}
				}
				// A divider goes between installments but not after the last one, so three
				// installments get two dividers.
				if (k != list.size() - 1) {
					LinearLayout lineLayout = (LinearLayout) inflater.inflate(R.layout.item_line, null);
					container.addView(lineLayout);
				}
			}
		}
	}

	/**
	 * Fills a container with one row per map entry, in the map's iteration order, so callers pass
	 * maps already run through sortByKeyPrefix. A null container or a null or empty map leaves the
	 * container untouched and visible as before.
	 */
	private void fillDetailRows(LinearLayout container, Map<String, String> map) {
		if (container != null && map != null && !map.isEmpty()) {
			container.setVisibility(View.VISIBLE);
			container.removeAllViews();
			Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();
				LinearLayout detailItemLayout = (LinearLayout) inflater.inflate(R.layout.activity_long_rent_detail_item, null);
				container.addView(detailItemLayout);
				TextView title = (TextView) detailItemLayout.findViewById(R.id.tx_title);
				TextView sub = (TextView) detailItemLayout.findViewById(R.id.tv_value);
				key = key.substring(key.indexOf("|") + 1, key.length());

				final	ImageView helpIcon = (ImageView)detailItemLayout.findViewById(R.id.iv_help);
				// A label carrying a bracketed note, such as "2|Deposit[Refunded on return]",
				// shows "Deposit" as the title and opens LongRentInfoDialog with "Refunded on
				// return" when the help icon is tapped. An empty note makes the icon do nothing.
				// Bracketed rows skip the total, coupon and last-row checks below.
				if(key.contains("[") && key.contains("]")){
					final String t = key.substring(0,key.indexOf("["));
					final String m = key.substring(key.indexOf("[") + 1,key.indexOf("]"));

					helpIcon.setVisibility(View.VISIBLE);
					if (t.contains("(")) {
						SpannableString spannableString = new SpannableString(t);
						//    设置第一个文字颜色
						spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)), 0, t.indexOf("("), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						//   设置第二个文字颜色
						spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray_color)), t.indexOf("("), t.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						title.setText(spannableString);
					} else {
						title.setText(t);
					}

					helpIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(!CommonUtils.isEmptyOrNullString(m)) {
								new LongRentInfoDialog(LongRentOrderDetailAndPayActivity.this,t,m).show();
							}
						}
					});

				}else {
					if (key.contains("(")) {
						SpannableString spannableString = new SpannableString(key);
						//    设置第一个文字颜色
						spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_gray_color)), 0, key.indexOf("("), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						//   设置第二个文字颜色
						spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray_color)), key.indexOf("("), key.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						title.setText(spannableString);
					} else {
						title.setText(key);
					}


					// A divider is added right after the row labelled "合计" (total), separating it
					// from the rows that follow.
					if (key.equals("合计")) {
						LinearLayout lineLayout = (LinearLayout) inflater.inflate(R.layout.item_line, null);
						container.addView(lineLayout);
					}


					// The "优惠券" (coupon) row gets a help icon that shows the shared coupon help
					// dialog, creating it once and not reopening it while it is visible.
					if(key.equals("优惠券")){
						helpIcon.setVisibility(View.VISIBLE);
						helpIcon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if(couponDialog == null) {
									couponDialog = new CouponHelpDialog(LongRentOrderDetailAndPayActivity.this);
								}
								if(!couponDialog.isShowing()) {
									couponDialog.show();
								}
							}
						});
					}

					// Only the last unbracketed row gets the 10 dp bottom margin; a bracketed last
					// row keeps its layout margin.
					if (!iterator.hasNext()) {
						ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) detailItemLayout.getLayoutParams();
						layoutParams.setMargins(layoutParams.leftMargin, layoutParams.rightMargin, layoutParams.topMargin, DensityUtils.dip2px(this, 10.0F));
						detailItemLayout.requestLayout();
					}
				}

				// The value text is set the same way for both kinds of label.
				sub.setText(value);


			}
		}
	}

	/**
	 * Returns a TreeMap ordered by the part of each key before its first "|". A longer prefix
	 * sorts after a shorter one, and equal-length prefixes compare as strings. A null or empty map
	 * comes back unchanged, so callers still check it themselves.
	 */
	private Map<String, String> sortByKeyPrefix(Map<String, String> map) {
		if (map != null && !map.isEmpty()) {
			TreeMap<String, String> sortedMap = new TreeMap<String, String>(new Comparator<Object>() {

				public int compare(Object leftKey, Object rightKey) {
					return compareKeys((String) leftKey, (String) rightKey);
				}

				public int compareKeys(String leftKey, String rightKey) {
					// Every key must contain "|". Without one, indexOf returns -1 and substring(0,
					// -1) throws.
					Integer leftPrefixLength = leftKey.substring(0, leftKey.indexOf("|")).length();
					Integer rightPrefixLength = rightKey.substring(0, rightKey.indexOf("|")).length();
					// For example, "10|x" against "9|y" returns 1, so "10|x" sorts after it. "1|a"
					// against "3|b" compares "1" with "3", and "1|a" comes first.
					if (leftPrefixLength > rightPrefixLength) {
						return 1;
					}
					// Keys whose prefixes are equal compare as 0, so the TreeMap keeps a single
					// entry for them: the first key with the value of the last one put.
					return leftKey.substring(0, leftKey.indexOf("|")).compareTo(rightKey.substring(0, rightKey.indexOf("|")));
				}

			});
			for (String key : map.keySet()) {
				sortedMap.put(key, map.get(key));
			}
			map = sortedMap;
		}
		return map;
	}

	// 优惠券说明
	private CouponHelpDialog couponDialog;

	@Override
	public void initData() {
		// Wires every click and hub listener once. The handlers read detailBean and payAmount when
		// clicked, so they act on the latest render.
		titleLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LongRentOrderDetailAndPayActivity.this.finish();
			}
		});

		gotoPayText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A pending contract is signed first. Otherwise status "0" pays the first fee
				// through the installment dialog, and every other status pays payAmount through
				// payRemaining.
				if(detailBean.isNeedSignContract()){
					checkAddressThenSign();
				}else{
					String status = detailBean.getOrderStatus();
					if ("0".equals(status)) {
						payWithInstallmentDialog();
					} else {
						payRemaining();
					}
				}
			}
		});

		couponHelpIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                if(couponDialog == null) {
                    couponDialog = new CouponHelpDialog(LongRentOrderDetailAndPayActivity.this);
                }
                if(!couponDialog.isShowing()) {
                    couponDialog.show();
                }
            }
		});

		accidentText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LongRentOrderDetailAndPayActivity.this, IllegalDriveListActivity.class);
				startActivity(intent);
			}
		});

		callServiceRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The service number comes from preferences and falls back to an empty string when
				// it is unset.
				String servicePhone = PreferenceUtils.getString3(LongRentOrderDetailAndPayActivity.this, "service_phone");
				if (TextUtils.isEmpty(servicePhone)) {
					servicePhone = "";
				}
				UserDataHelper.getInstance((Context) LongRentOrderDetailAndPayActivity.this).showCallDialog(LongRentOrderDetailAndPayActivity.this, servicePhone);
			}
		});

        callServerText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String servicePhone = PreferenceUtils.getString3(LongRentOrderDetailAndPayActivity.this, "service_phone");
                if (TextUtils.isEmpty(servicePhone)) {
                    servicePhone = "";
                }
                UserDataHelper.getInstance((Context) LongRentOrderDetailAndPayActivity.this).showCallDialog(LongRentOrderDetailAndPayActivity.this, servicePhone);
            }
        });

		startUseCarText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Only statuses "12" and "15" act here. Status "12" signs or starts the car, and
			    // status "15" calls the inspector number when one exists.
			    if("12".equals(detailBean.getOrderStatus())){
				    if(detailBean.isNeedSignContract()){
					    checkAddressThenSign();
				    }else{
					    // The car for the start request is built from the detail's plate, device
					    // number, image and car name fields.
					    Car car = new Car();
					    car.setPlateNum(detailBean.getPlate());
					    car.setDeviceNum(detailBean.getDeviceNum());
					    car.setCarImgUrl(detailBean.getCarDetail().getCarImage());
					    car.setCarName(detailBean.getCarDetail().getCarPlate());
					    startUseCar(car);
				    }
			    }else if("15".equals(detailBean.getOrderStatus())){
			    	String brotherPhone = detailBean.getBrotherPhone();
			    	if(!CommonUtils.isEmptyOrNullString(brotherPhone)){
						UserDataHelper.getInstance((Context) LongRentOrderDetailAndPayActivity.this).showCallDialog(LongRentOrderDetailAndPayActivity.this, brotherPhone);
					}
			    }
			}
		});

		orderDetailRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The photo row is hidden and shown together with the rent detail, but only for
				// orders that have photos.
				if (rentDetailLayout.getVisibility() == View.VISIBLE) {
					rentDetailLayout.setVisibility(View.GONE);
					if(detailBean.isHasPhoto()) {
						takeReturnPictureRow.setVisibility(View.GONE);
					}
					rotateArrow(orderDetailArrow, false);
				} else {
					rentDetailLayout.setVisibility(View.VISIBLE);
					rotateArrow(orderDetailArrow, true);
					if(detailBean.isHasPhoto()) {
						takeReturnPictureRow.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		reletTitleRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (associatedOrderList.getVisibility() == View.VISIBLE) {
					associatedOrderList.setVisibility(View.GONE);

					rotateArrow(reletArrow, true);
				} else {
					associatedOrderList.setVisibility(View.VISIBLE);

					rotateArrow(reletArrow, false);
				}
			}
		});

		payDetailRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (payDetailLayout.getVisibility() == View.VISIBLE) {
					payDetailLayout.setVisibility(View.GONE);
					rotateArrow(payDetailArrow, false);
				} else {
					payDetailLayout.setVisibility(View.VISIBLE);
					rotateArrow(payDetailArrow, true);
				}
			}
		});

		outDetailRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (secLayout.getVisibility() == View.VISIBLE) {
					secLayout.setVisibility(View.GONE);
					rotateArrow(outDetailArrow, false);
				} else {
					secLayout.setVisibility(View.VISIBLE);
					rotateArrow(outDetailArrow, true);
				}
			}
		});

		cancelDetailRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelDetailContent.getVisibility() == View.VISIBLE) {
					cancelDetailContent.setVisibility(View.GONE);
					rotateArrow(cancelArrow, false);
				} else {
					cancelDetailContent.setVisibility(View.VISIBLE);
					rotateArrow(cancelArrow, true);
				}
			}
		});

		titleRightText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For the cancellable statuses "0", "1", "12" and "14", the cancel terms are
				// fetched first and shown in a dialog; a null result shows nothing. Other statuses
				// open the contract when one can be shown; otherwise the text hides itself.
				String status = detailBean.getOrderStatus();
				if ("0".equals(status) || "1".equals(status) || "12".equals(status) || "14".equals(status)) {
					OrderManager.getInstance().requestCancelAutoChargingByOrderId(new OrderManager.OnAOrderAutoChargingCancleInfoListener() {
						@Override
						public void onStartRequest() {
							showLoading("");
						}

						@Override
						public void onCancleInfoGetted(final AOrderAutoChargingCancleInfo info) {
							dismissLoading();
							if (info != null) {
								cancelDialog = new AOrderAutoChargingCancleDialog(LongRentOrderDetailAndPayActivity.this, info);
								// Which button cancels depends on the terms. With free
								// cancellation the right button cancels, and without it the left
								// one does, so the other button just leaves the dialog.
								cancelDialog.setCancelOnConfirm(false);
								cancelDialog.setListener(new AOrderAutoChargingCancleDialog.OnNoFreeCancleDialogOperatorListener() {
									@Override
									public void onLeftBtnClick() {
										if (!info.isCanFreeCancle()) {
											cancelOrder();
										}
									}

									@Override
									public void onRightBtnClick() {
										if (info.isCanFreeCancle()) {
											cancelOrder();
										}
									}
								});
								cancelDialog.show();
							}
						}

						@Override
						public void onError() {
							dismissLoading();
						}
					}, detailBean.getOrderId());
				}else{
					if(detailBean.showContract()){
						Intent intent = new Intent(getApplication(), ShowRentAllContractActivity.class);
						intent.putExtra("order_id", detailBean.getOrderId());
						startActivity(intent);
					}else{
						titleRightText.setVisibility(View.GONE);
					}
				}
			}
		});

		couponPayedSecRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The coupon list opens only when the last detail returned coupons; the screen's
				// picks come back through getCoupon.
				if (coupons != null && !coupons.isEmpty()) {
					Intent intent = new Intent(getApplicationContext(), ActivityCouponActivity.class);
					intent.putExtra("activityFrom", sourceFrom);
					intent.putExtra("coupons", coupons);
					startActivity(intent);
				}
			}
		});

		forPayLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(LongRentOrderDetailAndPayActivity.this, LongRentWaitForPayActivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
		});

		payedDetailRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (payedDetailContent.getVisibility() == View.VISIBLE) {
					rotateArrow(payedArrow, false);
					payedDetailContent.setVisibility(View.GONE);
				} else {
					rotateArrow(payedArrow, true);
					payedDetailContent.setVisibility(View.VISIBLE);
				}
			}
		});

		// The hub holds one installment listener, so registering replaces any earlier one. A
		// successful installment payment refetches the detail unless this screen is already
		// destroyed.
		ListenerHub.getInstance().setLongRentInstallmentListener(installmentListener = new OnLongRentInstallmentListener() {  //长租分期支付方式
			@Override
			public void onPaySucess() {
				if (!ActivityUtils.isActivityDestroyed(LongRentOrderDetailAndPayActivity.this)) {
					setupNetworkListeners();
				}
			}
		});

		noMachineRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if("15".equals(detailBean.getOrderStatus())){
					loadPartsetNodes();
				}
			}
		});

		// Picks come from the chooser opened in loadPartsetNodes. Only type 3, the value sent
		// there as "user_car_type", with a non-null node selects a return node.
		ListenerHub.getInstance().addPartsetChoosedListener(partsetChoosedListener = new OnPartsetChoosedListener() {
			@Override
			public void onPartsetChoosed(int type, NodeBean bean) {
				if(3 == type && bean != null){
					selectReturnNode(bean);
				}
			}
		});

		titleRightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMorePopup();
			}
		});

        // Navigation starts only when both the node and its coordinates are known, which needs
        // status "15" with a server node or a successful selectReturnNode.
        naviText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (returnNode != null && nodeLatLng != null) {
                    NaviManager.getInstance().navigateFrom(LongRentOrderDetailAndPayActivity.this, 1, nodeLatLng, returnNode.getNodeAddress());
                }
            }
        });

		callStandRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String brotherPhone = detailBean.getBrotherPhone();
				if (!CommonUtils.isEmptyOrNullString(brotherPhone)) {
					UserDataHelper.getInstance((Context) LongRentOrderDetailAndPayActivity.this).showCallDialog(LongRentOrderDetailAndPayActivity.this, brotherPhone);
				}
			}
		});

		//申会到家进度查看
		processRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delivery screen receives order id, courier phone, pickup address, delivery
				// status and pickup time in one bundle.
				if(detailBean != null){
					CarDeliveryBundleInfo deliveryBundleInfo = new CarDeliveryBundleInfo();
					deliveryBundleInfo.setOrderId(detailBean.getOrderId());
					deliveryBundleInfo.setDeliveryLitterBrotherPhoneNumber(detailBean.getBrotherPhone());
					deliveryBundleInfo.setPickCarAddress(detailBean.getPickCarAddress());
					deliveryBundleInfo.setDeliveryStatus(detailBean.getDeliveryStatus());
					deliveryBundleInfo.setPickCarTime(detailBean.getPickCarTime());

					Intent intent = new Intent(getApplicationContext(), CarDeliveryStatusActivity.class);
					intent.putExtra("delivery_bundle_info", deliveryBundleInfo);
					startActivity(intent);
				}
			}
		});


		takeReturnPictureRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LongRentOrderDetailAndPayActivity.this,OrderTakeOrReturnImageHistoryActivity.class);
				intent.putExtra("order_id",orderId);
				startActivity(intent);
			}
		});
	}

	/**
	 * Before signing, the user's address is checked. With an address, signing starts at once.
	 * Without one, UserAddressDialog collects it, and a successful upload closes the dialog and
	 * starts signing. Loading is dismissed on every finish callback.
	 */
	private void checkAddressThenSign() {
		UserDataHelper.getInstance((Context) this).checkUserAddress(new UserDataHelper.OnUserAddressCheckerListener() {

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
					addressDialog = new UserAddressDialog(LongRentOrderDetailAndPayActivity.this, result.addressNoticeStr(),
							new UserDataHelper.OnUserAddressUpdataListener() {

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
	 * Opens the signing screen for this order, then registers for its confirmation so the detail
	 * reloads once the signature is confirmed.
	 */
	private void startCaSign(){
		Intent intent = new Intent(getApplication(), CaSignActivity.class);
		intent.putExtra("order_id", detailBean.getOrderId());
		startActivity(intent);

		registerSignConfirmListener();
	}

	private void registerSignConfirmListener() {
		// The manager is initialised with this activity before the listener is set. Each
		// confirmation reloads the detail, so the screen shows whatever status the server reports
		// after signing.
		CaSignatureManager.initInstance(this);
		CaSignatureManager.getInstance().setConfirmListener(new CaSignatureManager.OnSignConfirmListener() {
			@Override
			public void onConfirm() {
				setupNetworkListeners();
			}
		});
	}

	/**
	 * Sends the chosen node for this order. Only on success are the node name and address shown
	 * and the node kept as returnNode with its coordinates for navigation; on error the base
	 * callback handles the failure.
	 */
	private void selectReturnNode(final NodeBean node) {
		showLoading("");

		UserInfo user = UserSessionManager.getInstance().getUserInfo();
		NoMochineSelectNodeParams params = new NoMochineSelectNodeParams();
		if (user != null) {
			params.setPhone(user.getPhone());
			params.setUserId(user.getUserId());
		}
		params.setOrderId(detailBean.getOrderId());
		params.setRailId(node.getId());

		NetworkManager.getInstance().postRequest(params, ApiUrls.SELECT_RETURN_NODE, BaseResponse.class, new ResultCallBack<BaseResponse>() {
			@Override
			public void onDataReturn(BaseResponse response) {
				dismissLoading();
				if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    returnAddressText.setVisibility(View.VISIBLE);
                	naviText.setVisibility(View.VISIBLE);
                	returnNodeText.setText(node.getPartsetName());
                    returnAddressText.setText(node.getPartAddress());
                    returnNode = new ShortAndLongRentNodeBean();
                    returnNode.setP1(node.getId());
                    returnNode.setP2(node.getP3_3());
                    returnNode.setP3(node.getPartsetName());
                    returnNode.setP4(node.getPartAddress());
                    // getP3_3 is parsed like the server's node GPS: the part after the comma
                    // becomes the latitude and the part before it the longitude.
                    nodeLatLng = new LatLng(Double.parseDouble(node.getP3_3().substring(node.getP3_3().indexOf(",") + 1, node.getP3_3().length())), Double.parseDouble(node.getP3_3().substring(0, node.getP3_3().indexOf(","))));
				}
			}

			@Override
			public void onError(com.android.volley.VolleyError error, String msg) {
				dismissLoading();
				super.onError(error, msg);
			}
		});
	}

	/**
	 * Fetches the return nodes for this order and opens ChoosePartsetActivty with them converted
	 * to NodeBean. An empty or missing getP6 list still opens the chooser, just with no nodes;
	 * only a failed response or null data keeps it closed.
	 */
	private void loadPartsetNodes() {
		showLoading("");

		UserInfo user = UserSessionManager.getInstance().getUserInfo();
		NoMochineGetNodeParams params = new NoMochineGetNodeParams();
		if (user != null) {
			params.setPhone(user.getPhone());
			params.setUserId(user.getUserId());
		}
		params.setOrderId(detailBean.getOrderId());

		NetworkManager.getInstance().postRequest(params, ApiUrls.GET_RETURN_NODES, NoMochineNodesResponse.class, new ResultCallBack<NoMochineNodesResponse>() {
			@Override
			public void onDataReturn(NoMochineNodesResponse response) {
				dismissLoading();
				if (NetworkManager.getInstance().isResponseSuccess(response)) {
					if (response.getData() != null) {
						Intent chooseNodeIntent = new Intent(LongRentOrderDetailAndPayActivity.this, ChoosePartsetActivty.class);
						ArrayList<NodeBean> nodes = new ArrayList<>();
						ArrayList<NodeBeanForLong> pickCarNodes = response.getData().getP6();
						if(pickCarNodes != null && !pickCarNodes.isEmpty()) {
							for(NodeBeanForLong nbfl : pickCarNodes) {
								NodeBean b = nbfl.conventToPartSetNoteBean();
								nodes.add(b);
							}
						}
						chooseNodeIntent.putExtra("part_sets", nodes);
						chooseNodeIntent.putExtra("user_car_type", 3);
						startActivity(chooseNodeIntent);
					}
				}
			}

			@Override
			public void onError(com.android.volley.VolleyError error, String msg) {
				dismissLoading();
				super.onError(error, msg);
			}
		});
	}

	private void payRemaining() {
		if (detailBean != null) {
			if(!CommonUtils.isEmptyOrNullString(payAmount.replace("\uffe5","")) && Double.valueOf(payAmount.replace("\uffe5","")) == 0){
				payByBalance();
			}else {
				payDialog = new PayOrRechargeDialog(this, orderId, "pay", payAmount.replace("\uffe5", ""), String.valueOf(balance));
				payDialog.applyWindowParams(R.string.insure_pay_str);
				payDialog.requestPayWays(new PayOrRechargeDialog.OnGetPayWayListener() {
					@Override
					public void onStartGetPay() {
						showLoading("");
					}

					@Override
					public void onGetPaySucessed(boolean isSuccess) {
						dismissLoading();
					}
				});
				payDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
					@Override
					public void onOrderStartPay() {
						showLoading("");
					}

					@Override
					public void onOrderPaySucess(int payResult) {
						// After a successful payment the countdown is cancelled, the detail is
						// reloaded, a success toast is shown and order lists are asked to refresh.
						dismissLoading();
						if (countDownTimer != null) {
							countDownTimer.cancel();
						}
						setupNetworkListeners();
						ToastUtils.show(LongRentOrderDetailAndPayActivity.this, getResources().getText(R.string.pay_sucess_str));
						OrderManager.getInstance().requestUncompletedOrderRefresh();
						if (OrderManager.getInstance().getOrderListUpdateListener() != null) {
							OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
						}
					}

					@Override
					public void onOrderPayFaild(String remainSeconds, String msg) {
						// A failed payment reloads the detail, so the shown status and remaining
						// time come from the server.
						dismissLoading();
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

	private void payWithInstallmentDialog() {
		// Same zero-amount shortcut as payRemaining. Otherwise the dialog also receives
		// remainingSeconds and the balance for the first payment. Unlike payRemaining, a failure
		// here only dismisses loading and shows no success toast.
		if(!CommonUtils.isEmptyOrNullString(payAmount.replace("\uffe5","")) && Double.valueOf(payAmount.replace("\uffe5","")) == 0){
			payByBalance();
		}else{
			payDialog = new PayOrRechargeDialog(this, orderId, "pay", payAmount.replace("\uffe5", ""), true, remainingSeconds, new String[]{String.valueOf(balance)});
			payDialog.applyWindowParams(R.string.insure_pay_str);
			payDialog.requestPayWays(new PayOrRechargeDialog.OnGetPayWayListener() {
				@Override
				public void onStartGetPay() {
					showLoading("");
				}

				@Override
				public void onGetPaySucessed(boolean isSuccess) {
					dismissLoading();
				}
			});
			payDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {

				@Override
				public void onOrderStartPay() {
					showLoading("");
				}

				@Override
				public void onOrderPaySucess(int payResult) {
					dismissLoading();
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}
					OrderManager.getInstance().requestUncompletedOrderRefresh();
					setupNetworkListeners();
					if (OrderManager.getInstance().getOrderListUpdateListener() != null) {
						OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
					}
				}

				@Override
				public void onOrderPayFaild(String remainSeconds, String msg) {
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
	 * Settles the order from the balance. The balance-paid flag wins, then coupon status "1" or
	 * "2" shows the server's coupon message, and anything else reports failure. The detail is
	 * reloaded only when the response succeeds with data.
	 */
	private void payByBalance() {
		PayManager.payByBalance(this, orderId, new PayManager.OnPayByBalanceSucessListener() {

			@Override
			public void onPayByBalanceStart() {
				showLoading("");
			}

			@Override
			public void onPayByBalanceSucess(PayInfoResponse result) {
				dismissLoading();
				if (NetworkManager.getInstance().isResponseSuccess(result)) {
					if (result.getData() != null) {
						// A balance payment records an analytics event, shows a toast and asks for
						// unpaid-order info; coupon status "2" also refreshes uncompleted orders.
						if ("1".equals(result.getData().getIsBalancePay())) {
							AnalyticsManager.getInstance().trackEvent("0000601");
							ToastUtils.show(LongRentOrderDetailAndPayActivity.this, getString(R.string.pay_order_fora));
							OrderManager.getInstance().requestUnPayOrderInfo();
							if (OrderManager.getInstance().getOrderListUpdateListener() != null) {
								OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
							}
						}else if ("1".equals(result.getData().getCouponStatus())) {
							ToastUtils.show(LongRentOrderDetailAndPayActivity.this, result.getData().getCouponMsg());
						}else if ("2".equals(result.getData().getCouponStatus())) {
							ToastUtils.show(LongRentOrderDetailAndPayActivity.this, result.getData().getCouponMsg());
							OrderManager.getInstance().requestUnPayOrderInfo();
							OrderManager.getInstance().requestUncompletedOrderRefresh();
						} else {
							ToastUtils.show(LongRentOrderDetailAndPayActivity.this, getString(R.string.order_pay_faild_str));
						}
						setupNetworkListeners();
					}
				}
			}
		});
	}

	/**
	 * Posts the cancel for this order with the logged-in user's phone and id, so a user must be
	 * logged in. Every outcome reloads the detail: after the reason dialog is confirmed, at once
	 * beside the message alert, or straight away on failure.
	 */
	private void cancelOrder() {
		OrderCancleRequest request = new OrderCancleRequest();
		UserInfo user = UserSessionManager.getInstance().getUserInfo();
		request.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
		request.setPhone(user.getPhone());
		request.setUserId(user.getUserId());
		request.setOrderID(detailBean.getOrderId());

		showLoading("");
		NetworkManager.getInstance().postRequest(request, ApiUrls.ORDER_CANCEL, OrderCancleResponse.class, new ResultCallBack<OrderCancleResponse>() {
			@Override
			public void onDataReturn(OrderCancleResponse response) {
				dismissLoading();
				if (NetworkManager.getInstance().isResponseSuccess(response)) {
					OrderManager.getInstance().requestUncompletedOrderRefresh();
					if (OrderManager.getInstance().getOrderListUpdateListener() != null) {
						OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
					}
					// When the server enables cancel reasons, the reason dialog is shown, and the
					// detail reloads only after it is confirmed.
					if (response.getData() != null && response.getData().isOpenOrderCancleReason()) {
						CancleOrderInfoDialog dialog = new CancleOrderInfoDialog(LongRentOrderDetailAndPayActivity.this, response, orderId,
								new CancleOrderInfoDialog.OnOperatorListener() {
									@Override
									public void onSure() {
										setupNetworkListeners();
									}
								});
						dialog.show();
					} else {
						final IosAlertDialog mSIMPLEAlertDialog = new IosAlertDialog(LongRentOrderDetailAndPayActivity.this).builder();
						mSIMPLEAlertDialog.setCancelable(false);
						mSIMPLEAlertDialog.setTitle(getResources().getString(R.string.notify_title_str));
						mSIMPLEAlertDialog.setMsg(response.getMessage());
						mSIMPLEAlertDialog.setPositiveButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								mSIMPLEAlertDialog.dismiss();
							}

						});
						mSIMPLEAlertDialog.show();
						// The alert shows the server's message while the detail reloads behind it.
						setupNetworkListeners();
					}
				} else {
					setupNetworkListeners();
				}
			}
		});
	}

	/**
	 * Turns an arrow about its center over 100 ms. Passing up goes from 180 to 0 degrees, and
	 * passing down from 0 to 180. fillAfter keeps the final angle once the animation ends.
	 */
	public void rotateArrow(ImageView arrow, boolean up) {
		float fromDegrees = 180;
		float toDegrees = 0;
		float pivotX = arrow.getWidth() / 2f;
		float pivotY = arrow.getHeight() / 2f;
		if (!up) {
			fromDegrees = 0;
			toDegrees = 180;
		}
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
		rotateAnimation.setDuration(100);
		rotateAnimation.setFillAfter(true);
		arrow.startAnimation(rotateAnimation);
    }

	/**
	 * Starting the car first needs location to be available; otherwise the location check is shown
	 * and nothing else happens.
	 */
	private void startUseCar(Car car){
		if (!LocationAndMapManager.getInstance().isLocationAvailable((Context) this)) {
			UserDataHelper.getInstance((Context) this).checkLocationAvailable(this, true);
		} else {
			// Each callback checks that the activity still exists before touching the loading
			// indicator or finishing. The screen finishes after an auth result, a successful start
			// or an auth timeout, but stays open when the start fails.
			ListenerHub.getInstance().getCarOperatorHelp().onStartUseCarForBOrder(this, orderId, car, new CarOperatorHelp.OnStartUseCarListener() {
				@Override
				public void onAuthStart() {
					if (!ActivityUtils.isActivityDestroyed(LongRentOrderDetailAndPayActivity.this)) {
						showLoading("");
					}
				}

				@Override
				public void onAuthResult(boolean canUseCar) {
					if (!ActivityUtils.isActivityDestroyed(LongRentOrderDetailAndPayActivity.this)) {
						dismissLoading();
						LongRentOrderDetailAndPayActivity.this.finish();
					}
				}

				@Override
				public void onStartUseCar() {
					if (!ActivityUtils.isActivityDestroyed(LongRentOrderDetailAndPayActivity.this)) {
						showLoading("");
					}
				}

				@Override
				public void onRequestSucessed() {
					if (!ActivityUtils.isActivityDestroyed(LongRentOrderDetailAndPayActivity.this)) {
						dismissLoading();
					}
				}

				@Override
				public void onStartUseCarSucessed(OpenCarDoorResponse response) {
					if (!ActivityUtils.isActivityDestroyed(LongRentOrderDetailAndPayActivity.this)) {
						dismissLoading();
						finish();
					}
				}

				@Override
				public void onStartUseCarFaild() {
					if (!ActivityUtils.isActivityDestroyed(LongRentOrderDetailAndPayActivity.this)) {
						dismissLoading();
					}
				}

				@Override
				public void onAuthTimeOut() {
					if (!ActivityUtils.isActivityDestroyed(LongRentOrderDetailAndPayActivity.this)) {
						finish();
					}
				}
			});
		}
	}

	/**
	 * 右上角更多按钮的弹窗
	 */
	private void showMorePopup() {
		// The popup is built on the first call, and which entries it shows is decided from the
		// status at that moment. Later calls reuse it and only toggle it open or closed.
		if (!ActivityUtils.isActivityDestroyed(this)) {
			if (morePopup == null) {
				View customView = View.inflate(this, R.layout.long_rent_more_layout, null);
				LinearLayout ll_use_car_recorder = (LinearLayout) customView.findViewById(R.id.ll_use_car_recorder);
				TextView tvCheckContract = (TextView) customView.findViewById(R.id.tv_check_contract);
				View v_split_line1 = customView.findViewById(R.id.v_split_line1);
				View v_use_car_recorder_spit = customView.findViewById(R.id.v_use_car_recorder_spit1);
				TextView tvOrderCancle = (TextView) customView.findViewById(R.id.tv_order_cancle);
				// For statuses "2", "6", "9" and "13" the cancel entry is hidden and the use-car
				// record is shown. The contract entry appears only when a contract can be shown.
				if("2".equals(detailBean.getOrderStatus()) || "6".equals(detailBean.getOrderStatus()) || "9".equals(detailBean.getOrderStatus()) || "13".equals(detailBean.getOrderStatus())){
					tvOrderCancle.setVisibility(View.GONE);
					v_split_line1.setVisibility(View.GONE);
					ll_use_car_recorder.setVisibility(View.VISIBLE);
					if(detailBean.showContract()){
						tvCheckContract.setVisibility(View.VISIBLE);
					}else{
						tvCheckContract.setVisibility(View.GONE);
						v_use_car_recorder_spit.setVisibility(View.GONE);
					}
				}
				morePopup = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				morePopup.setBackgroundDrawable(new ColorDrawable(0));
				morePopup.setOutsideTouchable(true);
				morePopup.setFocusable(false);
				// The window is dimmed to half opacity while the popup is open; the dismiss
				// listener set below restores full opacity.
				setWindowAlpha(0.5f);
				// A background drawable is set so touches outside the popup can dismiss it.
				morePopup.setBackgroundDrawable(new BitmapDrawable());
				// The popup drops below the more button, shifted 30 px left and 20 px up.
				morePopup.showAsDropDown(titleRightButton, -30, -20);
				tvCheckContract.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (morePopup.isShowing()) {
							morePopup.dismiss();
							Intent intent = new Intent(getApplication(), ShowRentAllContractActivity.class);
							intent.putExtra("order_id", orderId);
							startActivity(intent);
						}
					}
				});

				tvOrderCancle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (morePopup.isShowing()) {
							morePopup.dismiss();
							// Cancel goes through the title text's flow, so the cancel terms are
							// confirmed first.
							titleRightText.performClick();
						}
					}
				});

				ll_use_car_recorder.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The record entry opens OrderUseCarRecorderActivity for this order after
						// closing the popup.
						morePopup.dismiss();
						Intent intent = new Intent(getApplication(), OrderUseCarRecorderActivity.class);
						intent.putExtra("order_id", detailBean.getOrderId());
						startActivity(intent);
					}
				});

				morePopup.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						setWindowAlpha(1.0f);
					}
				});
			} else {
				// On later calls the popup is made focusable, then closed if it is showing or
				// reopened under the same button.
				morePopup.setFocusable(true);
				if (morePopup.isShowing()) {
					morePopup.dismiss();
				} else {
					morePopup.showAsDropDown(titleRightButton, -30, -20);
				}
			}
		}
	}

	/**
	 * 设置窗口透明度
	 * @param bgAlpha
	 */
	public void setWindowAlpha(float bgAlpha) {
		// Sets the opacity of the whole activity window: 0.5 dims it behind the popup, and 1.0
		// restores it.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		this.getWindow().setAttributes(lp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown is cancelled so it can't tick or refetch after the screen is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		EventBus.getDefault().unregister(this);
		// The hub's listeners are dropped so a closed screen neither stays in memory nor acts on
		// a later pick for its old order.
		ListenerHub.getInstance().getPartsetChoosedListeners().remove(partsetChoosedListener);
		// The hub's installment slot is cleared only if it still holds this screen's listener,
		// since a newer screen may have replaced it.
		if (ListenerHub.getInstance().getLongRentInstallmentListener() == installmentListener) {
			ListenerHub.getInstance().setLongRentInstallmentListener(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The detail is requested on every resume, including the first after creation and each
		// return from the signing, coupon, payment or node-chooser screens.
		setupNetworkListeners();
	}
}
