/*
 * Drives one Bluetooth LE peripheral through a process-wide singleton: a timed scan, a GATT
 * connection, notification subscriptions and characteristic writes. Binder callbacks are reposted
 * to the main looper, so listeners always run on the main thread, and state moves from DISCONNECT
 * through CONNECT_PROCESS to success, failure or timeout. A connection counts as successful only
 * after service discovery, and a ten-second task fails it if discovery does not arrive first. init
 * must run before scanning or connecting. closeGatt drops the gatt and every pending write and
 * notify callback whenever a connection ends or restarts.
 */
package com.vise.baseble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.data.ICharacteristicCallback;
import com.vise.baseble.callback.scan.PeriodScanCallback;
import com.vise.baseble.exception.ConnectException;
import com.vise.baseble.exception.GattException;
import com.vise.baseble.exception.InitiatedException;
import com.vise.baseble.exception.OtherException;
import com.vise.baseble.exception.TimeoutException;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.status.BleStateType;
import com.vise.baseble.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * @Description: BLE扫描、连接、通知和写操作. One device at a time; every callback is delivered on
 * the main thread. A connect succeeds only once the services are discovered.
 */
@TargetApi(18)
public class BleWriter {

    /**
     * Standard Bluetooth UUID of the Client Characteristic Configuration descriptor (0x2902).
     * Writing it tells the peripheral to start sending notifications or indications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // 连接超时
    private static final int CONNECT_TIMEOUT = 10000;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile BleWriter instance;

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set only by connect and cleared only by closeGatt; null means there is no link to write
     * through.
     */
    private BluetoothGatt bluetoothGatt;
    // 连接状态
    private BleStateType state = BleStateType.DISCONNECT;
    /**
     * Milliseconds; read when startScan posts its timeout, so changing it affects only later
     * scans.
     */
    private int scanTimeout = 10000;

    /**
     * Kept across disconnects so startBackground can reconnect without the caller passing the
     * device again.
     */
    private BluetoothLeDevice lastDevice;
    private IConnectCallback connectCallback;
    /**
     * Only one write may be outstanding. A second write before the first completes replaces this
     * slot, and the first completion then reaches the second's callback, so issue the next write
     * from the previous callback.
     */
    private ICharacteristicCallback writeCallback;
    /**
     * Keyed by characteristic UUID only, so two characteristics sharing a UUID in different
     * services share one slot.
     */
    private final Map<UUID, ICharacteristicCallback> notifyCallbacks = new HashMap<>();

    /**
     * Main-looper handler that every GATT callback and both timeout tasks run through, keeping
     * state changes on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Runnable scanTimeoutTask;
    private PeriodScanCallback scanCallback;

    /**
     * Fires CONNECT_TIMEOUT milliseconds after connect unless service discovery, a disconnect
     * event or disconnect() removes it first.
     */
    private final Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            state = BleStateType.CONNECT_TIMEOUT;
            // Disconnects before closing, so the peripheral is told the link is gone rather than
            // only the local handle being released.
            if (bluetoothGatt != null) {
                bluetoothGatt.disconnect();
            }
            closeGatt();
            if (connectCallback != null) {
                connectCallback.onConnectFailure(new TimeoutException());
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The timeout is still pending here, so a discovery that never completes still
                    // fails after ten seconds.
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // 连接后发现服务, success is reported after discovery
                        Logger.log("onConnectionStateChange connected, discoverServices");
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // Tells a failed attempt from a dropped link. A drop during
                        // CONNECT_PROCESS reports onConnectFailure with the status; a drop after
                        // CONNECT_SUCCESS reports onDisconnect.
                        boolean wasConnecting = state == BleStateType.CONNECT_PROCESS;
                        handler.removeCallbacks(connectTimeoutTask);
                        state = wasConnecting ? BleStateType.CONNECT_FAILURE : BleStateType.DISCONNECT;
                        // Also clears the notify callbacks, so subscriptions must be enabled again
                        // after any reconnect.
                        closeGatt();
                        if (connectCallback != null) {
                            if (wasConnecting) {
                                connectCallback.onConnectFailure(new ConnectException(gatt, status));
                            } else {
                                connectCallback.onDisconnect();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Removed first so the timeout cannot report a second result after this one.
                    handler.removeCallbacks(connectTimeoutTask);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        state = BleStateType.CONNECT_SUCCESS;
                        if (connectCallback != null) {
                            connectCallback.onConnectSuccess(gatt, status);
                        }
                    } else {
                        state = BleStateType.CONNECT_FAILURE;
                        if (connectCallback != null) {
                            connectCallback.onConnectFailure(new ConnectException(gatt, status));
                        }
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            // Copied on the binder thread before posting, because the characteristic's value can
            // change before the runnable runs.
            final byte[] value = characteristic.getValue() == null ? null : characteristic.getValue().clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Take-and-clear delivers each completion once. A completion that arrives
                    // after clear() or closeGatt finds null and is dropped.
                    ICharacteristicCallback callback = writeCallback;
                    writeCallback = null;
                    if (callback == null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onSuccess(value);
                    } else {
                        callback.onFailure(new GattException(status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            final byte[] value = characteristic.getValue() == null ? null : characteristic.getValue().clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Looked up when the runnable runs, so notifications for subscriptions dropped
                    // by closeGatt in the meantime are ignored.
                    ICharacteristicCallback callback = notifyCallbacks.get(characteristic.getUuid());
                    if (callback != null) {
                        callback.onSuccess(value);
                    }
                }
            });
        }
    };

    private BleWriter() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static BleWriter getInstance() {
        if (instance == null) {
            synchronized (BleWriter.class) {
                if (instance == null) {
                    instance = new BleWriter();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Only the first non-null context is kept, and later calls change nothing. The application
        // context is stored so the singleton holds no Activity.
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
            android.bluetooth.BluetoothManager manager =
                    (android.bluetooth.BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                bluetoothAdapter = manager.getAdapter();
            }
        }
    }

    /**
     * 扫描时长(毫秒)
     */
    public BleWriter setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    /**
     * 开始扫描, callback.scanTimeout() is called when the time runs out
     */
    public void startScan(final PeriodScanCallback callback) {
        // Returns silently without calling scanTimeout if init has not produced an adapter.
        if (callback == null || bluetoothAdapter == null) {
            return;
        }
        // Stops the previous scan and also this callback, so the callback is never registered
        // twice; stopScan also cancels the pending timeout.
        stopScan(scanCallback);
        stopScan(callback);
        scanCallback = callback;
        scanTimeoutTask = new Runnable() {
            @Override
            public void run() {
                scanTimeoutTask = null;
                bluetoothAdapter.stopLeScan(callback);
                callback.scanTimeout();
            }
        };
        // Timeout posted before scanning starts. For example, setScanTimeout(5000) makes
        // scanTimeout() run about five seconds after this call.
        handler.postDelayed(scanTimeoutTask, scanTimeout);
        bluetoothAdapter.startLeScan(callback);
    }

    /**
     * 停止扫描
     */
    public void stopScan(PeriodScanCallback callback) {
        if (scanTimeoutTask != null) {
            handler.removeCallbacks(scanTimeoutTask);
            scanTimeoutTask = null;
        }
        if (callback != null && bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(callback);
        }
    }

    /**
     * 连接设备
     */
    public synchronized void connect(BluetoothLeDevice device, boolean autoConnect, IConnectCallback callback) {
        // A null device or callback returns without reporting anything.
        if (device == null || callback == null) {
            return;
        }
        // Stored before the context check so the failure goes to this callback and startBackground
        // can reuse it.
        connectCallback = callback;
        if (context == null) {
            callback.onConnectFailure(new InitiatedException());
            return;
        }
        // Releases any previous gatt together with its pending write and notify callbacks before
        // the new attempt.
        closeGatt();
        lastDevice = device;
        state = BleStateType.CONNECT_PROCESS;
        // Cancels an earlier timeout so only one is ever pending.
        handler.removeCallbacks(connectTimeoutTask);
        handler.postDelayed(connectTimeoutTask, CONNECT_TIMEOUT);
        bluetoothGatt = device.getDevice().connectGatt(context, autoConnect, gattCallback);
    }

    /**
     * 是否已连接(服务已发现)
     */
    public boolean isConnected() {
        // Both checks are needed: the state alone stays CONNECT_SUCCESS after disconnect() if it
        // was reached earlier only until state is reset, and the gatt alone exists while still
        // connecting.
        return state == BleStateType.CONNECT_SUCCESS && bluetoothGatt != null;
    }

    /**
     * 断开连接
     */
    public synchronized void disconnect() {
        // The gatt is closed right away, so no disconnect event reaches gattCallback and
        // connectCallback.onDisconnect is not called on this path.
        handler.removeCallbacks(connectTimeoutTask);
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
        closeGatt();
        state = BleStateType.DISCONNECT;
    }

    /**
     * 打开通知(或指示), values arrive through callback.onSuccess
     */
    public void enableNotify(BluetoothGattCharacteristic characteristic, ICharacteristicCallback callback, boolean isIndication) {
        if (characteristic == null || callback == null) {
            return;
        }
        // setCharacteristicNotification only enables local delivery; the descriptor write below
        // asks the peripheral to send.
        if (bluetoothGatt == null || !bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
            callback.onFailure(new OtherException("enable notification failed"));
            return;
        }
        // Registered before the descriptor write. The write's outcome is not reported, so
        // callback.onFailure covers only the local step.
        notifyCallbacks.put(characteristic.getUuid(), callback);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // Without the descriptor, only the local registration happens.
        if (descriptor != null) {
            descriptor.setValue(isIndication ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * 写特征值, callback gets the written bytes or a GattException
     */
    public void write(BluetoothGattCharacteristic characteristic, byte[] data, ICharacteristicCallback callback) {
        if (characteristic == null || bluetoothGatt == null) {
            if (callback != null) {
                callback.onFailure(new OtherException("not connected"));
            }
            return;
        }
        // Set before writeCharacteristic so even a very fast completion finds the callback.
        writeCallback = callback;
        characteristic.setValue(data);
        // A false return means the request never went out, so the slot is freed and failure is
        // reported at once with GATT_FAILURE.
        if (!bluetoothGatt.writeCharacteristic(characteristic)) {
            writeCallback = null;
            if (callback != null) {
                callback.onFailure(new GattException(BluetoothGatt.GATT_FAILURE));
            }
        }
    }

    /**
     * 清除当前队列: forgets the write that still waits for its completion
     */
    public void clear() {
        // A completion that still arrives afterwards finds no callback and is dropped.
        writeCallback = null;
    }

    /**
     * 后台重连: reconnects the last device when its link is down
     */
    public void startBackground() {
        // Reconnects only when idle: not connected, no attempt running, and a device and callback
        // are remembered. autoConnect true lets the system wait for the device to come into range.
        if (!isConnected() && state != BleStateType.CONNECT_PROCESS
                && lastDevice != null && connectCallback != null) {
            connect(lastDevice, true, connectCallback);
        }
    }

    /**
     * Clearing the callbacks here keeps results of an old connection from reaching listeners of
     * the next one.
     */
    private void closeGatt() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        notifyCallbacks.clear();
        writeCallback = null;
    }
}
