/*
 * Runs the home screen: a map with station, charging and parking markers, a strip of mode tabs, a
 * bottom panel for the chosen station or the running order, a booking countdown bar and a side
 * drawer. onCreate initialises app-wide singletons, registers this activity and several anonymous
 * listeners with ListenerHub, OrderManager, MessageManager and the Bluetooth manager, then starts
 * location and fires the launch, order, user-data and notice requests; onDestroy undoes those
 * registrations. The tab fields (currentTab, tabFragment, mapShown, stationsOperatorId) decide
 * whether the map or a mode page is shown. OrderManager's current order, tested through
 * hasOrderInProgress, decides which bottom panel may appear and whether station taps are ignored.
 */
package com.valvavo.ucarselfdrive.actitvity;

import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.manager.SettingsDataHelp;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.android.applibrary.base.AppConfig;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.ApkUpdataResponse;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.LoginAnomaly;
import com.android.applibrary.help.NetworkErrorHelper;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.ApkUpdataManager;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.QrSCanCompletedListener;
import com.android.applibrary.manager.OnLoginAnomalyListener;
import com.android.applibrary.permission.NetworkChecker;
import com.android.applibrary.permission.PermissionCallback;
import com.android.applibrary.ui.view.iosdialogstyle.IosStyleDialog;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.MapHelper;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.IllegalAndAccidentInfo;
import com.valvavo.ucarselfdrive.bean.OnLaunchInfo;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.bean.UserCarInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.AppMainOnLaunchRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderCancleRequest;
import com.valvavo.ucarselfdrive.bean.response.AppMainOnLaunchResponse;
import com.valvavo.ucarselfdrive.bean.response.ChargeTerminalDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.NoticeListResponse;
import com.valvavo.ucarselfdrive.bean.response.OpenCarDoorResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderCancleResponse;
import com.valvavo.ucarselfdrive.config.AppConfigManager;
import com.valvavo.ucarselfdrive.config.AppLaunchState;
import com.valvavo.ucarselfdrive.fragment.ApplyCarFragment;
import com.valvavo.ucarselfdrive.fragment.CarControllFragment;
import com.valvavo.ucarselfdrive.fragment.CarStationFragment;
import com.valvavo.ucarselfdrive.fragment.FaciliesChargeInfoFragment;
import com.valvavo.ucarselfdrive.fragment.FaciliesPartInfoFragment;
import com.valvavo.ucarselfdrive.fragment.LongRentFragment;
import com.valvavo.ucarselfdrive.fragment.RentForSailFragment;
import com.valvavo.ucarselfdrive.fragment.SepcialOfficeFragment;
import com.valvavo.ucarselfdrive.fragment.TestDriveFragment;
import com.valvavo.ucarselfdrive.fragment.TimeFragment;
import com.valvavo.ucarselfdrive.manager.CarOperatorHelp;
import com.valvavo.ucarselfdrive.manager.CountDownTimeUpdateListener;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.FragmentTagManager;
import com.valvavo.ucarselfdrive.manager.FragmentTags;
import com.valvavo.ucarselfdrive.manager.GuideManager;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.OnBOrderListener;
import com.valvavo.ucarselfdrive.manager.OnBookCarPageDataNoticeListener;
import com.valvavo.ucarselfdrive.manager.OnCarOperatorListener;
import com.valvavo.ucarselfdrive.manager.OnLoginCheckerLister;
import com.valvavo.ucarselfdrive.manager.OnLoginSucessListener;
import com.valvavo.ucarselfdrive.manager.OnLogoutListener;
import com.valvavo.ucarselfdrive.manager.SwitchableTask;
import com.valvavo.ucarselfdrive.manager.OnRefushTabTitleListener;
import com.valvavo.ucarselfdrive.manager.OnSlideDrawListener;
import com.valvavo.ucarselfdrive.manager.OnUseCarInfoUpdataListener;
import com.valvavo.ucarselfdrive.manager.OrderCancleFinishListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.PushManager;
import com.valvavo.ucarselfdrive.manager.RouteSearchCallback;
import com.valvavo.ucarselfdrive.manager.StartTripListener;
import com.valvavo.ucarselfdrive.manager.SystemMessageManager;
import com.valvavo.ucarselfdrive.manager.UseCarListener;
import com.valvavo.ucarselfdrive.manager.UserInfoEditListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.CarStationCluster;
import com.vise.baseble.BluetoothManager;
import com.vise.baseble.enmu.ControlOperatorType;
import com.wlzl.eqi.R;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;

/**
 * 首页：地图、模式标签、车站/用车面板和侧边栏
 */
public class MainActivity extends BaseMapActivity implements UseCarListener, OnSlideDrawListener,
        StartTripListener, OnLoginCheckerLister, OnRefushTabTitleListener {

    /** 模式标签 */
    private static final int TAB_TIME = 0;
    /**
     * Tab identifiers, not positions. showTabs decides the display order and stores each
     * identifier as the view tag of its tab text, and selectTab uses that tag to mark the matching
     * child as selected.
     */
    private static final int TAB_COMPANY = 1;
    private static final int TAB_TEST_DRIVE = 2;
    private static final int TAB_LONG_RENT = 3;
    private static final int TAB_PREBOOK = 4;
    private static final int TAB_RENT_FOR_SAIL = 5;

    /**
     * Bound in initViews and used afterwards by the click handlers, showTabs, the drawer refresh
     * and the booking countdown.
     */
    private DrawerLayout drawerLayout;
    private LinearLayout tabLayout;
    private RelativeLayout functionContainer;
    private TextView userNameText;
    private TextView systemNoticeText;
    private LinearLayout bookingLayout;
    private TextView bookingCountDownText;
    /** 预约保留的剩余秒数，每秒减一，服务器倒计时返回时校准 */
    private long bookingSecondsLeft;

    /**
     * Rebuilt from scratch by every showTabs call, so it always mirrors the operator switches read
     * at that moment.
     */
    private ArrayList<Integer> tabs = new ArrayList<>();
    /**
     * -1 matches no tab, so the next selectTab call never short-circuits; showTabs resets it to -1
     * on purpose to force the page to rebuild.
     */
    private int currentTab = -1;
    /** 当前显示在模式容器中的标签页 */
    private Fragment tabFragment;
    /** 分时地图是否已显示 */
    private boolean mapShown = false;
    /** 地图车站等请求所带的运营商 */
    private String stationsOperatorId;
    /** 是否已按定位初始化运营商 */
    private boolean operatorInited = false;
    /** 启动时请求运营商所用的上次真实定位（首次定位离它不远时不再请求） */
    private LatLng operatorAskedAt;
    /** 首次定位离启动时所用定位超过此距离（米）视为换了城市，重新请求运营商 */
    private static final int OPERATOR_CITY_DISTANCE = 50000;
    /** 蓝牙操作等待结果 */
    private boolean bluetoothResultPending = false;
    /**
     * Created lazily by the first prepareBluetoothOperate call and reused after that;
     * finishBluetoothOperate only dismisses it.
     */
    private BluetoothProgressDialog bluetoothProgressDialog;
    /**
     * Registered at the end of initBluetooth and unregistered in onDestroy; the null check there
     * covers the case where it was never created.
     */
    private BluetoothStatusBroadcast bluetoothStatusBroadcast;

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        // This layout must contain every id looked up in initViews and initData, including the map
        // view and the two fragment containers used by selectTab and showBottomFragment.
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These three singletons get the application context and run before super.onCreate, so
        // they are ready before the base activity's own setup and before anything below uses them.
        AppConfigManager.init(getApplicationContext());
        UserSessionManager.initialize(getApplicationContext());
        SettingsDataHelp.init(getApplicationContext());
        super.onCreate(savedInstanceState);
        NaviManager.init(this);
        // Each setter fills a single slot in the hub, so a later registration replaces this one;
        // onDestroy sets every slot back to null.
        ListenerHub.getInstance().setUseCarListener(this);
        ListenerHub.getInstance().setSlideDrawListener(this);
        ListenerHub.getInstance().setStartTripListener(this);
        ListenerHub.getInstance().setLoginCheckerListener(this);
        ListenerHub.getInstance().setRefushTabTitleListener(this);
        // 登录成功（LoginActivity）与退出登录（设置页）
        ListenerHub.getInstance().setSwitchableTask(new SwitchableTask(true) {
            @Override
            public void start() {
                for (OnLoginSucessListener listener : new ArrayList<>(ListenerHub.getInstance().getLoginSucessListeners())) {
                    listener.onLoginSucess();
                }
            }

            @Override
            public void stop() {
                // Apply polling is stopped first and local user data is cleared next; the logout
                // listeners run only after that, so they already see the cleared session.
                OrderManager.getInstance().stopApplyStatusPolling();
                UserDataHelper.getInstance(MainActivity.this).clearUserData();
                for (OnLogoutListener listener : new ArrayList<>(ListenerHub.getInstance().getLogoutListeners())) {
                    listener.onLogout();
                }
            }
        });
        // B订单开始用车
        ListenerHub.getInstance().setCarOperatorHelp(new OnCarOperatorListener() {
            @Override
            public void onStartUseCarForBOrder(Activity activity, String orderId, Car car, CarOperatorHelp.OnStartUseCarListener listener) {
                // B-order start requests are handed to a CarOperatorHelp created for the calling
                // activity, not for this one, so any dialogs it shows belong to the caller's
                // screen.
                CarOperatorHelp.create(activity).startUseCar(orderId, car, listener);
            }
        });
        // 推送：支付结果、异地登录、资料审核
        PushManager.initialize(getApplicationContext());
        // The anomaly object travels to LoginActivity as the "loginAnomaly" extra; local user data
        // is cleared before that screen starts.
        LibListenerManager.getInstance().setLoginAnomalyListener(new OnLoginAnomalyListener() {
            @Override
            public void OnLoginAnomaly(LoginAnomaly loginAnomaly) {
                // 账号在其他设备登录：清除本地登录信息，打开登录页提示重新登录
                UserDataHelper.getInstance(MainActivity.this).clearUserData();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("loginAnomaly", loginAnomaly);
                startActivity(intent);
            }
        });
        // 用车中车辆信息：更新地图上的车辆位置，再交给用车面板
        ListenerHub.getInstance().setUseCarInfoUpdataListener(new OnUseCarInfoUpdataListener() {
            @Override
            public void onUseCarInfoUpdata(UserCarInfo info) {
                // The order car marker moves first. The second listener is optional and only set
                // while a panel wants the same data, which is why it is checked for null on every
                // update.
                DataAndMarkerManager.getInstance().updateOrderCarLocation(info);
                if (ListenerHub.getInstance().getSecondUseCarInfoUpdataListener() != null) {
                    ListenerHub.getInstance().getSecondUseCarInfoUpdataListener().onUseCarInfoUpdata(info);
                }
            }
        });
        // 扫码充电（首页扫码或充电还车）：扫到充电桩编号后打开充电桩详情
        LibListenerManager.getInstance().setQrScanCompletedListener(new QrSCanCompletedListener() {
            @Override
            public void onQrScanCompleted(String result) {
                // The raw scan text is passed on unchanged and used as the charging terminal code.
                onChargerScanned(result);
            }
        });
        FragmentTagManager.getInstance().setActivity(this);
        ChargeManager.getInstance().setActivity(this);
        // map is inherited from the base class and only usable after super.onCreate, so marker
        // setup has to stay below it.
        DataAndMarkerManager.init(this, map);
        DataAndMarkerManager.getInstance().setMarkerClickedListener(markerClickedListener);
        // Delivers walk-route results to the marker manager; removed again in onDestroy.
        ListenerHub.getInstance().addRouteSearchCallback(walkRouteCallback);
        // 地图缩放或移动后按新的比例重新聚合网点（订单进行中不画网点）
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                if (!hasOrderInProgress()) {
                    DataAndMarkerManager.getInstance().clearCarClusters();
                }
            }
        });
        // Paired with stopRefreshing in onDestroy, so refreshing runs only while this screen
        // exists.
        DataAndMarkerManager.getInstance().startRefreshing();
        ListenerHub.getInstance().addBookCarPageDataNoticeListener(bookCarListener);
        ListenerHub.getInstance().addLoginSucessListener(loginSucessListener);
        // 修改资料后刷新侧边栏中的用户
        ListenerHub.getInstance().setUserInfoEditListener(new UserInfoEditListener() {
            @Override
            public void onUserInfoEdited() {
                UserDataHelper.getInstance(MainActivity.this).refreshUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                    @Override
                    public void onDataUpdateFinished() {
                        updateDrawerUser();
                    }
                }, true);
            }
        });
        // The same object fills both message slots; it implements the count callback and the read
        // callback, and both slots are cleared in onDestroy.
        MessageManager.getInstance().setUnReadMessageListener(unReadMessageListener);
        MessageManager.getInstance().setUnReadMessageCountListener(unReadMessageListener);
        // 企业用车：提交申请后查询审批状态
        OrderManager.getInstance().addApplyUseCarListener(applyUseCarListener);
        ListenerHub.getInstance().addBOrderListener(bOrderListener);
        // Registers the Bluetooth listeners and the adapter/bond broadcast receiver; see
        // initBluetooth.
        initBluetooth();
        AppConfigManager.getInstance().setMainPageShown(true);
        // 下次启动不再是首次启动
        AppConfigManager.getInstance().setLaunchState(new AppLaunchState(true));
        // The guide, the ad target and the location request are started before the tabs are built,
        // so the first showTabs uses whatever operator info is cached at this point.
        // operatorCompletedListener runs showTabs again once the operator is resolved.
        showGuide();
        openAdIntent(getIntent());
        startLocate();
        showTabs();
        // 界面自行处理的错误码, 网络层不再提示
        UserDataHelper.getInstance(this).cancelPendingRequests();
        // 有上次的真实定位时按它初始化运营商，否则（首次运行只有空记录）等首次定位
        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        // Both coordinates must be nonzero; a stored record with either value at exactly 0 counts
        // as no fix. The stored position is kept in operatorAskedAt so the first live fix can skip
        // a second operator request when it lies within 50 km of it.
        if (lastLocation != null && 0d != lastLocation.getLastLat() && 0d != lastLocation.getLastLon()) {
            operatorAskedAt = lastLocation.getLastLatLng();
            UserDataHelper.getInstance(this).initOperatorWithLocation(operatorAskedAt, operatorCompletedListener);
        }
        // requestOrder, requestUserData and requestSystemNotices send nothing while logged out,
        // and the notices also wait for a location. The launch request is sent in every case, with
        // phone and location added only when they are known.
        requestOnLaunchInfo();
        requestOrder();
        requestUserData();
        requestSystemNotices();
    }

    @Override
    public void initViews() {
        // The map view is assigned to the inherited mapView field here; the remaining views are
        // plain lookups by id.
        mapView = (TextureMapView) findViewById(R.id.main_map_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_main_drawer);
        tabLayout = (LinearLayout) findViewById(R.id.ll_main_tabs);
        functionContainer = (RelativeLayout) findViewById(R.id.rl_function_view_contain);
        userNameText = (TextView) findViewById(R.id.tv_main_drawer_name);
        systemNoticeText = (TextView) findViewById(R.id.tv_main_system_notice);
        bookingLayout = (LinearLayout) findViewById(R.id.ll_main_booking);
        bookingCountDownText = (TextView) findViewById(R.id.tv_main_booking_count_down);
    }

    @Override
    public void initData() {
        // The drawer name is refreshed just before the drawer opens, so a login or profile change
        // made elsewhere shows up right away.
        findViewById(R.id.tv_main_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDrawerUser();
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.tv_main_custom_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomServiceDialog(MainActivity.this).show();
            }
        });
        findViewById(R.id.tv_main_facilities_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the facilities list with both type extras set to 0.
                Intent intent = new Intent(MainActivity.this, FacilitiesListActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("current_type", 0);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_main_scan_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startScan runs only when checkLogin returns true.
                if (UserDataHelper.getInstance(MainActivity.this).checkLogin(MainActivity.this)) {
                    startScan();
                }
            }
        });
        findViewById(R.id.tv_main_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
                if (location != null) {
                    // Recentres on the last stored fix at zoom 16; the tap does nothing until some
                    // location has been stored.
                    LocationAndMapManager.getInstance().animateTo(map, new LatLng(location.getLastLat(), location.getLastLon()), 16.0F, null);
                }
            }
        });

        // 取消预约：先取取消说明，再确认
        findViewById(R.id.tv_main_booking_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is captured as final because the nested callbacks use it after this
                // method has returned; without a current order the tap does nothing.
                final Order order = OrderManager.getInstance().getCurrentOrder();
                if (order == null) {
                    return;
                }
                // Flow: onStartRequest shows the spinner; onCancleInfoGetted toasts the server's
                // cancellation text; onRequestFinished hides the spinner and asks for
                // confirmation; a confirm calls onCancleOrder.
                OrderManager.getInstance().requestCancelInfo(order.getOrderID(), order.getCarID(), new OrderManager.OnOrderCancleInfoGettedListener() {
                    @Override
                    public void onStartRequest() {
                        showLoading("");
                    }

                    @Override
                    public void onRequestFinished() {
                        dismissLoading();
                        new OrderCancleInSureDialog(MainActivity.this, new OrderCancleInSureDialog.OrderCancleSureLister() {
                            @Override
                            public void cancleOrder(boolean isConfirm) {
                                if (isConfirm) {
                                    // This spinner is dismissed inside onCancleOrder's response
                                    // and error callbacks.
                                    showLoading("");
                                    onCancleOrder(order);
                                }
                            }
                        }).show();
                    }

                    @Override
                    public void onCancleInfoGetted(String cancleInfo) {
                        ToastUtils.show(getApplicationContext(), cancleInfo);
                    }
                });
            }
        });

        // 预约的车：先拍照再用车（拍照页完成后回调 onStartUseCar）
        findViewById(R.id.tv_main_booking_use_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TakePhotoToUseOrReturnCarActivity.class);
                // The value "1" for TAKE_PHOTO_TYPE_KEY selects the pick-up photo flow;
                // onStartUseCar is called once that page is done.
                intent.putExtra(AppConstants.TAKE_PHOTO_TYPE_KEY, "1");
                startActivity(intent);
            }
        });

        // 侧边栏
        findViewById(R.id.ll_main_drawer_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drawer entries that need an account go through startLoggedIn. Help, company
                // activities and settings open without a login check.
                startLoggedIn(UserInfoActivity.class);
            }
        });
        findViewById(R.id.tv_main_drawer_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoggedIn(OrderListActivity.class);
            }
        });
        findViewById(R.id.tv_main_drawer_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoggedIn(WalletActivity.class);
            }
        });
        findViewById(R.id.tv_main_drawer_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoggedIn(MessageActivity.class);
            }
        });
        findViewById(R.id.tv_main_drawer_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HelpActivity.class));
            }
        });
        findViewById(R.id.tv_main_drawer_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoggedIn(InvivationShareActivity.class);
            }
        });
        findViewById(R.id.tv_main_drawer_redeem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoggedIn(RedeemActivity.class);
            }
        });
        findViewById(R.id.tv_main_drawer_company_activities).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CompanyActivitiesActivity.class));
            }
        });
        findViewById(R.id.tv_main_drawer_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The activity is reused rather than recreated here, so onCreate's requestOrder does not
        // run again and the order has to be fetched at this point.
        super.onNewIntent(intent);
        // 从订单等页面返回首页时刷新进行中的订单
        requestOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login and profile edits happen on other screens, so the drawer name is refreshed every
        // time this screen comes back.
        updateDrawerUser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 打开蓝牙的结果
        if (requestCode == BluetoothManager.REQUEST_CODE_ENABLE_BLUETOOTH && BluetoothManager.getInstance() != null) {
            if (resultCode == RESULT_OK) {
                // Once the user has switched Bluetooth on, the manager is told to reconnect.
                BluetoothManager.getInstance().setNeedReconnect(true);
            } else {
                // On refusal the progress dialog closes and the pending flag is cleared before the
                // manager is told, so a later failure callback is not reported twice.
                finishBluetoothOperate();
                BluetoothManager.getInstance().refuseBlueOpen();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in order: an open drawer closes first; then, if a parking panel sits on
        // the back stack, its marker is deselected before super pops it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // 用车中盖在用车面板上的停车场面板返回时，取消选中停车场
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            DataAndMarkerManager.getInstance().deselectMarker();
        }
        super.onBackPressed();
    }

    /**
     * 首次启动显示引导页
     */
    private void showGuide() {
        // When the guide is shown, the first-launch flag is set only when the guide reports
        // finished; otherwise it is set at once.
        if (GuideManager.getInstance().isShowGuide()) {
            GuideManager.getInstance().setGuideFinishedListener(new GuideManager.OnGuideFinishedListener() {
                @Override
                public void onGuideFinishedListener() {
                    AppConfigManager.getInstance().setFirstLaunchGuideFinished(true);
                }
            });
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            AppConfigManager.getInstance().setFirstLaunchGuideFinished(true);
        }
    }

    /**
     * 打开启动页广告的跳转
     */
    private void openAdIntent(Intent intent) {
        // The splash screen can forward a complete Intent as the "ad_intent" parcelable; it is
        // started as is, on top of this screen.
        Intent adIntent = intent.getParcelableExtra("ad_intent");
        if (adIntent != null) {
            startActivity(adIntent);
        }
    }

    /**
     * 定位，首次定位成功后按位置初始化运营商
     */
    private void startLocate() {
        // 定位结果存为最近位置（车站、充电站等请求都用它）
        LocationAndMapManager.getInstance().locateAndResolveAddress(new LocationAndMapManager.OnLocationAndAddressUpdatedListener() {
            @Override
            public void onAddressUpdated(String address) {
            }

            @Override
            public void onLocationUpdated(AMapLocation location) {
                // Only the first non-null fix acts. The flag is set before anything else, so later
                // fixes neither re-request the operator nor reload the stations.
                if (!operatorInited && location != null) {
                    operatorInited = true;
                    LatLng fix = new LatLng(location.getLatitude(), location.getLongitude());
                    // Worked cases: no stored fix means operatorAskedAt is null, so the request is
                    // sent; a stored fix 30 km away skips it; 60 km away exceeds 50000 m and sends
                    // a fresh request.
                    if (operatorAskedAt == null || MapHelper.calculateDistance(operatorAskedAt, fix) > OPERATOR_CITY_DISTANCE) {
                        UserDataHelper.getInstance(MainActivity.this).initOperatorWithLocation(fix, operatorCompletedListener);
                    }
                    // Stations are loaded only while the time tab shows the map; loadMapStations
                    // itself also needs a stored location, which this fix now provides.
                    if (currentTab == TAB_TIME && tabFragment == null) {
                        loadMapStations();
                    }
                }
            }
        });
        // Without the permission the request is made first, and location starts only in onGranted;
        // a denial leaves location off.
        if (NetworkChecker.getInstance().hasLocationPermission(this)) {
            LocationAndMapManager.getInstance().startLocation();
        } else {
            NetworkChecker.getInstance().requestLocationPermission(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    super.onGranted();
                    LocationAndMapManager.getInstance().startLocation();
                }
            }, true);
        }
    }

    private UserDataHelper.OnInitOperatorCompletedListener operatorCompletedListener = new UserDataHelper.OnInitOperatorCompletedListener() {
        @Override
        public void initOperatorCompleted(OperatorInfo operatorInfo) {
            // Operator results arrive asynchronously, so the tabs are rebuilt only if this
            // activity is still alive.
            if (!ActivityUtils.isFinishingOrDestroyed(MainActivity.this)) {
                showTabs();
            }
        }
    };

    /**
     * 按运营商开关显示模式标签
     */
    private void showTabs() {
        OperatorInfo info = UserDataHelper.getInstance(this).getOperatorInfo();
        tabs.clear();
        // The time tab is always added; the company tab goes before it and the others after it,
        // each only when its operator switch is on. With no operator info only the time tab
        // remains, for example the list [TAB_TIME].
        if (info != null && info.isShowComponyTab()) {
            tabs.add(TAB_COMPANY);
        }
        tabs.add(TAB_TIME);
        if (info != null && info.isTestDriveOpen()) {
            tabs.add(TAB_TEST_DRIVE);
        }
        if (info != null && info.isLongRentOpen()) {
            tabs.add(TAB_LONG_RENT);
        }
        if (info != null && info.isPreBookTableOpen()) {
            tabs.add(TAB_PREBOOK);
        }
        if (info != null && info.isRentForSail()) {
            tabs.add(TAB_RENT_FOR_SAIL);
        }
        // Every tab gets width 0 and weight 1, so the strip is split evenly; for three tabs each
        // takes a third.
        tabLayout.removeAllViews();
        for (final Integer tab : tabs) {
            TextView tabText = (TextView) View.inflate(this, R.layout.main_tab_item, null);
            tabText.setText(getTabTitle(tab));
            tabText.setTag(tab);
            tabText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
            tabLayout.addView(tabText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // 标签变化后重新选中当前标签，已不存在时回到分时
        int tab = tabs.contains(currentTab) ? currentTab : TAB_TIME;
        // Cleared so that selectTab does not return early and always rebuilds the page. Example:
        // with long rent selected and then switched off, tab becomes TAB_TIME and the map comes
        // back.
        currentTab = -1;
        selectTab(tab);
        // 扫码充电
        findViewById(R.id.tv_main_scan_charge).setVisibility(info != null && info.isShowSweepCharge() ? View.VISIBLE : View.GONE);
        // The redeem drawer entry follows its own operator switch and is hidden when there is no
        // operator info.
        findViewById(R.id.tv_main_drawer_redeem).setVisibility(info != null && info.isShowRedeem() ? View.VISIBLE : View.GONE);
    }

    private String getTabTitle(int tab) {
        // Any identifier not listed falls to the default branch and gets the time-share title.
        switch (tab) {
            case TAB_COMPANY:
                return getString(R.string.main_tab_company);
            case TAB_TEST_DRIVE:
                return getString(R.string.main_tab_test_drive);
            case TAB_LONG_RENT:
                return getString(R.string.main_tab_long_rent);
            case TAB_PREBOOK:
                return getString(R.string.main_tab_prebook);
            case TAB_RENT_FOR_SAIL:
                return getString(R.string.main_tab_rent_for_sail);
            default:
                return getString(R.string.main_tab_time);
        }
    }

    /**
     * 切换模式：分时开通时显示地图，其余标签页放入模式容器
     */
    private void selectTab(int tab) {
        // Repeated taps on the selected tab do nothing; showTabs bypasses this by resetting
        // currentTab.
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View child = tabLayout.getChildAt(i);
            // Tags are boxed Integers, so equals on Integer.valueOf compares values rather than
            // references.
            child.setSelected(Integer.valueOf(tab).equals(child.getTag()));
        }
        OperatorInfo info = UserDataHelper.getInstance(this).getOperatorInfo();
        Fragment fragment = null;
        // Only the time tab can end with no fragment. It shows TimeFragment only when operator
        // info exists and time-share is closed; with null info the map is used.
        switch (tab) {
            case TAB_COMPANY:
                fragment = new ApplyCarFragment();
                break;
            case TAB_TEST_DRIVE:
                fragment = new TestDriveFragment();
                break;
            case TAB_LONG_RENT:
                fragment = new LongRentFragment();
                break;
            case TAB_PREBOOK:
                fragment = new SepcialOfficeFragment();
                break;
            case TAB_RENT_FOR_SAIL:
                fragment = new RentForSailFragment();
                break;
            default:
                // 分时未开通时显示说明页
                if (info != null && !info.isTimeOpen()) {
                    fragment = new TimeFragment();
                }
                break;
        }
        // The old page is removed and the new one added in the same transaction, so the container
        // never holds two pages.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tabFragment != null) {
            transaction.remove(tabFragment);
        }
        tabFragment = fragment;
        if (fragment != null) {
            transaction.add(R.id.rl_function_view_contain, fragment);
            functionContainer.setVisibility(View.VISIBLE);
        } else {
            functionContainer.setVisibility(View.GONE);
            // 地图已显示时（运营商初始化后重新选中标签）不再重复加载，除非运营商已不是加载时的
            if (!mapShown || !AppConfig.getStoredOperatorId().equals(stationsOperatorId)) {
                loadMapStations();
            }
        }
        // mapShown is true exactly when no page covers the map; selectTab reads it on later calls
        // to skip reloading the stations.
        mapShown = fragment == null;
        // This may run from asynchronous callbacks such as the operator result, and
        // commitAllowingStateLoss does not throw if the state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 登录后刷新订单和地图
     */
    private OnLoginSucessListener loginSucessListener = new OnLoginSucessListener() {
        @Override
        public void onLoginSucess() {
            // After login the drawer, the order, the user data and, when the map is showing, the
            // stations are all refreshed, because each of them was skipped or empty while logged
            // out.
            updateDrawerUser();
            requestOrder();
            requestUserData();
            if (currentTab == TAB_TIME && tabFragment == null) {
                loadMapStations();
            }
        }
    };

    /**
     * 已登录时取常用地址、紧急联系人和未读消息数量
     */
    private void requestUserData() {
        // Each fetch needs a session, so nothing is requested while logged out; the unread count
        // comes back through unReadMessageListener.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            SettingsDataHelp.getInstance().fetchSettingsData(null);
            SettingsDataHelp.getInstance().fetchEmergencyContacts();
            MessageManager.getInstance().requestUnReadMessageCount();
        }
    }

    /**
     * 未读消息数量显示在侧边栏的消息中心，某类消息读过后重新查询
     */
    private MessageManager.OnUnReadMessageCountListener unReadMessageListener = new MessageManager.OnUnReadMessageCountListener() {
        @Override
        public void onUnReadMessageCountUpdated(int count) {
            ((TextView) findViewById(R.id.tv_main_drawer_message)).setText(count > 0
                    ? getString(R.string.main_drawer_message_unread, count) : getString(R.string.main_drawer_message));
        }

        @Override
        public void onUnReadMessageReaded(int type) {
            // Reading one type of message can change the total, so the count is requested again
            // instead of being adjusted locally.
            MessageManager.getInstance().requestUnReadMessageCount();
        }
    };

    /**
     * 提交用车申请后每10秒查询审批状态（结果交给 bOrderListener）
     */
    private OrderManager.OnApplyUseCarOperatorListener applyUseCarListener = new OrderManager.OnApplyUseCarOperatorListener() {
        @Override
        public void refresh(int type) {
            // Only type 1 reacts, and only when logged in. Polling is stopped before it is
            // started, so a second submission does not add another poller.
            if (type == 1 && UserSessionManager.getInstance().isLoggedIn()) {
                OrderManager.getInstance().stopApplyStatusPolling();
                OrderManager.getInstance().startApplyStatusPolling();
            }
        }
    };

    /**
     * 申请不再待审批：停止查询，刷新企业标签页
     */
    private OnBOrderListener bOrderListener = new OnBOrderListener() {
        @Override
        public void onBOrderReturnSucesss(String applyStatus) {
            // The status changed, so polling ends; type 4 is then broadcast to the apply-car
            // listeners.
            OrderManager.getInstance().stopApplyStatusPolling();
            OrderManager.getInstance().notifyApplyUseCarOperators(4);
        }
    };

    /**
     * 预订成功后显示用车面板
     */
    private OnBookCarPageDataNoticeListener bookCarListener = new OnBookCarPageDataNoticeListener() {
        @Override
        public void onRentTypeChanged(int rentType, Car car) {
        }

        @Override
        public void onBookCarSucess() {
            // The selection is cleared and the markers refreshed with true before the car-control
            // panel replaces the station panel.
            DataAndMarkerManager.getInstance().deselectMarker();
            DataAndMarkerManager.getInstance().refreshMarkers(true);
            showCarControllFragment();
        }
    };

    /**
     * 加载地图上的车站、充电站和停车场（需要登录和定位）
     */
    private void loadMapStations() {
        // Needs both a session and a stored location. The operator id is remembered so selectTab
        // can detect a later operator change and reload; service type 1 is what starts the marker
        // load.
        if (UserSessionManager.getInstance().isLoggedIn() && LocationAndMapManager.getInstance().getLastLocation() != null) {
            stationsOperatorId = AppConfig.getStoredOperatorId();
            DataAndMarkerManager.getInstance().setServiceType(1);
        }
    }

    /**
     * 到所选网点或订单车辆的步行路线（NaviManager.searchRoute 的 searchType 1）
     */
    private RouteSearchCallback walkRouteCallback = new RouteSearchCallback(RouteSearchCallback.TYPE_FIRST) {
        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode, int type) {
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode, int type) {
            // Only TYPE_FIRST results are forwarded, and they are passed on with 1 as the final
            // argument.
            if (type == RouteSearchCallback.TYPE_FIRST) {
                DataAndMarkerManager.getInstance().onWalkRouteResult(walkRouteResult, errorCode, 1);
            }
        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode, int type) {
        }
    };

    /**
     * 地图标记点击
     */
    private DataAndMarkerManager.OnMarkerClickedListener markerClickedListener = new DataAndMarkerManager.OnMarkerClickedListener() {
        @Override
        public void onCarStationMarkerClicked(Marker marker, CarStation carStation) {
            // The marker is selected before the station's cars load, so the map shows the choice
            // while the request runs.
            DataAndMarkerManager.getInstance().selectCar(marker, carStation);
            onChooseCar(carStation);
        }

        @Override
        public void onCarClusterMarkerClicked(Marker marker, CarStationCluster.BoundsHolder bounds) {
            // Each tap on a cluster zooms in one level around it, for example from 12 to 13, which
            // can split it into smaller clusters.
            LocationAndMapManager.getInstance().animateTo(map, marker.getPosition(), map.getCameraPosition().zoom + 1, null);
        }

        @Override
        public void onChargeSiteClicked(Marker marker, ChargeSite chargeSite) {
            DataAndMarkerManager.getInstance().selectChargeSite(marker, chargeSite);
            onChooseCharge(chargeSite);
        }

        @Override
        public void onPartSitClicked(Marker marker, PartSite partSite) {
            DataAndMarkerManager.getInstance().selectPartSite(marker, partSite);
            onChoosePart(partSite);
        }

        @Override
        public void onOrderMarkerClicked(Marker marker, Order order) {
        }
    };

    /**
     * 在底部容器中显示面板
     */
    private void showBottomFragment(Fragment fragment, String tag) {
        // replace keeps at most one panel in the bottom container; the tag lets later code find
        // the station or car-control panel.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_main_bottom_contain, fragment, tag)
                .commitAllowingStateLoss();
    }

    private void removeBottomFragment() {
        // Removes whatever panel is in the container, whatever its tag; callers check the tag
        // first when only one kind may go.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_main_bottom_contain);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 有进行中的订单时显示用车面板
     */
    private void showCarControllFragment() {
        // The panel is added only once, but polling and the countdown check run on every call, so
        // a refreshed order updates them.
        if (getSupportFragmentManager().findFragmentByTag(FragmentTags.MAIN_ACTIVITY_CAR_USING_FRAGMENT) == null) {
            showBottomFragment(new CarControllFragment(), FragmentTags.MAIN_ACTIVITY_CAR_USING_FRAGMENT);
        }
        // 用车中每10秒刷新车辆信息
        OrderManager.getInstance().startStatusPolling();
        showBookingCountDown();
    }

    /**
     * 预约中显示保留倒计时（每分钟和服务器校准），否则隐藏
     */
    private void showBookingCountDown() {
        // Both booking states are checked; when neither applies, the bar and its ticking are
        // stopped.
        if (!OrderManager.getInstance().isBooking() && !OrderManager.getInstance().isInBooking()) {
            hideBookingCountDown();
            return;
        }
        // The visibility test makes the setup below run once per visible period;
        // hideBookingCountDown sets the bar to GONE, so the next booking sets it up again.
        if (bookingLayout.getVisibility() != View.VISIBLE) {
            bookingLayout.setVisibility(View.VISIBLE);
            ListenerHub.getInstance().setCountDownTimeUpdateListener(new CountDownTimeUpdateListener() {
                @Override
                public void onCountDownTimeUpdate() {
                    // The server's countdown resets the local seconds. The pending tick is removed
                    // before running a new one; otherwise two tick chains would run and the
                    // display would drop two seconds per second.
                    bookingSecondsLeft = Long.parseLong(OrderManager.getInstance().getCurrentOrder().getCountTime());
                    bookingCountDownText.removeCallbacks(bookingTick);
                    bookingTick.run();
                }
            });
            OrderManager.getInstance().startCountDownPolling();
        }
    }

    private void hideBookingCountDown() {
        bookingLayout.setVisibility(View.GONE);
        bookingCountDownText.removeCallbacks(bookingTick);
        ListenerHub.getInstance().setCountDownTimeUpdateListener(null);
    }

    /**
     * 每秒刷新倒计时，并通知预授权弹框和取消确认弹框；到时后刷新订单
     */
    private Runnable bookingTick = new Runnable() {
        @Override
        public void run() {
            // Example: at 1 the text shows 1, the value becomes 0 and a tick is posted; the next
            // tick shows 0, posts nothing, tells both listeners the time is up and requests the
            // order.
            String time = DateUtils.formatTime(bookingSecondsLeft);
            bookingCountDownText.setText(getString(R.string.main_booking_count_down, time));
            if (ListenerHub.getInstance().getSecondTimeCountForListener() != null) {
                ListenerHub.getInstance().getSecondTimeCountForListener().onCountDownTimeUpdate(time);
            }
            if (ListenerHub.getInstance().getTimeCountCancelInSureDialogListener() != null) {
                ListenerHub.getInstance().getTimeCountCancelInSureDialogListener().onCountDownTimeUpdate(time);
            }
            if (bookingSecondsLeft > 0) {
                bookingSecondsLeft--;
                bookingCountDownText.postDelayed(this, 1000);
                return;
            }
            if (ListenerHub.getInstance().getSecondTimeCountForListener() != null) {
                ListenerHub.getInstance().getSecondTimeCountForListener().onCountDownTimeFinsh();
            }
            if (ListenerHub.getInstance().getTimeCountCancelInSureDialogListener() != null) {
                ListenerHub.getInstance().getTimeCountCancelInSureDialogListener().onCountDownTimeFinish();
            }
            requestOrder();
        }
    };

    /**
     * Requires a current order and one of the three active states; a finished order that is still
     * held as current does not count.
     */
    private boolean hasOrderInProgress() {
        return OrderManager.getInstance().getCurrentOrder() != null
                && (OrderManager.getInstance().isInUseStatus() || OrderManager.getInstance().isBooking()
                || OrderManager.getInstance().isInBooking());
    }

    /**
     * 请求未完成的订单
     */
    private void requestOrder() {
        // The listener is replaced on every call, so only the latest request's result drives the
        // panels.
        OrderManager.getInstance().setOrderInitListener(new OrderManager.OnOrderInitListener() {
            @Override
            public void onUncompeletedOrderInitListener(Order order) {
                // The order may be null; hasOrderInProgress then returns false and the else branch
                // tears down the booking bar.
                OrderManager.getInstance().setCurrentOrder(order);
                // 用车中显示订单车辆和停车场
                DataAndMarkerManager.getInstance().refreshMarkers(true);
                if (hasOrderInProgress()) {
                    showCarControllFragment();
                } else {
                    hideBookingCountDown();
                    // Only the car-control panel is removed; a station or charging panel the user
                    // opened is left alone.
                    if (getSupportFragmentManager().findFragmentByTag(FragmentTags.MAIN_ACTIVITY_CAR_USING_FRAGMENT) != null) {
                        removeBottomFragment();
                    }
                }
            }

            @Override
            public void onUncompeletedPriceOrderInitListener(Order order, boolean isShowDialogOk) {
                // 有待支付的订单时打开支付页
                if (isShowDialogOk && order != null && !CommonUtils.isEmptyOrNullString(order.getOrderID())) {
                    Intent intent = new Intent(MainActivity.this, OrderDetailAndPayActivity.class);
                    intent.putExtra("order_id", order.getOrderID());
                    startActivity(intent);
                }
            }
        });
        // The listener is set even while logged out, but the request goes out only with a session.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            OrderManager.getInstance().requestUncompletedOrder();
        }
    }

    /**
     * 系统通告，滚动显示在标题栏下
     */
    private void requestSystemNotices() {
        // Notices need both a session and a stored location; otherwise nothing is requested and
        // the text stays hidden.
        if (!UserSessionManager.getInstance().isLoggedIn() || LocationAndMapManager.getInstance().getLastLocation() == null) {
            return;
        }
        SystemMessageManager.getInstance().setListener(new SystemMessageManager.OnNoticeDataLoadedListener() {
            @Override
            public void onNoticeDataLoaded(NoticeListResponse response) {
                StringBuilder notices = new StringBuilder();
                for (String notice : response.getData()) {
                    // Notices are joined with four spaces, and trim removes the trailing gap;
                    // setSelected(true) is what lets a marquee TextView scroll.
                    notices.append(notice).append("    ");
                }
                systemNoticeText.setText(notices.toString().trim());
                systemNoticeText.setSelected(true);
                systemNoticeText.setVisibility(View.VISIBLE);
            }
        });
        SystemMessageManager.getInstance().fetchNotices();
    }

    /**
     * 启动信息：活动、违章与事故、版本更新
     */
    private void requestOnLaunchInfo() {
        AppMainOnLaunchRequest request = new AppMainOnLaunchRequest();
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            request.setPhone(userInfo.getPhone());
            request.setUserId(userInfo.getUserId());
        }
        LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
        if (location != null) {
            // The location is sent as longitude first, then latitude, joined by a comma.
            request.setLastgps(location.getLastLon() + "," + location.getLastLat());
        }
        NetworkManager.getInstance().sendRequest(request, ApiUrls.APP_MAIN_ON_LAUNCH_URL, AppMainOnLaunchResponse.class, new ResultCallBack<AppMainOnLaunchResponse>() {
            @Override
            public void onDataReturn(AppMainOnLaunchResponse response) {
                // The result is shown only on success, with data, and while the activity is alive,
                // since dialogs need a live window.
                if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null
                        && !ActivityUtils.isFinishingOrDestroyed(MainActivity.this)) {
                    showLaunchInfo(response.getData());
                }
            }
        });
    }

    private void showLaunchInfo(OnLaunchInfo info) {
        if (info.getGetActivity() != null && !info.getGetActivity().isEmpty()) {
            new NoticeDialog(this, info.getGetActivity(), null).show();
        }
        final IllegalAndAccidentInfo illegalInfo = info.getGetIllegalAndAccident();
        // The dialog appears when there is either an illegal record or an accident.
        if (illegalInfo != null && (illegalInfo.hasIllegal() || illegalInfo.hasAccident())) {
            final IllegeAndAccidentDialog dialog = new IllegeAndAccidentDialog(this, illegalInfo.getP3());
            dialog.setSelectButtonListener(new IllegeAndAccidentDialog.SelectButtonListener() {
                @Override
                public void onsure() {
                    dialog.dismiss();
                    Intent intent = new Intent(MainActivity.this, IllegalDriveListActivity.class);
                    // 只有事故时打开事故页
                    if (!illegalInfo.hasIllegal()) {
                        // currentType 1 opens the list on its accident page; when there are
                        // illegal records the default page is used.
                        intent.putExtra("currentType", 1);
                    }
                    startActivity(intent);
                }
            });
            dialog.show();
        }
        // Only the presence of check_update matters; its value is not examined before the separate
        // version check runs.
        if (info.getCheck_update() != null) {
            checkUpdate();
        }
    }

    /**
     * 检查新版本
     */
    private void checkUpdate() {
        BaseRequestParams params = new BaseRequestParams();
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            params.setPhone(userInfo.getPhone());
            params.setUserId(userInfo.getUserId());
        }
        ApkUpdataManager.getInstance(this).checkUpdate(params, ApiUrls.URL_CHECK_APK_UPDATE, new ApkUpdataManager.OnApkUpdataListener() {
            @Override
            public void apkUpdata(final ApkUpdataResponse response) {
                if (response == null || ActivityUtils.isFinishingOrDestroyed(MainActivity.this)) {
                    return;
                }
                final IosStyleDialog updateDialog = new IosStyleDialog(MainActivity.this).build();
                // The dialog cannot be cancelled, so a forced update, which has no later button,
                // can only be closed through the update button.
                updateDialog.setCancelable(false);
                updateDialog.setTitle("最新版本 V" + response.getData().getVersionName());
                updateDialog.setMessage(CommonUtils.isEmptyOrNullString(response.getData().getUpdataMessage())
                        ? getString(R.string.please_updata_to_newer_version) : response.getData().getUpdataMessage());
                if (!response.getData().isShouldForceUpdata()) {
                    updateDialog.setNegativeButton(getString(R.string.updata_later_str), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                updateDialog.setPositiveButton(getString(R.string.updata_now), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The download URL and the size both come from the update response.
                        ApkUpdataManager.getInstance(MainActivity.this).downloadApk(response.getData().getDownloadUrl(),
                                response.getData().getApksize());
                        ToastUtils.show(getApplicationContext(), getString(R.string.apk_start_download_str));
                    }
                });
                updateDialog.show();
            }
        });
    }

    /**
     * 蓝牙：未连接时由首页发起连接并执行操作
     */
    private void initBluetooth() {
        // The manager is initialised before the cached operation logs are uploaded, since that
        // upload goes through the same instance.
        BluetoothManager.init(this);
        // 上次上传失败缓存的蓝牙操作日志再上传一次
        BluetoothManager.getInstance().uploadCachedOperatorInfo();
        // Each requested operation shows the progress dialog and prepares the matching command
        // type; the success argument is not used here.
        BluetoothManager.getInstance().setOperatorToDoCarListener(new BluetoothManager.OnBluetoothOperatorToDoCarListener() {
            @Override
            public void onOpenDoor(boolean success) {
                prepareBluetoothOperate(ControlOperatorType.COMMEND_OPEN_DOOR);
            }

            @Override
            public void onReturnCar(boolean success) {
                prepareBluetoothOperate(ControlOperatorType.COMMEND_RETURN_CAR);
            }

            @Override
            public void onDoubleLight(boolean success) {
                prepareBluetoothOperate(ControlOperatorType.COMMEND_DOUBLE_LIGHT);
            }

            @Override
            public void onLockDoor(boolean success) {
                prepareBluetoothOperate(ControlOperatorType.COMMEND_CLOSE_DOOR);
            }

            @Override
            public void onStartUseCar(boolean success) {
                prepareBluetoothOperate(ControlOperatorType.COMMEND_START_USE_CAR);
            }
        });
        // 结果由 OnBluetoothHandleResultListener 交给 CarOperatorHelp；B 设备成功时需要此监听
        BluetoothManager.getInstance().setOperatorCarListener(new BluetoothManager.OnBluetoothOperatorCarListener() {
            @Override
            public void onOpenDoor(boolean success) {
                // Every result closes the progress dialog and clears the pending flag; only
                // start-use also refreshes the order.
                finishBluetoothOperate();
            }

            @Override
            public void onReturnCar(boolean success) {
                finishBluetoothOperate();
            }

            @Override
            public void onDoubleLight(boolean success) {
                finishBluetoothOperate();
            }

            @Override
            public void onLockDoor(boolean success) {
                finishBluetoothOperate();
            }

            @Override
            public void onStartUseCar(boolean success) {
                finishBluetoothOperate();
                // 与服务器开锁一样，起租后重新取订单
                requestOrder();
            }

            @Override
            public void onOtherOperator(boolean success, String msg) {
                finishBluetoothOperate();
            }

            @Override
            public void onOperatorFaild(int currentOperatorType, String errorMessage) {
                // B 设备的扫描、连接进度也从这里报出
                if (bluetoothProgressDialog != null) {
                    bluetoothProgressDialog.setStatus(errorMessage);
                }
                Order order = OrderManager.getInstance().getCurrentOrder();
                // For C-device orders a failure also ends the operation. Other devices only get
                // the dialog text updated and keep it open, since their progress messages arrive
                // here too.
                if (order != null && order.isCCarDevice()) {
                    finishBluetoothOperate();
                }
            }
        });
        // 连接不上时回报失败，CarOperatorHelp 改由服务器操作
        BluetoothManager.getInstance().setStatusChangeListener(new BluetoothManager.OnBluetoothStatusChangeListener() {
            @Override
            public void onConnectFaild(int currentOperatorType) {
                // Connect failure, no service, scan timeout and disconnect are all reported the
                // same way; the other status events are ignored.
                notifyBluetoothFaild(currentOperatorType);
            }

            @Override
            public void onConnectSucess() {
            }

            @Override
            public void onAlowedOpen() {
            }

            @Override
            public void onRefuseOpen() {
            }

            @Override
            public void onNoServiceFound(int currentOperatorType) {
                notifyBluetoothFaild(currentOperatorType);
            }

            @Override
            public void onStartConnect() {
            }

            @Override
            public void onScanTimeOut(int currentOperatorType) {
                notifyBluetoothFaild(currentOperatorType);
            }

            @Override
            public void onStartScan() {
            }

            @Override
            public void onDeviceHasFound() {
            }

            @Override
            public void onDeviceHasDisconnect(int currentOperatorType) {
                notifyBluetoothFaild(currentOperatorType);
            }

            @Override
            public void onstatusChanged(int bluetoothStatus) {
            }
        });
        // 手机蓝牙开关变化
        bluetoothStatusBroadcast = new BluetoothStatusBroadcast();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Adapter on/off changes and bonding changes both go to the same receiver.
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(bluetoothStatusBroadcast, filter);
    }

    private void prepareBluetoothOperate(int operatorType) {
        // The flag is set before prepareOperate, so a failure reported while it runs is still
        // passed on by notifyBluetoothFaild.
        bluetoothResultPending = true;
        if (bluetoothProgressDialog == null) {
            bluetoothProgressDialog = new BluetoothProgressDialog(this);
        }
        // The dialog is not shown on a finishing activity, but the operation is still prepared.
        if (!ActivityUtils.isFinishingOrDestroyed(this)) {
            bluetoothProgressDialog.show();
        }
        BluetoothManager.getInstance().prepareOperate(operatorType);
    }

    private void finishBluetoothOperate() {
        // The flag is cleared even when no dialog exists; the dialog is dismissed only if it is
        // showing.
        bluetoothResultPending = false;
        if (bluetoothProgressDialog != null && bluetoothProgressDialog.isShowing()) {
            bluetoothProgressDialog.dismiss();
        }
    }

    private void notifyBluetoothFaild(int operatorType) {
        // 已连接时 CarOperatorHelp 直接发送指令，不经 prepareBluetoothOperate，失败也要回报
        if (bluetoothResultPending || BluetoothManager.getInstance().isConnected()) {
            // The dialog closes before the result goes back, so a handler that falls back to the
            // server does not find it still open.
            finishBluetoothOperate();
            BluetoothManager.getInstance().notifyHandleResult(operatorType);
        }
    }

    /**
     * 扫码充电
     */
    private void startScan() {
        // The scan result does not come back here; it arrives through the QR listener set in
        // onCreate, which calls onChargerScanned.
        final Intent intent = new Intent(this, CaptureActivity.class);
        if (NetworkChecker.getInstance().hasCameraPermission(this)) {
            startActivity(intent);
        } else {
            NetworkChecker.getInstance().requestCameraPermission(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    super.onGranted();
                    startActivity(intent);
                }
            }, true);
        }
    }

    private void onChargerScanned(String terminalCode) {
        // requestChargeDetail takes no code, so the code must be stored on the shared charging
        // info before the request is made.
        ChargeManager.getInstance().getChargingInfo().setChargeTerminalCode(terminalCode);
        showLoading("");
        ChargeManager.getInstance().requestChargeDetail(new ChargeManager.ChargeListener() {
            @Override
            public void onDataReturn(BaseResponse response) {
                dismissLoading();
                // On failure or missing data the spinner closes with no message.
                if (!NetworkManager.getInstance().isSuccess(response) || ((ChargeTerminalDetailResponse) response).getData() == null) {
                    return;
                }
                // A charger in use and one that is unavailable each show a toast for 2000 ms; only
                // a free, working charger opens the detail screen.
                if (ChargeManager.getInstance().isCharging()) {
                    ToastUtils.showTimedToast(getApplicationContext(), getString(R.string.charger_is_in_use_alert_str), 2000);
                } else if (!ChargeManager.getInstance().isChargerAvailable()) {
                    ToastUtils.showTimedToast(getApplicationContext(), getString(R.string.charger_is_error_alert_str), 2000);
                } else {
                    startActivity(new Intent(MainActivity.this, ChargerDetailActivity.class));
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
            }
        });
    }

    private void startLoggedIn(Class<? extends Activity> target) {
        // startActivity runs only when checkLogin returns true.
        if (UserDataHelper.getInstance(this).checkLogin(this)) {
            startActivity(new Intent(this, target));
        }
    }

    private void updateDrawerUser() {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        if (UserSessionManager.getInstance().isLoggedIn() && userInfo != null) {
            // The nickname is shown when set, otherwise the phone number; while logged out the
            // login prompt is shown.
            userNameText.setText(CommonUtils.isEmptyOrNullString(userInfo.getNickName()) ? userInfo.getPhone() : userInfo.getNickName());
        } else {
            userNameText.setText(R.string.main_drawer_login);
        }
    }

    // ---------------------------------------------------------------- UseCarListener

    @Override
    public void onChooseCar(CarStation carStation) {
        // A null car id means no car is preselected in the station panel.
        onChooseCar(carStation, null);
    }

    @Override
    public void onChooseCar(final CarStation carStation, final String carId) {
        // Station taps do nothing while an order is active, so the car-control panel is not
        // replaced.
        if (hasOrderInProgress()) {
            return;
        }
        DataAndMarkerManager.getInstance().loadCarsByStation(carStation, new DataAndMarkerManager.OnLoadCarByStationListener() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSucess(CarStationCarsInfo carStationCarsInfo) {
                dismissLoading();
                // The activity may have closed while the cars were loading, so a null result or a
                // dead activity ends here after the spinner closes.
                if (carStationCarsInfo == null || ActivityUtils.isFinishingOrDestroyed(MainActivity.this)) {
                    return;
                }
                CarStationFragment fragment = new CarStationFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("cars", carStationCarsInfo.getCarList());
                bundle.putString("car_base_service_help", carStationCarsInfo.getBasePriceHelp());
                // May be null; the panel receives it under "car_id" either way.
                bundle.putString("car_id", carId);
                bundle.putSerializable("car_station", carStationCarsInfo);
                fragment.setArguments(bundle);
                showBottomFragment(fragment, FragmentTags.MAIN_ACTIVITY_CAR_STATION_FRAGMENT);
            }

            @Override
            public void onFaild() {
                dismissLoading();
            }
        });
    }

    @Override
    public void onCancleChooseCar() {
        // The container is cleared only when it holds the station panel; the marker is deselected
        // in every case.
        if (getSupportFragmentManager().findFragmentByTag(FragmentTags.MAIN_ACTIVITY_CAR_STATION_FRAGMENT) != null) {
            removeBottomFragment();
        }
        DataAndMarkerManager.getInstance().deselectMarker();
    }

    @Override
    public void onChooseCharge(ChargeSite chargeSite) {
        // Like station taps, charging taps are blocked during an order; parking taps are not.
        if (hasOrderInProgress()) {
            return;
        }
        FaciliesChargeInfoFragment fragment = new FaciliesChargeInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("charge_info", chargeSite);
        fragment.setArguments(bundle);
        // No tag is given, so tag lookups for the station or car-control panel do not match this
        // panel.
        showBottomFragment(fragment, null);
    }

    @Override
    public void onChoosePart(PartSite partSite) {
        FaciliesPartInfoFragment fragment = new FaciliesPartInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("part_info", partSite);
        fragment.setArguments(bundle);
        // 用车中（只有此时显示停车场）盖在用车面板上，返回时回到用车面板
        if (hasOrderInProgress()) {
            // Added to the back stack so that back pops it and brings back the car-control panel;
            // onBackPressed deselects the marker first.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_bottom_contain, fragment)
                    .addToBackStack(null).commitAllowingStateLoss();
            return;
        }
        showBottomFragment(fragment, null);
    }

    /**
     * 取车拍照完成后开始用车
     */
    @Override
    public void onStartUseCar(Car car) {
        // The car-control panel is shown before the unlock starts, so it is already in place when
        // the result refreshes the order.
        showCarControllFragment();
        CarOperatorHelp.create(this).startUseCar(new CarOperatorHelp.OnStartUseCarListener() {
            @Override
            public void onStartUseCar() {
                showLoading("");
            }

            @Override
            public void onAuthStart() {
                showLoading("");
            }

            @Override
            public void onAuthResult(boolean isSuccess) {
                dismissLoading();
            }

            @Override
            public void onRequestSucessed() {
            }

            @Override
            public void onStartUseCarSucessed(OpenCarDoorResponse response) {
                dismissLoading();
                // On success a toast is shown and the order is fetched again; on a failed response
                // its message is shown; with a null response only the spinner closes.
                if (NetworkManager.getInstance().isSuccess(response)) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.car_unlock_sucess));
                    requestOrder();
                } else if (response != null) {
                    ToastUtils.show(getApplicationContext(), response.getMessage());
                }
            }

            @Override
            public void onStartUseCarFaild() {
                dismissLoading();
            }

            @Override
            public void onAuthTimeOut() {
                dismissLoading();
            }
        });
    }

    @Override
    public void onCancleOrder(Order order) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        // Without an order or a user nothing is sent.
        if (order == null || userInfo == null) {
            return;
        }
        OrderCancleRequest request = new OrderCancleRequest();
        request.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setOrderID(order.getOrderID());
        // Errors are handled by this method's own callbacks rather than by the network layer's
        // default handling.
        request.getRequestSettings().setHandleError(false);
        NetworkManager.getInstance().postRequest(request, ApiUrls.ORDER_CANCEL, OrderCancleResponse.class, new ResultCallBack<OrderCancleResponse>() {
            @Override
            public void onDataReturn(OrderCancleResponse response) {
                dismissLoading();
                // On success the order, the markers, the booking bar and the panel are cleared and
                // the stations reloaded; the finish notice goes out on every path.
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    OrderManager.getInstance().clearCurrentOrder();
                    DataAndMarkerManager.getInstance().refreshMarkers(false);
                    hideBookingCountDown();
                    removeBottomFragment();
                    loadMapStations();
                } else if (response != null) {
                    ToastUtils.show(getApplicationContext(), response.getMessage());
                }
                notifyOrderCancleFinished();
            }

            @Override
            public void onError(VolleyError error, String msg) {
                super.onError(error, msg);
                dismissLoading();
                // Network failures end with the shared error handler and still notify the waiting
                // screens.
                NetworkErrorHelper.getInstance(MainActivity.this).handleNetworkError();
                notifyOrderCancleFinished();
            }
        });
    }

    /** 取消订单请求结束（成功、被拒或网络错误）时通知等待它的界面 */
    private void notifyOrderCancleFinished() {
        // 复制一份，回调中可能会移除自己
        for (OrderCancleFinishListener listener : new ArrayList<>(ListenerHub.getInstance().getOrderCancelFinishListeners())) {
            listener.onOrderCancleFinished();
        }
    }

    @Override
    public void onOrderPaySucess() {
        // Same cleanup as a successful cancellation; the booking bar is not touched here.
        OrderManager.getInstance().clearCurrentOrder();
        DataAndMarkerManager.getInstance().refreshMarkers(false);
        removeBottomFragment();
        loadMapStations();
    }

    @Override
    public void onPreAuthor(String preAuthorType, int from) {
        requestOrder();
    }

    @Override
    public void onReturnCarSucess() {
        // The panel is removed, but the order stays current so its id can be passed to the payment
        // page.
        removeBottomFragment();
        Order order = OrderManager.getInstance().getCurrentOrder();
        // 还车后去支付
        if (order != null) {
            Intent intent = new Intent(this, OrderDetailAndPayActivity.class);
            intent.putExtra("order_id", order.getOrderID());
            startActivity(intent);
        }
    }

    @Override
    public void onUnionPreAuthorBookCarSucess() {
        requestOrder();
    }

    // ---------------------------------------------------------------- 其他监听

    @Override
    public void onStartTrip() {
        drawerLayout.closeDrawer(GravityCompat.START);
        // Closes the drawer and returns to the time tab; this does nothing if that tab is already
        // selected.
        selectTab(TAB_TIME);
    }

    @Override
    public void checkoutLogin() {
        // Only prompts for login when needed; the return value is not used.
        UserDataHelper.getInstance(this).checkLogin(this);
    }

    @Override
    public void onRefresh() {
        // The tab titles depend on operator info, so the whole strip is rebuilt.
        showTabs();
    }

    @Override
    protected void onDestroy() {
        // Single-slot registrations are set to null and list registrations are removed, so the
        // singletons keep no reference to this destroyed activity.
        ListenerHub.getInstance().setUseCarListener(null);
        ListenerHub.getInstance().setSlideDrawListener(null);
        ListenerHub.getInstance().setStartTripListener(null);
        ListenerHub.getInstance().setLoginCheckerListener(null);
        ListenerHub.getInstance().setRefushTabTitleListener(null);
        ListenerHub.getInstance().setCarOperatorHelp(null);
        ListenerHub.getInstance().setSwitchableTask(null);
        ListenerHub.getInstance().setUseCarInfoUpdataListener(null);
        // Stops the one-second tick so it does not post again after the views are gone.
        hideBookingCountDown();
        LibListenerManager.getInstance().setLoginAnomalyListener(null);
        ListenerHub.getInstance().removeBookCarPageDataNoticeListener(bookCarListener);
        ListenerHub.getInstance().removeLoginSucessListener(loginSucessListener);
        ListenerHub.getInstance().setUserInfoEditListener(null);
        MessageManager.getInstance().setUnReadMessageListener(null);
        MessageManager.getInstance().setUnReadMessageCountListener(null);
        OrderManager.getInstance().stopApplyStatusPolling();
        OrderManager.getInstance().stopStatusPolling();
        DataAndMarkerManager.getInstance().stopRefreshing();
        OrderManager.getInstance().removeApplyUseCarListener(applyUseCarListener);
        ListenerHub.getInstance().getBOrderListeners().remove(bOrderListener);
        ListenerHub.getInstance().removeRouteSearchCallback(walkRouteCallback);
        if (bluetoothStatusBroadcast != null) {
            unregisterReceiver(bluetoothStatusBroadcast);
        }
        // super runs last, after every listener and the receiver have been released.
        super.onDestroy();
    }
}
