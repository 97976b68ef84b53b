/*
 * Runs the car commands (start use, find by double light, lock, unlock and return) over either
 * Bluetooth or a server request, and reports progress through one listener interface per
 * operation. Each public entry first asks the shared BluetoothManager whether the command may go
 * over Bluetooth. If it may and the order is outside the operable area, a dialog lets the user
 * choose the path. Start-use and return send a server authentication request before the Bluetooth
 * command, then report the Bluetooth outcome with a notice request. A failed Bluetooth command or
 * connection falls back to the server request, and a server timeout hands the outcome check to a
 * ResponseChecker. User, order and location are read from singleton managers each time a request
 * is built.
 */
package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.help.NetworkErrorHelper;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.actitvity.BluetoothOperatorAvailableAreaDialog;
import com.valvavo.ucarselfdrive.bean.BleAuthReturnCarRequest;
import com.valvavo.ucarselfdrive.bean.BleAuthReturnCarResponse;
import com.valvavo.ucarselfdrive.bean.BleAuthStartUseCarRequest;
import com.valvavo.ucarselfdrive.bean.BleAuthStartUseCarResponse;
import com.valvavo.ucarselfdrive.bean.BleReturnCarNoticeRequest;
import com.valvavo.ucarselfdrive.bean.BleReturnCarNoticeResponse;
import com.valvavo.ucarselfdrive.bean.BleStartUseCarNoticeRequest;
import com.valvavo.ucarselfdrive.bean.BleStartUseCarNoticeResponse;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.ReturnCarInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CloseDoorRequest;
import com.valvavo.ucarselfdrive.bean.request.FindCarRequest;
import com.valvavo.ucarselfdrive.bean.request.OpenCarDoorRequest;
import com.valvavo.ucarselfdrive.bean.request.ReturnCarRequest;
import com.valvavo.ucarselfdrive.bean.response.CloseDoorResponse;
import com.valvavo.ucarselfdrive.bean.response.FindCarResponse;
import com.valvavo.ucarselfdrive.bean.response.OpenCarDoorResponse;
import com.valvavo.ucarselfdrive.bean.response.ReturnCarResponse;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.vise.baseble.BluetoothManager;
import com.vise.baseble.enmu.ControlOperatorType;
import com.wlzl.eqi.R;

/**
 * 车辆操作帮助类
 */
public class CarOperatorHelp {

    /**
     * Receives the outcome of the return notice request: the ReturnCarInfo taken from the response
     * data, or null after a network error, and whether the server reported success.
     */
    public interface OnBleOperatorReturnNoticeListener{
        public void onBleOperatorReturnCarResult(ReturnCarInfo info, boolean isSuccess);
    }

    /**
     * Receives whether the start-use notice was accepted. Every caller in this class passes an
     * empty implementation, so the result is dropped.
     */
    public interface OnBleOperatorStartUseCarNoticeListener{
        public void onBleOperatorStartUseCarResult(boolean isSuccess);
    }

    /**
     * Public string flags for callers, "1" for success and "0" for failure.
     */
    public static final String SUCCESS_FLAG = "1";
    public static final String FAILURE_FLAG = "0";
    /**
     * Private status strings. Both notice requests send them as their success field.
     * FAILURE_STATUS is also written back to AppConstants.STATUS_CODE after every server return
     * reply or error, so a later return sends "0" unless other code sets the value again.
     */
    private static final String SUCCESS_STATUS = "1";
    private static final String FAILURE_STATUS = "0";


    //车辆操作的activity
    private  Activity activity;

    private  CarOperatorHelp helper;

    /**
     * The constructor is private, so instances come only from create. The activity is kept for the
     * area dialog, toasts, string resources and the network error helper.
     */
    private CarOperatorHelp(Activity activity){
        this.activity = activity;
    }

    /**
     * Each call returns a new helper bound to the given activity. Helpers share nothing with each
     * other except the singleton managers they call.
     */
    public static CarOperatorHelp create(Activity activity){
        return  new CarOperatorHelp(activity);
    }

    /**
     * Callbacks for unlocking. onStartUnLockCar fires before the server request, and
     * onUnLockCarSucessed receives the raw reply with no isSuccess check. The Bluetooth pair
     * reports the start of an attempt and each command result. The unlock code in this class never
     * calls onRequestSucessed.
     */
    public interface OnUnLockCarListener {
        public void onStartUnLockCar();

        public void onRequestSucessed();

        public  void  onUnLockCarSucessed(OpenCarDoorResponse response);

        public void onUnLockCarFaild();

        public void onStartUnLockCarByBluetooth();

        public void onUnLockCarByBluetoothResult(boolean isSucess);

    }


    /**
     * Callbacks for starting use. onAuthStart, onAuthResult and onAuthTimeOut come from the
     * Bluetooth authentication request. The others come from the server open-door request, where
     * onRequestSucessed fires before onStartUseCarSucessed or onStartUseCarFaild on each reply.
     */
    public interface OnStartUseCarListener{
        public void onStartUseCar();

        public void onAuthStart();

        public void onAuthResult(boolean isSuccess);

        public void onRequestSucessed();

        public  void  onStartUseCarSucessed(OpenCarDoorResponse response);

        public void onStartUseCarFaild();

        public void onAuthTimeOut();
    }

    /**
     * 开始用车
     */
    public void startUseCar(final OnStartUseCarListener listener){
        // Bluetooth is considered only when the manager allows the start-use command. Otherwise
        // the server path runs at once.
        if(BluetoothManager.getInstance().isOperatorAllowed(ControlOperatorType.COMMEND_START_USE_CAR)){//如果使用蓝牙
            final Order order = OrderManager.getInstance().getCurrentOrder();
            // When canOperateOrder returns false, a dialog lets the user pick Bluetooth or the
            // server. When it returns true, the flow goes straight to Bluetooth authentication
            // without asking.
            if(!BluetoothManager.getInstance().canOperateOrder(order)){//不在可操作区域内并且蓝牙管理器可用
                // The user's choice arrives through this callback after show() returns. In this
                // case startUseCar returns before either path has started.
                new BluetoothOperatorAvailableAreaDialog(activity, new BluetoothOperatorAvailableAreaDialog.OnBluetoothOperatorAvailableChooseListener() {
                    @Override
                    public void useBluetooth(boolean isUseBluethooth) {
                        if(isUseBluethooth){
                            // Choosing Bluetooth still goes through authentication. It does not
                            // skip to the command.
                            authenticateBleStartUseCar(listener,order);
                        }else{
                            startUseCarByServer(listener);
                        }
                    }
                }).show();
            }else{
                // The order is in the operable area, so authentication starts without a dialog.
                authenticateBleStartUseCar(listener,order);
            }
        }else{
            // Bluetooth is not allowed for this command, so the server request runs and no area
            // check is made.
            startUseCarByServer(listener);
        }
    }

    /**
     * Authentication must succeed before the Bluetooth command is sent. A false result ends the
     * flow here with no server fallback, and a null order skips everything without any listener
     * callback.
     */
    private void authenticateBleStartUseCar(final OnStartUseCarListener listener,final Order order){
        if(order!=null){
            requestBleAuthStartUseCar(order, listener, new OnBleAuthResultListener() {
                @Override
                public void onBleAuthResult(boolean isAuthSuccess) {
                    if(isAuthSuccess){
                        startUseCarByBluetooth(listener);
                    }
                }
            });
        }
    }

    /**
     * 通过蓝牙开启车辆
     */
    private void startUseCarByBluetooth(final OnStartUseCarListener listener){
        // Records an analytics event for the Bluetooth start-use attempt. The code string is
        // passed through unchanged.
        AnalyticsManager.getInstance().trackEvent("0000910");
        // The result handler is registered before connecting or sending, so the handler is in
        // place when the command result arrives. It acts only on the start-use command type.
        BluetoothManager.getInstance().setHandleResultListener(new BluetoothManager.OnBluetoothHandleResultListener() {
            @Override
            public void onResult(int commandType, boolean result) {
                // A failed start-use command does two things: the server request takes over, and
                // the server is told that the Bluetooth attempt failed. The notice result is
                // discarded.
                if(!result && ControlOperatorType.COMMEND_START_USE_CAR == commandType){//蓝牙执行失败
                    startUseCarByServer(listener);//请求服务器执行
                    sendBleStartUseCarNotice(FAILURE_STATUS, new OnBleOperatorStartUseCarNoticeListener() {
                        @Override
                        public void onBleOperatorStartUseCarResult(boolean isSuccess) {

                        }
                    });
                }
                // On success only the analytics event and the success notice are sent. The
                // OnStartUseCarListener gets no callback from this path.
                if (result && ControlOperatorType.COMMEND_START_USE_CAR == commandType){
                    AnalyticsManager.getInstance().trackEvent("0000911");
                    sendBleStartUseCarNotice(SUCCESS_STATUS, new OnBleOperatorStartUseCarNoticeListener() {
                        @Override
                        public void onBleOperatorStartUseCarResult(boolean isSuccess) {

                        }
                    });
                }
            }
        });
        // When Bluetooth is disconnected, the operator listener is asked to connect and then run
        // the command. If there is neither a connection nor an operator listener, neither branch
        // runs and the caller hears nothing more.
        if(!BluetoothManager.getInstance().isConnected()&&BluetoothManager.getInstance().getOperatorToDoCarListener()!=null){//如果蓝牙已断开
            BluetoothManager.getInstance().getOperatorToDoCarListener().onStartUseCar(true);//发送蓝牙链接并执行
            // Registered after the connect request. When the connection does not lead to the
            // command being sent (isHasOpen false), the server path starts instead.
            BluetoothManager.getInstance().setOpenResultListener(new BluetoothManager.OnBluetoothOpenResultListener() {
                @Override
                public void hasDoOpen(boolean isHasOpen) {
                    if(!isHasOpen){
                        startUseCarByServer(listener);
                    }
                }
            });
        }else if(BluetoothManager.getInstance().isConnected()){
            // Already connected, so the command is sent at once. Its result returns through the
            // handler registered above.
            BluetoothManager.getInstance().sendCommand(ControlOperatorType.COMMEND_START_USE_CAR);
        }
    }

    /**
     * 从服务器开启车辆
     */
    private void startUseCarByServer(final OnStartUseCarListener onStartUseCarListener){
        // Server start-use for the current order. It expects a logged-in user, a current order and
        // a last location. If any of them is null, a NullPointerException is thrown before any
        // callback or request.
        AnalyticsManager.getInstance().trackEvent("0000300");
        final OpenCarDoorRequest openDoorRequest = new OpenCarDoorRequest();
        final UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
        final Order order = OrderManager.getInstance().getCurrentOrder();
        // The request carries the user's phone, ID and rfID, the order's device and order IDs, and
        // the last latitude and longitude as strings.
        openDoorRequest.setPhone(userInfo.getPhone());
        openDoorRequest.setUserId(userInfo.getUserId());
        openDoorRequest.setDevID(order.getDevID());
        openDoorRequest.setRfID(userInfo.rfID);
        openDoorRequest.setOrderId(order.getOrderID());
        openDoorRequest.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
        openDoorRequest.setLatitude(String.valueOf(location.getLastLat()));
        openDoorRequest.setLongitude(String.valueOf(location.getLastLon()));
        // With library error handling off, the onError below decides every outcome. The first
        // request uses FIRST_REQUEST_TIMEOUT_MS; if it expires, onError receives a TimeoutError
        // and the checker takes over.
        openDoorRequest.getRequestSettings().setHandleError(false);
        openDoorRequest.getRequestSettings().setTimeOutMs(RequestSettings.FIRST_REQUEST_TIMEOUT_MS);

        // onStartUseCar is reported before sending, so the listener sees it even if the request
        // later fails.
        if(onStartUseCarListener!=null){
            onStartUseCarListener.onStartUseCar();
        }

        NetworkManager.getInstance().sendRequest(openDoorRequest, ApiUrls.OPEN_CAR_DOOR_URL, OpenCarDoorResponse.class, new ResultCallBack<OpenCarDoorResponse>() {
            @Override
            public void onDataReturn(OpenCarDoorResponse response) {
                // Any parsed reply counts as a completed request. NetworkManager.isSuccess then
                // decides between the success and failure callbacks.
                if(onStartUseCarListener!=null){
                    onStartUseCarListener.onRequestSucessed();
                }
                if(NetworkManager.getInstance().isSuccess(response)){
                    if(onStartUseCarListener!=null){
                        onStartUseCarListener.onStartUseCarSucessed(response);
                    }
                }else{
                    if(onStartUseCarListener!=null){
                        onStartUseCarListener.onStartUseCarFaild();
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String msg) {
                // A timeout is not reported as a failure. A ResponseChecker is started instead. It
                // asks the result-check URL about this device ID and the START_USE_CAR action, and
                // is built with REQUEST_COUNTS.
                if(error instanceof TimeoutError){
                    ResponseChecker<OpenCarDoorResponse> checker = new ResponseChecker<OpenCarDoorResponse>
                            (ApiUrls.CHECK_OPERATE_RESULT_URL, RequestSettings.REQUEST_COUNTS,
                                    ResponseChecker.CheckAction.START_USE_CAR,
                                    openDoorRequest.getDevID());
                    // The checker's own requests also leave error handling to this code and use
                    // the checker timeout instead of the first-request one.
                    checker.setRequestSettings(new RequestSettings(false,RequestSettings.CHERKER_REQUEST_TIMEOUT_MS));
                    checker.setListener(new ResponseChecker.OnCheckerResponsedListener() {
                        @Override
                        public void onDataReturn(BaseResponse response) {
                            // The checker delivers a BaseResponse. The cast relies on sendRequest
                            // below being given OpenCarDoorResponse.class.
                            handleResponse((OpenCarDoorResponse)response);
                        }

                        // Handles a checked reply the same way as a direct reply:
                        // onRequestSucessed first, then success or failure according to isSuccess.
                        public void handleResponse(OpenCarDoorResponse response){
                            if(onStartUseCarListener!=null){
                                onStartUseCarListener.onRequestSucessed();
                            }
                            if(NetworkManager.getInstance().isSuccess(response)){
                                if(onStartUseCarListener!=null){
                                    onStartUseCarListener.onStartUseCarSucessed(response);
                                }
                            }else{
                                if(onStartUseCarListener!=null){
                                    onStartUseCarListener.onStartUseCarFaild();
                                }
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // If the check itself fails, only the failure callback fires.
                            // onRequestSucessed is not called on this path.
                            if(onStartUseCarListener!=null){
                                onStartUseCarListener.onStartUseCarFaild();
                            }
                        }
                    });
                    // The listener is attached before sending, so the checker has somewhere to
                    // deliver its result.
                    checker.sendRequest(OpenCarDoorResponse.class);
                }else{
                    // For any error other than a timeout, the base handling runs and then the
                    // listener gets onStartUseCarFaild as its final callback.
                    super.onError(error,msg);
                    if(onStartUseCarListener!=null){
                        onStartUseCarListener.onStartUseCarFaild();
                    }
                }

            }
        });
    }


    /**
     * 开始用车
     */
    public void startUseCar(final String ordeID,final Car car,final OnStartUseCarListener listener){
        // Variant for an order that is not yet current. It checks isCarOperatorAllowed and uses
        // the pending order for the area check and authentication. The server request takes its
        // order ID and device number from the arguments.
        if(BluetoothManager.getInstance().isCarOperatorAllowed(ControlOperatorType.COMMEND_START_USE_CAR)){//如果使用蓝牙
            // Authentication and the notices use the pending order, not the current one.
            final Order order = OrderManager.getInstance().getPendingOrder();
            if(!BluetoothManager.getInstance().canOperateOrder(order)){//不在可操作区域内并且蓝牙管理器可用
                new BluetoothOperatorAvailableAreaDialog(activity, new BluetoothOperatorAvailableAreaDialog.OnBluetoothOperatorAvailableChooseListener() {
                    @Override
                    public void useBluetooth(boolean isUseBluethooth) {
                        if(isUseBluethooth){
                            // The order ID and car are carried along, so a later server fallback
                            // can build its request from them.
                            authenticateBleStartUseCar(ordeID,car,listener,order);
                        }else{
                            startUseCarByServer(ordeID,car,listener);
                        }
                    }
                }).show();
            }else{
                authenticateBleStartUseCar(ordeID,car,listener,order);
            }
        }else{
            // Bluetooth is not allowed for this command, so the server request is built from the
            // arguments alone.
            startUseCarByServer(ordeID,car,listener);
        }
    }

    /**
     * The same gate as the single-argument version: a null pending order or a failed
     * authentication ends the flow with no further callback.
     */
    private void authenticateBleStartUseCar(final String ordeID,final Car car,final OnStartUseCarListener listener,final Order order){
        if(order!=null){
            requestBleAuthStartUseCar(order, listener, new OnBleAuthResultListener() {
                @Override
                public void onBleAuthResult(boolean isAuthSuccess) {
                    if(isAuthSuccess){
                        startUseCarByBluetooth(ordeID,car,listener);
                    }
                }
            });
        }
    }

    /**
     * 通过蓝牙开启车辆
     */
    private void startUseCarByBluetooth(final String orderID,final Car car,final OnStartUseCarListener listener){
        // Records the same analytics event as the current-order Bluetooth path.
        AnalyticsManager.getInstance().trackEvent("0000910");
        // The pending order is read once and captured here. Both notices below refer to the order
        // that was pending when this attempt began, even if the manager's pending order changes
        // later.
        final Order order = OrderManager.getInstance().getPendingOrder();
        BluetoothManager.getInstance().setHandleResultListener(new BluetoothManager.OnBluetoothHandleResultListener() {
            @Override
            public void onResult(int commandType, boolean result) {
                // A failed start-use command falls back to the server request with the caller's
                // order ID and car, and sends a failure notice for the captured order.
                if(!result && ControlOperatorType.COMMEND_START_USE_CAR == commandType){//蓝牙执行失败
                    startUseCarByServer(orderID,car,listener);//请求服务器执行
                    sendBleStartUseCarNotice(order, FAILURE_STATUS, new OnBleOperatorStartUseCarNoticeListener() {
                        @Override
                        public void onBleOperatorStartUseCarResult(boolean isSuccess) {

                        }
                    });
                }
                // On success the captured order gets a success notice, and the caller's listener
                // is not called.
                if (result && ControlOperatorType.COMMEND_START_USE_CAR == commandType){
                    AnalyticsManager.getInstance().trackEvent("0000911");
                    sendBleStartUseCarNotice(order, SUCCESS_STATUS, new OnBleOperatorStartUseCarNoticeListener() {
                        @Override
                        public void onBleOperatorStartUseCarResult(boolean isSuccess) {

                        }
                    });
                }
            }
        });
        // The connect-then-run path and the direct send work as in the current-order version. The
        // server fallback uses the arguments instead of the current order.
        if(!BluetoothManager.getInstance().isConnected()&&BluetoothManager.getInstance().getOperatorToDoCarListener()!=null){//如果蓝牙已断开
            BluetoothManager.getInstance().getOperatorToDoCarListener().onStartUseCar(true);//发送蓝牙链接并执行
            BluetoothManager.getInstance().setOpenResultListener(new BluetoothManager.OnBluetoothOpenResultListener() {
                @Override
                public void hasDoOpen(boolean isHasOpen) {
                    if(!isHasOpen){
                        startUseCarByServer(orderID,car,listener);
                    }
                }
            });
        }else if(BluetoothManager.getInstance().isConnected()){
            BluetoothManager.getInstance().sendCommand(ControlOperatorType.COMMEND_START_USE_CAR);
        }
    }

    /**
     * 从服务器开启车辆
     */
    private void startUseCarByServer(final String orderID, final Car car, final OnStartUseCarListener onStartUseCarListener){
        // Builds the open-door request from the arguments: car.getDeviceNum() becomes the device
        // ID and orderID the order ID. The user and location still come from the managers, and
        // together with car they must be non-null.
        AnalyticsManager.getInstance().trackEvent("0000300");
        final OpenCarDoorRequest openDoorRequest = new OpenCarDoorRequest();
        final UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
        openDoorRequest.setPhone(userInfo.getPhone());
        openDoorRequest.setUserId(userInfo.getUserId());
        openDoorRequest.setDevID(car.getDeviceNum());
        openDoorRequest.setRfID(userInfo.rfID);
        openDoorRequest.setOrderId(orderID);
        openDoorRequest.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
        openDoorRequest.setLatitude(String.valueOf(location.getLastLat()));
        openDoorRequest.setLongitude(String.valueOf(location.getLastLon()));
        openDoorRequest.getRequestSettings().setHandleError(false);
        openDoorRequest.getRequestSettings().setTimeOutMs(RequestSettings.FIRST_REQUEST_TIMEOUT_MS);

        if(onStartUseCarListener!=null){
            onStartUseCarListener.onStartUseCar();
        }

        // Uses the same open-door URL and the same reply handling as the current-order overload.
        NetworkManager.getInstance().sendRequest(openDoorRequest, ApiUrls.OPEN_CAR_DOOR_URL, OpenCarDoorResponse.class, new ResultCallBack<OpenCarDoorResponse>() {
            @Override
            public void onDataReturn(OpenCarDoorResponse response) {
                if(onStartUseCarListener!=null){
                    onStartUseCarListener.onRequestSucessed();
                }
                // As before, isSuccess decides between onStartUseCarSucessed and
                // onStartUseCarFaild, after onRequestSucessed.
                if(NetworkManager.getInstance().isSuccess(response)){
                    if(onStartUseCarListener!=null){
                        onStartUseCarListener.onStartUseCarSucessed(response);
                    }
                }else{
                    if(onStartUseCarListener!=null){
                        onStartUseCarListener.onStartUseCarFaild();
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String msg) {
                // A timeout starts a checker keyed by the device number set on the request, with
                // the START_USE_CAR action.
                if(error instanceof TimeoutError){
                    ResponseChecker<OpenCarDoorResponse> checker = new ResponseChecker<OpenCarDoorResponse>
                            (ApiUrls.CHECK_OPERATE_RESULT_URL, RequestSettings.REQUEST_COUNTS,
                                    ResponseChecker.CheckAction.START_USE_CAR,
                                    openDoorRequest.getDevID());
                    checker.setRequestSettings(new RequestSettings(false,RequestSettings.CHERKER_REQUEST_TIMEOUT_MS));
                    checker.setListener(new ResponseChecker.OnCheckerResponsedListener() {
                        @Override
                        public void onDataReturn(BaseResponse response) {
                            handleResponse((OpenCarDoorResponse)response);
                        }
                        public void handleResponse(OpenCarDoorResponse response){
                            if(onStartUseCarListener!=null){
                                onStartUseCarListener.onRequestSucessed();
                            }
                            if(NetworkManager.getInstance().isSuccess(response)){
                                if(onStartUseCarListener!=null){
                                    onStartUseCarListener.onStartUseCarSucessed(response);
                                }
                            }else{
                                if(onStartUseCarListener!=null){
                                    onStartUseCarListener.onStartUseCarFaild();
                                }
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            if(ListenerHub.getInstance().getStartUseCarStatusListener()!=null){
                                ListenerHub.getInstance().getStartUseCarStatusListener().onStartUseCarFiald();
                            }
                        }
                    });
                    // The checker's reply is cast to OpenCarDoorResponse, so the class passed here
                    // must match.
                    checker.sendRequest(OpenCarDoorResponse.class);
                }else{
                    // As in the other overload, a non-timeout error runs the base handling and
                    // then reports onStartUseCarFaild.
                    super.onError(error,msg);
                    if(onStartUseCarListener!=null){
                        onStartUseCarListener.onStartUseCarFaild();
                    }
                }

            }
        });
    }

    /**
     * Callbacks for finding the car. onFindCarSucessed receives every parsed reply, so the
     * listener must check the response itself. The find code in this class never calls
     * onRequestSucessed.
     */
    public interface OnFindCarListener{
        public void onStartFindCar();

        public void onRequestSucessed();

        public void onFindCarSucessed(FindCarResponse response);

        public void onFindCarFaild();

        public void onStartFindCarByBluetooth();

        public void onFindCarByBluetoothResult(boolean isSucess);

    }

    /**
     * 寻车
     */
    public void findCar(final OnFindCarListener listener){
        // The double-light command is used for the Bluetooth find. The area check and dialog work
        // as in startUseCar, but no authentication request runs first.
        if(BluetoothManager.getInstance().isOperatorAllowed(ControlOperatorType.COMMEND_DOUBLE_LIGHT)){
            final Order order = OrderManager.getInstance().getCurrentOrder();
            if(!BluetoothManager.getInstance().canOperateOrder(order)){
                new BluetoothOperatorAvailableAreaDialog(activity, new BluetoothOperatorAvailableAreaDialog.OnBluetoothOperatorAvailableChooseListener() {
                    @Override
                    public void useBluetooth(boolean isUseBluethooth) {
                        // Either choice goes straight to the command path, because find needs no
                        // authentication.
                        if(isUseBluethooth){
                            findCarByBluetooth(listener);
                        }else{
                            findCarByServer(listener);
                        }
                    }
                }).show();
            }else{
                findCarByBluetooth(listener);
            }
        }else{
            findCarByServer(listener);
        }
    }

    /**
     * 蓝牙寻车
     * @param listener
     */
    private void findCarByBluetooth(final OnFindCarListener listener){
        // Unlike the start-use handler, this one reports every result to the listener before it
        // checks the command type. A result for another command therefore also reaches
        // onFindCarByBluetoothResult. Only a failed double-light result triggers the server
        // fallback.
        BluetoothManager.getInstance().setHandleResultListener(new BluetoothManager.OnBluetoothHandleResultListener() {
            @Override
            public void onResult(int commandType, boolean result) {
                if(listener!=null){
                    listener.onFindCarByBluetoothResult(result);
                }
                if(!result && ControlOperatorType.COMMEND_DOUBLE_LIGHT == commandType){//蓝牙执行失败
                    findCarByServer(listener);
                }
            }
        });
        // Disconnected with an operator listener: connect and then send the double-light command.
        // Disconnected without one: nothing is sent and no callback fires.
        if(!BluetoothManager.getInstance().isConnected()&&BluetoothManager.getInstance().getOperatorToDoCarListener()!=null){
            // onStartFindCarByBluetooth is reported after the connect-and-run request has been
            // made.
            BluetoothManager.getInstance().getOperatorToDoCarListener().onDoubleLight(true);
            if(listener!=null){
                listener.onStartFindCarByBluetooth();
            }
            // When the connection does not lead to the command being sent, the listener first gets
            // a false Bluetooth result and then the server request starts.
            BluetoothManager.getInstance().setOpenResultListener(new BluetoothManager.OnBluetoothOpenResultListener() {
                @Override
                public void hasDoOpen(boolean isHasOpen) {
                    if(!isHasOpen){
                        if(listener!=null){
                            listener.onFindCarByBluetoothResult(false);
                        }
                        findCarByServer(listener);
                    }
                }
            });
        }else if(BluetoothManager.getInstance().isConnected()){
            if(listener!=null){
                listener.onStartFindCarByBluetooth();
            }
            // Connected: the start is reported first, then the command is sent, and its result
            // arrives through the handler above.
            BluetoothManager.getInstance().sendCommand(ControlOperatorType.COMMEND_DOUBLE_LIGHT);
        }
    }

    /**
     * 服务器寻车
     * @param listener
     */
    private void findCarByServer(final OnFindCarListener listener){
        // Server find for the current order. The user and current order must be non-null. Unlike
        // open-door and return, this request sends no location.
        AnalyticsManager.getInstance().trackEvent("0000903");
        final UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        final FindCarRequest request = new FindCarRequest();
        request.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
        final Order order = OrderManager.getInstance().getCurrentOrder();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setDevID(order.getDevID());
        request.setRfID(userInfo.getRfID());
        // The first-request timeout and disabled library error handling have the same purpose as
        // in the start-use request: a timeout reaches onError as a TimeoutError.
        request.getRequestSettings().setTimeOutMs(RequestSettings.FIRST_REQUEST_TIMEOUT_MS);
        request.getRequestSettings().setHandleError(false);

        // onStartFindCar is reported before the request goes out.
        if(listener!=null){
            listener.onStartFindCar();
        }

        NetworkManager.getInstance().sendRequest(request, ApiUrls.FIND_CAR_URL, FindCarResponse.class, new ResultCallBack<FindCarResponse>() {
            @Override
            public void onDataReturn(FindCarResponse response) {
                // The reply is passed on without an isSuccess check.
                if(listener!=null){
                    listener.onFindCarSucessed(response);
                }
            }

            @Override
            public void onError(VolleyError error, String msg) {
                // On timeout the checker uses the order's device ID captured above and the
                // DOUBLE_LIGHT action. Its reply is forwarded the same way as a direct reply.
                if(error instanceof TimeoutError){
                    ResponseChecker<FindCarResponse> checker = new ResponseChecker<FindCarResponse>
                            (ApiUrls.CHECK_OPERATE_RESULT_URL, RequestSettings.REQUEST_COUNTS,
                                    ResponseChecker.CheckAction.DOUBLE_LIGHT,
                                    order.getDevID());
                    checker.setRequestSettings(new RequestSettings(false,RequestSettings.CHERKER_REQUEST_TIMEOUT_MS));
                    checker.setListener(new ResponseChecker.OnCheckerResponsedListener() {
                        @Override
                        public void onDataReturn(BaseResponse response) {
                            handleResponse((FindCarResponse)response);
                        }

                        public void handleResponse(FindCarResponse response){
                            if(listener!=null){
                                listener.onFindCarSucessed(response);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // A failed check reports onFindCarFaild, the same callback used for
                            // non-timeout errors.
                            if(listener!=null){
                                listener.onFindCarFaild();
                            }
                        }
                    });
                    checker.sendRequest(FindCarResponse.class);
                }else{
                    // Non-timeout errors run the base handling first and then report failure, as
                    // both startUseCar overloads do.
                    super.onError(error,msg);
                    if(listener!=null){
                        listener.onFindCarFaild();
                    }
                }

            }
        });
    }

    /**
     * Callbacks for locking. The shape matches the find listener, and onLockCarSucessed receives
     * replies without an isSuccess check.
     */
    public interface OnLockCarListener{
        public void onStartLockCar();

        public void onRequestSucessed();

        public  void  onLockCarSucessed(CloseDoorResponse response);

        public void onLockCarFaild();

        public void onStartLockCarByBluetooth();

        public void onLockCarByBluetoothResult(boolean isSucess);

    }

    /**
     * 锁车
     *
     * @param listener
     */
    public void lockCar(final OnLockCarListener listener){
        // Lock follows the find pattern with the close-door command and no authentication step.
        if(BluetoothManager.getInstance().isOperatorAllowed(ControlOperatorType.COMMEND_CLOSE_DOOR)){
            final Order order = OrderManager.getInstance().getCurrentOrder();
            if(!BluetoothManager.getInstance().canOperateOrder(order)){
                new BluetoothOperatorAvailableAreaDialog(activity, new BluetoothOperatorAvailableAreaDialog.OnBluetoothOperatorAvailableChooseListener() {
                    @Override
                    public void useBluetooth(boolean isUseBluethooth) {
                        if(isUseBluethooth){
                            lockCarByBluetooth(listener);
                        }else{
                            lockCarByServer(listener);
                        }
                    }
                }).show();
            }else{
                lockCarByBluetooth(listener);
            }
        }else{
            lockCarByServer(listener);
        }
    }

    /**
     * 蓝牙锁车
     * @param listener
     */
    private void lockCarByBluetooth(final OnLockCarListener listener){
        // Records an analytics event for the Bluetooth lock attempt.
        AnalyticsManager.getInstance().trackEvent("0000906");
        // Every result reaches onLockCarByBluetoothResult. A failed close-door result falls back
        // to the server, and a successful one records a further analytics event.
        BluetoothManager.getInstance().setHandleResultListener(new BluetoothManager.OnBluetoothHandleResultListener() {
            @Override
            public void onResult(int commandType, boolean result) {
                if(listener!=null){
                    listener.onLockCarByBluetoothResult(result);
                }
                if(!result && ControlOperatorType.COMMEND_CLOSE_DOOR == commandType){//蓝牙执行失败
                    lockCarByServer(listener);
                }else if(result && ControlOperatorType.COMMEND_CLOSE_DOOR == commandType){
                    AnalyticsManager.getInstance().trackEvent("0000908");
                }
            }
        });
        // Disconnected with an operator listener: it is asked to connect and then lock.
        // onStartLockCarByBluetooth follows that request.
        if(!BluetoothManager.getInstance().isConnected()&&BluetoothManager.getInstance().getOperatorToDoCarListener()!=null){
            BluetoothManager.getInstance().getOperatorToDoCarListener().onLockDoor(true);
            if(listener!=null){
                listener.onStartLockCarByBluetooth();
            }
            // If the connection does not lead to the lock being sent, a false result is reported
            // before the server lock starts.
            BluetoothManager.getInstance().setOpenResultListener(new BluetoothManager.OnBluetoothOpenResultListener() {
                @Override
                public void hasDoOpen(boolean isHasOpen) {
                    if(!isHasOpen){
                        if(listener!=null){
                            listener.onLockCarByBluetoothResult(false);
                        }
                        lockCarByServer(listener);
                    }
                }
            });
        }else if(BluetoothManager.getInstance().isConnected()){
            if(listener!=null){
                listener.onStartLockCarByBluetooth();
            }
            // Connected: the close-door command is sent directly after the start callback.
            BluetoothManager.getInstance().sendCommand(ControlOperatorType.COMMEND_CLOSE_DOOR);
        }
    }

    /**
     * 服务器锁车
     * @param listener
     */
    private void lockCarByServer(final OnLockCarListener listener){
        // Server lock for the current order. The user and order must be non-null, and the request
        // carries no location.
        AnalyticsManager.getInstance().trackEvent("0000905");
        final CloseDoorRequest request = new CloseDoorRequest();
        final UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        final Order order = OrderManager.getInstance().getCurrentOrder();
        request.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setDevID(order.getDevID());
        request.setRfID(userInfo.getRfID());
        request.getRequestSettings().setTimeOutMs(RequestSettings.FIRST_REQUEST_TIMEOUT_MS);
        request.getRequestSettings().setHandleError(false);

        // onStartLockCar fires before sending, whatever happens next.
        if(listener!=null){
            listener.onStartLockCar();
        }

        NetworkManager.getInstance().sendRequest(request, ApiUrls.CLOSE_DOOR_URL, CloseDoorResponse.class, new ResultCallBack<CloseDoorResponse>() {
            @Override
            public void onDataReturn(CloseDoorResponse response) {
                // Any parsed reply is passed on as a success without an isSuccess check.
                if(listener!=null){
                    listener.onLockCarSucessed(response);
                }
            }

            @Override
            public void onError(VolleyError error, String msg) {
                // On timeout, a checker for the CLOSE_DOOR action and the order's device ID
                // decides the outcome.
                if(error instanceof TimeoutError){
                    ResponseChecker<CloseDoorResponse> checker = new ResponseChecker<CloseDoorResponse>
                            (ApiUrls.CHECK_OPERATE_RESULT_URL, RequestSettings.REQUEST_COUNTS,
                                    ResponseChecker.CheckAction.CLOSE_DOOR,
                                    order.getDevID());
                    checker.setRequestSettings(new RequestSettings(false,RequestSettings.CHERKER_REQUEST_TIMEOUT_MS));
                    checker.setListener(new ResponseChecker.OnCheckerResponsedListener() {
                        @Override
                        public void onDataReturn(BaseResponse response) {
                            handleResponse((CloseDoorResponse)response);
                        }

                        public void handleResponse(CloseDoorResponse response) {
                            if(listener!=null){
                                listener.onLockCarSucessed(response);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // A failed check reports onLockCarFaild.
                            if(listener!=null){
                                listener.onLockCarFaild();
                            }
                        }
                    });
                    checker.sendRequest(CloseDoorResponse.class);
                }else{
                    // Other errors run the base handling first and then report onLockCarFaild.
                    super.onError(error, msg);
                    if(listener!=null){
                        listener.onLockCarFaild();
                    }
                }

            }
        });
    }

    /**
     * 解锁车
     * @param listener
     */
    public void unlockCar(final OnUnLockCarListener listener){
        // Unlock uses the open-door command with the same area check and dialog, and without
        // authentication.
        if(BluetoothManager.getInstance().isOperatorAllowed(ControlOperatorType.COMMEND_OPEN_DOOR)){
            final Order order = OrderManager.getInstance().getCurrentOrder();
            if(!BluetoothManager.getInstance().canOperateOrder(order)){
                new BluetoothOperatorAvailableAreaDialog(activity, new BluetoothOperatorAvailableAreaDialog.OnBluetoothOperatorAvailableChooseListener() {
                    @Override
                    public void useBluetooth(boolean isUseBluethooth) {
                        if(isUseBluethooth){
                            unlockCarByBluetooth(listener);
                        }else{
                            unlockCarByServer(listener);
                        }
                    }
                }).show();
            }else{
                unlockCarByBluetooth(listener);
            }
        }else{
            unlockCarByServer(listener);
        }
    }

    /**
     * 蓝牙解锁车
     * @param listener
     */
    private void unlockCarByBluetooth(final OnUnLockCarListener listener){
        // Records an analytics event for the Bluetooth unlock attempt.
        AnalyticsManager.getInstance().trackEvent("0000902");
        // Every result reaches onUnLockCarByBluetoothResult. Only an open-door result decides
        // between the server fallback and the success analytics event.
        BluetoothManager.getInstance().setHandleResultListener(new BluetoothManager.OnBluetoothHandleResultListener() {
            @Override
            public void onResult(int commandType, boolean result) {
                if(listener!=null){
                    listener.onUnLockCarByBluetoothResult(result);
                }
                if(!result && ControlOperatorType.COMMEND_OPEN_DOOR == commandType){//蓝牙执行失败
                    unlockCarByServer(listener);
                }else if(result && ControlOperatorType.COMMEND_OPEN_DOOR == commandType){
                    AnalyticsManager.getInstance().trackEvent("0000907");
                }
            }
        });
        // Disconnected with an operator listener: connect and then open. With neither a connection
        // nor an operator listener, nothing is sent.
        if(!BluetoothManager.getInstance().isConnected()&&BluetoothManager.getInstance().getOperatorToDoCarListener()!=null){
            BluetoothManager.getInstance().getOperatorToDoCarListener().onOpenDoor(true);
            if(listener!=null){
                listener.onStartUnLockCarByBluetooth();
            }
            // If the connection does not lead to the open being sent, a false result is reported
            // and the server unlock starts.
            BluetoothManager.getInstance().setOpenResultListener(new BluetoothManager.OnBluetoothOpenResultListener() {
                @Override
                public void hasDoOpen(boolean isHasOpen) {
                    if(!isHasOpen){
                        if(listener!=null){
                            listener.onUnLockCarByBluetoothResult(false);
                        }
                        unlockCarByServer(listener);
                    }
                }
            });
        }else if(BluetoothManager.getInstance().isConnected()){
            if(listener!=null){
                listener.onStartUnLockCarByBluetooth();
            }
            // Connected: the open-door command is sent after onStartUnLockCarByBluetooth.
            BluetoothManager.getInstance().sendCommand(ControlOperatorType.COMMEND_OPEN_DOOR);
        }
    }

    /**
     * 服务器解锁车
     * @param listener
     */
    private void unlockCarByServer(final OnUnLockCarListener listener){
        // Server unlock uses the same open-door URL and request type as server start-use. The two
        // are told apart by the OPEN_DOOR action used only in the timeout check below. It needs a
        // non-null user, current order and last location.
        AnalyticsManager.getInstance().trackEvent("0000901");
        final OpenCarDoorRequest request = new OpenCarDoorRequest();
        final UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
        final Order order = OrderManager.getInstance().getCurrentOrder();
        request.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setOrderId(order.getOrderID());
        request.setDevID(order.getDevID());
        request.setRfID(userInfo.getRfID());
        request.setLatitude(String.valueOf(location.getLastLat()));
        request.setLongitude(String.valueOf(location.getLastLon()));
        request.getRequestSettings().setTimeOutMs(RequestSettings.FIRST_REQUEST_TIMEOUT_MS);
        request.getRequestSettings().setHandleError(false);

        // onStartUnLockCar is reported before sending.
        if(listener!=null){
            listener.onStartUnLockCar();
        }

        NetworkManager.getInstance().sendRequest(request, ApiUrls.OPEN_CAR_DOOR_URL, OpenCarDoorResponse.class, new ResultCallBack<OpenCarDoorResponse>() {
            @Override
            public void onDataReturn(OpenCarDoorResponse response) {
                if(listener!=null){
                    // The reply is passed on without an isSuccess check, unlike server start-use,
                    // which branches on it.
                    listener.onUnLockCarSucessed(response);
                }
            }

            @Override
            public void onError(VolleyError error, String msg) {
                // On timeout, the checker asks about the OPEN_DOOR action for the order's device
                // ID.
                if(error instanceof TimeoutError){
                    ResponseChecker<OpenCarDoorResponse> checker = new ResponseChecker<OpenCarDoorResponse>
                            (ApiUrls.CHECK_OPERATE_RESULT_URL, RequestSettings.REQUEST_COUNTS,
                                    ResponseChecker.CheckAction.OPEN_DOOR,
                                    order.getDevID());
                    checker.setRequestSettings(new RequestSettings(false,RequestSettings.CHERKER_REQUEST_TIMEOUT_MS));
                    checker.setListener(new ResponseChecker.OnCheckerResponsedListener() {
                        @Override
                        public void onDataReturn(BaseResponse response) {
                            handleResponse((OpenCarDoorResponse)response);
                        }

                        public void handleResponse(OpenCarDoorResponse response){
                            if(listener!=null){
                                listener.onUnLockCarSucessed(response);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // A failed check reports onUnLockCarFaild.
                            if(listener!=null){
                                listener.onUnLockCarFaild();
                            }
                        }
                    });
                    checker.sendRequest(OpenCarDoorResponse.class);
                }else{
                    // Other errors run the base handling, then report failure.
                    super.onError(error, msg);
                    if(listener!=null){
                        listener.onUnLockCarFaild();
                    }
                }

            }
        });
    }

    /**
     * Callbacks for returning the car. The server path uses onStartReturnCar, onReturnCarSucessed,
     * onReturnCarFaild and onTimeOutChekerReqequestError. The Bluetooth path uses onRequestStart,
     * onRequestSucessed and onReturnCarByBluetooth. onAuthStart and onAuthResult come from the
     * return authentication request.
     */
    public interface OnReturnCarListener{

        public void onStartReturnCar();

        public void onRequestStart();

        public void onRequestSucessed();

        public  void  onReturnCarSucessed(ReturnCarResponse response);

        public void onReturnCarFaild();

        public void onTimeOutChekerReqequestError();

        public void onAuthStart();

        public void onAuthResult(BleAuthReturnCarResponse response);

        public void onReturnCarByBluetooth(ReturnCarInfo returnCarInfo);


    }

    /**
     * 还车
     * @param listener
     */
    public void returnCar(final OnReturnCarListener listener){
        // Return follows startUseCar. Allowed and in the area: authentication, then Bluetooth.
        // Allowed but out of the area: the user chooses. Not allowed: the server request.
        if(BluetoothManager.getInstance().isOperatorAllowed(ControlOperatorType.COMMEND_RETURN_CAR)){
            final Order order = OrderManager.getInstance().getCurrentOrder();
            if(!BluetoothManager.getInstance().canOperateOrder(order)){
                new BluetoothOperatorAvailableAreaDialog(activity, new BluetoothOperatorAvailableAreaDialog.OnBluetoothOperatorAvailableChooseListener() {
                    @Override
                    public void useBluetooth(boolean isUseBluethooth) {
                        if(isUseBluethooth){
                            authenticateBleReturnCar(listener);
                        }else{
                            returnCarByServer(listener);
                        }
                    }
                }).show();
            }else{
                authenticateBleReturnCar(listener);
            }
        }else{
            returnCarByServer(listener);
        }

    }

    /**
     * Only a successful authentication goes on to the Bluetooth command. A false result stops the
     * flow here without a server fallback.
     */
    private void authenticateBleReturnCar(final OnReturnCarListener listener){
        requestBleAuthReturnCar(listener,new OnBleAuthResultListener() {
            @Override
            public void onBleAuthResult(boolean isAuthSuccess) {
                if(isAuthSuccess){
                    returnCarByBluetooth(listener);
                }
            }
        });
    }

    /**
     * 蓝牙还车
     * @param listener
     */
    private void returnCarByBluetooth(final OnReturnCarListener listener){
        // Records an analytics event for the Bluetooth return attempt.
        AnalyticsManager.getInstance().trackEvent("0000920");
        // The handler acts only on the return command type.
        BluetoothManager.getInstance().setHandleResultListener(new BluetoothManager.OnBluetoothHandleResultListener() {
            @Override
            public void onResult(int commandType, boolean result) {
                // A failed return command falls back to the server return and sends a failure
                // notice whose result is ignored.
                if(!result && ControlOperatorType.COMMEND_RETURN_CAR == commandType){//蓝牙执行失败
                    returnCarByServer(listener);
                    sendBleReturnCarNotice(FAILURE_STATUS, new OnBleOperatorReturnNoticeListener() {
                        @Override
                        public void onBleOperatorReturnCarResult(ReturnCarInfo returnCarInfo, boolean isSuccess) {

                        }
                    });
                }
                // On success an analytics event is recorded, then the hub listener and caller are
                // told before the success notice is sent.
                if(result && ControlOperatorType.COMMEND_RETURN_CAR == commandType){
                    AnalyticsManager.getInstance().trackEvent("0000921");
                    // Expects a use-car listener registered in ListenerHub. It learns of the
                    // return as soon as the Bluetooth command succeeds, before the notice reply.
                    ListenerHub.getInstance().getUseCarListener().onReturnCarSucess();
                    if(listener!=null){
                        // onRequestStart marks the start of the success notice request.
                        listener.onRequestStart();
                    }
                    // The notice callback ignores isSuccess. After any reply, or a network error
                    // where returnCarInfo is null, the listener gets onRequestSucessed and then
                    // onReturnCarByBluetooth.
                    sendBleReturnCarNotice(SUCCESS_STATUS, new OnBleOperatorReturnNoticeListener() {
                        @Override
                        public void onBleOperatorReturnCarResult(ReturnCarInfo returnCarInfo, boolean isSuccess) {
                            if(listener!=null){
                                listener.onRequestSucessed();
                            }
                            if(listener!=null){
                                listener.onReturnCarByBluetooth(returnCarInfo);
                            }

                        }
                    });


                }
            }
        });
        // Disconnected with an operator listener: connect and then return. A failed connection
        // sends the flow to the server return, with no Bluetooth callback to the listener.
        if(!BluetoothManager.getInstance().isConnected()&&BluetoothManager.getInstance().getOperatorToDoCarListener()!=null){
            BluetoothManager.getInstance().getOperatorToDoCarListener().onReturnCar(true);
            BluetoothManager.getInstance().setOpenResultListener(new BluetoothManager.OnBluetoothOpenResultListener() {
                @Override
                public void hasDoOpen(boolean isHasOpen) {
                    if(!isHasOpen){
                        returnCarByServer(listener);
                    }
                }
            });
        }else if(BluetoothManager.getInstance().isConnected()){
            // Connected: the return command is sent directly, and its result arrives through the
            // handler above.
            BluetoothManager.getInstance().sendCommand(ControlOperatorType.COMMEND_RETURN_CAR);
        }
    }

    /**
     * 服务器还车
     * @param onReturnCarListener
     */
    private void returnCarByServer(final OnReturnCarListener onReturnCarListener){
        // Server return for the current order. The user, order and location must be non-null. The
        // final status is read from the shared AppConstants.STATUS_CODE when the request is built.
        final ReturnCarRequest request = new ReturnCarRequest();
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
        request.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
        final Order order = OrderManager.getInstance().getCurrentOrder();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setOrderID(order.getOrderID());
        request.setDeviceNum(order.getDevID());
        request.setRfID(userInfo.getRfID());
        request.setLongitude(String.valueOf(location.getLastLon()));
        request.setLatitude(String.valueOf(location.getLastLat()));
        // As in the other server requests, the first-request timeout lets a TimeoutError reach
        // onError, where the checker takes over.
        request.getRequestSettings().setTimeOutMs(RequestSettings.FIRST_REQUEST_TIMEOUT_MS);
        request.getRequestSettings().setHandleError(false);
        request.setFinalStatus(AppConstants.STATUS_CODE);

        // onStartReturnCar fires before the endpoint is chosen and the request is sent.
        if(onReturnCarListener!=null){
            onReturnCarListener.onStartReturnCar();
        }

        // The return endpoint depends on the order type, and later checks override earlier ones.
        // For example, an order reporting both isB2COrder and isBCOrder ends with
        // BC_RETURN_CAR_URL, and one matching no type keeps RETURN_CAR_URL.
        String url = ApiUrls.RETURN_CAR_URL;
        // 根据订单类型 选取不同的还车接口
        if (order.isC2COrder()) {
            url = ApiUrls.RETURN_CAR_URL;
        }
        if(order.isB2BOrder()|| order.isB2COrder()){
            url = ApiUrls.B2B_RETURN_CAR_URL;
        }
        if (order.isBCOrder()) {
            url = ApiUrls.BC_RETURN_CAR_URL;
        }
        NetworkManager.getInstance().sendRequest(request, url, ReturnCarResponse.class, new ResultCallBack<ReturnCarResponse>() {
            @Override
            public void onDataReturn(ReturnCarResponse response) {
                // The shared status is reset to "0" once a reply arrives, so a value set for this
                // return is used only once.
                AppConstants.STATUS_CODE = FAILURE_STATUS;
                if(onReturnCarListener!=null){
                    onReturnCarListener.onReturnCarSucessed(response);
                }
            }

            @Override
            public void onError(VolleyError error, String msg) {
                // Every error resets the shared status and clears the order flag before the
                // timeout branch is chosen.
                AppConstants.STATUS_CODE = FAILURE_STATUS;
                OrderManager.getInstance().setOrderFlagged(false);
                // A timeout hands the outcome to a checker for the RETURN_CAR action and the
                // order's device ID.
                if(error instanceof TimeoutError){
                    final ResponseChecker<ReturnCarResponse> checker = new ResponseChecker<ReturnCarResponse>
                            (ApiUrls.CHECK_OPERATE_RESULT_URL, RequestSettings.REQUEST_COUNTS,
                                    ResponseChecker.CheckAction.RETURN_CAR,
                                    order.getDevID());
                    checker.setRequestSettings(new RequestSettings(false,RequestSettings.CHERKER_REQUEST_TIMEOUT_MS));
                    // The order is flagged only when a timeout check is running. The checker
                    // callbacks below leave the flag set.
                    OrderManager.getInstance().setOrderFlagged(true);

                    checker.setListener(new ResponseChecker.OnCheckerResponsedListener() {
                        @Override
                        public void onDataReturn(BaseResponse response) {
                            // The cast relies on ReturnCarResponse.class being passed to
                            // sendRequest below.
                            handleResponse((ReturnCarResponse)response);
                        }

                        public void handleResponse(ReturnCarResponse response){
                            if(onReturnCarListener!=null){
                                onReturnCarListener.onReturnCarSucessed(response);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // A failed check has its own callback, separate from onReturnCarFaild,
                            // which is used for non-timeout errors.
                            if(onReturnCarListener!=null){
                                onReturnCarListener.onTimeOutChekerReqequestError();
                            }
                        }
                    });
                    checker.sendRequest(ReturnCarResponse.class);
                }else{
                    // A non-timeout error runs the base handling and then reports
                    // onReturnCarFaild.
                    super.onError(error, msg);
                    if(onReturnCarListener!=null){
                        onReturnCarListener.onReturnCarFaild();
                    }
                }
            }
        });
    }

    /**
     * The internal gate between an authentication request and the Bluetooth command. True means
     * the reply was successful and its isHandlerSucess was true.
     */
    public interface OnBleAuthResultListener {
        public void onBleAuthResult(boolean isAuthSuccess);
    }

    /**
     * 开始开车时蓝牙认证
     */
    private void requestBleAuthStartUseCar(Order order,final  OnStartUseCarListener onStartUseCarListener,final OnBleAuthResultListener onBleAuthResultListener) {
        // Builds the start-use authentication from the session user, the given order and the last
        // location. All three must be non-null.
        final UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
        BleAuthStartUseCarRequest request = new BleAuthStartUseCarRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setDevID(order.getDevID());
        request.setAuthCode(userInfo.getRfID());
        request.setAuthCode(order.getAuthCode());
        // The order ID and the last position go with the authentication.
        request.setOrderID(order.getOrderID());
        request.setLatitude(String.valueOf(location.getLastLat()));
        request.setLongitude(String.valueOf(location.getLastLon()));

        // onAuthStart is reported before the request is sent.
        if(onStartUseCarListener!=null){
            onStartUseCarListener.onAuthStart();
        }

        // Only the response's type and the callback below decide the auth outcome. A refusal's
        // message is shown by the callback, not the library; the timeout is the library's default.
        request.getRequestSettings().setHandleError(false);
        NetworkManager.getInstance().sendRequest(request, ApiUrls.BLE_AUTH_START_USE_CAR_URL,
                BleAuthStartUseCarResponse.class, new ResultCallBack<BleAuthStartUseCarResponse>() {
                    @Override
                    public void onDataReturn(BleAuthStartUseCarResponse bleAuthStartUseCarResponse) {
                        // Both listeners get the same verdict: true only when the reply is
                        // successful and isHandlerSucess is true. A non-success reply gives false
                        // to both.
                        if (NetworkManager.getInstance().isSuccess(bleAuthStartUseCarResponse)) {
                            if(onStartUseCarListener!=null){
                                if(bleAuthStartUseCarResponse.isHandlerSucess()){
                                    onStartUseCarListener.onAuthResult(true);
                                }else{
                                    onStartUseCarListener.onAuthResult(false);
                                }
                            }
                            if(onBleAuthResultListener != null){
                                if(bleAuthStartUseCarResponse.isHandlerSucess()){
                                    onBleAuthResultListener.onBleAuthResult(true);
                                }else{
                                    onBleAuthResultListener.onBleAuthResult(false);
                                }
                            }
                        } else {
                            if(onStartUseCarListener!=null){
                                onStartUseCarListener.onAuthResult(false);
                            }
                            if(onBleAuthResultListener!=null){
                                onBleAuthResultListener.onBleAuthResult(false);
                                // The server's message is shown only when an auth-result listener
                                // is present. Both callers in this class pass one.
                                ToastUtils.show(activity,bleAuthStartUseCarResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String msg) {
                        // The base handling and the network error helper run for every error type,
                        // before the timeout check.
                        super.onError(error, msg);
                        NetworkErrorHelper.getInstance(activity).handleNetworkError();
                        // A timeout replaces that toast with its own, and onAuthTimeOut below fires
                        // for every error type. It is the listener's only error signal from this
                        // auth request.
                        if(error instanceof TimeoutError){
                            ToastUtils.show(activity,activity.getResources().getString(R.string.service_time_out_error_str1));
                        }
                        if(onStartUseCarListener!=null){
                            onStartUseCarListener.onAuthTimeOut();
                        }
                    }
                });
    }

    /**
     * 还车时蓝牙认证
     */
    private void requestBleAuthReturnCar(final OnReturnCarListener onReturnCarListener,final OnBleAuthResultListener onBleAuthResultListener) {
        // Return authentication for the current order. The caller's listener receives the full
        // response whatever its status, while the gate gets true only for a successful, handled
        // reply. The request keeps the library's default settings.
        final Order order = OrderManager.getInstance().getCurrentOrder();
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
        BleAuthReturnCarRequest request = new BleAuthReturnCarRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setDeviceNum(order.getDevID());
        request.setAuthCode(order.getAuthCode());
        request.setOrderID(order.getOrderID());
        request.setLatitude(String.valueOf(location.getLastLat()));
        request.setLongitude(String.valueOf(location.getLastLon()));

        // onAuthStart fires before the request is sent.
        if(onReturnCarListener!=null){
            onReturnCarListener.onAuthStart();
        }

        NetworkManager.getInstance().sendRequest(request, ApiUrls.BLE_AUTH_RETURN_CAR_URL,
                BleAuthReturnCarResponse.class, new ResultCallBack<BleAuthReturnCarResponse>() {
                    @Override
                    public void onDataReturn(BleAuthReturnCarResponse bleAuthReturnCarResponse) {
                        if (NetworkManager.getInstance().isSuccess(bleAuthReturnCarResponse)) {
                            if(onReturnCarListener!=null){
                                // The caller gets the whole response, so it can read the handled
                                // flag or the message itself.
                                onReturnCarListener.onAuthResult(bleAuthReturnCarResponse);
                            }
                            if(onBleAuthResultListener != null){
                                if(bleAuthReturnCarResponse.isHandlerSucess()){
                                    onBleAuthResultListener.onBleAuthResult(true);
                                }else{
                                    onBleAuthResultListener.onBleAuthResult(false);
                                }
                            }
                        } else {
                            // A non-success reply is still passed to the caller, and the gate is
                            // closed with false.
                            if(onReturnCarListener!=null){
                                onReturnCarListener.onAuthResult(bleAuthReturnCarResponse);
                            }
                            if(onBleAuthResultListener!=null){
                                onBleAuthResultListener.onBleAuthResult(false);
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String msg) {
                        // Network errors run only the base handling and the timeout toast. Neither
                        // listener is called, so the return flow stops without a callback.
                        super.onError(error, msg);
                        if(error instanceof TimeoutError){
                            ToastUtils.show(activity,activity.getResources().getString(R.string.service_time_out_error_str1));
                        }
                    }
                });
    }

    /**
     * 发送蓝牙开车结果通知
     */
    private void sendBleStartUseCarNotice(String success, final OnBleOperatorStartUseCarNoticeListener onBleOperatorStartUseCarNoticeListener) {
        // Uses the current order. The two-argument version lets the pending-order flow pass the
        // order it captured.
        sendBleStartUseCarNotice(OrderManager.getInstance().getCurrentOrder(), success, onBleOperatorStartUseCarNoticeListener);
    }

    /**
     * Sends the start-use-car notice for the given order.
     */
    private void sendBleStartUseCarNotice(Order order, String success, final OnBleOperatorStartUseCarNoticeListener onBleOperatorStartUseCarNoticeListener) {
        // The notice carries the order's ID, auth code and device ID, the "1" or "0" status, and
        // the last location. With no onError override, network errors go to ResultCallBack's
        // default handling and the listener is not called.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
        BleStartUseCarNoticeRequest request = new BleStartUseCarNoticeRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setOrderID(order.getOrderID());
        request.setAuthCode(order.getAuthCode());
        request.setDevID(order.getDevID());
        request.setSuccess(success);
        request.setLatitude(String.valueOf(location.getLastLat()));
        request.setLongitude(String.valueOf(location.getLastLon()));

        NetworkManager.getInstance().sendRequest(request, ApiUrls.BLE_START_USE_CAR_NOTICE_URL,
                BleStartUseCarNoticeResponse.class, new ResultCallBack<BleStartUseCarNoticeResponse>() {
                    @Override
                    public void onDataReturn(BleStartUseCarNoticeResponse bleStartUseCarNoticeResponse) {
                        // The listener hears true only for a successful reply, and false
                        // otherwise.
                        if (NetworkManager.getInstance().isSuccess(bleStartUseCarNoticeResponse)) {
                            if(onBleOperatorStartUseCarNoticeListener!=null){
                                onBleOperatorStartUseCarNoticeListener.onBleOperatorStartUseCarResult(true);
                            }
                        } else {
                            onBleOperatorStartUseCarNoticeListener.onBleOperatorStartUseCarResult(false);
                        }
                    }
                });
    }

    /**
     * 发送蓝牙还车结果通知
     */
    private void sendBleReturnCarNotice(String success, final OnBleOperatorReturnNoticeListener onBleOperatorNoticeListener) {
        // The return notice for the current order. The response data, a ReturnCarInfo, goes to the
        // listener on both success and failure replies.
        Order order = OrderManager.getInstance().getCurrentOrder();
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
        BleReturnCarNoticeRequest request = new BleReturnCarNoticeRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setOrderID(order.getOrderID());
        request.setAuthCode(order.getAuthCode());
        request.setDeviceNum(order.getDevID());
        request.setSuccess(success);
        request.setLatitude(String.valueOf(location.getLastLat()));
        request.setLongitude(String.valueOf(location.getLastLon()));

        NetworkManager.getInstance().sendRequest(request, ApiUrls.BLE_RETURN_CAR_NOTICE_URL,
                BleReturnCarNoticeResponse.class, new ResultCallBack<BleReturnCarNoticeResponse>() {
                    @Override
                    public void onDataReturn(BleReturnCarNoticeResponse bleReturnCarNoticeResponse) {
                        if (NetworkManager.getInstance().isSuccess(bleReturnCarNoticeResponse)) {
                            if(onBleOperatorNoticeListener!=null){
                                onBleOperatorNoticeListener.onBleOperatorReturnCarResult(bleReturnCarNoticeResponse.getData(),true);
                            }
                        } else {
                            onBleOperatorNoticeListener.onBleOperatorReturnCarResult(bleReturnCarNoticeResponse.getData(),false);
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String msg) {
                        super.onError(error, msg);
                        // After a network error the listener is still called, with null info and
                        // false, before the timeout toast. This is how the Bluetooth return flow
                        // still reaches onReturnCarByBluetooth.
                        onBleOperatorNoticeListener.onBleOperatorReturnCarResult(null,false);
                        if(error instanceof TimeoutError){
                            ToastUtils.show(activity,activity.getResources().getString(R.string.bluetooth_return_car_notice_time_out_error));
                        }
                    }
                });
    }


}
