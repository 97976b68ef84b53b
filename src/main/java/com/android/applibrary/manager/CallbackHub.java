/*
 * Lazily created singleton holding one GpsSwitchStatusListener. GpsSwitchManager.init stores its
 * fan-out listener here, and any later setGpsSwitchListener call replaces it.
 */
package com.android.applibrary.manager;

/**
 * 保存库内广播用到的回调
 */
public class CallbackHub {

    private static CallbackHub instance;
    private GpsSwitchStatusListener gpsSwitchListener;

    public static synchronized CallbackHub getInstance() {
        if (instance == null) {
            instance = new CallbackHub();
        }
        return instance;
    }

    private CallbackHub() {
    }

    public GpsSwitchStatusListener getGpsSwitchListener() {
        return gpsSwitchListener;
    }

    public void setGpsSwitchListener(GpsSwitchStatusListener gpsSwitchListener) {
        this.gpsSwitchListener = gpsSwitchListener;
    }
}
