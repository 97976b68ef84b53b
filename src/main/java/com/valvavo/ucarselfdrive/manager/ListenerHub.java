/*
 * Acts as one process-wide registry through which screens and helpers pass callbacks to each
 * other: one component stores its listener with a set or add method, and another later fetches it
 * with the matching getter and calls it. Most events have a single slot, where each set call
 * replaces the earlier listener and the getter returns null until one is set, so readers check for
 * null before calling. A smaller group uses ArrayLists so several receivers can listen at once,
 * and their getters hand out the live list to loop over. All state lives in the one object from
 * getInstance, plus one static slot.
 */
package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.manager.ExtraListener;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.valvavo.ucarselfdrive.navi.NaviEventAdapter;

import java.util.ArrayList;

/**
 * Holds storage only and never invokes a listener itself, so when and in what order callbacks fire
 * is decided by whoever reads the slots. Only getInstance is synchronized; the set, add and remove
 * methods take no lock, so registering on one thread and reading on another gets no ordering from
 * this class.
 */
public class ListenerHub {
    /**
     * Public and non-final, so code can read it directly; it stays null until getInstance first
     * runs, and reading it before then yields null rather than a hub.
     */
    public static ListenerHub instance;
    /**
     * 导航开始结束监听
     */
    public UseCarListener useCarListener;
    /**
     * 下一步操作监听
     */
    public OnSlideDrawListener slideDrawListener;
    /**
     * 导航切换提示
     */
    private NaviEventAdapter naviHelper;
    /**
     * 轮询任务开启和暂停
     */
    private SwitchableTask switchableTask;
    /**
     * 用户数据修改
     */
    private UserInfoEditListener userInfoEditListener;
    /**
     * 发票填写完成
     */
    private OnInvoiceAddedListener invoiceAddedListener;
    /**
     * 订单选择器
     */
    private OnOrderSelectedListener orderSelectedListener;
    /**
     * 订单取消完成监听
     */
    private ArrayList<OrderCancleFinishListener> orderCancelFinishListeners = new ArrayList<>();
    /**
     * Unlike the other slots this one is static, so the stored listener belongs to the class
     * rather than to an object; its getter and setter are still instance methods, and both read or
     * write this one shared value.
     */
    private static OnSelectCouponListener selectCouponListener;
    /**
     * 修改认证图片完成
     */
    private CertUploadAndAuthCompletedListener certUploadAndAuthCompletedListener;
    /**
     * 车辆预定成功
     */
    private OnCarBookedSucessListener carBookedSucessListener;
    /**
     * 倒计时更新
     */
    private CountDownTimeUpdateListener countDownTimeUpdateListener;
    /**
     * 自驾和步行都要使用到
     */
    private ArrayList<RouteSearchCallback> routeSearchCallbacks = new ArrayList<>();
    /**
     * 步行路线回调
     */
    private OnWalkRouteSearchedListener walkRouteSearchedListener;
    /**
     * 自驾路线回调
     */
    private OnDriveRouteSearchedListener driveRouteSearchedListener;
    /**
     * 修改订单完成时回调
     */
    private OnUseCarInfoUpdataListener useCarInfoUpdataListener;

    /**
     * A second, independent slot of the same type as useCarInfoUpdataListener, so two receivers
     * can be registered at the same time; setting one never touches the other.
     */
    private OnUseCarInfoUpdataListener secondUseCarInfoUpdataListener;
    /**
     * 收到支付成功推送
     */
    private OnOrderPayPushMessageListener orderPayPushMessageListener;
    /**
     * 优惠券选择
     */
    private OnCouponSelectedListener couponSelectedListener;
    /**
     * 押金退还检测
     */
    private DespositReturnListener despositReturnListener;
    /**
     * 订单状态改变
     */
    private OnOrderStatusChangeListener orderStatusChangeListener;
    /**
     * 开始用车状态改变
     */
    private OnStartUseCarStatusListener startUseCarStatusListener;
    /**
     * 拍照上传事件
     */
    private UsePhotoTakeListener usePhotoTakeListener;
    /**
     * 实名认证步骤更新
     */
    private OnUserAuthStepCompletedListener userAuthStepCompletedListener;
    /**
     * 认证过程中图片改变
     */
    private OnCertAuthImageChangedListener certAuthImageChangedListener;
    /**
     * 老师确认
     */
    private OnTeacherGuideCompeletedListener teacherGuideCompletedListener;
    /**
     * 金额充值成功
     */
    private OnMoneyChargeSucessListener moneyChargeSucessListener;
    /**
     * 押金取消退事件监听
     */
    private DespositCancelReturnListener despositCancelReturnListener;
    /**
     * B订单未使用时监听
     */
    private ArrayList<OnBOrderListener> bOrderListeners = new ArrayList<>();
    /**
     * 开启行程监听
     */
    private StartTripListener startTripListener;

    /**
     * Single slot like most others: setNoticeCarParkingFee replaces whatever was stored, and the
     * getter returns null until it is first called.
     */
    private OnNoticeCarParkingFee noticeCarParkingFee;
    /**
     * 蓝牙状态改变
     */
    private BluetoothStatusChangedListener bluetoothStatusChangedListener;
    /**
     * 还车失败
     */
    private ReturnCarFaildListener returnCarFailedListener;
    /**
     * 特殊活动
     */
    private SpecilActivityUpdateListener specilActivityUpdateListener;

    /**
     * B订单还车状态标志
     */
    private ArrayList<OnBOrderUseCarListener> bOrderUseCarListeners = new ArrayList<>();
    /**
     * 自动检测登陆状态
     */
    private OnLoginCheckerLister loginCheckerListener;
    /**
     * 获取配件建列表监听
     */
    private ArrayList<OnPartsetChoosedListener> partsetChoosedListeners = new ArrayList<>();
    /**
     * 倒计时时间监听,和服务器校准后
     */
    private TimeCountForListener timeCountForListener, secondTimeCountForListener;
    /**
     * 升序
     */
    private TimeCountUpForListener timeCountUpListener;
    /**
     * 取消支付倒计时监听
     */
    private TimeCountForCancleInSureDialogListener timeCountCancelInSureDialogListener;
    /**
     * 优惠券选择监听
     */
    private OnCouponSelectedForAListener couponSelectedForAListener;
    /**
     * 数据刷新监听
     */
    private ArrayList<OnBookCarPageDataNoticeListener> bookCarPageDataNoticeListeners = new ArrayList<>();
    /**
     * 预约管控中操作布局的切换
     */
    private OnAOrderBookingPanalLayoutChangedListener aOrderBookingPanalLayoutChangedListener;
    /**
     * 用车中操作布局的切换
     */
    private OnUsingOrderPanleLayoutChangeListener usingOrderPanleLayoutChangeListener;
    /**
     * 配件至选择操作处理
     */
    private OnPartSetListItemOperatorListener partSetListItemOperatorListener;
    /**
     * 1点选择
     */
    private OnPoiSelectListener poiSelectListener;
    /**
     * 点击长租时回调的方法
     */
    private OnLongRentCarOperatorListener longRentCarOperatorListener;
    /**
     * 选择地址，选择时间
     */
    private ArrayList<OnLongRentTimeSelectListener> longRentTimeSelectListeners;
    /**
     * 重新选择取车时间
     */
    private OnChooseDataAgainListener chooseDataAgainListener;
    /**
     * 取信息后展示dialog
     */
    private OnDataFirstListener dataFirstListener;
    /**
     * 首页配件建地图点击标志数据
     */
    private OnPartsetMapMarkerChoosedListener partsetMapMarkerChoosedListener;
    /**
     * 试驾模式下首页配件建地图点击标志数据
     */
    private OnPartsetMapMarkerChoosedTestDriveListener partsetMapMarkerChoosedTestDriveListener;
    /**
     * 老师引导事件集中处理
     */
    private TeacherGuideListener teacherGuideListener;
    /**
     * 帮助列表更新
     */
    private OnUpdateHelpListListener updateHelpListListener;
    /**
     * 优惠券抵扣失败检测
     */
    private OnFayFailedForCouponListener fayFailedForCouponListener;
    /**
     * 支付宝押金退还
     */
    private DespositReturnZhiFuBaoListener despositReturnZhiFuBaoListener;
    /**
     * 交通违章详情中点击支付后回调
     */
    private OnIllegalDetailPayedListener illegalDetailPayedListener;
    /**
     * 取消预授权完成回调
     */
    private OnPreAuthorOperatorListener preAuthorOperatorListener;
    /**
     * 长租提交到最后一步
     */
    private ArrayList<OnLongRentSubmitListener> longRentSubmitListeners = new ArrayList<>();
    /**
     * 用户登陆了
     */
    private ArrayList<OnLoginSucessListener> loginSucessListeners = new ArrayList<>();
    /**
     * 用户登出了
     */
    private ArrayList<OnLogoutListener> logoutListeners = new ArrayList<>();
    /**
     * 预授权退款
     */
    private OnThirdReturnDespositListener thirdReturnDespositListener;
    /**
     * 分期打开预授权错误弹框处理
     */
    private OnLongRentInstallmentListener longRentInstallmentListener;
    /**
     * 支付宝取消预授权
     */
    private OnAliPreAuthorChargeListener aliPreAuthorChargeListener;
    /**
     * 车辆位置信息更新
     */
    private UpdateCarInfoListener updateCarInfoListener;
    /**
     * 取车地址定位
     */
    private OnPickCarAddressChooseListener pickCarAddressChooseListener;
    /**
     * 第二次有车检测
     */
    private ReturnCarFaildListener secondReturnCarFailedListener;
    /**
     * 重新长租提交到下一步
     */
    private ArrayList<OnReRentSucListener> reRentSucListeners = new ArrayList<>();
    /**
     * Single slot; a later setTakePhotoFinishListener call replaces the earlier receiver, and only
     * the most recent one can be fetched.
     */
    private TakePhotoFinishListener takePhotoFinishListener;
    /**
     * 更新订单列表上试驾车
     */
    private OnUpdateTestDriveCarListener updateTestDriveCarListener;
    /**
     * 刷新tab的title
     */
    private OnRefushTabTitleListener refushTabTitleListener;
    /**
     * 下单成功回调
     */
    private OnTestDriveOrderListener testDriveOrderListener;
    /**
     * Typed by ExtraListener from the shared library package, so that library's interface, not one
     * in this package, defines what a reader can call on it.
     */
    private ExtraListener libraryManagerListener;
    /**
     * 配件建点击试驾回调
     */
    private OnPartSetListItemTestDriveListener partSetListItemTestDriveListener;
    /**
     * 配件建选择回调(试驾的)
     */
    private ArrayList<OnTestDrivePartsetChoosedListener> testDrivePartsetChoosedListeners=new ArrayList<>();
    /**
     * 上传头像成功后回调
     */
    private OnPhotoUpSucessListener photoUpSucessListener;

    /**
     * 提交审核完成
     */
    private NoticeUseCarSuccessAfterTeacher noticeUseCarSuccessAfterTeacher;

    /**
     * B订单开始用车（首页提供）
     */
    private OnCarOperatorListener carOperatorHelp;

    /**
     * Private, so objects can only be built inside this class and every caller that goes through
     * getInstance shares the same slots.
     */
    private ListenerHub() {
    }

    /**
     * Synchronized so two threads making the first call at once cannot each build a hub and then
     * register listeners on different objects; after that, each call takes the lock and returns
     * the stored reference.
     */
    public static synchronized ListenerHub getInstance() {
        if (instance == null) {
            instance = new ListenerHub();
        }
        return instance;
    }

    /**
     * The same value is also reachable through the public useCarListener field, so a write through
     * either path is seen by the other.
     */
    public UseCarListener getUseCarListener() {
        return useCarListener;
    }

    public void setUseCarListener(UseCarListener useCarListener) {
        this.useCarListener = useCarListener;
    }

    public OnSlideDrawListener getSlideDrawListener() {
        return slideDrawListener;
    }

    /**
     * As with useCarListener, the field is public, so this setter is one of two ways to replace
     * the stored listener.
     */
    public void setSlideDrawListener(OnSlideDrawListener slideDrawListener) {
        this.slideDrawListener = slideDrawListener;
    }

    /**
     * Returns the stored NaviEventAdapter, which comes from the navi package, or null if none has
     * been set.
     */
    public NaviEventAdapter getNaviHelper() {
        return naviHelper;
    }

    public void setNaviHelper(NaviEventAdapter naviHelper) {
        this.naviHelper = naviHelper;
    }

    /**
     * Stores a SwitchableTask rather than a plain callback; whoever fetches it can call start or
     * stop, which do nothing unless the stored subclass overrides them, and can read its public
     * enabled flag.
     */
    public SwitchableTask getSwitchableTask() {
        return switchableTask;
    }

    public void setSwitchableTask(SwitchableTask switchableTask) {
        this.switchableTask = switchableTask;
    }

    public UserInfoEditListener getUserInfoEditListener() {
        return userInfoEditListener;
    }

    public void setUserInfoEditListener(UserInfoEditListener userInfoEditListener) {
        this.userInfoEditListener = userInfoEditListener;
    }

    public OnInvoiceAddedListener getInvoiceAddedListener() {
        return invoiceAddedListener;
    }

    public void setInvoiceAddedListener(OnInvoiceAddedListener invoiceAddedListener) {
        this.invoiceAddedListener = invoiceAddedListener;
    }

    public void setOrderSelectedListener(OnOrderSelectedListener orderSelectedListener) {
        this.orderSelectedListener = orderSelectedListener;
    }

    public OnOrderSelectedListener getOrderSelectedListener() {
        return orderSelectedListener;
    }

    /**
     * Returns the live list, not a copy: callers loop over it to notify, and adding or removing a
     * listener from inside that loop makes ArrayList's iterator throw
     * ConcurrentModificationException.
     */
    public ArrayList<OrderCancleFinishListener> getOrderCancelFinishListeners() {
        return orderCancelFinishListeners;
    }

    /**
     * A null argument is ignored, but there is no duplicate check, so adding the same object twice
     * gives two entries and it is notified twice per loop.
     */
    public void addOrderCancelFinishListener(OrderCancleFinishListener orderCancelFinishListener) {
        if (orderCancelFinishListener != null)
            this.orderCancelFinishListeners.add(orderCancelFinishListener);
    }

    /**
     * A null or unregistered argument leaves the list unchanged; ArrayList.remove drops only the
     * first matching entry, so a listener added twice needs two removals.
     */
    public void removeOrderCancelFinishListener(OrderCancleFinishListener orderCancelFinishListener) {
        if (orderCancelFinishListener != null && this.orderCancelFinishListeners.contains(orderCancelFinishListener))
            this.orderCancelFinishListeners.remove(orderCancelFinishListener);
    }

    public OnSelectCouponListener getSelectCouponListener() {
        return selectCouponListener;
    }

    /**
     * Writes the static field through the class name, so the value is shared by every ListenerHub
     * object, not only the one from getInstance.
     */
    public void setSelectCouponListener(OnSelectCouponListener selectCouponListener) {
        ListenerHub.selectCouponListener = selectCouponListener;
    }

    public CertUploadAndAuthCompletedListener getCertUploadAndAuthCompletedListener() {
        return certUploadAndAuthCompletedListener;
    }

    public void setCertUploadAndAuthCompletedListener(CertUploadAndAuthCompletedListener certUploadAndAuthCompletedListener) {
        this.certUploadAndAuthCompletedListener = certUploadAndAuthCompletedListener;
    }

    public OnCarBookedSucessListener getCarBookedSucessListener() {
        return carBookedSucessListener;
    }

    public void setCarBookedSucessListener(OnCarBookedSucessListener carBookedSucessListener) {
        this.carBookedSucessListener = carBookedSucessListener;
    }

    public CountDownTimeUpdateListener getCountDownTimeUpdateListener() {
        return countDownTimeUpdateListener;
    }

    public void setCountDownTimeUpdateListener(CountDownTimeUpdateListener countDownTimeUpdateListener) {
        this.countDownTimeUpdateListener = countDownTimeUpdateListener;
    }

    /**
     * One live list serves every route receiver; each RouteSearchCallback carries its own
     * searchType, readable through getSearchType, so a loop over the list can tell receivers
     * apart.
     */
    public ArrayList<RouteSearchCallback> getRouteSearchCallbacks() {
        return routeSearchCallbacks;
    }

    /**
     * Adds non-null callbacks with no duplicate check, so a callback registered twice gets each
     * result twice when the list is looped over.
     */
    public void addRouteSearchCallback(RouteSearchCallback routeSearchCallback) {
        if (routeSearchCallback != null) {
            this.routeSearchCallbacks.add(routeSearchCallback);
        }
    }

    /**
     * No-op for null or unregistered callbacks; each call removes one occurrence.
     */
    public void removeRouteSearchCallback(RouteSearchCallback routeSearchCallback) {
        if (routeSearchCallback != null && this.routeSearchCallbacks.contains(routeSearchCallback)) {
            this.routeSearchCallbacks.remove(routeSearchCallback);
        }
    }

    /**
     * Separate from routeSearchCallbacks: this single slot holds one walk receiver, and storing a
     * listener here does not add it to that list.
     */
    public OnWalkRouteSearchedListener getWalkRouteSearchedListener() {
        return walkRouteSearchedListener;
    }

    public void setWalkRouteSearchedListener(OnWalkRouteSearchedListener walkRouteSearchedListener) {
        this.walkRouteSearchedListener = walkRouteSearchedListener;
    }

    /**
     * Like the walk slot, this holds one drive receiver apart from routeSearchCallbacks; a new set
     * call replaces the earlier one.
     */
    public OnDriveRouteSearchedListener getDriveRouteSearchedListener() {
        return driveRouteSearchedListener;
    }

    public void setDriveRouteSearchedListener(OnDriveRouteSearchedListener driveRouteSearchedListener) {
        this.driveRouteSearchedListener = driveRouteSearchedListener;
    }

    public OnUseCarInfoUpdataListener getUseCarInfoUpdataListener() {
        return useCarInfoUpdataListener;
    }

    public void setUseCarInfoUpdataListener(OnUseCarInfoUpdataListener useCarInfoUpdataListener) {
        this.useCarInfoUpdataListener = useCarInfoUpdataListener;
    }

    /**
     * Reads the second slot only; a listener stored through setUseCarInfoUpdataListener is not
     * returned here.
     */
    public OnUseCarInfoUpdataListener getSecondUseCarInfoUpdataListener() {
        return secondUseCarInfoUpdataListener;
    }

    public void setSecondUseCarInfoUpdataListener(OnUseCarInfoUpdataListener secondUseCarInfoUpdataListener) {
        this.secondUseCarInfoUpdataListener = secondUseCarInfoUpdataListener;
    }

    /**
     * PushManager reads this when a type "2" push arrives and checks it for null first, so leaving
     * the slot empty means those pushes trigger no callback.
     */
    public OnOrderPayPushMessageListener getOrderPayPushMessageListener() {
        return orderPayPushMessageListener;
    }

    public void setOrderPayPushMessageListener(OnOrderPayPushMessageListener orderPayPushMessageListener) {
        this.orderPayPushMessageListener = orderPayPushMessageListener;
    }

    public OnCouponSelectedListener getCouponSelectedListener() {
        return couponSelectedListener;
    }

    public void setCouponSelectedListener(OnCouponSelectedListener couponSelectedListener) {
        this.couponSelectedListener = couponSelectedListener;
    }

    public DespositReturnListener getDespositReturnListener() {
        return despositReturnListener;
    }

    public void setDespositReturnListener(DespositReturnListener despositReturnListener) {
        this.despositReturnListener = despositReturnListener;
    }

    public OnOrderStatusChangeListener getOrderStatusChangeListener() {
        return orderStatusChangeListener;
    }

    public void setOrderStatusChangeListener(OnOrderStatusChangeListener orderStatusChangeListener) {
        this.orderStatusChangeListener = orderStatusChangeListener;
    }

    public OnStartUseCarStatusListener getStartUseCarStatusListener() {
        return startUseCarStatusListener;
    }

    public void setStartUseCarStatusListener(OnStartUseCarStatusListener startUseCarStatusListener) {
        this.startUseCarStatusListener = startUseCarStatusListener;
    }

    public UsePhotoTakeListener getUsePhotoTakeListener() {
        return usePhotoTakeListener;
    }

    public void setUsePhotoTakeListener(UsePhotoTakeListener usePhotoTakeListener) {
        this.usePhotoTakeListener = usePhotoTakeListener;
    }

    public OnUserAuthStepCompletedListener getUserAuthStepCompletedListener() {
        return userAuthStepCompletedListener;
    }

    public void setUserAuthStepCompletedListener(OnUserAuthStepCompletedListener userAuthStepCompletedListener) {
        this.userAuthStepCompletedListener = userAuthStepCompletedListener;
    }

    public OnCertAuthImageChangedListener getCertAuthImageChangedListener() {
        return certAuthImageChangedListener;
    }

    public void setCertAuthImageChangedListener(OnCertAuthImageChangedListener certAuthImageChangedListener) {
        this.certAuthImageChangedListener = certAuthImageChangedListener;
    }

    public OnTeacherGuideCompeletedListener getTeacherGuideCompletedListener() {
        return teacherGuideCompletedListener;
    }

    public void setTeacherGuideCompletedListener(OnTeacherGuideCompeletedListener teacherGuideCompletedListener) {
        this.teacherGuideCompletedListener = teacherGuideCompletedListener;
    }

    public OnMoneyChargeSucessListener getMoneyChargeSucessListener() {
        return moneyChargeSucessListener;
    }

    public void setMoneyChargeSucessListener(OnMoneyChargeSucessListener moneyChargeSucessListener) {
        this.moneyChargeSucessListener = moneyChargeSucessListener;
    }

    public DespositCancelReturnListener getDespositCancelReturnListener() {
        return despositCancelReturnListener;
    }

    public void setDespositCancelReturnListener(DespositCancelReturnListener despositCancelReturnListener) {
        this.despositCancelReturnListener = despositCancelReturnListener;
    }

    /**
     * Live list; this class only ever adds to it, so any removal has to go through the list this
     * method returns.
     */
    public ArrayList<OnBOrderListener> getBOrderListeners() {
        return bOrderListeners;
    }

    /**
     * Skips a listener already in the list, so repeated registration by the same object gives one
     * entry. The null test is on the list, which is created with the field and never replaced, not
     * on the argument, so a null argument is added once like any other value.
     */
    public void addBOrderListener(OnBOrderListener bOrderListener) {
        if (bOrderListeners != null && !bOrderListeners.contains(bOrderListener))
            this.bOrderListeners.add(bOrderListener);
    }

    public StartTripListener getStartTripListener() {
        return startTripListener;
    }

    public void setStartTripListener(StartTripListener startTripListener) {
        this.startTripListener = startTripListener;
    }

    public OnNoticeCarParkingFee getNoticeCarParkingFee() {
        return noticeCarParkingFee;
    }

    public void setNoticeCarParkingFee(OnNoticeCarParkingFee noticeCarParkingFee) {
        this.noticeCarParkingFee = noticeCarParkingFee;
    }

    public BluetoothStatusChangedListener getBluetoothStatusChangedListener() {
        return bluetoothStatusChangedListener;
    }

    public void setBluetoothStatusChangedListener(BluetoothStatusChangedListener bluetoothStatusChangedListener) {
        this.bluetoothStatusChangedListener = bluetoothStatusChangedListener;
    }

    public ReturnCarFaildListener getReturnCarFailedListener() {
        return returnCarFailedListener;
    }

    /**
     * Writes the first of two failure slots; secondReturnCarFailedListener is stored separately
     * and is unaffected.
     */
    public void setReturnCarFailedListener(ReturnCarFaildListener returnCarFailedListener) {
        this.returnCarFailedListener = returnCarFailedListener;
    }


    public SpecilActivityUpdateListener getSpecilActivityUpdateListener() {
        return specilActivityUpdateListener;
    }

    public void setSpecilActivityUpdateListener(SpecilActivityUpdateListener specilActivityUpdateListener) {
        this.specilActivityUpdateListener = specilActivityUpdateListener;
    }

    /**
     * Live list shared with whoever notifies these receivers; modifying it during a loop over it
     * throws ConcurrentModificationException.
     */
    public ArrayList<OnBOrderUseCarListener> getBOrderUseCarListeners() {
        return bOrderUseCarListeners;
    }

    /**
     * Ignores null but not duplicates; each add of the same object adds another entry.
     */
    public void addBOrderUseCarListener(OnBOrderUseCarListener bOrderUseCarListener) {
        if (bOrderUseCarListener != null)
            bOrderUseCarListeners.add(bOrderUseCarListener);
    }

    /**
     * A null or absent argument does nothing; otherwise the first matching entry is removed.
     */
    public void removeBOrderUseCarListener(OnBOrderUseCarListener bOrderUseCarListener) {
        if (bOrderUseCarListener != null && this.bOrderUseCarListeners.contains(bOrderUseCarListener))
            bOrderUseCarListeners.remove(bOrderUseCarListener);
    }

    public OnLoginCheckerLister getLoginCheckerListener() {
        return loginCheckerListener;
    }

    public void setLoginCheckerListener(OnLoginCheckerLister loginCheckerListener) {
        this.loginCheckerListener = loginCheckerListener;
    }

    public ArrayList<OnPartsetChoosedListener> getPartsetChoosedListeners() {
        return partsetChoosedListeners;
    }

    /**
     * Appends unconditionally, with no null or duplicate check, so a null argument becomes an
     * entry and a repeated registration is notified twice.
     */
    public void addPartsetChoosedListener(OnPartsetChoosedListener partsetChoosedListener) {
        this.partsetChoosedListeners.add(partsetChoosedListener);
    }

    public TimeCountForListener getTimeCountForListener() {
        return timeCountForListener;
    }

    /**
     * Paired with secondTimeCountForListener, which is declared on the same line but stored
     * separately; setting this one leaves the other in place.
     */
    public void setTimeCountForListener(TimeCountForListener timeCountForListener) {
        this.timeCountForListener = timeCountForListener;
    }

    public TimeCountForListener getSecondTimeCountForListener() {
        return secondTimeCountForListener;
    }

    /**
     * Independent second slot of the same type, so two countdown receivers can be set at once.
     */
    public void setSecondTimeCountForListener(TimeCountForListener secondTimeCountForListener) {
        this.secondTimeCountForListener = secondTimeCountForListener;
    }

    public TimeCountUpForListener getTimeCountUpListener() {
        return timeCountUpListener;
    }

    public void setTimeCountUpListener(TimeCountUpForListener timeCountUpListener) {
        this.timeCountUpListener = timeCountUpListener;
    }

    public TimeCountForCancleInSureDialogListener getTimeCountCancelInSureDialogListener() {
        return timeCountCancelInSureDialogListener;
    }

    public void setTimeCountCancelInSureDialogListener(TimeCountForCancleInSureDialogListener timeCountCancelInSureDialogListener) {
        this.timeCountCancelInSureDialogListener = timeCountCancelInSureDialogListener;
    }

    public OnCouponSelectedForAListener getCouponSelectedForAListener() {
        return couponSelectedForAListener;
    }

    public void setCouponSelectedForAListener(OnCouponSelectedForAListener couponSelectedForAListener) {
        this.couponSelectedForAListener = couponSelectedForAListener;
    }

    /**
     * Live list; readers loop over it directly, so callers must not add or remove while such a
     * loop runs.
     */
    public ArrayList<OnBookCarPageDataNoticeListener> getBookCarPageDataNoticeListeners() {
        return bookCarPageDataNoticeListeners;
    }

    /**
     * Null is ignored; duplicates are not checked, so register each receiver once.
     */
    public void addBookCarPageDataNoticeListener(OnBookCarPageDataNoticeListener bookCarPageDataNoticeListener) {
        if (bookCarPageDataNoticeListener != null) {
            this.bookCarPageDataNoticeListeners.add(bookCarPageDataNoticeListener);
        }
    }

    /**
     * Does nothing for null or unregistered listeners; removes one occurrence per call.
     */
    public void removeBookCarPageDataNoticeListener(OnBookCarPageDataNoticeListener bookCarPageDataNoticeListener) {
        if (bookCarPageDataNoticeListener != null && this.bookCarPageDataNoticeListeners.contains(bookCarPageDataNoticeListener)) {
            this.bookCarPageDataNoticeListeners.remove(bookCarPageDataNoticeListener);
        }
    }

    public OnAOrderBookingPanalLayoutChangedListener getAOrderBookingPanalLayoutChangedListener() {
        return aOrderBookingPanalLayoutChangedListener;
    }

    public void setAOrderBookingPanalLayoutChangedListener(OnAOrderBookingPanalLayoutChangedListener aOrderBookingPanalLayoutChangedListener) {
        this.aOrderBookingPanalLayoutChangedListener = aOrderBookingPanalLayoutChangedListener;
    }

    public OnUsingOrderPanleLayoutChangeListener getUsingOrderPanleLayoutChangeListener() {
        return usingOrderPanleLayoutChangeListener;
    }

    public void setUsingOrderPanleLayoutChangeListener(OnUsingOrderPanleLayoutChangeListener usingOrderPanleLayoutChangeListener) {
        this.usingOrderPanleLayoutChangeListener = usingOrderPanleLayoutChangeListener;
    }

    public OnPartSetListItemOperatorListener getPartSetListItemOperatorListener() {
        return partSetListItemOperatorListener;
    }

    public void setPartSetListItemOperatorListener(OnPartSetListItemOperatorListener partSetListItemOperatorListener) {
        this.partSetListItemOperatorListener = partSetListItemOperatorListener;
    }

    public OnPoiSelectListener getPoiSelectListener() {
        return poiSelectListener;
    }

    /**
     * Typed by OnPoiSelectListener from the shared library package; a new call replaces the
     * earlier receiver.
     */
    public void setPoiSelectListener(OnPoiSelectListener poiSelectListener) {
        this.poiSelectListener = poiSelectListener;
    }


    public OnLongRentCarOperatorListener getLongRentCarOperatorListener() {
        return longRentCarOperatorListener;
    }

    public void setLongRentCarOperatorListener(OnLongRentCarOperatorListener longRentCarOperatorListener) {
        this.longRentCarOperatorListener = longRentCarOperatorListener;
    }

    /**
     * Unlike the other lists this field starts null and is only created by the first add, so this
     * getter returns null until then and callers must test for null before looping.
     */
    public ArrayList<OnLongRentTimeSelectListener> getLongRentTimeSelectListeners() {
        return longRentTimeSelectListeners;
    }

    /**
     * Creates the list on first use, then appends with no null or duplicate check.
     */
    public void addLongRentTimeSelectListener(OnLongRentTimeSelectListener longRentTimeSelectListener) {
        if (this.longRentTimeSelectListeners == null) this.longRentTimeSelectListeners = new ArrayList<>();
        this.longRentTimeSelectListeners.add(longRentTimeSelectListener);
    }

    public OnChooseDataAgainListener getChooseDataAgainListener() {
        return chooseDataAgainListener;
    }

    public void setChooseDataAgainListener(OnChooseDataAgainListener chooseDataAgainListener) {
        this.chooseDataAgainListener = chooseDataAgainListener;
    }

    public OnDataFirstListener getDataFirstListener() {
        return dataFirstListener;
    }

    public void setDataFirstListener(OnDataFirstListener dataFirstListener) {
        this.dataFirstListener = dataFirstListener;
    }

    public OnPartsetMapMarkerChoosedListener getPartsetMapMarkerChoosedListener() {
        return partsetMapMarkerChoosedListener;
    }

    public void setPartsetMapMarkerChoosedListener(OnPartsetMapMarkerChoosedListener partsetMapMarkerChoosedListener) {
        this.partsetMapMarkerChoosedListener = partsetMapMarkerChoosedListener;
    }

    public TeacherGuideListener getTeacherGuideListener() {
        return teacherGuideListener;
    }

    public void setTeacherGuideListener(TeacherGuideListener teacherGuideListener) {
        this.teacherGuideListener = teacherGuideListener;
    }

    public OnUpdateHelpListListener getUpdateHelpListListener() {
        return updateHelpListListener;
    }

    public void setUpdateHelpListListener(OnUpdateHelpListListener updateHelpListListener) {
        this.updateHelpListListener = updateHelpListListener;
    }

    public OnFayFailedForCouponListener getFayFailedForCouponListener() {
        return fayFailedForCouponListener;
    }

    public void setFayFailedForCouponListener(OnFayFailedForCouponListener fayFailedForCouponListener) {
        this.fayFailedForCouponListener = fayFailedForCouponListener;
    }

    public DespositReturnZhiFuBaoListener getDespositReturnZhiFuBaoListener() {
        return despositReturnZhiFuBaoListener;
    }

    public void setDespositReturnZhiFuBaoListener(DespositReturnZhiFuBaoListener despositReturnApliListener) {
        this.despositReturnZhiFuBaoListener = despositReturnApliListener;
    }

    public OnIllegalDetailPayedListener getIllegalDetailPayedListener() {
        return illegalDetailPayedListener;
    }

    public void setIllegalDetailPayedListener(OnIllegalDetailPayedListener illegalDetailPayedListener) {
        this.illegalDetailPayedListener = illegalDetailPayedListener;
    }

    public OnPreAuthorOperatorListener getPreAuthorOperatorListener() {
        return preAuthorOperatorListener;
    }

    public void setPreAuthorOperatorListener(OnPreAuthorOperatorListener preAuthorOperatorListener) {
        this.preAuthorOperatorListener = preAuthorOperatorListener;
    }

    public ArrayList<OnLongRentSubmitListener> getLongRentSubmitListeners() {
        return longRentSubmitListeners;
    }

    /**
     * The null test is on the list, which is created with the field and has no setter, so it
     * always passes; the argument itself is appended unchecked, including null or a repeat.
     */
    public void addLongRentSubmitListener(OnLongRentSubmitListener longRentSubmitListener) {
        if (this.longRentSubmitListeners != null) {
            this.longRentSubmitListeners.add(longRentSubmitListener);
        }
    }

    /**
     * Live list of login receivers; the caller that loops over it must not change it during the
     * loop.
     */
    public ArrayList<OnLoginSucessListener> getLoginSucessListeners() {
        return loginSucessListeners;
    }

    public ArrayList<OnLogoutListener> getLogoutListeners() {
        return logoutListeners;
    }

    /**
     * Null or unregistered listeners leave the list unchanged; one call removes one occurrence.
     */
    public void removeLoginSucessListener(OnLoginSucessListener loginSucessListener) {
        if (loginSucessListener != null && this.loginSucessListeners.contains(loginSucessListener)) {
            this.loginSucessListeners.remove(loginSucessListener);
        }
    }

    /**
     * Ignores null; with no duplicate check, registering the same receiver twice makes it run
     * twice on each login notification.
     */
    public void addLoginSucessListener(OnLoginSucessListener loginSucessListener) {
        if (loginSucessListener != null) {
            this.loginSucessListeners.add(loginSucessListener);
        }
    }

    /**
     * Ignores null; this class only adds logout receivers, so any removal goes through the live
     * list from getLogoutListeners.
     */
    public void addLogoutListener(OnLogoutListener logoutListener) {
        if (logoutListener != null) {
            this.logoutListeners.add(logoutListener);
        }
    }

    public OnThirdReturnDespositListener getThirdReturnDespositListener() {
        return thirdReturnDespositListener;
    }

    public void setThirdReturnDespositListener(OnThirdReturnDespositListener thirdReturnDespositListener) {
        this.thirdReturnDespositListener = thirdReturnDespositListener;
    }


    public OnLongRentInstallmentListener getLongRentInstallmentListener() {
        return longRentInstallmentListener;
    }

    public void setLongRentInstallmentListener(OnLongRentInstallmentListener longRentInstallmentListener) {
        this.longRentInstallmentListener = longRentInstallmentListener;
    }

    public void setAliPreAuthorChargeListener(OnAliPreAuthorChargeListener aliPreAuthorChargeListener) {
        this.aliPreAuthorChargeListener = aliPreAuthorChargeListener;
    }

    public OnAliPreAuthorChargeListener getAliPreAuthorChargeListener() {
        return aliPreAuthorChargeListener;
    }

    public UpdateCarInfoListener getUpdateCarInfoListener() {
        return updateCarInfoListener;
    }

    public void setUpdateCarInfoListener(UpdateCarInfoListener updateCarInfoListener) {
        this.updateCarInfoListener = updateCarInfoListener;
    }

    public OnPickCarAddressChooseListener getPickCarAddressChooseListener() {
        return pickCarAddressChooseListener;
    }

    public void setPickCarAddressChooseListener(OnPickCarAddressChooseListener pickCarAddressChooseListener) {
        this.pickCarAddressChooseListener = pickCarAddressChooseListener;
    }

    /**
     * Independent second slot of the same type as returnCarFailedListener; each has its own setter
     * and neither overwrites the other.
     */
    public ReturnCarFaildListener getSecondReturnCarFailedListener() {
        return secondReturnCarFailedListener;
    }

    public void setSecondReturnCarFailedListener(ReturnCarFaildListener secondReturnCarFailedListener) {
        this.secondReturnCarFailedListener = secondReturnCarFailedListener;
    }

    public ArrayList<OnReRentSucListener> getReRentSucListeners() {
        return reRentSucListeners;
    }

    /**
     * Same pattern as addLongRentSubmitListener: the list is never null, so every argument, null
     * included, is appended.
     */
    public void addReRentSucListener(OnReRentSucListener reRentSucListener) {
        if (this.reRentSucListeners != null) {
            this.reRentSucListeners.add(reRentSucListener);
        }
    }

    public TakePhotoFinishListener getTakePhotoFinishListener() {
        return takePhotoFinishListener;
    }

    public void setTakePhotoFinishListener(TakePhotoFinishListener takePhotoFinishListener) {
        this.takePhotoFinishListener = takePhotoFinishListener;
    }

    public OnUpdateTestDriveCarListener getUpdateTestDriveCarListener() {
        return updateTestDriveCarListener;
    }

    public void setUpdateTestDriveCarListener(OnUpdateTestDriveCarListener updateTestDriveCarListener) {
        this.updateTestDriveCarListener = updateTestDriveCarListener;
    }

    public OnRefushTabTitleListener getRefushTabTitleListener() {
        return refushTabTitleListener;
    }

    public void setRefushTabTitleListener(OnRefushTabTitleListener refushTabTitleListener) {
        this.refushTabTitleListener = refushTabTitleListener;
    }

    public OnTestDriveOrderListener getTestDriveOrderListener() {
        return testDriveOrderListener;
    }

    public void setTestDriveOrderListener(OnTestDriveOrderListener testDriveOrderListener) {
        this.testDriveOrderListener = testDriveOrderListener;
    }

    /**
     * Returns the ExtraListener from the library package, or null until setLibraryManagerListener
     * runs.
     */
    public ExtraListener getLibraryManagerListener() {
        return libraryManagerListener;
    }

    public void setLibraryManagerListener(ExtraListener libraryManagerListener) {
        this.libraryManagerListener = libraryManagerListener;
    }

    public OnPartSetListItemTestDriveListener getPartSetListItemTestDriveListener() {
        return partSetListItemTestDriveListener;
    }

    public void setPartSetListItemTestDriveListener(OnPartSetListItemTestDriveListener partSetListItemTestDriveListener) {
        this.partSetListItemTestDriveListener = partSetListItemTestDriveListener;
    }

    public ArrayList<OnTestDrivePartsetChoosedListener> getTestDrivePartsetChoosedListeners() {
        return testDrivePartsetChoosedListeners;
    }

    /**
     * Replaces the whole list object, so listeners added earlier are dropped unless they are in
     * the new list; passing null makes the next addTestDrivePartsetChoosedListener throw
     * NullPointerException.
     */
    public void setTestDrivePartsetChoosedListeners(ArrayList<OnTestDrivePartsetChoosedListener> testDrivePartsetChoosedListeners) {
        this.testDrivePartsetChoosedListeners = testDrivePartsetChoosedListeners;
    }

    /**
     * Appends to whichever list is current at call time, with no null or duplicate check.
     */
    public void addTestDrivePartsetChoosedListener(OnTestDrivePartsetChoosedListener testDrivePartsetChoosedListener) {
        this.testDrivePartsetChoosedListeners.add(testDrivePartsetChoosedListener);
    }

    public OnPartsetMapMarkerChoosedTestDriveListener getPartsetMapMarkerChoosedTestDriveListener() {
        return partsetMapMarkerChoosedTestDriveListener;
    }

    public void setPartsetMapMarkerChoosedTestDriveListener(OnPartsetMapMarkerChoosedTestDriveListener partsetMapMarkerChoosedTestDriveListener) {
        this.partsetMapMarkerChoosedTestDriveListener = partsetMapMarkerChoosedTestDriveListener;
    }

    public NoticeUseCarSuccessAfterTeacher getNoticeUseCarSuccessAfterTeacher() {
        return noticeUseCarSuccessAfterTeacher;
    }

    public void setNoticeUseCarSuccessAfterTeacher(NoticeUseCarSuccessAfterTeacher noticeUseCarSuccessAfterTeacher) {
        this.noticeUseCarSuccessAfterTeacher = noticeUseCarSuccessAfterTeacher;
    }

    public OnPhotoUpSucessListener getPhotoUpSucessListener() {
        return photoUpSucessListener;
    }

    public void setPhotoUpSucessListener(OnPhotoUpSucessListener photoUpSucessListener) {
        this.photoUpSucessListener = photoUpSucessListener;
    }

    /**
     * Returns the single OnCarOperatorListener stored by setCarOperatorHelp, or null before any
     * such call.
     */
    public OnCarOperatorListener getCarOperatorHelp() {
        return carOperatorHelp;
    }

    public void setCarOperatorHelp(OnCarOperatorListener carOperatorHelp) {
        this.carOperatorHelp = carOperatorHelp;
    }
}
