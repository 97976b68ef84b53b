/*
 * Shows the car-in-use panel for the current rental. The panel holds the plate, the model, battery
 * and range, the rental terms and the return node, plus buttons that flash the lights, unlock,
 * lock and return the car. initViews binds views and paints the order from OrderManager through
 * refreshOrderInfo. updateUseCarInfo repaints the live figures whenever a UserCarInfo arrives,
 * from onResume, initViews or the ListenerHub callback registered in initData. Car commands go
 * through CarOperatorHelp and are gated by four busy flags that canOperateCar reads. The
 * instalment and re-rent banners live in the activity's rl_main_activity container, tracked by
 * view tags keyed by their layout ids and removed in onDestroy. Returning a car runs
 * checkReturnCarArea or requestCanBackCar, then returnCarFlow or startReturnCarSure, which open
 * ReturnCarSureActivity.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.DayTimeEntity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.LongRentReletValidateResponse;
import com.android.applibrary.bean.TeacherResouseInfo;
import com.android.applibrary.help.NetworkErrorHelper;
import com.android.applibrary.permission.PermissionCallback;
import com.android.applibrary.permission.NetworkChecker;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.SoundPlayer;
import com.android.applibrary.ui.view.SimpleAnimatorListener;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.SpanStyle;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.j;
import com.valvavo.ucarselfdrive.actitvity.ChargingDecriptionDialog;
import com.valvavo.ucarselfdrive.actitvity.ChoosePartsetActivty;
import com.valvavo.ucarselfdrive.actitvity.CustomerNoticeDialog;
import com.valvavo.ucarselfdrive.actitvity.LongReRentActivity;
import com.valvavo.ucarselfdrive.actitvity.LongRentCarReturnSureDialog;
import com.valvavo.ucarselfdrive.actitvity.LongRentInfoDialog;
import com.valvavo.ucarselfdrive.actitvity.LongRentWaitForPayActivity;
import com.valvavo.ucarselfdrive.actitvity.MonthTimeActivity;
import com.valvavo.ucarselfdrive.actitvity.ReturnCarNotInAreaDialog;
import com.valvavo.ucarselfdrive.actitvity.ReturnCarSureActivity;
import com.valvavo.ucarselfdrive.actitvity.ReturnCarTypeDialog;
import com.valvavo.ucarselfdrive.actitvity.RiskDetailActivity;
import com.valvavo.ucarselfdrive.actitvity.ShortRentFailedDialog;
import com.valvavo.ucarselfdrive.actitvity.TakePhotoToUseOrReturnCarActivity;
import com.valvavo.ucarselfdrive.actitvity.TeacherHelpActivity;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarTypeEnum;
import com.valvavo.ucarselfdrive.bean.LongRentHasInstallMent2PayInfo;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.ShortAndLongRentNodeBean;
import com.valvavo.ucarselfdrive.bean.UserCarInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CarInAreaRequest;
import com.valvavo.ucarselfdrive.bean.request.LongReRentReletStartParams;
import com.valvavo.ucarselfdrive.bean.request.NoMochineGetNodeParams;
import com.valvavo.ucarselfdrive.bean.request.NoMochineSelectNodeParams;
import com.valvavo.ucarselfdrive.bean.response.CanBackCarResponse;
import com.valvavo.ucarselfdrive.bean.response.CloseDoorResponse;
import com.valvavo.ucarselfdrive.bean.response.FindCarResponse;
import com.valvavo.ucarselfdrive.bean.response.JustmentReturnCarResponse;
import com.valvavo.ucarselfdrive.bean.response.NoMochineNodesResponse;
import com.valvavo.ucarselfdrive.bean.response.OpenCarDoorResponse;
import com.valvavo.ucarselfdrive.manager.CarOperatorHelp;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.EventListenerAdapter;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnPartsetChoosedListener;
import com.valvavo.ucarselfdrive.manager.OnReRentSucListener;
import com.valvavo.ucarselfdrive.manager.OnTeacherGuideCompeletedListener;
import com.valvavo.ucarselfdrive.manager.OnUseCarInfoUpdataListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.ReturnCarFaildListener;
import com.valvavo.ucarselfdrive.manager.TakePhotoFinishListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.valvavo.ucarselfdrive.utils.ThrottleManager;
import com.wlzl.eqi.R;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;

/**
 * View references are kept as fields because refreshOrderInfo, updateUseCarInfo and
 * refreshMachineInfo all rewrite overlapping views, so whichever of them runs last decides what is
 * shown.
 */
public class CarControllFragment extends BaseFragment {
    private View rootView;
    private RelativeLayout carAndOrderInfoLayout;
    /// 滑动看板子
    private ImageView panelSlideLine;
    /// 订单实际车牌
    private TextView carNumber;
    private ImageView riskProtectIcon;
    private TextView popInfo;
    private LinearLayout popInfoLayout;
    private TextView riskStatus;
    /// 订单车辆类型
    private TextView carType;
    /// 订单所属状态
    private TextView useCarStatus;
    private TextView chargeElectricInfo;
    private TextView distanceLeftValue;
    private ImageView batteryLevelIcon;
    private LinearLayout batteryLayout;
    private RelativeLayout noMachineLayout;
    private RelativeLayout hasMachineKmLayout;
    private RelativeLayout hasMachineCostLayout;
    private RelativeLayout shortNoMachineBeginKmLayout;
    private RelativeLayout noMachineLimitKmLayout;
    private TextView shortNoMachineBeginKm;
    private TextView noMachineLimitKm;
    private TextView noMachineLimitKmLabel;
    private TextView notSupportDcCharge;
    private LinearLayout bluetoothIconLayout;
    /// 设置view还车网点数据
    private TextView returnNode;
    private TextView returnNodeAddress;
    private TextView navi;
    private TextView returnCarTitle;
    private TextView carCompanyLimited;
    private RelativeLayout instalmentPayInfoLayout;
    private TextView instalmentText;
    private RelativeLayout rerentInfoLayout;

    private ImageView carLightIcon;
    private ImageView carUnlockIcon;
    private ImageView carLockIcon;
    private ImageView carIcon;

    private LinearLayout bottomControlLayout;
    private TextView noMachineInfo;
    private LinearLayout carLightLayout;
    private LinearLayout openDoorLayout;
    private LinearLayout carLockLayout;

    private LinearLayout panelReturnCarLayout;

    private View instalmentPayView;
    private View rerentView;
    private ViewGroup mainContainer;
    /**
     * Used only to clear a busy flag 1500 ms after a bluetooth command succeeds, so the button
     * stays blocked briefly after the car reacts.
     */
    private Handler handler = new Handler();
    /**
     * These four flags together form the lock that canOperateCar checks. Each is set when its
     * command starts and cleared on its result, failure or bluetooth outcome.
     */
    private boolean findCarBusy = false;
    private boolean lockCarBusy = false;
    private boolean unlockCarBusy = false;
    /**
     * True only while the CHECK_CAR_IN_AREA request is in flight, so light, lock and unlock
     * commands are refused during a return check.
     */
    private boolean returnCarRequesting = false;
    /**
     * Starts true because the order panel is inflated open. togglePanel flips it before animating,
     * and updateUseCarInfo adds the re-rent banner only while it is true.
     */
    private boolean panelExpanded = true;
    /**
     * Set from the order's Rmap or from a node picked in ChoosePartsetActivty. The navi click
     * needs both this and nodeLatLng to be non-null.
     */
    private ShortAndLongRentNodeBean returnNodeBean;
    private LatLng nodeLatLng = null;
    private TextView startDay;
    private TextView startTime;
    private TextView days;
    private TextView endDay;
    private TextView endTime;
    private TextView driveTimeValue;
    private TextView driveDays;
    private TextView costLabel;
    private RelativeLayout overTimeLayout;
    private RelativeLayout overDistanceLayout;
    private TextView overTime;
    private TextView overDistance;
    /**
     * popInfoWidth is recomputed as 140 dp on each risk-icon click. slideLineWidth caches the
     * icon's width from the first click, which centres the pop-up over the icon.
     */
    private int popInfoWidth = 0;
    private int slideLineWidth = 0;
    /**
     * Full height of carOrderInfoLayout, used as the open height in togglePanel. It is measured
     * after initViews fills the views and again after every updateUseCarInfo, because text changes
     * can alter it.
     */
    private int panelHeight;
    private Handler delayHandler = new Handler();
    /**
     * Milliseconds the risk pop-up stays open, with the risk icon disabled, before delayHandler
     * hides it.
     */
    private int popInfoDuration = 3000;
    /**
     * Filled from UserCarInfo. While it is empty, the risk icon and the pop-up ignore clicks.
     */
    private String drivingId = "";
    /**
     * Latest non-empty end time from UserCarInfo. The re-rent success listener sets it to null, so
     * requestRerent and requestRerentTime open nothing until a later update supplies an end time
     * again.
     */
    private String returnEndTime = "";
    /**
     * End time text from the last UserCarInfo, passed as the "time" extra to MonthTimeActivity for
     * short-rent renewals.
     */
    private String endWeekTime = "";
    /**
     * City id of the current order, passed to MonthTimeActivity as "city_operator_id".
     */
    private String cityOperatorId = "";
    private LinearLayout longRentReturnCarLayout;
    private LinearLayout normalReturnCarLayout;
    private TextView longRentCar;
    private TextView longRentReturnCarNotice;
    private View splitLine2;
    private View splitLine1;
    private LinearLayout carOrderInfoLayout;
    private RelativeLayout specialOrderInfoLayout;
    private LinearLayout underLineNoticeLayout;
    private TextView userCarDriveTimeLabel;
    private TextView useCarDriveTime;
    private TextView useCarDriveDistance;
    private TextView useCarCostMoney;
    private View useCarInfoSplitLine;
    private TextView driverDistanceLabel;
    private TextView rentBeginTimeLabel;
    private TextView rentEndTimeLabel;
    private TextView rentOutTimeLabel;
    private TextView rentOutDistanceLabel;

    /**
     * Plain main-thread handler; handleMessage adds nothing, and the handler only schedules and
     * cancels the three blink runnables.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Alternates the light icon every 300 ms while the find-car command runs. frame is never
     * reset, so the first image shown depends on how many frames earlier runs counted.
     */
    Runnable lightBlinkTask = new Runnable() {
        int frame = 0;

        @Override
        public void run() {
            // Stops rescheduling once the fragment is not visible; otherwise only onFindCarResult
            // or onFindCarFaild remove the task.
            if (isVisible()) {
                frame++;
                // Even frames show the pressed image and odd frames the normal one, giving the
                // blink.
                if (frame % 2 == 0) {
                    //车灯点亮
                    carLightIcon.setImageResource(R.drawable.light_icon_press);
                } else {
                    //车灯闪烁
                    carLightIcon.setImageResource(R.drawable.light_icon);
                }
                uiHandler.postDelayed(this, 300);
            } else {
                uiHandler.removeCallbacks(this);
            }
        }

    };
    /**
     * Same blink as lightBlinkTask but for the unlock icon, every 500 ms. It is posted by
     * onStartUnLockCar and removed by the unlock result or failure.
     */
    Runnable unlockBlinkTask = new Runnable() {
        int frame = 0;

        @Override
        public void run() {
            if (isVisible()) {
                frame++;
                if (frame % 2 == 0) {
                    carUnlockIcon.setImageResource(R.drawable.car_open_icon_press);
                } else {
                    carUnlockIcon.setImageResource(R.drawable.car_open_icon);
                }
                uiHandler.postDelayed(this, 500);
            } else {
                uiHandler.removeCallbacks(this);
            }
        }

    };
    /**
     * Lock-icon blink every 500 ms, posted by onStartLockCar and removed by the lock result or
     * failure.
     */
    Runnable lockBlinkTask = new Runnable() {
        int frame = 0;

        @Override
        public void run() {
            if (isVisible()) {
                frame++;
                if (frame % 2 == 0) {
                    carLockIcon.setImageResource(R.drawable.car_lock_press_icon);
                } else {
                    carLockIcon.setImageResource(R.drawable.car_lock_icon);
                }
                uiHandler.postDelayed(this, 500);
            } else {
                uiHandler.removeCallbacks(this);
            }
        }

    };

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.activity_car_controll, null);
        return rootView;
    }

    /**
     * Runs the guide check on every resume, then repaints live data from the cached UserCarInfo
     * when OrderManager holds one.
     */
    @Override
    public void onResume() {
        super.onResume();
        showTeacherGuide();
        if (OrderManager.getInstance().getUserCarInfo() != null) {
            updateUseCarInfo(OrderManager.getInstance().getUserCarInfo());
        }
    }

    /**
     * Order matters here. The two banner layouts are inflated before their children are looked up,
     * bindOrderViews runs before refreshOrderInfo because that method writes rentOutTimeLabel, and
     * panelHeight is measured last so it reflects the filled-in content.
     */
    @Override
    public void initViews(View view) {
        instalmentPayView = View.inflate(getActivity(), R.layout.rent_car_instalment_pay_info_layout, null);
        rerentView = View.inflate(getActivity(), R.layout.rent_car_rerent_layout, null);
        // The banners are added to this activity-level container rather than to the fragment root,
        // which is why onDestroy removes them explicitly.
        mainContainer = (ViewGroup) getActivity().findViewById(android.R.id.content).findViewById(R.id.rl_main_activity);
        carAndOrderInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_car_and_order_info_layout);
        panelSlideLine = (ImageView) view.findViewById(R.id.iv_car_info_panle_slide_line);
        carNumber = (TextView) view.findViewById(R.id.tv_car_number);
        riskProtectIcon = (ImageView) view.findViewById(R.id.iv_risk_protect);
        popInfo = (TextView) view.findViewById(R.id.tv_pop_info);
        popInfoLayout = (LinearLayout) view.findViewById(R.id.lin_pop_info);
        riskStatus = (TextView) view.findViewById(R.id.tv_risk_status);
        carType = (TextView) view.findViewById(R.id.tv_car_type);
        useCarStatus = (TextView) view.findViewById(R.id.tv_use_car_status);
        chargeElectricInfo = (TextView) view.findViewById(R.id.tv_charge_electric_info);
        distanceLeftValue = (TextView) view.findViewById(R.id.tv_distance_left_value);
        batteryLevelIcon = (ImageView) view.findViewById(R.id.iv_battery_lever_icon);
        batteryLayout = (LinearLayout) view.findViewById(R.id.lin_battery);
        noMachineLayout = (RelativeLayout) view.findViewById(R.id.rel_nomachine);
        hasMachineKmLayout = (RelativeLayout) view.findViewById(R.id.rl_hasmachine_in_km);
        hasMachineCostLayout = (RelativeLayout) view.findViewById(R.id.rl_hasmachine_cost);
        shortNoMachineBeginKmLayout = (RelativeLayout) view.findViewById(R.id.rl_short_nomochine_begin_km);
        noMachineLimitKmLayout = (RelativeLayout) view.findViewById(R.id.rl_nomochine_limit_km);

        shortNoMachineBeginKm = (TextView) view.findViewById(R.id.tv_short_nomochine_begin_km);
        noMachineLimitKm = (TextView) view.findViewById(R.id.tv_nomochine_limit_km);
        noMachineLimitKmLabel = (TextView) view.findViewById(R.id.tv_nomochine_limit_km_lable);

        notSupportDcCharge = (TextView) view.findViewById(R.id.tv_not_support_dc_charge);
        bluetoothIconLayout = (LinearLayout) view.findViewById(R.id.ll_bluetooth_icon_show_layout);
        returnNode = (TextView) view.findViewById(R.id.tv_return_node);
        returnNodeAddress = (TextView) view.findViewById(R.id.tv_return_node_address);
        navi = (TextView) view.findViewById(R.id.tv_navi);
        returnCarTitle = (TextView) view.findViewById(R.id.tv_return_car_title);
        carCompanyLimited = (TextView) view.findViewById(R.id.tv_car_company_limted);
        instalmentPayInfoLayout = (RelativeLayout) instalmentPayView.findViewById(R.id.rl_instalment_pay_info);
        instalmentText = (TextView) instalmentPayView.findViewById(R.id.tv_pay_installment_info);
        rerentInfoLayout = (RelativeLayout) rerentView.findViewById(R.id.rl_rerent_info);
        carLightIcon = (ImageView) view.findViewById(R.id.iv_car_light);
        carUnlockIcon = (ImageView) view.findViewById(R.id.iv_car_unlock);
        carLockIcon = (ImageView) view.findViewById(R.id.iv_car_lock);
        carIcon = (ImageView) view.findViewById(R.id.iv_car_icon);
        // 控制中心
        bottomControlLayout = (LinearLayout) view.findViewById(R.id.lin_bottom_control);
        noMachineInfo = (TextView) view.findViewById(R.id.tv_no_machine_info);
        carLightLayout = (LinearLayout) view.findViewById(R.id.lin_car_light);
        openDoorLayout = (LinearLayout) view.findViewById(R.id.lin_open_door);
        carLockLayout = (LinearLayout) view.findViewById(R.id.lin_car_lock);
        panelReturnCarLayout = (LinearLayout) view.findViewById(R.id.lin_carcontroll_panle_return_car);
        // 长租还车
        longRentReturnCarLayout = (LinearLayout) view.findViewById(R.id.ll_long_rent_car_order_return_car);
        normalReturnCarLayout = (LinearLayout) view.findViewById(R.id.ll_nomal_return_car_layout_parent);
        longRentCar = (TextView) view.findViewById(R.id.tv_long_rent_car);
        longRentReturnCarNotice = (TextView) view.findViewById(R.id.tv_long_rent_car_return_car_pay_notice);

        bindOrderViews(view);
        // 更新订单信息
        refreshOrderInfo();
        // 监听订单 更新、
        registerOrderListener();
        if (OrderManager.getInstance().getUserCarInfo() != null) {
            updateUseCarInfo(OrderManager.getInstance().getUserCarInfo());
        }
        // Measured after both refreshes so the collapse animation in togglePanel starts from the
        // real content height.
        panelHeight = ScreenUtils.getViewHeight(getActivity(), carOrderInfoLayout);
    }

    /**
     * Binds the order-summary views inside carOrderInfoLayout and decides once whether the
     * special-order summary block is visible.
     */
    private void bindOrderViews(View view) {
        carOrderInfoLayout = (LinearLayout) view.findViewById(R.id.ll_car_order_info);
        specialOrderInfoLayout = (RelativeLayout) carOrderInfoLayout.findViewById(R.id.rl_use_car_info_special_order_info);
        underLineNoticeLayout = (LinearLayout) view.findViewById(R.id.ll_handle_undler_line_notice);
        userCarDriveTimeLabel = (TextView) carOrderInfoLayout.findViewById(R.id.tv_user_car_drive_time_lable);
        useCarDriveTime = (TextView) carOrderInfoLayout.findViewById(R.id.tv_use_car_drive_time);
        driverDistanceLabel = (TextView) carOrderInfoLayout.findViewById(R.id.tv_dirver_distance_lable);
        rentBeginTimeLabel = (TextView) carOrderInfoLayout.findViewById(R.id.tv_rent_car_begin_time_lable);
        rentEndTimeLabel = (TextView) carOrderInfoLayout.findViewById(R.id.tv_rent_car_end_time_lable);
        rentOutTimeLabel = (TextView) carOrderInfoLayout.findViewById(R.id.tv_rent_car_out_time_lable);
        rentOutDistanceLabel = (TextView) carOrderInfoLayout.findViewById(R.id.tv_rent_car_out_distance_lable);
        splitLine1 = view.findViewById(R.id.v_car_control_btn_split_line1);
        splitLine2 = view.findViewById(R.id.v_car_control_btn_split_line2);
        useCarDriveDistance = (TextView) carOrderInfoLayout.findViewById(R.id.tv_use_car_drive_distance);
        useCarCostMoney = (TextView) carOrderInfoLayout.findViewById(R.id.tv_use_car_cost_money);
        useCarInfoSplitLine = view.findViewById(R.id.view_car_info_use_car_info_split_line);
        startDay = (TextView) carOrderInfoLayout.findViewById(R.id.tv_start_day);
        startTime = (TextView) carOrderInfoLayout.findViewById(R.id.tv_start_time);
        days = (TextView) carOrderInfoLayout.findViewById(R.id.tv_days);
        endDay = (TextView) carOrderInfoLayout.findViewById(R.id.tv_end_day);
        endTime = (TextView) carOrderInfoLayout.findViewById(R.id.tv_end_time);
        driveTimeValue = (TextView) carOrderInfoLayout.findViewById(R.id.tv_use_car_drive_time);
        driveDays = (TextView) carOrderInfoLayout.findViewById(R.id.tv_drive_days);
        costLabel = (TextView) carOrderInfoLayout.findViewById(R.id.tv_cost_lable);
        overTimeLayout = (RelativeLayout) carOrderInfoLayout.findViewById(R.id.ll_over_time);
        overDistanceLayout = (RelativeLayout) carOrderInfoLayout.findViewById(R.id.ll_over_distance);
        overTime = (TextView) carOrderInfoLayout.findViewById(R.id.tv_over_time);
        overDistance = (TextView) carOrderInfoLayout.findViewById(R.id.tv_over_distance);

        // 特惠订单概要信息
        if (OrderManager.getInstance().getCurrentOrder() != null && OrderManager.getInstance().getCurrentOrder().isSpecialOffer()
                || OrderManager.getInstance().getCurrentOrder() != null && OrderManager.getInstance().getCurrentOrder().isLongRentOrder() ||
                OrderManager.getInstance().getCurrentOrder().isAOrder() ||
                OrderManager.getInstance().getCurrentOrder().isShortRentOrder() ||
                OrderManager.getInstance().getCurrentOrder().isTestDriveOrder()) {
            // Special-offer, long-rent, A, short-rent and test-drive orders show the summary
            // block. updateUseCarInfo fills it for the same set of order kinds.
            specialOrderInfoLayout.setVisibility(View.VISIBLE);
        } else {
            specialOrderInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新租车订单 概要信息
     */
    private void refreshOrderInfo() {
        Order order = OrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            // Kept for requestRerentTime, which forwards it to the date picker.
            cityOperatorId = order.getOrderCityId();
            /// 显示订单对应的车牌号
            carNumber.setText(order.getPlateNum());
            // Home pick-up orders title the section as a return place, and other orders as a
            // return node.
            if (order.isToHomePickCar()) {
                returnCarTitle.setText("还车地点");
            } else {
                returnCarTitle.setText("还车网点");
            }
            // Time-share orders skip this block, so noMachineLayout keeps its inflated visibility
            // for them.
            if (!order.isTimeShareOrder()) {
                // 短租，试驾 需要返回网点
                if (order.isTestDriveOrder() || order.isShortRentOrder() || order.isLongRentOrder()) {
                    noMachineLayout.setVisibility(View.VISIBLE);
                    if (order.isShortRentOrder() || order.isTestDriveOrder() || order.isLongRentOrder()) {
                        // Package labels are set first for all three rental kinds; the long-rent
                        // branch below then replaces them with its own wording.
                        noMachineLimitKmLabel.setText("套餐限制里程");
                        rentOutTimeLabel.setText("套餐外时长");
                    }
                    if (order.isLongRentOrder()) {
                        noMachineLimitKmLabel.setText("租期限制里程");
                        rentOutTimeLabel.setText(R.string.rent_out_of_time_lable_str);
                        // A long-rent car without a car machine has no remote controls, so the
                        // control bar is hidden. Short-rent and test-drive orders always show it.
                        if (!order.hasCarMachine()) {
                            bottomControlLayout.setVisibility(View.GONE);
                        }
                    } else {
                        bottomControlLayout.setVisibility(View.VISIBLE);
                    }
                    if (order.getRmap() != null) {
                        returnNodeBean = order.getRmap();
                        returnNodeAddress.setVisibility(View.VISIBLE);
                        navi.setVisibility(View.VISIBLE);
                        returnNode.setText(order.getRmap().getNodeName());
                        returnNodeAddress.setText(order.getRmap().getNodeAddress());
                        // getNodeGps holds two numbers joined by a comma. The part after the comma
                        // becomes the LatLng latitude and the part before becomes the longitude,
                        // so "116.4,39.9" yields LatLng(39.9, 116.4). A string without a comma
                        // makes the parse throw.
                        nodeLatLng = new LatLng(Double.parseDouble(
                                order.getRmap().getNodeGps().substring(order.getRmap().
                                        getNodeGps().indexOf(",") + 1, order.getRmap().getNodeGps().length())),
                                Double.parseDouble(order.getRmap().getNodeGps().substring(0, order.getRmap().getNodeGps().indexOf(","))));
                    }
                } else {
                    // 分时不需要
                    noMachineLayout.setVisibility(View.GONE);
                }
            }
            // With a car machine, the remote buttons, battery and measured-km rows are shown.
            // Without one, those are hidden and the starting-km and limit-km rows take their
            // place.
            if (order.hasCarMachine()) {
                batteryLayout.setVisibility(View.VISIBLE);
                carLightLayout.setVisibility(View.VISIBLE);
                openDoorLayout.setVisibility(View.VISIBLE);
                carLockLayout.setVisibility(View.VISIBLE);
                noMachineInfo.setVisibility(View.GONE);
                updateBatteryIcon(order.getBatteryPercentage());
                // 短租界面隐藏 无车机套餐
                shortNoMachineBeginKmLayout.setVisibility(View.GONE);
                hasMachineKmLayout.setVisibility(View.VISIBLE);
                hasMachineCostLayout.setVisibility(View.VISIBLE);
                noMachineLimitKmLayout.setVisibility(View.GONE);
            } else {
                carLightLayout.setVisibility(View.GONE);
                openDoorLayout.setVisibility(View.GONE);
                carLockLayout.setVisibility(View.GONE);
                noMachineInfo.setVisibility(View.VISIBLE);
                batteryLayout.setVisibility(View.GONE);
                noMachineLimitKmLayout.setVisibility(View.VISIBLE);
                shortNoMachineBeginKmLayout.setVisibility(View.VISIBLE);
                hasMachineKmLayout.setVisibility(View.GONE);
                hasMachineCostLayout.setVisibility(View.GONE);
            }
            // An empty leftKm shows the placeholder string instead of a blank.
            distanceLeftValue.setText(
                    TextUtils.isEmpty(order.getLeftKm()) ? getActivity().getResources()
                            .getString(R.string.text_view_place_hole_2) : order.getLeftKm());
            if (!CommonUtils.isEmptyOrNullString(order.getCarImgUrl())) {
                // Loads the remote car picture only when a URL is present, passing icon_ev_car for
                // both drawable arguments; otherwise carIcon keeps its layout image.
                NetworkManager.getInstance().loadImage(order.getCarImgUrl(), carIcon, R.drawable.icon_ev_car, R.drawable.icon_ev_car, j.ORIGINAL);
            }
            // 车辆类型
            Car car = OrderManager.getInstance().convertOrderToCar(order);
            if (car != null) {
                // 设置车辆名称
                String carBrand = CommonUtils.isEmptyOrNullString(car.getSystemCarTypeName()) ?
                        getActivity().getResources().getString(R.string.text_view_place_hole_4) : car.getSystemCarTypeName();
                String carModel = CommonUtils.isEmptyOrNullString(car.getCarTypeName()) ?
                        getActivity().getResources().getString(R.string.text_view_place_hole_4) : car.getCarTypeName();
                String carBrandInfo = carBrand + " " + carModel;
                // Non-electric motor types (anything other than PUREELETRIC and NONE) take their
                // name from getPertCarInfo, when present, and ignore the brand and model built above.
                if (car.getCarMotorType() != CarTypeEnum.PUREELETRIC && car.getCarMotorType() != CarTypeEnum.NONE
                        && car.getPertCarInfo() != null) {
                    carBrandInfo = car.getPertCarInfo().getCarBrandAndModel();
                }

                // The seat count is appended through the car_seat_number_1 format string only when
                // it is present.
                if (!CommonUtils.isEmptyOrNullString(car.getCarSeatNum())) {
                    carBrandInfo = carBrandInfo + String.format(getResources().getString(R.string.car_seat_number_1), car.getCarSeatNum());
                }
                // 车辆类型显示
                carType.setText(carBrandInfo);
                // 蓝牙显示
                if (car.supportBluetooth()) {
                    bluetoothIconLayout.setVisibility(View.VISIBLE);
                } else {
                    bluetoothIconLayout.setVisibility(View.GONE);
                }
                // 企业限制还车
                if (car.isCompanyCar()) {
                    carCompanyLimited.setVisibility(View.VISIBLE);
                    // Part-site type "0" gets a fixed text; any other value, including null, gets
                    // the company_car_limted_return_str resource.
                    if ("0".equals(OrderManager.getInstance().getCurrentOrder().getComanyOrderPartSiteType())) {
                        carCompanyLimited.setText("限当前网点取还");
                    } else {
                        carCompanyLimited.setText(R.string.company_car_limted_return_str);
                    }

                } else {
                    carCompanyLimited.setVisibility(View.GONE);
                }
            }
            // 风险保护图标显示
            if (order.hasBuyRiskOfDriving()) {
                riskProtectIcon.setVisibility(View.VISIBLE);
            } else {
                riskProtectIcon.setVisibility(View.INVISIBLE);
                popInfoLayout.setVisibility(View.GONE);
            }
            refreshOrderStatus(order);
            // Only shows the charging line. Hiding it is left to the onEndCharge callback
            // registered in initData.
            if (ChargeManager.getInstance().isCharging()) {
                chargeElectricInfo.setVisibility(View.VISIBLE);
            }
            // 区分长短租
            if (order.isLongRentOrder()) {
                longRentReturnCarLayout.setVisibility(View.VISIBLE);
                normalReturnCarLayout.setVisibility(View.GONE);
                splitLine1.setVisibility(View.VISIBLE);
                splitLine2.setVisibility(View.VISIBLE);
            } else {
                splitLine1.setVisibility(View.GONE);
                splitLine2.setVisibility(View.GONE);
            }
            // The long-rent return button follows the order's canBackCar. updateUseCarInfo copies
            // a fresher value into the order and re-applies it.
            if (order.canBackCar()) {
                longRentCar.setEnabled(true);
            } else {
                longRentCar.setEnabled(false);
            }
            // 刷新充电状态
            refreshChargeNotice();
        }
    }

    /**
     * Opens the one-step TeacherHelpActivity overlay while the preference flag is false. This
     * method never writes the flag, so the overlay reopens on each resume until something else
     * sets it.
     */
    private void showTeacherGuide() {
        boolean show = PreferenceUtils.getBoolean2(getActivity(), "main_activity_car_useing_fragment");
        if (!show) {
            Intent teacherIntent = new Intent(getActivity(), TeacherHelpActivity.class);
            ArrayList<TeacherResouseInfo> sourceInfos = new ArrayList<>();
            TeacherResouseInfo sourceInfo1 = new TeacherResouseInfo("main_activity_car_useing_fragment", "main_acitvity_limted_part_helper");
            sourceInfo1.setLayoutAlginInfo(false, false, false, false, true);
            // Margins in px converted from dp: 4 dp on the left and 0 elsewhere. The pivot calls
            // place the anchor at mid-width and bottom.
            sourceInfo1.setLayoutMargeInfo(DensityUtils.dip2px(getActivity(), 4f), 0, 0, DensityUtils.dip2px(getActivity(), 0f));
            sourceInfo1.setPivotXInfo(1, 0.5f);
            sourceInfo1.setPivotYInfo(1, 1f);
            sourceInfos.add(sourceInfo1);
            teacherIntent.putExtra("guide_info", sourceInfos);
            startActivity(teacherIntent);
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            // After the guide reports completion with this fragment's flag, the hub's after-guide
            // listener, if registered, is told with code 1.
            ListenerHub.getInstance().setTeacherGuideCompletedListener(new OnTeacherGuideCompeletedListener() {
                @Override
                public void onTeacherGuideCompeleted(String flag) {
                    if (flag.equals("main_activity_car_useing_fragment") && ListenerHub.getInstance().getNoticeUseCarSuccessAfterTeacher() != null) {
                        ListenerHub.getInstance().getNoticeUseCarSuccessAfterTeacher().onUseCarSucessAfterTeacher(1);
                    }
                }
            });
        }
    }

    /**
     * The instalment listener is installed before the request is issued, so the reply always finds
     * it. Only long-rent orders trigger the request.
     */
    private void registerOrderListener() {
        Order order = OrderManager.getInstance().getCurrentOrder();
        OrderManager.getInstance().setLongRentInstalmentListener(new OrderManager.OnLongRentInstalmentInfoGetListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onGetInfoSucess(LongRentHasInstallMent2PayInfo longRentHasInstallMent2PayInfo) {
                // The reply can arrive after the activity is finishing; it is dropped then, and a
                // null info is ignored.
                if (!ActivityUtils.isActivityFinished(getActivity())) {
                    if (longRentHasInstallMent2PayInfo != null) {
                        showInstalmentInfo(longRentHasInstallMent2PayInfo);
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
        if (order != null && order.isLongRentOrder()) {
            OrderManager.getInstance().requestLongRentInstalment(order.getOrderID());
        }
    }

    /**
     * Also asks OrderManager for fresh use-car info. Orders with instalments get a notice and a
     * banner with styled text; orders without them get the paid-off notice and lose the banner.
     */
    private void showInstalmentInfo(LongRentHasInstallMent2PayInfo info) {
        OrderManager.getInstance().requestUseCarInfo();
        if (info.hasInstalment()) {
            longRentReturnCarNotice.setText(R.string.long_rent_car_return_car_pay_in_instalment_notice_str);
            String str = "";
            if (info.hasInstallmentOverTime()) {
                str = String.format(getActivity().getResources().getString(R.string.rent_car_instalment_pay_over_time_str), info.getOverTime());
            } else {
                str = String.format(getActivity().getResources().getString(R.string.rent_car_instalment_pay_time_str), info.getInstallmentIndex(), info.getInstallmentPayData());
            }
            SpanStyle data = new SpanStyle();
            // The last four characters are bolded. A 20-character string gets bold on positions 16
            // to 20.
            data.setStart(str.length() - 4);
            data.setEnd(str.length());
            data.setBold(true);
            if (info.hasInstallmentOverTime()) {
                SpanStyle advanceData = new SpanStyle();
                // In the overdue text, the span from the fourth character up to the first
                // full-width comma is drawn in the pink colour.
                int index = str.indexOf("，");
                advanceData.setStart(3);
                advanceData.setEnd(index);
                advanceData.setColor(Color.parseColor("#f74673"));
                instalmentText.setText(CommonUtils.buildSpannable(str, data, advanceData));
            } else {
                instalmentText.setText(CommonUtils.buildSpannable(str, data));
            }
            // The container tag doubles as an "already added" marker, so the banner is attached
            // only once. Its bottom margin is the fragment root's height minus 8 dp, lifting it
            // that far above the container's bottom edge.
            if (mainContainer.getTag(R.layout.rent_car_instalment_pay_info_layout) == null) {
                int orginMargin = 8;
                int topMargin = ScreenUtils.getViewHeight(getActivity(), rootView) - DensityUtils.dip2px(getActivity(), orginMargin);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 12);
                lp.bottomMargin = topMargin;
                mainContainer.setTag(R.layout.rent_car_instalment_pay_info_layout, instalmentPayView);
                mainContainer.addView(instalmentPayView, lp);
                instalmentPayView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in));
            }
        } else {
            longRentReturnCarNotice.setText(R.string.long_rent_car_return_car_pay_finished_notice_str);
            setInstalmentViewVisibility(View.GONE);
            removeInstalmentView();
        }
    }

    /**
     * Does nothing unless the banner is attached. Making it visible replays the fade-in even when
     * it was already visible.
     */
    private void setInstalmentViewVisibility(int visibility) {
        if (mainContainer.getTag(R.layout.rent_car_instalment_pay_info_layout) != null) {
            View instalmentPayLayout = (View) mainContainer.getTag(R.layout.rent_car_instalment_pay_info_layout);
            if (visibility == View.VISIBLE) {
                instalmentPayLayout.setVisibility(visibility);
                instalmentPayView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in));
            } else {
                instalmentPayLayout.setVisibility(visibility);
            }
        }
    }

    /**
     * Changes visibility only on a real transition, so the fade-in runs once per show rather than
     * on every updateUseCarInfo call.
     */
    private void setRerentViewVisibility(int visibility) {
        if (mainContainer.getTag(R.layout.rent_car_rerent_layout) != null) {
            View rerentLayout = (View) mainContainer.getTag(R.layout.rent_car_rerent_layout);
            if (visibility == View.VISIBLE) {
                if (rerentLayout.getVisibility() != View.VISIBLE) {
                    rerentLayout.setVisibility(visibility);
                    rerentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in));
                }
            } else {
                if (View.GONE != rerentLayout.getVisibility()) {
                    rerentLayout.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Clearing the tag after removal lets showInstalmentInfo attach the banner again later.
     */
    private void removeInstalmentView() {
        if (mainContainer.getTag(R.layout.rent_car_instalment_pay_info_layout) != null) {
            mainContainer.removeView(instalmentPayView);
            mainContainer.setTag(R.layout.rent_car_instalment_pay_info_layout, null);
        }
    }

    /**
     * Mirror of removeInstalmentView for the re-rent banner; updateUseCarInfo re-attaches it when
     * the tag is null.
     */
    private void removeRerentView() {
        if (mainContainer.getTag(R.layout.rent_car_rerent_layout) != null) {
            mainContainer.removeView(rerentView);
            mainContainer.setTag(R.layout.rent_car_rerent_layout, null);
        }
    }

    /**
     * 根据充电状态，显示充电信息
     */
    private void refreshChargeNotice() {
        Order order = OrderManager.getInstance().getCurrentOrder();
        Car car = OrderManager.getInstance().convertOrderToCar(order);
        if(!ChargeManager.getInstance().isCharging() && !car.isSupportDCCharger()){
            notSupportDcCharge.setVisibility(View.VISIBLE);
        }else{
            notSupportDcCharge.setVisibility(View.GONE);
        }
        if (order.getOrderStatus().equals("10")) {
            notSupportDcCharge.setVisibility(View.GONE);
        }
        if (order.getOrderStatus().equals("11")) {
            notSupportDcCharge.setVisibility(View.GONE);
        }
    }
    /**
     * 更新订单状态显示
     */
    private void refreshOrderStatus(Order info) {
        if (info != null) {
            refreshChargeNotice();
            if (info.getOrderStatus().equals("2")) {
                useCarStatus.setVisibility(View.GONE);
            } else if (info.getOrderStatus().equals("10")) {
                useCarStatus.setVisibility(View.VISIBLE);
                useCarStatus.setText(getResources().getString(R.string.use_car_over_time_lable_str));
                useCarStatus.setBackgroundResource(R.drawable.fragment_car_controll_car_overtime_background);
            } else if (info.getOrderStatus().equals("11")) {
                useCarStatus.setVisibility(View.VISIBLE);
                noMachineLayout.setVisibility(View.GONE);
                useCarStatus.setText(getResources().getString(R.string.order_has_handler_under_line));
                useCarStatus.setBackgroundResource(R.drawable.fragment_car_controll_car_overtime_background);
            }
        }
    }

    /**
     * 使用车辆信息实时更新
     */
    private void updateUseCarInfo(UserCarInfo info) {
        drivingId = info.getDrivingId();
        // Risk codes "0" to "4" map to five fixed labels. Any other value, including null, blanks
        // the label.
        if ("0".equals(info.getBuyRiskOfDriving())) {
            riskStatus.setText("投保中");
        } else if ("1".equals(info.getBuyRiskOfDriving())) {
            riskStatus.setText("参保中");
        } else if ("2".equals(info.getBuyRiskOfDriving())) {
            riskStatus.setText("已结保");
        } else if ("3".equals(info.getBuyRiskOfDriving())) {
            riskStatus.setText("参保失败");
        } else if ("4".equals(info.getBuyRiskOfDriving())) {
            riskStatus.setText("未投保");
        } else {
            riskStatus.setText("");
        }
        refreshOrderStatus(OrderManager.getInstance().getCurrentOrder());
        // 判断是否显示续租
        if (OrderManager.getInstance().getCurrentOrder().isShortRentOrder() || OrderManager.getInstance().getCurrentOrder().isTestDriveOrder() || OrderManager.getInstance().getCurrentOrder().isLongRentOrder()) {
            if (info.isShowReRent()) {
                if (panelExpanded) {
                    if (mainContainer.getTag(R.layout.rent_car_rerent_layout) == null) {
                        int orginMargin = 8;
                        int topMargin = ScreenUtils.getViewHeight(getActivity(), rootView) - DensityUtils.dip2px(getActivity(), orginMargin);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 12);
                        lp.bottomMargin = topMargin;
                        mainContainer.setTag(R.layout.rent_car_rerent_layout, rerentView);
                        // Detaching before adding guards against the view already having a parent
                        // while the tag was cleared.
                        mainContainer.removeView(rerentView);
                        mainContainer.addView(rerentView, lp);
                        rerentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in));
                    }
                    setRerentViewVisibility(View.VISIBLE);
                } else {
                    setRerentViewVisibility(View.GONE);
                }
            } else {
                setRerentViewVisibility(View.GONE);
                removeRerentView();
            }
        } else {
            // 其它订单不显示
            setRerentViewVisibility(View.GONE);
            removeRerentView();
        }
        // 订单概要
        if ((OrderManager.getInstance().getCurrentOrder() != null && OrderManager.getInstance().getCurrentOrder().isSpecialOffer()) ||
                OrderManager.getInstance().getCurrentOrder().isShortRentOrder() || OrderManager.getInstance().getCurrentOrder().isTestDriveOrder() || OrderManager.getInstance().getCurrentOrder().isLongRentOrder() || OrderManager.getInstance().getCurrentOrder().isAOrder()) {
            startDay.setText(info.getStartDay());
            startTime.setText(info.getStartWeekTime());
            // A limit that is present and non-zero shows as "limit N km". Empty or zero shows the
            // no-limit text. The value must parse as a long.
            if (!CommonUtils.isEmptyOrNullString(info.getLimtedDriveDistance()) && 0 != Long.parseLong(info.getLimtedDriveDistance())) {
                days.setText("限" + info.getLimtedDriveDistance() + "公里");
                if (OrderManager.getInstance().getCurrentOrder().isLongRentOrder()) {
                    driverDistanceLabel.setText(R.string.rent_drive_mile_and_package_mile_lable_str);
                } else {
                    driverDistanceLabel.setText(getResources().getString(R.string.driver_distance_lable_A_B_type_order_str));
                }
            } else {
                days.setText(R.string.no_limted_drive_distance_str);
                if (OrderManager.getInstance().getCurrentOrder().isLongRentOrder()) {
                    driverDistanceLabel.setText(R.string.driver_distance_lable_long_type_order_str1);
                } else {
                    driverDistanceLabel.setText(getResources().getString(R.string.driver_distance_lable_A_B_type_order_str1));
                }
            }
            // For long-rent orders the days cell is then replaced by the rental month count.
            if (OrderManager.getInstance().getCurrentOrder().isLongRentOrder() && OrderManager.getInstance().getCurrentOrder() != null) {
                days.setText(OrderManager.getInstance().getCurrentOrder().getLongRentMonths());
            }
            endDay.setText(info.getEndDay());
            // Only a non-empty end time replaces returnEndTime, so an empty one keeps the previous
            // value, or null after a re-rent success.
            if (!CommonUtils.isEmptyOrNullString(info.getEndTime())) {
                returnEndTime = info.getEndTime();
            }
            endWeekTime = info.getEndWeekTime();
            endTime.setText(info.getEndWeekTime());
            // usedTime is in milliseconds and is cut to whole seconds before formatting. For
            // example, "3723500" becomes 3723 seconds.
            driveTimeValue.setText(DateUtils.formatSeconds(String.valueOf((long) ((Long.parseLong(info.getUsedTime()) / 1000)))));
            driveDays.setText(info.getActivityTotalTime() + "天");
            // 处理行驶里程 等限制
            String drivierDistance = info.getLimtedDriveDistance();
            // The shown limit falls back to allKm when the limit is empty or "0", and then to "0"
            // when allKm is also empty.
            if (CommonUtils.isEmptyOrNullString(info.getLimtedDriveDistance()) || "0".equals(info.getLimtedDriveDistance())) {
                drivierDistance = info.getAllKm();
            }
            if (CommonUtils.isEmptyOrNullString(drivierDistance)) {
                drivierDistance = "0";
            }
            // The driven distance arrives in metres and is shown in kilometres. For example,
            // "12500" gives "12.5" inside the limit format.
            useCarDriveDistance.setText(String.format(getString(R.string.drive_distance_and_limted_distance), String.valueOf(Double.parseDouble(info.getDriverDistance()) / 1000), drivierDistance));
            // 有无车机
            if (OrderManager.getInstance().getCurrentOrder().hasCarMachine()) {
                hasMachineKmLayout.setVisibility(View.VISIBLE);
                hasMachineCostLayout.setVisibility(View.VISIBLE);
                shortNoMachineBeginKmLayout.setVisibility(View.GONE);
                costLabel.setText(R.string.over_cost_str);
                useCarInfoSplitLine.setVisibility(View.GONE);
                useCarCostMoney.setText("￥" + info.getOverCostMoney() + "元");
                if (!CommonUtils.isEmptyOrNullString(info.getOverDriverDistance())) {
                    overDistanceLayout.setVisibility(View.VISIBLE);
                    overDistance.setText(info.getOverDriverDistance());
                    overDistance.setTextColor(getResources().getColor(R.color.color_yellow_E0B368));
                } else {
                    overDistanceLayout.setVisibility(View.VISIBLE);
                    overDistance.setText("0公里");
                }
                useCarCostMoney.setTextColor(getResources().getColor(R.color.black_gray_color));
                if (info.hasOverCostMoney()) {
                    useCarCostMoney.setText("￥" + info.getOverCostMoney() + "元");
                    useCarCostMoney.setTextColor(getResources().getColor(R.color.color_yellow_E0B368));
                } else {
                    useCarCostMoney.setText("￥0.00元");
                }

            } else {
                //无车机情况
                shortNoMachineBeginKmLayout.setVisibility(View.VISIBLE);
                hasMachineKmLayout.setVisibility(View.GONE);
                hasMachineCostLayout.setVisibility(View.GONE);
                noMachineInfo.setVisibility(View.VISIBLE);
                carLightLayout.setVisibility(View.GONE);
                openDoorLayout.setVisibility(View.GONE);
                carLockLayout.setVisibility(View.GONE);
                shortNoMachineBeginKm.setText(info.getBeginKm() + "公里");
            }
            // Here only an empty limit counts as unlimited; a "0" limit is shown as "0公里".
            if (CommonUtils.isEmptyOrNullString(info.getLimtedDriveDistance())) {
                noMachineLimitKm.setText("不限里程");
            } else {
                noMachineLimitKm.setText(info.getLimtedDriveDistance() + "公里");
            }
            // The over-time row is always visible, showing "0分钟" when the server sends no value.
            if (!CommonUtils.isEmptyOrNullString(info.getOverDriverTime())) {
                overTimeLayout.setVisibility(View.VISIBLE);
                overTime.setText(info.getOverDriverTime());
                overTime.setTextColor(getResources().getColor(R.color.color_yellow_E0B368));
            } else {
                overTimeLayout.setVisibility(View.VISIBLE);
                overTime.setText("0分钟");
            }

        } else {
            // Other order kinds, such as time-share, show the consumed amount, elapsed time,
            // driven distance and the order price instead of overage data.
            costLabel.setText("已消费");
            useCarInfoSplitLine.setVisibility(View.VISIBLE);
            driverDistanceLabel.setText(getResources().getString(R.string.driver_distance_lable_order_str));
            useCarDriveTime.setText(DateUtils.formatSeconds(String.valueOf((long) ((Long.parseLong(info.getUsedTime()) / 1000)))));
            if (!CommonUtils.isEmptyOrNullString(info.getDriverDistance())) {
                useCarDriveDistance.setText(String.format(getString(R.string.drive_using_car_distance), String.valueOf(Double.parseDouble(info.getDriverDistance()) / 1000)));
            } else {
                useCarDriveDistance.setText(R.string.no_limted_drive_distance_str);
            }
            useCarCostMoney.setText("￥" + info.getPrice() + getText(R.string.yuan_str));
        }

        // An in-use order handled offline shows the notice and disables the long-rent return
        // button. For long-rent orders, the canBackCar block below runs afterwards and sets the
        // button again.
        if (OrderManager.getInstance().isInUseStatus() && OrderManager.getInstance().isHandledUnderLine()) {
            underLineNoticeLayout.setVisibility(View.VISIBLE);
            longRentCar.setEnabled(false);
        }
        // The server's isShowRisk flag overrides the order-based risk icon state set in
        // refreshOrderInfo.
        if (info.isShowRisk()) {
            riskProtectIcon.setVisibility(View.VISIBLE);
        } else {
            riskProtectIcon.setVisibility(View.INVISIBLE);
            popInfoLayout.setVisibility(View.GONE);
        }
        // 处理长租
        if (OrderManager.getInstance().getCurrentOrder() != null && OrderManager.getInstance().getCurrentOrder().isLongRentOrder()) {
            rentBeginTimeLabel.setText(R.string.order_start_time_lable_str);
            rentEndTimeLabel.setText(R.string.order_end_time_lable_str);
            rentOutDistanceLabel.setText(R.string.rent_out_of_drive_over_mile_lable_str);
            costLabel.setText(R.string.rent_out_of_cost_lable_str);
            // Copying canBackCar into the order keeps a later refreshOrderInfo consistent with
            // this update.
            OrderManager.getInstance().getCurrentOrder().setCanBackCar(info.getCanBackCar());
            if (info.canBackCar()) {
                longRentCar.setEnabled(true);
            } else {
                longRentCar.setEnabled(false);
            }
        }
        panelHeight = ScreenUtils.getViewHeight(getActivity(), carOrderInfoLayout);
    }

    /**
     * Picks one of ten icons in 10-point buckets whose upper bound is inclusive. 35 maps to the 40
     * icon, 10 maps to the 10 icon and 0 also to the 10 icon. Values outside 0 to 100 leave the
     * icon unchanged, and non-numeric text makes the parse throw.
     */
    private void updateBatteryIcon(String batteryLevel) {
        if (!CommonUtils.isEmptyOrNullString(batteryLevel)) {
            float power = Float.valueOf(batteryLevel);
            if (power <= 10 && power >= 0) {
                batteryLevelIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_10);
            }
            if (power <= 20 && power > 10) {
                batteryLevelIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_20);
            }
            if (power <= 30 && power > 20) {
                batteryLevelIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_30);
            }
            if (power <= 40 && power > 30) {
                batteryLevelIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_40);
            }
            if (power <= 50 && power > 40) {
                batteryLevelIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_50);
            }
            if (power <= 60 && power > 50) {
                batteryLevelIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_60);
            }
            if (power <= 70 && power > 60) {
                batteryLevelIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_70);
            }
            if (power <= 80 && power > 70) {
                batteryLevelIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_80);
            }
            if (power <= 90 && power > 80) {
                batteryLevelIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_90);
            }
            if (power <= 100 && power > 90) {
                batteryLevelIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_100);
            }
        }
    }

    /**
     * Wires every click handler and registers this fragment's callbacks with ListenerHub,
     * ChargeManager and the instalment and node flows.
     */
    @Override
    public void initData() {
        carAndOrderInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePanel();
            }
        });
        // The empty listener makes the notice clickable, so taps on it trigger nothing.
        underLineNoticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Long-rent return requires location to be available, passes the per-view throttle, then
        // asks for confirmation. Cars with a machine then go through the area check, and others
        // through the server can-return check.
        longRentCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!LocationAndMapManager.getInstance().isLocationAvailable(getActivity())) {
                    UserDataHelper.getInstance(getActivity()).showLocationServiceDialog(getActivity());
                } else {
                    if (ThrottleManager.getInstance().allowRequest(longRentCar.getId())) {
                        final Order currentOrder = OrderManager.getInstance().getCurrentOrder();
                        if (currentOrder != null) {
                            LongRentCarReturnSureDialog returnCarDialog = new LongRentCarReturnSureDialog(getActivity(), currentOrder.getLongRentBackCarMsg(), new LongRentCarReturnSureDialog.OnLongRentOrderReturnCarDialogListener() {
                                @Override
                                public void onSubmitReturnCar() {
                                    if (currentOrder.hasCarMachine()) {
                                        checkMachineReturn();
                                    } else {
                                        requestCanBackCar();
                                    }
                                }
                            });
                            returnCarDialog.show();
                        }
                    }
                }
            }
        });
        riskProtectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isEmptyOrNullString(drivingId)) {
                    popInfoLayout.setVisibility(View.VISIBLE);
                    int[] local = new int[2];
                    riskProtectIcon.getLocationOnScreen(local);
                    // The icon width is cached on the first click only. The pop-up's left margin
                    // centres it over the icon. With the icon at x 600 px, a pop-up of 420 px and
                    // an icon 60 px wide, the margin is 600 - 210 + 30 = 420.
                    if (slideLineWidth == 0) {
                        slideLineWidth = riskProtectIcon.getWidth();
                    }
                    popInfoWidth = DensityUtils.dip2px(getContext(), 140f);
                    setViewMargins(popInfoLayout, local[0] - popInfoWidth / 2 + slideLineWidth / 2, 0, 0, 0);
                    // The icon stays disabled while the pop-up is open, so repeated taps cannot
                    // stack hide tasks. After popInfoDuration both are restored.
                    riskProtectIcon.setEnabled(false);
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            riskProtectIcon.setEnabled(true);
                            popInfoLayout.setVisibility(View.GONE);
                        }
                    }, popInfoDuration);
                }
            }
        });
        popInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isEmptyOrNullString(drivingId)) {
                    Intent intent = new Intent(getContext(), RiskDetailActivity.class);
                    intent.putExtra("RISK_DETAIL_ID", drivingId);
                    getContext().startActivity(intent);
                }
            }
        });
        // The panel return button chooses the path by car machine. checkMachineReturn adds the
        // location and throttle checks, while requestCanBackCar goes straight to the server.
        panelReturnCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OrderManager.getInstance().getCurrentOrder().hasCarMachine()) {
                    checkMachineReturn();
                } else {
                    requestCanBackCar();
                }
            }
        });
        // Light, lock and unlock share one pattern: location check, a throttle keyed by the
        // button's view id, then the command, which also refuses while any other command is busy.
        carLightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LocationAndMapManager.getInstance().isLocationAvailable(getActivity())) {
                    UserDataHelper.getInstance(getActivity()).showLocationServiceDialog(getActivity());
                } else {
                    if (ThrottleManager.getInstance().allowRequest(carLightLayout.getId())) {
                        findCar();
                    }
                }
            }
        });
        carLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LocationAndMapManager.getInstance().isLocationAvailable(getActivity())) {
                    UserDataHelper.getInstance(getActivity()).showLocationServiceDialog(getActivity());
                } else {
                    if (ThrottleManager.getInstance().allowRequest(carLockLayout.getId())) {
                        lockCar();
                    }
                }
            }
        });
        openDoorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LocationAndMapManager.getInstance().isLocationAvailable(getActivity())) {
                    UserDataHelper.getInstance(getActivity()).showLocationServiceDialog(getActivity());
                } else {
                    if (ThrottleManager.getInstance().allowRequest(openDoorLayout.getId())) {
                        unlockCar();
                    }
                }
            }
        });
        // 监听车辆还车，开关门刷新
        ListenerHub.getInstance().setSecondUseCarInfoUpdataListener(new OnUseCarInfoUpdataListener() {
            @Override
            public void onUseCarInfoUpdata(UserCarInfo info) {
                refreshMachineInfo(info);
            }
        });
        ListenerHub.getInstance().setSecondReturnCarFailedListener(new ReturnCarFaildListener() {
            @Override
            public void onReturnCarFaild(String errMsg) {
                // Return failures are matched on code tags inside the message. A message
                // containing [-821] offers the node chooser. A message containing [-1030] shows a
                // two-button notice whose callback sets STATUS_CODE to "1" and restarts
                // returnCarFlow. Other messages are not handled here.
                if (errMsg.contains("[-821]")) {
                    ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(getActivity(), "去选择", errMsg);
                    shortRentFailedDialog.setSureListener(new ShortRentFailedDialog.OnSureListener() {
                        @Override
                        public void onSure() {
                            requestNodeList();
                        }
                    });
                    shortRentFailedDialog.show();
                } else if (errMsg.contains("[-1030]")) {
                    CustomerNoticeDialog customerNoticeDialog = new CustomerNoticeDialog(getActivity(), errMsg);
                    customerNoticeDialog.setTitleText("温馨提示");
                    customerNoticeDialog.setLeftVisible(true);
                    customerNoticeDialog.setRightVisible(true);
                    customerNoticeDialog.setLeftButton("还车", 0);
                    customerNoticeDialog.setRightButton("去加油", 0);
                    customerNoticeDialog.show();
                    customerNoticeDialog.setCallback(new EventListenerAdapter() {
                        @Override
                        public void onEvent() {
                            super.onEvent();
                            AppConstants.STATUS_CODE = "1";
                            returnCarFlow();
                        }
                    });
                }
            }
        });
        // 监听充电
        ChargeManager.getInstance().setBatteryUpdateListener(new ChargeManager.OnChargeBatteryUpdate() {
            @Override
            public void onStartCharge(String businessId) {
                // Charge callbacks are skipped while the fragment is detached, because the views
                // and getActivity can't be used then.
                if (isAdded()) {
                    chargeElectricInfo.setVisibility(View.VISIBLE);
                    refreshChargeNotice();
                }
            }

            @Override
            public void onEndCharge() {
                if (isAdded()) {
                    chargeElectricInfo.setVisibility(View.GONE);
                    refreshChargeNotice();
                }
            }

            // Progress updates only keep the charging line visible; the DC hint is re-evaluated on
            // start and end only.
            @Override
            public void onChargeInfoUpdate(String businessId) {
                if (isAdded()) {
                    chargeElectricInfo.setVisibility(View.VISIBLE);
                }
            }
        });
        // 长租分期
        instalmentPayInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Order oder = OrderManager.getInstance().getCurrentOrder();
                if (oder != null) {
                    Intent intent = new Intent(getActivity(), LongRentWaitForPayActivity.class);
                    intent.putExtra("orderId", oder.getOrderID());
                    startActivity(intent);
                }
            }
        });
        // 续租
        rerentInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Order oder = OrderManager.getInstance().getCurrentOrder();
                if (oder.isTestDriveOrder() || oder.isShortRentOrder()) {
                    requestRerentTime();
                } else if (oder.isLongRentOrder()) {
                    // 调用 验证后 再进行续租申请
                    requestRerent();
                }
            }
        });
        // 网点
        noMachineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestNodeList();
            }
        });
        // 网点选择
        ListenerHub.getInstance().addPartsetChoosedListener(new OnPartsetChoosedListener() {
            @Override
            public void onPartsetChoosed(int type, NodeBean node) {
                // Type 10 matches the user_car_type extra that requestNodeList sends to
                // ChoosePartsetActivty, so selections made for other flows are ignored here.
                if (10 == type) {
                    if (node != null) {
                        selectReturnNode(node);
                    }
                }
            }
        });
        // 续租成功
        ListenerHub.getInstance().addReRentSucListener(new OnReRentSucListener() {
            @Override
            public void onReRentSuc() {
                // Clearing the end time blocks another renewal from opening until a fresh
                // UserCarInfo brings a new one.
                returnEndTime = null;
            }
        });
        // 监听还车拍照，
        ListenerHub.getInstance().setTakePhotoFinishListener(new TakePhotoFinishListener() {
            // TakePhotoToUseOrReturnCarActivity, opened by checkReturnCarArea, reports back here,
            // and the return then continues as if no photo were needed.
            @Override
            public void onTakePhotoFinishListener() {
                returnCarFlow();
            }
        });

        // 导航
        navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation starts only after a node and its coordinates are known, from the
                // order or from a node the user picked.
                if (returnNodeBean != null && nodeLatLng != null) {
                    NaviManager.getInstance().navigateFrom((BaseActivity) getActivity(), 1,
                            nodeLatLng, returnNodeBean.getNodeAddress());
                }
            }
        });
    }

    /**
     * 续租验证
     */
    private void requestRerent() {
        showLoading("");
        UserInfo oder = UserSessionManager.getInstance().getUserInfo();
        LongReRentReletStartParams params = new LongReRentReletStartParams();
        if (oder != null) {
            params.setPhone(oder.getPhone());
            params.setUserId(oder.getUserId());
        }
        params.setReletOrderId(OrderManager.getInstance().getCurrentOrder().getOrderID());
        params.getRequestSettings().setHandleError(false);
        NetworkManager.getInstance().post(params, ApiUrls.LONG_RENT_RELET_VALIDATE, LongRentReletValidateResponse.class, new ResultCallBack<LongRentReletValidateResponse>() {
            @Override
            public void onDataReturn(LongRentReletValidateResponse data) {
                dismissLoading();
                if (NetworkManager.getInstance().isSuccess(data)) {
                    // 进入续租
                    if (!CommonUtils.isEmptyOrNullString(returnEndTime) && data.getData().canReRent()) {
                        Intent monthTimeIntent = new Intent(getActivity(), LongReRentActivity.class);
                        getActivity().startActivity(monthTimeIntent);
                    }
                    // 弹出错误信息提示
                } else if (data != null) {
                    if (data.getMessage().contains("[-843]") || data.getMessage().contains("[-844]")) {
                        new LongRentInfoDialog(getActivity(), "温馨提示", data.getMessage()).show();
                    } else {
                        ToastUtils.show(getActivity(), data.getMessage());
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String code) {
                dismissLoading();
                NetworkErrorHelper.getInstance(getActivity()).handleNetworkError();
                super.onError(error, code);
            }
        });
    }

    /**
     * The throttle here is keyed by the panel return button's id, even when the call comes from
     * the long-rent button.
     */
    private void checkMachineReturn() {
        if (!LocationAndMapManager.getInstance().isLocationAvailable(getActivity())) {
            UserDataHelper.getInstance(getActivity()).showLocationServiceDialog(getActivity());
        } else {
            if (ThrottleManager.getInstance().allowRequest(panelReturnCarLayout.getId())) {
                checkReturnCarArea();
            }
        }
    }

    //  请求续租时间
    private void requestRerentTime() {
        showLoading("");
        UserInfo oder = UserSessionManager.getInstance().getUserInfo();
        NoMochineSelectNodeParams params = new NoMochineSelectNodeParams();
        if (oder != null) {
            params.setPhone(oder.getPhone());
            params.setUserId(oder.getUserId());
        }
        params.setOrderId(OrderManager.getInstance().getCurrentOrder().getOrderID());
        params.getRequestSettings().setHandleError(false);
        NetworkManager.getInstance().post(params, ApiUrls.SHORT_RENT_RELET_VALIDATE, BaseResponse.class, new ResultCallBack<BaseResponse>() {
            @Override
            public void onDataReturn(BaseResponse data) {
                dismissLoading();
                if (NetworkManager.getInstance().isSuccess(data)) {
                    if (!CommonUtils.isEmptyOrNullString(returnEndTime)) {
                        // Both pickers are reset before filling; the end entity starts with -1
                        // fields.
                        AppConstants.DAY_TIME = new DayTimeEntity(0, 0, 0, 0, false, "", "");
                        AppConstants.DAY_TIME_END = new DayTimeEntity(-1, -1, -1, -1, false, "", "");
                        // returnEndTime must be a date followed by exactly 00:00:00. Removing
                        // dashes and the time leaves yyyyMMdd digits. /10000 gives the year,
                        // %10000/100 the month and %100 the day. Any other time part leaves
                        // colons, and the parse throws. Both values come from returnEndTime, so
                        // both entities get the same day.
                        long beginTime = Long.parseLong(returnEndTime.replace("-", "").replace("00:00:00", "").trim());
                        long endTime = Long.parseLong(returnEndTime.replace("-", "").replace("00:00:00", "").trim());
                        AppConstants.DAY_TIME.setDay((int) ((beginTime % 10000) % 100 % 100));
                        AppConstants.DAY_TIME.setMonth((int) ((beginTime % 10000) / 100));
                        AppConstants.DAY_TIME.setYear((int) (beginTime / 10000));
                        AppConstants.DAY_TIME_END.setDay((int) ((endTime % 10000) % 100 % 100));
                        AppConstants.DAY_TIME_END.setMonth((int) ((endTime % 10000) / 100));
                        AppConstants.DAY_TIME_END.setYear((int) (endTime / 10000));
                        Intent monthTimeIntent = new Intent(getActivity(), MonthTimeActivity.class);
                        monthTimeIntent.putExtra("city_operator_id", cityOperatorId);
                        monthTimeIntent.putExtra("BEGIN_TIME", returnEndTime);
                        monthTimeIntent.putExtra("END_TIME", returnEndTime);
                        monthTimeIntent.putExtra("time", endWeekTime);
                        monthTimeIntent.putExtra("isReRent", true);
                        getActivity().startActivity(monthTimeIntent);
                        // 选择续租时间
                    }
                } else if (data != null) {
                    if (data.getMessage().contains("[-843]") || data.getMessage().contains("[-844]")) {
                        new LongRentInfoDialog(getActivity(), "温馨提示", data.getMessage()).show();
                    } else {
                        ToastUtils.show(getActivity(), data.getMessage());
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String code) {
                dismissLoading();
                NetworkErrorHelper.getInstance(getActivity()).handleNetworkError();
                super.onError(error, code);
            }
        });
    }

    // 设置网点
    private void selectReturnNode(final NodeBean node) {
        showLoading("");
        UserInfo oder = UserSessionManager.getInstance().getUserInfo();
        NoMochineSelectNodeParams params = new NoMochineSelectNodeParams();
        if (oder != null) {
            params.setPhone(oder.getPhone());
            params.setUserId(oder.getUserId());
        }
        params.setOrderId(OrderManager.getInstance().getCurrentOrder().getOrderID());
        params.setRailId(node.getId());
        NetworkManager.getInstance().post(params, ApiUrls.SELECT_RETURN_NODE, BaseResponse.class, new ResultCallBack<BaseResponse>() {
            @Override
            public void onDataReturn(BaseResponse data) {
                dismissLoading();
                if (NetworkManager.getInstance().isSuccess(data)) {
                    /// 显示网点信息
                    returnNodeAddress.setVisibility(View.VISIBLE);
                    navi.setVisibility(View.VISIBLE);
                    returnNode.setText(node.getPartsetName());
                    returnNodeAddress.setText(node.getPartAddress());
                    returnNodeBean = new ShortAndLongRentNodeBean();
                    returnNodeBean.setP1(node.getId());
                    returnNodeBean.setP2(node.getP3_3());
                    returnNodeBean.setP3(node.getPartsetName());
                    returnNodeBean.setP4(node.getPartAddress());
                    nodeLatLng = new LatLng(Double.parseDouble(
                            returnNodeBean.getNodeGps().substring(returnNodeBean.
                                    getNodeGps().indexOf(",") + 1, returnNodeBean.getNodeGps().length())),
                            Double.parseDouble(returnNodeBean.getNodeGps().substring(0, returnNodeBean.getNodeGps().indexOf(","))));
                }
            }

            @Override
            public void onError(VolleyError error, String code) {
                dismissLoading();
                super.onError(error, code);
            }
        });
    }

    // 验证校验还车
    private void requestCanBackCar() {
        showLoading("");
        UserInfo oder = UserSessionManager.getInstance().getUserInfo();
        NoMochineGetNodeParams params = new NoMochineGetNodeParams();
        if (oder != null) {
            params.setPhone(oder.getPhone());
            params.setUserId(oder.getUserId());
        }
        final Order oder1 = OrderManager.getInstance().getCurrentOrder();
        params.setOrderId(oder1.getOrderID());
        params.getRequestSettings().setHandleError(false);
        NetworkManager.getInstance().post(params, ApiUrls.CHECK_CAN_BACK_CAR, CanBackCarResponse.class, new ResultCallBack<CanBackCarResponse>() {
            @Override
            public void onDataReturn(CanBackCarResponse data) {
                dismissLoading();
                if (NetworkManager.getInstance().isSuccess(data) && data.getData() != null) {
                    if ("1".equals(data.getData().getCanBackCar())) {
                        if (oder1.isToHomePickCar()) {
                            ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(getActivity(), "确认还车", "您已预约上门取车服务，还车后将由取车人员上门取车。是否确认还车？");
                            shortRentFailedDialog.setSureListener(new ShortRentFailedDialog.OnSureListener() {
                                @Override
                                public void onSure() {
                                    startReturnCarSure();
                                }
                            });
                            shortRentFailedDialog.show();
                        } else {
                            startReturnCarSure();
                        }
                    }
                } else if (data.getMessage().contains("[-822]")) {
                    ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(getActivity(), "知道了", data.getMessage(), false);
                    shortRentFailedDialog.show();
                } else if (data.getMessage().contains("[-821]")) {
                    // 显示网点
                    ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(getActivity(), "去选择", data.getMessage());
                    shortRentFailedDialog.setSureListener(new ShortRentFailedDialog.OnSureListener() {
                        @Override
                        public void onSure() {
                            requestNodeList();
                        }
                    });
                    shortRentFailedDialog.show();
                } else {
                    ToastUtils.show(getActivity(), data.getMessage());
                }
            }

            @Override
            public void onError(VolleyError error, String code) {
                dismissLoading();
                NetworkErrorHelper.getInstance(getActivity()).handleNetworkError();
                super.onError(error, code);
            }
        });
    }

    // 获取网点列表
    private void requestNodeList() {
        showLoading("");
        UserInfo oder = UserSessionManager.getInstance().getUserInfo();
        NoMochineGetNodeParams params = new NoMochineGetNodeParams();
        if (oder != null) {
            params.setPhone(oder.getPhone());
            params.setUserId(oder.getUserId());
        }
        params.setOrderId(OrderManager.getInstance().getCurrentOrder().getOrderID());
        NetworkManager.getInstance().post(params, ApiUrls.RETURN_NODE_LIST, NoMochineNodesResponse.class, new ResultCallBack<NoMochineNodesResponse>() {
            @Override
            public void onDataReturn(NoMochineNodesResponse data) {
                dismissLoading();
                if (NetworkManager.getInstance().isSuccess(data) && data.getData() != null) {
                    Intent intent = new Intent(getActivity(), ChoosePartsetActivty.class);
                    ArrayList partSetList = new ArrayList();
                    ArrayList<NodeBeanForLong> nodeBeans = data.getData().getP6();
                    if (nodeBeans != null && !nodeBeans.isEmpty()) {
                        for (NodeBeanForLong nodeBean : nodeBeans) {
                            // Each NodeBeanForLong is converted to the part-set bean type the
                            // chooser expects; the raw list type lets mixed beans through.
                            partSetList.add(nodeBean.conventToPartSetNoteBean());
                        }
                    }
                    intent.putExtra("part_sets", partSetList);
                    intent.putExtra("user_car_type", 10);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(VolleyError error, String code) {
                dismissLoading();
                super.onError(error, code);
            }
        });
    }

    /**
     * Applies margins only when the view's layout params support them, then requests a layout;
     * other views are left untouched.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * isAdded guards against live updates arriving after the fragment is detached. Battery and
     * range are refreshed only for cars with a machine, and only when a power value is present.
     */
    private void refreshMachineInfo(UserCarInfo info) {
        // 防止挂掉崩溃
        if (isAdded()) {
            // 判断是否有无车机
            if (OrderManager.getInstance().getCurrentOrder().hasCarMachine()) {
                batteryLayout.setVisibility(View.VISIBLE);
                distanceLeftValue.setText(
                        TextUtils.isEmpty(info.getMileage()) ? getActivity().getResources()
                                .getString(R.string.text_view_place_hole_2) : info.getMileage());
                if (!CommonUtils.isEmptyOrNullString(info.getPowerPercent())) {
                    updateBatteryIcon(info.getPowerPercent());
                }
            } else {
                batteryLayout.setVisibility(View.GONE);
            }
            updateUseCarInfo(info);
        }
    }

    /**
     * Network find-car starts the blink and sets the busy flag. Bluetooth find-car sets the flag
     * without blinking. Bluetooth success clears the flag after 1500 ms, and failure clears it at
     * once.
     */
    private void findCar() {
        if (canOperateCar()) {
            CarOperatorHelp.create(getActivity()).findCar(new CarOperatorHelp.OnFindCarListener() {

                @Override
                public void onStartFindCar() {
                    uiHandler.post(lightBlinkTask);
                    findCarBusy = true;
                }

                @Override
                public void onStartFindCarByBluetooth() {
                    findCarBusy = true;
                }

                @Override
                public void onFindCarByBluetoothResult(boolean success) {
                    if (success) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                findCarBusy = false;
                            }
                        }, 1500);
                    } else {
                        findCarBusy = false;
                    }
                }

                @Override
                public void onRequestSucessed() {

                }

                @Override
                public void onFindCarSucessed(FindCarResponse response) {
                    onFindCarResult(response);
                }

                @Override
                public void onFindCarFaild() {
                    findCarBusy = false;
                    uiHandler.removeCallbacks(lightBlinkTask);
                    carLightIcon.setImageResource(R.drawable.light_car_selector);
                }
            });
        }

    }

    /**
     * Busy flag, blink and icon are reset whatever the response. The success toast appears only
     * for a successful response while the fragment is visible.
     */
    private void onFindCarResult(FindCarResponse data) {
        findCarBusy = false;
        uiHandler.removeCallbacks(lightBlinkTask);
        carLightIcon.setImageResource(R.drawable.light_car_selector);
        if (NetworkManager.getInstance().isSuccess(data)) {
            if (isVisible()) {
                ToastUtils.show(getActivity(), getString(R.string.car_light_sucess));
            }
        }
    }

    /**
     * Same flow as findCar for locking: blink and busy flag on the network start, busy flag alone
     * over bluetooth, and a delayed clear after bluetooth success.
     */
    private void lockCar() {
        if (canOperateCar()) {
            CarOperatorHelp.create(getActivity()).lockCar(new CarOperatorHelp.OnLockCarListener() {

                @Override
                public void onStartLockCar() {
                    uiHandler.post(lockBlinkTask);
                    lockCarBusy = true;
                }

                @Override
                public void onStartLockCarByBluetooth() {
                    lockCarBusy = true;
                }

                @Override
                public void onLockCarByBluetoothResult(boolean success) {
                    if (success) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lockCarBusy = false;
                            }
                        }, 1500);
                    } else {
                        lockCarBusy = false;
                    }
                }

                @Override
                public void onRequestSucessed() {

                }

                @Override
                public void onLockCarSucessed(CloseDoorResponse response) {
                    onLockCarResult(response);
                }

                @Override
                public void onLockCarFaild() {
                    lockCarBusy = false;
                    uiHandler.removeCallbacks(lockBlinkTask);
                    carLockIcon.setImageResource(R.drawable.car_lock_selecter);
                }
            });
        }

    }

    /**
     * A successful lock plays the sound and shows a toast when visible, and always records door
     * state "0" on the current order.
     */
    private void onLockCarResult(CloseDoorResponse data) {
        lockCarBusy = false;
        uiHandler.removeCallbacks(lockBlinkTask);
        carLockIcon.setImageResource(R.drawable.car_lock_selecter);
        if (NetworkManager.getInstance().isSuccess(data)) {
            if (isVisible()) {
                SoundPlayer.getInstance().playIfEnabled();
                ToastUtils.show(getActivity(), getString(R.string.car_lock_sucess));
            }
            OrderManager.getInstance().getCurrentOrder().setHasOpenDoor("0");
        }
    }

    /**
     * Unlock mirrors lockCar, using the unlock flag, icon and blink task.
     */
    private void unlockCar() {
        if (canOperateCar()) {
            CarOperatorHelp.create(getActivity()).unlockCar(new CarOperatorHelp.OnUnLockCarListener() {

                @Override
                public void onStartUnLockCar() {
                    uiHandler.post(unlockBlinkTask);
                    unlockCarBusy = true;
                }

                @Override
                public void onStartUnLockCarByBluetooth() {
                    unlockCarBusy = true;
                }

                @Override
                public void onUnLockCarByBluetoothResult(boolean success) {
                    if (success) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                unlockCarBusy = false;
                            }
                        }, 1500);
                    } else {
                        unlockCarBusy = false;
                    }
                }

                @Override
                public void onRequestSucessed() {

                }

                @Override
                public void onUnLockCarSucessed(OpenCarDoorResponse response) {
                    onUnlockCarResult(response);
                }

                @Override
                public void onUnLockCarFaild() {
                    unlockCarBusy = false;
                    uiHandler.removeCallbacks(unlockBlinkTask);
                    carUnlockIcon.setImageResource(R.drawable.car_open_selecter);
                }
            });
        }

    }

    /**
     * A successful unlock records door state "1" on the current order; the sound and toast depend
     * on visibility.
     */
    private void onUnlockCarResult(OpenCarDoorResponse response) {
        unlockCarBusy = false;
        uiHandler.removeCallbacks(unlockBlinkTask);
        carUnlockIcon.setImageResource(R.drawable.car_open_selecter);
        if (NetworkManager.getInstance().isSuccess(response)) {
            if (isVisible()) {
                SoundPlayer.getInstance().playIfEnabled();
                ToastUtils.show(getActivity(), getString(R.string.car_unlock_sucess));
            }
            OrderManager.getInstance().getCurrentOrder().setHasOpenDoor("1");
        }
    }

    /**
     * Decides how to return the car. If charging is already under way, or the car can't charge, it
     * goes straight to ReturnCarSureActivity. Otherwise an operator allowing return-by-charging
     * gets a choice dialog, and other operators return directly. A null order counts as
     * chargeable.
     */
    private void returnCarFlow() {
        //判断当前订单是否能够充电
        boolean isChargeCar = OrderManager.getInstance().getCurrentOrder() == null || (OrderManager.getInstance()
                .getCurrentOrder().isCarCanCharge() && OrderManager.getInstance().getCurrentOrder().isChargeCar());
        boolean operatorReturnCarByCharging = false;
        // 当前正在充电
        if (ChargeManager.getInstance().isCharging() || !isChargeCar) {
            // Only the charging branch of the dialog disables the charge dialog; every direct
            // return clears that setting first.
            ChargeManager.getInstance().setDialogDisabled(false);
            startActivity(new Intent(getActivity(), ReturnCarSureActivity.class));
        } else {
            OperatorInfo operatorinfo = UserDataHelper.getInstance(getActivity()).getOperatorInfo();
            if (operatorinfo != null) {
                operatorReturnCarByCharging = operatorinfo.isReturnCarByCharging();
            }
            if (operatorReturnCarByCharging) {
                final ReturnCarTypeDialog returnCarTypeDialog = new ReturnCarTypeDialog(getActivity());
                returnCarTypeDialog.setChooseListener(new ReturnCarTypeDialog.OnReturnCarTypeChooseListener() {

                    @Override
                    public void onReturnCarByCharging() {
                        returnCarTypeDialog.dismiss();
                        popInfoLayout.setVisibility(View.GONE);
                        ChargeManager.getInstance().setDialogDisabled(true);
                        // 判断是否显示正文信息
                        if (ChargeManager.getInstance().needShowChargeDescription()) {
                            ChargingDecriptionDialog descriptor = new ChargingDecriptionDialog(getActivity());
                            descriptor.show();
                            descriptor.setListener(new ChargingDecriptionDialog.OnChargeDecriptionListener() {
                                @Override
                                public void onChargeDecriptionSure() {
                                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                    // The scanner opens immediately when the camera permission is
                                    // held; otherwise it opens only from the onGranted callback.
                                    if (!NetworkChecker.getInstance().hasCameraPermission(getActivity())) {
                                        NetworkChecker.getInstance().requestCameraPermission(getActivity(), new PermissionCallback() {
                                            @Override
                                            public void onGranted() {
                                                super.onGranted();
                                                startActivity(intent);
                                                getActivity().overridePendingTransition(R.anim.activity_bottom_to_top,
                                                        R.anim.activity_stay);
                                            }
                                        }, true);
                                    } else {
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.activity_bottom_to_top,
                                                R.anim.activity_stay);
                                    }
                                }
                            });
                        } else {
                            Intent intent = new Intent(getActivity(), CaptureActivity.class);
                            if (!NetworkChecker.getInstance().hasCameraPermission(getActivity())) {
                                NetworkChecker.getInstance().requestCameraPermission(getActivity(),
                                        new PermissionCallback() {
                                            @Override
                                            public void onGranted() {
                                                super.onGranted();
                                                startActivity(intent);
                                                getActivity().overridePendingTransition(R.anim.activity_bottom_to_top,
                                                        R.anim.activity_stay);
                                            }
                                        }, true);
                            } else {
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.activity_bottom_to_top,
                                        R.anim.activity_stay);
                            }
                        }
                    }

                    // Choosing a plain return closes the dialog and the risk pop-up before opening
                    // the confirmation screen.
                    @Override
                    public void onReutrnCar() {
                        returnCarTypeDialog.dismiss();
                        popInfoLayout.setVisibility(View.GONE);
                        ChargeManager.getInstance().setDialogDisabled(false);
                        Intent newIntent = new Intent(getActivity(), ReturnCarSureActivity.class);
                        startActivity(newIntent);
                    }
                });
                returnCarTypeDialog.show();
            } else {
                ChargeManager.getInstance().setDialogDisabled(false);
                startActivity(new Intent(getActivity(), ReturnCarSureActivity.class));
            }
        }
    }

    /**
     * Hides the risk pop-up first so it isn't left open behind the confirmation screen.
     */
    private void startReturnCarSure() {
        popInfoLayout.setVisibility(View.GONE);
        startActivity(new Intent(getActivity(), ReturnCarSureActivity.class));
    }

    /**
     * Sends the last known location to CHECK_CAR_IN_AREA while returnCarRequesting blocks other
     * car commands. A result other than "1" continues the return: home pick-up asks first, long
     * rent goes straight on, and others need a photo unless the photo switch is "0". A result of
     * "1" offers nodes for home pick-up or shows the not-in-area dialog.
     */
    private void checkReturnCarArea() {
        if (canOperateCar()) {
            showLoading("");
            UserInfo info = UserSessionManager.getInstance().getUserInfo();
            LastLocation location = LocationAndMapManager.getInstance().getLastLocation();//获取定位
            CarInAreaRequest params = new CarInAreaRequest();

            final Order order = OrderManager.getInstance().getCurrentOrder();

            // User info and the last location are read without null checks, so both must exist
            // before a return check.
            params.setPhone(info.getPhone());
            params.setUserId(info.getUserId());
            params.setOrderID(order.getOrderID());
            params.setDeviceNum(order.getDevID());
            params.setLongitude(String.valueOf(location.getLastLon()));
            params.setLatitude(String.valueOf(location.getLastLat()));
            returnCarRequesting = true;
            NetworkManager.getInstance().post(params, ApiUrls.CHECK_CAR_IN_AREA, JustmentReturnCarResponse.class, new ResultCallBack<JustmentReturnCarResponse>() {
                @Override
                public void onDataReturn(JustmentReturnCarResponse data) {
                    // The flag is cleared before any branch, so a failed or unsuccessful response
                    // also unblocks the car commands.
                    returnCarRequesting = false;
                    dismissLoading();
                    if (NetworkManager.getInstance().isSuccess(data) && data.getData() != null) {
                        if (!data.getData().getResult().equals("1")) {
                            if (order.isToHomePickCar()) {
                                ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(getActivity(), "还车",
                                        "您已选择上门取车服务，如果在网点内还车，我们将不在上门取车。是否确认在网点内还车？");
                                shortRentFailedDialog.setSureListener(new ShortRentFailedDialog.OnSureListener() {
                                    @Override
                                    public void onSure() {
                                        if (order.isLongRentOrder()) {
                                            returnCarFlow();
                                        } else {
                                            if ("0".equals(order.getReturnCarPhotoSwitch())) {
                                                returnCarFlow();
                                            } else {
                                                // 跳转还车拍照
                                                Intent intent = new Intent(getActivity(), TakePhotoToUseOrReturnCarActivity.class);
                                                // TAKE_PHOTO_TYPE_KEY "0" selects the return-photo
                                                // mode; completion comes back through the
                                                // TakePhotoFinishListener set in initData.
                                                intent.putExtra(AppConstants.TAKE_PHOTO_TYPE_KEY, "0");
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
                                shortRentFailedDialog.show();
                            } else {
                                if (order.isLongRentOrder()) {
                                    returnCarFlow();
                                } else {
                                    if ("0".equals(order.getReturnCarPhotoSwitch())) {
                                        returnCarFlow();
                                    } else {
                                        // 跳转还车拍照
                                        Intent intent = new Intent(getActivity(), TakePhotoToUseOrReturnCarActivity.class);
                                        intent.putExtra(AppConstants.TAKE_PHOTO_TYPE_KEY, "0");
                                        startActivity(intent);
                                    }
                                }
                            }
                        } else {
                            if (order.isToHomePickCar()) {
                                ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(getActivity(), "查看还车网点",
                                        "您已选择上门取车服务，如果在网点内还车，我们将不在上门取车。是否确认在网点内还车？如果需要提前还车请联系客服");
                                shortRentFailedDialog.setSureListener(new ShortRentFailedDialog.OnSureListener() {
                                    @Override
                                    public void onSure() {
                                        requestNodeList();
                                    }
                                });
                                shortRentFailedDialog.show();
                            } else {
                                new ReturnCarNotInAreaDialog(getActivity()).show();
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error, String code) {
                    super.onError(error, code);
                    returnCarRequesting = false;
                }
            });
        }
    }

    /**
     * True only when no find, lock, unlock or return-area request is pending.
     */
    private boolean canOperateCar() {
        return !findCarBusy && !unlockCarBusy && !lockCarBusy && !returnCarRequesting;
    }

    /**
     * Animates carOrderInfoLayout's height between panelHeight and 0 over 200 ms with
     * deceleration. For example, 600 counts down to 0 when collapsing and up to 600 when opening.
     * panelExpanded is flipped before the animation starts, so the listeners read the new state.
     */
    private void togglePanel() {
        // A panel hidden with GONE is made visible first; otherwise the height animation would
        // have nothing to show.
        if (carOrderInfoLayout.getVisibility() == View.GONE) {
            carOrderInfoLayout.setVisibility(View.VISIBLE);
        }
        ValueAnimator animator = panelExpanded ? ValueAnimator.ofInt(panelHeight, 0) : ValueAnimator.ofInt
                (0, panelHeight);
        panelExpanded = !panelExpanded;
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Collapse work happens at the start: refresh use-car info, hide both banners,
                // tell the hub listener false and switch the slide icon to down.
                if (!panelExpanded) {
                    OrderManager.getInstance().requestUseCarInfo();
                    setInstalmentViewVisibility(View.GONE);
                    setRerentViewVisibility(View.GONE);
                    // 更新面板状态
                    if (ListenerHub.getInstance().getUsingOrderPanleLayoutChangeListener() != null) {
                        ListenerHub.getInstance().getUsingOrderPanleLayoutChangeListener().onUsingOrderPanleLayoutChange(false);
                    }
                    panelSlideLine.setImageResource(R.drawable.car_fragment_panle_slide_down);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Expand work waits for the end, so the banners reappear only once the panel is
                // fully open.
                if (panelExpanded) {
                    setInstalmentViewVisibility(View.VISIBLE);
                    setRerentViewVisibility(View.VISIBLE);
                    // 更新面板状态
                    if (ListenerHub.getInstance().getUsingOrderPanleLayoutChangeListener() != null) {
                        ListenerHub.getInstance().getUsingOrderPanleLayoutChangeListener().onUsingOrderPanleLayoutChange(true);
                    }
                    panelSlideLine.setImageResource(R.drawable.car_fragment_panle_slide_up);
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                carOrderInfoLayout.getLayoutParams().height = value;
                carOrderInfoLayout.requestLayout();
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    /**
     * The banners belong to the activity's container, not this fragment's view, so they must be
     * hidden and detached here or they would outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setInstalmentViewVisibility(View.GONE);
        setRerentViewVisibility(View.GONE);
        removeInstalmentView();
        removeRerentView();
    }

}
