/*
 * Runs a phone-number login screen with an SMS code, an optional invitation code, agreement
 * checkboxes and a zhima authorization login. initViews binds the widgets and, when operator info
 * exists, loads the agreement list; initData attaches every listener. The integer loginStep is the
 * shared state. expandLoginContent moves it from STEP_PHONE to STEP_CODE, a phone that is not yet
 * registered moves on to STEP_NEXT, and the back button and back key walk it back. Getting a code
 * chains a registration check, an SMS token request and the send call; signing in chains
 * requestSignIn, a user info refresh and, for some users, the authentication screen before the
 * activity finishes.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.LoginAnomaly;
import com.android.applibrary.help.NetworkErrorHelper;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.SimpleAnimationListener;
import com.android.applibrary.ui.view.SimpleAnimatorListener;
import com.android.applibrary.ui.view.SimpleTextWatcher;
import com.android.applibrary.umengpush.UmengPushManager;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.NetworkUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.TimeCount;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.AliPayZhimaInfo;
import com.valvavo.ucarselfdrive.bean.ChargeDespositInfo;
import com.valvavo.ucarselfdrive.bean.CheckPhoneNumberRegiested;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.ProtolcolInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CheckNvitationCodeRequest;
import com.valvavo.ucarselfdrive.bean.request.CheckPhoneNumberRegiestedRequest;
import com.valvavo.ucarselfdrive.bean.request.SignInRequestParams;
import com.valvavo.ucarselfdrive.bean.request.VerificationRequest;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimSchameResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaAccessTokenResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaGetZhimaCreditInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.CheckNvitationCodeResponse;
import com.valvavo.ucarselfdrive.bean.response.CheckPhoneNumberRegiestedResponse;
import com.valvavo.ucarselfdrive.bean.response.LoginProtocolListResponse;
import com.valvavo.ucarselfdrive.bean.response.SignInResponse;
import com.valvavo.ucarselfdrive.bean.response.TokenResponse;
import com.valvavo.ucarselfdrive.bean.response.VerificationCondeResponseBean;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.wlzl.eqi.R;

/**
 * Description 登陆界面
 */
public class LoginActivity extends BaseActivity {


    /**
     * Values of loginStep. STEP_PHONE shows the login choices, STEP_CODE the phone and code
     * inputs, and STEP_NEXT the invitation-code page for an unregistered phone. The login, back,
     * close and title handlers, plus onKeyDown, all branch on these values.
     */
    private static final int STEP_PHONE = 1;

    private static final int STEP_CODE = 2;

    private static final int STEP_NEXT = 3;

    private static final int STEP_JOIN_CODE = 4;

    private static final int STEP_REGIST = 5;

    private ImageView backgroundImage;

    private RelativeLayout titleLayout;

    private RelativeLayout loginContentLayout;

    private LinearLayout loginChooseLayout;

    private RelativeLayout joinCodeLayout;

    private TextView hasJoinCodeText;
    private RelativeLayout loginButtonLayout;

    /**
     * Panel of third-party login entries. setTranslucentStatusBar slides it in over
     * loginChooseLayout and back out again.
     */
    private LinearLayout thirdTypeLayout;

    private TextView thirdLoginTypeText;

    private TextView aliPayLoginText;

    private TextView jdUnionPayLoginText;

    private TextView jdXiaoBaiLoginText;

    private TextView phoneLoginButton;

    private LinearLayout phoneSmsLayout;
    private LinearLayout inputJoinCodeLayout;
    private LinearLayout loginProgressLayout;
    /**
     * Result of the last registration check, stamped with the phone number it was made for. The
     * code button and PhoneTextWatcher compare the current input with that number. requestSignIn
     * and onSignInSuccess read its registered flag to mark a new user. onNewIntent replaces it
     * with a result that carries only the exists flag.
     */
    private CheckPhoneNumberRegiested phoneCheckResult;

    /**
     * 获取验证码按钮
     */
    private TextView getPhoneCodeButton;

    /**
     * 登录/注册按钮
     */
    private TextView loginButton;

    /**
     * 手机号输入框
     */
    private EditText phoneEdit;

    /**
     * 验证码输入框
     */
    private EditText codeEdit;

    /**
     * Invitation code input. Its text is always copied into the phone sign-in params, even when
     * empty.
     */
    private EditText joinCodeEdit;

    /**
     * 验证码
     */
    private String verifyCode;

    /**
     * Close and back buttons swap places. animateCloseButtons shows back and hides close;
     * animateBackButtons does the reverse. Each sets the faded-out button to GONE when its fade
     * ends.
     */
    private ImageView closeButton;

    private ImageView backButton;
    /**
     * 倒计时的类
     */
    private TimeCount timeCount;

    public SignInResponse signInResponse;
    /**
     * Built in onNewIntent from the deep-link query fields and then given the access token. It is
     * passed to loginWithZhima and to the credit info request in requestSignIn.
     */
    private AliPayZhimaInfo zhimaInfo;
    /**
     * Default length in milliseconds of the slide and fade animations. The logo fades use 800 and
     * the description move uses 500 instead.
     */
    final long animDuration = 400L;

    /**
     * First and second entries of the agreement list; null until that list loads. While either is
     * non-null, the STEP_CODE login requires agreeCheckBox to be checked.
     */
    private ProtolcolInfo agreement1Info;
    private ProtolcolInfo agreement2Info;
    private CheckBox agreeCheckBox;
    private TextView agreementText1;
    private TextView agreementText2;
    private ImageView topHalfIcon;
    private ImageView logoImage;
    private ImageView descriptionImage;
    /**
     * Set by animateLogoToIcon and reused by animateIconToLogo, so the description image moves
     * back by exactly the distance it moved out. Both stay 0 until the first expand.
     */
    private float offsetX;
    private float offsetY;
    private LinearLayout agreementLayout;
    /**
     * True while a third-party panel animation runs. setTranslucentStatusBar ignores calls while
     * it is set.
     */
    private boolean isAnimating;

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    /**
     * 填充用户界面
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_user_login;
    }

    /**
     * 给沉浸式状态栏染色
     */
    @Override
    public void setStatusBarMode(boolean on, int themeColor) {
        // Ignores both arguments and always passes false with the login status bar color.
        super.setStatusBarMode(false,R.color.color_login_activity_status_bar_color);
    }

    /**
     * 表示登录步骤
     */
    private int loginStep = STEP_PHONE;

    private boolean isBusy = false;

    private final int initialStep = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the forced-logout dialog right away, based only on the launching intent's extras.
        initDialogs();
    }

    @Override
    public void initViews() {

        backgroundImage = (ImageView)findViewById(R.id.iv_login_background);
        titleLayout = (RelativeLayout)findViewById(R.id.rl_title_layout);
        loginChooseLayout = (LinearLayout)findViewById(R.id.ll_login_choose_layout);
        joinCodeLayout = (RelativeLayout)findViewById(R.id.rl_new_user_join_code);
        hasJoinCodeText = (TextView)findViewById(R.id.tv_has_join_code);
        inputJoinCodeLayout = (LinearLayout)findViewById(R.id.ll_intput_join_code_layout);
        loginButtonLayout = (RelativeLayout)findViewById(R.id.rl_login_button_or_prograss);
        loginProgressLayout = (LinearLayout)findViewById(R.id.pb_login);
        thirdTypeLayout = (LinearLayout)findViewById(R.id.ll_login_third_type);
        jdXiaoBaiLoginText = (TextView)findViewById(R.id.tv_login_by_jd_xiao_bai);
        aliPayLoginText = (TextView)findViewById(R.id.tv_login_by_ali_pay);
        jdUnionPayLoginText = (TextView)findViewById(R.id.tv_login_by_jd_union_pay);
        phoneLoginButton = (TextView)findViewById(R.id.tv_phone_number_login);
        thirdLoginTypeText = (TextView)findViewById(R.id.tv_third_login_type);

        //把背景设置为包裹屏幕尺寸
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.login_background_image);
        // Decodes the full background drawable and gives the ImageView a center-crop matrix sized
        // to the screen width and height, so the image covers the screen without distortion.
        ImageUtils.setCenterCropMatrix(bitmap,backgroundImage,ScreenUtils.getScreenWidth(this),ScreenUtils.getScreenHeight(this));

        phoneSmsLayout = (LinearLayout)findViewById(R.id.ll_phone_number_and_sms_code);
        loginContentLayout = (RelativeLayout)findViewById(R.id.rl_login_content);
        closeButton = (ImageView)findViewById(R.id.iv_close_login_page);
        backButton = (ImageView)findViewById(R.id.iv_back_login_page_content);
        phoneEdit = (EditText)findViewById(R.id.et_login_phone);
        codeEdit = (EditText)findViewById(R.id.et_login_code);
        joinCodeEdit = (EditText)findViewById(R.id.et_login_join_code);
        getPhoneCodeButton = (TextView)findViewById(R.id.btn_login_phone_code);
        loginButton = (TextView)findViewById(R.id.btn_login);
        agreeCheckBox = (CheckBox)findViewById(R.id.cb_agree);
        agreementText1 = (TextView)findViewById(R.id.tv_agreement1);
        agreementText2 = (TextView)findViewById(R.id.tv_agreement2);
        agreementLayout = (LinearLayout)findViewById(R.id.lin_agreement);
        topHalfIcon = (ImageView)findViewById(R.id.iv_page_top_half_icon);
        logoImage = (ImageView)findViewById(R.id.iv_login_logo_image);
        descriptionImage = (ImageView)findViewById(R.id.iv_qingxiangchuxing_description);

        // The watcher is attached before the prefill below, so setText already runs
        // updateLoginButtonEnabled. phoneCheckResult is still null then, so the code field is not
        // cleared.
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(phoneEdit));
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        // Prefills the phone input from the stored session user when that user has a non-empty
        // phone.
        if(userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
            StringBuffer phoneNumber = new StringBuffer(userInfo.getPhone());
            phoneEdit.setText(phoneNumber.toString());
        }

        SpannableString hintText = new SpannableString(getResources().getString(R.string.login_content_hint));
        // The true flag makes 16 a dip size. The same span instance is attached to both the phone
        // hint and the code hint.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(16,true);
        hintText.setSpan(span,0,hintText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The styled hint is wrapped in an immutable SpannedString before setHint, so later edits
        // to hintText do not reach the field.
        SpannedString spannedString = new SpannedString(hintText);
        phoneEdit.setHint(spannedString);

        SpannableString codeHintText = new SpannableString(getResources().getString(R.string.login_code_hint));
        codeHintText.setSpan(span,0,codeHintText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        codeEdit.setHint(new SpannedString(codeHintText));

        /**
         * 倒计时类初始化
         */
        timeCount = new TimeCount();

        // Operator info gates the third-party entries. When it is null, the visibilities stay as
        // laid out and the agreement list is never requested, so no checkbox check applies at
        // login.
        UserDataHelper userDataHelper = UserDataHelper.getInstance((Context) this);
        OperatorInfo operatorInfo = userDataHelper.getOperatorInfo();
        if(operatorInfo != null) {
            if(!operatorInfo.isThirdLoginOpen()){
                thirdLoginTypeText.setVisibility(View.GONE);
            } else {
                thirdLoginTypeText.setVisibility(View.VISIBLE);
            }


            // The zhima entry needs both the global config flag and the operator's flag. Either
            // one false hides it.
            if(AppConfig.isAlipayZhimaLoginAllowed() && operatorInfo.isShowAliLogin()) {
                aliPayLoginText.setVisibility(View.VISIBLE);
            } else {
                aliPayLoginText.setVisibility(View.GONE);
            }

            if(operatorInfo.isShowJDLogin()) {
                jdXiaoBaiLoginText.setVisibility(View.VISIBLE);
            } else {
                jdXiaoBaiLoginText.setVisibility(View.GONE);
            }

            if(operatorInfo.isShowUnionLogin()) {
                jdUnionPayLoginText.setVisibility(View.VISIBLE);
            } else {
                jdUnionPayLoginText.setVisibility(View.GONE);
            }

            // Reached only when operator info exists.
            setupNetworkListeners();
        }
    }

    /**
     * Requests the agreement list behind a loading indicator. The first two entries become
     * agreement1Info and agreement2Info and are shown wrapped in 《》. For example, a one-entry list
     * shows the layout and the first text, hides the second text, and leaves agreement2Info null.
     */
    private void setupNetworkListeners()
    {
        showLoading("");

        BaseRequestParams requestParams = new BaseRequestParams();

        NetworkManager.getInstance().request(requestParams, ApiUrls.LOGIN_PROTOCOL_LIST_URL, LoginProtocolListResponse.class, new ResultCallBack<LoginProtocolListResponse>() {
            @Override
            public void onDataReturn(LoginProtocolListResponse result) {

                dismissLoading();
                // On an unsuccessful result nothing here changes: the visibilities stay as they
                // were and both agreement infos stay null.
                if(NetworkManager.getInstance().isSuccess(result)) {
                    if(result.getData() != null && result.getData().size() > 0) {
                        agreementLayout.setVisibility(View.VISIBLE);
                    } else {
                        agreementLayout.setVisibility(View.GONE);
                    }

                    if(result.getData() != null && result.getData().size() > 0) {
                        agreementText1.setVisibility(View.VISIBLE);
                        agreement1Info = result.getData().get(0);
                        String agreementText = "《" + agreement1Info.getAgreementName() + "》";
                        agreementText1.setText(agreementText);
                    } else {
                        agreementText1.setVisibility(View.GONE);
                    }

                    if(result.getData() != null && result.getData().size() > 1) {
                        agreementText2.setVisibility(View.VISIBLE);
                        agreement2Info = result.getData().get(1);
                        String agreementText = "《" + agreement2Info.getAgreementName() + "》";
                        agreementText2.setText(agreementText);
                    } else {
                        agreementText2.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if(data != null) {
            String appId = data.getQueryParameter("app_id");
            String authCode = data.getQueryParameter("auth_code");
            String state = data.getQueryParameter("state");
            String scope = data.getQueryParameter("scope");
            zhimaInfo = new AliPayZhimaInfo(appId,authCode,state,scope);
            showLoading("");
            UserDataHelper userDataHelper = UserDataHelper.getInstance((Context) this);
            userDataHelper.getAlipayZhimaAccessToken(zhimaInfo, new UserDataHelper.OnAlipayZhimaAccessTokenGetCompletedListener() {
                @Override
                public void onAlipayZhimaAccessTokenGetCompleted(AlipayZhimaAccessTokenResponse response) {
                    // The exists flag picks the path. A registered account goes straight to
                    // loginWithZhima with the loading indicator still shown. Otherwise
                    // signInWithPhone runs with whatever the phone and code inputs hold.
                    if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
                        zhimaInfo.setAccessToken(response.getData().getAccessToken());
                        // The replacement result has no phone number, so the next tap on the code
                        // button never matches it and always runs a fresh registration check.
                        phoneCheckResult = new CheckPhoneNumberRegiested();
                        phoneCheckResult.setExists(response.getData().getExists());

                        if (phoneCheckResult.hasPhoneNumberRegiest()) {
                            loginWithZhima(zhimaInfo);
                        } else {
                            dismissLoading();
                            signInWithPhone();
                        }
                    } else {
                        dismissLoading();
                    }
                }

                @Override
                public void onAlipayZhimaAccessTokenGetFaild() {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Reads the launching intent's "loginAnomaly" extra and, when present, shows a notice before
     * any login step.
     */
    private void initDialogs() {

        LoginAnomaly loginAnomaly = (LoginAnomaly)getIntent().getSerializableExtra("loginAnomaly");
        if(loginAnomaly != null) {
            String msg = getResources().getString(R.string.please_relogin);
            // Both the login time and the system text must be non-empty. The system text is then
            // replaced by fixed text and formatted, after the time, into login_anomaly_notity_str.
            // Otherwise the plain please_relogin message is shown.
            if(!TextUtils.isEmpty(loginAnomaly.getLoginTime()) && !TextUtils.isEmpty(loginAnomaly.getLoginEquipmentSystem())) {
                String system = "另一台";
                loginAnomaly.setLoginEquipmentSystem(system);

                msg = String.format(this.getString(R.string.login_anomaly_notity_str),loginAnomaly.getLoginTime(),loginAnomaly.getLoginEquipmentSystem());
            }

            // The dialog cannot be cancelled and offers only a positive button.
            com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog dialog = new com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog(this).builder()
                    .setTitle(this.getString(R.string.notify_title_str))
                    .setCancelable(false)
                    .setMessage(msg)
                    .setPositiveButton(getResources().getString(R.string.sure_str), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(ListenerHub.getInstance().getUseCarListener() != null) ;

                        }
                    });

            dialog.show();
        }

    }

    @Override
    public void initData() {
        // Countdown callbacks lock the phone input while a code is pending, so the number that was
        // checked cannot change mid-countdown. onTick converts milliseconds to whole seconds, for
        // example 59000 shows as 59秒后重新发送. onFinished unlocks the input and offers a resend.
        timeCount.setListener(new TimeCount.TimeCountListener() {
            @Override
            public void onStart() {
                phoneEdit.setFocusable(false);
                phoneEdit.setFocusableInTouchMode(false);
            }

            @Override
            public void onTick(long time) {
                phoneEdit.setFocusable(false);
                phoneEdit.setFocusableInTouchMode(false);
                getPhoneCodeButton.setClickable(false);
                getPhoneCodeButton.setText(time/1000+"秒后重新发送");
            }

            @Override
            public void onFinished() {
                phoneEdit.setFocusable(true);
                phoneEdit.setFocusableInTouchMode(true);
                getPhoneCodeButton.setText("重新发送");
                getPhoneCodeButton.setClickable(true);
            }
        });

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the soft keyboard open, a tap only hides it. Without the keyboard, a tap
                // collapses the content at STEP_CODE and hides the third-party panel.
                if(ScreenUtils.isSoftInputShowing(LoginActivity.this)) {
                    CommonUtils.hideSoftInput(LoginActivity.this,phoneEdit);
                } else if(ScreenUtils.isSoftInputShowing(LoginActivity.this)) {
                    CommonUtils.hideSoftInput(LoginActivity.this,codeEdit);
                } else {
                    if(loginStep == STEP_CODE) {
                        collapseLoginContent();
                    }
                    setTranslucentStatusBar(false);
                    CommonUtils.hideSoftInput(LoginActivity.this,phoneEdit);
                }
            }
        });

        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTranslucentStatusBar(false);
            }
        });

        // Opens WebActivity with the agreement name as the "TITLE" extra and its URL as the intent
        // data. Nothing happens until the list has loaded an entry with a URL.
        agreementText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(agreement1Info != null && !CommonUtils.isEmptyOrNullString(agreement1Info.getAgreementUrl())) {
                    Intent intent = new Intent(LoginActivity.this,WebActivity.class);
                    intent.putExtra("TITLE",agreement1Info.getAgreementName());
                    Uri data  = Uri.parse(agreement1Info.getAgreementUrl());
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        });

        agreementText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(agreement2Info != null && !CommonUtils.isEmptyOrNullString(agreement2Info.getAgreementUrl())) {
                    Intent intent = new Intent(LoginActivity.this,WebActivity.class);
                    intent.putExtra("TITLE",agreement2Info.getAgreementName());
                    Uri data  = Uri.parse(agreement2Info.getAgreementUrl());
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        });

        codeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);

                // Compares lengths only. With verifyCode "1234", typing a fourth digit hides the
                // keyboard even if the digits differ; the real match is checked when login is
                // tapped.
                if(!CommonUtils.isEmptyOrNullString(verifyCode) && !CommonUtils.isEmptyOrNullString(getCode())
                        && verifyCode.length() == getCode().length()) {
                    // 输入位数与验证码一致时隐藏输入法
                    CommonUtils.hideSoftInput(LoginActivity.this, codeEdit);
                }

                updateLoginButtonEnabled();
            }
        });

        getPhoneCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a proxy enabled, the tap is dropped silently.
                if(CommonUtils.isProxyEnabled(LoginActivity.this))
                    return;

                String phone = getPhone();
                if(!CommonUtils.isMobilePhone(phone)) {
                    ToastUtils.showToast(LoginActivity.this,getString(R.string.phone_number_error_str));
                } else if(!NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                    ToastUtils.showToast(LoginActivity.this,getString(R.string.network_error_message));
                } else {
                    codeEdit.requestFocus();
                    boolean needSendCode = false;
                    // A new code is needed when nothing was checked yet, the number differs from
                    // the checked one, or the countdown is not running. For example, re-tapping
                    // with the same number mid-countdown sends nothing, while an edited number
                    // cancels the timer and starts over.
                    if(phoneCheckResult == null || !phone.equals(phoneCheckResult.getPhoneNumber()) || !timeCount.isRunning()) {
                        timeCount.setRunning(false);
                        timeCount.cancel();
                        needSendCode = true;
                    }

                    if(needSendCode && timeCount != null && !timeCount.isRunning()) {
                        // The loading indicator shown by checkPhoneRegistered stays up through the
                        // token and send requests; their callbacks dismiss it.
                        checkPhoneRegistered(new OnPhoneCheckedListener() {
                            @Override
                            public void onPhoneChecked(CheckPhoneNumberRegiested result) {
                                phoneCheckResult = result;
                                phoneCheckUrl = result.getUrl();
                                phoneCheckTitle = result.getTitle();
                                // Stamps the number captured at tap time onto the result, so later
                                // edits in PhoneTextWatcher are detected against it.
                                phoneCheckResult.setPhoneNumber(phone);
                                requestVerifyCode(false);
                            }
                        });
                    }

                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At STEP_CODE the checks run in order: empty code, mismatch with verifyCode, then
                // unchecked agreements. After that, a registered phone signs in directly and any
                // other phone moves to the invitation page.
                if(STEP_CODE == loginStep) {
                    if(CommonUtils.isNullOrEmpty(getCode())) {
                        ToastUtils.showToast(LoginActivity.this,getString(R.string.please_input_verification_code));
                    } else if(!getCode().equals(verifyCode)) {
                        ToastUtils.showToast(LoginActivity.this,getString(R.string.input_verification_code_error));
                    } else if((agreement1Info != null || agreement2Info != null) && !agreeCheckBox.isChecked()) {
                        // The tip names whichever agreements were loaded, one or both.
                        String tip = "";
                        if(agreement1Info != null && agreement2Info != null) {
                            tip = "请勾选我已阅读并同意《" + agreement1Info.getAgreementName() + "》《" + agreement2Info.getAgreementName() + "》";
                        } else if(agreement1Info == null && agreement2Info != null) {
                            tip = "请勾选我已阅读并同意《" + agreement2Info.getAgreementName() + "》";
                        } else if(agreement1Info != null && agreement2Info == null) {
                            tip = "请勾选我已阅读并同意《" + agreement1Info.getAgreementName() + "》";
                        }
                        ToastUtils.showToast(LoginActivity.this,tip);
                    } else {
                        if(phoneCheckResult != null && phoneCheckResult.hasPhoneNumberRegiest()) {
                            signInWithPhone();
                        } else {
                            switchToCodeStep();
                        }
                    }
                } else if(STEP_NEXT == loginStep) {
                    // At STEP_NEXT a network connection is required. A non-empty invitation code
                    // must pass checkInvitationCode before sign-in, while an empty one skips the
                    // check.
                    if(NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        if(!CommonUtils.isEmptyOrNullString(getJoinCode())) {

                            checkInvitationCode(new OnInvitationCodeCheckListener() {
                                @Override
                                public void onCheckResult(boolean isValid) {
                                    if(isValid) {
                                        CommonUtils.hideSoftInput(LoginActivity.this, phoneEdit);
                                        signInWithPhone();
                                    }
                                }
                            });
                        } else {
                            CommonUtils.hideSoftInput(LoginActivity.this, phoneEdit);
                            signInWithPhone();
                        }
                    } else {
                        ToastUtils.showToast(LoginActivity.this,getString(R.string.network_error_message));
                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The close button acts only at STEP_PHONE; at other steps the tap does nothing.
                if(STEP_PHONE == loginStep) {
                    setTranslucentStatusBar(false);
                    finish();
                    overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps the current step to its reverse transition. onKeyDown repeats the same
                // mapping.
                if(STEP_JOIN_CODE == loginStep || STEP_REGIST == loginStep) {
                    showExitRegistDialog();
                } else if(STEP_CODE == loginStep) {
                    collapseLoginContent();
                } else if(STEP_NEXT == loginStep) {
                    backToPhoneStep();
                } else if(STEP_JOIN_CODE == loginStep) {
                    showLoginButtonFromJoin();
                } else if(STEP_REGIST == loginStep) {
                    backToChooseStep();
                }
            }
        });

        thirdLoginTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing true here is the only way the third-party panel slides in; the other
                // callers pass false to close it.
                setTranslucentStatusBar(true);
            }
        });

        thirdTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTranslucentStatusBar(false);
            }
        });

        aliPayLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches a callback URL in PARTS_MODE_INT_1 and opens it through openAlipayUrl. A
                // failed response or an empty URL only dismisses the loading indicator.
                if(AppConfig.isAlipayZhimaLoginAllowed()) {
                    setTranslucentStatusBar(false);
                    showLoading("");
                    UserDataHelper.getInstance((Context) LoginActivity.this).getAlipayZhimaSchameUrl(AppConstants.PARTS_MODE_INT_1, new UserDataHelper.OnAlipayZhimaSchameUrlGetCompletedListener() {
                        @Override
                        public void onAlipayZhimaSchameUrlGetCompleted(AlipayZhimSchameResponse response) {
                            dismissLoading();
                            if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null && !CommonUtils.isEmptyOrNullString(response.getData().getCallbackUrl())) {
                                UserDataHelper.getInstance((Context) LoginActivity.this).openAlipayUrl(LoginActivity.this, response.getData().getCallbackUrl());
                            }
                        }

                        @Override
                        public void onAlipayZhimaSchameUrlGetFaild() {
                            dismissLoading();
                        }
                    });
                }
            }
        });

        phoneLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loginContentShowing is true only while the slide-up runs, so taps during that
                // animation are ignored.
                if(!loginContentShowing) {
                    expandLoginContent();
                }
            }
        });

        hasJoinCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the prompt and fades in the invitation code input.
                hasJoinCodeText.setVisibility(View.GONE);
                showJoinCodeLayout();
            }
        });
    }

    /**
     * Toggles the third-party panel rather than the status bar. A visible panel slides out
     * whatever the argument; a hidden panel slides in only when the argument is true. isAnimating
     * is set when an animation actually starts, so two calls in the same frame can both pass the
     * guard.
     */
    private void setTranslucentStatusBar(boolean isTranslucent)
    {
        if(!isAnimating) {
            if(thirdTypeLayout.getVisibility() == View.VISIBLE) {
                Animation animOut = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
                animOut.setDuration(animDuration);
                thirdTypeLayout.startAnimation(animOut);
                // The choice layout is made visible before the slide-out starts, so it shows
                // behind the departing panel.
                loginChooseLayout.setVisibility(View.VISIBLE);
                animOut.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        super.onAnimationStart(animation);
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        isAnimating = false;
                        thirdTypeLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                if(isTranslucent) {
                    Animation animIn = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
                    animIn.setDuration(animDuration);
                    thirdTypeLayout.setVisibility(View.VISIBLE);
                    thirdTypeLayout.startAnimation(animIn);

                    animIn.setAnimationListener(new SimpleAnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            super.onAnimationStart(animation);
                            isAnimating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            isAnimating = false;
                            // The choice layout is hidden only after the panel has fully covered
                            // it.
                            loginChooseLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    /**
     * Ignores an empty code. Otherwise it fills the code input and puts the cursor at the end.
     */
    private void fillCodeText(String defaultCode)
    {
        if(!TextUtils.isEmpty(defaultCode)) {
            codeEdit.setText(defaultCode);
            codeEdit.setSelection(defaultCode.length());
        }
    }

    /**
     * Sends the invitation code to the server and reports a valid one through the listener. The
     * listener is never called with false: an invalid code shows a toast and clears the input
     * instead.
     */
    private boolean checkInvitationCode(final OnInvitationCodeCheckListener listener)
    {
        CheckNvitationCodeRequest request = new CheckNvitationCodeRequest();
        request.setInviteCode(getJoinCode());

        NetworkManager.getInstance().request(request, ApiUrls.CHECK_INVITE_CODE_URL, CheckNvitationCodeResponse.class, new ResultCallBack<CheckNvitationCodeResponse>() {
            @Override
            public void onDataReturn(CheckNvitationCodeResponse result) {
                if(NetworkManager.getInstance().isSuccess(result) && result.getData() != null) {
                    // Only the data string "1" counts as valid.
                    if("1".equals(result.getData())) {
                        if(listener != null) {
                            listener.onCheckResult(true);
                        }
                    } else {
                        ToastUtils.showToast(LoginActivity.this,getString(R.string.invalid_str));
                        joinCodeEdit.setText("");
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                // On a network error the login button comes back in place of the progress layout.
                loginButton.setVisibility(View.VISIBLE);
                loginProgressLayout.setVisibility(View.GONE);
            }
        });

        // Always returns true at once, before the response arrives. The real outcome reaches the
        // caller only through the listener.
        return true;
    }

    /**
     * Checks whether the current phone is registered. The loading indicator is dismissed here only
     * on failure; on success it stays up for the caller's follow-up requests.
     */
    private void checkPhoneRegistered(final OnPhoneCheckedListener checkedListener)
    {
        CheckPhoneNumberRegiestedRequest request = new CheckPhoneNumberRegiestedRequest();
        request.setPhone(getPhone());

        showLoading("");

        NetworkManager.getInstance().request(request, ApiUrls.CHECK_PHONE_REGISTERED_URL, CheckPhoneNumberRegiestedResponse.class, new ResultCallBack<CheckPhoneNumberRegiestedResponse>() {
            @Override
            public void onDataReturn(CheckPhoneNumberRegiestedResponse result) {
                if(NetworkManager.getInstance().isSuccess(result) && result.getData() != null) {
                    if(checkedListener != null) {
                        checkedListener.onPhoneChecked(result.getData());
                    }
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                dismissLoading();
            }
        });
    }

    /**
     * Spaces are stripped, so "138 0013 8000" becomes the 11-character "13800138000" used by the
     * checks and requests.
     */
    private String getPhone() {
        return phoneEdit.getText().toString().replace(" ", "");
    }

    private String getCode() {
        return codeEdit.getText().toString();
    }

    private String getJoinCode() {
        return joinCodeEdit.getText().toString();
    }

    /**
     * One character centers the text at the bottom; an empty field aligns it bottom-left. Other
     * lengths keep the current gravity.
     */
    private void updateHintGravity(EditText editText)
    {
        String text = editText.getText().toString();
        if(text.length() == 1) {
            editText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else if(text.length() == 0) {
            editText.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        }
    }

    private void showJoinCodeLayout()
    {
        // bringToFront draws the invitation layout above its siblings before the input fades in.
        joinCodeLayout.bringToFront();

        Animation animation = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_in);
        animation.setDuration(animDuration);
        inputJoinCodeLayout.setVisibility(View.VISIBLE);
        inputJoinCodeLayout.startAnimation(animation);
    }

    /**
     * Returns from STEP_NEXT to STEP_CODE. The invitation layout slides out to the right while the
     * phone and code layout slides in from the left.
     */
    private void backToPhoneStep()
    {
        updateLoginButtonEnabled();

        codeEdit.requestFocus();
        loginStep = STEP_CODE;

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        animation.setDuration(animDuration);

        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        animation2.setDuration(animDuration);

        joinCodeLayout.startAnimation(animation);

        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // After the slide-out, the invitation page is reset: its input is hidden, the "has
                // code" prompt returns, and the button label goes back to login or register.
                joinCodeLayout.setVisibility(View.GONE);
                inputJoinCodeLayout.setVisibility(View.GONE);
                hasJoinCodeText.setVisibility(View.VISIBLE);
                loginButton.setText(getResources().getString(R.string.login_or_regist_str));

                // A zero-duration animator sets translationY to 0, so the next slide-in starts
                // from the layout position.
                PropertyValuesHolder translate2 = PropertyValuesHolder.ofFloat("translationY", 0, 0);
                ObjectAnimator.ofPropertyValuesHolder(joinCodeLayout, translate2).setDuration(0).start();
            }
        });

        phoneSmsLayout.setVisibility(View.VISIBLE);
        phoneSmsLayout.startAnimation(animation2);
    }

    /**
     * Moves to STEP_NEXT for an unregistered phone. The phone and code layout slides out left, the
     * invitation layout slides in from the right, and the button label becomes next step.
     */
    private void switchToCodeStep()
    {
        phoneEdit.clearFocus();

        loginStep = STEP_NEXT;

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        animation.setDuration(animDuration);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        animation2.setDuration(animDuration);

        phoneSmsLayout.startAnimation(animation);
        Animation alphaLoopIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        alphaLoopIn.setDuration(1200);

        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                phoneSmsLayout.setVisibility(View.GONE);
                loginButton.setText(getResources().getString(R.string.next_step_str));
            }
        });
        joinCodeLayout.setVisibility(View.VISIBLE);
        joinCodeLayout.startAnimation(animation2);

        // In offline mode outside preview mode, the stored code is written into the input.
        if(AppConfig.offlineMode && !AppConfig.previewMode) {
            fillCodeText(verifyCode);
        }
    }

    /**
     * Sets STEP_NEXT and slides the invitation layout and the button layout in from the left.
     */
    private void showLoginButtonFromJoin()
    {
        loginStep = STEP_NEXT;

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        animation.setDuration(animDuration);

        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        animation2.setDuration(animDuration);

        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
            }
        });
        joinCodeLayout.setVisibility(View.VISIBLE);
        joinCodeLayout.startAnimation(animation2);

        Animation animation3 = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        animation3.setDuration(animDuration);
        loginButtonLayout.startAnimation(animation3);
    }

    /**
     * Sets STEP_REGIST. At that step the back button and back key open the exit dialog.
     */
    private void enterRegistStep()
    {
        loginStep = STEP_REGIST;

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        animation.setDuration(animDuration);


        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                animateCloseButtons(animDuration);
            }
        });
    }

    /**
     * Resets loginStep to STEP_PHONE and swaps the buttons back, so close is shown and back fades
     * out.
     */
    private void backToChooseStep()
    {
        loginStep = STEP_PHONE;

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        animation.setDuration(animDuration);


        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
            }
        });
        animateBackButtons(animDuration);
    }

    /**
     * Fades the close button in and the back button out. back is set to GONE when the fade ends so
     * it no longer takes taps.
     */
    private void animateBackButtons(long duration)
    {
        Animation showCloseButton = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_in);
        showCloseButton.setDuration(duration);
        Animation hideBackButton = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_out);
        hideBackButton.setDuration(duration);

        closeButton.setVisibility(View.VISIBLE);
        closeButton.startAnimation(showCloseButton);
        backButton.startAnimation(hideBackButton);

        hideBackButton.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                backButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Guards expandLoginContent against re-entry while the slide-up runs.
     */
    private boolean loginContentShowing = false;
    /**
     * Slides the login content up into place, fades the logo into the top icon and swaps close for
     * back. loginStep advances only when the animation ends.
     */
    private void expandLoginContent()
    {
        loginContentShowing = true;
        phoneEdit.setSelection(phoneEdit.getText().length());

        loginContentLayout.setVisibility(View.VISIBLE);

        // The start offset is display height minus title height. For example, 1920 minus 120
        // starts the content 1800 px down, and it decelerates to 0.
        float endTranslationY = ScreenUtils.getDisplayHeight(this) - ScreenUtils.getViewHeight(this,titleLayout);
        PropertyValuesHolder translate = PropertyValuesHolder.ofFloat("translationY", endTranslationY, 0);
        final ObjectAnimator translateAnim = ObjectAnimator.ofPropertyValuesHolder(loginContentLayout, translate).setDuration(animDuration);
        translateAnim.setInterpolator(new DecelerateInterpolator());
        translateAnim.start();

        translateAnim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                loginContentShowing = false;
                loginChooseLayout.setVisibility(View.GONE);

                // Advances only from STEP_PHONE, so a step changed during the animation is kept.
                if(STEP_PHONE == loginStep) {
                    loginStep = STEP_CODE;
                }
            }
        });
        animateLogoToIcon();

        animateCloseButtons(animDuration);

    }

    /**
     * Returns to STEP_PHONE: clears both inputs, stops a running countdown, restores the choice
     * layout and slides the content back down.
     */
    private void collapseLoginContent()
    {
        loginStep = STEP_PHONE;
        phoneEdit.getText().clear();
        codeEdit.getText().clear();
        if(timeCount != null && timeCount.isRunning()) {
            timeCount.onFinish();
        }
        loginChooseLayout.setVisibility(View.VISIBLE);
        // Set after the countdown is ended, so the button shows the get-code label rather than the
        // resend text.
        getPhoneCodeButton.setText(R.string.get_phone_code);
        CommonUtils.hideSoftInput(this,phoneEdit);

        // Uses the same distance as expandLoginContent, so the content ends exactly where the
        // expand began.
        float endTranslationY = ScreenUtils.getDisplayHeight(this) - ScreenUtils.getViewHeight(this,titleLayout);
        PropertyValuesHolder translate = PropertyValuesHolder.ofFloat("translationY", 0, endTranslationY);
        final ObjectAnimator translateAnim = ObjectAnimator.ofPropertyValuesHolder(loginContentLayout, translate).setDuration(animDuration);
        translateAnim.setInterpolator(new DecelerateInterpolator());
        translateAnim.start();
        animateBackButtons(animDuration);
        animateIconToLogo();

        translateAnim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Hidden first, then moved back to translationY 0 so its layout position is
                // restored while it is invisible.
                loginContentLayout.setVisibility(View.GONE);
                resetContentPosition();
            }
        });
    }

    private void animateLogoToIcon()
    {
        // The description image moves toward the close button. For example, with left 200, close
        // right 120 and 16dp at 48 px, offsetX is 128. With top 600 and close bottom 200, offsetY
        // is three quarters of 400, which is 300.
        float endX = closeButton.getRight();
        float startX = descriptionImage.getLeft();
        float endY = closeButton.getBottom();
        float startY = descriptionImage.getTop();
        offsetX = startX - endX + DensityUtils.dp2px(this, 16f);
        offsetY = (startY - endY)/4f*3f;
        Animation hideLogoImageAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        hideLogoImageAnim.setDuration(800);
        Animation showTopHalfImageAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        showTopHalfImageAnim.setDuration(800);

        topHalfIcon.setVisibility(View.VISIBLE);
        topHalfIcon.startAnimation(showTopHalfImageAnim);

        logoImage.startAnimation(hideLogoImageAnim);
        hideLogoImageAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                logoImage.setVisibility(View.GONE);
            }
        });

        // Both translations run together over 500 ms while the logo and icon cross-fade over 800
        // ms.
        new ObjectAnimator();
        final ObjectAnimator animX = ObjectAnimator.ofFloat(descriptionImage, "translationX", 0, -offsetX);
        new ObjectAnimator();
        final ObjectAnimator animY = ObjectAnimator.ofFloat(descriptionImage, "translationY", 0, -offsetY);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animX,animY);
        set.setDuration(500);
        set.start();
    }

    private void animateIconToLogo()
    {
        // Reverses animateLogoToIcon: the logo fades back in, the top icon fades out and ends
        // GONE, and the description moves from the stored offsets back to 0.
        Animation hideTopHalfImageAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        hideTopHalfImageAnim.setDuration(800);
        Animation showLogoImageAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        showLogoImageAnim.setDuration(800);

        logoImage.setVisibility(View.VISIBLE);
        logoImage.startAnimation(showLogoImageAnim);
        topHalfIcon.startAnimation(hideTopHalfImageAnim);
        hideTopHalfImageAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                topHalfIcon.setVisibility(View.GONE);
            }
        });

        new ObjectAnimator();
        final ObjectAnimator animX = ObjectAnimator.ofFloat(descriptionImage, "translationX", -offsetX, 0);
        new ObjectAnimator();
        final ObjectAnimator animY = ObjectAnimator.ofFloat(descriptionImage, "translationY", -offsetY, 0);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animX,animY);
        set.setDuration(500);
        set.start();
    }

    /**
     * Fades the back button in and the close button out. close is set to GONE when its fade ends.
     */
    private void animateCloseButtons(long duration)
    {
        Animation showBackButton = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_in);
        showBackButton.setDuration(duration);
        Animation hideCloseButton = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_out);
        hideCloseButton.setDuration(duration);
        backButton.setVisibility(View.VISIBLE);
        backButton.startAnimation(showBackButton);
        closeButton.startAnimation(hideCloseButton);

        hideCloseButton.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                closeButton.setVisibility(View.GONE);
            }
        });
    }
    /**
     * A zero-duration animator puts the content's translationY back to 0.
     */
    private void resetContentPosition()
    {
        PropertyValuesHolder translate2 = PropertyValuesHolder.ofFloat("translationY", 0, 0);
        ObjectAnimator.ofPropertyValuesHolder(loginContentLayout, translate2).setDuration(0).start();
    }

    /**
     * 请求验证码
     *
     */
    private void requestVerifyCode(final boolean isReSendMole) {
        // First step of sending a code: gets an SMS token and passes it to sendVerificationCode.
        // Error handling is turned off in the request settings, so every failure dismisses loading
        // here.
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        baseRequestParams.getRequestSettings().setHandleError(false);
        NetworkManager.getInstance().request(baseRequestParams, ApiUrls.GET_SMS_TOKEN_URL, TokenResponse.class,
                new ResultCallBack<TokenResponse>() {
                    @Override
                    public void onDataReturn(TokenResponse result) {
                        if (NetworkManager.getInstance().isSuccess(result) && result.getData() != null) {
                            String token = result.getData().getCodeNum();
                            if (!CommonUtils.isEmptyOrNullString(token)) {
                                sendVerificationCode(isReSendMole, token);
                            } else {
                                dismissLoading();
                            }
                        } else {
                            dismissLoading();
                            // A failed response shows the server's message. An empty token only
                            // dismisses loading, without a toast.
                            ToastUtils.showToast(LoginActivity.this,result.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        super.onError(error, message);
                        dismissLoading();
                        NetworkErrorHelper.getInstance(LoginActivity.this).handleNetworkError();
                    }
                });
    }


    /**
     * 发送验证码
     *
     */
    private void sendVerificationCode(final boolean isReSendMole, String token) {
        // Sends the code request for the current phone with the token and the token-check URL, and
        // keeps the returned code in verifyCode for the local comparison at login.
        String url = ApiUrls.SEND_VERIFICATION_CODE_URL;
        VerificationRequest request = new VerificationRequest();
        request.phone = getPhone();
        request.setToken(token);
        request.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
        request.getRequestSettings().setHandleError(false);

        // The countdown starts before the request, so the button locks at once. Both failure
        // branches cancel it and restore the get-code label.
        timeCount.startCounting();

        NetworkManager.getInstance().requestWithToken(request, url, VerificationCondeResponseBean.class, new ResultCallBack<VerificationCondeResponseBean>() {

            @Override
            public void onDataReturn(VerificationCondeResponseBean result) {
                dismissLoading();
                if (NetworkManager.getInstance().isSuccess(result) && result != null && result.getData() != null
                        && !TextUtils.isEmpty(result.getData().getCodeNum())) {
                    verifyCode = result.getData().getCodeNum();
                    if (AppConfig.offlineMode && !AppConfig.previewMode) {
                        fillCodeText(verifyCode);
                    }
                } else {
                    // On an unsuccessful result, any code included in the data is still stored
                    // and, in offline mode, filled in.
                    if(result != null && result.getData() != null) {
                        verifyCode = result.getData().getCodeNum();

                        if (AppConfig.offlineMode && !AppConfig.previewMode) {
                            fillCodeText(verifyCode);
                        }
                    }
                    timeCount.setRunning(false);
                    timeCount.cancel();
                    getPhoneCodeButton.setClickable(true);
                    getPhoneCodeButton.setText(R.string.get_verification_code_str);
                    ToastUtils.showToast(LoginActivity.this,result.getMessage());
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                dismissLoading();
                NetworkErrorHelper.getInstance(LoginActivity.this).handleNetworkError();
                if (timeCount != null) {
                    timeCount.setRunning(false);
                    timeCount.cancel();
                    getPhoneCodeButton.setClickable(true);
                    getPhoneCodeButton.setText(R.string.get_verification_code_str);
                }
            }
        });
    }


    /**
     * Signs in with the zhima access token instead of phone and code, adding the last known
     * location and the push device id.
     */
    private void loginWithZhima(AliPayZhimaInfo zhimaInfo)
    {
        SignInRequestParams params = new SignInRequestParams();

        String url = ApiUrls.ZHIMA_SIGN_IN_URL;
        params.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
        params.setAccessToken(zhimaInfo.getAccessToken());

        // Coordinates are sent as decimal strings of the last stored location.
        LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
        params.setLatitude(String.valueOf(location.getLastLat()));
        params.setLongitude(String.valueOf(location.getLastLon()));

        // When the push device id is empty, a fixed literal token is sent instead.
        if(!TextUtils.isEmpty(UmengPushManager.getInstance().getDeviceId())) {
            params.setDeviceToken(UmengPushManager.getInstance().getDeviceId());
        } else {
            params.setDeviceToken("1234567890");
        }

        requestSignIn(url, params);
    }

    /**
     * Builds phone sign-in params from the current inputs, including the invitation code. An empty
     * phone stops with a toast and no request, which can happen on the zhima path from
     * onNewIntent.
     */
    private void signInWithPhone()
    {
        String phone = getPhone();
        String code = getCode();
        String url = ApiUrls.SIGN_IN_URL;
        SignInRequestParams params = new SignInRequestParams();
        params.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
        params.setPhone(phone);
        params.setCode(code);
        params.setInviteCode(getJoinCode());

        LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
        params.setLatitude(String.valueOf(location.getLastLat()));
        params.setLongitude(String.valueOf(location.getLastLon()));

        if(!TextUtils.isEmpty(UmengPushManager.getInstance().getDeviceId())) {
            params.setDeviceToken(UmengPushManager.getInstance().getDeviceId());
        } else {
            params.setDeviceToken("1234567890");
        }

        if (CommonUtils.isNullOrEmpty(phone)) {
            ToastUtils.showToast(this,getString(R.string.please_input_phone_number));
            return;
        }


        requestSignIn(url, params);
    }

    /**
     * Landing URL and title taken from the last registration check result.
     */
    private String phoneCheckUrl = "";
    private String phoneCheckTitle = "";


    /**
     * Posts the sign-in. On success it tags the user data, stores the session and continues to
     * onSignInSuccess. Any failure only restores the button.
     */
    private void requestSignIn(String url, final SignInRequestParams signInRequestParams) {

        // The progress swap happens only at STEP_CODE or STEP_NEXT. A zhima login started at
        // STEP_PHONE leaves the buttons as they are.
        if(STEP_NEXT == loginStep || STEP_CODE == loginStep) {
            loginProgressLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        }

        NetworkManager.getInstance().requestWithToken(signInRequestParams, url, SignInResponse.class, new ResultCallBack<SignInResponse>() {
            @Override
            public void onDataReturn(SignInResponse result) {
                if(result == null || !NetworkManager.getInstance().isSuccess(result)) {
                    hideSignInProgress();
                } else {
                    // Marks a new user when the last check found the phone unregistered.
                    if(phoneCheckResult != null)
                        result.getData().setNewRegistUser(!phoneCheckResult.hasPhoneNumberRegiest());

                    // loginType becomes 2 when an access token was sent and 0 otherwise.
                    // onSignInSuccess treats any non-zero type as a non-phone login.
                    if(!CommonUtils.isEmptyOrNullString(signInRequestParams.getAccessToken())) {
                        result.getData().setLoginType(2);
                    } else {
                        result.getData().setLoginType(0);
                    }

                    // The session is stored before the follow-up requests, and a registered
                    // switchable task is started.
                    UserSessionManager.getInstance().setUserInfo(result.getData());
                    if(ListenerHub.getInstance().getSwitchableTask() != null) ListenerHub.getInstance().getSwitchableTask().start();

                    // For loginType 1, credit info is fetched first. On failure only the loading
                    // indicator is dismissed and the activity stays open.
                    if(result.getData().getLoginType() == 1) {
                        UserDataHelper.getInstance(getApplicationContext()).getZhimaCreditInfo(false, zhimaInfo, new UserDataHelper.OnAlipayZhimaCreditInfoListener() {
                            @Override
                            public void onAlipayZhimaCreditInfoCheckded(AlipayZhimaGetZhimaCreditInfoResponse response) {
                                if (NetworkManager.getInstance().isSuccess(response) &&
                                        response.getData() != null) {
                                    UserDataHelper.getInstance(getApplicationContext()).setAlipayZhimaCreditInfo(response.getData());
                                    onSignInSuccess();
                                }
                            }

                            @Override
                            public void onAlipayZhimaCreditInfoGetFaild() {
                                dismissLoading();
                            }

                            @Override
                            public void onCertAuthSucess(boolean isUI) {

                            }
                        });
                    } else {
                        onSignInSuccess();
                    }

                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                hideSignInProgress();
            }
        });
    }

    /**
     * Reverses the progress swap of requestSignIn, under the same step condition.
     */
    private void hideSignInProgress()
    {
        if(STEP_NEXT == loginStep || STEP_CODE == loginStep) {
            loginProgressLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the user info, then decides whether to open the authentication screen, and always
     * finishes the activity inside the refresh callback.
     */
    private void onSignInSuccess()
    {
        UserDataHelper.getInstance(getApplication()).refreshUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
            @Override
            public void onDataUpdateFinished() {

                boolean needCert = false;
                boolean depositEmpty = false;
                UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();

                ChargeDespositInfo chargeDespositInfo = UserDataHelper.getInstance(getApplicationContext()).getChargeDespositInfo();

                // A deposit string such as "0" or "0.00" parses to 0.0 and counts as empty.
                if(chargeDespositInfo != null && !CommonUtils.isEmptyOrNullString(chargeDespositInfo.getDeposit()) && Double.valueOf(chargeDespositInfo.getDeposit()) == 0.0) {
                    depositEmpty = true;
                }

                if(!userInfo.getRentalCertificationStatusMap().hasDoRealAuth() || !userInfo.getRentalCertificationStatusMap().hasUploadCert()) {
                    needCert = true;
                }

                boolean chargeDeposit = false;
                if(!userInfo.getRentalCertificationStatusMap().hasChargeDesposit()) {
                    chargeDeposit = true;
                }

                boolean isNewUser = false;
                if(phoneCheckResult != null && !phoneCheckResult.hasPhoneNumberRegiest()) {
                    isNewUser = true;
                }

                boolean isPhonLogin = true;
                if(userInfo.getLoginType() != 0) {
                    isPhonLogin = false;
                }

                // && binds tighter than ||. A new user always opens authentication. A non-phone
                // login opens it when certification is missing, or when the deposit is unpaid and
                // its amount is not zero. For example, with type 2, certification done, deposit
                // unpaid and amount "0", it does not open.
                if(isNewUser || !isPhonLogin && (needCert || chargeDeposit && !depositEmpty)) {
                    Intent intent = new Intent(LoginActivity.this, AuthenticationActivity.class);
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.addCategory("android.intent.category.BROWSABLE");
                    Uri uri = Uri.parse("bqqx://zm");
                    intent.setData(uri);
                    startActivity(intent);
                }

                finish();
            }
        },true);
    }

    private interface OnInvitationCodeCheckListener {
        /**
         * Callback of checkInvitationCode; it is only ever called with true.
         */
        void onCheckResult(boolean isValid);
    }

    private interface OnPhoneCheckedListener {
        /**
         * Callback of checkPhoneRegistered; it is called only on a successful result with data.
         */
        void onPhoneChecked(CheckPhoneNumberRegiested result);
    }

    /**
     * Enables login only for an 11-character phone and a code of at least 4 characters. For
     * example, "138 0013 8000" with "1234" enables it, and a 3-digit code disables it.
     */
    private void updateLoginButtonEnabled()
    {
        if(!TextUtils.isEmpty(getPhone()) && getPhone().length() == 11
                && !TextUtils.isEmpty(getCode()) && getCode().length() >= 4) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }


    /**
     * 退出注册弹窗
     */
    private void showExitRegistDialog() {
        // Asks before leaving registration. Cancel only dismisses loading; confirm finishes with
        // the slide-down transition.
        com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog dialog = new com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog(this).builder();
        dialog.setCancelable(false);
        dialog.setTitle(LoginActivity.this.getResources().getString(R.string.notify_title_str));
        dialog.setMessage(LoginActivity.this.getString(R.string.notice_sure_exit_regist_str));
        dialog.setNegativeButton(LoginActivity.this.getString(R.string.cancle_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.dismissLoading();
            }
        });

        dialog.setPositiveButton(LoginActivity.this.getString(R.string.sure_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.dismissLoading();
                finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }
        });
        dialog.show();
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the back key on ACTION_DOWN. An open third-party panel is closed first;
        // otherwise the step mapping matches the back button, and STEP_PHONE finishes with the
        // slide-down transition.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(thirdTypeLayout.getVisibility() == View.VISIBLE) {
                setTranslucentStatusBar(false);
            } else {
                if (STEP_JOIN_CODE == loginStep || STEP_REGIST == loginStep) {
                    showExitRegistDialog();
                } else if (loginStep == STEP_CODE) {
                    collapseLoginContent();
                } else if (loginStep == STEP_NEXT) {
                    backToPhoneStep();
                } else if (loginStep == STEP_JOIN_CODE) {
                    showLoginButtonFromJoin();
                } else if (loginStep == STEP_REGIST) {
                    backToChooseStep();
                } else {
                    finish();
                    overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
                }
            }
        }
        // Returns true for every key code, so no key event reaches the default handling.
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private interface OnActionListener {
        void onAction();
    }

    /**
     * Description: 监听用户手机号码输入变化
     */
    public class PhoneTextWatcher implements TextWatcher {
        /**
         * Lengths recorded before and after each edit.
         */
        int beforeLength = 0;
        int afterLength = 0;
        private EditText editText;

        public PhoneTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit re-checks the login button. If the number no longer equals the checked one,
            // the code input is cleared and the get-code label comes back. For example, editing
            // one digit after a code was sent clears the typed code.
            updateLoginButtonEnabled();
            String phoneNumber = getPhone();
            if(phoneCheckResult != null && !phoneNumber.equals(phoneCheckResult.getPhoneNumber())) {
                getPhoneCodeButton.setText(getResources().getString(R.string.get_phone_code));
                codeEdit.getText().clear();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            beforeLength = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            afterLength = editText.getText().toString().length();
        }
    }
}
