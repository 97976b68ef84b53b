package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.JDPayActivityResultCallbackListener;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.UnionPayActivityResultCallbackListener;
import com.android.volley.VolleyError;
import com.jdpaysdk.author.JDPayAuthor;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.valvavo.ucarselfdrive.bean.JDpayParams;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.GetChargeOrderRequest;
import com.valvavo.ucarselfdrive.bean.request.PayRequest;
import com.valvavo.ucarselfdrive.bean.response.GetChargeOderResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.wlzl.eqi.wxapi.WXPayEntryActivity;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * 支付工具：余额支付直接走服务端；支付宝、微信、银联先向服务端取支付参数再调起各自的支付，
 * 京东支付使用调用方已取到的参数。结果通过调用方传入的监听返回。
 */
public class PayManager {
    /**
     * 向服务端取支付参数时的支付渠道
     */
    private static final String PAY_WAY_ALI = "ali";
    private static final String PAY_WAY_WEIXIN = "weixin";
    private static final String PAY_WAY_UNION = "union";
    /**
     * 支付成功时回调的支付类型，与 PayOrRechargeDialog 一致：3 支付宝，5 银联
     */
    private static final int PAY_SUCESS_TYPE_ALI = 3;
    private static final int PAY_SUCESS_TYPE_UNION = 5;
    /**
     * 支付宝支付成功的 resultStatus
     */
    private static final String ALI_PAY_SUCESS_STATUS = "9000";
    /**
     * 银联正式环境
     */
    private static final String UNION_PAY_MODE = "00";
    private static final String UNION_PAY_RESULT_KEY = "pay_result";
    private static final String UNION_PAY_SUCESS = "success";
    /**
     * 京东支付页面返回的 resultCode 及结果字段
     */
    private static final int JD_PAY_RESULT_CODE = 1024;
    private static final String JD_PAY_RESULT_KEY = "jdpay_Result";
    private static final String JD_PAY_SUCESS = "JDP_PAY_SUCCESS";

    private Context context;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public PayManager(Context context) {
        this.context = context;
    }

    public static PayManager newInstance(Context context) {
        return new PayManager(context);
    }

    /**
     * 支付状态监听
     */
    public interface OrderPayListener {
        /**
         * 支付开始
         */
        void onOrderStartPay();

        /**
         * 获取支付订单成功
         */
        void onGetpayOrderSucess();

        /**
         * 获取支付参数成功
         */
        void onPayDataGetSucess();

        /**
         * 订单支付成功
         */
        void onOrderPaySucess(int paySuceesType);

        /**
         * 订单支付失败
         */
        void onOrderPayFaild(String status, String msg);
    }

    /**
     * 余额支付监听；请求出错时以 null 回调，便于调用方关闭加载框
     */
    public interface OnPayByBalanceSucessListener {
        void onPayByBalanceStart();

        void onPayByBalanceSucess(PayInfoResponse response);
    }

    /**
     * 余额支付
     *
     * @param cycleId 长租分期的周期id（可选）
     */
    public static void payByBalance(Context context, String orderId, final OnPayByBalanceSucessListener listener, String... cycleId) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        PayRequest request = new PayRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setOrderID(orderId);
        if (cycleId != null && cycleId.length > 0) {
            request.setCycleId(cycleId[0]);
        }
        request.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
        listener.onPayByBalanceStart();
        NetworkManager.getInstance().sendRequest(request, ApiUrls.PAY_INFO_URL, PayInfoResponse.class, new ResultCallBack<PayInfoResponse>() {
            @Override
            public void onDataReturn(PayInfoResponse response) {
                listener.onPayByBalanceSucess(response);
            }

            @Override
            public void onError(VolleyError error, String msg) {
                super.onError(error, msg);
                listener.onPayByBalanceSucess(null);
            }
        });
    }

    /**
     * 支付宝支付充值订单
     */
    public void payByAlipay(String price, String orderId, String payScene, final PayResultListener listener) {
        requestPayParams(orderId, price, payScene, PAY_WAY_ALI, listener, new OnPayParamsListener() {
            @Override
            public void onPayParams(PayParams params) {
                startAlipay(params.orderInfo, listener);
            }
        });
    }

    /**
     * 微信支付充值订单，结果由 WXPayEntryActivity 交给 listener
     */
    public void payByWeixin(String price, String orderId, String payScene, final WXPayEntryActivity.WeiXinListener listener) {
        requestPayParams(orderId, price, payScene, PAY_WAY_WEIXIN, new PayResultListener() {
            @Override
            public void onPaySucceed() {
                listener.onPaySucceed();
            }

            @Override
            public void onPayDefeat() {
                listener.onPayDefeat();
            }

            @Override
            public void onPayDataGetSucess() {
                listener.onPayDataGetSucess();
            }
        }, new OnPayParamsListener() {
            @Override
            public void onPayParams(PayParams params) {
                IWXAPI wxApi = WXAPIFactory.createWXAPI(context, params.appId);
                PayReq req = new PayReq();
                req.appId = params.appId;
                req.partnerId = params.partnerId;
                req.prepayId = params.prepayId;
                req.packageValue = params.packageValue;
                req.nonceStr = params.nonceStr;
                req.timeStamp = params.timeStamp;
                req.sign = params.sign;
                WXPayEntryActivity.setWeiXinListener(listener);
                if (!wxApi.sendReq(req)) {
                    WXPayEntryActivity.setWeiXinListener(null);
                    listener.onPayDefeat();
                }
            }
        });
    }

    /**
     * 银联支付充值订单，结果经 BaseActivity.onActivityResult 返回
     */
    public void payByUnionPay(final Context payContext, String price, String orderId, String payScene, final PayResultListener listener) {
        requestPayParams(orderId, price, payScene, PAY_WAY_UNION, listener, new OnPayParamsListener() {
            @Override
            public void onPayParams(PayParams params) {
                startUnionPay(payContext, params.orderInfo, listener);
            }
        });
    }

    /**
     * 使用服务端返回的京东支付参数调起京东支付，结果经 BaseActivity.onActivityResult 返回
     */
    public void payByJdPay(Activity activity, JDpayParams jdpayParams, final PayResultListener listener) {
        LibListenerManager.getInstance().setJdPayActivityResultCallbackListener(new JDPayActivityResultCallbackListener() {
            @Override
            public void onJDPayResultCallBack(int requestCode, int resultCode, Intent data) {
                if (resultCode != JD_PAY_RESULT_CODE) {
                    return;
                }
                LibListenerManager.getInstance().setJdPayActivityResultCallbackListener(null);
                String payStatus = "";
                try {
                    payStatus = new JSONObject(data.getStringExtra(JD_PAY_RESULT_KEY)).optString("payStatus");
                } catch (Exception e) {
                    // 结果无法解析按支付失败处理
                }
                if (JD_PAY_SUCESS.equals(payStatus)) {
                    listener.onPaySucceed();
                } else {
                    listener.onPayDefeat();
                }
            }
        });
        new JDPayAuthor().author(activity, jdpayParams.getOrderId(), jdpayParams.getMerchant(),
                jdpayParams.getAppId(), jdpayParams.getSignData(), "");
    }

    /**
     * 支付宝预授权（免押金）：先生成押金充值订单，再调起支付宝
     */
    public void payChargeOrderAlipay(Activity activity, String orderId, String price, OrderPayListener listener) {
        payChargeOrder(activity, orderId, price, AppConstants.DEPOSIT_KEY, "1", AppConstants.CHARGE_PAY_TYPE_ALI,
                PAY_WAY_ALI, PAY_SUCESS_TYPE_ALI, listener);
    }

    /**
     * 银联预授权：先为当前订单生成充值订单，再调起银联
     */
    public void payChargeOrderUnion(Activity activity, String orderId, String price, OrderPayListener listener) {
        payChargeOrder(activity, orderId, price, AppConstants.UNION_PRE_PAY_AUTH_KEY, "2", AppConstants.ORDER_PAY_TYPE_UNION,
                PAY_WAY_UNION, PAY_SUCESS_TYPE_UNION, listener);
    }

    private void payChargeOrder(final Activity activity, String orderId, final String price, final String payScene, String orderType,
                                String chargePayType, final String payWay, final int sucessType, final OrderPayListener listener) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        GetChargeOrderRequest request = new GetChargeOrderRequest();
        request.setUserId(userInfo.getUserId());
        request.setPhone(userInfo.getPhone());
        request.setPrice(price);
        request.setOrdertype(orderType);
        request.setType(chargePayType);
        request.setCarOrderId(orderId);
        listener.onOrderStartPay();
        NetworkManager.getInstance().sendRequest(request, ApiUrls.CHARGE_ORDER_URL, GetChargeOderResponse.class, new ResultCallBack<GetChargeOderResponse>() {
            @Override
            public void onDataReturn(GetChargeOderResponse response) {
                if (!NetworkManager.getInstance().isSuccess(response) || response.getData() == null) {
                    listener.onOrderPayFaild("", response == null ? "" : response.getMessage());
                    return;
                }
                listener.onGetpayOrderSucess();
                final PayResultListener resultListener = new PayResultListener() {
                    @Override
                    public void onPaySucceed() {
                        listener.onOrderPaySucess(sucessType);
                    }

                    @Override
                    public void onPayDefeat() {
                        listener.onOrderPayFaild("", "");
                    }

                    @Override
                    public void onPayDataGetSucess() {
                        listener.onPayDataGetSucess();
                    }
                };
                requestPayParams(response.getData().getOrderId(), price, payScene, payWay, resultListener, new OnPayParamsListener() {
                    @Override
                    public void onPayParams(PayParams params) {
                        if (PAY_WAY_UNION.equals(payWay)) {
                            startUnionPay(activity, params.orderInfo, resultListener);
                        } else {
                            startAlipay(params.orderInfo, resultListener);
                        }
                    }
                });
            }

            @Override
            public void onError(VolleyError error, String msg) {
                super.onError(error, msg);
                listener.onOrderPayFaild("", msg);
            }
        });
    }

    /**
     * 支付宝在子线程中支付，结果回到主线程
     */
    private void startAlipay(final String orderInfo, final PayResultListener listener) {
        if (!(context instanceof Activity)) {
            listener.onPayDefeat();
            return;
        }
        final Activity activity = (Activity) context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && ALI_PAY_SUCESS_STATUS.equals(result.get("resultStatus"))) {
                            listener.onPaySucceed();
                        } else {
                            listener.onPayDefeat();
                        }
                    }
                });
            }
        }).start();
    }

    private void startUnionPay(Context payContext, String tn, final PayResultListener listener) {
        LibListenerManager.getInstance().setUnionPayActivityResultCallbackListener(new UnionPayActivityResultCallbackListener() {
            @Override
            public void onUnionPayResultCallBack(int requestCode, int resultCode, Intent data) {
                if (data == null || !data.hasExtra(UNION_PAY_RESULT_KEY)) {
                    return;
                }
                LibListenerManager.getInstance().setUnionPayActivityResultCallbackListener(null);
                if (UNION_PAY_SUCESS.equalsIgnoreCase(data.getStringExtra(UNION_PAY_RESULT_KEY))) {
                    listener.onPaySucceed();
                } else {
                    listener.onPayDefeat();
                }
            }
        });
        UPPayAssistEx.startPay(payContext, null, null, tn, UNION_PAY_MODE);
    }

    /**
     * 向服务端获取第三方支付参数，成功后先回调 onPayDataGetSucess
     */
    private void requestPayParams(String orderId, String price, String payScene, String payWay,
                                  final PayResultListener listener, final OnPayParamsListener paramsListener) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        PayParamsRequest request = new PayParamsRequest();
        request.setUserId(userInfo.getUserId());
        request.setPhone(userInfo.getPhone());
        request.orderId = orderId;
        request.price = price;
        request.payScene = payScene;
        request.payWay = payWay;
        request.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
        NetworkManager.getInstance().sendRequest(request, ApiUrls.PAY_PARAMS_URL, PayParamsResponse.class, new ResultCallBack<PayParamsResponse>() {
            @Override
            public void onDataReturn(PayParamsResponse response) {
                if (NetworkManager.getInstance().isSuccess(response) && response.data != null) {
                    listener.onPayDataGetSucess();
                    paramsListener.onPayParams(response.data);
                } else {
                    listener.onPayDefeat();
                }
            }

            @Override
            public void onError(VolleyError error, String msg) {
                super.onError(error, msg);
                listener.onPayDefeat();
            }
        });
    }

    private interface OnPayParamsListener {
        void onPayParams(PayParams params);
    }

    /**
     * 第三方支付参数请求
     */
    public static class PayParamsRequest extends BaseRequestParams {
        public String orderId;
        public String price;
        public String payScene;
        public String payWay;
    }

    public static class PayParamsResponse extends BaseResponse {
        private PayParams data;
    }

    /**
     * 第三方支付参数：orderInfo 为支付宝订单串或银联交易流水号(tn)，其余为微信支付参数
     */
    public static class PayParams implements Serializable {
        private String orderInfo;
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;
    }
}
