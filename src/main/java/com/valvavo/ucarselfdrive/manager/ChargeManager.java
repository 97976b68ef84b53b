/*
 * Singleton that drives one charging session through four local states. startCharge, on success,
 * moves to requesting, shows the status dialog and starts a main-looper poll every 10 seconds.
 * Each poll reply can promote requesting to charging, refresh battery data and listeners, or stop
 * the session; a successful endCharge also stops it. Every request comes from createRequest, which
 * reads the session user, the current order, the terminal code in chargingInfo and the last
 * businessId, so these must be in place first.
 */
package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.UnablePullChargerGanInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.actitvity.ChargingStatusDialog;
import com.valvavo.ucarselfdrive.bean.ChargingInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.response.ChargeTerminalDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.EndChargeReponse;
import com.valvavo.ucarselfdrive.bean.response.StartChargeResponse;
import com.valvavo.ucarselfdrive.config.AppConfigManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 扫码充电：查询充电桩、开始/结束充电，开始后轮询充电状态并通知各监听
 */
public class ChargeManager {
    /**
     * Lazily created in getInstance, which is synchronized so only one instance is built.
     */
    private static ChargeManager instance;

    /**
     * 充电状态轮询间隔
     */
    private static final long STATUS_POLL_INTERVAL = 10000L;

    /**
     * Only startCharge leaves IDLE, only a server "1" status turns REQUESTING into CHARGING, and
     * onChargeStopped sets IDLE or ABNORMAL_END.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_REQUESTING = 1;
    private static final int STATE_CHARGING = 2;
    private static final int STATE_ABNORMAL_END = 3;

    /**
     * 服务端返回的充电状态：0 请求中，1 充电中，2 已结束，3 异常结束
     */
    private static final String CHARGE_STATUS_CHARGING = "1";
    /**
     * Status "0" has no constant, so a requesting reply matches none of the branches in
     * handleChargeStatus and changes nothing.
     */
    private static final String CHARGE_STATUS_ENDED = "2";
    private static final String CHARGE_STATUS_ABNORMAL_END = "3";

    /**
     * 充电桩空闲状态
     */
    private static final String PILE_STATE_IDLE = "空闲";

    /**
     * Gates handleChargeStatus: replies that arrive while IDLE or ABNORMAL_END are ignored.
     */
    private int chargeState = STATE_IDLE;
    /**
     * 充电相关数据（终端号、剩余电量、充满剩余时间）
     */
    private ChargingInfo chargingInfo = new ChargingInfo();
    /**
     * 本次充电的业务id
     */
    private String businessId = "";
    /**
     * Stays false until a detail response shows the pile idle. A network error in
     * requestChargeDetail leaves the previous value.
     */
    private boolean chargerAvailable = false;
    /**
     * 充电还车时不弹充电状态框
     */
    private boolean dialogDisabled = false;
    /**
     * 充电状态框显示在首页上
     */
    private Activity activity;
    /**
     * Kept so showStatusDialog can dismiss the old dialog before showing a new one.
     */
    private ChargingStatusDialog statusDialog;

    /**
     * Each of these two listeners has a single slot: setting a new one replaces the previous, and
     * null turns the callbacks off.
     */
    private OnChargeBatteryUpdate batteryUpdateListener;
    private OnElectricChangedListener electricChangedListener;
    /**
     * Duplicates are not filtered, so adding the same listener twice gives it two calls per
     * update. removeDataUpdateListener drops only one copy.
     */
    private ArrayList<OnChargeDataUpdate> dataUpdateListeners = new ArrayList<>();

    /**
     * Bound to the main looper, so statusTask always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sends a status request and then re-posts itself without waiting for the reply. Polling
     * therefore continues every 10 s until onChargeStopped removes it.
     */
    private Runnable statusTask = new Runnable() {
        @Override
        public void run() {
            requestChargeStatus();
            handler.postDelayed(this, STATUS_POLL_INTERVAL);
        }
    };

    private ChargeManager() {
    }

    public static synchronized ChargeManager getInstance() {
        if (instance == null) {
            instance = new ChargeManager();
        }
        return instance;
    }

    /**
     * 充电请求结果回调
     */
    public interface ChargeListener {
        void onDataReturn(BaseResponse response);

        void onError(String error);
    }

    /**
     * 充电开始、结束及充电信息更新（用车面板）
     */
    public interface OnChargeBatteryUpdate {
        void onStartCharge(String businessId);

        void onEndCharge();

        void onChargeInfoUpdate(String businessId);
    }

    /**
     * 剩余电量变化
     */
    public interface OnElectricChangedListener {
        void onElectricChanged(String leftElectric);
    }

    /**
     * 充电状态数据更新
     */
    public interface OnChargeDataUpdate {
        void onChargeDataUpdated();

        void onChargeFromRequestToSucess();
    }

    /**
     * 无法拔枪帮助信息
     */
    public interface UnablePullChargeGanInfoListener {
        void onStartRequest();

        void onEndRequest(UnablePullChargerGanInfo unablePullChargerGanInfo);
    }

    /**
     * True only after the server has reported status "1" following a successful startCharge.
     */
    public boolean isCharging() {
        return chargeState == STATE_CHARGING;
    }

    /**
     * Stays true after an abnormal end until a successful startCharge or endCharge changes the
     * state.
     */
    public boolean isAbnormalEnd() {
        return chargeState == STATE_ABNORMAL_END;
    }

    public boolean isChargeRequesting() {
        return chargeState == STATE_REQUESTING;
    }

    public boolean isChargerAvailable() {
        return chargerAvailable;
    }

    /**
     * Returns the live object, not a copy. createRequest reads the terminal code from it and
     * polling updates it, so caller changes affect later requests.
     */
    public ChargingInfo getChargingInfo() {
        return chargingInfo;
    }

    /**
     * While true, showStatusDialog returns early, so no dialog appears for start, progress or end.
     */
    public void setDialogDisabled(boolean dialogDisabled) {
        this.dialogDisabled = dialogDisabled;
    }

    /**
     * Held until replaced; while it is null, no status dialog is shown.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 充电说明只在第一次充电还车时显示
     */
    public boolean needShowChargeDescription() {
        // Returns true once and stores the flag in the same call, so every later call returns
        // false. Just asking uses up the first-time display.
        if (AppConfigManager.getInstance().isChargeNotified()) {
            return false;
        }
        AppConfigManager.getInstance().setChargeNotified(true);
        return true;
    }

    public void setBatteryUpdateListener(OnChargeBatteryUpdate batteryUpdateListener) {
        this.batteryUpdateListener = batteryUpdateListener;
    }

    public void setElectricChangedListener(OnElectricChangedListener electricChangedListener) {
        this.electricChangedListener = electricChangedListener;
    }

    public void addDataUpdateListener(OnChargeDataUpdate listener) {
        if (listener != null) {
            dataUpdateListeners.add(listener);
        }
    }

    public void removeDataUpdateListener(OnChargeDataUpdate listener) {
        dataUpdateListeners.remove(listener);
    }

    /**
     * 按 chargingInfo 中的终端号查询充电桩详情
     */
    public void requestChargeDetail(final ChargeListener listener) {
        // Goes through createRequest, so the terminal code must already be in chargingInfo.
        NetworkManager.getInstance().sendRequest(createRequest(), ApiUrls.CHARGE_TERMINAL_DETAIL_URL, ChargeTerminalDetailResponse.class,
                new ResultCallBack<ChargeTerminalDetailResponse>() {
                    @Override
                    public void onDataReturn(ChargeTerminalDetailResponse response) {
                        // True only for a success response with data whose pile state equals
                        // PILE_STATE_IDLE. The flag is set before the listener runs, so the
                        // listener can read it.
                        chargerAvailable = NetworkManager.getInstance().isSuccess(response) && response.getData() != null
                                && PILE_STATE_IDLE.equals(response.getData().getPileState());
                        // The listener gets the raw response even when the call failed or the pile
                        // is busy.
                        listener.onDataReturn(response);
                    }

                    @Override
                    public void onError(VolleyError error, String msg) {
                        super.onError(error, msg);
                        listener.onError(msg);
                    }
                });
    }

    /**
     * 开始充电，成功后进入充电请求中状态并开始轮询
     */
    public void startCharge(final ChargeListener listener) {
        ChargeRequest request = createRequest();
        // Marks only this request with handleError false; the other charge calls here keep the
        // default.
        request.getRequestSettings().setHandleError(false);
        NetworkManager.getInstance().sendRequest(request, ApiUrls.START_CHARGE_URL, StartChargeResponse.class,
                new ResultCallBack<StartChargeResponse>() {
                    @Override
                    public void onDataReturn(StartChargeResponse response) {
                        // Only a successful start changes state; a failed one leaves it alone and
                        // still reaches the listener below.
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            chargeState = STATE_REQUESTING;
                            showStatusDialog(false);
                            notifyDataUpdated();
                            // Removing first keeps a single poll chain even if startCharge
                            // succeeds twice. post runs the first poll at once, not after 10 s.
                            handler.removeCallbacks(statusTask);
                            handler.post(statusTask);
                        }
                        listener.onDataReturn(response);
                    }

                    @Override
                    public void onError(VolleyError error, String msg) {
                        super.onError(error, msg);
                        listener.onError(msg);
                    }
                });
    }

    /**
     * 结束充电
     */
    public void endCharge(final ChargeListener listener) {
        NetworkManager.getInstance().sendRequest(createRequest(), ApiUrls.END_CHARGE_URL, EndChargeReponse.class,
                new ResultCallBack<EndChargeReponse>() {
                    @Override
                    public void onDataReturn(EndChargeReponse response) {
                        // A successful end stops polling and returns to IDLE through
                        // onChargeStopped, which also shows the ended dialog.
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            onChargeStopped(STATE_IDLE);
                        }
                        listener.onDataReturn(response);
                    }

                    @Override
                    public void onError(VolleyError error, String msg) {
                        super.onError(error, msg);
                        listener.onError(msg);
                    }
                });
    }

    /**
     * 获取无法拔枪时的帮助页面
     */
    public void requestUnablePullInfo(final UnablePullChargeGanInfoListener listener) {
        // onStartRequest fires before sending, and onEndRequest follows exactly once, with null on
        // failure or a network error.
        listener.onStartRequest();
        NetworkManager.getInstance().sendRequest(createRequest(), ApiUrls.UNABLE_PULL_CHARGE_GAN_URL, UnablePullInfoResponse.class,
                new ResultCallBack<UnablePullInfoResponse>() {
                    @Override
                    public void onDataReturn(UnablePullInfoResponse response) {
                        // A non-success response yields null; success passes data, which may
                        // itself be null.
                        listener.onEndRequest(NetworkManager.getInstance().isSuccess(response) ? response.data : null);
                    }

                    @Override
                    public void onError(VolleyError error, String msg) {
                        super.onError(error, msg);
                        listener.onEndRequest(null);
                    }
                });
    }

    private void requestChargeStatus() {
        // Replies that fail or lack data are dropped, and network errors get only the base
        // handling. Polling simply tries again on the next tick.
        NetworkManager.getInstance().sendRequest(createRequest(), ApiUrls.CHARGE_STATUS_URL, ChargeStatusResponse.class,
                new ResultCallBack<ChargeStatusResponse>() {
                    @Override
                    public void onDataReturn(ChargeStatusResponse response) {
                        if (NetworkManager.getInstance().isSuccess(response) && response.data != null) {
                            handleChargeStatus(response.data);
                        }
                    }
                });
    }

    private void handleChargeStatus(ChargeStatus status) {
        // Late replies are ignored once the session is IDLE or ABNORMAL_END, e.g. a poll answered
        // after endCharge succeeded.
        if (chargeState == STATE_IDLE || chargeState == STATE_ABNORMAL_END) {
            return;
        }
        // A null businessId keeps the previous one, so later requests still carry the last known
        // id.
        if (status.businessId != null) {
            businessId = status.businessId;
        }
        // Status "1" copies the battery values into chargingInfo before any listener runs, so
        // listeners read fresh data.
        if (CHARGE_STATUS_CHARGING.equals(status.chargeStatus)) {
            chargingInfo.setChargeLeftElectric(status.leftElectric);
            chargingInfo.setChargeFullTimeLeft(status.fullTimeLeft);
            // The first "1" after startCharge switches to CHARGING, refreshes the dialog, and
            // fires onChargeFromRequestToSucess and onStartCharge once. Later "1" replies only
            // send onChargeInfoUpdate.
            if (chargeState == STATE_REQUESTING) {
                chargeState = STATE_CHARGING;
                showStatusDialog(false);
                for (OnChargeDataUpdate listener : new ArrayList<>(dataUpdateListeners)) {
                    listener.onChargeFromRequestToSucess();
                }
                if (batteryUpdateListener != null) {
                    batteryUpdateListener.onStartCharge(businessId);
                }
            } else if (batteryUpdateListener != null) {
                batteryUpdateListener.onChargeInfoUpdate(businessId);
            }
            if (electricChangedListener != null) {
                electricChangedListener.onElectricChanged(status.leftElectric);
            }
            notifyDataUpdated();
        } else if (CHARGE_STATUS_ENDED.equals(status.chargeStatus)) {
            // Status "2" is a normal end and shows the ended dialog. "3" keeps ABNORMAL_END and
            // instead shows the dialog built from chargingInfo.
            onChargeStopped(STATE_IDLE);
        } else if (CHARGE_STATUS_ABNORMAL_END.equals(status.chargeStatus)) {
            onChargeStopped(STATE_ABNORMAL_END);
        }
    }

    /**
     * Shared stop path: polling is cancelled before the state changes, then onEndCharge, the data
     * listeners and the dialog follow, in that order.
     */
    private void onChargeStopped(int state) {
        handler.removeCallbacks(statusTask);
        chargeState = state;
        if (batteryUpdateListener != null) {
            batteryUpdateListener.onEndCharge();
        }
        notifyDataUpdated();
        showStatusDialog(state == STATE_IDLE);
    }

    /**
     * 充电请求中、充电中、结束时弹出充电状态框（充电还车时不弹），替换之前的状态框
     */
    private void showStatusDialog(boolean ended) {
        if (dialogDisabled || activity == null) {
            return;
        }
        // Dismissing first means at most one status dialog from this manager is visible.
        if (statusDialog != null && statusDialog.isShowing()) {
            statusDialog.dismiss();
        }
        // ended selects the end-of-charge constructor; otherwise the dialog is built from the live
        // chargingInfo.
        statusDialog = ended ? new ChargingStatusDialog(activity, true) : new ChargingStatusDialog(activity, chargingInfo);
        statusDialog.show();
    }

    private void notifyDataUpdated() {
        for (OnChargeDataUpdate listener : new ArrayList<>(dataUpdateListeners)) {
            listener.onChargeDataUpdated();
        }
    }

    /**
     * Builds a fresh request on each call. With no user session or no current order, those fields
     * are left unset rather than failing.
     */
    private ChargeRequest createRequest() {
        ChargeRequest request = new ChargeRequest();
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            request.setUserId(userInfo.getUserId());
            request.setPhone(userInfo.getPhone());
        }
        Order order = OrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            request.orderId = order.getOrderID();
        }
        request.chargeTerminalCode = chargingInfo.getChargeTerminalCode();
        // The id last taken from a status reply, or the initial value before any reply has
        // arrived.
        request.businessId = businessId;
        return request;
    }

    /**
     * 充电相关接口的请求参数
     */
    public static class ChargeRequest extends BaseRequestParams {
        public String orderId;
        public String chargeTerminalCode;
        public String businessId;
    }

    public static class ChargeStatusResponse extends BaseResponse {
        /**
         * Private with no getter; the enclosing ChargeManager reads it directly, which Java
         * permits for nested classes.
         */
        private ChargeStatus data;
    }

    /**
     * 充电状态
     */
    public static class ChargeStatus implements Serializable {
        /**
         * Raw server strings: chargeStatus is matched against the constants above, and the battery
         * fields are copied into chargingInfo unparsed.
         */
        private String businessId;
        private String chargeStatus;
        private String leftElectric;
        private String fullTimeLeft;
    }

    public static class UnablePullInfoResponse extends BaseResponse {
        /**
         * Read as response.data in requestUnablePullInfo, since there is no getter.
         */
        private UnablePullChargerGanInfo data;
    }
}
