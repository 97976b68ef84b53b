/*
 * Drives one BLE control exchange with a target device from an Activity. openBle checks the
 * request and starts a timeout for the whole operation, then scans for the device whose address
 * matches targetMac and connects to it through the bound BluetoothLeService. Once services are
 * discovered, it picks the write characteristic. A broadcast receiver moves each step forward,
 * using GATT broadcasts, adapter-state broadcasts and characteristic reads that the data listener
 * re-broadcasts. For most operations it writes a token frame, answers the device's challenge frame
 * with a pin code, and posts the device's reply; operation 15 stops once services are found.
 * Results and progress go out on the default EventBus as BleEvents.ResultEvent; init must run
 * before openBle.
 */
package cn.zaldarix.ble_control.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.zaldarix.ble_control.BLEController;
import cn.zaldarix.ble_control.event.BleEvents;
import cn.zaldarix.ble_control.service.BluetoothLeService;
import cn.zaldarix.ble_control.state.BleOpenState;
import cn.zaldarix.ble_control.state.ConnectionState;
import cn.zaldarix.ble_control.transport.TransportData;
import cn.zaldarix.ble_control.util.BluetoothUtils;
import cn.zaldarix.ble_control.util.ByteUtils;
import cn.zaldarix.ble_control.util.Logger;
import cn.zaldarix.ble_control.util.PinCodeGenerator;
import cn.zaldarix.ble_control.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Holds the state of one exchange at a time, and the object itself is the scan callback passed to
 * startLeScan and stopLeScan.
 */
@TargetApi(18)
public class LowBleControlPresenter implements BluetoothAdapter.LeScanCallback, BLEController {


    /**
     * Runs when no matching device is found within scanTimeoutMillis. It is created lazily in
     * startScan and nulled by stopScan, so each scan builds a new one.
     */
    private Runnable scanTimeoutTask;
    private final BluetoothAdapter bluetoothAdapter;
    /**
     * Set by onLeScan on the first address match and kept until destroy. While it is set,
     * startScan skips scanning and either reconnects or resends the token.
     */
    private BluetoothDevice device;

    /**
     * Created in init, and it also marks that init was called: openBle fails with -94 while it is
     * null.
     */
    private BroadcastReceiver gattReceiver;
    /**
     * setScanTimeout changes this, and the new value applies from the next scan start.
     */
    private long scanTimeoutMillis = 5 * 1000;

    private ServiceConnection serviceConnection;
    /**
     * Null until the bind is reported, and again after the service disconnects or destroy runs.
     * isConnected and connect check it; the receiver callbacks use it directly.
     */
    private BluetoothLeService bleService;
    /**
     * True between startLeScan and stopScan, and keeps startScan from starting a second LE scan.
     */
    private boolean scanning;

    /**
     * Measured from beginOperation, so it covers enabling the adapter, scanning, connecting and
     * the whole token and pin exchange. setTimeout changes it.
     */
    private long connectTimeoutMillis = 20 * 1000;//连接超时，20s
    /**
     * Created on first use by ensureHandler. The token send, connect, timeouts and characteristic
     * read are all posted through it.
     */
    private Handler handler;


    /**
     * Selects which operation codes checkOperation accepts.
     */
    private final boolean isHost;
    private final Activity activity;
    /**
     * Compared, ignoring case, with each scanned address after BluetoothUtils.removeColons is
     * applied to that address.
     */
    private String targetMac;

    /**
     * The fff1 characteristic found during service discovery. It is null before discovery, after a
     * GATT disconnect and after the adapter turns off, which makes startScan reconnect instead of
     * resending the token.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Must parse as an integer for sendToken to write anything; openBle rejects an empty value
     * with -90.
     */
    private String token;
    private BleOpenState bleOpenState;
    /**
     * Set when openBle launches the system enable request. The STATE_ON broadcast then resumes the
     * operation with startScan, and STATE_OFF clears it.
     */
    private boolean enableRequested; // 是否已经发送了请求


    // 1: 已发送token, 2: 已发送控制码
    private int sendStage = 0;
    /**
     * Re-broadcasts successful characteristic reads as ACTION_DATA_AVAILABLE, so read results
     * reach the same receiver branch as incoming data.
     */
    private BluetoothLeService.CharacteristicReadListener dataListener;

    /**
     * Passed to PinCodeGenerator together with the challenge bytes and the operation code to build
     * the pin reply.
     */
    private String key;
    /**
     * Set only by checkOperation, where 0 means no code was accepted. Operation 15 ends after
     * service discovery, without the token exchange.
     */
    private int operationType;
    /**
     * Pending whole-operation timeout, non-null only between beginOperation and cancelTimeout.
     */
    private ConnectTimeoutTask connectTimeoutTask;
    /**
     * Cleared when the adapter is missing, when BLE is unsupported or when the service fails to
     * initialize; startScan returns at once while it is false.
     */
    private boolean bluetoothAvailable;
    private final boolean bleSupported;


    /**
     * Guards against overlapping operations. beginOperation sets it and cancelTimeout clears it; a
     * second openBle in between fails with -95.
     */
    private boolean connecting = false;


    /**
     * Only stores the inputs and probes the platform; nothing is bound or registered until init.
     */
    public LowBleControlPresenter(boolean isHost, String mac, String token, String orignalKey, Activity activity) {
        this.isHost = isHost;
        targetMac = mac;
        this.token = token;
        key = orignalKey;
        this.activity = activity;
        operationType = 0;
        bluetoothAvailable = true;

        bleSupported = checkBleFeature();
        enableRequested = false;

        // getAdapter can return null on a device without Bluetooth. That case, or missing BLE
        // support, leaves bluetoothAvailable false.
        bluetoothAdapter = ((BluetoothManager) this.activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (bluetoothAdapter == null || !bleSupported) {
            bluetoothAvailable = false;
        }


    }

    private boolean checkBleFeature() {
//        检查BLE的功能
        return activity.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Builds the listener, receiver and service connection once and reuses them on later calls. It
     * then binds the service and registers the receiver, and it does both again on every call.
     */
    @Override
    public void init() {
        if (dataListener == null) {
            dataListener = new BluetoothLeService.CharacteristicReadListener() {
                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    // Failed reads are ignored; only values read with GATT_SUCCESS are passed on.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Logger.warn("LowBleControlPresenter", "onCharacteristicRead " + gatt.getDevice().getName()
                                + " setDataListener " + characteristic.getUuid().toString() + " -> "
                                + ByteUtils.bytesToHex(characteristic.getValue()));

                        // 用广播发送出去,当从设备收到一个数据后
                        bleService.broadcastUpdate("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
                    }
                }
            };
        }

        if (gattReceiver == null) {
            gattReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                        Logger.debug("LowBleControlPresenter", "receive : ACTION_GATT_CONNECTED");
                        Logger.debug("LowBleControlPresenter", "BroadcastReceiver :" + "device connected");

                    } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                        Logger.debug("LowBleControlPresenter", "receive : ACTION_GATT_DISCONNECTED");
                        Logger.debug("LowBleControlPresenter", "BroadcastReceiver :" + "device disconnected");
                        // Drops the GATT link and clears the write target, so the next startScan
                        // with a cached device reconnects rather than writing to a closed link.
                        bleService.disconnect();//断开
                        bleService.close();
                        writeCharacteristic = null;
                    } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                        Logger.debug("LowBleControlPresenter", "receive : ACTION_GATT_SERVICES_DISCOVERED");
                        // Must run before the checks below, because it sets writeCharacteristic
                        // and schedules the read of the notify characteristic.
                        handleGattServices(bleService.getSupportedGattServices());

                        Logger.debug("LowBleControlPresenter", "BroadcastReceiver :" + "device SERVICES_DISCOVERED");

                        if (writeCharacteristic != null
                                && (writeCharacteristic.getProperties() | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            Logger.debug("LowBleControlPresenter", "kkkkkkkkkk+=" + writeCharacteristic.getUuid());
                            bleService.setCharacteristicNotification(writeCharacteristic, true);
                        }
                        // Operation 15 needs only the link, so it reports success here and stops
                        // the timeout. Every other operation starts the token exchange.
                        if (operationType == 15) {
                            EventBus.getDefault().post(new BleEvents.ResultEvent(true, "连接成功", 0));
                            cancelTimeout();
                        } else {
                            sendToken();
                        }
                    } else if (intent.getAction().equals("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")) {

                        Logger.debug("LowBleControlPresenter", "receive : ACTION_DATA_AVAILABLE");
                        // EXTRA_DATA carries the characteristic value as a hex string; empty data
                        // is ignored.
                        Bundle bundle = intent.getExtras();
                        String data = bundle.getString("com.example.bluetooth.le.EXTRA_DATA");

                        Logger.debug("LowBleControlPresenter", "Receiver : Data : " + data);
                        if (!StringUtils.isEmpty(data)) {
                            final byte[] bytes = ByteUtils.hexToBytes(data);
                            Logger.debug("LowBleControlPresenter", "bytes length : " + bytes.length);
                            // 接受到的数据是想要的数据
                            if (bytes[0] == (byte) 0xfe && bytes[bytes.length - 1] == (byte) 0xef) {
                                // sendStage picks the step. At 1 the token was written and this
                                // frame is the challenge, which sendControlData answers. At 2 the
                                // pin was written and this frame is the final result. At any other
                                // stage the frame is dropped.
                                if (sendStage == 1) {
                                    sendControlData(bytes, operationType);
                                } else if (sendStage == 2) {
                                    BleEvents.ResultEvent resultEvent = TransportData.parseControlResponse(bytes);//返回的数据进行判断，并返回给用户
                                    Logger.debug("LowBleControlPresenter", resultEvent.isSuccess() + ", " + resultEvent.getMessage());
                                    EventBus.getDefault().post(resultEvent);
                                    cancelTimeout();
                                }
                            } else {
                                Logger.debug("LowBleControlPresenter", "接受到的数据不是想要的数据");
                            }
                        }

                    } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                        // STATE_OFF reports failure through setIsBleOpen and tears down the link.
                        // STATE_ON resumes an operation only if openBle had asked the user to
                        // enable Bluetooth.
                        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                                BluetoothAdapter.ERROR)) {
                            case BluetoothAdapter.STATE_OFF:
                                Logger.info("LowBleControlPresenter", "STATE_OFF 手机蓝牙关闭");
                                setIsBleOpen(BleOpenState.UNABLE);
                                enableRequested = false;
                                writeCharacteristic = null;
                                bleService.disconnect();
                                bleService.close();
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                setIsBleOpen(BleOpenState.NONE);
                                Logger.info("LowBleControlPresenter", "STATE_TURNING_OFF 手机蓝牙正在关闭");
                                break;
                            case BluetoothAdapter.STATE_ON:
                                Logger.info("LowBleControlPresenter", "STATE_ON 手机蓝牙开启");
                                setIsBleOpen(BleOpenState.ABLE);
                                if (enableRequested) {
                                    startScan();
                                }
                                break;
                            case BluetoothAdapter.STATE_TURNING_ON:
                                Logger.info("LowBleControlPresenter", "STATE_TURNING_ON 手机蓝牙正在开启");
                                setIsBleOpen(BleOpenState.ENABLING);
                                break;
                        }
                    }
                }
            };
        }


        // On bind, a failed initialize marks Bluetooth unavailable so startScan stops; the read
        // listener is attached either way.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder service) {
                    bleService = ((BluetoothLeService.LocalBinder) service).getService();
                    if (!bleService.initialize()) {
                        Logger.warn("LowBleControlPresenter", "Unable to initialize Bluetooth");
                        writeCharacteristic = null;
                        bluetoothAvailable = false;
                    }
                    bleService.setCharacteristicReadListener(dataListener);
                }

                @Override
                public void onServiceDisconnected(ComponentName arg0) {
                    bleService = null;
                }

            };
        }


        activity.bindService(new Intent(activity, BluetoothLeService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // From Android 13 (TIRAMISU) on, the receiver is registered with RECEIVER_NOT_EXPORTED,
        // the flag that API level requires for runtime receivers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(gattReceiver, createIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(gattReceiver, createIntentFilter());
        }
    }


    /**
     * Resets sendStage to 0. After 100 ms on the handler it raises the stage to 1 and writes the
     * token frame. For example, token "1234" becomes the integer 1234, which goes to
     * TransportData.buildRandCodeFrame.
     */
    private void sendToken() {
        Logger.debug("LowBleControlPresenter", "send");
        sendStage = 0;
        ensureHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendStage++;
                byte[] bytes;
                Integer integer = StringUtils.toInteger(token);
                // A token that does not parse writes nothing, so the operation then ends only
                // through the overall timeout.
                if (integer == null) {
                    Logger.warn("LowBleControlPresenter", "mToken convert to integer is null");
                } else {
                    bytes = TransportData.buildRandCodeFrame(integer);
                    Logger.debug("LowBleControlPresenter", "sendBinary()  buf length = " + bytes.length);
                    writeData(bytes);
                }
            }
        }, 100);
    }

    /**
     * Answers the challenge frame. For operation 15 it reports the link as ready and resets the
     * stage. Otherwise it takes the challenge bytes out with parseRandCode2 and writes the pin
     * built from them, key and control.
     */
    private void sendControlData(byte[] data, int control) {

        if (operationType == 15) {
            EventBus.getDefault().post(new BleEvents.ResultEvent(true, "已经连接上设备", 0));
            cancelTimeout();
            sendStage = 0;
        } else {
            // Raised before any check, so the unauthorized and null-pin returns also leave the
            // stage at 2.
            sendStage++;
            Logger.debug("LowBleControlPresenter", "sendData4Controll() controll = " + control + ", data = " + ByteUtils.bytesToHex(data));
            byte[] params = TransportData.parseRandCode2(data);
            int count = 0;
            // An all-zero challenge means no authorization. For example, {0,0,0,0} counts 4 zeros
            // out of 4 and posts -13. An empty array also matches, because 0 zeros equals length
            // 0.
            for (int i = 0; i < params.length; i++) {
                if (params[i] == 0) {
                    ++count;
                }
            }
            if (count == params.length) {
                EventBus.getDefault().post(new BleEvents.ResultEvent(false, "无授权连接.", -13));
                cancelTimeout();
                return;
            }
            byte[] pinCode = PinCodeGenerator.generatePinCode(params, key, control);
            // A bad key or challenge gives no pin; the overall timeout then reports the failure.
            if (pinCode == null) {
                return;
            }
            Logger.info("LowBleControlPresenter", "questOpenDoorCode length :" + pinCode.length);
            writeData(pinCode);

        }
    }

    /**
     * Writes only when a write target exists and allows WRITE or WRITE_NO_RESPONSE; otherwise the
     * data is dropped without notice. A rejected write schedules a reconnect to the cached device.
     */
    private void writeData(byte[] data) {
//        GATT报文是通过特征进行收发的, 可以得到一个服务下的某一个特征
//        判断某个特征具备的属性, 属性定义了特征具备的一些蓝牙GATT操作
//        得到某个特征具备的属性, 判断是否有写的权限
        if (writeCharacteristic != null && (writeCharacteristic.getProperties()
                & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) > 0) {
            // The value must be set on the characteristic before the service writes it.
            writeCharacteristic.setValue(data);
            if (!bleService.writeCharacteristic(writeCharacteristic)) {
//                    写入失败，开始连接
                connect();
            }
        }
    }

    /**
     * Holds the four service actions plus the adapter state change, the exact set the receiver
     * branches on.
     */
    private static IntentFilter createIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");//连接成功
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");//SERVICES_DISCOVERED
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }


    /**
     * Accepts 1, 2, 7, 8 and 15 for a host, and 1, 2, 4, 5 and 15 otherwise, storing the accepted
     * code. A rejected code resets operationType to 0. For example, a host asking for 4 gets
     * false, while a non-host asking for 4 gets true.
     */
    private boolean checkOperation(int operationType) {
        if (isHost) {
            if (operationType != 1 && operationType != 15
                    && operationType != 7 && operationType != 8
                    && operationType != 2) {
                this.operationType = 0;
                return false;
            }
        } else {
            if (operationType != 1 && operationType != 2
                    && operationType != 15 && operationType != 4
                    && operationType != 5) {
                this.operationType = 0;
                return false;
            }
        }
        this.operationType = operationType;
        return true;
    }

    /**
     * Does nothing here.
     */
    @Override
    public void setHasSendFinishEvent() {

    }


    /**
     * 连接
     */
    public void connect() {
        Logger.debug("LowBleControlPresenter", "conect");
        ensureHandler();
        // Runs after a 100 ms delay. It needs a bound service and a cached device with an address;
        // otherwise it only logs, and the operation timeout ends the operation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bleService != null && device != null && !StringUtils.isEmpty(device.getAddress())) {
                    bleService.connect(device.getAddress());
                } else {
                    Logger.warn("LowBleControlPresenter", "mBluetoothLeService is null or mDevice is null");
                }
            }
        }, 100);
    }

    @Override
    public void setScanTimeout(long timeout) {
        scanTimeoutMillis = timeout;
    }

    /**
     * The checks run in this order, each failure posting its own code: no BLE -99, no token -90,
     * no target -91, rejected operation -92, operation 0 -93, init not called -94, already running
     * -95. The operation timeout starts only after all of them pass.
     */
    @Override
    public boolean openBle(int operationType) {
        if (bluetoothAdapter == null || !bleSupported) {//设备不支持蓝牙
            Logger.error("LowBleControlPresenter", "设备不支持蓝牙！");
            bluetoothAvailable = false;
            bleOpenState = BleOpenState.NONE;
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "当前设备不支持蓝牙", -99));
            return false;
        }

        if (StringUtils.isEmpty(this.token)) {
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "没有连接标识", -90));
            return false;
        }
        if (StringUtils.isEmpty(targetMac)) {
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "没有目标设备", -91));
            return false;
        }
        if (!checkOperation(operationType)) {
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "不支持的操作", -92));
            return false;
        }
        if (this.operationType == 0) {
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "操作类型不正确", -93));
            return false;
        }
        if (gattReceiver == null) {
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "没有初始化", -94));
            return false;
        }
        if (!beginOperation()) {
            return false;
        }

        // With the adapter off, it asks the user to enable it (request code 111) and returns true.
        // The STATE_ON broadcast then calls startScan, because enableRequested is set.
        if (!bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(intent, 111);
            enableRequested = true;
            return true;
        }
        startScan();
        return true;
    }

    /**
     * Takes one of three paths. With no cached device it starts an LE scan guarded by the scan
     * timeout; with a device but no write target it reconnects; with both it resends the token
     * directly.
     */
    public void startScan() {
        if (!bluetoothAvailable) {
            return;
        }
        Logger.debug("LowBleControlPresenter", "scan()");
        if (device == null) {
            // While the adapter reports discovery in progress it returns early, starting neither a
            // scan nor a scan timeout.
            if (bluetoothAdapter.isDiscovering()) {
                Logger.debug("LowBleControlPresenter", "扫描正在进行中，请稍等。。");
                return;
            }

            Logger.debug("LowBleControlPresenter", "开启蓝牙扫描");
            ensureHandler();
            if (!scanning) {// Stops scanning after a pre-defined scan period.
                if (scanTimeoutTask == null) {
                    scanTimeoutTask = new Runnable() {
                        @Override
                        public void run() {
                            // Ends the whole operation: it stops the scan, posts -5, and cancels
                            // the operation timeout so a new openBle is allowed.
                            stopScan();
                            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "没有找到蓝牙设备,请重试", -5));
                            cancelTimeout();
                        }
                    };
                }


                handler.postDelayed(scanTimeoutTask, scanTimeoutMillis);
                // Progress is posted as an unsuccessful ResultEvent with a negative code (-3 here,
                // -4 on a match), so isSuccess alone does not tell progress from failure.
                EventBus.getDefault().post(new BleEvents.ResultEvent(false, "开始扫描", -3));

                bluetoothAdapter.startLeScan(this);
                scanning = true;
                Logger.debug("LowBleControlPresenter", "开始扫描，蓝牙设备");
            }

        } else {
//          之前已经找到设备
            if (writeCharacteristic == null) {
                Logger.debug("LowBleControlPresenter", "设备存在, 启动连接.");
                connect();
            } else {
                sendToken();
            }
        }
    }


    /**
     * Removes the pending operation timeout and clears connecting, so openBle may run again.
     * Nulling the task makes createTimeoutTask build a fresh one.
     */
    private void cancelTimeout() {
        if (connectTimeoutTask != null) {
            handler.removeCallbacks(connectTimeoutTask);
            connectTimeoutTask = null;
        }
        connecting = false;
    }

    /**
     * Starts the operation timeout and sets connecting. A second call before cancelTimeout posts
     * -95 and returns false, leaving the running timer untouched.
     */
    private boolean beginOperation() {
        boolean ret = true;
        if (!connecting) {
            ensureHandler();
            createTimeoutTask();
            handler.postDelayed(connectTimeoutTask, connectTimeoutMillis);
            connecting = true;
        } else {
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "不要重复操作", -95));
            ret = false;
        }
        return ret;
    }


    /**
     * Before the service is bound, or after destroy, there is no link to report.
     */
    @Override
    public ConnectionState isConnected() {
        if (bleService == null) {
            return ConnectionState.STATE_DISCONNECTED;
        }
        // Maps the service's BluetoothProfile state; any other value, such as disconnecting,
        // counts as disconnected.
        switch (bleService.getConnectionState()) {
            case BluetoothProfile.STATE_DISCONNECTED:
                return ConnectionState.STATE_DISCONNECTED;

            case BluetoothProfile.STATE_CONNECTING:
                return ConnectionState.STATE_CONNECTING;

            case BluetoothProfile.STATE_CONNECTED:
                return ConnectionState.STATE_CONNECTED;

            default:
                return ConnectionState.STATE_DISCONNECTED;
        }
    }

    /**
     * Disconnects but keeps the service bound and the receiver registered. It sets the service
     * state to 0, BluetoothProfile.STATE_DISCONNECTED, so isConnected reports disconnected at
     * once.
     */
    @Override
    public void cancelConnect() {
        if (activity == null || serviceConnection == null) {
            return;
        }
        if (bleService != null) {
            bleService.disconnect();
            bleService.setConnectionState(0);
        }
    }


    /**
     * Reuses an existing task. cancelTimeout nulls it, so an operation normally gets a new task.
     */
    private void createTimeoutTask() {
        if (connectTimeoutTask == null) {
            connectTimeoutTask = new ConnectTimeoutTask();
        }
    }

    /**
     * Closes the link, unbinds the service and unregisters the receiver, then drops the service,
     * receiver, cached device, write target, handler and listener. init must run again before
     * openBle, which otherwise fails with -94.
     */
    @Override
    public void destroy() {
        if (activity != null) {
            if (serviceConnection != null) {
                if (bleService != null) {
                    bleService.disconnect();
                    bleService.close();
                }
                activity.unbindService(serviceConnection);
            }
            if (gattReceiver != null) {
                activity.unregisterReceiver(gattReceiver);
            }
        }
        bleService = null;
        gattReceiver = null;
        device = null;
        writeCharacteristic = null;
        handler = null;
        dataListener = null;
    }

    /**
     * Only UNABLE has side effects: it ends the running operation and posts -100. The receiver
     * calls this on each adapter state change.
     */
    @Override
    public void setIsBleOpen(BleOpenState bleOpenState) {
        this.bleOpenState = bleOpenState;
        if (this.bleOpenState == BleOpenState.UNABLE) {
            cancelTimeout();
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "蓝牙关闭", -100));
        }
    }

    @Override
    public void setTimeout(long timeout) {
        this.connectTimeoutMillis = timeout;
    }


    /**
     * Binds the handler to the looper of the thread that first calls this method; every later
     * post, from any caller, runs on that thread.
     */
    private void ensureHandler() {
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
    }


    /*
    * 停止扫描
    * */
    private void stopScan() {
        ensureHandler();
        Logger.debug("LowBleControlPresenter", "停止扫描，蓝牙设备");
        // Stops the LE scan only if one was started, then removes and nulls the scan timeout, so a
        // second call does nothing more.
        if (scanning) {
            scanning = false;
            bluetoothAdapter.stopLeScan(this);
        }
        if (scanTimeoutTask != null) {
            handler.removeCallbacks(scanTimeoutTask);
            scanTimeoutTask = null;
        }
    }


    /**
     * Called by the adapter for each advertisement it sees. On a match it caches the device
     * fetched by address, posts -4, stops scanning and schedules the connect; other devices are
     * only logged.
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device == null) {
            return;
        }


        String address = BluetoothUtils.removeColons(device.getAddress());
        String name = device.getName();
        Logger.debug("LowBleControlPresenter", "device address: #" + address + "#");
        Logger.debug("LowBleControlPresenter", "device address: #" + targetMac + "#");
        Logger.debug("LowBleControlPresenter", "rssi : " + rssi);
        Logger.debug("LowBleControlPresenter", "name : " + name);

        if (targetMac.equalsIgnoreCase(address)) {
            this.device = bluetoothAdapter.getRemoteDevice(device.getAddress());
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "找到蓝牙设备,开始连接", -4));
            stopScan();
            connect();
        }
    }


    /**
     * Walks every characteristic of every service. The NOTIFY_CHARACTERISTIC_UUID characteristic
     * gets notifications enabled and a read 100 ms later; each descriptor of each characteristic
     * is read. When several characteristics match a UUID, the last one seen wins.
     */
    private void handleGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null) {
            Logger.error("displayGattServices()", "param: gattServices is null.");
            return;
        }

        for (BluetoothGattService gattService : gattServices) {
            Logger.debug("LowBleControlPresenter", "Service uuid:" + gattService.getUuid().toString());
            List<BluetoothGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();

            BluetoothGattCharacteristic gattCharacteristic;

            // Loops through available Characteristics.
            for (int j = 0; j < gattCharacteristics.size(); j++) {
                gattCharacteristic = gattCharacteristics.get(j);
                String uuid = gattCharacteristic.getUuid().toString();
                if (gattCharacteristic.getUuid().toString().equals(GattConstants.NOTIFY_CHARACTERISTIC_UUID)) {
                    handler.postDelayed(new WriteTask(gattCharacteristic), 100);

                    bleService.setCharacteristicNotification(gattCharacteristic, true);



                }
                List<BluetoothGattDescriptor> gattDescriptors = gattCharacteristic.getDescriptors();
                for (BluetoothGattDescriptor gattDescriptor : gattDescriptors) {
                    Logger.debug("LowBleControlPresenter", "---descriptor UUID:" + gattDescriptor.getUuid());
                    bleService.readDescriptor(gattDescriptor);
                }


                // The characteristic with this UUID becomes the write target. If no service
                // exposes it, writeCharacteristic stays null and writeData writes nothing.
                if (uuid.equals("0000fff1-0000-1000-8000-00805f9b34fb")) {
                    writeCharacteristic = gattCharacteristic;

                }
            }
        }
    }

    /**
     * When run, reads the stored characteristic through the service; a successful read comes back
     * through dataListener as ACTION_DATA_AVAILABLE.
     */
    private class WriteTask implements Runnable {
        private final BluetoothGattCharacteristic characteristic;

        WriteTask(BluetoothGattCharacteristic characteristic) {
            this.characteristic = characteristic;
        }

        @Override
        public void run() {
            bleService.readCharacteristic(characteristic);
        }
    }

    /**
     * Fires connectTimeoutMillis after beginOperation unless it was cancelled. It then posts -2
     * and ends the operation through cancelTimeout.
     */
    public class ConnectTimeoutTask implements Runnable {


        @Override
        public void run() {
            connecting = false;
            EventBus.getDefault().post(new BleEvents.ResultEvent(false, "连接超时", -2));
            cancelTimeout();
        }
    }
}
