/*
 * Lists long-rent cars for the period and city held in the LongRentTempParams from the intent,
 * split into a new-energy tab and a gasoline tab. Each tab's click refetches the list. loadCars
 * runs on every resume, on pull-to-refresh and on each tab switch, and the first successful
 * response picks the default tab while energyType is still empty. Tapping a row opens the car
 * detail page. The adapter's book callback goes through a login check, then setupNetworkListeners
 * asks the server for stock and either opens order submission or reloads the list. The chosen
 * carTypeId is written into the shared tempParams before it is forwarded to either page.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.DensityUtils;
import com.valvavo.ucarselfdrive.adapter.LongRentCarChooseAdapter2;
import com.valvavo.ucarselfdrive.bean.LongRentCars.LongRentCarBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongRentCarsRequest;
import com.valvavo.ucarselfdrive.bean.request.LongRentHasStoreCarRequest;
import com.valvavo.ucarselfdrive.bean.request.LongRentTempParams;
import com.valvavo.ucarselfdrive.bean.response.LongRentCarsResponse;
import com.valvavo.ucarselfdrive.bean.response.LongRentHasStoreCarResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnLoginSucessListener;
import com.valvavo.ucarselfdrive.manager.OnLongRentSubmitListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.List;

public class LongRentCarChooseActivity2 extends BaseActivity {

    private LongRentCarChooseAdapter2 adapter;
    private XListView carListView;
    /**
     * Filled from the intent in initViews and changed in place: each row tap or booking overwrites
     * its carTypeId before it is passed on, and every request reads begin time, city operator and
     * months from it.
     */
    private LongRentTempParams tempParams;
    /**
     * Registered with ListenerHub in initData and removed in onDestroy; when a long-rent order is
     * submitted, it finishes this page.
     */
    private OnLongRentSubmitListener submitListener;
    /**
     * New-energy tab; the click handlers switch it between theme color with bold text and vice
     * theme color with normal text, while initDialogs animates its size between 14dp and 18dp.
     */
    private TextView chargeView;
    private TextView gasolineView;
    // "0" = new energy cars, "1" = gasoline cars, "" = not chosen yet
    private String energyType = "";

    private List<LongRentCarBean> cars = new ArrayList<LongRentCarBean>();
    private List<LongRentCarBean> pendingCars = new ArrayList<LongRentCarBean>();

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_long_rent_car_choose_layout2;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener keeps the order-submit broadcast from reaching this activity after
        // it is destroyed.
        ListenerHub.getInstance().getLongRentSubmitListeners().remove(submitListener);
    }

    @Override
    public void initViews() {
        tempParams = (LongRentTempParams) getIntent()
                .getSerializableExtra("long_rent_temp_params");

        carListView = (XListView) findViewById(R.id.xl_list_car_choose);
        chargeView = (TextView) findViewById(R.id.tv_charge);
        gasolineView = (TextView) findViewById(R.id.tv_gasoline);
        findViewById(R.id.title_under_line).setVisibility(View.GONE);

        adapter = new LongRentCarChooseAdapter2(this);
        ((TextView) findViewById(R.id.tv_title)).setText("选择车型");

        carListView.setAdapter(adapter);
        // Pull refresh is on and load more is off, so the whole list comes back in one response
        // with no paging.
        carListView.setPullRefreshEnable(true);
        carListView.setPullLoadEnable(false);
    }

    /**
     * 点中后出现放大特效
     */
    private void initDialogs() {
        // Runs after a click handler has already set energyType. With "0" the charge tab grows
        // from 14dp to 18dp and the gasoline tab shrinks from 18dp to 14dp; any other value runs
        // both the other way, each over 150ms with deceleration. A tab hidden by the last response
        // is not animated.
        if (chargeView.getVisibility() == View.VISIBLE) {
            ValueAnimator valueAnimator1 = null;
            if ("0".equals(energyType)) {
                valueAnimator1 = ValueAnimator.ofInt(
                        DensityUtils.dpToPx(this, 14.0f),
                        DensityUtils.dpToPx(this, 18.0f));
            } else {
                valueAnimator1 = ValueAnimator.ofInt(
                        DensityUtils.dpToPx(this, 18.0f),
                        DensityUtils.dpToPx(this, 14.0f));
            }
            valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Both ends come from dpToPx, so the animated value is already in pixels and
                    // is applied with COMPLEX_UNIT_PX.
                    int newHeight = (Integer) animation.getAnimatedValue();
                    chargeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newHeight);
                }
            });
            valueAnimator1.setInterpolator(new DecelerateInterpolator());
            valueAnimator1.setDuration(150);
            valueAnimator1.start();
        }

        if (gasolineView.getVisibility() == View.VISIBLE) {

            ValueAnimator valueAnimator2 = null;
            if ("0".equals(energyType)) {
                valueAnimator2 = ValueAnimator.ofInt(
                        DensityUtils.dpToPx(this, 18.0f),
                        DensityUtils.dpToPx(this, 14.0f));
            } else {
                valueAnimator2 = ValueAnimator.ofInt(
                        DensityUtils.dpToPx(this, 14.0f),
                        DensityUtils.dpToPx(this, 18.0f));
            }
            valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int newHeight = (Integer) animation.getAnimatedValue();
                    gasolineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newHeight);
                }
            });
            valueAnimator2.setInterpolator(new DecelerateInterpolator());
            valueAnimator2.setDuration(150);
            valueAnimator2.start();
        }

    }

    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing. Otherwise the type is
                // switched first, so initDialogs and loadCars both read the new value.
                if (!"0".equals(energyType)) {
                    energyType = "0";
                    chargeView.setTextColor(getResources().getColor(R.color.theme_color));
                    chargeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    gasolineView.setTextColor(getResources().getColor(R.color.vice_theme_color));
                    gasolineView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    initDialogs();
                    loadCars();
                }
            }
        });

        gasolineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"1".equals(energyType)) {
                    energyType = "1";
                    gasolineView.setTextColor(getResources().getColor(R.color.theme_color));
                    gasolineView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    chargeView.setTextColor(getResources().getColor(R.color.vice_theme_color));
                    chargeView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    initDialogs();
                    loadCars();
                }
            }
        });

        // Pull-to-refresh reloads the current tab; load more is disabled in initViews, so
        // onLoadMore stays empty.
        carListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadCars();
            }

            @Override
            public void onLoadMore() {

            }
        });

        submitListener = new OnLongRentSubmitListener() {
            @Override
            public void onLongRentSubmit() {
                // Skips the finish call when the page is already finishing.
                if (!ActivityUtils.isActivityFinished(LongRentCarChooseActivity2.this)) {
                    LongRentCarChooseActivity2.this.finish();
                }
            }
        };
        ListenerHub.getInstance().addLongRentSubmitListener(submitListener);

        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List rows are offset by one from adapter items, so row 1 maps to adapter item 0.
                LongRentCarBean carBean = (LongRentCarBean) adapter.getItem(position - 1);
                // Rows of fully booked cars ignore taps; otherwise the detail page receives the
                // params with this car's type id.
                if (!carBean.hasBookedFull()) {
                    Intent intent = new Intent(LongRentCarChooseActivity2.this, LongCarDetailActivity.class);
                    tempParams.setCarTypeId(carBean.getCarInfo().getCarTypeId());
                    intent.putExtra("long_rent_temp_params", tempParams);
                    startActivity(intent);
                }
            }
        });

        adapter.setBookListener(new LongRentCarChooseAdapter2.OnLongRentCarBookListener() {
            @Override
            public void onBook(final LongRentCarBean car) {
                // A null car or a fully booked one is ignored.
                if (car == null) {
                    return;
                }
                if (car.hasBookedFull()) {
                    return;
                }

                // A logged-in user goes straight to the stock check. Otherwise a login listener
                // added to ListenerHub runs the same two steps after a successful login, using the
                // car captured here.
                if (UserDataHelper.getInstance(LongRentCarChooseActivity2.this).checkLogin(LongRentCarChooseActivity2.this)) {
                    tempParams.setCarTypeId(car.getCarInfo().getCarTypeId());
                    LongRentCarChooseActivity2.this.setupNetworkListeners();
                    return;
                }

                ListenerHub.getInstance().addLoginSucessListener(new OnLoginSucessListener() {
                    @Override
                    public void onLoginSucess() {
                        // The login may finish after this page has been closed; then no stock
                        // request is sent.
                        if (ActivityUtils.isActivityFinished(LongRentCarChooseActivity2.this)) {
                            return;
                        }

                        tempParams.setCarTypeId(car.getCarInfo().getCarTypeId());
                        LongRentCarChooseActivity2.this.setupNetworkListeners();
                    }
                });
            }
        });
    }

    private void loadCars() {
        // The loading indicator and the pull-refresh header are both cleared in the callback,
        // whatever the result.
        showLoading("");
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        final LongRentCarsRequest request = new LongRentCarsRequest();
        // Without a session user, the request goes out with no user id or phone.
        if (userInfo != null) {
            request.setUserId(userInfo.getUserId());
            request.setPhone(userInfo.getPhone());
        }
        request.setBeginTime(tempParams.getBeginTime());
        request.setCityOperatorId(tempParams.getCityOperatorId());
        request.setMonths(tempParams.getMonths());
        // energyType is still "" on the first load, so that request carries no chosen energy type.
        request.setCarEnergyType(energyType);

        NetworkManager.getInstance().sendRequest(request, ApiUrls.LONG_RENT_CAR_LIST, LongRentCarsResponse.class,
                new ResultCallBack<LongRentCarsResponse>() {

                    @Override
                    public void onDataReturn(LongRentCarsResponse arg) {
                        dismissLoading();
                        carListView.stopRefresh();
                        if (NetworkManager.getInstance().isSuccess(arg) &&
                                arg.getData() != null) {

                            // A tab is shown only when the response reports cars of its kind.
                            if (arg.getData().hasEnergyCar()) {
                                chargeView.setVisibility(View.VISIBLE);
                            } else {
                                chargeView.setVisibility(View.GONE);
                            }

                            if (arg.getData().hasOilCar()) {
                                gasolineView.setVisibility(View.VISIBLE);
                            } else {
                                gasolineView.setVisibility(View.GONE);
                            }

                            // Runs only while no type is chosen yet. It defaults to new energy
                            // when available, otherwise gasoline; if neither exists, energyType
                            // stays "" and the next load asks again. The default tab gets its
                            // color and 18dp size directly, without animation.
                            if ("".equals(energyType)) {
                                if (arg.getData().hasEnergyCar()) {
                                    energyType = "0";
                                    chargeView.setTextColor(getResources().getColor(R.color.theme_color));
                                    chargeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                            DensityUtils.dpToPx(LongRentCarChooseActivity2.this, 18.0f));
                                } else if (arg.getData().hasOilCar()) {
                                    energyType = "1";
                                    gasolineView.setTextColor(getResources().getColor(R.color.theme_color));
                                    gasolineView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                            DensityUtils.dpToPx(LongRentCarChooseActivity2.this, 18.0f));
                                }
                            }

                            adapter.setItems(arg.getData().getCarList());

                        } else {
                            // A failed response or missing data clears the list.
                            adapter.setItems(null);
                        }
                        // Only "0" turns oil mode off, so an empty energyType also renders in oil
                        // mode.
                        if ("0".equals(energyType)) {
                            adapter.setOilCarMode(false);
                        } else {
                            adapter.setOilCarMode(true);
                        }

                        // One refresh after both the items and the mode are set.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Checks whether the chosen car type is in stock; opens the order page if so,
     * otherwise reloads the car list.
     */
    public void setupNetworkListeners() {
        // Loading is dismissed only inside the response callback.
        showLoading("");
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        LongRentHasStoreCarRequest request = new LongRentHasStoreCarRequest();
        if (userInfo != null) {
            request.setUserId(userInfo.getUserId());
            request.setPhone(userInfo.getPhone());
        }
        // The book handler sets carTypeId in tempParams just before calling this, so the request
        // asks about that car type for the same period and city.
        if (tempParams != null) {
            request.setBeginTime(tempParams.getBeginTime());
            request.setCityOperatorId(tempParams.getCityOperatorId());
            request.setMonths(tempParams.getMonths());
            request.setCarTypeId(tempParams.getCarTypeId());

            NetworkManager.getInstance().sendRequest(request, ApiUrls.LONG_RENT_HAS_STORE, LongRentHasStoreCarResponse.class,
                    new ResultCallBack<LongRentHasStoreCarResponse>() {
                        @Override
                        public void onDataReturn(LongRentHasStoreCarResponse arg) {
                            dismissLoading();
                            if (NetworkManager.getInstance().isSuccess(arg)
                                    && arg.getData() != null) {
                                // If the type has no stock, the list is reloaded so its booked
                                // state is current; an unsuccessful response only hides the
                                // loading indicator.
                                if (arg.getData().hasStore()) {
                                    Intent intent = new Intent(LongRentCarChooseActivity2.this, LongRentOrderSubmitActivity.class);
                                    intent.putExtra("long_rent_temp_params", tempParams);
                                    LongRentCarChooseActivity2.this.startActivity(intent);
                                } else {
                                    loadCars();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after initData, so returning from the
        // detail or order pages shows current availability.
        loadCars();
    }
}
