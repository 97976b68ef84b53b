/*
 * Turns system Bluetooth broadcasts into controller state changes and EventBus events for one
 * target device. Adapter state broadcasts update the BLEController's open state and may post
 * ReadyEvent. Discovery start and finish broadcasts toggle the scanning flag and post one
 * ScanFinishedEvent. Found and name-changed broadcasts compare the colon-free address with
 * targetAddress and post DeviceFoundEvent at most once per 50 ms. A PIN pairing request supplies a
 * PIN taken from targetName, and bond and ACL-disconnect broadcasts become BondStateEvent and
 * DeviceDisconnectedEvent. The owner uses the setters to reset scanResult, scanning,
 * discoveryNotified and enablePending before a scan or an enable request.
 */
package cn.zaldarix.ble_control.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import cn.zaldarix.ble_control.BLEController;
import cn.zaldarix.ble_control.event.BleEvents;
import cn.zaldarix.ble_control.event.DeviceEvents;
import cn.zaldarix.ble_control.state.BleOpenState;
import cn.zaldarix.ble_control.util.BluetoothUtils;
import cn.zaldarix.ble_control.util.Logger;

/**
 * 我的蓝牙广播接收器
 */
public class MyBluetoothReceiver extends BroadcastReceiver {



    private BLEController bleController;

    /**
     * Passed to setPin2 on a PIN pairing request, which parses its last four characters as hex to
     * form the PIN bytes, so it needs at least four hex characters.
     */
    private String targetName; // 要匹配的蓝牙名称

    /**
     * Compared case-insensitively with the device address after removeColons, so it must be given
     * without colons, e.g. 00112233445C, or no device ever matches.
     */
    private String targetAddress; // 要匹配的蓝牙mac地址

    /**
     * Once true, later ACTION_DISCOVERY_FINISHED broadcasts post nothing; only the constructor and
     * setDiscoveryNotified set it back to false.
     */
    private boolean discoveryNotified = false; // 搜索有没有通知

    private boolean scanResult = false; // 扫描结果, true:扫到了蓝牙设备 false:没有扫到蓝牙设备

    private boolean scanning = false; // 蓝牙正在扫描吗? true:正在扫描 false:没有扫描

    /**
     * Checked on STATE_ON to decide whether to post ReadyEvent; STATE_OFF clears it but posting
     * does not, so it stays set until STATE_OFF or setEnablePending(false).
     */
    private boolean enablePending = false; // 打开蓝牙前, 是否需要发出通知

    /**
     * Zero means no matching device has been seen yet; a first match from a found broadcast posts
     * at once, while a first match from a name change only records the time.
     */
    private long lastNotifyTime = 0L; // 上次通知时间

    public MyBluetoothReceiver(BLEController bleController, String targetName, String targetAddress) {

        super();
        Logger.debug("MyBluetoothReceiver", "MyBluetoothReceiver: bluetoothDeviceAddress=" + targetAddress);
        this.targetAddress = targetAddress;
        this.targetName = targetName;
        this.bleController = bleController;
        this.scanResult = false; // 默认没有扫到蓝牙设备
        this.scanning = false;
        this.discoveryNotified = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each if below is tested on every broadcast, not in an else-chain; only the ACL connected
        // and disconnected pair is an else-if, and later blocks call intent.getAction() again.
        final String action = intent.getAction();

        Logger.debug("MyBluetoothReceiver", "action:" + action);

        // State BluetoothAdapter.ACTION_STATE_CHANGED
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // ERROR is the fallback when the extra is missing; it matches no case, so such a
            // broadcast changes no state.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

            switch (state) {

                case BluetoothAdapter.STATE_OFF:

                    Logger.info("MyBluetoothReceiver", "STATE_OFF 手机蓝牙关闭");
                    bleController.setIsBleOpen(BleOpenState.UNABLE);
                    // Clearing the flag here means a later STATE_ON posts no ReadyEvent unless
                    // setEnablePending(true) is called again.
                    this.enablePending = false;
                    EventBus.getDefault().post(new DeviceEvents.BluetoothOffEvent()); // 发出蓝牙被关闭事件

                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:

                    bleController.setIsBleOpen(BleOpenState.NONE);
                    Logger.info("MyBluetoothReceiver", "STATE_TURNING_OFF 手机蓝牙正在关闭");
                    break;
                case BluetoothAdapter.STATE_ON:

                    Logger.info("MyBluetoothReceiver", "STATE_ON 手机蓝牙开启");
                    bleController.setIsBleOpen(BleOpenState.ABLE);

                    if(enablePending) {

                        EventBus.getDefault().post(new BleEvents.ReadyEvent()); // 手机蓝牙开启后,
                        // 发送事件
                    }

                    break;
                case BluetoothAdapter.STATE_TURNING_ON:

                    Logger.info("MyBluetoothReceiver", "STATE_TURNING_ON 手机蓝牙正在开启");
                    bleController.setIsBleOpen(BleOpenState.ENABLING);
                    break;

            }
        }

        // Discovery
        if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {

            Logger.info("MyBluetoothReceiver", "启动扫描 ");

            // Name-change broadcasts are acted on only while this flag is true.
            this.scanning = true;

        }
        if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) { // 扫描结束

            Logger.info("MyBluetoothReceiver", "结束扫描");
            this.scanning = false;

            // Posts at most one ScanFinishedEvent until the owner calls
            // setDiscoveryNotified(false).
            if (!discoveryNotified) {

                Logger.debug("MyBluetoothReceiver", "结束扫描 发出通知");
                EventBus.getDefault().post(new DeviceEvents.ScanFinishedEvent(this.scanResult)); // 扫描结束发出通知
                this.discoveryNotified = true;
            }
        }

        // when open the bluetooth will have REQUEST_ENABLE
        if (action.equals(BluetoothAdapter.ACTION_REQUEST_ENABLE)) {



        }

        // get connected UUID
        if (action.equals(BluetoothDevice.ACTION_UUID)) {



        }

        if (intent.getAction().equals(BluetoothDevice.ACTION_NAME_CHANGED)) {

            BluetoothDevice currentDevice = (BluetoothDevice) intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            Logger.info("MyBluetoothReceiver", "扫描到可连接的蓝牙设备：" + currentDevice.getName() + ","
                    + currentDevice.getAddress());

            // Found broadcasts are matched whatever this flag says, but name changes count only
            // during a scan.
            if (scanning) {

                if (BluetoothUtils.removeColons(currentDevice.getAddress())
                        .equalsIgnoreCase(targetAddress)) { // 和需要匹配的设备进行比较

                    // The first name-change match only stamps the time and posts nothing; a later
                    // match posts only if more than 50 ms have passed, e.g. a stamp at 1000 ms,
                    // then a match at 1030 ms posts nothing and a match at 1060 ms posts.
                    if (0 == this.lastNotifyTime) {

                        this.lastNotifyTime = System.currentTimeMillis();
                    } else {

                        long gap = System.currentTimeMillis() - this.lastNotifyTime;

                        if (gap > 50L) { // 至少触发通知前 50ms

                            EventBus.getDefault()
                                    .post(new DeviceEvents.DeviceFoundEvent(currentDevice)); // 找到需要的设备了, 通知
                            this.lastNotifyTime = System.currentTimeMillis();
                        }

                    }
                }
            } else {

                Logger.debug("MyBluetoothReceiver", "不处理名称改变通知");
            }
        }

        if (intent.getAction().equals(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)) {

            intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, -1);
        }

        // when Discovery has found a device
        if (action.equals(BluetoothDevice.ACTION_FOUND)) {

            BluetoothDevice currentDevice = (BluetoothDevice) intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            Logger.debug("MyBluetoothReceiver",
                    "扫描找到设备, currentDevice : " + currentDevice.getName() + ", "
                            + currentDevice.getAddress());

            Logger.debug("MyBluetoothReceiver", "和需要匹配的设备进行比较 targetDevice : " + this.targetAddress);

            if (BluetoothUtils.removeColons(currentDevice.getAddress())
                    .equalsIgnoreCase(this.targetAddress)) {

                // Shares lastNotifyTime with the name-change path, so a found broadcast within 50
                // ms of an earlier post or stamp from either path is dropped, not queued.
                if (0 == this.lastNotifyTime) {

                    EventBus.getDefault()
                            .post(new DeviceEvents.DeviceFoundEvent(currentDevice)); // 找到需要的设备了, 通知
                    this.lastNotifyTime = System.currentTimeMillis();
                } else {

                    long gap = System.currentTimeMillis() - this.lastNotifyTime;

                    // The test is strictly greater than 50, so a gap of exactly 50 ms is dropped,
                    // and a dropped match leaves lastNotifyTime unchanged.
                    if (gap > 50L) { // 至少触发通知前 50ms

                        EventBus.getDefault()
                                .post(new DeviceEvents.DeviceFoundEvent(currentDevice)); // 找到需要的设备了, 通知
                        this.lastNotifyTime = System.currentTimeMillis();
                    }
                }
            }


        }

        // 配对蓝牙 PAIRING_REQUEST
        if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {

            Logger.debug("MyBluetoothReceiver", "创建蓝牙设备配对时，触发的广播");

            final BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            int mType = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT,
                    BluetoothDevice.ERROR);

            Logger.debug("MyBluetoothReceiver", "mType = " + mType);

            // Only the PIN variant does any work; the case labelled 2 and every other variant do
            // nothing.
            switch (mType) {
                case BluetoothDevice.PAIRING_VARIANT_PIN:

                    try {

                        Logger.debug("order...", "isOrderedBroadcast:" + isOrderedBroadcast()
                                + ",isInitialStickyBroadcast:" + isInitialStickyBroadcast());

                        // 截断广播
                        abortBroadcast();

                        // The PIN comes from the last four characters of targetName; setPin2's
                        // boolean is only logged, and any exception it rethrows is caught and
                        // printed below.
                        Logger.debug("MyBluetoothReceiver",
                                "BluetoothUtils.setPin() retVal = "
                                        + BluetoothUtils.setPin2(btDevice.getClass(), btDevice,
                                                targetName));

                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 2: {
                    break;
                }
            }
        }

        if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {

            final BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String btDeviceName = btDevice.getName();

            Logger.info("MyBluetoothReceiver", "device name: " + btDeviceName);

            // -1 is the fallback for a missing extra; it matches no case and lands in default.
            int currentState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);

            switch (currentState) {

                case BluetoothDevice.BOND_NONE:

                    Logger.info("MyBluetoothReceiver", "BOND_NONE 绑定移除");

                    // A null device on BOND_NONE is how subscribers tell removal or failure from
                    // BOND_BONDED.
                    EventBus.getDefault().post(new DeviceEvents.BondStateEvent(null)); // 失败状态, 时通知

                    break;
                case BluetoothDevice.BOND_BONDING:

                    Logger.info("MyBluetoothReceiver", "BOND_BONDING 正在绑定");
                    break;
                case BluetoothDevice.BOND_BONDED:

                    Logger.info("MyBluetoothReceiver", "BOND_BONDED 绑定成功");

                    EventBus.getDefault().post(new DeviceEvents.BondStateEvent(btDevice)); // 绑定完成, 通知
                    break;
                default:
                    break;

            }
        }

        if (intent.getAction().equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {

            Logger.debug("MyBluetoothReceiver", "连接状态改变事件通知");
        }

        if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {

            BluetoothDevice device = (BluetoothDevice) intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            Logger.info("MyBluetoothReceiver",
                    "接收蓝牙连接的广播, 远程设备: " + device.getName() + " ACTION_ACL_CONNECTED");


        } else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {

            BluetoothDevice device = (BluetoothDevice) intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            Logger.info("MyBluetoothReceiver",
                    "接收蓝牙断开连接的广播, 远程设备: " + device.getName() + " ACTION_ACL_DISCONNECTED");

            // No receiver state changes on disconnect; the device is only logged and handed to
            // subscribers.
            String address = device.getAddress(); // 根据mac地址唯一确定一个蓝牙
            BluetoothClass bluetoothClass = device.getBluetoothClass();

            Logger.debug("MyBluetoothReceiver", "address is : " + address);
            Logger.debug("MyBluetoothReceiver", "bluetoothClass is : " + bluetoothClass);

            EventBus.getDefault().post(new DeviceEvents.DeviceDisconnectedEvent(device)); // 设备断开链接时出发的通知


        }

    }

    /**
     * 设置扫描结果(true:扫描到了蓝牙设备)
     * 
     * @param scanResult
     *            扫描结果
     */
    public void setScanResult(boolean scanResult) {

        // Must be set before ACTION_DISCOVERY_FINISHED arrives for the result to be reported; the
        // receiver itself never sets it.
        this.scanResult = scanResult;
    }

    /**
     * 是否正在扫描
     *
     * @param scanning
     *            设置为扫描中
     */
    public void setScanning(boolean scanning) {

        // Overrides the flag that the discovery broadcasts keep; setting it true lets name-change
        // matches post even without ACTION_DISCOVERY_STARTED.
        this.scanning = scanning;
    }

    /**
     * 返回是否在扫描
     */
    public boolean isScanning() {

        return this.scanning;
    }

    /**
     * 设置通知状态
     */
    public void setDiscoveryNotified(boolean discoveryNotified) {

        // Pass false before a new scan so that its ACTION_DISCOVERY_FINISHED posts a
        // ScanFinishedEvent again.
        this.discoveryNotified = discoveryNotified;
    }

    public void setEnablePending(boolean enablePending) {

        // Set true before asking for the adapter to be enabled, so the following STATE_ON posts
        // ReadyEvent.
        this.enablePending = enablePending;
    }

}
