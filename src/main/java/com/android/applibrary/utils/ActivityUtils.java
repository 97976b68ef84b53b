/*
 * Static helpers that share a few process-wide fields. init keeps the application Context,
 * registers lifecycle callbacks that track the class name of the last resumed Activity, and reads
 * device identifiers once. isTopActivity and getImei read those fields, so init must run before
 * they give useful results; getImei retries the identifier read through the saved Context while
 * the cached value is empty. The other methods are independent queries on Activity state, cameras,
 * package data, signing certificates, amounts and app directories.
 */
package com.android.applibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.applibrary.bean.SignatureInfo;

import java.io.File;
import java.math.BigDecimal;
import java.security.MessageDigest;

/**
 * Activity 状态、设备信息、应用信息与存储目录相关的工具方法
 */
public class ActivityUtils {

    private static final String TAG = "activity_utils";
    /** 两次点击间隔小于该值时忽略后一次（毫秒） */
    private static final long IGNORE_CLICK_INTERVAL = 800;

    /**
     * Application Context saved by init; it stays null until init runs, and while it is null
     * getImei cannot retry the read.
     */
    private static Context appContext;
    /**
     * Class name of the most recently resumed Activity, written only by the lifecycle callbacks;
     * null before any resume, or after the task-root Activity of that class is destroyed.
     */
    private static String topActivityName;
    /**
     * elapsedRealtime of the last accepted click, shared by every caller of shouldIgnoreClick
     * whatever Activity is passed; 0 until the first accepted click.
     */
    private static long lastClickTime;
    /**
     * Cached identifiers; an empty string means not read yet or not available.
     */
    private static String imei = "";
    private static String deviceId = "";

    private ActivityUtils() {
        throw new AssertionError();
    }

    /**
     * 保存应用 Context，并记录当前处于前台（resumed）的 Activity
     */
    public static void init(Context context) {
        // Keeps the application Context rather than the one passed in, so these static fields
        // never hold an Activity.
        appContext = context.getApplicationContext();
        // Callbacks can only be registered on an Application; with any other Context, tracking
        // stays off and topActivityName stays null.
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Overwritten on every resume, so whichever Activity resumed last wins.
                    topActivityName = activity.getClass().getName();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Cleared only when the destroyed Activity has the tracked class name and is
                    // the task root; destroying a non-root instance of the same class leaves the
                    // name in place.
                    if (activity.getClass().getName().equals(topActivityName) && activity.isTaskRoot()) {
                        topActivityName = null;
                    }
                }
            });
        }
        // Reads the identifiers now so that getImei and getDeviceId(null) have cached values.
        initDeviceInfo(appContext);
    }

    // ---------------------------------------------------------------- Activity 状态

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    public static boolean isActivityFinished(Activity activity) {
        return isFinishingOrDestroyed(activity);
    }

    public static boolean isActivityFinishing(Activity activity) {
        return isFinishingOrDestroyed(activity);
    }

    public static boolean isFinishing(Activity activity) {
        return isFinishingOrDestroyed(activity);
    }

    /**
     * A null Activity counts as finishing or destroyed, so isActivityAlive and isActivityValid
     * return false for null; the isFinishing-style aliases above all delegate here.
     */
    public static boolean isFinishingOrDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityAlive(Activity activity) {
        return !isFinishingOrDestroyed(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return !isFinishingOrDestroyed(activity);
    }

    /**
     * className 是否为当前处于前台的 Activity
     */
    public static boolean isTopActivity(Activity activity, String className) {
        // Only the class name is compared with topActivityName; the Activity is checked for null
        // and nothing else.
        if (activity == null || className == null) {
            return false;
        }
        return className.equals(topActivityName);
    }

    /**
     * 距离上次点击不足 IGNORE_CLICK_INTERVAL 毫秒时返回 true
     */
    public static boolean shouldIgnoreClick(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        // With the 800 ms interval: a click at 10000 is accepted, a click at 10500 is ignored and
        // lastClickTime stays 10000, then a click at 10900 (900 ms later) is accepted. Ignored
        // clicks never extend the window.
        if (now - lastClickTime < IGNORE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    // ---------------------------------------------------------------- 相机

    private static int findCamera(int facing) {
        // Returns the index of the first camera whose facing matches, or -1 when none does; one
        // CameraInfo instance is reused for every query.
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 前置摄像头的 id，没有时为 -1
     */
    public static int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * 后置摄像头的 id，没有时为 -1
     */
    public static int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static int getFrontCameraType() {
        return getFrontCameraId();
    }

    public static int getBackCameraType() {
        return getBackCameraId();
    }

    /**
     * 默认打开的相机：后置摄像头
     */
    public static int getCameraType() {
        return getBackCameraId();
    }

    /**
     * 前置摄像头拍出的照片需要逆时针转 90 度
     */
    public static int getOrientationLeft() {
        // Same value as getFrontCameraId: a camera index, or -1 when there is no front camera.
        return getFrontCameraId();
    }

    /**
     * 后置摄像头拍出的照片需要顺时针转 90 度
     */
    public static int getOrientationRight() {
        return getBackCameraId();
    }

    // ---------------------------------------------------------------- 设备信息

    /**
     * 读取设备标识：IMEI 需要电话权限，读不到时为 ""
     */
    public static void initDeviceInfo(Context context) {
        if (context == null) {
            return;
        }
        // deviceId is re-read on every call, whether or not the phone-state permission is granted.
        deviceId = getDeviceId(context);
        // Without READ_PHONE_STATE the IMEI is not read at all, and imei keeps its previous value.
        if (!isRestrictedDevice(context)) {
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A missing TelephonyManager, a null id or a SecurityException all leave imei as
                // an empty string.
                String id = manager == null ? null : manager.getDeviceId();
                imei = id == null ? "" : id;
            } catch (SecurityException e) {
                imei = "";
            }
        }
    }

    /**
     * 没有读取电话状态的权限时，视为受限设备（读不到设备标识）
     */
    public static boolean isRestrictedDevice(Context context) {
        if (context == null) {
            return true;
        }
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED;
    }

    public static String getImei() {
        // While imei is empty and init has run, each call re-reads the identifiers, so a
        // permission granted later is picked up on the next call.
        if ((imei == null || imei.length() == 0) && appContext != null) {
            initDeviceInfo(appContext);
        }
        return imei == null ? "" : imei;
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            // With no Context, returns the value cached by initDeviceInfo; that is the empty
            // string before it has run.
            return deviceId;
        }
        // Reads Settings.Secure ANDROID_ID; a null result becomes an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getHardwareInfo() {
        return Build.HARDWARE;
    }

    // ---------------------------------------------------------------- 应用信息

    public static String getVersionName(Context context) {
        try {
            // If the app's own package is not found, this returns "" and getVersionCode returns 0
            // instead of throwing; context must not be null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * AndroidManifest 中 application 的 meta-data 值，没有时为 ""
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any meta-data type is turned into text with String.valueOf, so an integer value 5
            // returns "5"; a missing key or a missing bundle returns "".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.log(TAG, "getMetaData " + e.getMessage());
        }
        return "";
    }

    public static void logAppInfo(Context context) {
        LogUtils.log(TAG, "package = " + context.getPackageName()
                + " versionName = " + getVersionName(context)
                + " versionCode = " + getVersionCode(context)
                + " device = " + getDeviceBrand() + " " + getDeviceModel()
                + " android = " + getSystemVersion());
    }

    public static boolean isQqInstalled(Context context) {
        try {
            // Looks up the PackageInfo of a fixed package name; NameNotFoundException means it is
            // not installed.
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 校验安装包的签名证书：MD5 与 SHA1 指纹都与期望值相同（忽略大小写和 ':'）才返回 true；
     * 包没有签名或指纹不同时返回 false
     */
    @SuppressWarnings("deprecation")
    public static boolean verifySignature(Context context, SignatureInfo expected) {
        if (context == null || expected == null) {
            return false;
        }
        Signature[] signatures;
        try {
            // GET_SIGNATURES returns the signing certificates of this app's own package.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            signatures = info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (signatures == null || signatures.length == 0) {
            return false;
        }
        // Expected fingerprints are normalized once: colons removed, surrounding whitespace
        // trimmed and letters lowercased; a null value becomes an empty string.
        String md5 = normalizeFingerprint(expected.getMd5());
        String sha1 = normalizeFingerprint(expected.getSha1());
        for (Signature signature : signatures) {
            if (signature == null) {
                continue;
            }
            byte[] cert = signature.toByteArray();
            // A certificate passes only if both its MD5 and its SHA1 hex string from
            // DigestEncoder.toHex equal the normalized expected values. One matching certificate
            // is enough, and a null digest never matches.
            if (md5.equals(fingerprint(cert, "MD5")) && sha1.equals(fingerprint(cert, "SHA1"))) {
                return true;
            }
        }
        return false;
    }

    private static String normalizeFingerprint(String value) {
        return value == null ? "" : value.replace(":", "").trim().toLowerCase();
    }

    private static String fingerprint(byte[] cert, String algorithm) {
        try {
            // Any failure in looking up the algorithm or hashing returns null, so the caller's
            // equals check fails.
            return DigestEncoder.toHex(MessageDigest.getInstance(algorithm).digest(cert));
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- 金额

    /**
     * 金额保留两位小数；不是数字时原样返回
     */
    public static String formatAmount(String amount) {
        // Null or blank input gives "0.00" rather than being returned as is.
        if (amount == null || amount.trim().length() == 0) {
            return "0.00";
        }
        try {
            // Rounds half up to two places: "12.345" gives "12.35", " 3.1 " gives "3.10", and
            // toPlainString avoids exponent form, so "1E3" gives "1000.00".
            return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    // ---------------------------------------------------------------- 目录

    /**
     * 外部存储中应用目录下的子目录（不可用时为内部存储），不存在时创建
     */
    public static File getStorageDir(Context context, String name) {
        // getExternalFilesDir returns null when external storage is unavailable; in that case
        // internal files storage is used.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the File is returned whether or not the
            // directory now exists.
            dir.mkdirs();
        }
        return dir;
    }

    public static String getStoragePath(Context context, String name) {
        return getStorageDir(context, name).getAbsolutePath();
    }

    public static String getCacheDirPath(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static File getFileDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
