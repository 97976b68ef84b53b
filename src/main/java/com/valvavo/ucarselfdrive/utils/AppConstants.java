/*
 * Gathers shared string keys, code values and numeric literals in one place, so callers compare
 * against the same literals instead of repeating them. Most fields are final constants. The fields
 * without final are static state that any class can reassign, and every reader in the process then
 * sees the new value.
 */
package com.valvavo.ucarselfdrive.utils;

import com.android.applibrary.bean.DayTimeEntity;

/**
 * APP常量类
 */
public class AppConstants {

    public static final String WEB_FLAG_KEY = "WEB_FLAG";
    public static final String WEB_BOTTOM_LINE_FLAG_KEY = "WEB_SHOW_BOTTOM_LINE_FLAG";
    public static final int DEFAULT_FLAG_VALUE = 1;

    public static final String RISK_DETAIL_ID_KEY = "RISK_DETAIL_ID";

    /**
     * Unlike the CODE_ constants beside it, this field is not final. It starts equal to CODE_0,
     * but any caller may overwrite it, so its value depends on which code ran before the read.
     */
    public static String STATUS_CODE = "0";
    public static final String CODE_0 = "0";
    public static final String CODE_1 = "1";
    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";
    public static final String CODE_4 = "4";
    public static final String CODE_5 = "5";

    public static final String STATE_POSITION_KEY = "STATE_POSITION";
    public static final String IMAGE_INDEX_KEY = "image_index";
    public static final String EXTRA_SHOW_INDICATE_KEY = "extra_show_indecate";
    public static final String IMAGE_URLS_KEY = "image_urls";

    /**
     * Both day fields start null and are shared across the process. Readers must handle null until
     * some code assigns them, and an assigned value stays until the process ends or it is
     * reassigned.
     */
    public static DayTimeEntity DAY_TIME = null;
    public static DayTimeEntity DAY_TIME_END = null;

    /**
     * The TYPE_ codes are String values, while the TYPE_INT_ fields below are ints with the same
     * digits. A String "2" never equals an int 2, so callers must use the variant that matches the
     * type of the data they check.
     */
    public static final String TYPE_0 = "0";
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";
    public static final String TYPE_5 = "5";
    public static final String TYPE_12 = "12";

    public static final int NUM_1 = 1;
    public static final String IMAGE_TYPE_KEY = "image_type";
    public static final int TYPE_INT_2 = 2;
    public static final int TYPE_INT_3 = 3;
    public static final int TYPE_INT_1 = 1;
    public static final int TYPE_INT_5 = 5;
    public static final int TYPE_INT_4 = 4;
    public static final int TYPE_INT_6 = 6;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public static final int KIND_0 = 0;
    public static final int NUM_100 = 100;
    public static final int NUM_200 = 200;
    public static final int NUM_300 = 300;
    public static final int NUM_150 = 150;


    public static final String CAR_INFO_KEY = "car_info";
    public static final String CAR_BASE_SERVICE_HELP_KEY = "car_base_service_help";
    public static final String CARS_KEY = "cars";
    public static final String CARS_INDEX_KEY = "cars_index_key";
    public static final String CAR_STATION_COME_FROM_KEY = "car_station_come_from";
    public static final String CAR_STATION_KEY = "car_station";
    public static final String CAR_ID_KEY = "car_id";
    public static final String STATION_KEY = "station";
    public static final String CHARGE_INFO_KEY = "charge_info";
    public static final String PART_INFO_KEY = "part_info";
    public static final String TYPE_13 = "13";
    public static final String TYPE_6 = "6";
    public static final String TYPE_7 = "7";
    public static final String TYPE_8 = "8";
    public static final String TYPE_9 = "9";
    public static final String TYPE_10 = "10";
    public static final String TYPE_11 = "11";
    public static final String TYPE_14 = "14";
    public static final String TYPE_15 = "15";
    public static final String CHANGER_KEY = "changer";
    public static final String PORT_KEY = "port";
    /**
     * NUM_16 and INT_16 hold the same value, so comparisons against either give the same result.
     */
    public static final int NUM_16 = 16;
    public static final int INT_16 = 16;

    /**
     * These status labels are literal Chinese text, so any match against them must be exact. The
     * two occupied labels use full-width parentheses, and a string with ASCII parentheses would
     * not equal them.
     */
    public static final String GUN_IDLE = "空闲";
    public static final String GUN_CHARGING = "充电中";
    public static final String GUN_CHARGE_REQUESTING = "充电请求中";
    public static final String GUN_ABNORMAL_END = "异常结束";
    public static final String GUN_FAULT = "故障";
    public static final String GUN_OFFLINE = "离网";
    public static final String GUN_OCCUPIED_CHARGING = "占用（充电中）";
    public static final String GUN_OCCUPIED_NOT_CHARGING = "占用（未充电）";

    /**
     * These use the same bracketed form as the tokens in ErrorCodeChecker. ERROR_CODE_802 has the
     * same value as ErrorCodeChecker.ERROR_802, so a check with either constant behaves the same.
     */
    public static final String ERROR_CODE_802 = "[-802]";
    public static final String ERROR_CODE_803 = "[-803]";
    public static final String STATE_3 = "3";
    public static final int NUM_2 = 2;


    /**
     * The CHOICE_ codes "1" to "4" overlap in value with the CODE_, TYPE_, OPTION_ and STATE_3
     * strings. A matched value alone does not show which group it came from.
     */
    public static final String CHOICE_1 = "1";
    public static final String CHOICE_2 = "2";
    public static final String CHOICE_3 = "3";
    public static final String CHOICE_4 = "4";
    /**
     * These are whole Android application package names of external map apps. Each is stored as
     * one fixed string, with no activity or version part.
     */
    public static final String AUTONAVI_MAP_PACKAGE = "com.autonavi.minimap";
    public static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    public static final String GOOGLE_MAP_PACKAGE = "com.google.android.apps.maps";
    public static final String TENCENT_MAP_PACKAGE = "com.tencent.map";

    public static final String USER_CAR_TYPE_KEY = "user_car_type";
    public static final String LONG_RENT_TEMP_PARAMS_KEY = "long_rent_temp_params";
    public static final String LONG_RERENT_TEMP_PARAMS_KEY = "long_rerent_temp_params";
    public static final String MAX_INVOICE_PRICE_KEY = "max_invoice_price_key";
    public static final int NUM_1000 = 1000;
    public static final String EMPTY_STRING = "";
    public static final String ORIGIN_ADDRESS_KEY = "origin_address_key";
    /**
     * OPTION_1, OPTION_1B and OPTION_1C all hold "1", so a value check cannot tell which of them a
     * caller used.
     */
    public static final String OPTION_1 = "1";
    public static final String OPTION_0 = "0";
    public static final String OPTION_1B = "1";
    public static final String OPTION_1C = "1";
    public static final String OPTION_2 = "2";
    public static final String PART_CHOOSE_MODE_KEY = "PART_CHOOSE_MODE_KEY";
    public static final int MODE_INT_1 = 1;
    public static final int MODE_INT_2 = 2;
    public static final int NUM_3 = 3;
    public static final int NUM_7 = 7;
    public static final int NUM_400 = 400;
    public static final int NUM_4000 = 4000;
    public static final int NUM_0 = 0;
    public static final int INT_2 = 2;
    public static final int INT_10 = 10;
    public static final int INT_3 = 3;
    public static final int INT_4 = 4;
    public static final int INT_5 = 5;
    public static final int INT_1 = 1;
    public static final int INT_99 = 99;
    public static final int INT_20 = 20;
    public static final int INT_21 = 21;
    public static final int INT_30 = 30;
    public static final int INT_31 = 31;

    public static final String PAY_KEY = "pay";
    public static final String UNION_PRE_PAY_AUTH_KEY = "union_pre_pay_auth";
    public static final String DEPOSIT_KEY = "DEPOSIT";
    public static final String RECHARGE_KEY = "recharge";
    public static final String PAY_PECCANCY_KEY = "pay_peccancy";

    /**
     * 生成充值订单时的支付方式：CHARGE 为充值、押金和违章，ORDER 为用车订单
     */
    public static final String CHARGE_PAY_TYPE_WEIXIN = "0";
    public static final String CHARGE_PAY_TYPE_ALI = "1";
    public static final String CHARGE_PAY_TYPE_JD = "2";
    public static final String CHARGE_PAY_TYPE_UNION = "4";
    /**
     * Each ORDER_ code is its CHARGE_ counterpart plus 10: "0" becomes "10", "1" becomes "11", "2"
     * becomes "12" and "4" becomes "14". The codes are strings, so this relation lives only in the
     * digits and no arithmetic is done on them.
     */
    public static final String ORDER_PAY_TYPE_WEIXIN = "10";
    public static final String ORDER_PAY_TYPE_ALI = "11";
    public static final String ORDER_PAY_TYPE_JD = "12";
    public static final String ORDER_PAY_TYPE_UNION = "14";
    public static final String TITLE_KEY = "TITLE";
    public static final String WEB_TYPE_KEY = "WEB_TYPE";
    public static final String WEB_PARAMS_KEY = "WEB_PARAMS";

    /**
     * Both key names are not final. Reassigning one changes the key that every later reader in the
     * process uses.
     */
    public static String TAKE_PHOTO_TYPE_KEY = "takePhotoType";
    public static String IS_SHORT_ORDER_KEY = "isShortOrder";

    /**
     * SHOW_FLAG and TEXT_VALUE are mutable shared state that start at false and blank. They keep
     * whatever a caller last assigned, so a reader sees the result of earlier writes anywhere in
     * the app.
     */
    public static boolean SHOW_FLAG = false;
    public static String TEXT_VALUE = "";

    /**
     * The PARTS_MODE strings are not final, and their digits are labels compared by value, not
     * numbers. For example, PARTS_MODE_45 is the single string "45", which equals neither
     * PARTS_MODE_4 nor PARTS_MODE_5.
     */
    public static String PARTS_MODE_1 = "1";
    public static String PARTS_MODE_0 = "0";
    public static String PARTS_MODE_4 = "4";
    public static String PARTS_MODE_5 = "5";
    public static String PARTS_MODE_3 = "3";
    public static String PARTS_MODE_9 = "9";
    public static String PARTS_MODE_45 = "45";
    public static String PARTS_MODE_46 = "46";
    public static String PARTS_MODE_51 = "51";
    public static String PARTS_MODE_80 = "80";
    public static String PARTS_MODE_11 = "11";
    public static String PARTS_MODE_12 = "12";
    public static String PARTS_MODE_13 = "13";
    public static String PARTS_MODE_7 = "7";
    public static String PARTS_MODE_8 = "8";

    /**
     * These are int mode values. As ints they never equal the PARTS_MODE strings that have the
     * same digit.
     */
    public static int PARTS_MODE_INT_1 = 1;
    public static int PARTS_MODE_INT_2 = 2;
    public static int PARTS_MODE_INT_3 = 3;

    /**
     * Step values "1" to "6" are non-final strings. A reassignment here changes what every later
     * comparison treats as that step.
     */
    public static String PART_STEP_1 = "1";
    public static String PART_STEP_2 = "2";
    public static String PART_STEP_3 = "3";
    public static String PART_STEP_4 = "4";
    public static String PART_STEP_5 = "5";
    public static String PART_STEP_6 = "6";
}
