// Stand-in for the AMap navigation SDK's AMapNaviViewOptions: holds the navigation view settings.
package com.amap.api.navi;

/**
 * Only stored: no setting here changes the view or rerouting, unlike the SDK.
 */
public class AMapNaviViewOptions {
    private boolean settingMenuEnabled;
    private boolean naviNight;
    private boolean reCalculateRouteForYaw = true;
    private boolean reCalculateRouteForTrafficJam;
    private boolean trafficInfoUpdateEnabled = true;
    private boolean cameraInfoUpdateEnabled = true;
    private boolean screenAlwaysBright = true;

    public AMapNaviViewOptions() {
    }

    public void setSettingMenuEnabled(boolean enabled) {
        settingMenuEnabled = enabled;
    }

    public void setNaviNight(boolean naviNight) {
        this.naviNight = naviNight;
    }

    public void setReCalculateRouteForYaw(boolean enabled) {
        reCalculateRouteForYaw = enabled;
    }

    public void setReCalculateRouteForTrafficJam(boolean enabled) {
        reCalculateRouteForTrafficJam = enabled;
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
        trafficInfoUpdateEnabled = enabled;
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
        cameraInfoUpdateEnabled = enabled;
    }

    public void setScreenAlwaysBright(boolean screenAlwaysBright) {
        this.screenAlwaysBright = screenAlwaysBright;
    }
}
