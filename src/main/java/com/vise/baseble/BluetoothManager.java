/*
 * Drives Bluetooth car control for the current order through two device paths and reports each
 * outcome to UI listeners and to a server log. For orders flagged as B devices, a BleControl
 * controller built from carData scans, connects and runs an action code, and its results come back
 * as EventBus ResultEvents in onBLEEvent. For C devices, the class scans with BleWriter, matches
 * the advertised name, connects, picks write and notify characteristics, and writes OrderCmd
 * frames through WriteSender; replies pass through ResponseParser into parseResult and
 * handleCmdResult. prepareOperate and sendCommand set currentOperatorType and errorReported, the
 * callbacks read them, and closeBleByState puts the operation back to -1. Outcomes passed to
 * uploadOperatorResult become BluetoothOperatorInfo records that are uploaded at once, and failed
 * uploads are cached per order as JSON in preferences for uploadCachedOperatorInfo.
 */
package com.vise.baseble;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.zaldarix.ble_control.BleControl;
import cn.zaldarix.ble_control.event.BleEvents;
import cn.zaldarix.ble_control.state.BleOpenState;
import cn.zaldarix.ble_control.state.ConnectionState;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.permission.PermissionCallback;
import com.android.applibrary.permission.NetworkChecker;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.MapHelper;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.BluetoothOperatorInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.UploadBlueLogsRequest;
import com.valvavo.ucarselfdrive.bean.response.UploadBluelogsResponse;
import com.valvavo.ucarselfdrive.manager.BluetoothStatusChangedListener;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.vise.baseble.bean.BluetoothCarData;
import com.vise.baseble.bean.CarRequireStatus;
import com.vise.baseble.bean.CommandBleDbBean;
import com.vise.baseble.bean.OrderCmd;
import com.vise.baseble.bean.ZisCarStatusBean;
import com.vise.baseble.bean.ZisGpsBean;
import com.vise.baseble.bean.ZisMileRangeBean;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.data.ICharacteristicCallback;
import com.vise.baseble.callback.scan.PeriodScanCallback;
import com.vise.baseble.command.CommandBuilder;
import com.vise.baseble.command.ResponseParser;
import com.vise.baseble.command.WriteSender;
import com.vise.baseble.enmu.ControlCmd;
import com.vise.baseble.enmu.ControlOperatorType;
import com.vise.baseble.enmu.MsgSendType;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.helper.ICallBackCmd;
import com.vise.baseble.helper.IParseResultCallback;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.utils.BleUtil;
import com.vise.baseble.utils.HexUtil;
import com.vise.baseble.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single shared instance is created by init and returned by getInstance, which returns null
 * until init has run once.
 */
public class BluetoothManager {
    private static BluetoothManager instance;

    /**
     * Short UUID fragments matched by initGattServices: only services whose UUID prefix contains
     * ffe5 or ffe0 are searched, a characteristic containing ffe9 becomes the write target and one
     * containing ffe4 becomes the notify source.
     */
    public static final String SERVICE_UUID_FFE5 = "ffe5";
    public static final String CHARACTERISTIC_UUID_FFE9 = "ffe9";
    public static final String SERVICE_UUID_FFE0 = "ffe0";
    public static final String CHARACTERISTIC_UUID_FFE4 = "ffe4";

    /**
     * Passed to BleUtil.requestEnableBluetooth in checkBluetoothSupport when BLE is supported but
     * switched off.
     */
    public static final int REQUEST_CODE_ENABLE_BLUETOOTH = 111;

    /**
     * Static, so init can point the existing instance at a newer activity without rebuilding it;
     * every BleUtil, permission, controller and preference call uses whichever activity was set
     * last.
     */
    private static BaseActivity activity;

    /**
     * Read only in the STATE_ON branch of the adapter listener: when it is true and an operation
     * is current, turning Bluetooth on resumes that operation, and the matching branch then clears
     * the flag.
     */
    private boolean needReconnect = false;

    /**
     * Preferences key under which saveOperatorInfo stores the JSON of every record whose upload
     * failed; uploadLogs empties it after a successful resend.
     */
    public static final String OPERATOR_LOG_CACHE_KEY = "bluetooth_operator_log";

    /**
     * createOperatorInfo copies an operation type from 0 to 7 as its decimal string and stores
     * success as the string of ONE or ZERO; the two alias constants repeat the values 1 and 0.
     */
    public static final int OPERATOR_TYPE_ZERO = 0;
    public static final int OPERATOR_TYPE_ONE_ALIAS = 1;
    public static final int OPERATOR_TYPE_ZERO_ALIAS = 0;
    public static final int OPERATOR_TYPE_ONE = 1;
    public static final int OPERATOR_TYPE_TWO = 2;
    public static final int OPERATOR_TYPE_THREE = 3;
    public static final int OPERATOR_TYPE_FOUR = 4;
    public static final int OPERATOR_TYPE_FIVE = 5;
    public static final int OPERATOR_TYPE_SIX = 6;
    public static final int OPERATOR_TYPE_SEVEN = 7;

    public static final String ERROR_CODE_NO_PERMISSION = "-901";
    public static final String ERROR_CODE_NO_AUTH = "-902";
    public static final String ERROR_CODE_CONTROL_FAILED = "-903";

    /**
     * -1 means no operation in progress; uploadOperatorResult, handleCmdResult, onBLEEvent and the
     * adapter STATE_ON branch all skip their reporting or resume work while it is -1.
     */
    private int currentOperatorType = -1;

    /**
     * Cleared by prepareOperate and sendCommand; onBLEEvent sets it on the first event whose code
     * is neither -3 nor -4, so status listeners and the failure upload see at most one such event
     * per operation.
     */
    private boolean errorReported = false;

    /**
     * Holds the target car's sign, password, key and B/C device flags for the running operation;
     * prepareOperate replaces it, sendCommand fills it from the current order when sign or
     * password is empty, and clearBluetoothInfo blanks sign and password.
     */
    private BluetoothCarData carData = new BluetoothCarData();

    private String logTag = "BLUETOOTH_";

    /**
     * Per-order lists of records; entries are added only by saveOperatorInfo, and the list size
     * for an order drives getNextOperatorSeq.
     */
    private HashMap<String, ArrayList<BluetoothOperatorInfo>> operatorInfoMap = new HashMap<>();

    /**
     * 是否支持BLE
     */
    protected boolean bleSupported = false;
    /**
     * 蓝牙是否打开
     */
    protected boolean bluetoothEnabled;
    private int lastStatus = -1;
    protected int maxRetryCount = 3;

    /**
     * 等待发送的队列（未发成功）
     */
    private LinkedBlockingDeque<OrderCmd> pendingCmds = new LinkedBlockingDeque<>();
    /** 扫描后蓝牙连接 */
    protected BluetoothLeDevice connectedDevice;
    /** 当前蓝牙特征 */
    public BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Listener slots filled through the setters below; every call site in this class checks for
     * null first, so an unset listener just misses that notice.
     */
    private OnBluetoothStatusChangeListener statusChangeListener;
    private OnBluetoothOperatorToDoCarListener operatorToDoCarListener;
    private OnBluetoothOperatorCarListener operatorCarListener;
    private OnBluetoothOpenResultListener openResultListener;
    private OnBluetoothHandleResultListener handleResultListener;

    /**
     * Used only for B-device orders: created lazily by openBleAndSend, rebuilt by
     * updateBluetoothPwd when the password changes, and destroyed by the delayed teardown that
     * closeBleByState schedules for device type 1.
     */
    private BleControl bleController;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the manager; it is
     * used only for postDelayed, for the queued command send and the controller teardown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 顺序发送
     */
    private Runnable pendingCmdRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run polls and sends just the head of pendingCmds; other queued entries stay in
            // the queue. Nothing is sent until initGattServices has found a write characteristic.
            if (!pendingCmds.isEmpty() && writeCharacteristic != null) {
                LogUtils.log(logTag, "unCompleteCmd.poll()___size:" + pendingCmds.size());
                WriteSender.getInstance().send(pendingCmds.poll());
            }
        }
    };

    /** 蓝牙回调扫描 */
    private PeriodScanCallback periodScanCallback;

    /**
     * Connection callback handed to BleWriter.connect for C devices; every outcome is forwarded to
     * the status listener with the current operation.
     */
    private IConnectCallback connectCallback = new IConnectCallback() {
        @TargetApi(18)
        @Override
        public void onConnectSuccess(BluetoothGatt gatt, int status) {
            LogUtils.log(logTag, "Connect Success!");
            // Service discovery has to come first, because initGattServices is what sets
            // writeCharacteristic for the check below.
            if (gatt != null) {
                LogUtils.log(logTag, "initGattServices");
                initGattServices(gatt.getServices());
            }
            // With a write target, the command queued by prepareOperate or sendBle is written 300
            // ms later by pendingCmdRunnable; without one, the status listener hears
            // onNoServiceFound and a failure record is uploaded.
            if (writeCharacteristic != null) {
                if (statusChangeListener != null) {
                    statusChangeListener.onConnectSucess();
                }

                // 发送缓存命令
                handler.postDelayed(pendingCmdRunnable, 300);

            } else {
                if (statusChangeListener != null) {
                    statusChangeListener.onNoServiceFound(currentOperatorType);
                }
                uploadOperatorResult(false, "没有找到蓝牙服务");
            }
        }

        // Reports a failed connection to the status listener and uploads a failure whose message
        // is the exception's description.
        @Override
        public void onConnectFailure(BleException exception) {
            if (statusChangeListener != null) {
                statusChangeListener.onConnectFaild(currentOperatorType);
            }
            uploadOperatorResult(false, exception.getDescription());
            LogUtils.log(logTag, "Connect Failure!");
            LogUtils.log(logTag, "Connect Exception = " + exception.toString());
        }

        @Override
        public void onDisconnect() {
            if (statusChangeListener != null) {
                statusChangeListener.onDeviceHasDisconnect(currentOperatorType);
            }
            LogUtils.log(logTag, "Disconnect!");
        }
    };

    /**
     * Receives notify data from the ffe4 characteristic enabled in initGattServices and feeds each
     * chunk to ResponseParser, which calls back through the three methods below for each parsed
     * frame.
     */
    private ICharacteristicCallback notifyCallback = new ICharacteristicCallback() {
        @Override
        public void onSuccess(byte[] data) {
            ResponseParser.getInstance().onReceive(data, new IParseResultCallback() {
                @Override
                public void onSendNormalCmd(int cmd) {
                    LogUtils.log(logTag, "发送6001");
                    if (writeCharacteristic != null) {
                        WriteSender.getInstance().send(fillOrderCmd("", "", true, MsgSendType.MSG_NORMAL, CommandBuilder.getInstance().buildParamCmd(cmd)));
                    }
                }

                @Override
                public void onCancleRepeatSend() {
                    LogUtils.log(logTag, "取消重复发送");
                    // Clears only WriteSender's pending queue; this class's own pendingCmds is
                    // untouched.
                    WriteSender.getInstance().clearPendingQueue();
                }

                // WriteSender's timeout messages are removed before the parsed reply is handled,
                // then parseResult dispatches it by frame type.
                @Override
                public void parseEnd(CommandBleDbBean ble, String cmd, int result) {
                    LogUtils.log(logTag, "回复指令解析成功");
                    WriteSender.getInstance().removeTimeoutMessages();
                    parseResult(ble, cmd, result);
                }
            });

            /*** 清除当前队列*/
            BleWriter.getInstance().clear();
        }

        @Override
        public void onFailure(BleException exception) {
            if (exception != null) {
                LogUtils.log(logTag, "notify fail:" + exception.getDescription());
            }
        }
    };


    /**
     * Runs only once, from init. The isRegistered guard matters because EventBus throws when the
     * same subscriber is registered twice.
     */
    private BluetoothManager(BaseActivity activity) {
        this.activity = activity;

        initBluetooth(activity);

        registerListeners();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 初始化共享实例
     */
    public static void init(BaseActivity activity) {
        // Only the first call creates the instance. A later call (the main screen made again)
        // points it at the newer activity.
        if (instance == null) {
            instance = new BluetoothManager(activity);
        } else {
            BluetoothManager.activity = activity;
        }
    }

    /**
     * 返回共享实例
     */
    public static BluetoothManager getInstance() {
        return instance;
    }

    public boolean isNeedReconnect() {
        return needReconnect;
    }

    public void setNeedReconnect(boolean needReconnect) {
        this.needReconnect = needReconnect;
    }

    /**
     * 初始化蓝牙
     */
    private void initBluetooth(Activity activity) {
        // Support and enabled state are read once here; handleOperatorCommand,
        // checkBluetoothSupport and the STATE_ON branch read them again from BleUtil before
        // acting.
        bleSupported = BleUtil.isSupportBle(this.activity);
        bluetoothEnabled = BleUtil.isBleEnabled(this.activity);
        BleWriter.getInstance().init(activity);

        // On API levels below 18 this leaves periodScanCallback null.
        initScanCallback();
    }

    /**
     * 注册各种监听器
     */
    private void registerListeners() {
        // Installs this manager's handler for adapter state changes and bond broadcasts in
        // ListenerHub; the handler is active for the life of the instance.
        ListenerHub.getInstance().setBluetoothStatusChangedListener(new BluetoothStatusChangedListener() {
            /**
             * 蓝牙状态变化处理
             *
             * @param bluetoothStatus
             */
            @Override
            public void onstatusChanged(int bluetoothStatus) {
                // Every adapter change is ignored unless the current order is in booking or in
                // use, and also when OrderManager reports it as handled under line; then
                // isOperatorAllowed is asked with -1. Example: an order that is neither in booking
                // nor in use gives !(false || false) = true, so the method returns.
                if (!(OrderManager.getInstance().isInBooking() || OrderManager.getInstance().isInUseStatus())
                        || OrderManager.getInstance().isHandledUnderLine()) {
                    return;
                }
                if (!isOperatorAllowed(-1)) {
                    return;
                }
                switch (bluetoothStatus) {
                    case BluetoothAdapter.STATE_ON:
                        bleSupported = BleUtil.isSupportBle(activity);
                        bluetoothEnabled = BleUtil.isBleEnabled(activity);
                        if (statusChangeListener != null) {
                            statusChangeListener.onstatusChanged(bluetoothStatus);
                        }

                        // Resumes only when a reconnect was requested and an operation is still
                        // current: C-device orders rescan, and the queued command goes out after
                        // connecting; B-device orders rerun sendCommand with the stored operation.
                        if (!isNeedReconnect() || -1 == currentOperatorType) {
                            return;
                        }

                        if (OrderManager.getInstance().getCurrentOrder().isCCarDevice()) {
                            scanBluetooth();
                            setNeedReconnect(false);
                        }

                        if (OrderManager.getInstance().getCurrentOrder().isBCarDevice()) {
                            sendCommand(currentOperatorType);
                            setNeedReconnect(false);
                        }


                        break;
                    case BluetoothAdapter.STATE_OFF:
                        // closeBleByState sets the current operation to -1 and tears down the link
                        // for the order's device type before the listener hears of the state
                        // change, so a later STATE_ON resumes nothing.
                        closeBleByState(OrderManager.getInstance().getCarDeviceType());
                        if (statusChangeListener != null) {
                            statusChangeListener.onstatusChanged(bluetoothStatus);
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        if (statusChangeListener != null) {
                            statusChangeListener.onstatusChanged(bluetoothStatus);
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        if (statusChangeListener != null) {
                            statusChangeListener.onstatusChanged(bluetoothStatus);
                        }
                        break;
                    default:
                        break;
                }
            }

            /**
             * 蓝牙配对状态变化广播接收处理
             */
            @Override
            public void onActitonReceived(Intent intent) {
                String action = intent.getAction();
                // Only BOND_BONDED is acted on, and only for B-device orders, where the bond is
                // reported to the status listener as a successful connection.
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    BluetoothDevice device = intent.
                            getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    switch (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)) {
                        case BluetoothDevice.BOND_BONDED:
                            if (OrderManager.getInstance().getCurrentOrder() == null) {
                                return;
                            }
                            if (OrderManager.getInstance().getCurrentOrder().isBCarDevice() && statusChangeListener != null) {
                                statusChangeListener.onConnectSucess();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // 设置回调

        WriteSender.getInstance().setCallback(new ICallBackCmd() {
            @Override
            public void onTimeOut(OrderCmd orderCmd, int executeCode) {
            }

            @Override
            public void onNormalCmdSendEnd() {
            }

            @Override
            public void onStartSend() {
            }
        });
    }

    /** 开始操作车辆 */
    public void prepareOperate(int operatorType) {
        // The order is the current one or, failing that, the pending one; nothing happens unless
        // OrderManager reports it as booking, in booking, in use or paired, although the operation
        // and errorReported are already set.
        currentOperatorType = operatorType;
        errorReported = false;

        Order order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            order = OrderManager.getInstance().getPendingOrder();
        }
        if (order != null
                && (OrderManager.getInstance().isBooking(order)
                || OrderManager.getInstance().isInBooking(order)
                || OrderManager.getInstance().isInUseStatus(order)
                || OrderManager.getInstance().isPairedCar(order))) {
            String macAddress = order.getMacAddress();
            String bluetoothpwd = order.getBpwd();

            // A fresh BluetoothCarData replaces the old one here, so a password stored earlier by
            // updateBluetoothPwd is superseded by the order's own values.
            carData = new BluetoothCarData(macAddress, bluetoothpwd);

            if (order.isBCarDevice()) {
                carData.setBCarDevice(true);
                carData.setKey(order.getSecurityCode());
            }

            // For C devices the control command is queued in pendingCmds before any scan, so
            // pendingCmdRunnable can write it once the connection succeeds. Operations without a
            // control command, such as a GPS query, make buildOrderCmd return null and queue
            // nothing.
            if (order.isCCarDevice()) {
                carData.setCCarDevice(true);
                if (buildOrderCmd(carData, operatorType) != null) {
                    pendingCmds.offer(buildOrderCmd(carData, operatorType));
                }

            }

            // 蓝牙操作
            getInstance().handleOperatorCommand(operatorType, carData);
        }
    }

    /** 蓝牙操作 */
    public void handleOperatorCommand(int operatorType, BluetoothCarData carData) {
        // B-device operations map to controller action codes: start-use and open-door use 1,
        // return-car and close-door use 2, double-light uses 3; any other operation sends nothing
        // on this path.
        if (carData.isBCarDevice()) {
            // 判断蓝牙是否被支持
            bleSupported = BleUtil.isSupportBle(activity);

            if (ControlOperatorType.COMMEND_START_USE_CAR == operatorType) {
                openBleAndSend(carData, 1);
            }
            if (ControlOperatorType.COMMEND_RETURN_CAR == operatorType) {
                openBleAndSend(carData, 2);
            }
            if (ControlOperatorType.COMMEND_DOUBLE_LIGHT == operatorType) {
                openBleAndSend(carData, 3);
            }
            if (ControlOperatorType.COMMEND_OPEN_DOOR == operatorType) {
                openBleAndSend(carData, 1);
            }
            if (ControlOperatorType.COMMEND_CLOSE_DOOR == operatorType) {
                openBleAndSend(carData, 2);
            }
        }

        // C devices send nothing here: the method only makes sure Bluetooth is on and starts the
        // scan, and the command queued by prepareOperate is written after the connection succeeds.
        if (carData.isCCarDevice()) {
            // 判断蓝牙是否被支持
            bleSupported = BleUtil.isSupportBle(activity);

            // 验证是否开启蓝牙
            boolean enabled = BleUtil.isBleEnabled(activity);

            if (!enabled) {
                requestBluetoothOpen();
            } else {
                scanBluetooth();
            }
        }

    }

    /** 更新蓝牙密码 */
    public void updateBluetoothPwd(String bluetoothPwd) {
        // Empty passwords and passwords equal to the stored one are ignored. Any other password is
        // stored.
        if (carData != null) {
            if (CommonUtils.isEmptyOrNullString(bluetoothPwd)) {
                return;
            }

            if (bluetoothPwd.equals(carData.getBluetoothPwd())) {
                return;
            }

            // A B-device controller already holds the old password, so when one exists it is
            // rebuilt with the new password; if none exists, openBleAndSend later builds one from
            // the stored password.
            if (OrderManager.getInstance().getCurrentOrder() != null && OrderManager.getInstance().getCurrentOrder().isBCarDevice()) {
                if (bleController != null && !bluetoothPwd.equals(carData.getBluetoothPwd())) {
                    carData.setBluetoothPwd(bluetoothPwd);
                    createBleController(carData);
                }
            }
            carData.setBluetoothPwd(bluetoothPwd);
        }
    }

    /** 创建订单操作信息 */
    public BluetoothOperatorInfo createOperatorInfo(Order order, boolean success, int operatorType, String message) {
        // The sequence number comes from getNextOperatorSeq. The return message gets a dash and
        // MapHelper's distance from the last location to the order's position appended, so
        // "timeout" becomes "timeout-" followed by that distance.
        BluetoothOperatorInfo operatorInfo = new BluetoothOperatorInfo();
        operatorInfo.setOrderId(order.getOrderID());
        operatorInfo.setOperatorOrder(getNextOperatorSeq(order.getOrderID()));
        operatorInfo.setReturnMessage(message + "-" + MapHelper.distanceToLastLocation(order.getLatLng()));
        operatorInfo.setDevID(order.getDevID());
        operatorInfo.setOperatorTime(String.valueOf(System.currentTimeMillis()));
        // Position fields stay unset when LocationAndMapManager has no last location, and an
        // operation type outside 0 to 7 leaves the type field unset through the default branch.
        operatorInfo.setOperatorSucess(String.valueOf(success ? OPERATOR_TYPE_ONE : OPERATOR_TYPE_ZERO));
        LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
        if (location != null) {
            operatorInfo.setPersionLat(String.valueOf(location.getLastLat()));
            operatorInfo.setPersionLon(String.valueOf(location.getLastLon()));
        }

        switch (operatorType) {
            case OPERATOR_TYPE_ZERO:
                operatorInfo.setOperatorType(String.valueOf(OPERATOR_TYPE_ZERO));
                break;
            case OPERATOR_TYPE_ONE:
                operatorInfo.setOperatorType(String.valueOf(OPERATOR_TYPE_ONE));
                break;
            case OPERATOR_TYPE_TWO:
                operatorInfo.setOperatorType(String.valueOf(OPERATOR_TYPE_TWO));
                break;
            case OPERATOR_TYPE_THREE:
                operatorInfo.setOperatorType(String.valueOf(OPERATOR_TYPE_THREE));
                break;
            case OPERATOR_TYPE_FOUR:
                operatorInfo.setOperatorType(String.valueOf(OPERATOR_TYPE_FOUR));
                break;
            case OPERATOR_TYPE_FIVE:
                operatorInfo.setOperatorType(String.valueOf(OPERATOR_TYPE_FIVE));
                break;
            case OPERATOR_TYPE_SIX:
                operatorInfo.setOperatorType(String.valueOf(OPERATOR_TYPE_SIX));
                break;
            case OPERATOR_TYPE_SEVEN:
                operatorInfo.setOperatorType(String.valueOf(OPERATOR_TYPE_SEVEN));
                break;
            default:
                break;
        }

        return operatorInfo;
    }

    /** 获取操作的流水号 */
    public int getNextOperatorSeq(String orderId) {
        // Returns one more than the number of saved records for this order: with two records saved
        // for an order the next number is 3, and an order with no list, or an empty map, gets 1.
        if (operatorInfoMap == null || operatorInfoMap.isEmpty()) {
            return 1;
        }

        if (operatorInfoMap.containsKey(orderId) && operatorInfoMap.get(orderId) != null) {
            return operatorInfoMap.get(orderId).size() + 1;
        }

        return 1;
    }

    /** 清空蓝牙信息 */
    public void clearBluetoothInfo() {
        // Blanking sign and password makes hasBluetoothDeviceInfo false, so the next sendCommand
        // reloads them from the current order; the key and the B/C flags are kept.
        if (carData != null) {
            carData.setBluetoothSign("");
            carData.setBluetoothPwd("");
        }
    }

    /**
     * 用户打开蓝牙流程，连接网络、打开手机蓝牙
     */
    private void requestBluetoothOpen() {
        // Location permission is checked before anything else; on grant, checkBluetoothSupport
        // asks the user to enable Bluetooth. A denial only runs the base callback, and this method
        // never resends the interrupted operation.
        if (!NetworkChecker.getInstance().hasLocationPermission(activity)) {
            NetworkChecker.getInstance().requestLocationPermission(activity, new PermissionCallback() {
                @Override
                public void onGranted() {
                    super.onGranted();
                    checkBluetoothSupport();
                }

                @Override
                public void onDenied(String failedPrompt) {
                    super.onDenied(failedPrompt);
                }
            }, true);
        } else {
            checkBluetoothSupport();
        }
    }

    /**
     * 初始化扫描回调
     */
    private void initScanCallback() {
        // BLE scanning APIs exist from API level 18, so below it no scan callback is created, and
        // startScan passes null to BleWriter.
        if (Build.VERSION.SDK_INT >= 18) {
            if (periodScanCallback == null) {
                periodScanCallback = new PeriodScanCallback() {
                    @Override
                    public void scanTimeout() {
                        if (statusChangeListener != null) {
                            statusChangeListener.onScanTimeOut(currentOperatorType);
                        }
                        uploadOperatorResult(false, "没有找到蓝牙设备");
                        LogUtils.log(logTag, "BLE scan timeout!");
                    }

                    @Override
                    public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
                        LogUtils.log(logTag, "Device info = " + bluetoothLeDevice.toString() + "name = " + bluetoothLeDevice.getName());

                        // Without both a sign and a password in carData, every found device is
                        // ignored.
                        if (!hasBluetoothDeviceInfo()) {
                            LogUtils.log(logTag, "hasBluetoothDeviceInfo " + "name = " + carData.getBluetoothSign());
                            return;
                        }

                        String name = carData.getBluetoothSign();
                        String deviceName = bluetoothLeDevice.getName();

                        boolean isMatched = false;
                        // A device that advertises a name must equal the sign exactly, while a
                        // name parsed from the scan record only has to contain it. Example: with
                        // sign "ABC1", a record name "X-ABC1" matches, but an advertised name
                        // "X-ABC1" does not.
                        if (CommonUtils.isEmptyOrNullString(deviceName)) {
                            // 从record中获取名称
                            byte[] record = bluetoothLeDevice.getScanRecord();
                            if (record != null) {
                                deviceName = BleUtil.parseDeviceName(record);
                                isMatched = deviceName.contains(name);
                            }
                        } else {
                            isMatched = name.equals(deviceName);
                        }

                        LogUtils.log(logTag, "name = " + name + " deviceName = " + deviceName);

                        if (bluetoothLeDevice != null
                                && isMatched) {
                            if (statusChangeListener != null) {
                                statusChangeListener.onDeviceHasFound();
                            }

                            // 找到指定蓝牙设备
                            LogUtils.log(logTag, "BLE has found");
                            // The scan stops before connecting. The device is kept in
                            // connectedDevice so later sendBle calls reconnect to it instead of
                            // scanning again.
                            stopScan();

                            connectedDevice = bluetoothLeDevice;
                            /** 开始连接 */
                            if (statusChangeListener != null) {
                                statusChangeListener.onStartConnect();
                            }
                            connectDevice();
                        }
                    }
                };
            }
        }
    }

    /**
     * 是否有指定蓝牙设备信息
     *
     * @return
     */
    private boolean hasBluetoothDeviceInfo() {
        // True only when both sign and password are non-empty; the key and the device flags are
        // not checked.
        if (carData == null) {
            return false;
        }

        if (!CommonUtils.isEmptyOrNullString(carData.getBluetoothSign())
                && !CommonUtils.isEmptyOrNullString(carData.getBluetoothPwd())) {
            return true;
        }

        return false;
    }

    /** 开始操作蓝牙信息 */
    public void sendCommand(int operatorType) {
        // Unlike prepareOperate, the existing carData is kept when it already has a sign and
        // password. Otherwise it is filled from the current order, the MAC becoming the sign, and
        // if the order lacks a MAC or password the method returns with the operation already set
        // but nothing sent.
        currentOperatorType = operatorType;
        errorReported = false;

        if (!hasBluetoothDeviceInfo() && OrderManager.getInstance().getCurrentOrder() != null) {
            String macAddress = OrderManager.getInstance().getCurrentOrder().getMacAddress();
            String bluetoothpwd = OrderManager.getInstance().getCurrentOrder().getBpwd();
            String securityCode = OrderManager.getInstance().getCurrentOrder().getSecurityCode();
            boolean bCarDevice = OrderManager.getInstance().getCurrentOrder().isBCarDevice();
            boolean cCarDevice = OrderManager.getInstance().getCurrentOrder().isCCarDevice();

            if (CommonUtils.isEmptyOrNullString(macAddress) || CommonUtils.isEmptyOrNullString(bluetoothpwd)) {
                return;
            }

            carData.setBluetoothSign(macAddress);
            carData.setBluetoothPwd(bluetoothpwd);

            if (bCarDevice) {
                carData.setBCarDevice(true);
                carData.setKey(securityCode);
            }

            if (cCarDevice) {
                carData.setCCarDevice(true);
            }
        }

        // The B and C flags are only ever set to true on this carData, never cleared here.
        boolean isBCarDevice = carData.isBCarDevice();
        boolean isCCarDevice = carData.isCCarDevice();
        String blePassword = carData.getBluetoothPwd();
        String mac = carData.getBluetoothSign();

        LogUtils.log(logTag, "send commend mac = " + mac);

        // C devices get a control frame through sendBle, and B devices get a controller action
        // code. Here start-use and open-door both send CONTROL_OPEN_DOOR, and return-car sends
        // CONTROL_CLOSE_DOOR to C devices but action 0x08 to B devices.
        if (ControlOperatorType.COMMEND_START_USE_CAR == operatorType) {
            if (isCCarDevice) {
                sendBle(ControlCmd.CONTROL_OPEN_DOOR.getCmd(), blePassword, MsgSendType.MSG_CONTROL);
            }
            if (isBCarDevice) {
                openBleAndSend(carData, 0x01);
            }
        }

        if (ControlOperatorType.COMMEND_OPEN_DOOR == operatorType) {
            if (isCCarDevice) {
                sendBle(ControlCmd.CONTROL_OPEN_DOOR.getCmd(), blePassword, MsgSendType.MSG_CONTROL);
            }
            if (isBCarDevice) {
                openBleAndSend(carData, 0x01);
            }
        }

        if (ControlOperatorType.COMMEND_CLOSE_DOOR == operatorType) {
            if (isCCarDevice) {
                sendBle(ControlCmd.CONTROL_CLOSE_DOOR.getCmd(), blePassword, MsgSendType.MSG_CONTROL);
            }
            if (isBCarDevice) {
                openBleAndSend(carData, 0x02);
            }
        }

        if (ControlOperatorType.COMMEND_RETURN_CAR == operatorType) {
            if (isCCarDevice) {
                sendBle(ControlCmd.CONTROL_CLOSE_DOOR.getCmd(), blePassword, MsgSendType.MSG_CONTROL);
            }

            if (isBCarDevice) {
                openBleAndSend(carData, 0x08);
            }
        }

        if (ControlOperatorType.COMMEND_DOUBLE_LIGHT == operatorType) {
            AnalyticsManager.getInstance().trackEvent("0000904");

            if (isCCarDevice) {
                sendBle(ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR.getCmd(), blePassword, MsgSendType.MSG_CONTROL);
            }

            if (isBCarDevice) {
                openBleAndSend(carData, 0x03);
            }
        }

        // The three query operations send empty command text and password, because createOrderCmd
        // builds those frames from the message type alone; they go through sendBle for either
        // device family.
        if (ControlOperatorType.COMMEND_GET_GPS == operatorType) {
            sendCmdByType(MsgSendType.MSG_GPS);
        }

        if (ControlOperatorType.COMMEND_GET_STATUS == operatorType) {
            sendCmdByType(MsgSendType.MSG_STATE);
        }

        if (ControlOperatorType.COMMEND_GET_CAR_INFO == operatorType) {
            sendCmdByType(MsgSendType.MSG_CAR);
        }
    }

    /**
     * With Bluetooth off, only the permission and enable flow starts and the action is not retried
     * here. The device version and client flag are read through static BluetoothCarData methods,
     * not from the carData argument.
     */
    public void openBleAndSend(BluetoothCarData carData, int actionType) {
        boolean enabled = BleUtil.isBleEnabled(activity);
        if (!enabled) {
            requestBluetoothOpen();
        } else {

            if (carData != null) {
                LogUtils.log(logTag, "mac : " + carData.getBluetoothSign());
                LogUtils.log(logTag, "deviceVersion : " + BluetoothCarData.getDeviceVersion());
                LogUtils.log(logTag, "isClient : " + BluetoothCarData.isClient());
            }

            // The controller is created once and reused by later actions until it is rebuilt or
            // destroyed.
            if (bleController == null) {
                LogUtils.log(logTag, "instance is null");
                createBleController(carData);
            }
            // setHasSendFinishEvent is called before each openBle, on new and reused controllers
            // alike.
            bleController.setHasSendFinishEvent();
            LogUtils.log(logTag, "openBle");
            bleController.openBle(actionType);
        }
    }

    /**
     * Any previous controller is destroyed first, so at most one exists. The controller gets the
     * static version and client flag plus the sign, password and key of carData.
     */
    private void createBleController(BluetoothCarData carData) {
        LogUtils.log(logTag, "createInstance");
        if (bleController != null) {
            LogUtils.log(logTag, "createInstance destory instance");
            bleController.destroy();
            bleController = null;
        }
        bleController = BleControl.create(BluetoothCarData.isClient(), BluetoothCarData.getDeviceVersion(), carData.getBluetoothSign(), carData.getBluetoothPwd(), carData.getKey(), activity);
        // Both timeouts are set before init, which runs last.
        bleController.setScanTimeout(5000L);
        bleController.setTimeout(16000L);
        bleController.init();
    }

    /**
     * 订单结束关闭蓝牙操作
     */
    public void closeBleByState(int carDeviceType) {
        // The operation is cleared first, even for type -1, which returns with nothing else done.
        // Type 2 closes the BleWriter link, type 1 schedules controller teardown, and any type
        // other than -1 then blanks the stored sign and password.
        currentOperatorType = -1;
        if (-1 == carDeviceType) {
            return;
        }
        if (2 == carDeviceType) {
            disconnectBle();
        } else if (1 == carDeviceType) {
            destroyBleDelayed();
        }

        clearBluetoothInfo();
    }


    /**
     * 开始扫描蓝牙设备
     */
    private void startScan() {
        if (statusChangeListener != null) {
            statusChangeListener.onStartScan();
        }

        // The scan timeout is 5000; when it expires, periodScanCallback.scanTimeout reports a scan
        // timeout and uploads a failure.
        BleWriter.getInstance().setScanTimeout(5000).startScan(periodScanCallback);
    }

    /** 结束发现蓝牙设备 */
    private void stopScan() {
        BleWriter.getInstance().stopScan(periodScanCallback);
    }

    /**
     * 连接设备
     */
    private void connectDevice() {
        // Nothing happens without a found device or when BleWriter already reports a connection;
        // with Bluetooth off, the enable flow starts instead of a connection attempt.
        if (connectedDevice != null && !BleWriter.getInstance().isConnected()) {
            if (BleUtil.isBleEnabled(activity)) {
                LogUtils.log(logTag, "开始连接");
                BleWriter.getInstance().connect(connectedDevice, false, connectCallback);
            } else {
                LogUtils.log(logTag, "打开蓝牙");
                requestBluetoothOpen();
            }
        }
    }

    private void disconnectBle() {
        if (BleWriter.getInstance() != null) {
            LogUtils.log(logTag, "关闭连接");
            BleWriter.getInstance().disconnect();
        }
    }

    /**
     * 延迟进行销毁
     */
    private void destroyBleDelayed() {
        // Teardown runs 1500 ms later on the handler, cancelling the connection before destroying
        // the controller and clearing the field.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bleController != null) {
                    bleController.cancelConnect();
                    bleController.destroy();
                    bleController = null;
                }
            }
        }, 1500);
    }

    /**
     * 检查设备是否支持BLE
     */
    private void checkBluetoothSupport() {
        // If BLE is missing, nothing further happens; if BLE is supported but off, BleUtil is
        // asked to prompt with REQUEST_CODE_ENABLE_BLUETOOTH.
        bleSupported = BleUtil.isSupportBle(activity);
        LogUtils.log(logTag, "isSupportBle = " + bleSupported);
        if (bleSupported) {
            bluetoothEnabled = BleUtil.isBleEnabled(activity);

            if (!bluetoothEnabled) {
                BleUtil.requestEnableBluetooth(activity, REQUEST_CODE_ENABLE_BLUETOOTH);
            }
        }
    }

    /**
     * 恢复蓝牙状态
     */
    private void restoreBleState() {
        // Steps run in this order: enable Bluetooth if it was recorded as off, clear WriteSender's
        // queues, reset ResponseParser, then start the background service when BLE is supported.
        if (!bluetoothEnabled) {
            BleUtil.enableBluetooth(activity);
        }

        clearCommandQueue();

        clearCommandCache();

        startBleBackground();
    }

    /**
     * 启动蓝牙后台服务
     */
    private void startBleBackground() {
        if (bleSupported) {
            BleWriter.getInstance().startBackground();
        }
    }

    /** 解析服务 */
    @TargetApi(18)
    private void initGattServices(List<BluetoothGattService> gattServices) {
        // Services are walked in discovery order, and the write and notify flags are reset for
        // each service.
        for (BluetoothGattService gattService : gattServices) {
            String uuid = gattService.getUuid().toString();
            // 写和通知特征需在同一服务中找到
            boolean isGetNotify = false;
            boolean isGetWriterri = false;

            // The prefix is the UUID text before the first dash. Example:
            // "0000ffe5-0000-1000-8000-00805f9b34fb" gives "0000ffe5", which contains ffe5, so the
            // service is searched.
            if ((!StringUtil.isEmpty(uuid)
                    && (uuid.substring(0, uuid.indexOf("-")).toLowerCase().contains(SERVICE_UUID_FFE5)))
                    || uuid.substring(0, uuid.indexOf("-")).toLowerCase().contains(SERVICE_UUID_FFE0)) {
                List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();

                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    String characteristicUuid = characteristic.getUuid()
                            .toString();

                    if (StringUtil.isEmpty(characteristicUuid))
                        continue;

                    // Characteristic UUIDs are cut at the index of the service UUID's first dash,
                    // which is 8 for standard 36-character UUIDs. A matching write characteristic
                    // is also handed to WriteSender.
                    if (characteristic.getUuid().toString()
                            .substring(0, uuid.indexOf("-")).toLowerCase()
                            .contains(CHARACTERISTIC_UUID_FFE9)) {
                        // 写
                        LogUtils.log(logTag, "匹配成功");
                        writeCharacteristic = characteristic;
                        WriteSender.getInstance().setCharacteristic(characteristic);
                        isGetWriterri = true;
                    }

                    if (characteristic.getUuid().toString()
                            .substring(0, uuid.indexOf("-")).toLowerCase()
                            .contains(CHARACTERISTIC_UUID_FFE4)) {
                        // 通知
                        isGetNotify = true;
                        BleWriter.getInstance().enableNotify(characteristic, notifyCallback, false);
                    }
                }
            }

            // The walk stops after the first service that gives both a write and a notify
            // characteristic; until then, a later matching service can replace
            // writeCharacteristic.
            if (isGetWriterri && isGetNotify) {
                return;
            }
        }
    }

    // 发送控制命令
    private synchronized void sendOrderCmd(OrderCmd orderCmd) {
        // Rebuilds a command through sendBle from its stored text, password and type, so it
        // follows the same clear, queue and connect rules.
        sendBle(orderCmd.getCmdS(), orderCmd.getPwd(), orderCmd.getType());
    }

    // 填写指令信息
    private OrderCmd fillOrderCmd(String cmdS, String pwd, boolean isNormalCmd, MsgSendType msgSendType, OrderCmd command) {
        // Mutates and returns the command object it is given rather than a copy; isNormalCmd is
        // true only for the reply built in onSendNormalCmd.
        OrderCmd cmd = command;
        cmd.setType(msgSendType);
        cmd.setPwd(pwd);
        cmd.setCmdS(cmdS);
        cmd.setNormalCode(isNormalCmd);

        return cmd;
    }

    /** 蓝牙是否连接 */
    public boolean isConnected() {
        // C-device orders, current or pending, are checked first against BleWriter's link.
        // B-device orders need a controller reporting STATE_CONNECTED. With no order, or one of
        // neither type, the result is false.
        if ((OrderManager.getInstance().getCurrentOrder() != null
                && OrderManager.getInstance().getCurrentOrder().isCCarDevice())
                || (OrderManager.getInstance().getPendingOrder() != null
                && OrderManager.getInstance().getPendingOrder().isCCarDevice())) {
            return BleWriter.getInstance().isConnected();
        }

        if ((OrderManager.getInstance().getCurrentOrder() != null
                && OrderManager.getInstance().getCurrentOrder().isBCarDevice())
                || (OrderManager.getInstance().getPendingOrder() != null
                && OrderManager.getInstance().getPendingOrder().isBCarDevice())) {
            // The controller is also null before the first B action and after teardown, and both
            // cases count as not connected.
            if (bleController != null
                    && bleController != null
                    && bleController.isConnected() == ConnectionState.STATE_CONNECTED) {
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * 发送蓝牙指令
     *
     * @param cmdS
     * @param pwd
     */
    private synchronized void sendBle(String cmdS, String pwd, MsgSendType msgType) {
        // On a phone without BLE no command is built and nothing more happens. Otherwise
        // pendingCmds, WriteSender's queues and the parser state are all cleared first, so only
        // the newest command survives. A message type createOrderCmd does not handle also gives
        // null and sends nothing.
        LogUtils.log(logTag, "sendBle:" + cmdS);
        OrderCmd orderCmd = null;
        if (bleSupported) {
            LogUtils.log(logTag, "是否支持ble:" + bleSupported);

            // Clearing here means a command queued by prepareOperate or an earlier call is
            // replaced by this one.
            if (!pendingCmds.isEmpty()) {
                pendingCmds.clear();
            }

            clearCommandQueue();
            clearCommandCache();
            orderCmd = createOrderCmd(cmdS, pwd, msgType);
        }

        /** 发送命令 */
        if (orderCmd != null) {
            // When the link is down, the command is queued in pendingCmds, and the method starts a
            // scan (no device known yet) or a reconnect (device already found). The queued command
            // is written after the connection succeeds.
            if (!BleWriter.getInstance().isConnected()) {
                LogUtils.log(logTag, "BLE未连接");
                pendingCmds.offer(orderCmd);
                if (connectedDevice == null) {
                    LogUtils.log(logTag, "重新扫描");
                    scanBluetooth();
                } else {
                    LogUtils.log(logTag, "重新连接");
                    connectDevice();
                }
            } else {
                LogUtils.log(logTag, "BLE已连接");
                // Connected without a write characteristic, the command is neither queued nor
                // sent.
                if (writeCharacteristic != null) {
                    LogUtils.log(logTag, "发送指令");
                    WriteSender.getInstance().sendWithStartCallback(orderCmd, true);
                }
            }
        }
    }

    private void sendCmdByType(MsgSendType msgType) {
        sendBle("", "", msgType);
    }

    /**
     * Builds a new OrderCmd from the fields of the given one, so the queued command is a separate
     * object from the one createOrderCmd filled.
     */
    private OrderCmd copyOrderCmd(OrderCmd orderCmd) {
        return new OrderCmd(orderCmd.getCmd(), orderCmd.getResult(), orderCmd.getType(), orderCmd.getPwd(), orderCmd.getCmdS());
    }

    /**
     * Maps each control operation to one command: start-use to CONTROL_OPEN_DOOR_POWER, open-door
     * to CONTROL_OPEN_DOOR, close-door to CONTROL_CLOSE_DOOR, return-car to
     * CONTROL_CLOSE_DOOR_OUTAGE, double-light to CONTROL_REMOTE_LOOK_FOR_CAR; any other operation
     * returns null.
     */
    private OrderCmd buildOrderCmd(BluetoothCarData carData, int operatorType) {
        if (ControlOperatorType.COMMEND_START_USE_CAR == operatorType) {
            return copyOrderCmd(createOrderCmd(ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd(), carData.getBluetoothPwd(), MsgSendType.MSG_CONTROL));
        } else if (ControlOperatorType.COMMEND_OPEN_DOOR == operatorType) {
            return copyOrderCmd(createOrderCmd(ControlCmd.CONTROL_OPEN_DOOR.getCmd(), carData.getBluetoothPwd(), MsgSendType.MSG_CONTROL));
        } else if (ControlOperatorType.COMMEND_CLOSE_DOOR == operatorType) {
            return copyOrderCmd(createOrderCmd(ControlCmd.CONTROL_CLOSE_DOOR.getCmd(), carData.getBluetoothPwd(), MsgSendType.MSG_CONTROL));
        } else if (ControlOperatorType.COMMEND_RETURN_CAR == operatorType) {
            return copyOrderCmd(createOrderCmd(ControlCmd.CONTROL_CLOSE_DOOR_OUTAGE.getCmd(), carData.getBluetoothPwd(), MsgSendType.MSG_CONTROL));
        } else if (ControlOperatorType.COMMEND_DOUBLE_LIGHT == operatorType) {
            return copyOrderCmd(createOrderCmd(ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR.getCmd(), carData.getBluetoothPwd(), MsgSendType.MSG_CONTROL));
        }

        return null;
    }

    /**
     * Only control frames use cmdS, pwd and the parser's pending results. GPS uses buildInfoCmd,
     * state uses buildQueryCmd and car uses buildStatusCmd, none with arguments, and any other
     * type returns null.
     */
    private OrderCmd createOrderCmd(String cmdS, String pwd, MsgSendType msgType) {
        OrderCmd orderCmd = null;
        if (msgType == MsgSendType.MSG_CONTROL) {
            orderCmd = fillOrderCmd(cmdS, pwd, false, msgType, CommandBuilder.getInstance().buildControlCmd(cmdS, pwd
                    , ResponseParser.getInstance().getPendingResults()));
        } else if (msgType == MsgSendType.MSG_GPS) {
            orderCmd = fillOrderCmd(cmdS, pwd, false, msgType, CommandBuilder.getInstance().buildInfoCmd());
        } else if (msgType == MsgSendType.MSG_STATE) {
            orderCmd = fillOrderCmd(cmdS, pwd, false, msgType, CommandBuilder.getInstance().buildQueryCmd());
        } else if (msgType == MsgSendType.MSG_CAR) {
            orderCmd = fillOrderCmd(cmdS, pwd, false, msgType, CommandBuilder.getInstance().buildStatusCmd());
        }
        return orderCmd;
    }

    /** 操作蓝牙回复结果事件 */
    public void setHandleResultListener(OnBluetoothHandleResultListener handleResultListener) {
        this.handleResultListener = handleResultListener;
    }

    /**
     * Always reports failure for the given operation; refuseBlueOpen uses it when the user
     * declines to turn Bluetooth on.
     */
    public void notifyHandleResult(int currentOperatorType) {
        if (handleResultListener != null) {
            handleResultListener.onResult(currentOperatorType, false);
        }
    }

    /** 处理结果（蓝牙指令结果） */
    private void handleCmdResult(int result, String cmd) {
        // Result 0 is success. The handle-result listener hears true for 0 and false for any other
        // code, in both cases only while an operation is current.
        String errorMessage = "";
        if (result != 0) {
            if (-1 != currentOperatorType && handleResultListener != null) {
                handleResultListener.onResult(currentOperatorType, false);
            }
        } else {
            if (result == 0 && -1 != currentOperatorType && handleResultListener != null) {
                handleResultListener.onResult(currentOperatorType, true);
            }
        }

        // On success, the car listener method is chosen by the command text and, for shared
        // commands, by the current operation. Example: a CONTROL_CLOSE_DOOR reply calls onLockDoor
        // during close-door but onReturnCar during return-car, and nothing during other
        // operations.
        switch (result) {
            case 0:
                if (ControlCmd.CONTROL_CLOSE_DOOR.getCmd().equals(cmd)) {
                    if (operatorCarListener != null) {
                        // 关门
                        if (currentOperatorType == ControlOperatorType.COMMEND_CLOSE_DOOR) {
                            operatorCarListener.onLockDoor(true);
                        }

                        // 还车
                        if (currentOperatorType == ControlOperatorType.COMMEND_RETURN_CAR) {
                            operatorCarListener.onReturnCar(true);
                        }
                    }
                } else if (ControlCmd.CONTROL_CLOSE_DOOR_OUTAGE.getCmd().equals(cmd)) {
                    if (operatorCarListener != null) {
                        // 还车
                        operatorCarListener.onReturnCar(true);
                    }
                } else if (ControlCmd.CONTROL_OPEN_DOOR.getCmd().equals(cmd)) {
                    if (operatorCarListener != null) {
                        // 开门
                        if (currentOperatorType == ControlOperatorType.COMMEND_OPEN_DOOR) {
                            operatorCarListener.onOpenDoor(true);
                        }

                        // 起租
                        if (currentOperatorType == ControlOperatorType.COMMEND_START_USE_CAR) {
                            operatorCarListener.onStartUseCar(true);
                        }
                    }
                } else if (ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd().equals(cmd)) {
                    if (operatorCarListener != null) {
                        // 起租
                        operatorCarListener.onStartUseCar(true);
                    }
                } else if (ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR.getCmd().equals(cmd)) {
                    if (operatorCarListener != null) {
                        // 双闪
                        operatorCarListener.onDoubleLight(true);
                    }
                }
                break;
            case 1:
                if (operatorCarListener != null) {
                    errorMessage = "总线忙";
                    operatorCarListener.onOperatorFaild(currentOperatorType, "总线忙");
                }
                break;
            case 2:
                errorMessage = "不支持";
                if (operatorCarListener != null) {
                    errorMessage = "不支持";
                    operatorCarListener.onOperatorFaild(currentOperatorType, "不支持");
                }
                break;
            case 4:
            case 6:
                if (operatorCarListener != null) {
                    errorMessage = "无效授权";
                    operatorCarListener.onOperatorFaild(currentOperatorType, "无效授权");
                }
                break;
            case 25:
                if (operatorCarListener != null) {
                    errorMessage = "ON状态不执行（包括开门、锁门、寻车)";
                    operatorCarListener.onOperatorFaild(currentOperatorType, "ON状态不执行（包括开门、锁门、寻车)");
                }
                break;
            case 26:
                errorMessage = "原车PKE操作退出执行（仅开门有）";
                if (operatorCarListener != null) {
                    operatorCarListener.onOperatorFaild(currentOperatorType, "原车PKE操作退出执行（仅开门有）");
                }
                break;
            case 27:
                if (operatorCarListener != null) {
                    errorMessage = "控制失败，请检查车门或后备箱是否关好!";
                    operatorCarListener.onOperatorFaild(currentOperatorType, "控制失败，请检查车门或后备箱是否关好!");
                }
                break;
            case 28:
                if (operatorCarListener != null) {
                    errorMessage = "动作执行前执行失败";
                    operatorCarListener.onOperatorFaild(currentOperatorType, "动作执行前执行失败");
                }
                break;
            case 29:
                if (operatorCarListener != null) {
                    errorMessage = "中控锁未锁（仅锁门有）";
                    operatorCarListener.onOperatorFaild(currentOperatorType, "中控锁未锁（仅锁门有）");
                }
                break;
            case 30:
                if (operatorCarListener != null) {
                    errorMessage = "开锁后中控锁为锁状态 (开锁门不成功)";
                    operatorCarListener.onOperatorFaild(currentOperatorType, "开锁后中控锁为锁状态 (开锁门不成功)");
                }
                break;
            case 56:
                if (operatorCarListener != null) {
                    errorMessage = "控制失败，请关闭车灯和ACC!";
                    operatorCarListener.onOperatorFaild(currentOperatorType, "控制失败，请关闭车灯和ACC!");
                }
                break;
            default:
                if (operatorCarListener != null) {
                    errorMessage = "控制失败(代码:" + result + "),请重试!";
                    operatorCarListener.onOperatorFaild(currentOperatorType, "控制失败(代码:" + result + "),请重试!");
                }
                break;
        }

        // For most codes the message is set only inside the listener check, so without a car
        // listener the upload carries an empty message; codes 2 and 26 set it either way. An
        // unlisted code such as 99 gets a generic message containing 99.
        if (!CommonUtils.isEmptyOrNullString(errorMessage)) {
            LogUtils.log(logTag, "C bluetooth error ----- " + errorMessage);
        }
        // Every parsed control reply is uploaded, with success only for result 0.
        uploadOperatorResult(result == 0, errorMessage);
    }

    /** 上传本次蓝牙操作的结果 */
    private void uploadOperatorResult(boolean success, String message) {
        // The current order is used, or the pending one when there is none; nothing is uploaded
        // without an order or while the operation is -1.
        Order order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            order = OrderManager.getInstance().getPendingOrder();
        }
        if (order != null && -1 != currentOperatorType) {
            uploadOperatorInfo(createOperatorInfo(order, success, currentOperatorType, message));
        }
    }

    /**
     * 接收各种蓝牙回调状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEEvent(BleEvents.ResultEvent event) {
        // Handles events posted by the B-device controller and runs on the main thread through
        // EventBus.
        if (event != null) {
            String errorMsg = event.getMessage();

            LogUtils.log(logTag, "B bluetooth Status ----- " + event.isSuccess());

            if (event.isSuccess()) {
                if (statusChangeListener != null) {
                    statusChangeListener.onConnectSucess();
                }

                // The success branch needs both a current operation and a car listener; without a
                // car listener, the success is neither uploaded nor passed to the handle-result
                // listener. Each of the five known operations returns early, which skips the block
                // below; any other operation gets onOtherOperator and continues.
                if (currentOperatorType != -1 && operatorCarListener != null) {
                    uploadOperatorResult(true, errorMsg);
                    if (handleResultListener != null) {
                        handleResultListener.onResult(currentOperatorType, true);
                    }

                    if (ControlOperatorType.COMMEND_DOUBLE_LIGHT == currentOperatorType) {
                        operatorCarListener.onDoubleLight(true);
                        return;
                    }

                    if (ControlOperatorType.COMMEND_CLOSE_DOOR == currentOperatorType) {
                        operatorCarListener.onLockDoor(true);
                        return;
                    }

                    if (ControlOperatorType.COMMEND_OPEN_DOOR == currentOperatorType) {
                        operatorCarListener.onOpenDoor(true);
                        return;
                    }

                    if (ControlOperatorType.COMMEND_START_USE_CAR == currentOperatorType) {
                        operatorCarListener.onStartUseCar(true);
                        return;
                    }

                    if (ControlOperatorType.COMMEND_RETURN_CAR == currentOperatorType) {
                        operatorCarListener.onReturnCar(true);
                        return;
                    }

                    errorMsg = event.getMessage();
                    operatorCarListener.onOtherOperator(true, errorMsg);
                }
            }

            // Codes -101 and -100 become disconnect notices, -5 a scan timeout, -4
            // found-and-connecting, -3 scan start, the other listed codes a connection failure,
            // and unlisted codes no listener call.
            if (!errorReported) {
                switch (event.getCode()) {
                    case -101:
                        if (statusChangeListener != null) {
                            statusChangeListener.onDeviceHasDisconnect(currentOperatorType);
                        }
                        break;
                    case -100:
                        if (statusChangeListener != null) {
                            statusChangeListener.onDeviceHasDisconnect(currentOperatorType);
                        }
                        break;
                    case -99:
                        if (statusChangeListener != null) {
                            statusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;
                    case -95:
                        if (statusChangeListener != null) {
                            statusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;
                    case -94:
                        if (statusChangeListener != null) {
                            statusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;
                    case -93:
                        if (statusChangeListener != null) {
                            statusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;
                    case -92:
                        if (statusChangeListener != null) {
                            statusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;
                    case -91:
                        if (statusChangeListener != null) {
                            statusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;
                    case -90:
                        if (statusChangeListener != null) {
                            statusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;
                    case -15:
                        if (statusChangeListener != null) {
                            statusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        errorMsg = event.getMessage();
                        break;
                    case -14:
                        if (statusChangeListener != null) {
                            statusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;
                    case -13:
                        if (statusChangeListener != null) {
                            statusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;
                    case -12:
                        if (statusChangeListener != null) {
                            statusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;
                    case -11:
                        if (statusChangeListener != null) {
                            statusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;
                    case -6:
                        if (statusChangeListener != null) {
                            statusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;
                    case -5:
                        if (statusChangeListener != null) {
                            statusChangeListener.onScanTimeOut(currentOperatorType);
                        }
                        break;
                    case -4:
                        if (statusChangeListener != null) {
                            statusChangeListener.onDeviceHasFound();
                            statusChangeListener.onStartConnect();
                        }
                        break;
                    case -3:
                        if (statusChangeListener != null) {
                            statusChangeListener.onStartScan();
                        }
                        break;
                    case -2:
                        if (statusChangeListener != null) {
                            statusChangeListener.onConnectFaild(currentOperatorType);
                        }
                        break;
                    default:
                        break;
                }

                // Every code except -3 and -4 sets errorReported and uploads a failure with the
                // event message, so later events skip this block until prepareOperate or
                // sendCommand runs again.
                if (event.getCode() != -3 && event.getCode() != -4) {
                    errorReported = true;
                    uploadOperatorResult(false, errorMsg);
                }

                if (!CommonUtils.isEmptyOrNullString(errorMsg)) {
                    LogUtils.log(logTag, "B bluetooth error ----- " + errorMsg);
                }
            }

            // Failures and progress (-3 scan started, -4 device found) reach onOperatorFaild, which
            // MainActivity shows as the progress dialog's status; success events do not.
            if (!event.isSuccess() && operatorCarListener != null) {
                operatorCarListener.onOperatorFaild(currentOperatorType, event.getMessage());
            }
        }
    }

    /**
     * 清除命令队列
     */
    private void clearCommandQueue() {
        WriteSender.getInstance().clearQueues();
    }

    /**
     * 清除命令缓存
     */
    private void clearCommandCache() {
        ResponseParser.getInstance().reset();
    }

    /**
     * 扫描蓝牙设备
     */
    private void scanBluetooth() {
        // Scans only for a current C-device order on a BLE-capable phone; a pending-only order or
        // a B-device order is skipped without notice.
        LogUtils.log(logTag, "scanBluetooth isSupportBle = " + bleSupported);
        boolean isCCarDevice = (OrderManager.getInstance().getCurrentOrder() != null && OrderManager.getInstance().getCurrentOrder().isCCarDevice());
        if (bleSupported && isCCarDevice) {
            boolean enable = BleUtil.isBleEnabled(activity);
            if (enable) {
                LogUtils.log(logTag, "开始扫描");
                startScan();
            } else {
                requestBluetoothOpen();
            }
        }
    }

    /**
     * 解析回复指令
     *
     * @param ble
     * @param cmd
     * @param result
     */
    private void parseResult(CommandBleDbBean ble, String cmd, int result) {
        // Dispatches on the parsed frame type: type 4 is a control reply passed to
        // handleCmdResult, while types 1, 2 and 3 are decoded from hex into GPS, status and
        // mile-range beans and only logged.
        if (ble.getType() == 4) {

            handleCmdResult(result, cmd);

        } else if (ble.getType() == 1) {
            ZisGpsBean gpsBean = ZisGpsBean.createBean3(ble.getIdc(),
                    System.currentTimeMillis(), HexUtil.decodeHex(ble.getData()),
                    9);

            LogUtils.log(logTag, gpsBean.toString());

        } else if (ble.getType() == 2) {
            // Only status parsing is wrapped, so an exception from building or analysing the
            // status bean is printed instead of escaping into the notify callback.
            try {
                ZisCarStatusBean statusBean = ZisCarStatusBean.CreateBean(
                        ble.getIdc(), System.currentTimeMillis(),
                        HexUtil.decodeHex(ble.getData()), 8);
                if (statusBean != null) {
                    LogUtils.log(logTag, statusBean.toString());
                    CarRequireStatus status = ZisCarStatusBean.AnalyticStatusNew(statusBean.LightState, statusBean.DoorState, statusBean.OtherState);
                    LogUtils.log(logTag, status.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (ble.getType() == 3) {
            ZisMileRangeBean rangeBean = ZisMileRangeBean.CreateBean(
                    ble.getIdc(), System.currentTimeMillis(),
                    HexUtil.decodeHex(ble.getData()), 8);

            LogUtils.log(logTag, rangeBean.toString());
        }
    }

    /**
     * 拒绝开蓝牙
     */
    public void refuseBlueOpen() {
        // Reports the current operation as failed and, for a B-device current order with a
        // controller, sets the controller's open state to UNABLE.
        LogUtils.log(logTag, "refuse open blue");
        notifyHandleResult(currentOperatorType);
        if (OrderManager.getInstance().getCurrentOrder() != null && OrderManager.getInstance().getCurrentOrder().isBCarDevice()) {
            if (bleController != null) {
                bleController.setIsBleOpen(BleOpenState.UNABLE);
            }
        }
    }

    /**
     * Both checks need AppConfig's Bluetooth switch and differ only in which OrderManager method
     * they call.
     */
    public boolean isOperatorAllowed(int operatorType) {
        return AppConfig.isBluetoothOpen() && OrderManager.getInstance().canSendBluetoothCommand(operatorType);
    }

    public boolean isCarOperatorAllowed(int operatorType) {
        return AppConfig.isBluetoothOpen() && OrderManager.getInstance().canSendBluetoothCommandForPending(operatorType);
    }

    /**
     * Forwards OrderManager.isNearOrder unchanged.
     */
    public boolean canOperateOrder(Order order) {
        if (OrderManager.getInstance().isNearOrder(order)) {
            return true;
        }

        return false;
    }

    /** 重置状态 */
    public void resetOperatorState() {
        closeBleByState(OrderManager.getInstance().getCarDeviceType());
    }

    /** 保存订单操作信息 */
    public void saveOperatorInfo(BluetoothOperatorInfo operatorInfo) {
        // Appends the record to its order's list, creating the list on the order's first record.
        if (operatorInfo != null) {
            String orderId = operatorInfo.getOrderId();
            if (operatorInfoMap.containsKey(orderId)) {
                operatorInfoMap.get(orderId).add(operatorInfo);
            } else {
                ArrayList<BluetoothOperatorInfo> list = new ArrayList<>();
                list.add(operatorInfo);
                operatorInfoMap.put(orderId, list);
            }

            // The stored string is the whole map, not just the new record; if serialization gives
            // an empty string, the previous cache is left in place.
            String json = toJsonString(operatorInfoMap);
            if (!CommonUtils.isEmptyOrNullString(json)) {
                PreferenceUtils.putString(activity, OPERATOR_LOG_CACHE_KEY, json);
            }
        }
    }

    /** 上传本订单的操作信息 */
    public void uploadOperatorInfo(final BluetoothOperatorInfo opertorInfo) {
        // A single record is wrapped in a one-entry map so the payload has the same JSON shape as
        // the cache; a null record gives an empty map and no request.
        HashMap<String, ArrayList<BluetoothOperatorInfo>> map = createOperatorInfoMap(opertorInfo);

        if (map == null || map.isEmpty()) {
            return;
        }

        String operatorInfo = toJsonString(map);

        if (CommonUtils.isEmptyOrNullString(operatorInfo)) {
            return;
        }

        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        UploadBlueLogsRequest uploadBlueLogsRequest = new UploadBlueLogsRequest();
        uploadBlueLogsRequest.setPhone(userInfo.getPhone());
        uploadBlueLogsRequest.setUserId(userInfo.getUserId());
        uploadBlueLogsRequest.setData(operatorInfo);

        NetworkManager.getInstance().sendRequest(uploadBlueLogsRequest, ApiUrls.UPLOAD_BLUE_LOGS, UploadBluelogsResponse.class, new ResultCallBack<UploadBluelogsResponse>() {
            @Override
            public void onDataReturn(UploadBluelogsResponse returnObj) {
                // A non-success response or a network error saves the record through
                // saveOperatorInfo for a later resend; a success keeps nothing.
                if (!NetworkManager.getInstance().isSuccess(returnObj)) {
                    saveOperatorInfo(opertorInfo);
                    return;
                }
            }

            @Override
            public void onError(VolleyError e, String internalErrorCode) {
                super.onError(e, internalErrorCode);
                saveOperatorInfo(opertorInfo);
            }
        });
    }

    /** 尝试上传缓存的记录 */
    public void uploadCachedOperatorInfo() {
        // The cached JSON is resent as stored, every order and record in one request; an empty
        // cache sends nothing.
        String cache = PreferenceUtils.getString(activity, OPERATOR_LOG_CACHE_KEY, "");

        LogUtils.log(logTag, "cache = " + cache);
        uploadLogs(cache);
    }

    /**
     * Skips when the cache is empty or no user is logged in.
     */
    private void uploadLogs(String operatorInfo) {
        if (CommonUtils.isEmptyOrNullString(operatorInfo)) {
            return;
        }

        if (!UserSessionManager.getInstance().isLoggedIn()) {
            return;
        }

        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        UploadBlueLogsRequest uploadBlueLogsRequest = new UploadBlueLogsRequest();
        uploadBlueLogsRequest.setPhone(userInfo.getPhone());
        uploadBlueLogsRequest.setUserId(userInfo.getUserId());
        uploadBlueLogsRequest.setData(operatorInfo);

        NetworkManager.getInstance().sendRequest(uploadBlueLogsRequest, ApiUrls.UPLOAD_BLUE_LOGS, UploadBluelogsResponse.class, new ResultCallBack<UploadBluelogsResponse>() {
            @Override
            public void onDataReturn(UploadBluelogsResponse returnObj) {
                if (!NetworkManager.getInstance().isSuccess(returnObj)) {
                    return;
                }

                // The cache is emptied only after a success response; on failure it stays for the
                // next attempt, while operatorInfoMap in memory keeps its entries.
                PreferenceUtils.putString(activity, OPERATOR_LOG_CACHE_KEY, "");
            }
        });
    }

    /**
     * Returns an empty map for a null record, which uploadOperatorInfo treats as nothing to send.
     */
    public HashMap<String, ArrayList<BluetoothOperatorInfo>> createOperatorInfoMap(BluetoothOperatorInfo opertorInfo) {
        HashMap<String, ArrayList<BluetoothOperatorInfo>> map = new HashMap<>();

        if (opertorInfo == null) {
            return map;
        }

        String orderId = opertorInfo.getOrderId();

        ArrayList<BluetoothOperatorInfo> infos = new ArrayList<>();
        infos.add(opertorInfo);
        map.put(orderId, infos);

        return map;
    }

    /**
     * Builds one JSON object per order. Example: order "A" with one record gives
     * [{"p1":"A","p2":[{"p2_1":…}]}]. A null or empty map, or any exception while building, gives
     * the empty string, which callers treat as nothing to store or send.
     */
    private String toJsonString(HashMap<String, ArrayList<BluetoothOperatorInfo>> infoMap) {
        try {
            if (infoMap == null || infoMap.isEmpty()) {
                return "";
            }

            JSONArray jsonArray = new JSONArray();
            Iterator iter = infoMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String orderId = (String) entry.getKey();

                ArrayList<BluetoothOperatorInfo> arrayList = (ArrayList<BluetoothOperatorInfo>) entry.getValue();

                JSONObject object1 = new JSONObject();
                JSONArray arrayInfo = new JSONArray();

                // Record keys p2_1 to p2_10 hold, in order, return message, time, success flag,
                // operation type, sequence number, plate number, error code, device id, longitude
                // and latitude.
                object1.put("p1", orderId);

                for (BluetoothOperatorInfo info : arrayList) {
                    JSONObject object2 = new JSONObject();
                    object2.put("p2_1", info.getReturnMessage());
                    object2.put("p2_2", info.getOperatorTime());
                    object2.put("p2_3", info.getOperatorSucess());
                    object2.put("p2_4", info.getOperatorType());
                    object2.put("p2_5", info.getOperatorOrder());
                    object2.put("p2_6", info.getPlateNumber());
                    object2.put("p2_7", info.getErrorCode());
                    object2.put("p2_8", info.getDevID());
                    object2.put("p2_9", info.getPersionLon());
                    object2.put("p2_10", info.getPersionLat());

                    arrayInfo.put(object2);
                }

                object1.put("p2", arrayInfo);

                jsonArray.put(object1);
            }

            String operatorInfo = jsonArray.toString();

            LogUtils.log(logTag, "operatorinfo = " + operatorInfo);
            return operatorInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /** 检查手机是否支持蓝牙 */
    public boolean isBleSupported() {
        return bleSupported;
    }

    /** 清空操作缓存 */
    public void clearOperatorCache() {
        // Empties only the stored string; operatorInfoMap in memory keeps its entries, so
        // getNextOperatorSeq still counts them.
        PreferenceUtils.putString(activity, OPERATOR_LOG_CACHE_KEY, "");
    }

    /**状态监听设置*/
    public OnBluetoothStatusChangeListener getStatusChangeListener() {
        return statusChangeListener;
    }

    public void setStatusChangeListener(OnBluetoothStatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

    public OnBluetoothOperatorToDoCarListener getOperatorToDoCarListener() {
        return operatorToDoCarListener;
    }

    public void setOperatorToDoCarListener(OnBluetoothOperatorToDoCarListener operatorToDoCarListener) {
        this.operatorToDoCarListener = operatorToDoCarListener;
    }

    public OnBluetoothOpenResultListener getOpenResultListener() {
        return openResultListener;
    }

    public void setOpenResultListener(OnBluetoothOpenResultListener openResultListener) {
        this.openResultListener = openResultListener;
    }

    public void setOperatorCarListener(OnBluetoothOperatorCarListener operatorCarListener) {
        this.operatorCarListener = operatorCarListener;
    }

    /**
     * Progress and failure callbacks from both device paths; methods taking currentOperatorType
     * receive the operation in progress, which is -1 once closeBleByState has run.
     */
    public interface OnBluetoothStatusChangeListener {
        /** 连接失败 */
        void onConnectFaild(int currentOperatorType);

        /** 连接成功 */
        void onConnectSucess();

        /** 允许打开蓝牙 */
        void onAlowedOpen();

        /** 拒绝打开蓝牙 */
        void onRefuseOpen();

        /** 没有发现服务 */
        void onNoServiceFound(int currentOperatorType);

        /** 开始连接 */
        void onStartConnect();

        /** 蓝牙扫描超时 */
        void onScanTimeOut(int currentOperatorType);

        /** 蓝牙扫描 */
        void onStartScan();

        /** 发现了设备 */
        void onDeviceHasFound();

        /** 蓝牙设备断开连接 */
        void onDeviceHasDisconnect(int currentOperatorType);

        void onstatusChanged(int bluetoothStatus);
    }

    public interface OnBluetoothOperatorToDoCarListener {
        void onOpenDoor(boolean success);
        void onReturnCar(boolean success);
        void onDoubleLight(boolean success);
        void onLockDoor(boolean success);
        void onStartUseCar(boolean success);
    }

    /**
     * Per-operation outcomes from both paths: C-device replies through handleCmdResult and
     * B-device controller events through onBLEEvent.
     */
    public interface OnBluetoothOperatorCarListener {
        void onOpenDoor(boolean success);
        void onReturnCar(boolean success);
        void onDoubleLight(boolean success);
        void onLockDoor(boolean success);
        void onStartUseCar(boolean success);
        void onOtherOperator(boolean success, String msg);
        void onOperatorFaild(int currentOperatorType, String errorMessage);
    }

    public interface OnBluetoothOpenResultListener {
        void hasDoOpen(boolean success);
    }

    /**
     * success is true only for a C-device reply with result 0 or a B-device success event;
     * refuseBlueOpen and non-zero replies send false.
     */
    public interface OnBluetoothHandleResultListener {
        void onResult(int currentOperatorType, boolean success);
    }

    public interface OnBluetoothOpenSureListener {
        void goToOpen(boolean success);
    }
}
