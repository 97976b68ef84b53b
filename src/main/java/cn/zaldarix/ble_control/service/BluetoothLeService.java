/*
 * Owns one GATT connection at a time and turns its callbacks into broadcasts. A client binds,
 * takes the instance from LocalBinder, calls initialize, then calls connect with a device address;
 * the callback records connectionState, starts service discovery once connected, and broadcasts
 * connection, discovery and data events. Reads, writes and notification switches go straight to
 * the held GATT, and unbinding closes it.
 */
package cn.zaldarix.ble_control.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.UUID;

import cn.zaldarix.ble_control.util.ByteUtils;
import cn.zaldarix.ble_control.util.Logger;

/**
 * 管理与GATT设备连接和数据通讯的服务. Connection changes, service discovery and incoming data
 * are sent as broadcasts; EXTRA_DATA holds the value as plain hex.
 */
@TargetApi(18)
public class BluetoothLeService extends Service {

    private static final String TAG = "BluetoothLeService";

    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    // 客户端特征配置描述符
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Address given to the last connect that created a GATT; close does not clear it, so this
     * field alone does not show that a GATT is open.
     */
    private String bluetoothDeviceAddress;
    /**
     * The one GATT handle; it is null before the first connect and after close, and every
     * operation below returns early while it is null.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * Holds a BluetoothProfile.STATE_* value: connect sets CONNECTING, the callback sets CONNECTED
     * or DISCONNECTED, and setConnectionState can overwrite it from outside.
     */
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    private CharacteristicReadListener characteristicReadListener;

    /**
     * One binder serves every bind, and getService returns this instance directly, so only callers
     * in the same process can use it.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * 读特征值的回调
     */
    public interface CharacteristicReadListener {
        void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // status is not examined; newState alone picks the branch, and the intermediate
            // connecting and disconnecting states fall through both tests.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectionState = BluetoothProfile.STATE_CONNECTED;
                // Connected is broadcast before discovery starts, so receivers must wait for
                // ACTION_GATT_SERVICES_DISCOVERED before looking up services.
                broadcastUpdate(ACTION_GATT_CONNECTED);
                Logger.info(TAG, "Connected to GATT server.");
                // 连接成功后发现服务
                Logger.info(TAG, "Attempting to start service discovery:" + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The GATT is not closed here; it stays in bluetoothGatt, so a later connect to
                // the same address goes through the reuse branch.
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
                Logger.info(TAG, "Disconnected from GATT server.");
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery sends no broadcast, so receivers waiting for services hear
            // nothing and the status reaches only the log.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Logger.warn(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A set listener also takes failed reads and replaces the broadcast; with none set,
            // only successful reads are broadcast.
            if (characteristicReadListener != null) {
                characteristicReadListener.onCharacteristicRead(gatt, characteristic, status);
            } else if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications use the same action as reads, so receivers cannot tell a pushed value
            // from a read result by the intent alone.
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
        }
    };

    private void broadcastUpdate(final String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * 发送带特征值的广播
     */
    public void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        // Example: a value of bytes 0x0A and 0xFF is sent as EXTRA_DATA 0AFF; a null or empty
        // value sends the intent without the extra, so receivers must allow it to be missing.
        final byte[] data = characteristic.getValue();
        if (data != null && data.length > 0) {
            intent.putExtra(EXTRA_DATA, ByteUtils.bytesToHex(data));
        }
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // 解绑时释放GATT
        close();
        return super.onUnbind(intent);
    }

    /**
     * 初始化蓝牙适配器
     *
     * @return 初始化成功返回true
     */
    public boolean initialize() {
        // Every other GATT method checks bluetoothAdapter, so this must return true before
        // connect, reads, writes or notifications do anything; the manager is looked up once and
        // kept, while the adapter is fetched again on each call.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Logger.error(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Logger.error(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * 连接设备. A known address with an open GATT reconnects it; otherwise a new GATT is opened.
     */
    public boolean connect(final String address) {
        if (bluetoothAdapter == null || address == null) {
            Logger.warn(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // The same address with a GATT still held reconnects that GATT instead of opening a second
        // one; after close the handle is null, so a new GATT is created even for the same address.
        if (address.equals(bluetoothDeviceAddress) && bluetoothGatt != null) {
            Logger.debug(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            if (bluetoothGatt.connect()) {
                connectionState = BluetoothProfile.STATE_CONNECTING;
                return true;
            }
            return false;
        }

        // A malformed address makes getRemoteDevice throw IllegalArgumentException, which
        // propagates to the caller.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Logger.warn(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // autoConnect false makes one direct connection attempt; the true returned below only
        // means the attempt started, and the result comes through onConnectionStateChange.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        Logger.debug(TAG, "Trying to create a new connection.");
        bluetoothDeviceAddress = address;
        connectionState = BluetoothProfile.STATE_CONNECTING;
        return true;
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Logger.warn(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Asynchronous: the DISCONNECTED state and its broadcast arrive later through the
        // callback, and the GATT stays held for a reconnect until close.
        bluetoothGatt.disconnect();
    }

    /**
     * 释放GATT
     */
    public void close() {
        if (bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.close();
        bluetoothGatt = null;
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Logger.warn(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // The result arrives in onCharacteristicRead and goes to the listener if one is set,
        // otherwise out as a broadcast on success.
        bluetoothGatt.readCharacteristic(characteristic);
    }

    public void readDescriptor(BluetoothGattDescriptor descriptor) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Logger.warn(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.readDescriptor(descriptor);
    }

    /**
     * 写特征值(值已设置在特征上)
     *
     * @return false when there is no GATT or the write could not be started
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Logger.warn(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        // The caller must set the value on the characteristic first; true only means the write was
        // started, not that the device accepted it.
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * 开关特征通知, writing the client configuration descriptor when the device has one.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Logger.warn(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // This only lets the phone deliver incoming notifications to onCharacteristicChanged; the
        // descriptor write below is what tells the device to send them.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * 已发现的服务, null before a GATT exists
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        // Null means no GATT has been created or close has run; call this after
        // ACTION_GATT_SERVICES_DISCOVERED, once discovery has filled the list.
        if (bluetoothGatt == null) {
            return null;
        }
        return bluetoothGatt.getServices();
    }

    /**
     * BluetoothProfile.STATE_*
     */
    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Changes only the tracked value, not the link; the next connect call or connection callback
     * overwrites it again.
     */
    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    /**
     * Passing null brings back broadcasting of successful reads.
     */
    public void setCharacteristicReadListener(CharacteristicReadListener listener) {
        this.characteristicReadListener = listener;
    }
}
