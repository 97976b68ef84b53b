/*
 * Reports analytics to the Umeng MobclickAgent SDK through a singleton that init must create
 * before getInstance returns anything but null. Event methods drop null or empty event IDs before
 * calling the SDK. Activity and Fragment page methods report the class name and run only while
 * enabled is true, which the constructor sets to false in offline mode. trackRequest appends the
 * last known GPS and address to a request status and sends it as a value event under defaultKey,
 * keyed by the URL path.
 */
package com.android.applibrary.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {
    private static AnalyticsManager instance = null;
    private static Context context;
    private static final boolean defaultEnabled = true;
    private static boolean enabled = defaultEnabled;
    public static final String defaultKey="0000000";
    /**
     * Only the first init reaches this constructor, so enabled reflects AppConfig.offlineMode as
     * it was at that moment.
     */
    private AnalyticsManager(Context context) {
        this.context = context;
        enabled = !AppConfig.offlineMode;
    }

    /**
     * Returns null until init has run, so callers must call init first.
     */
    public static AnalyticsManager getInstance() {
        return instance;
    }

    /**
     * 初始化manager
     */
    public static void init(Context context) {
        // Later calls are ignored, so the Context from the first call is the one kept.
        if (instance == null) {
            instance = new AnalyticsManager(context);
        }
    }

    /**
     * 无参数事件分析
     *
     * @param event 事件ID
     */
    public void trackEvent(String event) {
        if(enabled) {
        }

        if (CommonUtils.isEmptyOrNullString(event)) {
            return;
        }
        MobclickAgent.onEvent(context, event);
    }

    /**
     * 有参数事件分析
     *
     * @param event 事件ID
     * @param map 事件参数
     * @param value 数值
     */
    public void trackEventValue(Context context, String event, Map<String,String> map, int value) {


        if(enabled) {
        }

        if (CommonUtils.isEmptyOrNullString(event)) {
            return;
        }
        // Sends with the Context passed in, not the one stored by init.
        MobclickAgent.onEventValue(context, event,map, value);
    }

    /**
     * Activity启动分析
     *
     * @param activity activity
     */
    public void trackActivityStart(Activity activity) {

        // The page name here must match the name passed to onPageEnd in trackActivityEnd, which
        // uses the same class name.
        if(enabled) {
            // 统计页面
            MobclickAgent.onPageStart(activity.getClass().getName());
            MobclickAgent.onResume(activity);
        }
    }

    /**
     * Activity结束分析
     *
     * @param activity activity
     */
    public void trackActivityEnd(Activity activity) {


        if(enabled) {
            MobclickAgent.onPageEnd(activity.getClass().getName());
            MobclickAgent.onPause(activity);
        }
    }

    /**
     * Fragment启动分析
     *
     * @param fragment fragment
     */
    public void trackFragmentStart(Fragment fragment) {

        if(enabled) {
            // 统计页面
            MobclickAgent.onPageStart(fragment.getClass().getName());
        }
    }

    /**
     * Fragment结束分析
     *
     * @param fragment fragment
     */
    public void trackFragmentEnd(Fragment fragment) {

        if(enabled) {
            MobclickAgent.onPageEnd(fragment.getClass().getName());
        }
    }

    public void trackRequest(Context context,String utl,String requestStatus) {

        // This runs before the enabled check and matches anywhere in the URL string.
        if (utl.contains("app_operator/getProtocolsByFirstTime")) {

            //获取用户协议的请求不做GPS统计
            return;
        }

        if (!enabled) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }

        // Without a location manager no event is sent at all.
        LocationAndMapManager locationAndMapManager = LocationAndMapManager.getInstance();

        if (locationAndMapManager == null) {
            return;
        }

        LastLocation location = locationAndMapManager.getLastLocation();

        // With status "200", gps "g" and address "a", this gives "200----gps:g----address:a"; with
        // no location the status is sent unchanged.
        if (location != null) {

            String gps=location.getGPS();

            String addr=location.getLastAddress();

            if(!CommonUtils.isEmptyOrNullString(gps)){

                requestStatus+="----gps:"+gps;
            }

            if(!CommonUtils.isEmptyOrNullString(addr)){

                requestStatus+="----address:"+addr;
            }
        }


        String path=Uri.parse(utl).getPath();

        Map<String,String> map=new HashMap<>();

        if(!CommonUtils.isEmptyOrNullString(path)){
            map.put(path,requestStatus);

            trackEventValue(context,this.defaultKey,map,0);
        }
    }
}
