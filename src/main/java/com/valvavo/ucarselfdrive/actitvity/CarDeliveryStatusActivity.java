/*
 * Shows the live state of one car delivery on a map and keeps it current by polling. initViews
 * reads a serialized bundle from the intent, fills in the address, time and status text, sends one
 * status request with a loading indicator, and schedules refreshTask. refreshTask repeats the
 * request every three minutes without the indicator. Each successful response replaces statusInfo,
 * updates the title, creates or moves the pick-up and current-car markers, and animates the camera
 * to fit them together with the user's last location. The call and navigation buttons read
 * bundleInfo and the latest statusInfo. onDestroy cancels the pending refresh so the self-posting
 * runnable stops.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.LocationMarkerHelper;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.MapHelper;
import com.android.applibrary.utils.PreferenceUtils;
import com.valvavo.ucarselfdrive.bean.CarDeliveryBundleInfo;
import com.valvavo.ucarselfdrive.bean.CarDeliveryStatusInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CarDeliveryStatusRequest;
import com.valvavo.ucarselfdrive.bean.response.CarDeliveryStatusResponse;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class CarDeliveryStatusActivity extends BaseMapActivity {

    private TextView titleView;
    private TextView pickCarAddressView;
    private TextView pickCarTimeView;
    private TextView customServicePhoneView;
    private TextView litterBrotherPhoneView;
    private TextView deliveryInfoView;
    private Marker pickCarMarker;
    private Marker currentCarMarker;
    private ImageView locationButton;
    private ImageView naviButton;
    /**
     * Latest status data from a successful response. It stays null until the first request
     * succeeds, so until then the navigation button does nothing.
     */
    private CarDeliveryStatusInfo statusInfo;
    /**
     * Read from the "delivery_bundle_info" intent extra. When it is null or has no order id,
     * setTranslucentStatusBar returns before sending anything, so no status is ever fetched.
     */
    private CarDeliveryBundleInfo bundleInfo;
    /**
     * 3 * 60 * 1000 = 180000 ms, so polls are three minutes apart.
     */
    private final long refreshInterval = 3 * 60 * 1000;
    /**
     * Runs refreshTask on the thread that created the activity. Pending posts are removed through
     * this same instance in stopRefreshTimer.
     */
    private Handler handler = new Handler();
    private LocationMarkerHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws the user's own position with an arrow icon centred on the point, using the given
        // map padding.
        locationHelper = new LocationMarkerHelper(this, mapView.getMap());
        locationHelper.setMapPadding(20, 68, 121, 210);
        locationHelper.setAnchor(0.5f, 0.5f);
        locationHelper.setLocationIcon(R.drawable.map_location_arrow, false, false);
    }

    /**
     * Sends a status request without the loading indicator, then posts itself again. The chain
     * keeps running until stopRefreshTimer removes it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            setTranslucentStatusBar(false);
            // The next run is scheduled right after the asynchronous request is sent, so the
            // interval counts from sending, not from the response.
            handler.postDelayed(refreshTask, refreshInterval);
        }
    };

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_car_delivery_status_layout;
    }

    @Override
    public void initViews() {
        // May be null when the extra is missing. Every later use of bundleInfo checks for null
        // first.
        bundleInfo = (CarDeliveryBundleInfo) getIntent().getSerializableExtra("delivery_bundle_info");
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        mapView = (TextureMapView) findViewById(R.id.map_view);
        LocationAndMapManager.getInstance().configureMap(mapView.getMap());
        LocationAndMapManager.getInstance().applyMapStyle(mapView.getMap(), this);
        titleView = (TextView) findViewById(R.id.tv_title);
        deliveryInfoView = (TextView) findViewById(R.id.tv_car_delivery_info);
        pickCarAddressView = (TextView) findViewById(R.id.tv_pick_car_address);
        pickCarTimeView = (TextView) findViewById(R.id.tx_pick_car_time);
        customServicePhoneView = (TextView) findViewById(R.id.tv_custom_server_number);
        litterBrotherPhoneView = (TextView) findViewById(R.id.tv_call_delivery_little_brother);
        locationButton = (ImageView) findViewById(R.id.iv_location);
        naviButton = (ImageView) findViewById(R.id.navi);
        // Without a bundle, or with empty strings, these views keep whatever text the layout gives
        // them.
        if (bundleInfo != null) {
            if (!CommonUtils.isEmptyOrNullString(bundleInfo.getPickCarAddress())) {
                pickCarAddressView.setText(bundleInfo.getPickCarAddress());
            }
            if (!CommonUtils.isEmptyOrNullString(bundleInfo.getPickCarTime())) {
                pickCarTimeView.setText(bundleInfo.getPickCarTime());
            }
            // The status from the bundle is shown at once. It is overwritten by the server's
            // status on each successful response in fitMapToVehicles.
            showDeliveryStatus(bundleInfo.getDeliveryStatus());
        }
        // The first fetch shows the loading indicator. The periodic refreshes scheduled just after
        // it pass false and stay silent.
        setTranslucentStatusBar(true);
        initDialogs();
    }

    /**
     * 显示    送车状态详情
     */
    private void showDeliveryStatus(String state) {
        // Compares the constants against state, so a null state falls into the last branch. Only
        // "0" and "1" set both views. Any other value clears the title and leaves deliveryInfoView
        // showing its earlier text.
        if ("0".equals(state)) {
            titleView.setText("送车中");
            deliveryInfoView.setText("送车小哥正奔向目的地");
        } else if ("1".equals(state)) {
            titleView.setText("车辆已送达");
            deliveryInfoView.setText("送车小哥已到达目的地");
        } else {
            titleView.setText("");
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
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recentres on the last known location and keeps the current zoom level. Both
                // callbacks are empty, so finishing or cancelling the animation has no further
                // effect.
                LocationAndMapManager.getInstance().animateToLastLocation(mapView.getMap(), new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onCancel() {
                    }
                }, mapView.getMap().getCameraPosition().zoom);
            }
        });
        customServicePhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = PreferenceUtils.getString(CarDeliveryStatusActivity.this, "service_phone");
                // A missing preference is passed on as an empty string rather than null.
                if (TextUtils.isEmpty(number)) number = "";
                UserDataHelper.getInstance((Context) CarDeliveryStatusActivity.this).showCallDialog(CarDeliveryStatusActivity.this, number);
            }
        });
        litterBrotherPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When there is no bundle or no courier number, the tap does nothing.
                if (bundleInfo != null && !CommonUtils.isEmptyOrNullString(bundleInfo.getDeliveryLitterBrotherPhoneNumber())) {
                    String number = bundleInfo.getDeliveryLitterBrotherPhoneNumber();
                    UserDataHelper.getInstance((Context) CarDeliveryStatusActivity.this).showCallDialog(CarDeliveryStatusActivity.this, number);
                }
            }
        });
        naviButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs a pick-up location from at least one successful response. The
                // label falls back to a fixed text when the bundle has no address.
                if (statusInfo != null && statusInfo.getCarPickLocation() != null) {
                    String pickName = "取车地点";
                    if (bundleInfo != null && !CommonUtils.isEmptyOrNullString(bundleInfo.getPickCarAddress())) {
                        pickName = bundleInfo.getPickCarAddress();
                    }
                    NaviManager.getInstance().navigateFrom(CarDeliveryStatusActivity.this, 1,
                            statusInfo.getCarPickLocation(), pickName);
                }
            }
        });
    }

    /**
     * Removes any pending refreshTask before scheduling a new one. Calling this more than once
     * therefore still leaves a single refresh chain.
     */
    private void initDialogs() {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, refreshInterval);
    }

    private void stopRefreshTimer() {
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Sends the status request for the bundle's order. isShowDialog is true only on the first call
     * from initViews. The order-id check comes before showLoading, so with no order id no
     * indicator is shown and nothing is sent.
     */
    private void setTranslucentStatusBar(final boolean isShowDialog) {

        final UserInfo u = UserSessionManager.getInstance().getUserInfo();
        CarDeliveryStatusRequest request = new CarDeliveryStatusRequest();
        request.setUserId(u.getUserId());
        request.setPhone(u.getPhone());
        if (bundleInfo != null && !CommonUtils.isEmptyOrNullString(bundleInfo.getOrderId())) {
            if (isShowDialog) {
                showLoading("");
            }
            request.setOrderId(bundleInfo.getOrderId());
        } else {
            return;
        }
        NetworkManager.getInstance().sendRequest(request, ApiUrls.CAR_DELIVERY_STATUS_URL, CarDeliveryStatusResponse.class
                , new ResultCallBack<CarDeliveryStatusResponse>() {
                    @Override
                    public void onDataReturn(final CarDeliveryStatusResponse data) {
                        if (isShowDialog) {
                            dismissLoading();
                        }
                        // A failed response or empty data keeps the previous statusInfo and
                        // markers. The loading indicator has already been dismissed above in
                        // either case.
                        if (NetworkManager.getInstance().isSuccessResponse(data) && data.getData() != null) {
                            statusInfo = data.getData();
                            fitMapToVehicles();
                        }
                    }
                });
    }

    /**
     * 自动调整地图缩放比例
     */
    private void fitMapToVehicles() {
        // A pick-up or current-car location absent from statusInfo (e.g. before a car is
        // assigned) leaves its marker as it is and stays out of the bounds; with neither, only the
        // title is updated.
        showDeliveryStatus(statusInfo.getDeliveryStatus());
        LatLng pickCarLatLng = statusInfo.getCarPickLocation();
        LatLng currentCarLatLng = statusInfo.getCarCurrentLocation();
        if (pickCarLatLng == null && currentCarLatLng == null) {
            return;
        }
        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        // Each marker is created or moved before its point joins the bounds. The early return
        // above ensures at least one point is included.
        if (currentCarLatLng != null) {
            updateCurrentCarMarker();
            boundsBuilder.include(currentCarLatLng);
        }
        if (pickCarLatLng != null) {
            updatePickCarMarker();
            boundsBuilder.include(pickCarLatLng);
        }
        // The user's own position is added only when the location manager has one. Otherwise the
        // view is fitted to the car points alone.
        if (lastLocation != null && lastLocation.getLastLatLng() != null) {
            boundsBuilder.include(lastLocation.getLastLatLng());
        }
        LatLngBounds bounds = boundsBuilder.build();
        // Fits all included points in view with 150 pixels of padding on each side.
        mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
    }

    /**
     * On the first call this builds the marker from an inflated layout, anchored at its bottom
     * centre so the pin's tip sits on the point. Later calls only move it. zIndex 7 keeps it above
     * markers with a lower index, and it ignores taps.
     */
    private void updatePickCarMarker() {
        LatLng pickLatLng = statusInfo.getCarPickLocation();
        if (pickCarMarker != null) {
            pickCarMarker.setPosition(pickLatLng);
        } else {
            MarkerOptions options = new MarkerOptions();
            options.icon(MapHelper.inflateToMarkerIcon(this, R.layout.car_delivery_map_pick_car_location));
            options.anchor(0.5f, 1);
            options.position(pickLatLng);
            options.title("pick_car_position");
            pickCarMarker = mapView.getMap().addMarker(options);
            pickCarMarker.setZIndex(7);
            pickCarMarker.setClickable(false);
        }
    }

    /**
     * Works the same way as updatePickCarMarker, but uses a car drawable. It is called only when
     * the current location is non-null.
     */
    private void updateCurrentCarMarker() {
        LatLng currentLatLng = statusInfo.getCarCurrentLocation();
        if (currentCarMarker != null) {
            currentCarMarker.setPosition(currentLatLng);
        } else {
            MarkerOptions options = new MarkerOptions();
            options.icon(MapHelper.createIconMarker(this, R.drawable.marker_car_normal));
            options.anchor(0.5f, 1);
            options.position(currentLatLng);
            options.title("current_position");
            currentCarMarker = mapView.getMap().addMarker(options);
            currentCarMarker.setZIndex(7);
            currentCarMarker.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further polling once the activity is gone, which would otherwise go on every three
        // minutes through the handler.
        stopRefreshTimer();
    }
}
