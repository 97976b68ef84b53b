/*
 * Bottom-sheet dialog that lets the user pick one payment way and then pays a rental order
 * ("pay"), a recharge, a deposit or a "pay_peccancy" charge, reporting each stage to an
 * OrderPayListener. A caller builds it for a scene and may call requestPayWays, which fetches the
 * supported ways and calls show() from the response. show() builds the rows, binds listeners and
 * picks a default. selectedPayType is the shared state: checkbox listeners set it, row taps clear
 * it, and the confirm button reads it to choose balance pay, a JD parameters request, or a
 * charge-order request followed by startPay through PayManager.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.ui.view.BottomDialog;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvavo.ucarselfdrive.bean.JDpayParams;
import com.valvavo.ucarselfdrive.bean.JDpayParamsResponse;
import com.valvavo.ucarselfdrive.bean.PayWayInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.GetChargeOrderRequest;
import com.valvavo.ucarselfdrive.bean.request.JdPayParamsRequest;
import com.valvavo.ucarselfdrive.bean.request.PayRequest;
import com.valvavo.ucarselfdrive.bean.request.PayWayTypeRequest;
import com.valvavo.ucarselfdrive.bean.response.GetChargeOderResponse;
import com.valvavo.ucarselfdrive.bean.response.PayInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.PayWayTypeResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnOrderPayPushMessageListener;
import com.valvavo.ucarselfdrive.manager.PayManager;
import com.valvavo.ucarselfdrive.manager.PayResultListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.wlzl.eqi.R;
import com.wlzl.eqi.wxapi.WXPayEntryActivity;

import java.util.ArrayList;

/**
 * 提交订单，以及充值（点我要租车），的dialog
 */
public class PayOrRechargeDialog extends BottomDialog {
    /**
     * 是否存在支付倒计时
     */
    private boolean timeLimited = false;
    /**
     * 是否有支持的支付方式
     */
    private boolean hasPayWays = false;

    /**
     * 支付所支持类型
     */
    private ArrayList<PayWayInfo> payWayInfos;

    /**
     * 初始状态支付方式
     */
    private static final int PAY_TYPE_NONE = 0;
    /**
     * Local ids for the chosen way. onPayTypeChecked writes them as bare numbers (1 for the bank
     * box, 2 weixin, 3 ali, 4 balance, 5 jd), so changing a value here needs the same change
     * there.
     */
    private static final int PAY_TYPE_UNION = 1;
    private static final int PAY_TYPE_WEIXIN = 2;
    private static final int PAY_TYPE_ALI = 3;
    private static final int PAY_TYPE_BALANCE = 4;
    private static final int PAY_TYPE_JD = 5;

    /**
     * Payment-mode codes as the server sends them. They are matched against supportPayWays and
     * PayWayInfo.getPaymentMode() and are separate from the PAY_TYPE_* numbers; for example,
     * balance is mode "3" but type 4.
     */
    private static final String PAY_MODE_WEIXIN = "0";

    private static final String PAY_MODE_ALI = "1";

    private static final String PAY_MODE_JD = "2";

    private static final String PAY_MODE_BALANCE = "3";

    private static final String PAY_MODE_UNION = "4";

    /**
     * Kept in step with the checkboxes. onPayTypeChecked sets it when a box becomes checked, and
     * the row click handlers reset it to PAY_TYPE_NONE when a box is unchecked. The confirm button
     * refuses to pay while it is NONE.
     */
    private int selectedPayType = PAY_TYPE_NONE; // 支付方式
    private OrderPayListener orderPayListener; // 支付回调
    private OnDialogCloseListener dialogCloseListener; // 关闭监听

    /**
     * 支付场景
     */
    private String payScene = "";
    /**
     * 金额
     */
    private String price;
    /**
     * 用户余额
     */
    private String balance = "";
    /**
     * 周期id
     */
    private String cycleId = "";
    /**
     * 续租id
     */
    private String reletId = "";

    /**
     * 是不是充押金
     */
    private boolean isDeposit = false;

    /**
     * 剩余时间
     */
    private String leftTime = "";

    /**
     * 余额不足时的遮挡视图
     */
    private View balanceUnableView;

    /**
     * appContext
     */
    private Context appContext;

    /**
     * 倒计时回调
     */
    private TimeListener timeListener;
    /**
     * 支付所支持类型
     */
    private ArrayList<String> supportPayWays;
    /**
     * 微信api
     */
    private IWXAPI wxApi;

    /**
     * 支付工具
     */
    private PayManager payManager;

    /**
     * 微信支付提示标签
     */
    private TextView weChatPayLabel;
    /**
     * 微信自定义提示图片
     */
    private ImageView weChatDiscountImage;

    /**
     * 支付宝支付提示标签
     */
    private TextView aliPayLabel;
    /**
     * 支付宝支付自定义提示图片
     */
    private ImageView aliDiscountImage;

    /**
     * 京东支付提示标签
     */
    private TextView jdPayLabel;
    /**
     * 京东自定义提示图片
     */
    private ImageView jdDiscountImage;

    /**
     * 银联支付提示标签
     */
    private TextView unionPayLabel;
    /**
     * 银联自定义提示图片
     */
    private ImageView unionDiscountImage;

    /**
     * 余额支付提示标签
     */
    private TextView balancePayLabel;
    /**
     * 余额自定义提示图片
     */
    private ImageView balanceDiscountImage;

    /**
     * 价格标示
     */
    private TextView shouldPayMoneyText;
    /**
     * 剩余时间
     */
    private TextView leftTimeText;

    /**
     * 支付方式标题
     */
    private TextView payTypeText;

    /**
     * UI
     */
    private TextView needPayMoneyText;

    /**
     * These checkbox, row and text views are looked up in initViews, so they stay null until
     * show() has run. updateBalancePay, checkDefaultPayType and onPayTypeChecked all depend on
     * that order.
     */
    private CheckBox bankPayCheckBox;

    private CheckBox weChatPayCheckBox;

    private CheckBox aliPayCheckBox;

    private CheckBox jdPayCheckBox;

    private CheckBox balancePayCheckBox;

    private TextView payTitleText;

    private LinearLayout confirmLayout;

    private RelativeLayout bankPayLayout;

    private RelativeLayout weChatPayLayout;

    private RelativeLayout aliPayLayout;

    private RelativeLayout jdPayLayout;

    private RelativeLayout balancePayLayout;

    private LinearLayout payTypeContainer;

    private TextView ableBalanceText;

    private RelativeLayout needPayLayout;

    private ImageView closeImage;

    /**
     * Holds the most recent alert built by showPayFailDialog; each later failure replaces it.
     */
    private IosAlertDialog iosDialog;

    private LinearLayout payInfoTitleLayout;

    /**
     * Order being paid; null when the deposit constructor is used. requestBalancePay does nothing
     * without it, and the "pay"/"pay_peccancy" branches send it as carOrderId only when it is
     * non-empty.
     */
    private String orderId;

    /**
     * Only the second constructor fills this, from its fourth vararg. Otherwise it stays null and
     * is passed as null into the charge, JD and balance requests.
     */
    private String carId;

    /**
     * 获取支付列表异常打断监听
     */
    public interface OnGetPayWayInterrupte {

        /**
         * 支付列表异常
         */
        public void onIterrupte(String code);
    }

    /**
     * 获取支付列表回调
     */
    public interface OnGetPayWayListener {

        /**
         * 开始请求获取列表
         */
        public void onStartGetPay();

        /**
         * 结束获取列表
         */
        public void onGetPaySucessed(boolean sucess);
    }

    /**
     * 支付状态监听
     */
    public interface OrderPayListener {

        /**
         * 支付开始
         */
        public void onOrderStartPay();

        /**
         * 获取支付订单成功
         */
        public void onGetpayOrderSucess();

        /**
         * 获取支付参数成功
         */
        public void onPayDataGetSucess();

        /**
         * 订单支付成功
         */
        public void onOrderPaySucess(int paySuceesType);

        /**
         * 订单支付失败
         */
        public void onOrderPayFaild(String status, String msg);
    }

    /**
     * 倒计时变化监听
     */
    public interface TimeListener {

        /**
         * 倒计时变化监听
         */
        public void onTimeChanged(String time);

        /**
         * 倒计时结束
         */
        public void onTimeFinished();
    }

    /**
     * Dialog关闭监听
     */
    public interface OnDialogCloseListener {

        /**
         * dialog关闭
         */
        public void onDialogClosed();
    }

    /**
     * 押金充值dialog
     *
     * @param context context
     * @param price   价格
     */
    public PayOrRechargeDialog(Context context, String price) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        // Deposit mode stores no order id and no balance, and initViews hides the balance row, so
        // only the checkbox ways can pay.
        this.isDeposit = true;
        this.price = price;
        this.payScene = "DEPOSIT";
        this.appContext = context;
        // The IWXAPI instance is used only by startPay, to check that the client app is installed
        // before the PAY_TYPE_WEIXIN path runs.
        wxApi = WXAPIFactory.createWXAPI(context, null);
        payManager = new PayManager(context);
    }

    /**
     * 显示提交订单，充值的dialog
     *
     * @param context context
     * @param orderId orderId
     * @param payType payType
     * @param price   price
     * @param balance balance
     */
    public PayOrRechargeDialog(Context context, String orderId, String payType, String price, String... balance) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        this.isDeposit = false;
        this.price = price;
        this.payScene = payType;
        this.appContext = context;
        this.orderId = orderId;
        wxApi = WXAPIFactory.createWXAPI(context, null);
        payManager = new PayManager(context);
        // The varargs are read by position: [0] balance, [1] cycleId, [2] reletId, [3] carId.
        // Missing trailing values keep their defaults; for example, ("35.00", "c9") sets balance
        // and cycleId, leaves reletId as "" and carId as null.
        if (balance != null && balance.length > 0)
            this.balance = balance[0];
        if (balance != null && balance.length > 1)
            this.cycleId = balance[1];
        if (balance != null && balance.length > 2)
            this.reletId = balance[2];
        if (balance != null && balance.length > 3)
            this.carId = balance[3];
    }

    /**
     * 显示提交订单（有限定时间）的dialog
     *
     * @param context   context
     * @param orderId   orderId
     * @param payScene  payScene
     * @param price     price
     * @param timeLimit timeLimit
     * @param leftTime  leftTime
     * @param balance   balance
     */
    public PayOrRechargeDialog(Context context, String orderId, String payScene, String price, boolean timeLimit, String leftTime, String... balance) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        this.isDeposit = false;
        this.price = price;
        this.payScene = payScene;
        // With timeLimit set, initViews shows the countdown header instead of the amount row. A
        // non-empty leftTime must then parse with Long.valueOf.
        this.timeLimited = timeLimit;
        this.leftTime = leftTime;
        this.appContext = context;
        this.orderId = orderId;

        wxApi = WXAPIFactory.createWXAPI(context, null);
        payManager = new PayManager(context);
        // Same positional varargs as the other order constructor, but no fourth value is read, so
        // carId stays null.
        if (balance != null && balance.length > 0)
            this.balance = balance[0];
        if (balance != null && balance.length > 1)
            this.cycleId = balance[1];
        if (balance != null && balance.length > 2)
            this.reletId = balance[2];
    }

    /**
     * 更新余额支付状态
     */
    private void updateBalancePay(String balance) {
        // Balance is short when it is empty or not at least price, with both parsed as doubles.
        // For example, balance "50.00" and price "80" give 50 >= 80, which is false, so this
        // branch runs. A non-numeric value makes the parse throw NumberFormatException.
        if (CommonUtils.isEmptyOrNullString(balance)
                || !(Double.valueOf(balance) >= Double.parseDouble(price))) { // 余额不足
            // The selection moves only when the user has none or had balance selected; any other
            // way the user picked stays selected.
            if (selectedPayType == PAY_TYPE_NONE || selectedPayType == PAY_TYPE_BALANCE) {
                checkDefaultPayType();
                balancePayCheckBox.setChecked(false);
            }
            balanceUnableView.setVisibility(View.VISIBLE);
            // Returning true consumes every touch on the overlay, so taps on it go no further
            // while the balance is short.
            balanceUnableView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // The text shows the balance through ActivityUtils.formatAmount, in the "unenable"
            // wording.
            ableBalanceText.setText(String.format(appContext.getResources().getString(R.string.pay_by_blance_unenable),
                    ActivityUtils.formatAmount(balance)));
        } else {
            // With enough balance, balance becomes the selection if the server lists mode "3";
            // otherwise the first supported checkbox way is picked.
            balancePayLayout.setVisibility(View.VISIBLE);
            if (supportPayWays != null && supportPayWays.contains(PAY_MODE_BALANCE)) {
                balancePayCheckBox.setChecked(true);
            } else {
                checkDefaultPayType();
            }
            balanceUnableView.setVisibility(View.GONE);
            ableBalanceText.setText(String.format(appContext.getResources().getString(R.string.pay_by_blance_enable),
                    ActivityUtils.formatAmount(balance)));
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // show() calls this on every call, so each show inflates a new layout and rebuilds all
        // rows from the current payWayInfos and supportPayWays.
        setContentView(View.inflate(context, R.layout.recharge_or_pay_dialog, null));

        confirmLayout = (LinearLayout) findViewById(R.id.ll_recharge_or_pay);

        // 添加支付控件
        payTypeContainer = (LinearLayout) findViewById(R.id.ll_pay_type_contain);
        // Rows are added before the lookups below, so the views they bring are already in the
        // content view when they are searched by id.
        addPayTypeViews();

        needPayMoneyText = (TextView) findViewById(R.id.tv_need_pay_money);

        bankPayCheckBox = (CheckBox) this.findViewById(R.id.cb_bank_pay);

        weChatPayCheckBox = (CheckBox) this.findViewById(R.id.cb_weichat_pay);

        aliPayCheckBox = (CheckBox) this.findViewById(R.id.cb_ali_pay);

        jdPayCheckBox = (CheckBox) this.findViewById(R.id.cb_jd_pay);

        balancePayCheckBox = (CheckBox) this.findViewById(R.id.cb_blance_pay);

        payTitleText = (TextView) findViewById(R.id.tv_paytitle);

        bankPayLayout = (RelativeLayout) findViewById(R.id.rl_bank_pay);
        balanceUnableView = findViewById(R.id.view_pay_by_blance_unable);

        weChatPayLayout = (RelativeLayout) findViewById(R.id.rl_weichat_pay);

        aliPayLayout = (RelativeLayout) findViewById(R.id.rl_ali_pay);

        jdPayLayout = (RelativeLayout) findViewById(R.id.rl_jd_pay);

        balancePayLayout = (RelativeLayout) findViewById(R.id.rl_blance_pay);
        ableBalanceText = (TextView) findViewById(R.id.tv_able_blance);
        payTypeText = (TextView) findViewById(R.id.tv_pay_type);
        needPayLayout = (RelativeLayout) findViewById(R.id.rl_need_pay_layout);
        closeImage = (ImageView) findViewById(R.id.iv_pay_dialog_close);
        shouldPayMoneyText = (TextView) findViewById(R.id.tv_shoud_pay_money);
        leftTimeText = (TextView) findViewById(R.id.tv_pay_left_time);
        payInfoTitleLayout = (LinearLayout) findViewById(R.id.ll_pay_info_title);

        // The countdown header replaces the amount row. leftTime is formatted only when non-empty;
        // later updates arrive through timeListener.onTimeChanged.
        if (timeLimited) {
            payInfoTitleLayout.setVisibility(View.VISIBLE);
            needPayLayout.setVisibility(View.GONE);
            shouldPayMoneyText.setText("￥" + price);
            if (!CommonUtils.isEmptyOrNullString(leftTime)) {
                leftTimeText.setText(String.format(appContext.getResources().
                                getString(R.string.pleaset_pay_in_time_otherwish_cancle_for_long_rent_car_pay),
                        DateUtils.formatLeftTime(Long.valueOf(leftTime))));
            }
        }

        // Listeners must be bound before any box is checked below, because checking a box updates
        // selectedPayType only through its OnCheckedChangeListener. If the order were reversed, a
        // default would appear checked while selectedPayType stayed NONE.
        bindListeners();

        // A value of 0 means applyWindowParams was not called before show(), so the layout's own
        // title text is kept.
        if (payTypeResId != 0) {
            payTypeText.setText(payTypeResId);
        }

        // Deposit, recharge and pay_peccancy never offer balance. They pick the default checkbox
        // way and hide both the amount row and the balance row.
        if (isDeposit) {
            checkDefaultPayType();
            needPayLayout.setVisibility(View.GONE);
            balancePayLayout.setVisibility(View.GONE);
        } else if ("recharge".equals(payScene) || "pay_peccancy".equals(payScene)) {
            checkDefaultPayType();
            needPayLayout.setVisibility(View.GONE);
            balancePayLayout.setVisibility(View.GONE);
        } else {
            // For order payment, the constructor balance (if any) is applied first. A freshly
            // fetched balance then reapplies the same rules when the helper reports success,
            // overriding the first result.
            if (!timeLimited) {
                needPayLayout.setVisibility(View.VISIBLE);
            }
            if (!CommonUtils.isEmptyOrNullString(balance)) {
                updateBalancePay(balance);
            }

            UserDataHelper.getInstance(appContext).getUserBalance(new UserDataHelper.OnUserBlanceGettedListener() {

                @Override
                public void onUserBlanceGettedSucess(double price) {
                    // The helper reports a double, so it is turned back into a string before
                    // updateBalancePay parses it again; for example, 50.0 becomes "50.0".
                    updateBalancePay(String.valueOf(price));
                }
            });
        }

        // These AppConfig switches run after the scene branch and set the final visibility of the
        // three rows. A hidden row can still hold the default checked above.
        if (AppConfig.isWeixinPaySupported()) {
            weChatPayLayout.setVisibility(View.VISIBLE);
        } else {
            weChatPayLayout.setVisibility(View.GONE);
        }

        if (AppConfig.isAlipayPaySupported()) {
            aliPayLayout.setVisibility(View.VISIBLE);
        } else {
            aliPayLayout.setVisibility(View.GONE);
        }

        if (AppConfig.isJdPaySupported()) {
            jdPayLayout.setVisibility(View.VISIBLE);
        } else {
            jdPayLayout.setVisibility(View.GONE);
        }

        // Recharge and pay_peccancy end with the balance row hidden. This call needs payScene to
        // be non-null.
        if (payScene.equals("recharge") || payScene.equals("pay_peccancy")) {
            balancePayLayout.setVisibility(View.GONE);
        }

        // The amount is the raw price string with no formatting, followed by the yuan_str suffix.
        needPayMoneyText.setText(price + getContext().getResources().getString(R.string.yuan_str));


        // This runs last, so the amount row hidden for pay_peccancy above becomes visible again,
        // with a fixed title.
        if ("pay_peccancy".equals(payScene)) {
            needPayLayout.setVisibility(View.VISIBLE);
            payTitleText.setText("违章处理");
        }
    }

    /**
     * 检测默认支付类型
     */
    private void checkDefaultPayType() {
        // Picks the first supported way in fixed order: mode "0", "1", "2", then "4". Balance
        // ("3") is never a default here. For example, supportPayWays ["1","4"] checks the ali box.
        // If the list is null or matches none, nothing is checked and selectedPayType keeps its
        // value.
        if (supportPayWays != null && hasPayWays) {
            if (supportPayWays.contains(PAY_MODE_WEIXIN)) {
                weChatPayCheckBox.setChecked(true);
            } else if (supportPayWays.contains(PAY_MODE_ALI)) {
                aliPayCheckBox.setChecked(true);
            } else if (supportPayWays.contains(PAY_MODE_JD)) {
                jdPayCheckBox.setChecked(true);
            } else if (supportPayWays.contains(PAY_MODE_UNION)) {
                bankPayCheckBox.setChecked(true);
            }
        }

        // hasPayWays is false only when requestPayWays was never called; in that case the weixin
        // box is the default.
        if (!hasPayWays) {
            weChatPayCheckBox.setChecked(true);
        }
    }

    /**
     * 添加支付类型控件
     */
    private void addPayTypeViews() {
        // 获取支付控件
        View aliPayView = (View) View.inflate(getContext(), R.layout.recharge_or_pay_ali_pay, null);
        View weChatPayView = (View) View.inflate(getContext(), R.layout.recharge_or_pay_weixin_pay, null);
        View jdPayView = (View) View.inflate(getContext(), R.layout.recharge_or_pay_jd_pay, null);
        View unionPayView = (View) View.inflate(getContext(), R.layout.recharge_or_pay_union_pay, null);
        View balancePayView = (View) View.inflate(getContext(), R.layout.recharge_or_pay_blance_pay, null);

        // 未支持界面
        if (!hasPayWays) {
            // With no server list, all five rows are added visible, in this fixed order, with the
            // layouts' default labels.
            payTypeContainer.addView(aliPayView);
            payTypeContainer.addView(weChatPayView);
            payTypeContainer.addView(jdPayView);
            payTypeContainer.addView(balancePayView);
            payTypeContainer.addView(unionPayView);
        } else {
            // Ways the server does not support are still added but hidden, so their views exist in
            // the content view even though they cannot be chosen.
            if (supportPayWays != null) {
                if (!supportPayWays.contains(PAY_MODE_WEIXIN)) {
                    payTypeContainer.addView(weChatPayView);
                    weChatPayView.setVisibility(View.GONE);
                }

                if (!supportPayWays.contains(PAY_MODE_ALI)) {
                    payTypeContainer.addView(aliPayView);
                    aliPayView.setVisibility(View.GONE);
                }

                if (!supportPayWays.contains(PAY_MODE_JD)) {
                    payTypeContainer.addView(jdPayView);
                    jdPayView.setVisibility(View.GONE);
                }

                if (!supportPayWays.contains(PAY_MODE_BALANCE)) {
                    payTypeContainer.addView(balancePayView);
                    balancePayView.setVisibility(View.GONE);
                }

                if (!supportPayWays.contains(PAY_MODE_UNION)) {
                    payTypeContainer.addView(unionPayView);
                    unionPayView.setVisibility(View.GONE);
                }
            }

            // Supported ways are added in the order the server lists them in payWayInfos, which
            // sets their on-screen order. Each row is attached before its label and icon are
            // looked up, because the dialog's findViewById searches only views already in the
            // content view.
            if (payWayInfos != null && !payWayInfos.isEmpty()) {
                for (PayWayInfo payWayInfo : payWayInfos) {
                    if (PAY_MODE_WEIXIN.equals(payWayInfo.getPaymentMode())) {
                        payTypeContainer.addView(weChatPayView);
                        weChatPayLabel = (TextView) findViewById(R.id.tv_pay_weixin_lable);
                        weChatDiscountImage = (ImageView) findViewById(R.id.iv_pay_weixin_discount);

                        // A non-empty icon path is loaded into the discount image. An empty
                        // payment name keeps the layout's label. The other four rows follow the
                        // same pattern.
                        if (!CommonUtils.isEmptyOrNullString(payWayInfo.getIconPath())) {
                            NetworkManager.getInstance().loadImage(payWayInfo.getIconPath(), weChatDiscountImage, 0, 0, com.android.volley.toolbox.j.ORIGINAL);
                        }

                        if (!CommonUtils.isEmptyOrNullString(payWayInfo.getPaymentName())) {
                            weChatPayLabel.setText(payWayInfo.getPaymentName());
                        }

                    }

                    if (PAY_MODE_ALI.equals(payWayInfo.getPaymentMode())) {
                        payTypeContainer.addView(aliPayView);
                        aliPayLabel = (TextView) findViewById(R.id.tv_pay_ali_lable);
                        aliDiscountImage = (ImageView) findViewById(R.id.iv_pay_ali_discount);

                        if (!CommonUtils.isEmptyOrNullString(payWayInfo.getIconPath())) {
                            NetworkManager.getInstance().loadImage(payWayInfo.getIconPath(), aliDiscountImage, 0, 0, com.android.volley.toolbox.j.ORIGINAL);
                        }

                        if (!CommonUtils.isEmptyOrNullString(payWayInfo.getPaymentName())) {
                            aliPayLabel.setText(payWayInfo.getPaymentName());
                        }
                    }

                    if (PAY_MODE_JD.equals(payWayInfo.getPaymentMode())) {
                        payTypeContainer.addView(jdPayView);
                        jdPayLabel = (TextView) findViewById(R.id.tv_pay_jd_lable);
                        jdDiscountImage = (ImageView) findViewById(R.id.iv_pay_jd_discount);

                        if (!CommonUtils.isEmptyOrNullString(payWayInfo.getIconPath())) {
                            NetworkManager.getInstance().loadImage(payWayInfo.getIconPath(), jdDiscountImage, 0, 0, com.android.volley.toolbox.j.ORIGINAL);
                        }

                        if (!CommonUtils.isEmptyOrNullString(payWayInfo.getPaymentName())) {
                            jdPayLabel.setText(payWayInfo.getPaymentName());
                        }
                    }

                    if (PAY_MODE_BALANCE.equals(payWayInfo.getPaymentMode())) {
                        payTypeContainer.addView(balancePayView);
                        balancePayLabel = (TextView) findViewById(R.id.tv_pay_blance_lable);
                        balanceDiscountImage = (ImageView) findViewById(R.id.iv_pay_blance_discount);

                        if (!CommonUtils.isEmptyOrNullString(payWayInfo.getIconPath())) {
                            NetworkManager.getInstance().loadImage(payWayInfo.getIconPath(), balanceDiscountImage, 0, 0, com.android.volley.toolbox.j.ORIGINAL);
                        }

                        if (!CommonUtils.isEmptyOrNullString(payWayInfo.getPaymentName())) {
                            balancePayLabel.setText(payWayInfo.getPaymentName());
                        }
                    }


                    if (PAY_MODE_UNION.equals(payWayInfo.getPaymentMode())) {
                        payTypeContainer.addView(unionPayView);
                        unionPayLabel = (TextView) findViewById(R.id.tv_pay_union_lable);
                        unionDiscountImage = (ImageView) findViewById(R.id.iv_pay_union_discount);

                        if (!CommonUtils.isEmptyOrNullString(payWayInfo.getIconPath())) {
                            NetworkManager.getInstance().loadImage(payWayInfo.getIconPath(), unionDiscountImage, 0, 0, com.android.volley.toolbox.j.ORIGINAL);
                        }

                        if (!CommonUtils.isEmptyOrNullString(payWayInfo.getPaymentName())) {
                            unionPayLabel.setText(payWayInfo.getPaymentName());
                        }

                    }
                }
            }
        }
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        // The countdown is driven from outside: a caller gets this listener via getTimeListener()
        // after show() and feeds it the remaining time. Text updates only while the dialog is
        // showing and time-limited, and the finish call just dismisses.
        timeListener = new TimeListener() {

            @Override
            public void onTimeChanged(String time) {
                if (timeLimited && isShowing() && !CommonUtils.isEmptyOrNullString(time)) {
                    leftTimeText.setText(String.format(appContext.getResources().
                                    getString(R.string.pleaset_pay_in_time_otherwish_cancle_for_long_rent_car_pay),
                            DateUtils.formatLeftTime(Long.valueOf(time))));
                }
            }

            @Override
            public void onTimeFinished() {
                dismiss();
            }
        };

        // The close icon dismisses first and then notifies the close listener. The confirm button
        // also dismisses but does not notify it.
        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

                if (getDialogCloseListener() != null) {
                    getDialogCloseListener().onDialogClosed();
                }
            }
        });


        // Row taps toggle the checkbox. Checking reaches onPayTypeChecked through the listener,
        // but unchecking must reset selectedPayType here because onPayTypeChecked ignores
        // unchecked boxes.
        bankPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bankPayCheckBox.isChecked()) {

                    bankPayCheckBox.setChecked(true);

                } else {
                    bankPayCheckBox.setChecked(false);
                    selectedPayType = PAY_TYPE_NONE;
                }

            }
        });

        weChatPayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!weChatPayCheckBox.isChecked()) {

                    weChatPayCheckBox.setChecked(true);

                } else {
                    weChatPayCheckBox.setChecked(false);
                    selectedPayType = PAY_TYPE_NONE;
                }
            }
        });

        aliPayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!aliPayCheckBox.isChecked()) {

                    aliPayCheckBox.setChecked(true);

                } else {
                    aliPayCheckBox.setChecked(false);
                    selectedPayType = PAY_TYPE_NONE;
                }
            }
        });

        jdPayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!jdPayCheckBox.isChecked()) {

                    jdPayCheckBox.setChecked(true);

                } else {
                    jdPayCheckBox.setChecked(false);
                    selectedPayType = PAY_TYPE_NONE;
                }
            }
        });

        balancePayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!balancePayCheckBox.isChecked()) {

                    balancePayCheckBox.setChecked(true);

                } else {
                    balancePayCheckBox.setChecked(false);
                    selectedPayType = PAY_TYPE_NONE;
                }
            }
        });

        // Every checkbox reports to onPayTypeChecked on both check and uncheck; that method itself
        // filters on isChecked.
        bankPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onPayTypeChecked(bankPayCheckBox);
            }
        });

        weChatPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                onPayTypeChecked(weChatPayCheckBox);
            }
        });

        aliPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                onPayTypeChecked(aliPayCheckBox);
            }
        });

        jdPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                onPayTypeChecked(jdPayCheckBox);
            }
        });

        balancePayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                onPayTypeChecked(balancePayCheckBox);
            }
        });

        // The dialog is dismissed before the request, so results reach the user through the
        // listener or through the alerts from showPayFailDialog and showChargeSuccessDialog.
        // Balance and JD have their own requests; every other type goes through requestChargeOrder
        // and then startPay.
        confirmLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedPayType == PAY_TYPE_NONE) {
                    ToastUtils.showToast(getContext(), context.getString(R.string.please_choose_pay_type_str));
                } else {
                    dismiss();
                    if (selectedPayType == PAY_TYPE_BALANCE) {
                        requestBalancePay();
                    } else if (selectedPayType == PAY_TYPE_JD) {
                        // JD pay needs an Activity. If appContext is not one, nothing happens
                        // after the dismiss and the listener is not called.
                        if (appContext instanceof Activity) {
                            requestJdPay((Activity) appContext);
                        }
                    } else {
                        requestChargeOrder();
                    }
                }
            }
        });
    }

    /**
     * 选中一种支付方式时取消其他支付方式
     */
    public void onPayTypeChecked(CheckBox box) {
        // Runs for each box change, including the unchecks it triggers itself. Those nested calls
        // see an unchecked box, match no branch and only request layout, so they do not recurse
        // further. setChecked(false) on a box that is already unchecked fires no callback at all.
        if (box == bankPayCheckBox && box.isChecked()) {
            selectedPayType = 1;
            weChatPayCheckBox.setChecked(false);
            aliPayCheckBox.setChecked(false);
            balancePayCheckBox.setChecked(false);
            jdPayCheckBox.setChecked(false);
        }
        if (box == weChatPayCheckBox && box.isChecked()) {
            selectedPayType = 2;
            bankPayCheckBox.setChecked(false);
            aliPayCheckBox.setChecked(false);
            balancePayCheckBox.setChecked(false);
            jdPayCheckBox.setChecked(false);
        }

        if (box == aliPayCheckBox && box.isChecked()) {
            selectedPayType = 3;
            bankPayCheckBox.setChecked(false);
            weChatPayCheckBox.setChecked(false);
            balancePayCheckBox.setChecked(false);
            jdPayCheckBox.setChecked(false);
        }

        if (box == jdPayCheckBox && box.isChecked()) {
            selectedPayType = 5;
            bankPayCheckBox.setChecked(false);
            aliPayCheckBox.setChecked(false);
            weChatPayCheckBox.setChecked(false);
            balancePayCheckBox.setChecked(false);
        }

        if (box == balancePayCheckBox && box.isChecked()) {
            selectedPayType = 4;
            bankPayCheckBox.setChecked(false);
            weChatPayCheckBox.setChecked(false);
            aliPayCheckBox.setChecked(false);
            jdPayCheckBox.setChecked(false);
        }

        bankPayCheckBox.requestLayout();
        weChatPayCheckBox.requestLayout();
        aliPayCheckBox.requestLayout();
        balancePayCheckBox.requestLayout();
        jdPayCheckBox.requestLayout();
    }

    /**
     * 支付（下订单）
     */
    private void requestChargeOrder() {
        // Needs a logged-in user, because the session's UserInfo supplies the user id and phone.
        UserInfo loginBean = UserSessionManager.getInstance().getUserInfo();
        GetChargeOrderRequest request = new GetChargeOrderRequest();
        request.setUserId(loginBean.getUserId());
        request.setPhone(loginBean.getPhone());
        request.setPrice(price);

        // Order type is "1" for a deposit, or "2" otherwise (with the cycle, relet and car ids).
        // It is then overridden to "-1" for pay_peccancy.
        if (isDeposit) {
            request.setOrdertype("1");
        } else {
            request.setOrdertype("2");
            request.setCycleId(cycleId);
            request.setReletId(reletId);
            request.setCarId(carId);
        }
        if ("pay_peccancy".equals(payScene)) {
            request.setOrdertype("-1");
        }
        // Type and carOrderId depend on scene and selected way. For example, scene "pay",
        // PAY_TYPE_WEIXIN and orderId "A1" give ORDER_PAY_TYPE_WEIXIN with carOrderId "A1".
        // pay_peccancy uses the CHARGE_* types but still sends the order id. With an empty
        // orderId, none of these six branches sets a type.
        if (!CommonUtils.isEmptyOrNullString(orderId) && payScene.equals("pay") && selectedPayType == PAY_TYPE_ALI) {
            request.setType(AppConstants.ORDER_PAY_TYPE_ALI);
            request.setCarOrderId(orderId);
        }

        if (!CommonUtils.isEmptyOrNullString(orderId) && payScene.equals("pay_peccancy") && selectedPayType == PAY_TYPE_ALI) {
            request.setType(AppConstants.CHARGE_PAY_TYPE_ALI);
            request.setCarOrderId(orderId);
        }

        if (!CommonUtils.isEmptyOrNullString(orderId) && payScene.equals("pay") && selectedPayType == PAY_TYPE_WEIXIN) {
            request.setType(AppConstants.ORDER_PAY_TYPE_WEIXIN);
            request.setCarOrderId(orderId);
        }

        if (!CommonUtils.isEmptyOrNullString(orderId) && payScene.equals("pay_peccancy") && selectedPayType == PAY_TYPE_WEIXIN) {
            request.setType(AppConstants.CHARGE_PAY_TYPE_WEIXIN);
            request.setCarOrderId(orderId);
        }


        if (!CommonUtils.isEmptyOrNullString(orderId) && payScene.equals("pay") && selectedPayType == PAY_TYPE_UNION) {
            request.setType(AppConstants.ORDER_PAY_TYPE_UNION);
            request.setCarOrderId(orderId);
        }

        if (!CommonUtils.isEmptyOrNullString(orderId) && payScene.equals("pay_peccancy") && selectedPayType == PAY_TYPE_UNION) {
            request.setType(AppConstants.CHARGE_PAY_TYPE_UNION);
            request.setCarOrderId(orderId);
        }

        // Recharge and deposit use the CHARGE_* types and never send carOrderId.
        if ((payScene.equals("recharge") || payScene.equals("DEPOSIT")) && selectedPayType == PAY_TYPE_WEIXIN) {
            request.setType(AppConstants.CHARGE_PAY_TYPE_WEIXIN);
        }

        if ((payScene.equals("recharge") || payScene.equals("DEPOSIT")) && selectedPayType == PAY_TYPE_ALI) {
            request.setType(AppConstants.CHARGE_PAY_TYPE_ALI);
        }

        if ((payScene.equals("recharge") || payScene.equals("DEPOSIT")) && selectedPayType == PAY_TYPE_UNION) {
            request.setType(AppConstants.CHARGE_PAY_TYPE_UNION);
        }

        // onOrderStartPay fires before the request is sent, so a listener sees it even when the
        // request then reports an error.
        if (orderPayListener != null) {
            orderPayListener.onOrderStartPay();
        }

        NetworkManager.getInstance().sendRequest(request, ApiUrls.CHARGE_ORDER_URL, GetChargeOderResponse.class, new ResultCallBack<GetChargeOderResponse>() {

            @Override
            public void onError(com.android.volley.VolleyError error, String errorMsg) {
                // A transport error reports failure with an empty status and message.
                super.onError(error, errorMsg);
                if (orderPayListener != null) {
                    orderPayListener.onOrderPayFaild("", "");
                }
            }

            @Override
            public void onDataReturn(GetChargeOderResponse response) {
                if (response != null && !CommonUtils.isEmptyOrNullString(response.getMessage())) {
                    // Message codes are checked first. "[-802]" reports status "3", "[-808]"
                    // passes the server message through, and "[-803]" reports empty values; if a
                    // message contains both "[-802]" and "[-808]", "[-802]" wins.
                    if (((response.getMessage().contains("[-802]") || response.getMessage().contains("[-803]"))) || response.getMessage().contains("[-808]")) {
                        if (orderPayListener != null) {
                            if (response.getMessage().contains("[-802]")) {
                                orderPayListener.onOrderPayFaild("3", "");
                            } else if (response.getMessage().contains("[-808]")) {
                                orderPayListener.onOrderPayFaild("", response.getMessage());
                            } else {
                                orderPayListener.onOrderPayFaild("", "");
                            }
                        }

                        // Returning here skips the coupon check and startPay entirely.
                        return;

                    }
                }

                if (response != null && response.getData() != null) { // 优惠券异常
                    String couponStatus = response.getData().getCouponStatus();
                    String couponMsg = response.getData().getCouponMsg();
                    // Coupon status "1" or "2" stops the payment and passes that status and the
                    // coupon message to the listener.
                    if ("1".equals(couponStatus) || "2".equals(couponStatus)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPayFaild(couponStatus, couponMsg);
                        }
                        return;
                    }
                }

                // startPay() and onGetpayOrderSucess() run only when the response passes the
                // network check; otherwise the listener gets a failure.
                if (NetworkManager.getInstance().isSuccess((response))) {
                    if (orderPayListener != null) {
                        orderPayListener.onGetpayOrderSucess();
                    }
                    // The order id returned by the server, not the orderId field, is what startPay
                    // passes to PayManager.
                    startPay(response.getData().getOrderId());
                } else if (orderPayListener != null) {
                    orderPayListener.onOrderPayFaild("", "");
                }
            }
        });
    }

    /**
     * Requests JD payment parameters instead of a charge order, then pays with them through
     * payWithJdParams. Request fields follow requestChargeOrder, plus a payOrderCode per scene:
     * pay gives RENT, recharge and pay_peccancy give CHARGE, and DEPOSIT gives DEPOSIT.
     */
    private void requestJdPay(final Activity activity) {
        UserInfo loginBean = UserSessionManager.getInstance().getUserInfo();
        JdPayParamsRequest request = new JdPayParamsRequest();
        request.setUserId(loginBean.getUserId());
        request.setPhone(loginBean.getPhone());
        request.setPrice(price);

        if (isDeposit) {
            request.setOrdertype("1");
        } else {
            request.setOrdertype("2");
            request.setCycleId(cycleId);
            request.setReletId(reletId);
            request.setCarId(carId);
        }

        if ("pay_peccancy".equals(payScene)) {
            request.setOrdertype("-1");
        }

        // The JD type is set for pay and pay_peccancy only when orderId is non-empty. The
        // selectedPayType test is always true here, because only the JD branch of the confirm
        // button calls this method.
        if (!CommonUtils.isEmptyOrNullString(orderId) && (payScene.equals("pay") || payScene.equals("pay_peccancy")) && selectedPayType == PAY_TYPE_JD) {
            request.setType(AppConstants.ORDER_PAY_TYPE_JD);
            request.setCarOrderId(orderId);
        }

        if ((payScene.equals("recharge") || payScene.equals("DEPOSIT")) && selectedPayType == PAY_TYPE_JD) {
            request.setType(AppConstants.CHARGE_PAY_TYPE_JD);
        }

        if ("pay".equals(payScene)) {
            request.setPayOrderCode("RENT");
        }

        if ("recharge".equals(payScene)) {
            request.setPayOrderCode("CHARGE");
        }

        if ("DEPOSIT".equals(payScene)) {
            request.setPayOrderCode("DEPOSIT");
        }

        if ("pay_peccancy".equals(payScene)) {
            request.setPayOrderCode("CHARGE");
        }

        if (orderPayListener != null) {
            orderPayListener.onOrderStartPay();
        }

        NetworkManager.getInstance().sendRequest(request, ApiUrls.JD_PAY_PARAMS_URL, JDpayParamsResponse.class, new ResultCallBack<JDpayParamsResponse>() {

            @Override
            public void onError(com.android.volley.VolleyError error, String errorMsg) {
                super.onError(error, errorMsg);
                if (orderPayListener != null) {
                    orderPayListener.onOrderPayFaild("", "");
                }
            }

            @Override
            public void onDataReturn(JDpayParamsResponse response) {
                // Unlike requestChargeOrder, the coupon status is checked before the message
                // codes, and only on a successful response that has data.
                if (NetworkManager.getInstance().isSuccess((response)) && response.getData() != null) { // 保护性判断
                    String couponStatus = response.getData().getCouponStatus();
                    String couponMsg = response.getData().getCouponMsg();
                    if ("1".equals(couponStatus) || "2".equals(couponStatus)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPayFaild(couponStatus, couponMsg);
                        }
                    } else {
                        // For "[-802]", "[-803]" or "[-808]", the listener gets the coupon status
                        // together with either the server message (for "[-808]") or the coupon
                        // message.
                        if (!CommonUtils.isEmptyOrNullString(response.getMessage()) && (response.getMessage().contains("[-802]")
                                || response.getMessage().contains("[-803]") || response.getMessage().contains("[-808]"))) {
                            if (orderPayListener != null) {
                                String errorMsg = "";
                                if (response.getMessage().contains("[-808]")) {
                                    errorMsg = response.getMessage();
                                } else {
                                    errorMsg = couponMsg;
                                }

                                orderPayListener.onOrderPayFaild(couponStatus, errorMsg);
                            }
                        } else {
                            if (orderPayListener != null) {
                                orderPayListener.onPayDataGetSucess();
                            }

                            // onPayDataGetSucess is reported here, before payment starts, because
                            // no startPay call happens on this path.
                            payWithJdParams(activity, response.getData());
                        }
                    }
                } else if (orderPayListener != null) {
                    // On an unsuccessful response only "[-802]" is singled out, as status "3";
                    // everything else reports empty values.
                    if (response != null && !CommonUtils.isEmptyOrNullString(response.getMessage()) && response.getMessage().contains("[-802]")) {
                        orderPayListener.onOrderPayFaild("3", "");
                    } else {
                        orderPayListener.onOrderPayFaild("", "");
                    }
                }
            }
        });
    }

    /**
     * 开始支付
     */
    public void startPay(String orderId) {

        // Each branch hands price, the server order id and payScene to PayManager and maps its
        // callbacks onto the listener. The success code passed to onOrderPaySucess is a separate
        // numbering from PAY_TYPE_*: the ali path passes 3, weixin 2 and union 5, while JD passes
        // 4 and balance 1 elsewhere. For balance, JD or no selection, none of these branches runs.
        if (selectedPayType == PAY_TYPE_ALI) { // 调起支付宝
            payManager.payByAlipay(price, orderId, payScene, new PayResultListener() {

                @Override
                public void onPaySucceed() {
                    // Only recharge shows the success alert. Each of the four listed scenes
                    // notifies the listener; any other scene gets neither the alert nor the
                    // callback.
                    if ("recharge".equals(payScene)) {
                        showChargeSuccessDialog("recharge", price);
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(3);
                        }
                    } else if ("pay".equals(payScene)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(3);
                        }
                    } else if ("DEPOSIT".equals(payScene)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(3);
                        }
                    } else if ("pay_peccancy".equals(payScene)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(3);
                        }
                    }
                }

                @Override
                public void onPayDefeat() {
                    // Failure notifies the listener first, then shows an alert for the four known
                    // scenes.
                    if (orderPayListener != null) {
                        orderPayListener.onOrderPayFaild("", "");
                    }

                    if ("recharge".equals(payScene)) {
                        showPayFailDialog("recharge");
                    } else if ("DEPOSIT".equals(payScene)) {
                        showPayFailDialog("DEPOSIT");

                    } else if ("pay".equals(payScene)) {
                        showPayFailDialog("pay");

                    } else if ("pay_peccancy".equals(payScene)) {
                        showPayFailDialog("pay_peccancy");
                    }
                }

                // Forwarded so the listener learns when PayManager has obtained its payment data.
                @Override
                public void onPayDataGetSucess() {
                    if (orderPayListener != null) {
                        orderPayListener.onPayDataGetSucess();
                    }
                }
            });
        } else if (selectedPayType == PAY_TYPE_WEIXIN) { // 调起微信支付

            // Returns before PayManager is called when the client app is missing. This also skips
            // the push listener registration at the end of the method.
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.not_install_weichat_str));
                if (orderPayListener != null) {
                    orderPayListener.onOrderPayFaild("", "");
                }
                return;
            }

            payManager.payByWeixin(price, orderId, payScene, new WXPayEntryActivity.WeiXinListener() {

                @Override
                public void onPaySucceed() {
                    if ("recharge".equals(payScene)) {
                        showChargeSuccessDialog("recharge", price);
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(2);
                        }
                    } else if ("pay".equals(payScene)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(2);
                        }
                    } else if ("DEPOSIT".equals(payScene)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(2);
                        }
                    } else if ("pay_peccancy".equals(payScene)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(2);
                        }
                    }
                }

                @Override
                public void onPayDefeat() {
                    if (orderPayListener != null) {
                        orderPayListener.onOrderPayFaild("", "");
                    }

                    if ("recharge".equals(payScene)) {
                        showPayFailDialog("recharge");
                    } else if ("DEPOSIT".equals(payScene)) {
                        showPayFailDialog("DEPOSIT");
                    } else if ("pay".equals(payScene)) {
                        showPayFailDialog("pay");
                    } else if ("pay_peccancy".equals(payScene)) {
                        showPayFailDialog("pay_peccancy");
                    }

                }

                @Override
                public void onPayDataGetSucess() {
                    if (orderPayListener != null) {
                        orderPayListener.onPayDataGetSucess();
                    }

                }
            });
        } else if (selectedPayType == PAY_TYPE_UNION) { // 调起银联支付
            // The union path is the only one here that passes appContext to PayManager.
            payManager.payByUnionPay(appContext, price, orderId, payScene, new PayResultListener() {

                @Override
                public void onPayDefeat() {
                    if (orderPayListener != null) {
                        orderPayListener.onOrderPayFaild("", "");
                    }

                    if ("recharge".equals(payScene)) {
                        showPayFailDialog("recharge");
                    } else if ("DEPOSIT".equals(payScene)) {
                        showPayFailDialog("DEPOSIT");

                    } else if ("pay".equals(payScene)) {
                        showPayFailDialog("pay");

                    } else if ("pay_peccancy".equals(payScene)) {
                        showPayFailDialog("pay_peccancy");
                    }
                }

                @Override
                public void onPaySucceed() {
                    if ("recharge".equals(payScene)) {
                        showChargeSuccessDialog("recharge", price);
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(5);
                        }
                    } else if ("pay".equals(payScene)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(5);
                        }
                    } else if ("DEPOSIT".equals(payScene)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(5);
                        }
                    } else if ("pay_peccancy".equals(payScene)) {
                        if (orderPayListener != null) {
                            orderPayListener.onOrderPaySucess(5);
                        }
                    }
                }

                @Override
                public void onPayDataGetSucess() {
                    if (orderPayListener != null) {
                        orderPayListener.onPayDataGetSucess();
                    }

                }
            });
        }

        // 支付成功推送监听
        ListenerHub.getInstance().setOrderPayPushMessageListener(new OnOrderPayPushMessageListener() {

            @Override
            public void onOrderPaySucessPush() {
                if (orderPayListener != null) {

                }
            }
        });
    }

    /**
     * 使用京东支付参数进行支付
     */
    private void payWithJdParams(Activity activity, JDpayParams jdpayParams) {
        // Same callback mapping as the branches in startPay, with success code 4.
        payManager.payByJdPay(activity, jdpayParams, new PayResultListener() {
            @Override
            public void onPayDefeat() {
                if (orderPayListener != null) {
                    orderPayListener.onOrderPayFaild("", "");
                }

                if ("recharge".equals(payScene)) {
                    showPayFailDialog("recharge");
                } else if ("DEPOSIT".equals(payScene)) {
                    showPayFailDialog("DEPOSIT");

                } else if ("pay".equals(payScene)) {
                    showPayFailDialog("pay");

                } else if ("pay_peccancy".equals(payScene)) {
                    showPayFailDialog("pay_peccancy");
                }
            }

            @Override
            public void onPaySucceed() {
                if ("recharge".equals(payScene)) {
                    showChargeSuccessDialog("recharge", price);
                    if (orderPayListener != null) {
                        orderPayListener.onOrderPaySucess(4);
                    }
                } else if ("pay".equals(payScene)) {
                    if (orderPayListener != null) {
                        orderPayListener.onOrderPaySucess(4);
                    }
                } else if ("DEPOSIT".equals(payScene)) {
                    if (orderPayListener != null) {
                        orderPayListener.onOrderPaySucess(4);
                    }
                } else if ("pay_peccancy".equals(payScene)) {
                    if (orderPayListener != null) {
                        orderPayListener.onOrderPaySucess(4);
                    }
                }
            }

            @Override
            public void onPayDataGetSucess() {
                if (orderPayListener != null) {
                    orderPayListener.onPayDataGetSucess();
                }

            }
        });
    }

    /**
     * 开始余额支付,  余额支付不需要调用订单支付接口
     */
    private void requestBalancePay() {
        // Balance pay needs an order: with an empty orderId the method returns without calling the
        // listener. No charge order is created; the pay request goes straight to PAY_INFO_URL.
        if (!CommonUtils.isEmptyOrNullString(orderId)) {
            UserInfo loginBean = UserSessionManager.getInstance().getUserInfo();
            PayRequest request = new PayRequest();
            request.setPhone(loginBean.getPhone());
            request.setUserId(loginBean.getUserId());
            request.setOrderID(orderId);
            request.setCycleId(cycleId);
            request.setPrice(price);
            request.setReletId(reletId);
            request.setCarId(carId);
            request.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
            if (orderPayListener != null) {
                orderPayListener.onOrderStartPay();
            }

            NetworkManager.getInstance().sendRequest(request, ApiUrls.PAY_INFO_URL, PayInfoResponse.class, new ResultCallBack<PayInfoResponse>() {

                @Override
                public void onDataReturn(PayInfoResponse data) {
                    if (NetworkManager.getInstance().isSuccess((data)) && data.getData() != null) {
                        // isBalancePay equal to "1" counts as success. The listener then gets code
                        // 1.
                        if ("1".equals(data.getData().getIsBalancePay())) { // 余额支付成功
                            AnalyticsManager.getInstance().trackEvent("0000601");
                            ToastUtils.showToast(appContext, appContext.getString(R.string.pay_sucess_str));
                            // Refreshes the cached balance after the payment. With a null
                            // listener, nothing here waits for the refresh.
                            UserDataHelper.getInstance(appContext).getUserBalance((UserDataHelper.OnUserBlanceGettedListener) null);
                            if (orderPayListener != null) {
                                orderPayListener.onOrderPaySucess(1);
                            }
                        } else { // 余额支付失败
                            // On a successful response that is not a balance payment, "[-808]"
                            // passes the server message through; otherwise the coupon status and
                            // coupon message are reported.
                            if (orderPayListener != null) {
                                if (data.getMessage().contains("[-808]")) {
                                    orderPayListener.onOrderPayFaild("", data.getMessage());
                                } else {
                                    String couponStatus = data.getData().getCouponStatus();
                                    String couponMsg = data.getData().getCouponMsg();
                                    orderPayListener.onOrderPayFaild(couponStatus, couponMsg);
                                }
                            }
                        }
                    } else {
                        if (orderPayListener != null) {
                            // An unsuccessful response maps "[-802]" to status "3" and passes
                            // "[-808]" messages through, matching the other requests.
                            if (data != null && !CommonUtils.isEmptyOrNullString(data.getMessage()) && data.getMessage().contains("[-802]")) {
                                orderPayListener.onOrderPayFaild("3", "");
                            } else if (data != null && !CommonUtils.isEmptyOrNullString(data.getMessage()) && data.getMessage().contains("[-808]")) {
                                orderPayListener.onOrderPayFaild("", data.getMessage());
                            } else {
                                orderPayListener.onOrderPayFaild("", "");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示支付失败对话框
     */
    public void showPayFailDialog(String payScene) {

        // The parameter shadows the payScene field. The title is always notify_title_str. Only
        // "pay" gets pay_faild_string; recharge, DEPOSIT, pay_peccancy and any other scene keep
        // pay_charge_faild_str.
        String title = context.getString(R.string.notify_title_str);
        String message = context.getResources().getString(R.string.pay_charge_faild_str);
        if ("recharge".equals(payScene)) { // 充值失败
            title = appContext.getString(R.string.notify_title_str);
            message = context.getResources().getString(R.string.pay_charge_faild_str);
        }

        if ("pay".equals(payScene)) { // 租车费用支付失败
            title = appContext.getString(R.string.notify_title_str);
            message = context.getResources().getString(R.string.pay_faild_string);
        }

        if ("DEPOSIT".equals(payScene)) { // 充值押金失败
            title = appContext.getString(R.string.notify_title_str);
            message = context.getResources().getString(R.string.pay_charge_faild_str);
        }

        // The positive button's listener does no work of its own.
        iosDialog = new IosAlertDialog(context)
                .builder().setTitle(title)
                .setMsg(message)
                .setPositiveButton(context.getString(R.string.yes_i_know_str), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 不做任何事

                    }
                });
        iosDialog.show();
    }

    /**
     * 显示充值成功对话框
     */
    public void showChargeSuccessDialog(String payScene, String price) {

        // The alert is made non-cancelable both by cancel and by outside touch. Only recharge gets
        // a title, and the message is always the fixed charge_money_sucess text.
        IosAlertDialog dialog = new IosAlertDialog(context).builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (payScene.equals("recharge")) {
            dialog.setTitle("提示");
        }
        dialog.setMsg(context.getResources().getString(R.string.charge_money_sucess));

        dialog.setPositiveButton("知道了", null);
        dialog.show();
    }

    /**
     * 获取支持的支付方式
     */
    public void requestPayWays(OnGetPayWayListener onGetPayWayListener) {
        // The request is only sent here, and hasPayWays is set right after. A response handled
        // later therefore sees it as true when fetchPayWays calls show(), so addPayTypeViews
        // builds rows from the server lists.
        fetchPayWays(onGetPayWayListener);
        hasPayWays = true;
    }

    /**
     * 设置获取支付列表打断监听
     */
    public void setPayWayInterruptListener(OnGetPayWayInterrupte interrupte) {
        // With a listener set, the "[-121]" failure is handed to it instead of being shown as a
        // toast.
        this.payWayInterruptListener = interrupte;
    }

    private OnGetPayWayInterrupte payWayInterruptListener;

    /**
     * 显示dialog
     */
    @Override
    public void show() {
        // initViews runs before super.show(), so views, listeners and the default selection are
        // ready when the dialog appears. Every call rebuilds them.
        initViews();
        super.show();

    }

    /**
     * 获取支持的支付方式
     */
    public void fetchPayWays(final OnGetPayWayListener onGetPayWayListener) {
        // onStartGetPay fires before the request is built or sent.
        if (null != onGetPayWayListener) {
            onGetPayWayListener.onStartGetPay();
        }

        PayWayTypeRequest request = new PayWayTypeRequest();
        UserInfo loginBean = UserSessionManager.getInstance().getUserInfo();
        request.setPhone(loginBean.getPhone());
        request.setUserId(loginBean.getUserId());

        // payType is "1" for pay and "0" for recharge and DEPOSIT; pay_peccancy sets none.
        if ("pay".equals(payScene)) {
            request.setPayType("1");
        }

        if ("recharge".equals(payScene) || "DEPOSIT".equals(payScene)) {
            request.setPayType("0");
        }

        NetworkManager.getInstance().sendRequest(request, ApiUrls.PAY_WAY_TYPE_URL, PayWayTypeResponse.class, new ResultCallBack<PayWayTypeResponse>() {

            @Override
            public void onError(com.android.volley.VolleyError error, String errorMsg) {
                // A transport error reports false and leaves the dialog unshown.
                super.onError(error, errorMsg);
                if (null != onGetPayWayListener) {
                    onGetPayWayListener.onGetPaySucessed(false);
                }
            }

            @Override
            public void onDataReturn(PayWayTypeResponse response) {
                if (NetworkManager.getInstance().isSuccess(response)) {
                    // Both lists are stored before show(), because initViews reads them. The
                    // listener then hears true with the dialog already showing. If this runs
                    // without requestPayWays, hasPayWays stays false and the full default row set
                    // is built instead.
                    payWayInfos = response.getData().getPayWayInfo();
                    supportPayWays = response.getData().getSupportPayWays();

                    show();

                    if (null != onGetPayWayListener) {
                        onGetPayWayListener.onGetPaySucessed(true);
                    }
                } else { // 获取支付列表异常，不让支付
                    // The dialog is never shown on this path.
                    if (null != onGetPayWayListener) {
                        onGetPayWayListener.onGetPaySucessed(false);
                    }

                    if (response != null && !CommonUtils.isEmptyOrNullString(response.getMessage())) {
                        // Only -121 is passed to the interrupt listener, or shown when none is
                        // set; other failures only report false to onGetPaySucessed.
                        if (response.getMessage().contains("[-121]")) {
                            if (payWayInterruptListener != null) {
                                payWayInterruptListener.onIterrupte("[-121]");
                            } else {
                                ToastUtils.showToast(appContext, response.getMessage());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取订单支付回调
     */
    public OrderPayListener getOrderPayListener() {
        return orderPayListener;
    }

    /**
     * 获取倒计时监听
     */
    public TimeListener getTimeListener() {
        // Null until show() has run bindListeners.
        return timeListener;
    }

    /**
     * 注册订单支付回调
     */
    public void setOrderPayListener(OrderPayListener mOrderPayListener) {
        // Read at each callback, so it can be set or replaced after show() and before the payment
        // result arrives.
        this.orderPayListener = mOrderPayListener;
    }

    /**
     * 获取dialog关闭回调
     */
    public OnDialogCloseListener getDialogCloseListener() {
        return dialogCloseListener;
    }

    /**
     * 注册dialog关闭回调
     */
    public void setDialogCloseListener(OnDialogCloseListener dialogCloseListener) {
        // Within this class, only the close icon notifies this listener.
        this.dialogCloseListener = dialogCloseListener;
    }

    /**
     * 支付方式标题资源id
     */
    private int payTypeResId;

    /**
     * 设置支付方式标题
     */
    public void applyWindowParams(int payTypeResId) {
        // Must be called before show(), because initViews reads the id only then; 0 keeps the
        // layout's title.
        this.payTypeResId = payTypeResId;
    }
}
