/*
 * Fetches, caches and clears the signed-in user's server-side data, and drives the dialogs and
 * screens that depend on it, through one shared helper. Most request methods read phone and user
 * id from UserSessionManager, send a request through NetworkManager and report back through a
 * small listener interface declared beside the method. initOperatorWithLocation gets operator
 * settings from the server and saveOperatorInfo writes them to preferences. getOperatorInfo
 * rebuilds them from there, and getWeixinSecret and shouldUploadHandIdCard read that rebuilt copy.
 * Deposit info, balance, credit warning text and a user-type-changed flag are held in memory
 * between calls, and clearUserData drops part of that state. Third-party login runs in two steps
 * that share a stored listener: requestWeixinLogin then getWeixinAccessToken, and
 * getAlipayUserInfo then alipayAuth.
 */
package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.amap.api.maps.model.LatLng;
import com.android.applibrary.base.AppConfig;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.ShareConfig;
import com.android.applibrary.bean.request.UploadSharedInfoRequest;
import com.android.applibrary.bean.response.ShareConfigResponse;
import com.android.applibrary.help.AuthResult;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.http.StringRequestCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.PoiRepository;
import com.android.applibrary.permission.NetworkChecker;
import com.android.applibrary.permission.PermissionCallback;
import com.android.applibrary.ui.view.ShareDialog;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.umengshare.UmengShareManager;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CharSequenceUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvavo.ucarselfdrive.actitvity.AuthenticationActivity;
import com.valvavo.ucarselfdrive.actitvity.CustomerNoticeDialog;
import com.valvavo.ucarselfdrive.actitvity.DespositDetailActivity;
import com.valvavo.ucarselfdrive.actitvity.LoginActivity;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog;
import com.valvavo.ucarselfdrive.config.AppConfigManager;
import com.valvavo.ucarselfdrive.bean.AliPayUserInfo;
import com.valvavo.ucarselfdrive.bean.AliPayZhimaInfo;
import com.valvavo.ucarselfdrive.bean.AlipayZhimaCreditInfo;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.ChargeDespositInfo;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.UserAddressCheckerResult;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.ZmxyWarn;
import com.valvavo.ucarselfdrive.bean.request.AliPayAuthRequest;
import com.valvavo.ucarselfdrive.bean.request.AliPayGetUserInfoByAuthCodeRequest;
import com.valvavo.ucarselfdrive.bean.request.AlipayZhiMaGetAccessTokenRequest;
import com.valvavo.ucarselfdrive.bean.request.AlipayZhimaGetZhimaCreditInfoRequest;
import com.valvavo.ucarselfdrive.bean.request.AlipayZhimaSchameRequest;
import com.valvavo.ucarselfdrive.bean.request.BackCanclRequest;
import com.valvavo.ucarselfdrive.bean.request.ChargeDepositInfoRequest;
import com.valvavo.ucarselfdrive.bean.request.CheckUserAddressRequest;
import com.valvavo.ucarselfdrive.bean.request.InitOperatorIdRequest;
import com.valvavo.ucarselfdrive.bean.request.ShareConfigRequest;
import com.valvavo.ucarselfdrive.bean.request.UploadUserAddressRequest;
import com.valvavo.ucarselfdrive.bean.request.UserInfoRequest;
import com.valvavo.ucarselfdrive.bean.request.WalletRequest;
import com.valvavo.ucarselfdrive.bean.response.AliPayGetUserInfoByAuthCodeResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimSchameResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaAccessTokenResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaGetZhimaCreditInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.BalanceResponse;
import com.valvavo.ucarselfdrive.bean.response.CancelDepositreResponse;
import com.valvavo.ucarselfdrive.bean.response.ChargeDespositInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.CheckUserAddressResponse;
import com.valvavo.ucarselfdrive.bean.response.GetBalanceResponse;
import com.valvavo.ucarselfdrive.bean.response.InitOperatorResponse;
import com.valvavo.ucarselfdrive.bean.response.ReAliPayZhimaCertResponse;
import com.valvavo.ucarselfdrive.bean.response.SignInResponse;
import com.valvavo.ucarselfdrive.bean.response.UploadUserAddressResponse;
import com.valvavo.ucarselfdrive.bean.response.ZmxyWarnResponse;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vise.baseble.BluetoothManager;
import com.wlzl.eqi.R;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * Holds one instance for the whole process. Every method runs against the Context captured when
 * that instance was first built, and the in-memory caches below live as long as the instance does.
 */
public class UserDataHelper {
    private static UserDataHelper instance;
    /**
     * Used for preferences, resources and PoiRepository. It is whatever Context the first
     * getInstance caller passed, and it is kept for the life of the process.
     */
    private Context context;

    private UserDataHelper(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on the first call only and ignores the context argument of every later
     * call, so getInstance(activity) inside showErrorDialog returns the helper built with the
     * first caller's context. Synchronized so two threads racing on the first call cannot build
     * two helpers. authHandler is created during construction with the no-argument Handler
     * constructor, so the first call has to come from a thread that has a Looper.
     */
    public static synchronized UserDataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserDataHelper(context);
        }
        return instance;
    }

    /**
     * Callback for refreshUserInfo. It carries no data, so receivers read the updated user from
     * UserSessionManager.
     */
    public interface OnDataUpDateFinishedListener {
        void onDataUpdateFinished();
    }

    private boolean hasPendingUpdate = false;
    /**
     * Listeners passed to refreshUserInfo with refreshNow false. Each is notified after every
     * later successful refresh, and nothing in this class removes them, so a listener registered
     * twice is called twice per refresh.
     */
    private ArrayList<OnDataUpDateFinishedListener> dataUpdateListeners = new ArrayList<>();

    /**
     * Reloads the user from the server and replaces the cached session copy. With refreshNow true
     * the given listener fires once when this request ends, whether the response succeeds, fails
     * or the network errors. With refreshNow false the listener is queued and fires only on
     * successful refreshes, including later ones. If the user is not logged in, the method returns
     * before sending anything and no listener is ever called.
     */
    public void refreshUserInfo(final OnDataUpDateFinishedListener listener, final boolean refreshNow) {
        //如果已经退出登录了，那么直接返回
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            return;
        }

        if (!refreshNow && listener != null) {
            dataUpdateListeners.add(listener);
        }

        //获取缓存的用户信息
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        // The user type before the refresh, kept so the server's value can be compared with it
        // when the response arrives.
        String userType = userInfo.getUserType();

        UserInfoRequest params = new UserInfoRequest();
        params.setUserId(userInfo.getUserId());
        params.setPhone(userInfo.getPhone());
        NetworkManager.getInstance().sendRequest(params, ApiUrls.USER_INFO, SignInResponse.class, new ResultCallBack<SignInResponse>() {
            @Override
            public void onDataReturn(SignInResponse response) {
                // A null or unsuccessful response ends the refresh here. Only a refreshNow
                // listener hears about it; the queued listeners are not called and the cached user
                // stays as it was.
                if (response == null || !NetworkManager.getInstance().isResponseSuccess(response)) {
                    if (refreshNow && listener != null) {
                        listener.onDataUpdateFinished();
                    }
                    return;
                }
                UserInfo userInfo = response.getData();
                String newUserType = userInfo.getUserType();
                // Set on every successful refresh, so it reflects only the latest comparison. A
                // cached type "1" and a server type "2" give true; the cache then holds "2", so a
                // following refresh that returns "2" again resets the flag to false.
                // isUserTypeChanged exposes it.
                if (!newUserType.equals(userType)) {
                    userTypeChangedFlag = true;
                } else {
                    userTypeChangedFlag = false;
                }
                //更新用户信息,用户类型
                UserSessionManager.getInstance().setUserInfo(userInfo);
                if (refreshNow && listener != null) {
                    listener.onDataUpdateFinished();
                }

                // Queued listeners run after the refreshNow listener. A listener added in this
                // same call with refreshNow false is already in the list, so it fires here as
                // well.
                for (OnDataUpDateFinishedListener listener : dataUpdateListeners) {
                    listener.onDataUpdateFinished();
                }
            }

            @Override
            public void onError(VolleyError error, String errContent) {
                super.onError(error, errContent);
                if (refreshNow && listener != null) {
                    listener.onDataUpdateFinished();
                }
            }
        });
    }


    /**
     * Receives the operator data from a successful initOperatorWithLocation, after it has been
     * written to preferences.
     */
    public interface OnInitOperatorCompletedListener {
        void initOperatorCompleted(OperatorInfo operatorInfo);
    }

    /**
     * Uses the last known map position. With no last location, or one without coordinates, no
     * request is sent and the listener is never called.
     */
    public void initOperator(final OnInitOperatorCompletedListener listener) {
        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        if (lastLocation != null) {
            LatLng lastLntLag = lastLocation.getLastLatLng();
            if (lastLntLag != null) {
                initOperatorWithLocation(lastLntLag, listener);
            }
        }
    }

    /**
     * Asks the server which operator serves the given position and applies its answer. Coordinates
     * are sent as decimal strings. Phone and user id are added only when logged in, so the call
     * also works before login. The listener is called only when the response succeeds, carries
     * data and names a non-empty operator id.
     */
    public void initOperatorWithLocation(LatLng latLng, final OnInitOperatorCompletedListener
            listener) {
        InitOperatorIdRequest params = new InitOperatorIdRequest();
        params.setLatitude(String.valueOf(latLng.latitude));
        params.setLongitude(String.valueOf(latLng.longitude));
        // The operator id sent comes from AppConfig, not from the id saved by an earlier response.
        params.operatorId = AppConfig.getOperatorId();
        if (UserSessionManager.getInstance().isLoggedIn()) {
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            params.setPhone(userInfo.getPhone());
            params.setUserId(userInfo.getUserId());
        }
        NetworkManager.getInstance().sendRequest(params, ApiUrls.INIT_OPERATOR, InitOperatorResponse.class, new
                ResultCallBack<InitOperatorResponse>() {
            @Override
            public void onDataReturn(InitOperatorResponse response) {
                if (NetworkManager.getInstance().isResponseSuccess(response) && response.getData() != null) {
                    //本地保存运营商信息
                    saveOperatorInfo(response.getData());
                    String operatorId = response.getData().getOperatorId();
                    //更新微信secret
                    //更新网络请求host
                    String secret = getWeixinSecret();
                    UmengShareManager.getInstance().setWeixinSecret(secret);
                    // An empty or missing host from the server falls back to
                    // ApiUrls.getDefaultHost() before it is handed to NetworkManager.setHost for
                    // later requests.
                    String http_host = response.getData().getHostIp();
                    if (CommonUtils.isEmptyOrNullString(http_host)) {
                        http_host = ApiUrls.getDefaultHost();
                    }
                    NetworkManager.getInstance().setHost(http_host);
                    // Deposit info is fetched only when nothing is cached yet. The empty string
                    // fills cityOperatorId and no optional values follow, so no fixed price type,
                    // city operator, end time or car type is sent.
                    if (!CommonUtils.isEmptyOrNullString(operatorId)) {
                        //在服务返回之后，如果还没有获取押金金额则获取押金金额
                        ChargeDespositInfo info = UserDataHelper.getInstance(context)
                                .getChargeDespositInfo();
                        if (info == null) {
                            getDespositChargeInfo(null, "");
                        }
                        if (listener != null) {
                            listener.initOperatorCompleted(response.getData());
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes every operator setting to preferences under fixed keys, and getOperatorInfo reads the
     * same keys back. A field added here needs a matching read there, or it is lost on the next
     * rebuild. String fields are stored as received, and the is... accessors are stored as
     * booleans. A null operatorInfo writes nothing and leaves the previous operator's values in
     * place.
     */
    private void saveOperatorInfo(OperatorInfo operatorInfo) {
        if (operatorInfo != null) {
            PreferenceUtils.putString(context, "operator_id_key", operatorInfo
                    .getOperatorId());
            PreferenceUtils.putString(context, "should_upload_hander_id_card", operatorInfo
                    .witnessOneImg);
            PreferenceUtils.putString(context, AppConfig.preBookTabKey, operatorInfo
                    .prebookTabIsOpen);
            PreferenceUtils.putString(context, AppConfig.payTypeOpenInfoKey, operatorInfo.tType);
            PreferenceUtils.putString(context, AppConfig.parkingShowKey, operatorInfo
                    .isShowParking);
            PreferenceUtils.putString(context, "service_phone", operatorInfo.severPhone);
            PreferenceUtils.putString(context, "is_allowed_free_desposit", operatorInfo
                    .getFree());
            PreferenceUtils.putString(context, "is_ali_login_show", operatorInfo.freeShow);
            PreferenceUtils.putString(context, AppConfig.jdLoginShowKey, operatorInfo.jdFreeShow);
            PreferenceUtils.putString(context, AppConfig.jdFreeKey, operatorInfo.jdFree);
            PreferenceUtils.putString(context, AppConfig.unionPayLoginShowKey, operatorInfo
                    .unionPayShow);
            //保存押金充值免押信息
            PreferenceUtils.putString(context, AppConfig.unionFreeDepositKey, operatorInfo
                    .unionPay);
            PreferenceUtils.putBoolean(context, AppConfig.returnCarByChargingKey, operatorInfo
                    .isReturnCarByCharging());
            PreferenceUtils.putBoolean(context, AppConfig.sweepChargeSwitchKey, operatorInfo
                    .isShowSweepCharge());
            PreferenceUtils.putBoolean(context, AppConfig.chargePileSwitchKey, operatorInfo
                    .isShowChargePile());
            PreferenceUtils.putBoolean(context, AppConfig.aboutUsSwitchKey, operatorInfo
                    .isShowAboutUs());
            PreferenceUtils.putBoolean(context, AppConfig.redeemSwitchKey, operatorInfo
                    .isShowRedeem());
            PreferenceUtils.putBoolean(context, AppConfig.chargeTabSwitchKey, operatorInfo
                    .isShowChargeTab());
            PreferenceUtils.putBoolean(context, AppConfig.chargeBranchSwitchKey, operatorInfo
                    .isShowChargeBranch());
            PreferenceUtils.putBoolean(context, AppConfig.companyTabSwitchKey, operatorInfo
                    .isShowComponyTab());
            PreferenceUtils.putBoolean(context, AppConfig.policySwitchKey, operatorInfo
                    .isShowPolicy());
            //时租
            PreferenceUtils.putString(context, AppConfig.timeOpenKey, operatorInfo.p10);
            //单位
            PreferenceUtils.putString(context, AppConfig.companyTabOpenKey, operatorInfo.p8);
            //时租资费查看url
            PreferenceUtils.putString(context, AppConfig.timeInfoUrlKey, operatorInfo.p12);
            //长租
            PreferenceUtils.putString(context, AppConfig.longRentOpenKey, operatorInfo.p13);
            //售卖
            PreferenceUtils.putString(context, AppConfig.rentForSailOpenKey, operatorInfo.p15);
            //售卖查看url
            PreferenceUtils.putString(context, AppConfig.rentForSailUrlKey, operatorInfo.p16);
            //银联预授权
            PreferenceUtils.putString(context, AppConfig.unionPreAuthorOpenKey, operatorInfo
                    .preAuthSwitch);
            //微信app secret
            PreferenceUtils.putString(context, AppConfig.wxpayAppSecretKey, operatorInfo.p14);
            //试驾
            PreferenceUtils.putString(context, AppConfig.testDriveOpenKey, operatorInfo.p30);
            //存车
            PreferenceUtils.putString(context, AppConfig.depositOpenKey, operatorInfo.p31);
            //驾驶体验限时特价
            PreferenceUtils.putString(context, AppConfig.driveExperienceLimitOpenKey, operatorInfo
                    .p32);
        }
    }

    /**
     * Rebuilds an OperatorInfo from the values saved by saveOperatorInfo, so it reflects the last
     * successful initOperatorWithLocation rather than the server's current state. Each call
     * returns a new object, and changing it does not touch preferences. Before anything is saved,
     * the operator id falls back to AppConfig.getStoredOperatorId(), the hand id card and
     * free-deposit flags default to "0", and the rest take PreferenceUtils defaults.
     */
    public OperatorInfo getOperatorInfo() {
        String operatorId = PreferenceUtils.getString(context, "operator_id_key",
                AppConfig.getStoredOperatorId());
        String enableHandIdCard = PreferenceUtils.getString(context, "should_upload_hander_id_card",
                "0");
        String preBookTabOpenInfo = PreferenceUtils.getString(context, AppConfig.preBookTabKey);
        String enableTType = PreferenceUtils.getString(context, AppConfig.payTypeOpenInfoKey);
        String enableAliFree = PreferenceUtils.getString(context, "is_ali_login_show");
        String isFreeDesposit = PreferenceUtils.getString(context, "is_allowed_free_desposit", "0");
        String jdFreeShow = PreferenceUtils.getString(context, AppConfig.jdLoginShowKey);
        String jdFree = PreferenceUtils.getString(context, AppConfig.jdFreeKey);
        String unionPayShow = PreferenceUtils.getString(context, AppConfig.unionPayLoginShowKey);
        String unionFreeDeposit = PreferenceUtils.getString(context, AppConfig
                .unionFreeDepositKey);
        String unionPayAuthorSwitch = PreferenceUtils.getString(context, AppConfig
                .unionPreAuthorOpenKey);
        String isLongRentOpen = PreferenceUtils.getString(context, AppConfig.longRentOpenKey);
        String severPhone = PreferenceUtils.getString(context, "service_phone");
        //时租
        String timeOpen = PreferenceUtils.getString(context, AppConfig.timeOpenKey);
        //单位
        String companyTabOpen = PreferenceUtils.getString(context, AppConfig.companyTabOpenKey);
        String timeInfoUrl = PreferenceUtils.getString(context, AppConfig.timeInfoUrlKey);
        //停车场显示信息
        String isShowParking = PreferenceUtils.getString(context, AppConfig.parkingShowKey);
        //长租售卖的开关和查看url
        String isRentForSailOpen = PreferenceUtils.getString(context, AppConfig.rentForSailOpenKey);
        String rentForSailUrl = PreferenceUtils.getString(context, AppConfig.rentForSailUrlKey);
        //微信secret
        String weixinAppSecret = PreferenceUtils.getString(context, AppConfig.wxpayAppSecretKey);
        //试驾
        String isTestDriveOpen = PreferenceUtils.getString(context, AppConfig.testDriveOpenKey);
        //存车
        String isDepositOpen = PreferenceUtils.getString(context, AppConfig.depositOpenKey);
        String isDriverExperienceLimitOpen = PreferenceUtils.getString(context, AppConfig
                .driveExperienceLimitOpenKey);

        // The stored booleans become "1" or "0" strings in p1 to p9 below; a stored true under
        // returnCarByChargingKey gives p1 = "1".
        boolean returnCarByCharging = PreferenceUtils.getBoolean(context, AppConfig
                .returnCarByChargingKey);
        boolean sweepCharge = PreferenceUtils.getBoolean(context, AppConfig
                .sweepChargeSwitchKey);
        boolean showChargePile = PreferenceUtils.getBoolean(context, AppConfig
                .chargePileSwitchKey);
        boolean showAboutUs = PreferenceUtils.getBoolean(context, AppConfig
                .aboutUsSwitchKey);
        boolean showRedeem = PreferenceUtils.getBoolean(context, AppConfig
                .redeemSwitchKey);
        boolean showChargeTab = PreferenceUtils.getBoolean(context, AppConfig
                .chargeTabSwitchKey);
        boolean showChargeBranch = PreferenceUtils.getBoolean(context, AppConfig
                .chargeBranchSwitchKey);
        boolean showComponyTab = PreferenceUtils.getBoolean(context, AppConfig
                .companyTabSwitchKey);
        boolean showPolicy = PreferenceUtils.getBoolean(context, AppConfig
                .policySwitchKey);

        // The same three values are also assigned directly below, so the result does not depend on
        // what the constructor does with them.
        OperatorInfo operatorInfo = new OperatorInfo(operatorId, isFreeDesposit, enableHandIdCard);
        operatorInfo.operatorId = operatorId;
        operatorInfo.witnessOneImg = enableHandIdCard;
        operatorInfo.prebookTabIsOpen = preBookTabOpenInfo;
        operatorInfo.tType = enableTType;
        operatorInfo.freeShow = enableAliFree;
        operatorInfo.free = isFreeDesposit;
        operatorInfo.jdFreeShow = jdFreeShow;
        operatorInfo.jdFree = jdFree;
        operatorInfo.unionPayShow = unionPayShow;
        operatorInfo.unionPay = unionFreeDeposit;
        operatorInfo.isShowParking = isShowParking;
        operatorInfo.p1 = returnCarByCharging ? "1" : "0";
        operatorInfo.p2 = sweepCharge ? "1" : "0";
        operatorInfo.p3 = showChargePile ? "1" : "0";
        operatorInfo.p4 = showAboutUs ? "1" : "0";
        operatorInfo.p5 = showRedeem ? "1" : "0";
        operatorInfo.p6 = showChargeTab ? "1" : "0";
        operatorInfo.p7 = showChargeBranch ? "1" : "0";
        operatorInfo.p8 = showComponyTab ? "1" : "0";
        operatorInfo.p9 = showPolicy ? "1" : "0";

        operatorInfo.preAuthSwitch = unionPayAuthorSwitch;
        operatorInfo.severPhone = severPhone;
        // This assignment replaces the "1"/"0" value given to p8 above. p8 therefore ends up
        // holding the string saveOperatorInfo stored under companyTabOpenKey.
        operatorInfo.p8 = companyTabOpen;
        //时租
        operatorInfo.p10 = timeOpen;
        operatorInfo.p12 = timeInfoUrl;
        //长租
        operatorInfo.p13 = isLongRentOpen;
        operatorInfo.p15 = isRentForSailOpen;
        operatorInfo.p16 = rentForSailUrl;
        operatorInfo.p14 = weixinAppSecret;
        //试驾
        operatorInfo.p30 = isTestDriveOpen;
        //存车
        operatorInfo.p31 = isDepositOpen;
        operatorInfo.p32 = isDriverExperienceLimitOpen;
        return operatorInfo;
    }

    public interface OnUserWelletGetCompletedListener {
        void onUserWelletgetCompleted(BalanceResponse walletRespone);
    }

    /**
     * Fetches the wallet for the cached user and hands the raw response to the listener without
     * checking it, so the listener can receive null or a failed response. Only onDataReturn is
     * overridden here, so a network error goes to whatever ResultCallBack does by default and
     * never reaches the listener.
     */
    public void getWallet(final OnUserWelletGetCompletedListener listener) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        WalletRequest params = new WalletRequest();
        params.setUserId(userInfo.getUserId());
        params.setPhone(userInfo.getPhone());
        params.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN);
        String url = ApiUrls.WALLET;
        NetworkManager.getInstance().sendRequest(params, url, BalanceResponse.class, new ResultCallBack<BalanceResponse>() {
            @Override
            public void onDataReturn(BalanceResponse response) {
                if (listener != null)
                    listener.onUserWelletgetCompleted(response);
            }
        });
    }

    //==========根据类型type获取支付宝芝麻信用的入口===========================
    public interface OnAlipayZhimaSchameUrlGetCompletedListener {
        void onAlipayZhimaSchameUrlGetCompleted(AlipayZhimSchameResponse response);

        void onAlipayZhimaSchameUrlGetFaild();
    }

    /**
     * @param type 芝麻信用获取schame的类型
     * @param listener
     */
    public void getAlipayZhimaSchameUrl(int type, final OnAlipayZhimaSchameUrlGetCompletedListener
            listener) {
        // The integer type is sent as its decimal string. The response goes to the listener
        // unchecked. The failure callback fires only on a network error, not on a response the
        // server marks as unsuccessful.
        AlipayZhimaSchameRequest params = new AlipayZhimaSchameRequest();
        params.setType(String.valueOf(type));

        NetworkManager.getInstance().sendRequest(params, ApiUrls.ZHIMA_SCHEME, AlipayZhimSchameResponse.class, new
                ResultCallBack<AlipayZhimSchameResponse>() {
                    @Override
                    public void onDataReturn(AlipayZhimSchameResponse response) {
                        if (listener != null)
                            listener.onAlipayZhimaSchameUrlGetCompleted(response);
                    }

                    @Override
                    public void onError(VolleyError error, String errContent) {
                        super.onError(error, errContent);
                        if (listener != null)
                            listener.onAlipayZhimaSchameUrlGetFaild();
                    }
                });
    }

    //打开支付宝链接，网页链接则用浏览器打开
    public boolean openAlipayUrl(final Activity activity, String urlsString) {
        WebView webView = new WebView(activity);

        // The "alipay" prefix also matches "alipays:", so any such link goes to an ACTION_VIEW
        // intent. When no installed app can handle it, startActivity throws and the install dialog
        // is shown instead.
        if (urlsString.startsWith("alipays:") || urlsString.startsWith("alipay")) {
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", android.net
                        .Uri.parse(urlsString)));
            } catch (Exception e) {
                // 未安装支付宝app, 去下载页
                showInstallAlipayDialog(activity);
            }
            return true;
        } else if (urlsString.startsWith("http") || urlsString.startsWith("https")) {
            // Web links go to whatever app handles ACTION_VIEW for them. The "http" test already
            // covers "https". A link with any other scheme opens nothing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlsString)));
        }
        // Returns true on every path, so the result does not tell whether anything was opened.
        return true;
    }

    /**
     * Builds a view intent for an alipays URI and asks the package manager whether any activity
     * resolves it. A non-null component is taken to mean the app is installed. No activity is
     * started.
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Shows a non-cancelable prompt. Its positive button opens the Alipay download page in a
     * browser, and its negative button only closes the dialog.
     */
    public void showInstallAlipayDialog(final Activity activity) {
        final IosAlertDialog dialog = new IosAlertDialog(activity).builder();

        dialog.setTitle(activity.getResources().getString(R.string.notify_title_str));
        dialog.setMsg(activity.getResources().getString(R.string.not_install_alipay_app_str));
        dialog.setPositiveButton(activity.getResources().getString(R.string.install_right_now_str),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Uri uri = Uri.parse("https://d.alipay.com");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }
                });
        dialog.setNegativeButton(activity.getResources().getString(R.string.cancle_str), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    //==========获取芝麻信用access token===========================
    public interface OnAlipayZhimaAccessTokenGetCompletedListener {
        void onAlipayZhimaAccessTokenGetCompleted(AlipayZhimaAccessTokenResponse response);

        void onAlipayZhimaAccessTokenGetFaild();
    }

    /**
     * Exchanges the auth code held in info for an access token. As with the scheme call, the
     * response is passed on unchecked and the failure callback is used only for network errors.
     */
    public void getAlipayZhimaAccessToken(AliPayZhimaInfo info, final
    OnAlipayZhimaAccessTokenGetCompletedListener listener) {
        AlipayZhiMaGetAccessTokenRequest params = new AlipayZhiMaGetAccessTokenRequest();
        params.setAuthCode(info.getAuth_code());

        NetworkManager.getInstance().sendRequest(params, ApiUrls.ZHIMA_ACCESS_TOKEN, AlipayZhimaAccessTokenResponse.class, new
                ResultCallBack<AlipayZhimaAccessTokenResponse>() {
                    @Override
                    public void onDataReturn(AlipayZhimaAccessTokenResponse response) {
                        if (listener != null)
                            listener.onAlipayZhimaAccessTokenGetCompleted(response);
                    }

                    @Override
                    public void onError(VolleyError error, String errContent) {
                        super.onError(error, errContent);
                        if (listener != null)
                            listener.onAlipayZhimaAccessTokenGetFaild();
                    }
                });
    }

    //==========获取芝麻信用信息===========================
    public interface OnAlipayZhimaCreditInfoListener {
        void onAlipayZhimaCreditInfoCheckded(AlipayZhimaGetZhimaCreditInfoResponse response);

        void onAlipayZhimaCreditInfoGetFaild();

        /**
         * Used only by reAlipayZhimaCert, which passes whether the server reported the
         * re-certification as successful.
         */
        void onCertAuthSucess(boolean sucess);
    }

    /**
     * @param certAuth 为true时使用认证用的请求地址
     */
    public void getZhimaCreditInfo(boolean certAuth, final AliPayZhimaInfo info, final
    OnAlipayZhimaCreditInfoListener listener) {
        // Sends the access token from info together with the user's phone and id. certAuth
        // switches the endpoint from ZHIMA_CREDIT_INFO to ZHIMA_CERT_CREDIT_INFO; the request body
        // and callbacks are the same for both, and the response is forwarded unchecked.
        UserInfo userinfo = UserSessionManager.getInstance().getUserInfo();
        AlipayZhimaGetZhimaCreditInfoRequest params = new AlipayZhimaGetZhimaCreditInfoRequest();
        params.setAccessToken(info.getAccessToken());
        params.setPhone(userinfo.getPhone());
        params.setUserId(userinfo.getUserId());
        String url = ApiUrls.ZHIMA_CREDIT_INFO;
        if (certAuth) {
            url = ApiUrls.ZHIMA_CERT_CREDIT_INFO;
        }
        NetworkManager.getInstance().sendRequest(params, url, AlipayZhimaGetZhimaCreditInfoResponse.class, new
                ResultCallBack<AlipayZhimaGetZhimaCreditInfoResponse>() {
                    @Override
                    public void onDataReturn(AlipayZhimaGetZhimaCreditInfoResponse response) {
                        if (listener != null)
                            listener.onAlipayZhimaCreditInfoCheckded(response);
                    }

                    @Override
                    public void onError(VolleyError error, String errContent) {
                        super.onError(error, errContent);
                        if (listener != null)
                            listener.onAlipayZhimaCreditInfoGetFaild();
                    }
                });
    }

    /**
     * Reuses the credit-info request type against RE_ZHIMA_CERT. A successful response with data
     * leads to onCertAuthSucess(true) or onCertAuthSucess(false). A failed response or one without
     * data calls nothing. A network error calls onAlipayZhimaCreditInfoGetFaild.
     */
    public void reAlipayZhimaCert(AliPayZhimaInfo info, final OnAlipayZhimaCreditInfoListener
            listener) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        AlipayZhimaGetZhimaCreditInfoRequest params = new AlipayZhimaGetZhimaCreditInfoRequest();
        params.setAccessToken(info.getAccessToken());
        params.setPhone(userInfo.getPhone());
        params.setUserId(userInfo.getUserId());
        String url = ApiUrls.RE_ZHIMA_CERT;
        NetworkManager.getInstance().sendRequest(params, url, ReAliPayZhimaCertResponse.class, new
                ResultCallBack<ReAliPayZhimaCertResponse>() {
                    @Override
                    public void onDataReturn(ReAliPayZhimaCertResponse response) {
                        if (NetworkManager.getInstance().isResponseSuccess(response) && response.getData() != null) {
                            if (response.getData().isReAlipayZhimaCertSucess()) {
                                if (listener != null)
                                    listener.onCertAuthSucess(true);
                            } else {
                                if (listener != null)
                                    listener.onCertAuthSucess(false);
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String errContent) {
                        super.onError(error, errContent);
                        if (listener != null)
                            listener.onAlipayZhimaCreditInfoGetFaild();
                    }
                });
    }

    public interface OnZmxyWarnDesListener {
        void onZmxyWarnDesGetted(ZmxyWarn warn);
    }

    /**
     * Credit warning text cached after the first successful fetch. clearUserData does not reset
     * it.
     */
    private ZmxyWarn zmxyWarn;

    /**
     * 获取芝麻信用提示语，已获取过则直接返回缓存的提示语
     */
    public void getZmxyWarnDes(final OnZmxyWarnDesListener listener) {
        // Covers three cases. If the text is cached and a listener is given, it answers at once.
        // If the text is cached but there is no listener, it does nothing. If nothing is cached,
        // it requests the text even without a listener. Two calls made before the first response
        // both send a request, and the later response overwrites the cache.
        if (zmxyWarn != null && listener != null) {
            listener.onZmxyWarnDesGetted(zmxyWarn);
        } else if (zmxyWarn == null) {
            BaseRequestParams params = new BaseRequestParams();
            // Phone and user id are optional here, so the text can be fetched before login.
            if (UserSessionManager.getInstance().isLoggedIn()) {
                UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
                params.setPhone(userInfo.getPhone());
                params.setUserId(userInfo.getUserId());
            }
            NetworkManager.getInstance().sendRequest(params, ApiUrls.ZMXY_WARN, ZmxyWarnResponse.class, new ResultCallBack<ZmxyWarnResponse>() {
                @Override
                public void onDataReturn(ZmxyWarnResponse response) {
                    // Only a successful response with data is cached and reported. On failure the
                    // listener hears nothing, and the next call asks the server again.
                    if (NetworkManager.getInstance().isResponseSuccess(response) && response.getData() != null) {
                        zmxyWarn = response.getData();
                        if (listener != null) {
                            listener.onZmxyWarnDesGetted(response.getData());
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows a confirm dialog with the formatted number and, on the positive button, dials it
     * directly with ACTION_CALL. That action needs the call permission, so the permission is
     * requested first when missing and the call starts only in onGranted; on denial nothing is
     * dialed. The cancel handler does nothing itself.
     */
    public void showCallDialog(final Activity activity, final String phone) {
        // 拨打电话
        final IosAlertDialog dialog = new IosAlertDialog(activity).builder();
        dialog.setCancelable(false);
        dialog.setTitle(activity.getResources().getString(R.string.call_str));
        dialog.setMsg(CommonUtils.formatPhoneNumber(phone));
        dialog.setNegativeButton(activity.getResources().getString(R.string.cancle_str), new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setPositiveButton(activity.getResources().getString(R.string.call_str), new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_CALL);
                // The raw phone string goes into the tel: URI, not the formatted one shown in the
                // message.
                intent.setData(Uri.parse("tel:" + phone));

                if (!NetworkChecker.getInstance().hasCallPhonePermission(activity)) {
                    NetworkChecker.getInstance().requestCallPhonePermission(activity, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            super.onGranted();
                            activity.startActivity(intent);
                        }
                    }, true);
                } else {
                    activity.startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    /**
     * Installs one process-wide share-success hook on UmengShareManager. WeChat and WeChat Moments
     * are skipped here because showShareChannelDialog uploads those itself just before sharing.
     * Shares to those two channels are therefore reported when the share starts, and all others
     * when it succeeds.
     */
    public void registerShareSuccessListener() {
        UmengShareManager.getInstance().setOnSharedSucessListener(new UmengShareManager
                .OnSharedSucessListener() {
            @Override
            public void onSharedSucessed(ShareConfig info) {
                if (info.getShare_media() != SHARE_MEDIA.WEIXIN && info.getShare_media() !=
                        SHARE_MEDIA.WEIXIN_CIRCLE) {
                    uploadSharedInfo(info);
                }
            }
        });
    }

    /**
     * Progress callbacks for showShareChannelDialog: channel chosen, config received, config
     * request failed. A network error calls none of them.
     */
    public interface OnGetShareConfigListner {
        void onShareChanleChoosed();

        void onGetShareConfigSucess();

        void onGetShareConfigFaild();
    }

    /**
     * Links the share dialog's channel choice to a fetch of share content from the server. A
     * channel whose app is missing shows a toast and stops before any callback or request.
     * Otherwise onShareChanleChoosed fires and share config is requested for info's type and id.
     * On success the returned config is completed from info and passed to UmengShareManager.share.
     * This method never calls show on the dialog.
     */
    public void showShareChannelDialog(final Activity activity, ShareDialog dialog, final
    ShareConfig info, final
    OnGetShareConfigListner
                                               listener) {
        dialog.setShareTypeChoosedListener(new UmengShareManager.OnShareTypeChoosedListener() {
            @Override
            public void onShareTypeChoosed(final SHARE_MEDIA share_media) {

                //检查是否安微信
                if (SHARE_MEDIA.WEIXIN == share_media || SHARE_MEDIA.WEIXIN_CIRCLE == share_media) {
                    // The WeChat API is created with a null app id only to ask whether the client
                    // app is installed.
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, null);
                    boolean isWeixinIntalled = wxapi.isWXAppInstalled();
                    if (!isWeixinIntalled) {
                        ToastUtils.showToast(activity, activity.getResources().getString(R
                                .string.not_install_weichat_str));
                        return;
                    }
                }
                //检查是否安装QQ
                if (SHARE_MEDIA.QZONE == share_media) {
                    if (!ActivityUtils.isQqInstalled(activity)) {
                        ToastUtils.showToast(activity, activity.getResources().getString(R
                                .string.not_install_qq_str));
                        return;
                    }
                }
                //获取分享链接前回调
                if (listener != null) {
                    listener.onShareChanleChoosed();
                }
                UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();

                ShareConfigRequest params = new ShareConfigRequest();
                params.setUserId(userInfo.getUserId());
                params.setPhone(userInfo.getPhone());
                params.setType(info.getType());
                params.setId(info.getId());
                NetworkManager.getInstance().sendRequest(params, ApiUrls.SHARE_CONFIG, ShareConfigResponse.class, new
                        ResultCallBack<ShareConfigResponse>
                                () {
                            @Override
                            public void onDataReturn(ShareConfigResponse response) {
                                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                                    if (listener != null) {
                                        listener.onGetShareConfigSucess();
                                    }
                                    // The server supplies the share content, while the channel,
                                    // sharer URL, share type, params and flags come from the
                                    // caller's info and the sharer id from CharSequenceUtils. The
                                    // object passed to share mixes both sources.
                                    response.getData().setShare_media(share_media);
                                    response.getData().setSharerUrl(info.getSharerUrl());
                                    response.getData().setSharerId(CharSequenceUtils
                                            .getSharerId());
                                    response.getData().setShareType(info.getShareType());
                                    response.getData().setShareParams(info.getShareParams());
                                    response.getData().setNeedTakeParams(info.isNeedTakeParams());
                                    response.getData().setParmsString(info.getParmsString());
                                    // WeChat shares are uploaded here, before sharing, because the
                                    // hook in registerShareSuccessListener ignores these two
                                    // channels.
                                    if (share_media == SHARE_MEDIA.WEIXIN || share_media ==
                                            SHARE_MEDIA.WEIXIN_CIRCLE) {
                                        uploadSharedInfo(response.getData());
                                    }
                                    UmengShareManager.getInstance().share(activity, response
                                            .getData(), share_media);
                                } else {
                                    if (listener != null) {
                                        listener.onGetShareConfigFaild();
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Reports a share to the server with the sharer id as the share number. Share type "order"
     * sends the share params as the order id, "invite" sends type "invite", and any other type
     * sends neither. The response is ignored, so a failed upload is silent.
     */
    public void uploadSharedInfo(ShareConfig info) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        UploadSharedInfoRequest parms = new UploadSharedInfoRequest();
        parms.setPhone(userInfo.getPhone());
        parms.setUserId(userInfo.getUserId());
        parms.setShareNo(info.getSharerId());
        if ("order".equals(info.getShareType())) {
            parms.setOrderId(info.getShareParams());
        } else if ("invite".equals(info.getShareType())) {
            parms.setType("invite");
        }
        NetworkManager.getInstance().sendRequest(parms, ApiUrls.UPLOAD_SHARED_INFO, BaseResponse.class, new ResultCallBack
                <BaseResponse>() {
            @Override
            public void onDataReturn(BaseResponse response) {
            }
        });
    }

    //====================用户押金充值/返还提示信息获取首页用====================================
    public interface OnDespositChargeInfoListener {
        void onDespositChargeInfoGetted(ChargeDespositInfo info);
    }

    /**
     * Last deposit info from a successful getDespositChargeInfo. initOperatorWithLocation fetches
     * it only while this is null, and clearUserData resets it.
     */
    private ChargeDespositInfo chargeDespositInfo;

    /**
     * Fetches deposit and charge hints and caches them. Optional values are positional: parms[0]
     * is the fixed price type, parms[1] the prebook end time and parms[2] the car type id. For
     * example, (l, "c1", "800", "t", "7") sends type 800, city c1, end time t and car type 7,
     * while (l, "c1", "x") sends only type x, because cityOperatorId is sent only for type "800".
     * The listener runs only on success.
     */
    public void getDespositChargeInfo(final OnDespositChargeInfoListener listener, String
            cityOperatorId, String... parms) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        ChargeDepositInfoRequest params = new ChargeDepositInfoRequest();
        params.setPhone(userInfo.getPhone());
        params.setUserId(userInfo.getUserId());
        if (parms != null) {
            if (parms.length > 0) {
                String fixedPriceType = parms[0];
                params.setOrderFixedPriceType(fixedPriceType);
                if ("800".equals(fixedPriceType) && !CommonUtils.isEmptyOrNullString
                        (cityOperatorId)) {
                    params.setCityOperatorId(cityOperatorId);
                }
            }
            if (parms.length > 1) {
                params.setPrebookTimeEnd(parms[1]);
            }
            if (parms.length > 2) {
                params.setCarTypeId(parms[2]);
            }
        }
        NetworkManager.getInstance().sendRequest(params, ApiUrls.CHARGE_DEPOSIT_INFO, ChargeDespositInfoResponse.class, new
                ResultCallBack<ChargeDespositInfoResponse>() {
                    @Override
                    public void onDataReturn(ChargeDespositInfoResponse response) {
                        if (NetworkManager.getInstance().isResponseSuccess(response) && NetworkManager.getInstance().isResponseSuccess
                                (response) && response.getData() != null) {
                            // The cache is written before the listener runs, so a listener calling
                            // getChargeDespositInfo sees this same data, which
                            // showPayDepositDialog relies on.
                            chargeDespositInfo = response.getData();
                            if (listener != null) {
                                listener.onDespositChargeInfoGetted(response.getData());
                            }
                        }
                    }
                });
    }

    //=====================押金返还==========================
    //取消返还押金
    public void cancelDespositReturn(final DespositCancelReturnListener listener) {
        // Asks the server to withdraw a pending deposit refund. Success needs a successful
        // response with data whose flag is exactly the string "true". Any other flag, and any
        // network error, report failure. An unsuccessful response or one without data calls
        // neither method.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        BackCanclRequest params = new BackCanclRequest();
        params.setPhone(userInfo.getPhone());
        params.setUserId(userInfo.getUserId());
        NetworkManager.getInstance().sendRequest(params, ApiUrls.CANCEL_DEPOSIT_RETURN, CancelDepositreResponse.class, new
                ResultCallBack<CancelDepositreResponse>() {
                    @Override
                    public void onDataReturn(CancelDepositreResponse response) {
                        if (NetworkManager.getInstance().isResponseSuccess(response) && response.getData() != null) {
                            String flag = response.getData().getFlag();
                            if (flag.equals("true")) {
                                if (listener != null) {
                                    listener.onDespositCancelReturnSucesss();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onDespositCancelReturnFailed();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String errContent) {
                        super.onError(error, errContent);
                        if (listener != null)
                            listener.onDespositCancelReturnFailed();

                    }
                });
    }

    public interface OnUserBlanceGettedListener {
        void onUserBlanceGettedSucess(double balance);
    }

    //获取用户账号余额
    public void getUserBalance(final OnUserBlanceGettedListener listener) {
        // Fetches the account balance, caches it for getBalance2 and reports it. A failed response
        // or a network error leaves the previous value and calls nothing.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        BaseRequestParams requestParams = new BaseRequestParams();
        requestParams.setUserId(userInfo.getUserId());
        requestParams.setPhone(userInfo.getPhone());
        NetworkManager.getInstance().sendRequest(requestParams, ApiUrls.GET_BALANCE, GetBalanceResponse.class, new
                ResultCallBack<GetBalanceResponse>() {
                    @Override
                    public void onDataReturn(GetBalanceResponse response) {
                        if (NetworkManager.getInstance().isResponseSuccess(response) && response.getData() != null) {
                            double balance = response.getData().getBalance();
                            UserDataHelper.this.balance = balance;
                            if (listener != null) {
                                listener.onUserBlanceGettedSucess(balance);
                            }
                        }
                    }
                });
    }

    /**
     * Last balance from getUserBalance, 0 until the first success. clearUserData does not reset
     * it.
     */
    private double balance = 0;

    /**
     * Plain holder set and read by other code; nothing in this class fills it.
     */
    private AlipayZhimaCreditInfo alipayZhimaCreditInfo;


    public AlipayZhimaCreditInfo getAlipayZhimaCreditInfo() {
        return alipayZhimaCreditInfo;
    }

    public void setAlipayZhimaCreditInfo(AlipayZhimaCreditInfo alipayZhimaCreditInfo) {
        this.alipayZhimaCreditInfo = alipayZhimaCreditInfo;
    }

    public ChargeDespositInfo getChargeDespositInfo() {
        return chargeDespositInfo;
    }


    /**
     * Listener holder that one caller can register and another can read back; no method in this
     * class calls it.
     */
    private OnDespositAuthCompletedListener despositAuthListener;

    public OnDespositAuthCompletedListener getDespositAuthListener() {
        return despositAuthListener;
    }

    public void setDespositAuthListener(OnDespositAuthCompletedListener despositAuthListener) {
        this.despositAuthListener = despositAuthListener;
    }

    public interface OnDespositAuthCompletedListener {
        void onAlipayZhiMaDespositAuthCompleted(AlipayZhimaGetZhimaCreditInfoResponse response);
    }

    /**
     * Both the global AppConfig switch and the stored operator flag must allow it. With the global
     * switch off, preferences are not read at all.
     */
    public boolean shouldUploadHandIdCard() {
        if (AppConfig.isUploadHanderIdCardEnabled()) {
            OperatorInfo info = getOperatorInfo();
            return info != null && info.shouldUploadHanderIDCar();
        } else {
            return false;
        }

    }

    /**
     * Returns the cached value without a request, so it is only as current as the last successful
     * getUserBalance.
     */
    public double getBalance2() {
        return balance;
    }

    //====================清理用户缓存在内存中的数据===========================

    public void clearUserData() {
        // Drops the deposit cache, the session user, saved POIs and the Bluetooth operator cache.
        // Balance, warning text, credit info, the user-type flag, stored listeners and the
        // operator settings in preferences all survive.
        this.chargeDespositInfo = null;
        UserSessionManager.getInstance().clearUserInfo();
        PoiRepository.getInstance(context).clearPois();
        BluetoothManager.getInstance().clearOperatorCache();
    }

    /**
     * Sends no cancellation despite its name: it only passes each bracketed code string to
     * NetworkManager.addErrorCode. These strings have the same "[-n]" form that showErrorDialog,
     * isActionableError and isAuthErrorCode look for in messages, so the lists are kept in step
     * with each other.
     */
    public void cancelPendingRequests() {
        NetworkManager.getInstance().addErrorCode("[-17]");
        NetworkManager.getInstance().addErrorCode("[-14]");
        NetworkManager.getInstance().addErrorCode("[-204]");
        NetworkManager.getInstance().addErrorCode("[-200]");
        NetworkManager.getInstance().addErrorCode("[-201]");
        NetworkManager.getInstance().addErrorCode("[-30]");
        NetworkManager.getInstance().addErrorCode("[-13]");
        NetworkManager.getInstance().addErrorCode("[-15]");
        NetworkManager.getInstance().addErrorCode("[-17_1]");
        NetworkManager.getInstance().addErrorCode("[-315]");
        NetworkManager.getInstance().addErrorCode("[-316]");
        NetworkManager.getInstance().addErrorCode("[-317]");
        NetworkManager.getInstance().addErrorCode("[-111]");
        NetworkManager.getInstance().addErrorCode("[-113]");
        NetworkManager.getInstance().addErrorCode("[-115]");
        NetworkManager.getInstance().addErrorCode("[-116]");
        NetworkManager.getInstance().addErrorCode("[-118]");
        NetworkManager.getInstance().addErrorCode("[-120]");
        NetworkManager.getInstance().addErrorCode("[-119]");
        NetworkManager.getInstance().addErrorCode("[-315_1]");
        NetworkManager.getInstance().addErrorCode("[-808]");
        NetworkManager.getInstance().addErrorCode("[-111]");
        NetworkManager.getInstance().addErrorCode("[-118]");
        NetworkManager.getInstance().addErrorCode("[-60]");
        NetworkManager.getInstance().addErrorCode("[-61]");
        NetworkManager.getInstance().addErrorCode("[-600]");
        NetworkManager.getInstance().addErrorCode("[-210]");
        NetworkManager.getInstance().addErrorCode("[-205]");
        NetworkManager.getInstance().addErrorCode("[-206]");
        NetworkManager.getInstance().addErrorCode("[-207]");
        NetworkManager.getInstance().addErrorCode("[-208]");
        NetworkManager.getInstance().addErrorCode("[-209]");
        NetworkManager.getInstance().addErrorCode("[-1010]");
        NetworkManager.getInstance().addErrorCode("[-821]");
        NetworkManager.getInstance().addErrorCode("[-822]");
        NetworkManager.getInstance().addErrorCode("[-911]");
        NetworkManager.getInstance().addErrorCode("[-912]");
        NetworkManager.getInstance().addErrorCode("[-1011");
        NetworkManager.getInstance().addErrorCode("[-1012]");
        NetworkManager.getInstance().addErrorCode("[-1013]");
        NetworkManager.getInstance().addErrorCode("[-1014]");
        NetworkManager.getInstance().addErrorCode("[-1015]");
        NetworkManager.getInstance().addErrorCode("[-1016]");
        NetworkManager.getInstance().addErrorCode("[-1017]");
        NetworkManager.getInstance().addErrorCode("[-1018]");
        NetworkManager.getInstance().addErrorCode("[-1019]");
        NetworkManager.getInstance().addErrorCode("[-1020]");
        NetworkManager.getInstance().addErrorCode("[-1021]");
        NetworkManager.getInstance().addErrorCode("[-1022]");
        NetworkManager.getInstance().addErrorCode("[-313]");
        NetworkManager.getInstance().addErrorCode("[-8]");
        NetworkManager.getInstance().addErrorCode("[-27]");
        NetworkManager.getInstance().addErrorCode("[-843]");
        NetworkManager.getInstance().addErrorCode("[-863]");
        NetworkManager.getInstance().addErrorCode("[-1030]");
        NetworkManager.getInstance().addErrorCode("[-121]");
    }

    /**
     * Result of the last successful refreshUserInfo comparison. It stays set until the next
     * successful refresh or a setUserTypeChanged call.
     */
    private boolean userTypeChangedFlag = false;

    public boolean isUserTypeChanged() {
        return userTypeChangedFlag;
    }

    public void setUserTypeChanged(boolean hasUserChanged) {
        this.userTypeChangedFlag = hasUserChanged;
    }


    /**
     * Takes a time in seconds, not milliseconds, and multiplies it by 1000 before formatting; 90
     * becomes 90000 ms. The pattern gives year.month.day and 24-hour time. A new SimpleDateFormat
     * is built on each call, so no formatter is shared.
     */
    public String formatTime(long timeMills) {
        long time = timeMills * 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        return DateUtils.formatDate(time, format);
    }

    /**
     * Shows a non-cancelable alert for a server error message and picks its buttons by the
     * bracketed codes the message contains. Codes are matched as substrings, and "[-17]" does not
     * match inside "[-17_1]", which is why both are tested. Checks run in order and a later match
     * replaces an earlier label, so a message with both "[-17]" and "[-13]" ends up with the
     * certification label. bookOrderType and bookOrderEndTime are used only on the deposit path.
     */
    public void showErrorDialog(final BaseActivity activity, final String message, final
    String bookOrderType, final String
                                        bookOrderEndTime) {
        {
            // Default label when no code below matches. It matters only when a positive button is
            // added, which needs a code accepted by one of the needs... checks.
            String buttonStrOK = activity.getResources().getString(R.string.go_to_cert_auth_str);
            //正常按钮显示
            String buttonStrCancle = activity.getResources().getString(R.string.yes_i_know_str);
            // The deposit codes get the deposit label, but checks for other groups follow and can
            // replace it.
            if (message.contains("[-17]") || message.contains("[-17_1]")) {
                buttonStrOK = activity.getResources().getString(R.string.go_to_desposit_str);
            }

            if (message.contains("[-200]") || message.contains("[-201]")) {
                buttonStrOK = activity.getResources().getString(R.string.go_to_cert_auth_str);
            }
            // [-14] and [-210] change the label, but none of needsCertAuth, needsCancelReturn or
            // needsDespositAuth accepts them. For them no positive button is added and the label
            // goes unused.
            if (message.contains("[-14]")) {
                buttonStrOK = activity.getResources().getString(R.string.yes_i_know_str);
            }
            if (message.contains("[-30]")) {
                buttonStrOK = activity.getResources().getString(R.string.go_to_cancle_return_desposit);
            }
            if (message.contains("[-13]")) {
                buttonStrOK = activity.getResources().getString(R.string.go_to_cert_auth_str);
            }
            //其他类似异常
            if (message.contains("[-204]")) {
                buttonStrOK = activity.getResources().getString(R.string.go_to_cert_auth_str);
            }
            if (message.contains("[-210]")) {
                buttonStrOK = activity.getResources().getString(R.string.yes_i_know_str);
            }
            if (message.contains("[-205]")) {
                buttonStrOK = activity.getResources().getString(R.string.go_to_cert_auth_str);
                buttonStrCancle = activity.getResources().getString(R.string.yes_i_know_str);
            }
            if (message.contains("[-206]")) {
                buttonStrOK = activity.getResources().getString(R.string.go_to_cert_auth_str);
                buttonStrCancle = activity.getResources().getString(R.string.yes_i_know_str);
            }
            if (message.contains("[-207]")) {
                buttonStrOK = activity.getResources().getString(R.string.go_to_cert_auth_str);
                buttonStrCancle = activity.getResources().getString(R.string.yes_i_know_str);
            }
            if (message.contains("[-208]")) {
                buttonStrOK = activity.getResources().getString(R.string.go_to_cert_auth_str);
                buttonStrCancle = activity.getResources().getString(R.string.yes_i_know_str);
            }

            final IosAlertDialog dialog = new IosAlertDialog(activity)
                    .builder();
            dialog.setCancelable(false);
            dialog.setTitle(activity.getResources().getString(R.string.notify_title_str));
            dialog.setMsg(message);
            dialog.setNegativeButton
                    (buttonStrCancle,
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
            // Without a matching code the dialog has only the dismiss button.
            if (needsCertAuth(message) || needsCancelReturn(message) || needsDespositAuth(message)) {
                dialog.setPositiveButton(buttonStrOK, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading view is dismissed in the refresh callback. Because
                        // refreshNow is true, refreshUserInfo calls it on success, failure and
                        // network error, but not when the user is already logged out.
                        activity.showLoading("");
                        //先从服务器刷新用户信息，再跳转
                        getInstance(activity).refreshUserInfo(new OnDataUpDateFinishedListener() {
                            @Override
                            public void onDataUpdateFinished() {
                                activity.dismissLoading();
                                // These checks are independent, so a message carrying codes from
                                // several groups starts several screens, in the order refund
                                // detail, deposit authentication, certification.
                                if (needsCancelReturn(message)) {
                                    //跳到押金退款详情界面
                                    Intent intent = new Intent(activity, DespositDetailActivity
                                            .class);
                                    activity.startActivity(intent);
                                }

                                if (needsDespositAuth(message)) {
                                    // The deposit path passes isBookedCarNeedDeposit true with the
                                    // booking type and end time; the certification path below
                                    // passes neither.
                                    startAuthentication(activity, false, true, bookOrderType,
                                            bookOrderEndTime);
                                }

                                if (needsCertAuth(message)) {
                                    //跳到认证页
                                    startAuthentication(activity, false, false, "", "");
                                }
                            }
                        }, true);
                    }
                });
            }
            dialog.show();
        }
    }


///////////////////判断异常类型//////////////////////////////

    private boolean needsCertAuth(String message) {
        // True for any message containing one of the eight certification codes; showErrorDialog
        // gives each of these go_to_cert_auth_str.
        return (message.contains("[-200]") || message.contains("[-201]")
                || message
                .contains("[-13]") || message.contains("[-204]") || message.contains("[-205]")
                || message.contains("[-206]") || message.contains("[-207]") || message.contains
                ("[-208]"));
    }

    private boolean needsCancelReturn(String message) {
        return message.contains("[-30]");
    }

    private boolean needsDespositAuth(String message) {
        return message.contains("[-17]") || message.contains("[-17_1]");
    }

    /**
     * Tells whether the message carries one of the codes treated as needing user action; a null or
     * empty message gives false. It accepts some codes, such as "[-121]", "[-209]", "[-14]" and
     * "[-210]", for which showErrorDialog adds no positive button.
     */
    public boolean isActionableError(String errMsg) {
        if (!CommonUtils.isEmptyOrNullString(errMsg)) {
            return errMsg.contains("[-17]")
                    || errMsg.contains("[-17_1]")
                    || errMsg.contains("[-14]")
                    || errMsg.contains("[-13]")
                    || errMsg.contains("[-30]")
                    || errMsg.contains("[-200]")
                    || errMsg.contains("[-210]")
                    || errMsg.contains("[-201]")
                    || errMsg.contains("[-205]")
                    || errMsg.contains("[-206]")
                    || errMsg.contains("[-207]")
                    || errMsg.contains("[-208]")
                    || errMsg.contains("[-121]")
                    || errMsg.contains("[-209]");
        }
        return false;
    }


    /**
     * Same substring test for the authentication group. "[-17]" is in both this set and
     * isActionableError, so one message can satisfy both.
     */
    public boolean isAuthErrorCode(String errMsg){
        if(!CommonUtils.isEmptyOrNullString(errMsg)){
            return errMsg.contains("[-1011")
                    || errMsg.contains("[-1012]")
                    || errMsg.contains("[-1013]")
                    || errMsg.contains("[-1014]")
                    || errMsg.contains("[-1015]")
                    || errMsg.contains("[-1016]")
                    || errMsg.contains("[-1017]")
                    || errMsg.contains("[-1018]")
                    || errMsg.contains("[-1019]")
                    || errMsg.contains("[-1020]")
                    || errMsg.contains("[-1021]")
                    || errMsg.contains("[-1022]")
                    || errMsg.contains("[-17]");
        }
        return false;
    }

    /**
     * Opens AuthenticationActivity for a booking that needs a deposit, with book order type fixed
     * to "800", the value getDespositChargeInfo checks before sending a city operator id. Unlike
     * startAuthentication it sends no end time.
     */
    public void startBookedAuthentication(BaseActivity activity, String carTypeId, String
            cityOperatorId) {
        Intent intent = new Intent(activity, AuthenticationActivity.class);
        intent.putExtra("is_from_pre_author", false);
        intent.putExtra("is_booked_car_need_desposit", true);
        intent.putExtra("book_order_type", "800");
        intent.putExtra("carTypeId", carTypeId);
        intent.putExtra("cityOperatorId", cityOperatorId);
        // The explicit class fixes which activity opens; the view action, categories and URI are
        // carried on the intent but do not change the target.
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("bqqx://zm"));
        activity.startActivity(intent);
    }

    /**
     * Opens AuthenticationActivity with the given flags and booking values. Only the first entry
     * of carTypeIds is used, and only when one is present. The intent carries the same view
     * action, categories and URI as startBookedAuthentication.
     */
    public void startAuthentication(final BaseActivity activity, final boolean
            isfromPreauthor, boolean
                                            isBookedCarNeedDeposit, String bookOrderType, String
                                            bookOrderEndTime, String... carTypeIds) {
        //跳到认证页
        Intent intent = new Intent(activity, AuthenticationActivity.class);
        if (isfromPreauthor) {
            intent.putExtra("is_from_pre_author", true);
        } else {
            intent.putExtra("is_from_pre_author", false);
        }
        intent.putExtra("is_booked_car_need_desposit",
                isBookedCarNeedDeposit);
        intent.putExtra("book_order_type", bookOrderType);
        intent.putExtra("book_order_end_time", bookOrderEndTime);
        if (carTypeIds != null && carTypeIds.length > 0) {
            intent.putExtra("carTypeId", carTypeIds[0]);
        }
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("bqqx://zm"));
        activity.startActivity(intent);
    }

    /**
     * Fills the station's open time span into the notice string and shows one acknowledge button.
     * The callback is empty, so tapping the button does nothing beyond what CustomerNoticeDialog
     * itself does.
     */
    public void showCarStationLimitDialog(final Activity activity, CarStation carStation) {
        String notifyMessage = String.format(activity.getResources().getString(R.string
                .car_station_limit_info_str), carStation
                .getOpenTimeSpan());
        final CustomerNoticeDialog dialog = new CustomerNoticeDialog
                (activity, notifyMessage);
        dialog.setTitleText("限时网点");
        dialog.setLeftVisible(false);
        dialog.setRightVisible(true);
        dialog.setRightButton(activity.getResources().getString(R.string.yes_i_me_know_str),
                0);
        dialog.show();
        dialog.setCallback(new EventListenerAdapter() {
            @Override
            public void onEventArgs(String... args) {
            }
        });
    }

    /**
     * Unlike the limit dialog, this one cannot be dismissed by back or by an outside touch. Its
     * only button forwards to callback with no arguments, and a null callback leaves the button
     * doing nothing here.
     */
    public void showCarStationClosedDialog(final Activity activity, final EventListenerAdapter
            callback) {
        String notifyMessage = "该网点已关闭，车辆可能无法正常使用，请您更换车辆";
        final CustomerNoticeDialog dialog = new
                CustomerNoticeDialog
                (activity, notifyMessage);
        dialog.setTitleText("限时网点");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setLeftVisible(false);
        dialog.setRightVisible(true);
        dialog.setRightButton("更换车辆", 0);
        dialog.show();
        dialog.setCallback(new EventListenerAdapter() {
            @Override
            public void onEventArgs(String... args) {
                if (callback != null) {
                    callback.onEventArgs();
                }
            }
        });
    }

    public OnWeixinAccessTokenGetListener getWeixinAccessTokenListener() {
        return weixinAccessTokenListener;
    }

    /**
     * Set by requestWeixinLogin and read by getWeixinAccessToken, and also exposed through
     * getWeixinAccessTokenListener. Each new login request replaces it.
     */
    private OnWeixinAccessTokenGetListener weixinAccessTokenListener;

    /**
     * onCodegetSucess is part of the contract, but nothing in this class calls it.
     */
    public interface OnWeixinAccessTokenGetListener {
        void onStart();

        void onGetedSucessed(String accessTokenResult);

        void onFaild();

        //拿到code
        void onCodegetSucess(String code);
    }

    /**
     * Starts WeChat authorization. It stores the listener and, if the client is installed, sends a
     * SendAuth request with the user-info scope; otherwise it shows only a toast and no listener
     * method runs. The code does not come back through this method; the token step continues in
     * getWeixinAccessToken.
     */
    public void requestWeixinLogin(Context context, OnWeixinAccessTokenGetListener listener) {
        this.weixinAccessTokenListener = listener;
        IWXAPI weixinApi = WXAPIFactory.createWXAPI(context,
                context.getResources().getString(R.string.WINXIN_ID));
        if (!weixinApi.isWXAppInstalled()) {
            ToastUtils.showToast(context, context.getResources().getString(R.string
                    .not_install_weichat_str));
        } else {
            // send oauth request
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is sent as a fixed string, and nothing here compares it with a returned
            // state.
            req.state = "nono";
            weixinApi.sendReq(req);
        }
    }

    /**
     * Swaps an authorization code for a token with a GET to the WeChat OAuth endpoint, using the
     * app id resource and getWeixinSecret(), so a secret saved from the operator takes precedence.
     * The listener stored by requestWeixinLogin gets onStart, then either the raw response string
     * or onFaild. If no listener is stored, the request still runs silently.
     */
    public void getWeixinAccessToken(Context context, String code) {
        StringBuilder bulilder = new StringBuilder(context.getString(R.string.weixin_api_host) + "sns/oauth2/access_token?");
        bulilder.append("appid=" + (context.getResources().getString(R.string.WINXIN_ID)));
        bulilder.append("&");
        bulilder.append("secret=" + (getWeixinSecret()));
        bulilder.append("&");
        bulilder.append("code=" + (code));
        bulilder.append("&");
        bulilder.append("grant_type=authorization_code");

        String url = bulilder.toString();

        if (weixinAccessTokenListener != null)
            weixinAccessTokenListener.onStart();
        NetworkManager.getInstance().requestUrlString(url, new StringRequestCallBack() {
            @Override
            public void onResponse(String response) {
                if (weixinAccessTokenListener != null)
                    weixinAccessTokenListener.onGetedSucessed(response);
            }

            @Override
            public void onErrorResponse(String response) {
                if (weixinAccessTokenListener != null)
                    weixinAccessTokenListener.onFaild();
            }
        });
    }

    public interface OnWeinxinUserInfoGetListener {
        void onStart();

        void onGetedSucessed(String useInfoGeted);

        void onFaild();
    }

    /**
     * Fetches the WeChat profile for a token and open id and passes the text on. Unlike
     * getWeixinAccessToken, it takes its listener as an argument.
     */
    public void getWeixinUserInfo(String accessToken, String openId, final
    OnWeinxinUserInfoGetListener listener) {
        StringBuilder sBuilder = new StringBuilder(context.getString(R.string.weixin_api_host) + "sns/userinfo?");
        sBuilder.append("access_token=" + accessToken);
        sBuilder.append("&");
        sBuilder.append("openid=" + openId);

        String url = sBuilder.toString();
        if (listener != null)
            listener.onStart();

        NetworkManager.getInstance().requestUrlString(url, new StringRequestCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    // Turns the text back into ISO-8859-1 bytes and decodes them as UTF-8, which
                    // restores non-ASCII text that was read as Latin-1. A Chinese character's
                    // three UTF-8 bytes, shown as three Latin-1 characters, become one character
                    // again. Text that was already decoded correctly would be garbled by this
                    // step. On an encoding exception the original text is kept.
                    response = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (listener != null)
                    listener.onGetedSucessed(response);
            }

            @Override
            public void onErrorResponse(String response) {
                if (listener != null)
                    listener.onFaild();
            }
        });
    }

    ////////////////////////支付宝授权登录开始////////////////////
    public interface OnAlipayUserInfoGetListener {
        void onReqeustParmsGetStart();

        void onReqeustParmsGetSucess(String paramsJsonString);

        void onReqeustParmsGetFaild();

        void onUseInfoGetedSucess(AuthResult respone);

        void onUseInfoGetedFaild();
    }

    /**
     * Set by getAlipayUserInfo and used by authHandler when the authorization result arrives, so
     * getAlipayUserInfo has to run before alipayAuth for the result to reach anyone.
     */
    private OnAlipayUserInfoGetListener alipayUserInfoListener;

    /**
     * Message tag shared by alipayAuth and authHandler; messages with any other what value are
     * ignored.
     */
    private static final int AUTH_MESSAGE_WHAT = 2;
    //接收子线程中支付宝授权的结果
    private Handler authHandler = new Handler() {
        // The handler was built during construction with the no-argument constructor, so this runs
        // on the looper of the thread that created the helper. That moves alipayAuth's
        // worker-thread result back to that thread before any listener is called.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AUTH_MESSAGE_WHAT:
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String authResultStatus = authResult.getResultStatus();
                    String authError = authResult.getResultCode();
                    // Success needs both the status "9000" and the result code "200". Any other
                    // pair, including a missing value, is reported as failure.
                    if (TextUtils.equals(authResultStatus, "9000") && TextUtils.equals(authError, "200")) {
                        if (alipayUserInfoListener != null) alipayUserInfoListener.onUseInfoGetedSucess(authResult);
                    } else {
                        // 其他状态值则为授权失败
                        if (alipayUserInfoListener != null) alipayUserInfoListener.onUseInfoGetedFaild();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * First step of Alipay login. If the app is missing, it shows the install dialog and returns
     * without calling the listener. Otherwise it stores the listener for authHandler and asks the
     * server for the auth parameter string, which the caller then passes to alipayAuth.
     */
    public void getAlipayUserInfo(Activity activity, final OnAlipayUserInfoGetListener listener) {
        boolean isAlipayInstalled = isAlipayInstalled(activity);
        if (!isAlipayInstalled) {
            showInstallAlipayDialog(activity);
            return;
        }
        this.alipayUserInfoListener = listener;
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        AliPayAuthRequest params = new AliPayAuthRequest();
        params.setUserId(userInfo.getUserId());
        params.setPhone(userInfo.getPhone());
        if (listener != null)
            listener.onReqeustParmsGetStart();
        NetworkManager.getInstance().postForString(params, ApiUrls.ALIPAY_AUTH, new StringRequestCallBack() {
            @Override
            public void onResponse(String response) {
                if (listener != null)
                    listener.onReqeustParmsGetSucess(response);
            }

            @Override
            public void onErrorResponse(String response) {
                if (listener != null)
                    listener.onReqeustParmsGetFaild();
            }
        });
    }

    /**
     * Second step. It runs the SDK authorization with the server-built string on a new thread,
     * because authV2 returns its result only once authorization ends, and posts the result map to
     * authHandler. An empty or null string returns at once with no callback.
     */
    public void alipayAuth(final Activity activity, final String authParmsString) {
        if (CommonUtils.isEmptyOrNullString(authParmsString)) {
            return;
        }
        final String authInfo = authParmsString;//认证接口数据
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = AUTH_MESSAGE_WHAT;
                msg.obj = result;
                authHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用授权接口
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    public interface OnGetAliPayUserInfoByAuthCodeLisener {
        void onRequestStart();

        void onResponse(AliPayUserInfo userInfo);

        void onFaild();
    }

    /**
     * 获取根据authCode获取支付宝用户信息
     *
     * @param authCode
     * @param listener
     */
    public void getAlipayUserInfoByAuthCode(String authCode, final OnGetAliPayUserInfoByAuthCodeLisener listener) {
        // Exchanges an Alipay auth code for the user's profile. A failed response or missing data
        // calls onFaild; a network error calls neither method.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        AliPayGetUserInfoByAuthCodeRequest params = new AliPayGetUserInfoByAuthCodeRequest();
        params.setUserId(userInfo.getUserId());
        params.setPhone(userInfo.getPhone());
        params.setAuthCode(authCode);
        if (listener != null) listener.onRequestStart();
        NetworkManager.getInstance().sendRequest(params, ApiUrls.ALIPAY_USER_INFO_BY_AUTH_CODE, AliPayGetUserInfoByAuthCodeResponse.class, new ResultCallBack<AliPayGetUserInfoByAuthCodeResponse>() {
            @Override
            public void onDataReturn(AliPayGetUserInfoByAuthCodeResponse response) {
                if (NetworkManager.getInstance().isResponseSuccess(response) && response.getData() != null) {
                    if (listener != null) listener.onResponse(response.getData());
                } else {
                    if (listener != null) listener.onFaild();
                }

            }
        });
    }
    ////////////////////////支付宝授权登录结束////////////////////

    ////////////////////用户地址请求开始////////////////////
    public interface OnUserAddressCheckerListener {
        void onStart();

        void onGetSucess(UserAddressCheckerResult result);

        void onFinish();

    }

    /**
     * 检查用户地址
     *
     * @param listener
     */
    public void checkUserAddress(final OnUserAddressCheckerListener listener) {
        // Checks the user's address, with onStart firing before the request is sent. A successful
        // response with data calls only onGetSucess. onFinish runs only on failure or network
        // error, so a caller ending a progress state must do it in both callbacks.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        CheckUserAddressRequest params = new CheckUserAddressRequest();
        params.setPhone(userInfo.getPhone());
        params.setUserId(userInfo.getUserId());
        if (listener != null) listener.onStart();
        NetworkManager.getInstance().sendRequest(params, ApiUrls.CHECK_USER_ADDRESS, CheckUserAddressResponse.class, new ResultCallBack<CheckUserAddressResponse>() {
            @Override
            public void onDataReturn(CheckUserAddressResponse response) {
                if (NetworkManager.getInstance().isResponseSuccess(response) && response.getData() != null) {
                    if (listener != null) listener.onGetSucess(response.getData());
                } else {
                    if (listener != null) listener.onFinish();
                }
            }

            @Override
            public void onError(VolleyError error, String errContent) {
                super.onError(error, errContent);
                if (listener != null) listener.onFinish();
            }
        });
    }

    public interface OnUserAddressUpdataListener {
        void onStart();

        void onUploadSucess();

        void onFinish();

    }

    /**
     * 用户上传地址
     *
     * @param cityName
     * @param listener
     */
    public void uploadUserAddress(String cityName, final OnUserAddressUpdataListener listener) {
        // Uploads a city name as the user's address with the same callback pattern as
        // checkUserAddress: onUploadSucess on success, onFinish only on failure or error.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        UploadUserAddressRequest params = new UploadUserAddressRequest();
        params.setPhone(userInfo.getPhone());
        params.setUserId(userInfo.getUserId());
        params.setAddress(cityName);
        if (listener != null) listener.onStart();
        NetworkManager.getInstance().sendRequest(params, ApiUrls.UPLOAD_USER_ADDRESS, UploadUserAddressResponse.class, new ResultCallBack<UploadUserAddressResponse>() {
            @Override
            public void onDataReturn(UploadUserAddressResponse response) {
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    if (listener != null) listener.onUploadSucess();
                } else {
                    if (listener != null) listener.onFinish();
                }
            }

            @Override
            public void onError(VolleyError error, String errContent) {
                super.onError(error, errContent);
                if (listener != null) listener.onFinish();
            }
        });
    }

    ////////////////////用户地址请求结束////////////////////

    //////////////////////检查用户当前定位权限/////////////////
    public void showLocationPermissionDialog(final Activity activity, final Intent intent) {
        // Explains that location permission is needed, with the app name filled into the message
        // twice. While the platform still allows a rationale, the settings button asks again
        // through checkLocationAndStart. Otherwise it opens the app's settings page, since a new
        // request may no longer show the system prompt. The other button does nothing itself.
        final IosAlertDialog dialog_FouceGPS = new IosAlertDialog(activity).builder();

        dialog_FouceGPS.setTitle(activity.getResources().getString(R.string.notify_title_str));
        dialog_FouceGPS.setMsg(String.format(activity.getResources().getString(R
                        .string
                        .app_fouce_gps_perimison_request_message),
                activity.getResources().getString(R.string
                        .app_name), activity.getResources
                        ().getString(R.string
                        .app_name)));
        dialog_FouceGPS.setPositiveButton
                (activity.getResources().getString(R.string
                                .go_to_setting),
                        new OnClickListener
                                () {
                            @Override
                            public void onClick(View v) {
                                //检查定位权限
                                if (NetworkChecker.getInstance().shouldShowRationale(activity,
                                        "android.permission.ACCESS_FINE_LOCATION")) {
                                    // This can repeat: another denial inside checkLocationAndStart
                                    // shows this same dialog again.
                                    checkLocationAndStart(activity, intent);
                                } else {
                                    Intent localIntent = NetworkChecker.getInstance().getAppSettingsIntent(activity);
                                    activity.startActivity(localIntent);
                                }
                            }
                        })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(activity.getResources()
                                .getString(R.string
                                        .yes_i_know_str),
                        new OnClickListener
                                () {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        dialog_FouceGPS.show();
    }

    /**
     * Requests location permission and, once it is granted, opens intent with the bottom-to-top
     * transition; a null intent means nothing opens. A denial brings back
     * showLocationPermissionDialog with the same intent.
     */
    public void checkLocationAndStart(final Activity activity, final Intent intent) {
        NetworkChecker.getInstance().requestLocationPermission(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
                super.onGranted();
                if (intent != null) {
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_bottom_to_top, R.anim
                            .activity_stay);
                }
            }

            @Override
            public void onDenied(String permisson) {
                super.onDenied(permisson);
                showLocationPermissionDialog(activity, intent);
            }
        }, false);
    }

    /**
     * By default it says the service is unavailable and offers one acknowledge button. When the
     * location provider is off, the message is replaced, the acknowledge button is set again with
     * a handler that dismisses, and a button that opens location settings is added.
     */
    public void showLocationServiceDialog(final Activity activity) {
        final IosAlertDialog dialog_FouceGPS = new IosAlertDialog(activity).builder()
                .setTitle
                        (activity.getResources()
                                .getString(R.string
                                        .notify_title_str))
                .setMsg(activity.getResources()
                        .getString(R.string.service_not_in_service))
                .setNegativeButton(activity.getResources
                                ().getString(R.string
                                .yes_i_know_str),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
        if (!LocationAndMapManager.getInstance().isProviderEnabled(activity)) {
            dialog_FouceGPS.setMsg(String.format(activity.getResources()
                    .getString(R
                            .string
                            .get_operation_id_faild_please_check_locition_and_permission_open),
                    activity.getResources()
                            .getString(R.string.app_name)));
            dialog_FouceGPS.setNegativeButton(activity.getResources
                            ().getString(R.string
                            .yes_i_know_str),
                    new OnClickListener
                            () {
                        @Override
                        public void onClick(View v) {
                            dialog_FouceGPS.dismiss();
                        }
                    });
            dialog_FouceGPS.setPositiveButton(activity.getResources
                            ().getString(R.string
                            .go_to_setting_for_location),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocationAndMapManager.getInstance().openLocationSettings(activity);
                        }
                    });
        }
        dialog_FouceGPS.setCancelable(false);
        dialog_FouceGPS.setCanceledOnTouchOutside(false);
        dialog_FouceGPS.show();
    }

    public void showLocationFailDialog(final Activity activity) {
        // Always shows the provider message with both buttons, without first checking the provider
        // as showLocationServiceDialog does.
        final IosAlertDialog dialog_FouceGPS = new IosAlertDialog(activity).builder()
                .setTitle
                        (activity.getResources()
                                .getString(R.string
                                        .notify_title_str));

        dialog_FouceGPS.setMsg(String.format(activity.getResources()
                .getString(R
                        .string
                        .get_operation_id_faild_please_check_locition_and_permission_open),
                activity.getResources()
                        .getString(R.string.app_name)));
        dialog_FouceGPS.setNegativeButton(activity.getResources
                        ().getString(R.string
                        .yes_i_know_str),
                new OnClickListener
                        () {
                    @Override
                    public void onClick(View v) {
                        dialog_FouceGPS.dismiss();
                    }
                });
        dialog_FouceGPS.setPositiveButton(activity.getResources
                        ().getString(R.string
                        .go_to_setting_for_location),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocationAndMapManager.getInstance().openLocationSettings(activity);
                    }
                });
        dialog_FouceGPS.setCanceledOnTouchOutside(false);
        dialog_FouceGPS.setCanceledOnTouchOutside(false);
        dialog_FouceGPS.show();
    }

    //检查定位权限和定位服务，都可用时返回true
    public boolean checkLocationAvailable(final Activity activity, boolean checkLocationService) {
        // Returns true only when nothing had to be asked: permission held, main page flow finished
        // and, if checkLocationService is set, the provider on. Each failed check shows a dialog
        // or request and returns false at once. A later grant starts location updates but does not
        // change this result, so callers must check again.
        boolean available = false;
        if (!NetworkChecker.getInstance().hasLocationPermission(activity)) {
            NetworkChecker.getInstance().requestLocationPermission(activity, new PermissionCallback() {
                @Override
                public void onGranted() {
                    super.onGranted();
                    LocationAndMapManager.getInstance().startLocation();
                }

                @Override
                public void onDenied(String permission) {
                    super.onDenied(permission);
                    UserDataHelper.getInstance(activity).showLocationPermissionDialog(activity, null);
                }
            }, false);
        } else if (!AppConfigManager.getInstance().isMainPageShown()) {
            UserDataHelper.getInstance(activity).showLocationServiceDialog(activity);
        } else if (checkLocationService && !LocationAndMapManager.getInstance().isProviderEnabled(activity)) {
            UserDataHelper.getInstance(activity).showLocationServiceDialog(activity);
        } else {
            available = true;
        }
        return available;
    }

    //检查用户是否登录
    public boolean checkLogin(Activity activity) {
        // Returns true when the user is logged in and does nothing else. Otherwise it returns
        // false and routes toward login. Without location permission, the permission dialog
        // carries the login intent, so login opens after a grant. Before the main page flow
        // finishes, only the service dialog shows. In every other case LoginActivity opens
        // directly.
        boolean boo = true;
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            boo = false;
            Intent intent = new Intent(activity, LoginActivity.class);
            if (!NetworkChecker.getInstance().hasLocationPermission(activity)) {
                UserDataHelper.getInstance(activity).showLocationPermissionDialog(activity,
                        intent);
            } else if (!AppConfigManager.getInstance().isMainPageShown()) {//主页逻辑是否走完
                UserDataHelper.getInstance(activity).showLocationServiceDialog(activity);
            } else {
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_bottom_to_top, R.anim
                        .activity_stay);
            }
        }
        return boo;
    }
    //////////////////////检查用户当前定位权限/////////////////


    ///////////////////缴纳押金///////////////////////////////////
    private AlertDialog payDialog = null;

    /**
     * Asks for a deposit amount and hands a valid one to PayOrRechargeDialog. moneyStr is a
     * suggested amount: empty, null or zero shows the operator and account deposit, while any
     * other value is shown and prefilled. A non-numeric moneyStr throws from parseDouble. Text set
     * from cached info is replaced when fresh info arrives.
     */
    public void showPayDepositDialog(final BaseActivity activity, String moneyStr, final
    PayOrRechargeDialog.OrderPayListener listener) {
        // One-element array so the click and dismiss handlers can write the amount. It is reset to
        // "0" whenever the dialog closes.
        final String[] money = {"0"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.paydeposit_dailog, null);
        TextView cancelTv = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        final EditText moneyEt = (EditText) view.findViewById(R.id.et_changer_money_count);

        TextView confirmTv = (TextView) view.findViewById(R.id.tv_dialog_confirm);

        final TextView moneyTv = (TextView) view.findViewById(R.id.tx_money_info);

        ChargeDespositInfo string = UserDataHelper.getInstance(activity).getChargeDespositInfo();

        moneyTv.setVisibility(View.GONE);

        if (string != null) {
            //1、如果没有传入推荐金额，则显示当前账户需要交付的金额
            if (CommonUtils.isEmptyOrNullString(moneyStr) || 0d == Double.parseDouble(moneyStr)) {
                moneyTv.setText(String.format(activity.getString(R.string.desposit_money_str),
                        string.getOperatorDeposit(), string.getAccountDeposit()));
                moneyTv.setVisibility(View.VISIBLE);
            } else {
                //2、如果传入了推荐金额，则显示推荐金额
                moneyTv.setText("充值押金" + moneyStr + "元，即可用车");
                moneyTv.setVisibility(View.VISIBLE);
                moneyEt.setText(moneyStr);
                // The cursor position is capped at 6: "1234567" puts it at 6 and "50" at 2.
                moneyEt.setSelection(moneyStr.length() > 6 ? 6 : moneyStr.length());
                moneyEt.requestFocus();
            }
        }

        //无论是否已有押金信息，都重新从服务器获取
        UserDataHelper.getInstance(activity).getDespositChargeInfo(new UserDataHelper
                .OnDespositChargeInfoListener() {
            @Override
            public void onDespositChargeInfoGetted(ChargeDespositInfo info) {
                // Runs only when the fresh request succeeds. info2 is read from the cache, which
                // getDespositChargeInfo fills before calling this, so it is the same data as info.
                // The trailing empty-string argument sends an empty fixed price type.
                moneyTv.setVisibility(View.VISIBLE);
                ChargeDespositInfo info2 = UserDataHelper.getInstance(activity)
                        .getChargeDespositInfo();
                //1、如果没有传入推荐金额，则显示当前账户需要交付的金额
                if (CommonUtils.isEmptyOrNullString(moneyStr) || 0d == Double.parseDouble(moneyStr)) {
                    moneyTv.setText(String.format(activity.getString(R.string
                                    .desposit_money_str),
                            info2.getOperatorDeposit(), info2.getAccountDeposit()));
                    moneyTv.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(info2.getResidueDeposit())) {
                        String residueDeposit = info2.getResidueDeposit();
                        // Long values are cut to their first five characters and a trailing dot is
                        // removed: "1234.567" becomes "1234." and then "1234", while "123.4567"
                        // becomes "123.4". Values of six characters or fewer are kept as they are.
                        if (residueDeposit.length() > 6) {
                            residueDeposit = residueDeposit.substring(0, 5);
                            if (residueDeposit.endsWith(".")) {
                                residueDeposit = residueDeposit.replace(".", "");
                            }
                        }
                        moneyEt.setText(residueDeposit);
                        moneyEt.setSelection(residueDeposit.length());
                        moneyEt.requestFocus();
                    }
                } else {
                    //2、如果传入了推荐金额，则显示推荐金额
                    moneyTv.setText("充值押金" + moneyStr + "元，即可用车");
                    moneyTv.setVisibility(View.VISIBLE);
                    // The suggested amount gets the same shortening before it is prefilled.
                    String residueDeposit = moneyStr;
                    if (residueDeposit.length() > 6) {
                        residueDeposit = residueDeposit.substring(0, 5);
                        if (residueDeposit.endsWith(".")) {
                            residueDeposit = residueDeposit.replace(".", "");
                        }
                    }
                    moneyEt.setText(residueDeposit);
                    moneyEt.setSelection(residueDeposit.length());
                    moneyEt.requestFocus();
                }
            }
        }, "");

        builder.setView(view);
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field at click time, so it closes the dialog most recently created by
                // this method.
                payDialog.dismiss();
                money[0] = "0";
            }
        });

        confirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                money[0] = moneyEt.getText().toString();
                // Checks run in order: empty input, then anything below 0.01 (zero and negatives
                // stop here), then a parse failure from text such as "abc", each with its own
                // toast. For example, "0.005" fails the 0.01 check.
                if (CommonUtils.isNullOrEmpty(money[0])) {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string
                            .please_input_blance_str));
                    return;
                } else {
                    try {
                        double dou = Double.valueOf(money[0]);
                        if (dou < 0.01) {
                            ToastUtils.showToast(activity, activity.getResources().getString(R
                                    .string
                                    .please_input_more_then_money));
                            return;
                        }
                        if (Double.parseDouble(money[0]) <= 0) {
                            ToastUtils.showToast(activity, activity.getResources().getString(R
                                    .string.please_input_blance_str));
                            return;
                        }
                    } catch (NumberFormatException e) {
                        ToastUtils.showToast(activity, activity.getResources().getString(R
                                .string
                                .please_input_right_money));
                        return;
                    }
                }
                // The amount is passed on as the text the user typed, not as the parsed number.
                final PayOrRechargeDialog dialog1 = new PayOrRechargeDialog(activity, money[0]);
                dialog1.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
                    @Override
                    public void onOrderStartPay() {
                        activity.showLoading("");
                    }

                    @Override
                    public void onOrderPaySucess(int payType) {
                        activity.dismissLoading();
                        // After a successful payment, both the caller's listener and the
                        // deposit-return listener from ListenerHub are notified when present.
                        if (listener != null) listener.onOrderPaySucess(payType);
                        if (ListenerHub.getInstance().getDespositReturnListener() != null) {
                            ListenerHub.getInstance().getDespositReturnListener()
                                    .onDespositReturnSucesss();
                        }
                    }

                    @Override
                    public void onOrderPayFaild(String errCode, String errContent) {
                        activity.dismissLoading();
                    }

                    @Override
                    public void onPayDataGetSucess() {
                        activity.dismissLoading();
                    }

                    @Override
                    public void onGetpayOrderSucess() {
                    }
                });
                // Loading shows while the pay ways are fetched. The amount dialog closes right
                // after the request starts, without waiting for the result.
                dialog1.requestPayWays(new PayOrRechargeDialog.OnGetPayWayListener() {
                    @Override
                    public void onStartGetPay() {
                        activity.showLoading("");
                    }

                    @Override
                    public void onGetPaySucessed(boolean isSucess) {
                        activity.dismissLoading();
                    }
                });
                payDialog.dismiss();
                money[0] = "0";

            }
        });

        // The click handlers refer to this field rather than a local, so it has to be assigned
        // here before the dialog can receive any tap.
        payDialog = builder.create();
        payDialog.show();

        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                money[0] = "0";
            }
        });
    }
    //////////////////////////////////////////////////////////////

    //优先使用运营商配置的微信secret，没有则使用本地资源中的
    public String getWeixinSecret() {
        // Rebuilds operator info from preferences on each call, so the result follows the last
        // saved operator. An empty or missing operator secret falls back to the WINXIN_SECERT
        // resource.
        OperatorInfo operatorInfo = getOperatorInfo();
        String secert = operatorInfo.getWeiXinSecret();
        if (!CommonUtils.isEmptyOrNullString(secert)) {
            LogUtils.log("weixin", "weixin sc change");
            secert = operatorInfo.getWeiXinSecret();
        } else {
            secert = context.getResources().getString(R.string.WINXIN_SECERT);
        }
        return secert;
    }
}
