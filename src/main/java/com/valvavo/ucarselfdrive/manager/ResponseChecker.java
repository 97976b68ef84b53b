/*
 * Sends an action-check request for the session user to a given URL and passes the typed response,
 * or the final error, to an optional listener. The constructor fixes the URL, action, extra value
 * and retry limit. sendRequest builds the parameters from the session user and the action, and its
 * error callback resends the whole request while the cause is a timeout and the limit allows. The
 * RequestSettings object and the retry counter live on the instance and are shared by every
 * attempt, so one checker tracks one series of attempts.
 */
package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.utils.ApiUrls;

public class ResponseChecker<T extends BaseResponse> {

    private String url;

    private CheckAction action;

    private OnCheckerResponsedListener listener;

    /**
     * Number of resends allowed after timeouts; with 0, the first timeout goes straight to the
     * listener.
     */
    private int maxRetries = 0;

    /**
     * Shared by all attempts; the error handling flag set before the last retry stays set on it,
     * and setRequestSettings replaces it for later sends.
     */
    private RequestSettings requestSettings = new RequestSettings();

    private int retryCount = 0;

    private String extraValue = "";

    public ResponseChecker(String url, int maxRetries, CheckAction action, String extraValue) {
        this.url = url;
        this.maxRetries = maxRetries;
        this.action = action;
        this.extraValue = extraValue;
    }

    public void sendRequest(final Class<? extends BaseResponse> cClass) {
        CheckParams params = buildParams(action);
        params.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
        params.setRequestSettings(requestSettings);
        NetworkManager.getInstance().sendRequest(params, url, cClass, new ResultCallBack<T>() {
            @Override
            public void onDataReturn(T result) {
                if (listener != null) {
                    listener.onDataReturn(result);
                }
            }

            @Override
            public void onError(com.android.volley.VolleyError error, String message) {
                // Counted before the timeout test. With maxRetries 2, three timeouts give counts 1
                // and 2, which are both resent (the second with error handling on), and then 3,
                // which falls through to the listener.
                retryCount += 1;
                // Only errors whose cause is com.android.volley.TimeoutError are retried; every other error
                // goes straight to the listener.
                if (error.getCause() instanceof com.android.volley.TimeoutError) {
                    if (retryCount <= maxRetries) {
                        if (retryCount == maxRetries) {
                            requestSettings.setHandleError(true); // 做最后一次请求尝试时，需要处理错误状态码
                        }
                        // Each resend rebuilds the parameters, so the user info is read again for
                        // every attempt; the return keeps the listener from hearing an
                        // intermediate timeout.
                        sendRequest(cClass);
                        return;
                    }
                }
                super.onError(error, message);
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    public RequestSettings getRequestSettings() {
        return requestSettings;
    }

    public void setRequestSettings(RequestSettings requestSettings) {
        this.requestSettings = requestSettings;
    }

    public OnCheckerResponsedListener getListener() {
        return listener;
    }

    public void setListener(OnCheckerResponsedListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the session user, so user info must already be set. Actions map in enum order to the
     * codes "0" through "6", and a null action leaves no code set.
     */
    private CheckParams buildParams(CheckAction checkAction) {
        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        CheckParams p = new CheckParams();
        p.setUserId(info.getUserId());
        p.setPhone(info.getPhone());
        p.setExtra(extraValue);

        if (CheckAction.BOOK_CAR == checkAction) {
            p.setActionCode("0");
        }
        if (CheckAction.START_USE_CAR == checkAction) {
            p.setActionCode("1");
        }
        if (CheckAction.DOUBLE_LIGHT == checkAction) {
            p.setActionCode("2");
        }
        if (CheckAction.OPEN_DOOR == checkAction) {
            p.setActionCode("3");
        }
        if (CheckAction.CLOSE_DOOR == checkAction) {
            p.setActionCode("4");
        }
        if (CheckAction.RETURN_CAR == checkAction) {
            p.setActionCode("5");
        }
        if (CheckAction.ORDER_PAY == checkAction) {
            p.setActionCode("6");
        }
        return p;
    }

    public enum CheckAction {
        BOOK_CAR, START_USE_CAR, DOUBLE_LIGHT, OPEN_DOOR, CLOSE_DOOR, RETURN_CAR, ORDER_PAY;
    }

    public interface OnCheckerResponsedListener<T extends BaseResponse> {
        void onDataReturn(T response);

        void onError(com.android.volley.VolleyError error);
    }

    /**
     * Adds the extra value and the action code to the base user id and phone fields.
     */
    private class CheckParams extends BaseRequestParams {

        public String extra;

        public String actionCode;

        public String getActionCode() {
            return actionCode;
        }

        public void setActionCode(String actionCode) {
            this.actionCode = actionCode;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }

}
