/*
 * Tracks the device's current network signal. On construction it resolves a carrier label from the
 * subscriber ID and registers a PhoneStateListener for signal-strength changes. Each callback
 * classifies the connection as airplane mode, no network, Wi-Fi, LTE, a 3G type or a 2G type, then
 * writes a value into signalStrength and a readable line into statusText, which callers read
 * through the getters. The listener, refreshOperator and isAirplaneModeOn all read the static
 * appContext, so the constructor sets it before anything else. getInstance builds the instance
 * from appContext, so init(context) is expected to run first.
 */
package com.android.applibrary.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.android.applibrary.permission.NetworkChecker;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;

/**
 * @title 网络监听类
 * @describe 监听接收 网络信息及网络信号强度信息 类
 */

public class SignalStrengthMonitor {

    private static SignalStrengthMonitor instance;
    /**
     * Shared by the listener and the helpers; the constructor sets it and getInstance reads it.
     */
    public static Context appContext;

    public TelephonyManager telephonyManager;
    public SignalStrengthListener signalListener;
    private String carrierName = ""; // 运营商名称
    private boolean wifiConnected = true; // wifi是否已连接标识

    /**
     * Holds the last computed value: Wi-Fi RSSI, a parsed LTE value, a dBm-style figure for 3G and
     * 2G, or 0 when offline. Branches that compute nothing leave it unchanged.
     */
    public Integer signalStrength = 0; // 信号值
    private String statusText = ""; // 信号描述

    private SignalStrengthMonitor(Context context) {

        appContext = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Runs after telephonyManager is assigned, because refreshOperator asks it for the
        // subscriber ID.
        refreshOperator();

        signalListener = new SignalStrengthListener();
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public static SignalStrengthMonitor getInstance() {
        if (instance == null) {
            instance = new SignalStrengthMonitor(appContext);
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SignalStrengthMonitor(context);
        }
    }

    private class SignalStrengthListener extends PhoneStateListener {

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            String dateTime = DateUtils.formatTime(DateUtils.getCurrentTime());
            String detail = signalStrength.toString();
            ConnectivityManager connectivity = (ConnectivityManager) appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo net = connectivity.getActiveNetworkInfo();

            // The branch order sets priority: airplane mode wins over any connection, and Wi-Fi is
            // checked before the cellular types, so a phone whose active network is Wi-Fi never
            // reports a cellular value.
            if (isAirplaneModeOn()) { // 如果飞行模式开启，则无网络
                SignalStrengthMonitor.this.signalStrength = 0;
                statusText = "日期：" + dateTime + ",网络：飞行模式," + "手机卡类型: + " + carrierName;
            } else if (connectivity == null) { // 无连接
                SignalStrengthMonitor.this.signalStrength = 0;
                statusText = "日期：" + dateTime + ",网络：无网络,手机卡类型: + " + carrierName;
            } else if (net == null || !net.isAvailable()) { // 网络不通
                SignalStrengthMonitor.this.signalStrength = 0;
                statusText = "日期：" + dateTime + ",网络：无网络,手机卡类型: + " + carrierName;
            } else if (isWifiActive(appContext)) { // 判断当前活动网络是否为wifi
                // Only a connected or connecting Wi-Fi state updates the fields; any other state
                // leaves the previous value and text in place.
                State wifiInfoState = wifi.getState();
                if (wifiInfoState != null) {
                    if (wifiInfoState == State.CONNECTED || wifiInfoState == State.CONNECTING) {
                        WifiInfo info = ((WifiManager) appContext.getSystemService(Context.WIFI_SERVICE))
                                .getConnectionInfo();
                        SignalStrengthMonitor.this.signalStrength = info.getRssi();
                        wifiConnected = true;
                        statusText = "日期：" + dateTime + ",网络：Wifi信号强度：" + SignalStrengthMonitor.this.signalStrength
                                + ",手机卡类型: + " + carrierName + "======Detail:" + info.toString();
                    }
                }
            } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                // 从信号信息文本的第10段解析LTE信号值
                String[] str = detail.split(" ");
                // Takes the tenth space-separated token of the SignalStrength text. A bare integer
                // is used as it is; otherwise the part after the first '=' is used, so a token
                // x=-95 gives -95. If neither parses, signalStrength keeps its old value, but
                // statusText is still rewritten.
                String lteStrength = str[9];
                if (CommonUtils.isInteger(str[9])) {
                    SignalStrengthMonitor.this.signalStrength = Integer.valueOf(str[9]);
                } else if (str[9].contains("=")
                        && CommonUtils.isInteger(str[9].substring(str[9].indexOf("=") + 1, str[9].length()))) {
                    SignalStrengthMonitor.this.signalStrength = Integer.valueOf(str[9].substring(str[9].indexOf("=") + 1,
                            str[9].length()));
                }
                statusText = "日期：" + dateTime + ",网络：4G 信号强度：" + SignalStrengthMonitor.this.signalStrength
                        + ",手机卡类型: + " + carrierName + "======Detail:" + detail;
                // 获取2G、3G信号
            } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EHRPD
                    || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_B
                    || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA
                    || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS
                    || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA
                    || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPAP
                    || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA
                    || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_A) {
                // The carrier label picks the formula: the first label forces 0, the second
                // converts the GSM value with v*2-113, the third uses the EVDO dBm reading, and
                // any other label leaves the value unchanged.
                if (carrierName == "移动") {
                    SignalStrengthMonitor.this.signalStrength = 0;
                } else if (carrierName == "联通") {
                    SignalStrengthMonitor.this.signalStrength = (signalStrength.getGsmSignalStrength() * 2) - 113;
                } else if (carrierName == "电信") {
                    SignalStrengthMonitor.this.signalStrength = signalStrength.getEvdoDbm();
                }
                String strengthStr = "";
                // Buckets by strict thresholds. A GSM value of 20 gives 20*2-113 = -73, which is
                // above -75 and gets the first label; exactly -75 falls to the second. A forced 0
                // also lands in the first bucket.
                if (SignalStrengthMonitor.this.signalStrength > -75) {
                    strengthStr = "网络很好";
                } else if (SignalStrengthMonitor.this.signalStrength > -85) {
                    strengthStr = "网络不错";
                } else if (SignalStrengthMonitor.this.signalStrength > -95) {
                    strengthStr = "网络还行";
                } else if (SignalStrengthMonitor.this.signalStrength > -100) {
                    strengthStr = "网络很差";
                } else {
                    strengthStr = "网络错误";
                }
                statusText = "日期：" + dateTime + ",网络：3G 信号值：" + SignalStrengthMonitor.this.signalStrength
                        + ",强度：" + strengthStr + "======Detail:" + detail;
            }
            else if(telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS
                    || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE
                    || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_1xRTT
                    || telephonyManager.getNetworkType() ==TelephonyManager.NETWORK_TYPE_IDEN
                    || telephonyManager.getNetworkType() ==TelephonyManager.NETWORK_TYPE_CDMA){
                // 2G uses the same GSM conversion for every carrier, so 10 gives 10*2-113 = -93;
                // its status line omits the detail text. Network types that no branch matches
                // update nothing.
                SignalStrengthMonitor.this.signalStrength = (signalStrength.getGsmSignalStrength() * 2) - 113;
                statusText = "日期：" + dateTime + ",网络：2G信号值：" + SignalStrengthMonitor.this.signalStrength;
            }
        }
    }

    /**
     * 获取运营商
     *
     * @return 运营商
     */
    public String refreshOperator() {
        // Without the permission, as judged by NetworkChecker, the label is left as it is, which
        // is initially an empty string.
        if (NetworkChecker.getInstance().hasReadPhoneStatePermission(appContext)) {
            String IMSI = telephonyManager.getSubscriberId();
            if (IMSI != null) {
                // Each prefix group maps to one of three carrier labels. A prefix that matches
                // none keeps the previous label, while a null subscriber ID sets the fallback
                // label.
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                    carrierName = "移动";
                } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                    carrierName = "联通";
                } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011")) {
                    carrierName = "电信";
                }
            } else {
                carrierName = "其他";
            }
        }
        return carrierName;
    }

    public String getSignalStrengthText() {
        // String concatenation turns the Integer into text, so -73 becomes "-73".
        return signalStrength + "";
    }

    public String getStatusText() {
        return statusText;
    }

    /**
     * 判断手机是否为飞行模式
     */
    public boolean isAirplaneModeOn() {
        // Reads the airplane-mode flag with a default of 0, so a missing setting counts as off.
        if (Settings.System.getInt(appContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断手机是否插有 SIM 卡
     * @return 状态
     */
    public boolean isSimReady() {

        // 得到 SIM 状态
        int simState = telephonyManager.getSimState();
        boolean b;
        // Only an absent or unknown SIM gives false; ready and every other state, including PIN-
        // or PUK-locked ones, count as present.
        switch (simState) {
            case (TelephonyManager.SIM_STATE_ABSENT):
                b = false;
                break;
            case (TelephonyManager.SIM_STATE_READY):
                b = true;
                break;
            case (TelephonyManager.SIM_STATE_UNKNOWN):
                b = false;
                break;
            default:
                b = true;
                break;
        }
        return b;
    }

    /**
     * 判断当前活动网络是否为Wi-Fi
     * @param context context
     * @return 状态
     */
    public static boolean isWifiActive(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMan.getActiveNetworkInfo();
        // Returns false when there is no active network, so a Wi-Fi radio that is on but not the
        // active network does not count.
        return (info != null && (info.getType() == ConnectivityManager.TYPE_WIFI));
    }

}
