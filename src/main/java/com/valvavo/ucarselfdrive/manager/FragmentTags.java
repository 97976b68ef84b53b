/*
 * Shared string constants, so every caller that looks up or stores one of these tags uses the
 * exact same text.
 */
package com.valvavo.ucarselfdrive.manager;

public class FragmentTags {
    public final static String MAIN_ACTIVITY = "main_activity";
    public final static String MAIN_ACTIVITY_CAR_STATION_FRAGMENT = "main_activity_car_station_fragment";
    public final static String MAIN_ACTIVITY_CAR_USING_FRAGMENT = "main_activity_car_useing_fragment";
    public final static String MAIN_ACTIVITY_TAKE_PHOTO_USE_CAR = "main_activity_take_photo_use_car";
}
