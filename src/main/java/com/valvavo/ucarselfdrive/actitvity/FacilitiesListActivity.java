/*
 * Shows nearby cars or charging stations around a location, with a slide switch whose checked
 * state means the car tab and unchecked means the charge tab. Every list request goes through the
 * DataAndMarkerManager singleton's schedule methods, and the results come back later through the
 * listeners that initData registers, which fill the adapters and swap between the list and an
 * empty-state layout with fade animations. The fields location, address, serviceType, fuelFilter
 * and pageIndex are shared by all of these requests, so changing a tab, a fuel option or a picked
 * address resets the matching state before the next request. Tapping a car loads its station,
 * checks that the car is still there and hands the choice to the ListenerHub use-car listener
 * before closing. onDestroy undoes the manager flags set here and unregisters the listeners.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.http.NetWorkListener;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.ui.view.CarAndChargeSlideButton;
import com.android.applibrary.ui.view.SimpleAnimationListener;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.NetworkUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.adapter.CarListAdapter;
import com.valvavo.ucarselfdrive.adapter.ChargeSiteAdapter;
import com.valvavo.ucarselfdrive.adapter.PartSiteAdapter;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnBookCarPageDataNoticeListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.wlzl.eqi.R;

import java.util.ArrayList;

public class FacilitiesListActivity extends BaseActivity {
    /**
     * Row of the two fuel options; it is shown on the car tab and hidden on the charge tab.
     */
    private LinearLayout carMotorTypeSwitchLayout;
    private CarAndChargeSlideButton carAndChargeSwitch;

    /**
     * Centre of every search, starting from the cached last location; a picked POI or the cancel
     * action replaces it.
     */
    private LatLng location;
    /**
     * Address text sent with each request, starting from the cached last address and replaced by
     * the title of a picked POI.
     */
    private String address;

    /**
     * Service code sent with every request; onCreate changes it from the default 1 based on login
     * state and currentType.
     */
    private int serviceType = 1;
    /**
     * Read from the "current_type" extra; only the values 0 and 1 take part in choosing
     * serviceType.
     */
    private int currentType = 0;
    /**
     * The page to request next. onCarChanged increments it after each non-empty car page and
     * keeps it on an empty or null page. A switch of fuel, location or tab resets it to
     * 0.
     */
    private int pageIndex = 0;
    /**
     * Fuel filter sent with car requests; it is empty until one of the two fuel labels is tapped,
     * then "0" after the charge label and "1" after the gasoline label.
     */
    private String fuelFilter = "";

    private XListView listView;
    private TextView noDataText;
    private LinearLayout noDataLayout;
    private ImageView noDataImage;
    private CarListAdapter carAdapter;
    private ChargeSiteAdapter chargeSiteAdapter;
    private PartSiteAdapter partAdapter;

    /**
     * Kept as a field so onDestroy can remove the same instance that initData added to
     * ListenerHub.
     */
    private OnBookCarPageDataNoticeListener bookCarListener;
    /**
     * Kept as a field for the same reason: onDestroy removes this exact instance from
     * NetWorkListener.
     */
    private NetWorkListener.OnNetworkChangeListenr networkChangeListener;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView titleText;
    private TextView chargeText;
    private TextView gasolineText;
    private LinearLayout titleLayout2;
    private TextView cancelText;
    private EditText addressInput;

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentType = getIntent().getIntExtra("current_type", 0);
        // Turned back off in onDestroy, so the flag is set only while this screen exists.
        DataAndMarkerManager.getInstance().setPendingCarLoad(true);
        location = LocationAndMapManager.getInstance().getCachedLastLocation().getLastLatLng();
        address = LocationAndMapManager.getInstance().getCachedLastLocation().getLastAddress();
        carAdapter = new CarListAdapter(getApplicationContext());
        chargeSiteAdapter = new ChargeSiteAdapter(this);
        partAdapter = new PartSiteAdapter(this);

        // The "type" extra picks the starting tab: 0 starts on cars, 1 starts on charging when the
        // operator allows that tab and otherwise falls back to cars. Any other value matches
        // neither branch, so no request is sent.
        int type = getIntent().getIntExtra("type", 0);
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        // Example: a logged-in user with currentType 0 who passes both the B and CB checks ends
        // with serviceType 2, because the CB check runs last. A user who is not logged in, or who
        // has currentType 1 and is not BTAB, keeps 1.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            if (currentType == 1) {
                if (userInfo.isBTABCustomer()) {
                    serviceType = 4;
                }
            } else if (currentType == 0) {
                if (userInfo.isBCustomer()) {
                    serviceType = 1;
                }
                if (userInfo.isCBCustomer()) {
                    serviceType = 2;
                }
            }
        }
        OperatorInfo operatorInfo = UserDataHelper.getInstance(this).getOperatorInfo();

        // With no network the offline image and message are shown and nothing is requested;
        // loading starts again only when onNetworkAvailable fires.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataImage.setImageResource(R.drawable.out_of_line_background);
            noDataText.setText("暂无可用网络");
            listView.setVisibility(View.GONE);
        } else {
            if (type == 0) {
                // Checked means the car tab; onCarChanged, onChargeChanged and onLoadMore read
                // this state to decide which list they act on.
                carAndChargeSwitch.setChecked(true);
                listView.setPullLoadEnable(true);
                listView.setAdapter(carAdapter);
                // While there are no rows, both the list and the empty layout are hidden so only
                // the loading indicator shows; updateCarViews reveals one of them when the result
                // arrives.
                if (carAdapter.getCount() == 0) {
                    listView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
                // Only an empty car adapter triggers a request, which starts at the current
                // pageIndex (0 on first entry).
                if (carAdapter.getCount() == 0) {
                    showLoading("");
                    DataAndMarkerManager.getInstance().scheduleCarList(serviceType, fuelFilter, location, address,
                            String.valueOf(pageIndex));
                }
            } else if (1 == type) {
                // The charge tab is used only if the operator info exists and enables it;
                // otherwise the else branch below hides the switch and behaves like type 0.
                if (operatorInfo != null && operatorInfo.isShowChargeTab()) {
                    carAndChargeSwitch.setChecked(false);
                    titleText.setText("附近可用充电站");
                    listView.setPullLoadEnable(false);
                    listView.setAdapter(chargeSiteAdapter);
                    if (chargeSiteAdapter.getCount() == 0) {
                        listView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                    // Unlike the car branch, charge sites are always requested here whatever the
                    // adapter holds.
                    showLoading("");
                    DataAndMarkerManager.getInstance().scheduleChargeSites(serviceType, location, address);
                } else {
                    // The switch is hidden and forced to the car tab, so the user cannot reach the
                    // charge list from this screen.
                    carAndChargeSwitch.setVisibility(View.GONE);
                    carAndChargeSwitch.setChecked(true);
                    listView.setPullLoadEnable(true);
                    listView.setAdapter(carAdapter);
                    if (carAdapter.getCount() == 0) {
                        listView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                    if (carAdapter.getCount() == 0) {
                        showLoading("");
                        DataAndMarkerManager.getInstance().scheduleCarList(serviceType, fuelFilter, location, address,
                                String.valueOf(pageIndex));
                    }
                }
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_facilities_list;
    }

    @Override
    public void initViews() {
        chargeText = findViewById(R.id.tv_charge);
        gasolineText = findViewById(R.id.tv_gasoline);
        leftButton = findViewById(R.id.ib_title_left);
        rightButton = findViewById(R.id.ib_title_right);
        titleText = findViewById(R.id.tv_title);
        carMotorTypeSwitchLayout = findViewById(R.id.ll_car_motor_type_switch);
        titleLayout2 = findViewById(R.id.ll_title2);
        // The second title bar starts hidden; tapping the address field shows it, and cancel or
        // search hides it again.
        titleLayout2.setVisibility(View.GONE);
        cancelText = findViewById(R.id.tv_cancle);
        addressInput = findViewById(R.id.et_address_input);
        // The address field cannot take focus or show a cursor but stays clickable, so a tap opens
        // the search screen instead of the keyboard.
        addressInput.setFocusable(false);
        addressInput.setFocusableInTouchMode(false);
        addressInput.setClickable(true);
        addressInput.setCursorVisible(false); // 不显示cursor
        findViewById(R.id.iv_delete).setVisibility(View.GONE);
        rightButton.setImageResource(R.drawable.address_search);
        rightButton.setVisibility(View.VISIBLE);
        findViewById(R.id.title_under_line).setVisibility(View.GONE);

        titleText.setText("附近可用车辆");

        carAndChargeSwitch = findViewById(R.id.carAndChargeSlideButton);

        listView = findViewById(R.id.xlist_facilities);
        noDataText = findViewById(R.id.tv_data_info);
        noDataLayout = findViewById(R.id.ll_data_info);
        noDataImage = findViewById(R.id.iv_nodata_background);
        listView.setHeaderDividersEnabled(false);
        OperatorInfo operatorInfo = UserDataHelper.getInstance(this).getOperatorInfo();
        if (operatorInfo != null && operatorInfo.isShowChargeTab()) {
            carAndChargeSwitch.setVisibility(View.VISIBLE);
        } else {
            carAndChargeSwitch.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // Cancel hides the second title bar and reloads charge sites around the cached last
        // location; only location is reset here, and address keeps its current value.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleLayout2.setVisibility(View.GONE);

                showLoading("");
                location = LocationAndMapManager.getInstance().getCachedLastLocation().getLastLatLng();
                DataAndMarkerManager.getInstance().scheduleChargeSites(serviceType, location, address);
            }
        });
        // The POI listener is registered before the search screen starts, so a selection made
        // there can come back through LibListenerManager.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LibListenerManager.getInstance().setPoiSelectListener(new OnPoiSelectListener() {

                    @Override
                    public void onPoiSelected(PoiInfo poiInfo, int poiTypeCode) {
                        // Only POIs with both a title and an address, and with type code 1 (the
                        // same code passed as "poi_choose_type_key"), are accepted; anything else
                        // is ignored.
                        if (!TextUtils.isEmpty(poiInfo.getPoiTitle()) && !TextUtils.isEmpty(poiInfo.getPoiAddress())
                                && poiTypeCode == 1) {
                            addressInput.setText(poiInfo.getPoiTitle());
                            addressInput.setFocusable(false);
                            // Turned back on in onDestroy, so it is off only after a POI has been
                            // picked on this screen.
                            DataAndMarkerManager.getInstance().setStraightLineDistance(false);
                            location = new LatLng(poiInfo.getPoiLat(), poiInfo.getPoiLon());
                            address = poiInfo.getPoiTitle();
                            // Resetting to 0 makes onCarChanged replace the list instead of
                            // appending, since the results are for a new place.
                            pageIndex = 0;
                            // Exactly one request is sent, chosen by the tab showing at the moment
                            // the POI arrives.
                            if (carAndChargeSwitch.getChecked()) {
                                showLoading("");
                                DataAndMarkerManager.getInstance().scheduleCarList(serviceType, fuelFilter, location,
                                        address, String.valueOf(pageIndex));
                            }
                            if (!carAndChargeSwitch.getChecked()) {
                                showLoading("");
                                DataAndMarkerManager.getInstance().scheduleChargeSites(serviceType, location, address);
                            }
                        }
                    }
                });
                Intent chosePoiIntent = new Intent(FacilitiesListActivity.this, SearchAddressActivity.class);
                chosePoiIntent.putExtra("poi_choose_type_key", 1);
                startActivity(chosePoiIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                titleLayout2.setVisibility(View.GONE);
            }
        });
        // Opens the same search screen without registering a POI listener itself and shows the
        // second title bar.
        addressInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FacilitiesListActivity.this, SearchAddressActivity.class);
                intent.putExtra("poi_choose_type_key", 1);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                titleLayout2.setVisibility(View.VISIBLE);
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // rightClick moves to charging stations and leftClick moves to cars; both check the
        // network first and show the offline state instead of sending a request.
        carAndChargeSwitch.setOnSelectListener(new CarAndChargeSlideButton.OnSelectListener() {
            @Override
            public void rightClick() {
                // pageIndex is left as it is here because charge results are not paged.
                titleText.setText("附近可用充电站");
                carMotorTypeSwitchLayout.setVisibility(View.GONE);
                if (!NetworkUtils.isNetworkAvailable(FacilitiesListActivity.this)) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataImage.setImageResource(R.drawable.out_of_line_background);
                    noDataText.setText("暂无可用网络");
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setPullLoadEnable(false);
                    listView.setAdapter(chargeSiteAdapter);
                    if (chargeSiteAdapter.getCount() == 0) {
                        listView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                    showLoading("");
                    DataAndMarkerManager.getInstance().scheduleChargeSites(serviceType, location, address);
                }
            }

            @Override
            public void leftClick() {
                // Reset so the car result replaces the adapter contents instead of being appended
                // as a later page.
                pageIndex = 0;
                carMotorTypeSwitchLayout.setVisibility(View.VISIBLE);
                titleText.setText("附近可用车辆");
                if (!NetworkUtils.isNetworkAvailable(FacilitiesListActivity.this)) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataImage.setImageResource(R.drawable.out_of_line_background);
                    noDataText.setText("暂无可用网络");
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setPullLoadEnable(true);
                    listView.setAdapter(carAdapter);
                    if (carAdapter.getCount() == 0) {
                        listView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                    showLoading("");
                    DataAndMarkerManager.getInstance().scheduleCarList(serviceType, fuelFilter, location, address,
                            String.valueOf(pageIndex));
                }
            }
        });

        // Acts on the item type: cars go through a station lookup, while charge and parking sites
        // are passed straight to the use-car listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object info = parent.getItemAtPosition(position);
                if (info instanceof Car) {
                    // A car cannot be picked while an order is being booked or in use; a toast
                    // explains this and the screen stays open.
                    if (!OrderManager.getInstance().isInBooking() && !OrderManager.getInstance().isInUseStatus()) {
                        // With no use-car listener registered, a tap on a car does nothing and
                        // shows no message.
                        if (ListenerHub.getInstance().getUseCarListener() != null) {
                            // 列表选择车辆跳转
                            Car car = (Car) info;
                            AnalyticsManager.getInstance().trackEvent("0000101");
                            final String carId = car.getId();
                            CarStation station = new CarStation();
                            // 设置站点或车辆 id
                            if (!CommonUtils.isEmptyOrNullString(car.getRailId())) {
                                station.setRaildId(car.getRailId());
                                station.setCarId("");
                            } else if (!CommonUtils.isEmptyOrNullString(carId)) {
                                station.setCarId(carId);
                                station.setRaildId("");
                            }
                            station.setLatitude(car.getLatitude());
                            station.setLongitude(car.getLongitude());
                            station.setIsOpen24Hours(car.getOpen24Hours());
                            station.setIsInOpeningTimes(car.getInOpeningTimes());
                            station.setOpenTimeSpan(car.getOpenTimeSpan());
                            // carId is passed on so chooseCar can confirm the tapped car is still
                            // at the station.
                            loadCarsByStation(station, carId);

                        }
                    } else {
                        ToastUtils.show(getApplicationContext(),
                                getString(R.string.please_finish_current_order_then_choose_car_str));
                    }
                } else if (info instanceof ChargeSite) {
                    // 选择充电站
                    if (ListenerHub.getInstance().getUseCarListener() != null) {
                        ListenerHub.getInstance().getUseCarListener().onChooseCharge((ChargeSite) info);
                    }
                    // The screen closes after a charge site is picked even when no listener
                    // received it; the parking branch below does the same.
                    FacilitiesListActivity.this.finish();
                } else if (info instanceof PartSite) {
                    // 选择停车位
                    if (ListenerHub.getInstance().getUseCarListener() != null) {
                        ListenerHub.getInstance().getUseCarListener().onChoosePart((PartSite) info);
                    }
                    FacilitiesListActivity.this.finish();
                }
            }
        });
        // Closes this screen once a booking succeeds; rent type changes are ignored.
        bookCarListener = new OnBookCarPageDataNoticeListener() {
            @Override
            public void onRentTypeChanged(int fromRentType, Car car) {

            }

            @Override
            public void onBookCarSucess() {
                FacilitiesListActivity.this.finish();
            }
        };
        ListenerHub.getInstance().addBookCarPageDataNoticeListener(bookCarListener);
        DataAndMarkerManager.getInstance().setCarChangeListener(new DataAndMarkerManager.OnCarChangeListener() {
            @Override
            public void onCarChanged(ArrayList<Car> list) {
                dismissLoading();
                // Ends the footer's load-more state for every result, whether it came from a
                // load-more or not.
                listView.stopLoadMore();
                if (list != null && !list.isEmpty()) {
                    if (pageIndex == 0) {
                        carAdapter.setItems(list);
                    } else {
                        carAdapter.addAll(list);
                    }
                    pageIndex++;
                } else if (pageIndex == 0) {
                    carAdapter.setItems(null);
                }
                // The adapter data is updated on either tab, but the list is redrawn and the empty
                // state swapped only while the car tab is showing.
                if (carAndChargeSwitch.getChecked()) {
                    carAdapter.notifyDataSetChanged();
                    updateCarViews();
                }
            }
        });

        DataAndMarkerManager.getInstance().setChargeChangeListener(new DataAndMarkerManager.OnChargeChangeListener() {
            @Override
            public void onChargeChanged(ArrayList<ChargeSite> list) {
                dismissLoading();
                if (list != null && !list.isEmpty()) {
                    chargeSiteAdapter.setItems(list);
                } else {
                    chargeSiteAdapter.setItems(null);
                }
                if (!carAndChargeSwitch.getChecked()) {
                    chargeSiteAdapter.notifyDataSetChanged();
                    initDialogs();
                }
            }
        });
        DataAndMarkerManager.getInstance().setPartChangeListener(new DataAndMarkerManager.OnPartChangeListener() {
            @Override
            public void onPartChanged(ArrayList<PartSite> list) {
                dismissLoading();
                if (list != null && !list.isEmpty()) {
                    partAdapter.setItems(list);
                }
            }
        });

        // On a location change, each adapter is reloaded from the manager's copy of its current
        // data and redrawn.
        DataAndMarkerManager.getInstance().setCurrentLocationChangedListener(
                new DataAndMarkerManager.OnCurrentLocationChangedListener() {
            @Override
            public void onCurrentLocationChangedForCar() {
                carAdapter.setItems(DataAndMarkerManager.getInstance().getCarsCopy());
                carAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCurrentLocationChangedForCharge() {
                if (chargeSiteAdapter != null) {
                    chargeSiteAdapter.setItems(DataAndMarkerManager.getInstance().getChargeSitesCopy());
                    chargeSiteAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCurrentLocationChangedForPart() {
                if (partAdapter != null) {
                    partAdapter.setItems(DataAndMarkerManager.getInstance().getPartSitesCopy());
                    partAdapter.notifyDataSetChanged();
                }
            }
        });
        DataAndMarkerManager.getInstance().setListDataChangeListener(new DataAndMarkerManager.OnListDataChangeListener() {
            @Override
            public void onPartSiteChange() {
                // Re-requests parking sites with the same service type and location as the other
                // lists.
                DataAndMarkerManager.getInstance().schedulePartSites(serviceType, location, address);
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Runs only on the car tab; pageIndex already points to the next page because
                // onCarChanged advances it after each non-empty page.
                if (carAndChargeSwitch.getChecked()) {
                    DataAndMarkerManager.getInstance().scheduleCarList(serviceType, fuelFilter, location, address,
                            String.valueOf(pageIndex));
                }
            }
        });

        // The ActivityUtils check guards against callbacks that arrive after this screen is
        // destroyed. The listener is removed in onDestroy.
        networkChangeListener = new NetWorkListener.OnNetworkChangeListenr() {
            @Override
            public void onNetworkAvailable() {
                if (!ActivityUtils.isActivityDestroyed(FacilitiesListActivity.this)) {
                    carAndChargeSwitch.setChecked(true);
                    pageIndex = 0;
                    titleText.setText("附近可用车辆");
                    listView.setPullLoadEnable(true);
                    listView.setAdapter(carAdapter);
                    if (carAdapter.getCount() == 0) {
                        listView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                    showLoading("");
                    DataAndMarkerManager.getInstance().scheduleCarList(serviceType, fuelFilter, location, address,
                            String.valueOf(pageIndex));
                }
            }

            @Override
            public void onNetwrokUnAvailable() {
                if (!ActivityUtils.isActivityDestroyed(FacilitiesListActivity.this)) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataImage.setImageResource(R.drawable.out_of_line_background);
                    noDataText.setText("暂无可用网络");
                    listView.setVisibility(View.GONE);
                }
            }
        };
        NetWorkListener.getInstance().addOnNetworkChangeListener(networkChangeListener);

        // 油电切换
        chargeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!"0".equals(fuelFilter)) {
                    // fuelFilter must be set before setupNetworkListeners, which reads it to
                    // choose the direction of the size animation.
                    fuelFilter = "0";
                    pageIndex = 0;
                    showLoading("");
                    // The old rows are cleared at once so cars from the other fuel type do not
                    // stay visible while the new first page loads.
                    carAdapter.setItems(null);
                    carAdapter.notifyDataSetChanged();
                    chargeText.setTextColor(getResources().getColor(R.color.black_theme));
                    chargeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    gasolineText.setTextColor(getResources().getColor(R.color.vice_theme_color));
                    gasolineText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    setupNetworkListeners();
                    DataAndMarkerManager.getInstance().scheduleCarList(serviceType, fuelFilter, location, address,
                            String.valueOf(pageIndex));
                }
            }
        });

        gasolineText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!"1".equals(fuelFilter)) {
                    fuelFilter = "1";
                    pageIndex = 0;
                    showLoading("");
                    carAdapter.setItems(null);
                    carAdapter.notifyDataSetChanged();
                    gasolineText.setTextColor(getResources().getColor(R.color.black_theme));
                    gasolineText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    chargeText.setTextColor(getResources().getColor(R.color.vice_theme_color));
                    chargeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    setupNetworkListeners();

                    DataAndMarkerManager.getInstance().scheduleCarList(serviceType, fuelFilter, location, address,
                            String.valueOf(pageIndex));
                }
            }
        });
    }

    /**
     * 动画切换油电选项文字大小
     */
    private void setupNetworkListeners() {
        if (chargeText.getVisibility() == View.VISIBLE) {
            ValueAnimator va;
            // Example: with filter "0" the charge label grows from 14dp to 18dp and the gasoline
            // label shrinks from 18dp to 14dp; with "1" both go the other way. The dp values are
            // turned into pixels first because the sizes are set in pixel units.
            if ("0".equals(fuelFilter)) {
                va = ValueAnimator.ofInt(DensityUtils.dpToPx(FacilitiesListActivity.this, 14.0F),
                        DensityUtils.dpToPx(FacilitiesListActivity.this, 18.0F));
            } else {
                va = ValueAnimator.ofInt(DensityUtils.dpToPx(FacilitiesListActivity.this, 18.0F),
                        DensityUtils.dpToPx(FacilitiesListActivity.this, 14.0F));
            }

            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int counts = (int) animation.getAnimatedValue();
                    chargeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, counts);
                }
            });
            va.setInterpolator(new DecelerateInterpolator());
            // Both animations run for 150 ms with a decelerating curve, so the two labels change
            // in step.
            va.setDuration(150);
            va.start();
        }

        if (gasolineText.getVisibility() == View.VISIBLE) {
            ValueAnimator valueAnimator;
            if ("0".equals(fuelFilter)) {
                valueAnimator = ValueAnimator.ofInt(DensityUtils.dpToPx(this, 18.0F), DensityUtils.dpToPx(this, 14.0F));
            } else {
                valueAnimator = ValueAnimator.ofInt(DensityUtils.dpToPx(this, 14.0F), DensityUtils.dpToPx(this, 18.0F));
            }
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int counts = (int) animation.getAnimatedValue();
                    gasolineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, counts);
                }
            });
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.setDuration(150);
            valueAnimator.start();
        }

    }

    /**
     * 更新充电站的界面
     */
    private void initDialogs() {
        // Fresh animations are loaded on each call, so the end listener attached below belongs
        // only to this call.
        final Animation outAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_out);

        final Animation inAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_in);

        if (chargeSiteAdapter.getCount() == 0) {
            if (listView.getVisibility() != View.GONE) {
                listView.startAnimation(outAnim);
                // The list is marked GONE only when the fade-out ends, so it stays on screen while
                // fading.
                outAnim.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        listView.setVisibility(View.GONE);
                    }
                });
            }
            // The empty layout is shown at once and then faded in; nothing happens if it is
            // already visible, which keeps repeated empty results from restarting the fade.
            if (noDataLayout.getVisibility() != View.VISIBLE) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataImage.setImageResource(R.drawable.no_illegal_background);
                noDataLayout.startAnimation(inAnim);
                noDataText.setText(R.string.search_no_charge);
            }
        } else {
            // With rows present, the empty layout is faded out and hidden when the fade ends, and
            // the list is shown and faded in if it was not visible.
            if (noDataLayout.getVisibility() != View.GONE) {
                noDataLayout.startAnimation(outAnim);
                outAnim.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        noDataLayout.setVisibility(View.GONE);
                    }
                });
            }
            if (listView.getVisibility() != View.VISIBLE) {
                listView.setVisibility(View.VISIBLE);
                listView.startAnimation(inAnim);

            }
        }
    }

    /**
     * 更新车的界面
     */
    private void updateCarViews() {
        final Animation outAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_out);

        final Animation inAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_in);
        if (carAdapter.getCount() == 0) {
            if (listView.getVisibility() != View.GONE) {
                // Uses setAnimation for the list's fade-out, while the other fades in this method
                // use startAnimation.
                listView.setAnimation(outAnim);
                outAnim.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        listView.setVisibility(View.GONE);
                    }
                });
            }
            if (noDataLayout.getVisibility() != View.VISIBLE) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataImage.setImageResource(R.drawable.no_illegal_background);
                noDataLayout.startAnimation(inAnim);
                noDataText.setText(R.string.search_no_car_str);
            }
        } else {
            if (noDataLayout.getVisibility() != View.GONE) {
                noDataLayout.startAnimation(outAnim);
                outAnim.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        noDataLayout.setVisibility(View.GONE);
                    }
                });
            }
            if (listView.getVisibility() != View.VISIBLE) {
                listView.setVisibility(View.VISIBLE);
                listView.startAnimation(inAnim);
            }
        }
    }

    /**
     * Looks up the cars at the tapped station: loading shows while the request runs, success goes
     * on to chooseCar, and failure only hides the loading, leaving the screen open.
     */
    private void loadCarsByStation(final CarStation station, final String carId) {
        DataAndMarkerManager.getInstance().loadCarsByStation(station, new DataAndMarkerManager.OnLoadCarByStationListener() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSucess(CarStationCarsInfo info) {
                dismissLoading();
                chooseCar(station, info, carId);
            }

            @Override
            public void onFaild() {
                dismissLoading();
            }
        });
    }

    /**
     * 选择车辆
     *
     * @param station
     * @param carStationCarsInfo
     * @param carId
     */
    private void chooseCar(CarStation station, CarStationCarsInfo carStationCarsInfo, String carId) {
        if (carStationCarsInfo != null && carStationCarsInfo.getCarList() != null
                && !carStationCarsInfo.getCarList().isEmpty()) {
            ArrayList<Car> cars = carStationCarsInfo.getCarList();
            boolean isCarExist = false;
            // Every car in the list gets the station's rail id, and the loop checks whether any
            // car id equals the tapped one. Example: for cars [A, B] and carId B, isCarExist
            // becomes true.
            for (int i = 0; i < cars.size(); i++) {
                Car car = cars.get(i);
                car.setRaildId(carStationCarsInfo.getRailId());
                if (car.getCarId().equals(carId)) {
                    isCarExist = true;
                    int position = i + 1;
                }
            }
            if (!isCarExist) {
                ToastUtils.show(FacilitiesListActivity.this,
                        getResources().getString(R.string.item_car_not_exist_toast_str));
                FacilitiesListActivity.this.finish();
            } else {
                // The slide-down transition is set right after finish so it applies to this screen
                // closing; the choice is then handed to the use-car listener if one is registered.
                FacilitiesListActivity.this.finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
                if (ListenerHub.getInstance().getUseCarListener() != null) {
                    ListenerHub.getInstance().getUseCarListener().onChooseCar(station, carId);
                }
            }
        } else {
            // An empty or null station result is treated like a missing car: toast, then close.
            ToastUtils.show(FacilitiesListActivity.this, getResources().getString(R.string.item_car_not_exist_toast_str));
            FacilitiesListActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataAndMarkerManager.getInstance().setPendingCarLoad(false);
        DataAndMarkerManager.getInstance().setStraightLineDistance(true);
        DataAndMarkerManager.getInstance().clearCarLists();
        ListenerHub.getInstance().removeBookCarPageDataNoticeListener(bookCarListener);
        NetWorkListener.getInstance().removeOnNetworkChangeListener(networkChangeListener);
    }

}
