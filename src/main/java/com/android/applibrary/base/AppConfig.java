/*
 * Provides app-wide configuration through static members: key names for stored settings and
 * feature switches, resource lookups by name or by generated id, operator-id selection and a
 * cached version name. Resource lookups go through the static appContext, which only the
 * constructor assigns, so an AppConfig must be created before most readers run, or they fail with
 * a NullPointerException. The data-test-mode bool resource decides whether test operator ids and
 * test coordinates from resources replace the normal ones. The mode flags are fixed when the class
 * loads, because the static finals copy the results of the mode methods.
 */
package com.android.applibrary.base;

import android.content.Context;
import android.content.res.Resources;

import com.android.applibrary.AppResources;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.PreferenceUtils;

public class AppConfig {
    // 是否上传手持身份证
    public static final String shouldUploadHanderIdCard = "should_upload_hander_id_card";
    // 服务商key
    public static final String operatorIdKey = "operator_id_key";
    public static final String saasId = "saas_id";
    public static final int MAX_NUM = 16;
    // 是否显示ALi登陆
    public static final String isAliLoginShow = "is_ali_login_show";
    // 是否允许免押租车
    public static final String isAllowedFreeDeposit = "is_allowed_free_desposit";


    /**
     * Assigned only in the constructor, and each new AppConfig replaces it; the static readers
     * below resolve the package name and resources through it.
     */
    public static Context appContext;

    // 赋值上下文
    public AppConfig(Context context) {
        appContext = context;
    }


    public final static boolean isDebug = true;
    /**
     * Computed once when the class is initialised; the mode methods below return false, so all
     * three are false and offlineMode never makes isTestEnvironment true.
     */
    public final static boolean offlineMode = isOfflineMode();
    public final static boolean stubMode = isStubMode();
    public final static boolean previewMode = isPreviewMode();

    public static String preBookTabKey = "pre_book_tab_is_open";           //预约入口开关
    public static String payTypeOpenInfoKey = "pay_type_open_info";           //支付方式开关信息
    public static String returnCarByChargingKey = "switch_returncar_bycharging"; //是否正在充电不能还车
    public static String sweepChargeSwitchKey = "switch_show_sweepCharge";    //是否开启扫码充功能
    public static String chargePileSwitchKey = "switch_show_chargePile";     //是否显示充电桩信息
    public static String aboutUsSwitchKey = "switch_show_aboutUs";          // 是否显示关于我们
    public static String redeemSwitchKey = "switch_show_redeem";            //是否开启显示兑换码功能
    public static String chargeTabSwitchKey = "switch_show_chargeTab";        //是否显示充电Tab
    public static String chargeBranchSwitchKey = "swtich_show_chargeBranch";   //是否显示充电网点
    public static String companyTabSwitchKey = "switch_show_componyTab";       //是否显示企业版界面
    public static String policySwitchKey = "swtich_show_policy";               //是否显示保险
    public static String parkingShowKey = "is_show_parking";                   //停车界面是否显示

    /**
     * Filled by getVersionName after its first successful package lookup; while it is still empty,
     * each call queries the package manager again.
     */
    private static String versionNameCache = "";

    // 是否显示京东登陆
    public static String jdLoginShowKey = "is_jd_login_show";
    // 京东免押信息
    public static String jdFreeKey = "jd_free";
    // 是否显示银联登陆
    public static String unionPayLoginShowKey = "is_union_pay_login_show";
    // 是否显示银联免押金登陆
    public static String unionFreeDepositKey = "is_union_free_desposit";
    // 是否显示银联预授权
    public static String unionPreAuthorOpenKey = "is_union_pre_author_open";
    // 是否显示时租
    public static String timeOpenKey = "is_time_open";
    // 时租详情页链接
    public static String timeInfoUrlKey = "time_info_url";
    // 是否显示长租
    public static String longRentOpenKey = "is_long_rent_open";
    // 是否显示试驾
    public static String testDriveOpenKey = "is_test_drive_open";
    // 是否显示购车
    public static String rentForSailOpenKey = "is_rent_for_sail_open";
    // 购车详情页链接
    public static String rentForSailUrlKey = "rent_for_sail_url";
    // 企业tab开关
    public static String companyTabOpenKey = "is_company_tab_open";
    // 微信支付APP密钥
    public static String wxpayAppSecretKey = "wxpay_app_secret";
    // 是否打开押金开关
    public static String depositOpenKey = "is_desposit_open";
    // 是否开启驾驶体验限制
    public static String driveExperienceLimitOpenKey = "is_drive_experience_limit_open";

    public static String agreementShowKey = "agreement_is_show";


    public static int defaultBitrate = 128 * 1000;

    /**
     * 通过配置名字获取该版本的配置字符串的值
     * @param keyName 主键名
     * @return 对应的值
     */
    public static String getStringByName(String keyName) {
        // The name is looked up as a string resource of this app's package: getIdentifier gives 0
        // for an unknown name, getString(0) then throws Resources.NotFoundException, and the catch
        // turns that into an empty result. For example, getStringByName("OPERATOR_ID") reads the
        // resource named OPERATOR_ID. A null appContext is not caught here.
        String result = "";
        try {
            String packageName = appContext.getPackageName();
            int resId = appContext.getResources().getIdentifier(keyName, "string",
                    packageName);
            result = appContext.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            // 未找到时返回空字符串
        }
        return result;
    }

    public static String getOperatorId() {
        String operatorId = "";
        // In a test environment the id comes from getTestOperatorId, which itself falls back to
        // the OPERATOR_ID resource when data-test mode is off or the test value is empty.
        if (isTestEnvironment()) {
            operatorId = getTestOperatorId();
            operatorId = CommonUtils.isEmptyOrNullString("") ? operatorId : "";
        } else {
            operatorId = getStringByName("OPERATOR_ID");
        }
        return operatorId;
    }

    public static String getSaasId() {
        String saasId = getStringByName("saas_id");
        // Any value that CommonUtils reports as empty or null is mapped to the empty string before
        // it is returned.
        return CommonUtils.isEmptyOrNullString(saasId) ? "" : saasId;
    }

    public static String getVersionName() {
        String versionName = "";
        // Serves the cached name once one has been stored; an empty cache means no lookup has
        // succeeded yet.
        if (!CommonUtils.isEmptyOrNullString(versionNameCache)) {
            versionName = versionNameCache;
        } else {
            try {
                versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
                versionNameCache = versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    public static String getDeviceId() {
        String deviceId = ActivityUtils.getDeviceId(appContext);
        return deviceId;
    }

    public static String getStoredOperatorId() {
        String operatorId = "";
        // In a test environment, data-test mode together with a non-empty test_data_operator_id
        // resource selects that resource as the operator id.
        if (isTestEnvironment() && (isDataTestMode() && !CommonUtils.isEmptyOrNullString(getTestDataOperatorId())
                || !CommonUtils.isEmptyOrNullString(""))) {
            operatorId = getTestDataOperatorId();
            operatorId = CommonUtils.isEmptyOrNullString("") ? operatorId : "";
        } else {
            // Otherwise the id saved in preferences under operatorIdKey wins, and the OPERATOR_ID
            // string resource is the fallback when nothing is stored; for example, no saved value
            // and a resource of "A1" gives "A1".
            operatorId = PreferenceUtils.getString(appContext, operatorIdKey);
            operatorId = CommonUtils.isEmptyOrNullString(operatorId) ? getStringByName("OPERATOR_ID") : operatorId;
        }
        return operatorId;
    }
    public static boolean isTestEnvironment() {
        // With offlineMode fixed at false and isMockMode returning false, this is equivalent to
        // isDataTestMode, the bool resource read on every call.
        return offlineMode || isDataTestMode() || isMockMode();
    }
    public static String getTestOperatorId() {
        String testOperatorId = appContext.getResources().getString(AppResources.StringRes.test_data_top_operator_id);
        // Uses test_data_top_operator_id only when data-test mode is on and that resource is
        // non-empty; in any other case it returns the OPERATOR_ID resource.
        return CommonUtils.isEmptyOrNullString(testOperatorId) || !isDataTestMode() ? getStringByName("OPERATOR_ID") : testOperatorId;
    }
    public static String getTestDataOperatorId() {
        return appContext.getResources().getString(AppResources.StringRes.test_data_operator_id);
    }
    public static String getTestLat() {
        String testLat = "";
        // Outside data-test mode the latitude stays empty; the resource is read only when the mode
        // is on.
        if (isDataTestMode()) {
            testLat = appContext.getResources().getString(AppResources.StringRes.test_data_lat);
        }
        return CommonUtils.isEmptyOrNullString("") ? testLat : "";
    }
    public static String getTestLon() {
        String testLon = "";
        // Same rule as getTestLat, applied to longitude.
        if (isDataTestMode()) {
            testLon = appContext.getResources().getString(AppResources.StringRes.test_data_lon);
        }
        return CommonUtils.isEmptyOrNullString("") ? testLon : "";
    }

    // 以下都是读取 integer 资源值的方法
    public static int getMaxWalkDistance() {
        return appContext.getResources().getInteger(AppResources.IntegerRes.max_walk_distance);
    }

    // 以下都是读取 bool 资源值的方法
    public static boolean isAlipayZhimaLoginAllowed() {
        // None of the bool readers cache their result: each call goes back to the resources
        // through appContext, so results follow the resource set resolved for the current
        // configuration.
        return appContext.getResources().getBoolean(AppResources.Bool.allowed_use_alipay_zhima_login);
    }
    public static boolean isCertStatusCheckOnLaunch() {
        return appContext.getResources().getBoolean(AppResources.Bool.should_check_use_cert_status_on_applunch);
    }
    public static boolean isUploadHanderIdCardEnabled() {
        return appContext.getResources().getBoolean(AppResources.Bool.should_upload_hander_id_card);
    }
    public static boolean isPartsetMarkerNumberFlagShown() {
        return appContext.getResources().getBoolean(AppResources.Bool.is_show_partset_marker_number_flag);
    }
    public static boolean isPartSetTypeFlagShown() {
        return appContext.getResources().getBoolean(AppResources.Bool.is_show_part_set_type_flag);
    }
    public static boolean isPartsetBookable() {
        return appContext.getResources().getBoolean(AppResources.Bool.is_can_booked_partset);
    }
    public static boolean isWeixinPaySupported() {
        return appContext.getResources().getBoolean(AppResources.Bool.support_weixin_pay);
    }
    public static boolean isAlipayPaySupported() {
        return appContext.getResources().getBoolean(AppResources.Bool.support_alipay_pay);
    }
    public static boolean isJdPaySupported() {
        return appContext.getResources().getBoolean(AppResources.Bool.support_jd_pay);
    }
    public static boolean isWeixinFriendShareOpen() {
        return appContext.getResources().getBoolean(AppResources.Bool.is_share_weixin_friend_open);
    }
    public static boolean isWeixinCircleShareOpen() {
        return appContext.getResources().getBoolean(AppResources.Bool.is_share_weixin_circle_open);
    }
    public static boolean isSinaWeiboShareOpen() {
        return appContext.getResources().getBoolean(AppResources.Bool.is_share_sina_weibo_open);
    }
    public static boolean isQqZoneShareOpen() {
        return appContext.getResources().getBoolean(AppResources.Bool.is_share_qq_zoom_open);
    }
    public static boolean isPreBookCarOpen() {
        return appContext.getResources().getBoolean(AppResources.Bool.is_pre_book_car_open);
    }
    public static boolean isBluetoothOpen() {
        return appContext.getResources().getBoolean(AppResources.Bool.is_bluetooth_open);
    }
    public static boolean isDataTestMode() {
        // This flag drives isTestEnvironment, both test operator-id lookups and the test
        // coordinates.
        return appContext.getResources().getBoolean(AppResources.Bool.is_data_test_mode);
    }

    public static boolean isOfflineMode() {
        // Returns false; offlineMode copies this once when the class is initialised, and
        // previewMode and stubMode are set the same way from the two methods below.
        boolean isOffline = false;
        return isOffline;
    }

    public static boolean isPreviewMode() {
        boolean isPreview = false;
        return isPreview;
    }

    public static boolean isStubMode() {
        boolean isStub = false;
        return isStub;
    }

    public static boolean isMockMode() {
        // Unlike the other mode methods, this one has no static copy; isTestEnvironment calls it
        // directly.
        boolean isMock = false;
        return isMock;
    }
}
