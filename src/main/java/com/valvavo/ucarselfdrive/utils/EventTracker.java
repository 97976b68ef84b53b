/*
 * Maps integer sources to pairs of analytics events sent through AnalyticsManager. A lazily
 * created single instance is reached through getInstance. Each track method always sends its group
 * code first, then at most one sub-event chosen by the argument.
 */
package com.valvavo.ucarselfdrive.utils;

import com.android.applibrary.manager.AnalyticsManager;

public class EventTracker {
    private static EventTracker instance;

    private EventTracker() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * 开发票
     * @param trackString 事件来源
     */
    public void trackOption(int trackString) {
        AnalyticsManager.getInstance().trackEvent(EventCodes.eventCode600);
        // Sources 1–4 map to 601–604 in order; any other value sends only 600, e.g. trackOption(3)
        // sends "0000600" then "0000603".
        switch (trackString) {
            case 1:
                AnalyticsManager.getInstance().trackEvent(EventCodes.eventCode601);
                break;
            case 2:
                AnalyticsManager.getInstance().trackEvent(EventCodes.eventCode602);
                break;
            case 3:
                AnalyticsManager.getInstance().trackEvent(EventCodes.eventCode603);
                break;
            case 4:
                AnalyticsManager.getInstance().trackEvent(EventCodes.eventCode604);
                break;
            default:
                break;
        }
    }

    /**
     * 点击状态统计
     * @param trackString 事件来源
     */
    public void trackStatus(int trackString) {
        AnalyticsManager.getInstance().trackEvent(EventCodes.eventCode200);
        // The mapping is not in numeric order: 0→201, 200→202, 100→203, 300→204. For example,
        // trackStatus(100) sends "0000200" then "0000203", and unknown values send only 200.
        switch (trackString) {
            case 0:
                AnalyticsManager.getInstance().trackEvent(EventCodes.eventCode201);
                break;
            case 200:
                AnalyticsManager.getInstance().trackEvent(EventCodes.eventCode202);
                break;
            case 100:
                AnalyticsManager.getInstance().trackEvent(EventCodes.eventCode203);
                break;
            case 300:
                AnalyticsManager.getInstance().trackEvent(EventCodes.eventCode204);
                break;
            default:
                break;
        }
    }
}
