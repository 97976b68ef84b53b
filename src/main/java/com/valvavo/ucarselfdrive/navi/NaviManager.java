/*
 * Sends the user to a destination in one of two ways. If map apps are installed, it shows a sheet
 * listing them, and each item launches its app with a URI intent. If none is installed, it runs an
 * in-app route calculation from the last known location, and a successful result opens
 * NaviActivity. A single instance, built by init, holds the current activity, the speech helper
 * and the shared AMapNavi object. naviListener receives the navigation events, speaks some of them
 * and forwards each one to the helper registered in ListenerHub when one is present. searchRoute
 * and searchRouteBetween run asynchronous route searches and pass the results to every
 * RouteSearchCallback in ListenerHub, tagged with the caller's searchType.
 */
package com.valvavo.ucarselfdrive.navi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.iosdialogstyle.ActionSheetDialog;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.CoordinateUtils;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.MapHelper;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.RouteSearchCallback;
import com.wlzl.eqi.R;

import java.util.ArrayList;

public class NaviManager {

    /**
     * Set by the first init call only, so later init calls with another activity change nothing
     * here. getInstance returns null until then.
     */
    private static NaviManager instance;
    /**
     * Used for loading dialogs, resources and startActivity. showMapChooser overwrites it with the
     * activity that opened the chooser, so later route callbacks and app launches act on that
     * screen.
     */
    private BaseActivity activity;

    /* 语音合成 */
    private final TtsSpeaker ttsSpeaker;
    /**
     * Static, but assigned in the constructor. calculateRoute attaches naviListener to it before
     * every calculation.
     */
    private static AMapNavi aMapNavi;
    /**
     * Stays -1 until calculateRoute runs. startNaviActivity passes it to NaviActivity as
     * navi_for_what, so it must be set before the route success callback fires.
     */
    private int naviType = -1; //1 步行， 2 驾车
    /**
     * Kept as a field so each sheet item's click handler can dismiss the dialog that
     * showMapChooser built most recently.
     */
    private ActionSheetDialog actionSheetDialog;

    /**
     * Each forwarding callback re-reads the helper from ListenerHub and skips it when it is null.
     * Events that arrive while no helper is registered are therefore dropped rather than failing.
     * Callbacks with empty bodies ignore their event entirely.
     */
    private AMapNaviListener naviListener = new AMapNaviListener(){
        public void onInitNaviFailure() {
            LogUtils.log("navi_", "onInitNaviFailure");
            if(ListenerHub.getInstance().getNaviHelper() != null){
                ListenerHub.getInstance().getNaviHelper().onInitNaviFailure();
            }
        }
        public void onInitNaviSuccess() {
            LogUtils.log("navi_", "onInitNaviSuccess");
            if(ListenerHub.getInstance().getNaviHelper() != null){
                ListenerHub.getInstance().getNaviHelper().onInitNaviSuccess();
            }
        }
        @Override
        public void onStartNavi(int type) {
            if(ListenerHub.getInstance().getNaviHelper() != null){
                ListenerHub.getInstance().getNaviHelper().onNaviStart();
            }
        }

        public void onTrafficStatusUpdate() {
            if(ListenerHub.getInstance().getNaviHelper() != null){
                ListenerHub.getInstance().getNaviHelper().onTrafficStatusUpdate();
            }
        }

        /**
         * 当GPS位置有更新时的回调
         */
        @Override
        public void onLocationChange(AMapNaviLocation location) {
            if(ListenerHub.getInstance().getNaviHelper() != null){
                ListenerHub.getInstance().getNaviHelper().onLocationChanged(location);
            }
        }

        /**
         * 播报类型和播报文字回调
         */
        @Override
        public void onGetNavigationText(int type, String text) {
            if(ListenerHub.getInstance().getNaviHelper() != null){
                ListenerHub.getInstance().getNaviHelper().onGetNavigationText(type, text);
            }
        }

        /**
         * 播放提示音回调
         */
        @Override
        public void onPlayRing(int iRingType) {
        }

        /**
         * 播报文字回调
         */
        @Override
        public void onGetNavigationText(String s) {
        }

        @Override
        public void onEndEmulatorNavi() {
            // The end is announced before the helper is told. speak discards the text if another
            // utterance is still playing.
            ttsSpeaker.speak("导航结束");
            if(ListenerHub.getInstance().getNaviHelper() != null){
                ListenerHub.getInstance().getNaviHelper().onNaviStop();
            }

        }

        @Override
        public void onArriveDestination() {
            ttsSpeaker.speak("到达目的地");
            if(ListenerHub.getInstance().getNaviHelper() != null){
                ListenerHub.getInstance().getNaviHelper().onArrived();
            }

        }

        @Override
        public void onCalculateRouteFailure(int errorInfo) {
            // Dismisses the loading shown by showMapChooser's fallback path, so the indicator does
            // not stay up when the calculation fails.
            activity.dismissLoading();
            ttsSpeaker.speak("路径计算失败，请检查网络或输入参数");
            if(ListenerHub.getInstance().getNaviHelper() != null){
                ListenerHub.getInstance().getNaviHelper().onCalculateRouteFailure(errorInfo);
            }

        }

        @Override
        public void onReCalculateRouteForYaw() {
            // 偏航后重新计算路线回调
            ttsSpeaker.speak("您已偏航");
            if(ListenerHub.getInstance().getNaviHelper() != null){
                ListenerHub.getInstance().getNaviHelper().onReCalculateRoute();
            }

        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
            // 拥堵后重新计算路线回调
            ttsSpeaker.speak("前方路线拥堵，路线重新规划");

            // Yaw and traffic-jam recalculations both call the same helper method,
            // onReCalculateRoute, so the helper cannot tell them apart. Only the spoken text
            // differs.
            if(ListenerHub.getInstance().getNaviHelper() != null){
                ListenerHub.getInstance().getNaviHelper().onReCalculateRoute();
            }

        }

        @Override
        public void onArrivedWayPoint(int wayID) {
            if(ListenerHub.getInstance().getNaviHelper() != null){
                ListenerHub.getInstance().getNaviHelper().onArriveWaypoint(wayID);
            }
        }

        public void onGpsOpenStatus(boolean enabled) {
            if(ListenerHub.getInstance().getNaviHelper() != null){
                ListenerHub.getInstance().getNaviHelper().onGpsOpenStatus(enabled);
            }
        }

        /**
         * 导航信息回调
         */
        @Override
        public void onNaviInfoUpdated(AMapNaviInfo naviinfo) {
            // This callback forwards AMapNaviInfo to onAMapNaviInfoUpdate. The NaviInfo variant
            // below goes to onNaviInfoUpdate, a different helper method.
            if(ListenerHub.getInstance().getNaviHelper() != null){
                ListenerHub.getInstance().getNaviHelper().onAMapNaviInfoUpdate(naviinfo);
            }
        }

        /**
         * 摄像头信息
         *
         * @param cameraInfos
         */
        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {

        }

        /**
         * 服务区信息通知
         *
         * @param amapServiceAreaInfos
         */
        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

        }
        /**
         * 导航信息回调
         */
        public void onNaviInfoUpdate(NaviInfo naviinfo) {
            if(ListenerHub.getInstance().getNaviHelper() != null){
                ListenerHub.getInstance().getNaviHelper().onNaviInfoUpdate(naviinfo);
            }
        }

        /**
         * 电子眼信息
         *
         * @param amapNaviTrafficFacilityInfo
         */
        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo amapNaviTrafficFacilityInfo) {

        }

        @Override
        public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

        }

        /**
         * 路口放大图回调
         */
        public void showCross(AMapNaviCross aMapNaviCross) {

        }

        /**
         * 路口放大图消失回调
         */
        public void hideCross() {

        }

        /**
         * 模型飞线回调
         */
        public void showModeCross(AMapModelCross aMapModelCross) {

        }

        /**
         * 模型飞线消息回调
         */
        public void hideModeCross() {

        }

        /**
         * 车道信息回调
         */
        public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

        }

        /**
         * 车道信息消失回调
         */
        public void hideLaneInfo() {

        }

        // Route success is what opens NaviActivity, so calculateRoute leads to the navigation
        // screen only through this callback; the loading shown in showMapChooser is dismissed
        // here, and on failure onCalculateRouteFailure dismisses it.
        @Override
        public void onCalculateRouteSuccess(int[] ints) {
            LogUtils.log("navi_", "onCalculateRouteSuccess");
            activity.dismissLoading();
            // NaviActivity is started before the speech and before the helper hears
            // onRouteCalculated.
            startNaviActivity();
            ttsSpeaker.speak("路径计算就绪");
            if(ListenerHub.getInstance().getNaviHelper() != null){
                ListenerHub.getInstance().getNaviHelper().onRouteCalculated();
            }
        }

        public void notifyParallelRoad(int i) {

        }

        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfo) {

        }

        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

        }

        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

        }

    };

    /**
     * Creates the speech helper, sets up its synthesizer, takes the shared AMapNavi and re-enables
     * speech. The navigation listener is not attached here; calculateRoute attaches it.
     */
    private NaviManager(BaseActivity activity){
        this.activity = activity;
        ttsSpeaker = TtsSpeaker.getInstance(activity);
        ttsSpeaker.initSynthesizer();
        aMapNavi= AMapNavi.getInstance(activity);
        initSpeech();

    }
    /**
     * Not synchronized, unlike getInstance. Whichever activity is passed first is the one the
     * instance keeps.
     */
    public static void init(BaseActivity activity){
        if(instance == null){
            instance = new NaviManager(activity);
        }
    }
    public synchronized static NaviManager getInstance() {
        return instance;
    }

    /**
     * 允许语音播报。
     */
    public void initSpeech() {
        resumeSpeech();
    }

    /**
     * 计算从起点到终点的路线，type 为 1 时步行，否则驾车。
     */
    public void calculateRoute(LatLng start, LatLng end, int type) {
        // Stored so startNaviActivity can read it once the route succeeds.
        naviType = type;
        // Attached on every call, so a calculation started after release, which removes the
        // listener, still reports back through naviListener.
        aMapNavi.setAMapNaviListener(naviListener);
        NaviLatLng sLatlng = new NaviLatLng(start.latitude, start.longitude);
        NaviLatLng eLatlng = new NaviLatLng(end.latitude, end.longitude);

        // Type 1 plans a walking route; any other value, including 2 or -1, plans a driving route.
        // For example, type 2 puts the start and end each into a one-element list and calls
        // calculateDriveRoute with no waypoints in GPS mode.
        if (type == 1) {
            AMapNavi.getInstance(activity).calculateWalkRoute(sLatlng, eLatlng);
        } else {
            ArrayList<NaviLatLng> startList = new ArrayList<>();
            ArrayList<NaviLatLng> endList = new ArrayList<>();
            startList.add(sLatlng);
            endList.add(eLatlng);
            aMapNavi.calculateDriveRoute(startList, endList, null, AMapNavi.GPSNaviMode);
        }
    }

    /**
     * 移除导航监听
     */
    private void removeNaviListener() {
        aMapNavi.removeAMapNaviListener(naviListener);
    }

    /**
     * 该方法可以继续语音播报。
     */
    private void resumeSpeech() {
        TtsSpeaker.getInstance(activity).resume();
    }

    /**
     * 该方法可以停止语音播报。
     */
    private void stopSpeech() {
        TtsSpeaker.getInstance(activity).stopSpeaking();
    }

    /**
     * Detaches naviListener and stops current speech. calculateRoute re-attaches the listener, so
     * the manager can still be used afterwards.
     */
    public void release(){
        removeNaviListener();
        stopSpeech();
    }

    /**
     * activityindex 2 and isemulator false are fixed values. navi_for_what carries the naviType
     * set by the last calculateRoute call.
     */
    private void startNaviActivity(){
        Intent intent = new Intent(activity, NaviActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("activityindex", 2);
        bundle.putBoolean("isemulator", false);
        bundle.putInt("navi_for_what", naviType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 弹窗选择地图来导航到目的地去
     * type 导航类型 1 步行  2 驾车
     */
    public void navigateTo(int type, LatLng latLng, String name){
        // Uses whichever activity is held at the time: the one from init or the one from the last
        // chooser call.
        showMapChooser(activity, type, latLng, name);
    }

    /**
     * 在指定的页面上弹窗选择地图来导航到目的地去
     * type 导航类型 1 步行  2 驾车
     */
    public void navigateFrom(BaseActivity activity, int type, LatLng latLng, String name){
        showMapChooser(activity, type, latLng, name);
    }

    /**
     * Checks for installed map packages in a fixed order and adds one sheet item per package
     * found. When the list is empty, it falls back to in-app route calculation.
     */
    private void showMapChooser(BaseActivity activity, int type, LatLng latLng, String name){
        // Stored before anything else, so the route callbacks and the launch methods use this
        // activity.
        this.activity = activity;
        ArrayList<String> choosers = new ArrayList<>();
        if(MapHelper.isPackageInstalled(activity, "com.baidu.BaiduMap")){
            choosers.add("com.baidu.BaiduMap");
        }
        if(MapHelper.isPackageInstalled(activity, "com.autonavi.minimap")){
            choosers.add("com.autonavi.minimap");
        }

        if(MapHelper.isPackageInstalled(activity, "com.google.android.apps.maps")){
        }

        if(MapHelper.isPackageInstalled(activity, "com.tencent.map")){
            choosers.add("com.tencent.map");
        }

        if(choosers.size() > 0){
            actionSheetDialog = new ActionSheetDialog(activity);
            actionSheetDialog.builder();
            actionSheetDialog.setCancelable(true);
            actionSheetDialog.setCanceledOnTouchOutside(true);
            actionSheetDialog.setTitle(activity.getResources().getString(R.string.navi_map_choose_str));
            if(choosers.contains("com.baidu.BaiduMap")){
                actionSheetDialog.addSheetItem(activity.getResources().getString(R.string.navi_map_baidu_str),
                        ActionSheetDialog.SheetItemColor.Black_4444444,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                actionSheetDialog.dismiss();
                                navigateByBaidu(type, latLng, name);
                            }
                        });
            }
            if(choosers.contains("com.autonavi.minimap")){
                actionSheetDialog.addSheetItem(activity.getResources().getString(R.string.navi_map_gaode_str),
                        ActionSheetDialog.SheetItemColor.Black_4444444,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                actionSheetDialog.dismiss();
                                navigateByGaode(type, latLng, name);
                            }
                        });
            }
            if(choosers.contains("com.tencent.map")){
                actionSheetDialog.addSheetItem(activity.getResources().getString(R.string.navi_tencent_str),
                        ActionSheetDialog.SheetItemColor.Black_4444444,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                actionSheetDialog.dismiss();
                                navigateByTencent(type, latLng, name);
                            }
                        });
            }
            if(choosers.contains("com.google.android.apps.maps")){
                actionSheetDialog.addSheetItem(activity.getResources().getString(R.string.navi_map_google_str),
                        ActionSheetDialog.SheetItemColor.Black_4444444,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                actionSheetDialog.dismiss();
                                navigateByGoogle(type, latLng, name);
                            }
                        });
            }
            actionSheetDialog.show();
        }else{
            // The loading indicator stays up until onCalculateRouteSuccess or
            // onCalculateRouteFailure dismisses it.
            activity.showLoading("");
            // The origin is the last stored location, not a fresh fix.
            LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
            LatLng myLatLng = new LatLng(lastLocation.getLastLat(), lastLocation.getLastLon());
            getInstance().calculateRoute(myLatLng, latLng, type);
        }
    }
    private void navigateToGeo(LatLng latLng){
        Uri uri = Uri.parse("geo:" + latLng.latitude + "," + latLng.longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    public void navigateByGaode(int type, LatLng latLng, String name){

        // Returns without launching when no activity is held or it has been destroyed.
        if(activity == null || activity.isDestroyed()){
            return;
        }
        String lat = String.valueOf(latLng.latitude);
        String lon = String.valueOf(latLng.longitude);
        // t is the URI's travel-mode value. It is 0 for type 2 and for any type other than 1, and
        // 2 for type 1. For example, type 1 yields ...&t=2 at the end of the URI.
        String t = "0";
        if(type == 2){ //驾车
            t = "0";
        }else if(type == 1){
            t = "2";
        }

        // The destination goes in as dlat, dlon and a URI-encoded dname. The app name is sent as
        // sourceApplication, and dev is fixed at 0.
        StringBuffer sb = new StringBuffer("amapuri://route/plan/?sourceApplication=")
                .append(activity.getResources().getString(R.string.app_name));
        sb.append("&dlat=").append(lat)
                .append("&dlon=").append(lon)
                .append("&dname=").append(Uri.encode(name))
                .append("&dev=").append(0)
                .append("&t=").append(t);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // setPackage binds the intent to that one package, so no other app is offered the URI.
        intent.setPackage("com.autonavi.minimap");
        LogUtils.log("navi_d", sb.toString());
        activity.startActivity(intent);
    }

    public void navigateByBaidu(int type, LatLng latLng, String name){
        Intent intent = new Intent();
        // The last stored location becomes the origin, but only the walking branch writes it into
        // the URI.
        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        LatLng myLatLng = new LatLng(lastLocation.getLastLat(), lastLocation.getLastLon());

        // toBd09 takes longitude first. Its result is read back as index 1 for latitude and index
        // 0 for longitude, so the URI gets latitude,longitude pairs.
        double[] bd09mc = CoordinateUtils.toBd09(myLatLng.longitude,myLatLng.latitude);

        double[] bd09mc_end = CoordinateUtils.toBd09(latLng.longitude,latLng.latitude);

        if(type == 1){ //步行线路规划
            StringBuffer sb = new StringBuffer("baidumap://map/walknavi?");
            sb.append("origin=").append(CommonUtils.formatNumber(bd09mc[1], -1));
            sb.append(",").append(CommonUtils.formatNumber(bd09mc[0], -1));
            sb.append("&destination=").append(CommonUtils.formatNumber(bd09mc_end[1], -1));
            sb.append(",").append(CommonUtils.formatNumber(bd09mc_end[0], -1));
            intent.setData(Uri.parse(sb.toString()));
            LogUtils.log("navi_d", sb.toString());

        }else if(type == 2){ //驾车
            // The driving URI carries only the destination, under location, with no origin.
            StringBuffer sb = new StringBuffer("baidumap://map/navi?");
            sb.append("location=").append(CommonUtils.formatNumber(bd09mc_end[1], -1))
                    .append(",").append(CommonUtils.formatNumber(bd09mc_end[0], -1));
            LogUtils.log("navi_d", sb.toString());
            intent.setData(Uri.parse(sb.toString()));
        }
        activity.startActivity(intent);
    }

    private void navigateByTencent(int type, LatLng latLng, String name){
        Intent intent = new Intent();
        LocationAndMapManager.getInstance().getLastLocation();

        StringBuilder sb = new StringBuilder("qqmap://map/routeplan?");
        if(type == 1){
            sb.append("type=").append("walk");
        }else if(type == 2){
            sb.append("type=").append("drive");
        }
        sb.append("&").append("to=").append(Uri.encode(name))
                .append("&").append("tocoord=").append(latLng.latitude).append(",").append(latLng.longitude);
        sb.append("&").append("coord_type=").append(0);
        sb.append("&").append("referer=").append(activity.getResources().getString(R.string.app_name));
        LogUtils.log("navi_d", sb.toString());
        intent.setData(Uri.parse(sb.toString()));
        activity.startActivity(intent);
    }

    private void navigateByGoogle(int type, LatLng latLng, String name){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://maps.google.com/maps?q=31.207149,121.593086(金科路)&z=17&hl=en"));
        activity.startActivity(intent);
    }


    /**
     * mode 导航类型 1 步行  2 驾车
     * 搜索从我的位置到目的地的路线
     */
    public void searchRoute(LatLng end, int mode, int searchType){
        // The origin comes from the last stored location, so results are only as current as that
        // location.
        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        LatLng start = new LatLng(lastLocation.getLastLat(), lastLocation.getLastLon());
        // A new RouteSearch is created on each call, with its own listener bound to this call's
        // searchType, so overlapping searches each report with their own tag.
        RouteSearch mRouteSearch = new RouteSearch(activity);
        setRouteListener(mRouteSearch, searchType);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(start.latitude, start.longitude),
                new LatLonPoint(end.latitude, end.longitude));
        // Mode 2 searches for a driving route with the default strategy and null waypoints and
        // avoid areas. Mode 1 searches for a walking route. Any other mode starts no search, and
        // no callback fires.
        if(mode == 2){
            RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
            mRouteSearch.calculateDriveRouteAsyn(driveRouteQuery);
        }else if(mode == 1){
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault);
            mRouteSearch.calculateWalkRouteAsyn(query);
        }
    }

    /**
     * Works like searchRoute, except the caller supplies the start instead of the last stored
     * location.
     */
    public void searchRouteBetween(LatLng start, LatLng end, int mode, int searchType){
        RouteSearch mRouteSearch = new RouteSearch(activity);
        setRouteListener(mRouteSearch, searchType);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(start.latitude, start.longitude),
                new LatLonPoint(end.latitude, end.longitude));
        if(mode == 2){
            RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
            mRouteSearch.calculateDriveRouteAsyn(driveRouteQuery);
        }else if(mode == 1){
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault);
            mRouteSearch.calculateWalkRouteAsyn(query);
        }
    }


    /**
     * searchType is captured by the anonymous listener and handed to each callback next to the
     * search's own result and int code, so receivers can tell which request a result belongs to.
     */
    private void setRouteListener(RouteSearch mRouteSearch, int searchType){
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                // Drive results go nowhere when ListenerHub has no callback list.
                if(ListenerHub.getInstance().getRouteSearchCallbacks() != null){
                    for (RouteSearchCallback callback : ListenerHub.getInstance().getRouteSearchCallbacks()){
                        callback.onDriveRouteSearched(driveRouteResult, i, searchType);
                    }
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
                for (RouteSearchCallback callback : ListenerHub.getInstance().getRouteSearchCallbacks()){
                    callback.onWalkRouteSearched(walkRouteResult, i, searchType);
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    public AMapNavi getAMapNavi() {
        return aMapNavi;
    }
}
