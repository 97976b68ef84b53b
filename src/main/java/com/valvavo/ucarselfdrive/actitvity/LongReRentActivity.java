/*
 * Lets the user pick how many months to renew the current long-rent order for, then checks that
 * choice with the server. initViews calls setupNetworkListeners, which fetches the renewal info
 * (begin time, description, minimum and maximum months) for OrderManager's current order. On
 * success, initDialogs sets selectedMonths to the minimum and fetches month discounts;
 * updateDiscountInfo and the month picker both read that discount reply. The renew button sends
 * selectedMonths for validation, then opens LongRentOrderSubmitActivity or shows a dialog or toast
 * built from the reply message. A weakly held submit listener closes the screen once a submission
 * is signalled.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.LongRentReletInfo;
import com.android.applibrary.bean.LongRentReletInfoResponse;
import com.android.applibrary.bean.LongRentReletValidateResponse;
import com.android.applibrary.help.NetworkErrorHelper;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.pickerview.PickerOptionStyle;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.RentMonthsDiscountInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongReGetReletOrderMsgParams;
import com.valvavo.ucarselfdrive.bean.request.LongReRentReletStartParams;
import com.valvavo.ucarselfdrive.bean.request.RentMonthsDiscountRequest;
import com.valvavo.ucarselfdrive.bean.response.RentMonthsDiscountResponse;
import com.valvavo.ucarselfdrive.manager.EventListenerAdapter;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnLongRentSubmitListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class LongReRentActivity extends BaseActivity {

	private TextView titleText;
	private ImageButton backButton;
	private TextView beginTimeText;
	private RelativeLayout rerentTimeLayout;
	private TextView monthsText;
	private TextView rerentDesText;
	private TextView gotoRerentButton;
	/**
	 * Set by the renewal-info reply. The picker needs its minimum and maximum months and refuses
	 * to open while this is null.
	 */
	private LongRentReletInfo reletInfo;
	/**
	 * Holds the month count as digits only, such as "3", with no "个月" suffix. It is the key into
	 * the discount map and the months value sent for validation. It stays "1" until renewal info
	 * arrives.
	 */
	private String selectedMonths = "1";
	private String discountTitle;
	private TextView discountInfoText;
	private LinearLayout discountInfoLayout;
	private ImageView discountInfoImage;
	/**
	 * Non-empty only after a successful discount reply. It controls whether the discount image is
	 * shown and whether tapping it opens the web page.
	 */
	private String discountUrl;
	/**
	 * Stored whether or not the reply succeeded, so the picker and later choices can reuse it
	 * without another request.
	 */
	private RentMonthsDiscountResponse monthDiscountResponse;

	@Override
	public int getHeaderLayoutId() {

		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {

		return R.layout.activity_long_rerent;
	}

	@Override
	public void initViews() {

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("选择租期");
		backButton = (ImageButton) findViewById(R.id.ib_title_left);
		beginTimeText = (TextView) findViewById(R.id.tv_long_rerent_begintime);
		rerentTimeLayout = (RelativeLayout) findViewById(R.id.rl_rerent_time);
		monthsText = (TextView) findViewById(R.id.tv_rentcar_months);
		rerentDesText = (TextView) findViewById(R.id.tv_rerent_des);
		gotoRerentButton = (TextView) findViewById(R.id.tv_goto_rerent);
		discountInfoText = (TextView) findViewById(R.id.tv_rent_month_add_discount_info);
		discountInfoLayout = (LinearLayout) findViewById(R.id.ll_rent_month_add_discount_info);
		discountInfoImage = (ImageView) findViewById(R.id.iv_rent_month_add_discount_info_url);

		setupNetworkListeners();
	}

	/**
	 * Fetches the renewal info for the current order. On error it dismisses the loading before the
	 * default handling runs.
	 */
	private void setupNetworkListeners() {

		showLoading("");
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		LongReRentReletStartParams params = new LongReRentReletStartParams();
		if (userInfo != null) {
			params.setPhone(userInfo.getPhone());
			params.setUserId(userInfo.getUserId());
		}
		// Reads OrderManager's current order, so a current order must exist when this screen
		// starts.
		params.setReletOrderId(OrderManager.getInstance().getCurrentOrder().getOrderID());
		NetworkManager.getInstance().sendRequest(params, ApiUrls.LONG_RENT_RELET_INFO, LongRentReletInfoResponse.class,
				new ResultCallBack<LongRentReletInfoResponse>() {

					@Override
					public void onDataReturn(LongRentReletInfoResponse response) {

						dismissLoading();
						if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
							reletInfo = response.getData();
							// The begin time must parse with Long.valueOf; a non-numeric string
							// throws NumberFormatException.
							beginTimeText.setText(DateUtils.formatDateOrDash(Long.valueOf(reletInfo.getReletBeginTime())));
							rerentDesText.setText(reletInfo.getReletDesc());
							// The discount request is chained here so that the minimum month is
							// already known when it starts.
							initDialogs();
						}
					}

					@Override
					public void onError(VolleyError reason, String originalMsg) {

						dismissLoading();
						super.onError(reason, originalMsg);
					}
				});
	}

	/**
	 * Resets the choice to the minimum month and fetches the per-month discount data. For example,
	 * a minimum of "3" gives the label "3个月" and the discount entry for key "3".
	 */
	private void initDialogs() {

		if (reletInfo != null)
			selectedMonths = reletInfo.getMinMonth();
		RentMonthsDiscountRequest request = new RentMonthsDiscountRequest();
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		if (UserSessionManager.getInstance().isLoggedIn()) {
			request.setUserId(userInfo.getUserId());
			request.setPhone(userInfo.getPhone());
		}
		request.setReletOrderId(OrderManager.getInstance().getCurrentOrder().getOrderID());
		NetworkManager.getInstance().sendRequest(request, ApiUrls.RENT_MONTHS_DISCOUNT, RentMonthsDiscountResponse.class,
				new ResultCallBack<RentMonthsDiscountResponse>() {

					@Override
					public void onDataReturn(RentMonthsDiscountResponse discountResponse) {

						// Saved before the success check, so later code checks the map for null
						// instead of relying on this branch.
						monthDiscountResponse = discountResponse;
						if (NetworkManager.getInstance().isSuccess(discountResponse) && discountResponse != null) {
							discountUrl = discountResponse.getUrl();
							discountTitle = discountResponse.getTitle();
						}

						// The months label and the discount row are updated only when the reply
						// carries a discount map.
						if (NetworkManager.getInstance().isSuccess(discountResponse)
								&& discountResponse.getMonthDiscountInfoMap() != null) {

							monthsText.setText(selectedMonths + "个月");
							updateDiscountInfo(discountResponse);

						}
					}
				});
	}

	/**
	 * Looks up selectedMonths in the discount map. A non-empty p3 shows the discount row with that
	 * text, otherwise the row is hidden. The image is shown only when discountUrl is non-empty.
	 * With an empty selectedMonths nothing changes.
	 */
	private void updateDiscountInfo(RentMonthsDiscountResponse discountResponse) {

		if (!CommonUtils.isEmptyOrNullString(selectedMonths)) {
			RentMonthsDiscountInfo.MonthDiscountInfo info = discountResponse.getMonthDiscountInfoMap().get(selectedMonths);
			if (!CommonUtils.isEmptyOrNullString(info.getP3())) {
				discountInfoLayout.setVisibility(View.VISIBLE);
				discountInfoText.setText(info.getP3());
			} else {
				discountInfoLayout.setVisibility(View.GONE);
			}

			if (!CommonUtils.isEmptyOrNullString(discountUrl)) {
				discountInfoImage.setVisibility(View.VISIBLE);
			} else {
				discountInfoImage.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public void initData() {

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		rerentTimeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (reletInfo != null && !CommonUtils.isEmptyOrNullString(reletInfo.getMinMonth())
						&& !CommonUtils.isEmptyOrNullString(reletInfo.getMaxMonth())) {

					ArrayList<String> arrayListsMonths = new ArrayList<String>();
					// maps each displayed option to its plain "N个月" value
					final HashMap<String, String> hashMap = new HashMap<String, String>();
					// Builds one option for each month from the minimum to the maximum, inclusive.
					// For example, with a minimum of 1, a maximum of 3, and a non-empty p2 value P
					// only for month 3, the options are "1个月", "2个月" and "3个月 P". hashMap maps
					// "3个月 P" back to "3个月".
					for (int i = Integer.valueOf(reletInfo.getMinMonth()); i <= Integer.valueOf(reletInfo.getMaxMonth()); i++) {
						if (monthDiscountResponse != null && monthDiscountResponse.getMonthDiscountInfoMap() != null) {
							RentMonthsDiscountInfo.MonthDiscountInfo monthDiscountInfo = monthDiscountResponse.getMonthDiscountInfoMap().get(
									String.valueOf(i));
							String p2 = monthDiscountInfo.getP2();
							String month = i + "个月";
							if (!CommonUtils.isEmptyOrNullString(p2)) {
								month = i + "个月" + " " + p2;
							}
							arrayListsMonths.add(month);
							hashMap.put(month, i + "个月");
						} else {

							arrayListsMonths.add(i + "个月");
							hashMap.put(i + "个月", i + "个月");
						}
					}
					final CityPickForBDialog invoicePickDialog = new CityPickForBDialog(LongReRentActivity.this,
							arrayListsMonths, "租期");
					PickerOptionStyle optionStyle = new PickerOptionStyle(true, " ",
							getResources().getColor(R.color.color_E0B368), " ");
					invoicePickDialog.setOptionsSelectListener(optionStyle);
					invoicePickDialog.setPickListener(new CityPickForBDialog.InvoicePickListener() {

						@Override
						public void onDismiss(Object obj) {

							invoicePickDialog.dismiss();
						}

						@Override
						public void onChoose(String invoiceType) {

							// Turns the chosen label back into its plain form, then drops the
							// two-character suffix. For example, "3个月 P" becomes "3个月", which
							// becomes "3" for selectedMonths.
							invoiceType = hashMap.get(invoiceType);
							monthsText.setText(invoiceType);
							if (!CommonUtils.isEmptyOrNullString(invoiceType))
								selectedMonths = invoiceType.substring(0, invoiceType.length()
										- "个月".length());
							if (monthDiscountResponse != null)
								updateDiscountInfo(monthDiscountResponse);
						}
					});
					invoicePickDialog.show();

				} else {
					// Reached when renewal info or its minimum or maximum month is missing.
					ToastUtils.showToast(LongReRentActivity.this, "该城市暂未开通长租业务");
				}

			}
		});
		gotoRerentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showLoading("");
				UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
				final LongReGetReletOrderMsgParams requestParams = new LongReGetReletOrderMsgParams();
				if (userInfo != null) {

					requestParams.setPhone(userInfo.getPhone());
					requestParams.setUserId(userInfo.getUserId());
				}
				// The request holds the order id and chosen months, and is forwarded whole to the
				// submit screen.
				requestParams.setReletOrderId(OrderManager.getInstance().getCurrentOrder().getOrderID());
				requestParams.setMonths(selectedMonths);

				// Error handling is turned off in this request's settings; the callback below
				// inspects failure messages itself.
				requestParams.getRequestSettings().setHandleError(false);
				NetworkManager.getInstance().sendRequest(requestParams, ApiUrls.LONG_RENT_RELET_VALIDATE, LongRentReletValidateResponse.class,
						new ResultCallBack<LongRentReletValidateResponse>() {

							@Override
							public void onDataReturn(LongRentReletValidateResponse response) {

								dismissLoading();
								if (NetworkManager.getInstance().isSuccess(response)) {

									if (response.getData() != null && response.getData().canReRent()) {

										Intent intent = new Intent(LongReRentActivity.this,
												LongRentOrderSubmitActivity.class);
										// Uses the "long_rerent_temp_params" key, which differs
										// from the key used by the car-detail screen.
										intent.putExtra("long_rerent_temp_params", requestParams);
										startActivity(intent);
									}

								} else {
									// Failures are told apart by a marker inside the message, and
									// the marker is stripped before display. "[-863]" gives a
									// two-button dialog whose event callback still opens the
									// submit screen and closes this one. "[-843]" gives a
									// one-button notice. Any other message becomes a toast.
									if (response.getMessage().contains("[-863]")) {

										final AlipayPreAuthDialog authDialog = new AlipayPreAuthDialog(
												LongReRentActivity.this,
												response.getMessage().replace(
														"[-863]", ""));
										authDialog.setTitleText("温馨提示");
										authDialog.setLeftVisible(true);
										authDialog.setRightVisible(true);
										authDialog.setRightButton("继续", 0);
										authDialog.setLeftButton("取消续租", 0);
										authDialog.show();

										// The callback is attached after show(); it opens the
										// submit screen with the same request and finishes this
										// activity.
										authDialog.setCallback(new EventListenerAdapter() {

											@Override
											public void onEventArgs(String... msg) {

												Intent intent = new Intent(LongReRentActivity.this,
														LongRentOrderSubmitActivity.class);
												intent.putExtra("long_rerent_temp_params", requestParams);
												startActivity(intent);
												finish();
											}
										});
									}
									else if (response.getMessage().contains("[-843]")) {

										final AlipayPreAuthDialog authDialog = new AlipayPreAuthDialog(
												LongReRentActivity.this,
												response.getMessage().replace(
														"[-843]", ""));
										authDialog.setTitleText("温馨提示");
										authDialog.setLeftVisible(true);
										authDialog.setRightVisible(false);
										authDialog.setLeftButton("确定", 0);
										authDialog.show();
									} else {
										ToastUtils.showToast(LongReRentActivity.this, response.getMessage());
									}
								}
							}

							@Override
							public void onError(VolleyError reason, String originalMsg) {

								dismissLoading();
								// The network-error helper runs before the default error handling.
								NetworkErrorHelper.getInstance(LongReRentActivity.this).handleNetworkError();
								super.onError(reason, originalMsg);
							}
						});
			}
		});

		discountInfoImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The web page gets the discount title and URL, with the bottom line turned off.
				if (!CommonUtils.isEmptyOrNullString(discountUrl)) {

					Intent intent = new Intent(LongReRentActivity.this, WebActivity.class);
					intent.putExtra("TITLE", discountTitle);
					intent.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG", false);
					intent.setData(Uri.parse(discountUrl));
					startActivity(intent);
				}
			}
		});

		// Registered through a static factory, so the hub holds only a weak link to this activity.
		ListenerHub.getInstance().addLongRentSubmitListener(createSubmitListener(this));
	}

	/**
	 * Static, so the anonymous listener does not capture the activity implicitly; it reaches it
	 * only through the WeakReference. A cleared reference or a finished activity makes the
	 * callback do nothing.
	 */
	private static OnLongRentSubmitListener createSubmitListener(LongReRentActivity activity) {

		final WeakReference<LongReRentActivity> activityRef = new WeakReference<LongReRentActivity>(activity);
		return new OnLongRentSubmitListener() {

			@Override
			public void onLongRentSubmit() {

				LongReRentActivity target = activityRef.get();
				if (target != null && !ActivityUtils.isActivityFinished(target)) {

					target.finish();
				}
			}
		};
	}
}
