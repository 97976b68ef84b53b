/*
 * Shows the payment screen for a long-rent order that is still unpaid, and lets the user apply a
 * coupon and pay. initViews registers with EventBus and requests the order's payment detail,
 * sending the selected coupon, if any. The response fills the coupon area, the first-payment
 * texts, the description, the final amount and a list of detail rows sorted by their key prefixes.
 * A Coupon event tagged for this screen replaces the selected coupon and repeats the request, so
 * the server works out the amounts again. Tapping pay goes straight to balance payment when the
 * final amount is zero; otherwise it opens a PayOrRechargeDialog. On success the order lists are
 * refreshed and the screen closes; on a failed dialog payment the detail is reloaded.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.valvavo.ucarselfdrive.bean.LongRentWaitPayDetailBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongRentOrderDetailParams;
import com.valvavo.ucarselfdrive.bean.response.LongRentWaitPayDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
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
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 长租订单待支付页
 *
 */
public class LongRentWaitForPayActivity extends BaseActivity {
	private ImageButton backButton;
	private TextView titleView;
	private View titleUnderLine;
	private TextView payedTitleView;
	private TextView payedDataView;
	private LinearLayout detailContainer;
	private  LayoutInflater inflater;
	private RelativeLayout couponLayout;
	private TextView couponMoneyView;
	private TextView infoView;
	private TextView finalPayView;
	private TextView gotoPayView;
	/**
	 * Read from the "orderId" intent extra in initViews; every detail request and payment call
	 * sends it.
	 */
	private String orderId = "";
	/**
	 * Stays null until a detail response succeeds with data; initDialogs and payOrder do nothing
	 * while it is null.
	 */
	private LongRentWaitPayDetailBean detailBean;
	private ArrayList<Coupon> couponList;
	/**
	 * Null means no coupon; the detail request then sends an empty coupon id.
	 */
	private Coupon selectedCoupon;
	/**
	 * Final amount text exactly as the server sends it; payOrder strips "￥" before parsing it as a
	 * number.
	 */
	private String finalPay = "";

	/**
	 * Sent to the coupon picker as "activityFrom"; getCoupon ignores events whose getComFrom
	 * differs, so coupons picked for other screens leave this one alone.
	 */
	private String activityTag = "LongRentWaitForPayActivity";

	@Override
	public int getHeaderLayoutId() {
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_long_rent_waitfor_pay;
	}

	@Override
	protected void onDestroy() {
		// Unregisters only if registered, so events are no longer delivered to a destroyed screen.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/**
	 * Two slots handed to the pay dialog: index 0 holds getBalance2 as text, set once in
	 * initViews; index 1 holds the instalment id from the latest detail response, and stays null
	 * before one arrives.
	 */
	private String[] payIds = new String[2];
	@Override
	public void initViews() {
		// EventBus throws if an object registers twice, hence the check; registering here lets
		// getCoupon receive the coupon chosen on the picker screen.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		orderId = this.getIntent().getStringExtra("orderId");
		payIds[0] = String.valueOf(UserDataHelper.getInstance(this).getBalance2());
		inflater = LayoutInflater.from(this);
		backButton = (ImageButton) findViewById(R.id.ib_title_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleUnderLine = findViewById(R.id.title_under_line);
		titleView.setText("");
		titleUnderLine.setVisibility(View.GONE);
		payedTitleView = (TextView) findViewById(R.id.tv_for_payed_title);
		payedDataView = (TextView) findViewById(R.id.tv_for_payed_data);
		detailContainer = (LinearLayout) findViewById(R.id.ll_long_rent_detail);
		couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon);
		couponMoneyView = (TextView) findViewById(R.id.tv_coupon_money);
		infoView = (TextView) findViewById(R.id.tv_info);
		finalPayView = (TextView) findViewById(R.id.tv_final_pay);
		gotoPayView = (TextView) findViewById(R.id.tv_goto_pay);

		// Sends the first detail request; the screen is filled when it returns.
		setupNetworkListeners();
	}
	
	/**
	 * Runs on the main thread for each posted Coupon. Events that are null, arrive while
	 * finishing, or carry another screen's tag are dropped. A coupon with id "-100" clears the
	 * selection. Either way the detail is requested again with the new coupon id.
	 */
	@Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
	public void getCoupon(Coupon coupon) throws ParseException {
		if (coupon == null || ActivityUtils.isFinishing(this)) return;
		if (!activityTag.equals(coupon.getComFrom())) return;

		selectedCoupon = coupon;
		if (selectedCoupon != null && "-100".equals(selectedCoupon.getId())) {
			selectedCoupon = null;
		}
		setupNetworkListeners();
	}

	/**
	 * Builds the detail request from orderId, the coupon id and, when logged in, the user's phone
	 * and id. A successful response with data replaces detailBean, couponList and payIds[1] before
	 * redrawing; any other response only dismisses the loading view, leaving the previous content
	 * shown.
	 */
	private void setupNetworkListeners() {
		showLoading("");
		LongRentOrderDetailParams params = new LongRentOrderDetailParams();
		params.setOrderId(orderId);
		if (selectedCoupon != null) {
			params.setCouponId(selectedCoupon.getId());
		} else {
			params.setCouponId("");
		}
		if (UserSessionManager.getInstance().isLoggedIn()) {
			UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
			params.setPhone(userInfo.getPhone());
			params.setUserId(userInfo.getUserId());
		}
		NetworkManager.getInstance().sendRequest(params, ApiUrls.LONG_RENT_WAIT_PAY_DETAIL, LongRentWaitPayDetailResponse.class,
            new ResultCallBack<LongRentWaitPayDetailResponse>() {
                @Override
                public void onDataReturn(LongRentWaitPayDetailResponse response) {
                    dismissLoading();
                    if (NetworkManager.getInstance().isResponseSuccess(response) && response.getData() != null) {
                        detailBean = response.getData();
                        couponList = detailBean.getCouponList();
                        payIds[1] = detailBean.getInstalmentId();
                        initDialogs();
                    }
                }
            });
	}

	/**
	 * Redraws the whole screen from detailBean, so it can run again after each coupon change.
	 */
	private void initDialogs() {
		if (detailBean == null) return;
		if (detailBean.isCanUseCoupon()) {
			couponLayout.setVisibility(View.VISIBLE);
			// A non-empty coupon amount means a coupon is already applied, so the amount is shown
			// in the in-use style.
			if (!CommonUtils.isEmptyOrNullString(detailBean.getCouponMoney())) {
				couponMoneyView.setText(detailBean.getCouponMoney());
				couponMoneyView.setBackgroundResource(R.drawable.coupon_useing_backgournd);
				couponMoneyView.setTextColor(getResources().getColor(R.color.white));
			} else if (couponList != null && couponList.size() > 0) {
				couponMoneyView.setBackgroundResource(R.drawable.coupon_able_background);
				couponLayout.setEnabled(true);
				couponMoneyView.setText("您有" + couponList.size() + "张可用优惠券");
				couponMoneyView.setTextColor(getResources().getColor(R.color.white));
			} else {
				// No coupons at all, so tapping the coupon row does nothing.
				couponLayout.setEnabled(false);
				couponMoneyView.setText("暂无可用优惠券");
				couponMoneyView.setTextColor(getResources().getColor(R.color.black_gray_color));
				couponMoneyView.setBackgroundResource(R.drawable.coupon_enable_backgournd);
			}
		} else {
			couponLayout.setVisibility(View.GONE);
		}
		payedTitleView.setText(detailBean.getLongFirstPayBean().getFirstPayMoney());
		payedDataView.setText(detailBean.getLongFirstPayBean().getFirstPayData());
		infoView.setText(detailBean.getDescribe());
		// Kept for payOrder, which decides between balance payment and the dialog from this text.
		finalPay = detailBean.getFinalPay();
		finalPayView.setText(detailBean.getFinalPay());
		// Keys look like "index|title"; sorting puts e.g. "2|Deposit" before "10|Rent".
		Map<String, String> linkedHashMap = sortDetailByTitle(detailBean.getLongFirstPayBean().getMp());
		// Rows from the previous render are removed first; otherwise each reload would append a
		// second copy of the list.
		detailContainer.removeAllViews();
		for(Iterator<Map.Entry<String, String>> it = linkedHashMap.entrySet().iterator(); it.hasNext();){
			String key = it.next().getKey();
			LinearLayout layout=(LinearLayout)inflater.inflate(R.layout.activity_long_rent_detail_item, null);
			detailContainer.addView(layout);
			TextView title = (TextView) layout.findViewById(R.id.tx_title);
			TextView value = (TextView) layout.findViewById(R.id.tv_value);
			// Only the part after the first "|" is shown, so "2|Deposit" displays as "Deposit".
			title.setText(key.substring(key.indexOf("|")+1, key.length()));
			value.setText(linkedHashMap.get(key));
			// Only the last row gets a 10dp bottom margin, converted to pixels for the screen
			// density.
			if(!it.hasNext()){
				ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
				marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.rightMargin, marginLayoutParams.topMargin, DensityUtils.dip2px(LongRentWaitForPayActivity.this, 10.0F));
				layout.requestLayout();
			}
		}
	}

	/**
	 * 余额支付
	 */
	private void payByBalance() {
		// Pays through PayManager with orderId and the instalment id in payIds[1]. isBalancePay
		// "1" counts as paid; couponStatus "1" only shows the server message and keeps the screen
		// open; couponStatus "2" shows the message, refreshes the orders and closes; anything else
		// shows a failure toast. An unsuccessful response shows nothing.
		PayManager.payByBalance(this, orderId,
				new PayManager.OnPayByBalanceSucessListener() {

					@Override
					public void onPayByBalanceStart() {
						showLoading("");
					}

					@Override
					public void onPayByBalanceSucess(PayInfoResponse response) {
						dismissLoading();
						if (NetworkManager.getInstance().isResponseSuccess(response) && response.getData() != null) {
							if ("1".equals(response.getData().getIsBalancePay())) {
								AnalyticsManager.getInstance().trackEvent("0000601");
								ToastUtils.show(LongRentWaitForPayActivity.this, getString(R.string.pay_order_fora));
								OrderManager.getInstance().requestUncompletedOrderRefresh();
								if (OrderManager.getInstance().getOrderListUpdateListener() != null) {
                                    OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
                                }
                                // Asks for the instalment data of this order after it has been
                                // paid.
                                OrderManager.getInstance().requestLongRentInstalment(orderId);
								finish();
							} else if ("1".equals(response.getData().getCouponStatus())) {
								ToastUtils.show(LongRentWaitForPayActivity.this, response.getData().getCouponMsg());
							} else if ("2".equals(response.getData().getCouponStatus())) {
								ToastUtils.show(LongRentWaitForPayActivity.this, response.getData().getCouponMsg());
								OrderManager.getInstance().requestUncompletedOrderRefresh();
								OrderManager.getInstance().refreshOrders(1);
								if (OrderManager.getInstance().getOrderListUpdateListener() != null) {
                                    OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
                                }
								finish();
							} else {
								ToastUtils.show(LongRentWaitForPayActivity.this, getString(R.string.order_pay_faild_str));
							}
						}
					}
				},payIds[1]);
	}
	
	/**
	 * 将map按照key中"|"前的序号排序
	 */
	private Map<String,String> sortDetailByTitle(Map<String, String> map) {
		// A null or empty map is returned as it is, without sorting.
		if (map == null || map.isEmpty()) {
			return map;
		}
		// Every key must contain "|". Keys with the same prefix compare as equal, so the TreeMap
		// keeps only one entry for them: the first key, holding the last value put.
		Map<String,String> resultMap = new TreeMap<>(new Comparator<String>() {

			@Override
			public int compare(String lhs, String rhs) {
				String lhsIndex = lhs.substring(0, lhs.indexOf("|"));
				String rhsIndex = rhs.substring(0, rhs.indexOf("|"));
                // A shorter prefix sorts first and equal lengths compare as text, which orders
                // digit prefixes by number: "9" < "10" < "11", where a plain string compare would
                // give "10" < "11" < "9".
                return lhsIndex.length() != rhsIndex.length()
						? lhsIndex.length() - rhsIndex.length() : lhsIndex.compareTo(rhsIndex);
             }
		});
		
		Iterator<?> itr = map.keySet().iterator(); 
		while (itr.hasNext()) {
		    String key = (String) itr.next();
		    resultMap.put(key, map.get(key));
		}
		return resultMap;
	}
	
	@Override
	public void initData() {
		// The coupon row opens the picker with the current list and this screen's tag; the picked
		// coupon comes back through EventBus to getCoupon.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens when there are no coupons, even if the row is enabled.
                if (couponList != null && !couponList.isEmpty()) {
                    Intent intent = new Intent(getApplicationContext(), ActivityCouponActivity.class);
                    intent.putExtra("coupons", couponList);
                    intent.putExtra("activityFrom", activityTag);
                    startActivity(intent);
                }
            }
        });
		gotoPayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payOrder();
			}
		});
	}

	/**
	 * 支付
	 */
	private void payOrder(){
		// A zero final amount is paid by balance without a dialog, e.g. "￥0.00" becomes "0.00",
		// then 0.0. Any other amount goes to the dialog without its "￥" sign, together with
		// payIds.
		if (detailBean == null) return;
		if (!CommonUtils.isEmptyOrNullString(finalPay.replace("￥", ""))
				&& Double.valueOf(finalPay.replace("￥", "")) == 0) {
			payByBalance();
			return;
		}
		final PayOrRechargeDialog payOrRechargeDialog = new PayOrRechargeDialog(
				LongRentWaitForPayActivity.this, orderId, "pay",
                finalPay.replace("￥", ""), payIds);
		payOrRechargeDialog.applyWindowParams(R.string.insure_pay_str);
		// Shows loading while the dialog fetches the available payment methods.
		payOrRechargeDialog.requestPayWays(new PayOrRechargeDialog.OnGetPayWayListener() {

			@Override
			public void onStartGetPay() {
				showLoading("");
			}

			@Override
			public void onGetPaySucessed(boolean isSucess) {
				dismissLoading();
			}
		});

		payOrRechargeDialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {

			@Override
			public void onOrderStartPay() {
				showLoading("");
			}

			@Override
			public void onOrderPaySucess(int payWay) {
				// On success the order lists and instalment data are refreshed and any registered
				// listeners are told before the screen closes.
				dismissLoading();
				ToastUtils.show(LongRentWaitForPayActivity.this, getResources().getText(R.string.pay_sucess_str));
				OrderManager.getInstance().refreshOrders(1);
				OrderManager.getInstance().requestLongRentInstalment(orderId);
				if (ListenerHub.getInstance().getLongRentInstallmentListener() != null) {
                    ListenerHub.getInstance().getLongRentInstallmentListener().onPaySucess();
                }
                if (OrderManager.getInstance().getOrderListUpdateListener() != null) OrderManager.getInstance().getOrderListUpdateListener().onOrderUpdate();
				finish();
			}

			@Override
			public void onOrderPayFaild(String code, String msg) {
				dismissLoading();
				// -808 错误时弹窗提示，确认后刷新
				if (!CommonUtils.isEmptyOrNullString(msg) && msg.contains("[-808]")) {
					// The text before the last "[" is shown, minus one character: for "Price
					// changed [-808]" the last "[" is at 14, so substring(0, 13) gives "Price
					// changed".
					int length = msg.lastIndexOf("[") - 1;
					String realMsg = msg.substring(0, length);
					LongRentInfoDialog dialog = new LongRentInfoDialog(LongRentWaitForPayActivity.this,
						"温馨提示", realMsg, "刷新");
					dialog.setListener(new LongRentInfoDialog.OnSureListener() {
						@Override
						public void onSure() {
							setupNetworkListeners();
						}
					});
					dialog.show();
				} else {
					// Failures without -808 reload the detail right away, without a dialog.
					setupNetworkListeners();
				}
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
