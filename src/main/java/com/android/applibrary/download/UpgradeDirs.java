/*
 * Gives the download folder for upgrades and holds one Activity as a static context.
 * getUpgradeDirPath asks ActivityUtils for the "ucar/upgrade" storage folder and returns its
 * absolute path. DownloadService uses that path in onCreate.
 */
package com.android.applibrary.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.android.applibrary.utils.ActivityUtils;

@SuppressLint({"DefaultLocale", "SimpleDateFormat"})
public class UpgradeDirs {

    //将context静态保存
    private static Context currentContext;

    // Keeps the last Activity passed in until the next call replaces it; getContext returns it, or
    // null before any call.
    public static void setContext(Activity context) {
        UpgradeDirs.currentContext = context;
    }

    public static Context getContext() {
        return UpgradeDirs.currentContext;
    }

    public static String getUpgradeDirPath(Context context) {
        return ActivityUtils.getStorageDir(context, "ucar/upgrade").getAbsolutePath();
    }
}
