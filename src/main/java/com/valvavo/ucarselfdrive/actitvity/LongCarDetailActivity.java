/*
 * Shows the details of one long-rent car type and lets the user go on to order it. initViews reads
 * the LongRentTempParams extra, binds the views and calls initDialogs, which requests the car type
 * detail and fills the image, energy badge, prices, configuration list and pickup text from the
 * reply. In initData, the order button needs a login; if the user is not logged in, it waits for a
 * login-success event. setupNetworkListeners then asks whether a car is in stock, and if so opens
 * LongRentOrderSubmitActivity with the same params. A submit listener registered on ListenerHub
 * finishes this screen after a long-rent submission, and onDestroy removes it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.adapter.CarInfoAdapter;
import com.valvavo.ucarselfdrive.bean.LongRentCarTypeDetailBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongCarTypeDetailParams;
import com.valvavo.ucarselfdrive.bean.request.LongRentHasStoreCarRequest;
import com.valvavo.ucarselfdrive.bean.request.LongRentTempParams;
import com.valvavo.ucarselfdrive.bean.response.LongRentCarTypeDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.LongRentHasStoreCarResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnLoginSucessListener;
import com.valvavo.ucarselfdrive.manager.OnLongRentSubmitListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class LongCarDetailActivity extends BaseActivity {

	/**
	 * Filled from the intent in initViews. It supplies the fields for both requests and is passed
	 * on as-is to the order screen.
	 */
	private LongRentTempParams tempParams;
	/**
	 * Kept in a field so that onDestroy can remove the same instance it registered with
	 * ListenerHub.
	 */
	private OnLongRentSubmitListener submitListener;
	private TextView titleText;
	private ImageButton backButton;
	private View titleUnderLine;
	private ImageView carImage;
	private TextView carPlateText, carInfoText, monthPayText, commonPriceText, oilCarText,
			monthDiscountText, gotoOrderText,getCarInfoText;
	private RelativeLayout priceDiscountLayout;

	private LinearLayout carInfoLayout;

	private ListView configListView;

	@Override
	public int getHeaderLayoutId() {

		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {

		return R.layout.activity_long_rent_car_detail;
	}

	@Override
	public void initViews() {

		// initDialogs reads this object without a null check, so the starting intent must carry
		// the "long_rent_temp_params" extra.
		tempParams = (LongRentTempParams) this.getIntent().getSerializableExtra("long_rent_temp_params");
		backButton = (ImageButton) findViewById(R.id.ib_title_left);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleUnderLine = findViewById(R.id.title_under_line);
		titleText.setText("车辆详情");
		titleUnderLine.setVisibility(View.GONE);
		gotoOrderText = (TextView) findViewById(R.id.tv_goto_order);
		carImage = (ImageView) findViewById(R.id.iv_car_image);

		carPlateText = (TextView) findViewById(R.id.tv_car_plate);
		monthPayText = (TextView) findViewById(R.id.tv_pay_for_month);

		monthDiscountText = (TextView) findViewById(R.id.tv_long_rent_car_add_month_discount);

		carInfoText = (TextView) findViewById(R.id.tv_car_info);
		configListView = (ListView) findViewById(R.id.lv_car_configuration);

		getCarInfoText = (TextView) findViewById(R.id.tv_getcar_info);
		
		carInfoLayout = (LinearLayout) findViewById(R.id.lin_carinfo);
		priceDiscountLayout = (RelativeLayout) findViewById(R.id.rl_car_price_discount);
		commonPriceText = (TextView) findViewById(R.id.tv_car_common_price);
		oilCarText = (TextView) findViewById(R.id.tv_oil_car);

		// Sent only after every view is bound, because the reply callback writes into these
		// fields.
		initDialogs();

	}

	/**
	 * Shows loading and builds the detail request from tempParams, adding phone and user id only
	 * for a logged-in user. The views are filled only when the reply succeeds with non-null data;
	 * otherwise the loading is dismissed and the views keep their layout defaults.
	 */
	private void initDialogs() {

		showLoading("");
		LongCarTypeDetailParams params = new LongCarTypeDetailParams();
		params.setBeginTime(tempParams.getBeginTime());
		params.setCarTypeId(tempParams.getCarTypeId());
		params.setMonths(tempParams.getMonths());
		params.setCityOperatorId(tempParams.getCityOperatorId());
		if (UserSessionManager.getInstance().isLoggedIn()) {
			UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
			params.setPhone(userInfo.getPhone());
			params.setUserId(userInfo.getUserId());
		}
		NetworkManager.getInstance().sendRequest(params, ApiUrls.LONG_RENT_CAR_TYPE_DETAIL,
				LongRentCarTypeDetailResponse.class, new ResultCallBack<LongRentCarTypeDetailResponse>() {

					@Override
					public void onDataReturn(LongRentCarTypeDetailResponse response) {

						dismissLoading();
						if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
							LongRentCarTypeDetailBean data = response.getData();
							// The image load is guarded against a null car type, and so is the
							// oil-car check below. A null car type falls through to the else
							// branch, which guards it again.
							if (data.getCarType() != null
									&& !CommonUtils.isEmptyOrNullString(data.getCarType().getImageUrl()))
								NetworkManager.getInstance().loadImage(data.getCarType().getImageUrl(), carImage,
										R.drawable.icon_ev_car, R.drawable.icon_ev_car,
										com.android.volley.toolbox.j.ORIGINAL);

							if (data.getCarType() != null && data.getCarType().isOilCar()) {
								oilCarText.setText("燃油");
								// setBackgroundResource can replace a view's padding with the
								// drawable's own, so the current padding is read first and set
								// back after the background changes.
								int paddingBottom = oilCarText.getPaddingBottom();
								int paddingTop = oilCarText.getPaddingTop();
								int paddingRight = oilCarText.getPaddingRight();
								int paddingLeft = oilCarText.getPaddingLeft();
								oilCarText.setBackgroundResource(R.drawable.blue_round_background);
								oilCarText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
								carPlateText.setText(data.getCarType().getOilCarInfo().getBrand());
								carInfoText.setText(data.getCarType().getOilCarInfo().getCarInfoStr());

							} else {
								oilCarText.setText("纯电动");
								// Same padding save-and-restore as the fuel branch, using the
								// green background.
								int paddingBottom = oilCarText.getPaddingBottom();
								int paddingTop = oilCarText.getPaddingTop();
								int paddingRight = oilCarText.getPaddingRight();
								int paddingLeft = oilCarText.getPaddingLeft();
								oilCarText.setBackgroundResource(R.drawable.green_round_background2);
								oilCarText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
								if (data.getCarType() != null) {
									carPlateText.setText(data.getCarType().getCarBrand() + data.getCarType().getCarName());
									carInfoText.setText(data.getCarType().getSeatNumber()
											+ data.getCarType().getCarTypeForDetail() + data.getCarType().getDistance());
								}

							}

							// The discounted layout is used only when the flag is set and the
							// discount money is non-empty. For example, a discount of "2999" and a
							// month money of "3299" give a main price of "￥2999" with "￥3299"
							// shown in the price-discount row; otherwise the main price is the
							// month money.
							if (data.isAddMonthDiscount() && !CommonUtils.isEmptyOrNullString(data.getDiscountMoney())) {
								monthDiscountText.setVisibility(View.VISIBLE);
								monthPayText.setText("￥" + data.getDiscountMoney());
								priceDiscountLayout.setVisibility(View.VISIBLE);
								commonPriceText.setText("￥" + data.getMonthMoney());
							} else {
								priceDiscountLayout.setVisibility(View.GONE);
								monthDiscountText.setVisibility(View.GONE);
								monthPayText.setText("￥" + data.getMonthMoney());
							}

							if (data.getInfoList() != null && data.getInfoList().size() > 0) {
								carInfoLayout.setVisibility(View.VISIBLE);
								CarInfoAdapter adapter = new CarInfoAdapter(LongCarDetailActivity.this,
										data.getInfoList());
								// Sums the rows' heights so the list is sized to show every row at
								// once. For example, 3 rows of 40 px with a 1 px divider give 120
								// + 1 × 2 = 122 px.
								int totalHeight = 0;
								for (int i = 0; i < adapter.getCount(); i++) {
									View listItem = adapter.getView(i, null, configListView);
									listItem.measure(0, 0); // 计算子项View 的宽高
									totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
								}
								ViewGroup.LayoutParams params = configListView.getLayoutParams();
								params.height = totalHeight
										+ (configListView.getDividerHeight() * (adapter.getCount() - 1));
								// listView.getDividerHeight()获取子项间分隔符占用的高度
								// params.height最后得到整个ListView完整显示需要的高度
								configListView.setLayoutParams(params);
								// The adapter is attached after the height is set, so the list
								// lays out at its full size.
								configListView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							} else {
								carInfoLayout.setVisibility(View.GONE);
							}
							
							// Set whenever the reply succeeds, whether or not the configuration
							// list is shown.
							getCarInfoText.setText(data.getE2());
						}
					}
				});
	}

	@Override
	public void initData() {

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		gotoOrderText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A logged-in user goes straight to the stock check. Otherwise a login-success
				// listener runs the check later, but only while this activity has not finished.
				if (UserDataHelper.getInstance((Context) LongCarDetailActivity.this).checkLogin(LongCarDetailActivity.this)) {
					setupNetworkListeners();
				} else {

					ListenerHub.getInstance().addLoginSucessListener(new OnLoginSucessListener() {

						@Override
						public void onLoginSucess() {

							if (!ActivityUtils.isActivityFinished(LongCarDetailActivity.this)) {
								setupNetworkListeners();
							}
						}
					});

				}

			}
		});

		// Closes this screen when a long-rent submission is signalled, unless it is already
		// finishing.
		submitListener = new OnLongRentSubmitListener() {

			@Override
			public void onLongRentSubmit() {

				if (!ActivityUtils.isActivityFinished(LongCarDetailActivity.this)) {
					finish();
				}
			}
		};
		ListenerHub.getInstance().addLongRentSubmitListener(submitListener);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the exact instance added in initData, so the hub no longer calls back into this
		// destroyed activity.
		ListenerHub.getInstance().getLongRentSubmitListeners().remove(submitListener);
	}

	/**
	 * Asks the server whether a car of this type is in stock for the chosen start time, city and
	 * months. User fields are set only when user info exists, and the request is sent only when
	 * tempParams is non-null.
	 */
	public void setupNetworkListeners() {

		showLoading("");
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
		LongRentHasStoreCarRequest req = new LongRentHasStoreCarRequest();
		if (userInfo != null) {

			req.setUserId(userInfo.getUserId());
			req.setPhone(userInfo.getPhone());
		}
		if (tempParams != null) {
			req.setBeginTime(tempParams.getBeginTime());
			req.setCityOperatorId(tempParams.getCityOperatorId());
			req.setMonths(tempParams.getMonths());
			req.setCarTypeId(tempParams.getCarTypeId());

			NetworkManager.getInstance().sendRequest(req, ApiUrls.LONG_RENT_HAS_STORE_CAR, LongRentHasStoreCarResponse.class,
					new ResultCallBack<LongRentHasStoreCarResponse>() {

						@Override
						public void onDataReturn(LongRentHasStoreCarResponse response) {

							dismissLoading();
							if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
								// If a car is in stock, the order screen opens with the same
								// params under the same extra key. If none is in stock, a toast
								// says the type is booked out. A failed reply only dismisses the
								// loading.
								if (response.getData().hasStore()) {
									Intent intent = new Intent(LongCarDetailActivity.this,
											LongRentOrderSubmitActivity.class);
									intent.putExtra("long_rent_temp_params", tempParams);
									startActivity(intent);
								} else {

									ToastUtils.showToast(LongCarDetailActivity.this, "该车型已被订完，您可更换其他车型。");

								}
							}
						}
					});

		}

	}
}
