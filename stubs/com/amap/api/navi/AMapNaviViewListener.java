// Stand-in for the AMap navigation SDK's AMapNaviViewListener: the navigation screen's button events.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviViewLoaded();

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean isLock);

    void onNaviCancel();

    boolean onNaviBackClick();

    void onNaviMapMode(int mode);

    void onNaviSetting();
}
