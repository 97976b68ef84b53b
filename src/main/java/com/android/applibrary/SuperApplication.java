/*
 * Application subclass that records itself as a process-wide singleton, replaces the StrictMode VM
 * policy, schedules a check of the app's signing certificate, and then starts the app's shared
 * managers one after another before logging channel, version and screen metrics. The signature
 * check is posted to a handler instead of running inline, so it runs on the main looper only after
 * onCreate has returned. If the check fails, that handler shows a toast and ends the process.
 * getInstance returns null until onCreate has started.
 */
package com.android.applibrary;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.bean.SignatureInfo;
import com.android.applibrary.database.LocalDatabase;
import com.android.applibrary.help.PoiSearchHelp;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.AppFrontBackManager;
import com.android.applibrary.manager.ScreenStatusManager;
import com.android.applibrary.manager.SoundPlayer;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.umengpush.UmengPushManager;
import com.android.applibrary.umengshare.UmengShareManager;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.LogUtils;

public class SuperApplication extends MultiDexApplication {

    private static SuperApplication instance;

    public static SuperApplication getInstance() {
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance already returns this object to the initialisers below, which
        // run while onCreate is still executing.
        instance = this;

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        //校验签名
        signatureHandler.post(signatureCheckTask);

        //初始化应用数据
        new AppConfig(getApplicationContext());
        AppFrontBackManager.init(this);
        LogUtils.init(getApplicationContext());

        LocalDatabase.getInstance(instance);

        //初始化网络框架
        NetworkManager.init(this.getApplicationContext());

        //初始化地理位置信息
        PoiSearchHelp.init(this.getApplicationContext());

       //初始化屏幕状态
        ScreenStatusManager.init(this);

        com.pgyersdk.c.a_2.a(this);

        //友盟推送
        UmengPushManager.init(this.getApplicationContext());
        //友盟分享
        UmengShareManager.init(this);
        AnalyticsManager.init(this);

        ActivityUtils.init(this.getApplicationContext());
        ActivityUtils.logAppInfo(this.getApplicationContext());

        //初始化音乐播放工具
        SoundPlayer.init(this.getApplicationContext());

        //获取手机屏幕信息
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int width = dm.widthPixels;			//屏幕像素宽
        int height = dm.heightPixels;		//屏幕像素高
        float density = dm.density;			//屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = dm.densityDpi;		//屏幕密度dpi（120 / 160 / 240）

        LogUtils.log("app_config_info", "UMENG_CHANNEL = " +  ActivityUtils.getMetaData(this, "UMENG_CHANNEL"));
        LogUtils.log("app_config_info", "UMENG_CHANNEL = " + this.getPackageName());
        LogUtils.log("app_config_info", "VERSION_NAME = " + ActivityUtils.getVersionName(this));
        LogUtils.log("app_config_info", "VERSION_CODE = " + ActivityUtils.getVersionCode(this));

        LogUtils.log("phone_metrics", "width = " + width);
        LogUtils.log("phone_metrics", "height = " + height);
        LogUtils.log("phone_metrics", "density = " + density);
        LogUtils.log("phone_metrics", "densityDpi = " + densityDpi);

        LogUtils.log("phone_metrics", "width_dp = " + DensityUtils.pxToDp(this.getApplicationContext(), width));
        LogUtils.log("phone_metrics", "height_dp = " + DensityUtils.pxToDp(this.getApplicationContext(), height));
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread constructing the
     * Application, which is the main thread. Any message, whatever its what value, shows the
     * wrong-signature toast and ends the process.
     */
    private Handler signatureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtils.showToast(getApplicationContext(), getResources().getString(AppResources.StringRes.start_final_wrong_signature));
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    };

    /**
     * Compares the expected MD5 and SHA-1 fingerprints stored in string resources with the
     * installed signature through ActivityUtils.verifySignature. Only a false result sends message
     * 1 to signatureHandler; a match does nothing.
     */
    Runnable signatureCheckTask = new Runnable() {
        @Override
        public void run() {
            String shouldBeMd5 = getResources().getString(AppResources.StringRes.md5);
            String shouldBeSha1 = getResources().getString(AppResources.StringRes.sha1);
            if (!ActivityUtils.verifySignature(getApplicationContext(), new SignatureInfo(shouldBeMd5, shouldBeSha1))) {
                signatureHandler.sendEmptyMessage(1);
            }
        }
    };
}
