/*
 * Shows the session user's profile: nickname, masked phone, email, head image, driving-certificate
 * status and deposit-exemption status for three payment channels, and lets the user save nickname,
 * email and a new head image. After onCreate refreshes user data, initViews binds the views and
 * fills them from UserSessionManager. initData attaches listeners to the fields that initViews
 * sets, so it needs initViews to run first. A chosen image sits in pendingImageParams until the
 * save request uploads it. The Alipay credit flow starts in initDialogs, and a returned URI with
 * auth_code is handled in onNewIntent, which branches to handleZhimaCreditInfo or
 * handleZhimaCertAuth.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.permission.PermissionCallback;
import com.android.applibrary.permission.NetworkChecker;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.SimpleTextWatcher;
import com.android.applibrary.ui.view.iosdialogstyle.ActionSheetDialog;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.AliPayZhimaInfo;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.UserInfoEditRequest;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimSchameResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaAccessTokenResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaGetZhimaCreditInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.UserInfoResponse;
import com.valvavo.ucarselfdrive.manager.CertUploadAndAuthCompletedListener;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.wlzl.eqi.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class UserInfoActivity extends BaseActivity {

    /**
     * Image sources passed to getImageRequestCode; SOURCE_CAMERA has the same value 1 as
     * SOURCE_PICK, so the head layout can pass it as the image kind.
     */
    public static final int SOURCE_CAMERA = 1;
    public static final int SOURCE_ALBUM = 2;

    /**
     * Request codes that onActivityResult matches to choose between the camera file and the
     * returned album URI.
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_ALBUM = 4;

    public static final int RESULT_NONE = 0;
    /**
     * Image kind for the head picture; loadSelectedImage and getImageRequestCode act only on this
     * kind.
     */
    public static final int SOURCE_PICK = 1;
    /**
     * Multipart key under which the compressed head image is stored in pendingImageParams and sent
     * by the upload.
     */
    public static final String HEAD_IMAGE_KEY = "headImg";

    /**
     * Set in initViews; createImageFile puts camera output files here, so it must be set before
     * the head layout is tapped.
     */
    private File headImageDir;
    /**
     * Output file handed to the camera intent; onActivityResult reads it again, since the camera
     * writes there and returns no data.
     */
    private File cameraImageFile;

    /**
     * Part name to image bytes for the next save; a non-empty map means a head image is waiting to
     * be saved, which keeps the text watchers from disabling save and counts in hasUnsavedChanges.
     */
    private HashMap<String, byte[]> pendingImageParams = new HashMap<>();
    private ImageButton backButton;
    private ActionSheetDialog imageSourceDialog;
    private EditText nickNameEdit;
    private TextView saveButton;
    private ImageView headImage;
    private LinearLayout headLayout;
    private EditText phoneEdit;
    private EditText emailEdit;
    private TextView userNameLabel;
    private LinearLayout certAuthStatusLayout;
    private TextView driveAuthStatusView;
    private TextView userAuthButton;

    private RelativeLayout alipayZhimaCertLayout;
    private RelativeLayout jdPayAuthLayout;
    private RelativeLayout unionPayAuthLayout;

    private TextView alipayZhimaCertStatus;
    private TextView alipayZhimaRecertView;
    private TextView jdPayCertStatus;
    private TextView jdPayRecertView;
    private TextView unionPayCertStatus;
    private TextView unionPayRecertView;

    private TextView titleView;
    private TextView unusedTextView;
    private TextView unusedStatusView;
    private AlertDialog alertDialog;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built only after the user-info refresh finishes, so initViews reads fresh
        // session data.
        NetworkManager.getInstance().commitAppStartUpdata("nickName");

        UserDataHelper.getInstance(this).refreshUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
            @Override
            public void onDataUpdateFinished() {
                initViews();
            }
        }, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A returned URI carries app_id, auth_code, state and scope as query parameters; intents
        // without data are ignored.
        Uri uri = intent.getData();
        if (uri != null) {
            final String appId = uri.getQueryParameter("app_id");
            String authCode = uri.getQueryParameter("auth_code");
            String state = uri.getQueryParameter("state");
            String scope = uri.getQueryParameter("scope");
            final UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            final AliPayZhimaInfo zhimaInfo = new AliPayZhimaInfo(appId, authCode, state, scope);

            // The token request shows loading here; the callback dismisses it before either
            // follow-up shows its own.
            showLoading("");
            UserDataHelper.getInstance(this).getAlipayZhimaAccessToken(zhimaInfo, new UserDataHelper.OnAlipayZhimaAccessTokenGetCompletedListener() {
                @Override
                public void onAlipayZhimaAccessTokenGetCompleted(AlipayZhimaAccessTokenResponse zhimaAccessTokenResponse) {
                    dismissLoading();
                    // Both a success response and non-null data are required before the access
                    // token is copied into the info object used by the next request.
                    if (NetworkManager.getInstance().isResponseSuccess(zhimaAccessTokenResponse) && zhimaAccessTokenResponse.getData() != null) {
                        zhimaInfo.setAccessToken(zhimaAccessTokenResponse.getData().getAccessToken());
                        OperatorInfo operatorInfo = UserDataHelper.getInstance(getApplicationContext()).getOperatorInfo();
                        // With no operator info nothing more happens after the token; operators
                        // allowing free deposit go to the credit query with login type 3, and all
                        // others go to re-certification.
                        if (operatorInfo != null) {
                            if (operatorInfo.isAllowedFreeDesposit()) {
                                if (userInfo != null) {
                                    userInfo.setLoginType(3);
                                }
                                handleZhimaCreditInfo(zhimaInfo);
                            } else {
                                handleZhimaCertAuth(zhimaInfo);
                            }
                        }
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
     * Saves the fetched credit info and refreshes the user before opening AuthenticationActivity.
     * If the response fails or has no data, the loading view is dismissed and nothing else
     * happens.
     */
    private void handleZhimaCreditInfo(AliPayZhimaInfo zhimaInfo) {
        showLoading("");
        // The credit info is saved and the user refreshed before the page redraws, so initViews
        // shows the new exemption state; the extra tells AuthenticationActivity it was opened from
        // this page.
        UserDataHelper.getInstance(this).getZhimaCreditInfo(true, zhimaInfo, new UserDataHelper.OnAlipayZhimaCreditInfoListener() {
            @Override
            public void onAlipayZhimaCreditInfoCheckded(AlipayZhimaGetZhimaCreditInfoResponse getZhimaCreditInfoResponse) {
                if (NetworkManager.getInstance().isResponseSuccess(getZhimaCreditInfoResponse) && getZhimaCreditInfoResponse.getData() != null) {
                    UserDataHelper.getInstance(UserInfoActivity.this).setAlipayZhimaCreditInfo(getZhimaCreditInfoResponse.getData());
                    UserDataHelper.getInstance(getApplicationContext()).refreshUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                        @Override
                        public void onDataUpdateFinished() {
                            dismissLoading();
                            initViews();
                            Intent authenticationInent = new Intent(getApplicationContext(), AuthenticationActivity.class);
                            authenticationInent.putExtra("is_from_user_info_page", true);
                            startActivity(authenticationInent);
                        }
                    }, true);
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onAlipayZhimaCreditInfoGetFaild() {
                dismissLoading();
            }

            @Override
            public void onCertAuthSucess(boolean isPassed) {

            }
        });
    }

    /**
     * Loading stays up until one of the callbacks ends it; on onCertAuthSucess the user is
     * refreshed first, then either AuthenticationActivity opens (passed) or a notice dialog shows
     * (not passed).
     */
    private void handleZhimaCertAuth(AliPayZhimaInfo zhimaInfo) {
        showLoading("");
        UserDataHelper.getInstance(this).reAlipayZhimaCert(zhimaInfo, new UserDataHelper.OnAlipayZhimaCreditInfoListener() {
            @Override
            public void onAlipayZhimaCreditInfoCheckded(AlipayZhimaGetZhimaCreditInfoResponse getZhimaCreditInfoResponse) {
                dismissLoading();
            }

            @Override
            public void onAlipayZhimaCreditInfoGetFaild() {
                dismissLoading();
            }

            @Override
            public void onCertAuthSucess(final boolean isPassed) {
                // The refresh runs before the result is shown, so the redrawn page and
                // AuthenticationActivity both see the updated status.
                UserDataHelper.getInstance(getApplicationContext()).refreshUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                    @Override
                    public void onDataUpdateFinished() {
                        dismissLoading();
                        initViews();
                        if (isPassed) {
                            Intent infoIntent = new Intent(getApplicationContext(), AuthenticationActivity.class);
                            startActivity(infoIntent);
                        } else {
                            String notifyMessage = getResources().getString(R.string.you_alipay_zhima_cert_auth_faild_str);
                            IosAlertDialog builder = new IosAlertDialog(UserInfoActivity.this).build();
                            builder.setTitle(getString(R.string.notify_title_str));
                            builder.setMessage(notifyMessage);
                            builder.setNegativeButton(getString(R.string.sure_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissLoading();
                                }
                            }).show();
                        }
                    }
                }, true);
            }
        });
    }

    @Override
    public void initViews() {
        // Also called again after each refresh, so every view lookup and default is redone each
        // time; state kept on views, such as a preview image, survives because the same views are
        // reused.
        headImageDir = ActivityUtils.getFileDir(this, "head_image");
        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        OperatorInfo operatorInfo = UserDataHelper.getInstance(this).getOperatorInfo();

        backButton = (ImageButton) findViewById(R.id.ib_title_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        headImage = (ImageView) findViewById(R.id.iv_user_head);
        headLayout = (LinearLayout) findViewById(R.id.rl_head_layout);
        nickNameEdit = (EditText) findViewById(R.id.et_user_name);
        phoneEdit = (EditText) findViewById(R.id.et_user_phone);
        userNameLabel = (TextView) findViewById(R.id.tv_user_name_lable);
        certAuthStatusLayout = (LinearLayout) findViewById(R.id.ll_cert_auth_status);
        emailEdit = (EditText) findViewById(R.id.et_user_email);
        driveAuthStatusView = (TextView) findViewById(R.id.tv_drive_justment_status);
        userAuthButton = (TextView) findViewById(R.id.tv_user_auth);
        saveButton = (TextView) findViewById(R.id.tv_title_right);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(R.string.save_str);
        saveButton.setTextColor(getResources().getColor(R.color.vice_theme_color));
        findViewById(R.id.title_under_line).setVisibility(View.GONE);

        alipayZhimaCertLayout = (RelativeLayout) findViewById(R.id.rl_alipay_zhima_cert);
        jdPayAuthLayout = (RelativeLayout) findViewById(R.id.rl_jd_pay_auth);
        unionPayAuthLayout = (RelativeLayout) findViewById(R.id.rl_union_pay_auth);

        alipayZhimaCertStatus = (TextView) findViewById(R.id.tv_alipay_zhima_cert);
        alipayZhimaRecertView = (TextView) findViewById(R.id.tv_alipay_zhima_recert);
        jdPayCertStatus = (TextView) findViewById(R.id.tv_jd_pay_auth_status);
        jdPayRecertView = (TextView) findViewById(R.id.tv_jd_pay_recert);
        unionPayCertStatus = (TextView) findViewById(R.id.tv_union_pay_cert_status);
        unionPayRecertView = (TextView) findViewById(R.id.tv_union_pay_recert);

        titleView.setText(R.string.user_info);
        // A real name takes the place of the nickname and makes the field untouchable, which also
        // drops nickname edits from hasUnsavedChanges.
        if (!CommonUtils.isEmptyOrNullString(info.getNickName())) {
            nickNameEdit.setText(info.getNickName());
        }
        if (!CommonUtils.isEmptyOrNullString(info.getRealName())) {
            nickNameEdit.setText(info.getRealName());
            nickNameEdit.setFocusableInTouchMode(false);
        } else {
            nickNameEdit.setFocusableInTouchMode(true);
        }
        if (!CommonUtils.isEmptyOrNullString(info.getPhone())) {
            // Keeps the first three characters and everything from index 7 on, so 13812345678
            // shows as 138****5678.
            phoneEdit.setText(info.getPhone().substring(0, 3) + "****" + info.getPhone().substring(7, info.getPhone().length()));
        }
        // Loads from the network only when the view has no drawable, so re-running initViews does
        // not replace a head image just picked but not yet saved.
        if (headImage.getDrawable() == null) {
            NetworkManager.getInstance().loadImage(info.getHeadImg(), R.drawable.user_default_head_icon, R.drawable.user_default_head_icon, headImage, com.android.volley.toolbox.j.ROUND);
        }
        // Save starts disabled on every init; only a text watcher or a picked image enables it.
        saveButton.setTextColor(getResources().getColorStateList(R.color.text_enable_selector));
        saveButton.setEnabled(false);

        // Each exemption row is shown only when the operator allows that channel; with no operator
        // info, visibility stays as the layout sets it.
        if (operatorInfo != null) {
            if (operatorInfo.isAllowedFreeDesposit()) {
                alipayZhimaCertLayout.setVisibility(View.VISIBLE);
            } else {
                alipayZhimaCertLayout.setVisibility(View.GONE);
            }
            if (operatorInfo.isShowJDFree()) {
                jdPayAuthLayout.setVisibility(View.VISIBLE);
            } else {
                jdPayAuthLayout.setVisibility(View.GONE);
            }
            if (operatorInfo.isShowUnionFree()) {
                unionPayAuthLayout.setVisibility(View.VISIBLE);
            } else {
                unionPayAuthLayout.setVisibility(View.GONE);
            }
        }
        setupNetworkListeners();
    }

    /**
     * 初始化显示数据
     */
    private void setupNetworkListeners() {
        // Fills the email and the status texts from the current session user; called at the end of
        // initViews.
        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        emailEdit.setText(info.getEmail());
        // The certificate states are checked in order and only the first match applies;
        // upload-needed and failed states keep the status text enabled, while the audit and passed
        // states disable it and hide the auth button.
        if (info.isCertNotUpload()) {
            driveAuthStatusView.setText(CommonUtils.getFormattedString(this, R.string.user_auth_status_str, R.string.cert_auth_not_uload_str));
            driveAuthStatusView.setEnabled(true);
        } else if (info.isCertAuthFaild()) {
            driveAuthStatusView.setText(CommonUtils.getFormattedString(this, R.string.user_auth_status_str, R.string.cert_auth_faild_str));
            driveAuthStatusView.setEnabled(true);
        } else if (info.isCertAuthInJustmenting()) {
            driveAuthStatusView.setText(CommonUtils.getFormattedString(this, R.string.user_auth_status_str, R.string.drive_car_audit_str));
            driveAuthStatusView.setEnabled(false);
            userAuthButton.setVisibility(View.GONE);
        } else if (info.isCertAuthAutoPassed()) {
            driveAuthStatusView.setText(CommonUtils.getFormattedString(this, R.string.user_auth_status_str, R.string.drive_car_auth_auto_passed));
            driveAuthStatusView.setEnabled(false);
            userAuthButton.setVisibility(View.GONE);
        } else if (info.isCertAuthPassed()) {
            driveAuthStatusView.setText(CommonUtils.getFormattedString(this, R.string.user_auth_status_str, R.string.id_card_audit_pass_str));
            driveAuthStatusView.setEnabled(false);
            userAuthButton.setVisibility(View.GONE);
        }

        // Applied after the chain so it overrides any earlier state: the user keeps the passed
        // text but gets the auth button back, labelled for supplementing the certificate.
        if (info.shouldSupplementDriverCardBackSide()) {
            driveAuthStatusView.setText(CommonUtils.getFormattedString(this, R.string.user_auth_status_str, R.string.id_card_audit_pass_str));
            driveAuthStatusView.setEnabled(true);
            userAuthButton.setVisibility(View.VISIBLE);
            userAuthButton.setText(R.string.supplement_user_cert_str);
        }
        // Exemption status is "0" for not yet authorised, "1" for not passed (offer
        // re-certification), and "2" for passed (hide the action); any other value leaves the row
        // as it was.
        if (!CommonUtils.isEmptyOrNullString(info.getZmExemptDeposit())) {
            String zmExemptStatus = info.getZmExemptDeposit();
            if ("0".equals(zmExemptStatus)) {
                alipayZhimaCertStatus.setText(R.string.alipay_zhima_str);
                alipayZhimaRecertView.setText(R.string.auth_str);
            }
            if ("1".equals(zmExemptStatus)) {
                alipayZhimaCertStatus.setText(CommonUtils.getFormattedString(this, R.string.alipay_zhima_cert_status_str, R.string.cert_auth_not_passed_str));
                alipayZhimaRecertView.setText(R.string.recert_str);
            }
            if ("2".equals(zmExemptStatus)) {
                alipayZhimaCertStatus.setText(CommonUtils.getFormattedString(this, R.string.alipay_zhima_cert_status_str, R.string.has_passed_str));
                alipayZhimaRecertView.setVisibility(View.GONE);
            }
        }

        if (!CommonUtils.isEmptyOrNullString(info.getJdExemptDeposit())) {
            String jdExemptStatus = info.getJdExemptDeposit();
            if ("0".equals(jdExemptStatus)) {
                jdPayCertStatus.setText(R.string.jd_pay_cert_str);
                jdPayRecertView.setText(R.string.auth_str);
            }
            if ("1".equals(jdExemptStatus)) {
                jdPayCertStatus.setText(CommonUtils.getFormattedString(this, R.string.jd_pay_cert_status_str, R.string.cert_auth_not_passed_str));
                jdPayRecertView.setText(R.string.recert_str);
            }
            if ("2".equals(jdExemptStatus)) {
                jdPayCertStatus.setText(CommonUtils.getFormattedString(this, R.string.jd_pay_cert_status_str, R.string.has_passed_str));
                jdPayRecertView.setVisibility(View.GONE);
            }
        }
        if (!CommonUtils.isEmptyOrNullString(info.getYlExemptDeposit())) {
            String ylExemptStatus = info.getYlExemptDeposit();
            if ("0".equals(ylExemptStatus)) {
                unionPayCertStatus.setText(R.string.union_pay_cert_str);
                unionPayRecertView.setText(R.string.auth_str);
            }
            if ("1".equals(ylExemptStatus)) {
                unionPayCertStatus.setText(CommonUtils.getFormattedString(this, R.string.union_pay_cert_status_str, R.string.cert_auth_not_passed_str));
                unionPayRecertView.setText(R.string.recert_str);
            }
            if ("2".equals(ylExemptStatus)) {
                unionPayCertStatus.setText(CommonUtils.getFormattedString(this, R.string.union_pay_cert_status_str, R.string.has_passed_str));
                unionPayRecertView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the server for an Alipay URL and opens it; loading ends in both callbacks, and nothing
     * opens when data or its callback URL is missing.
     */
    private void initDialogs() {
        showLoading("");
        UserDataHelper.getInstance(this).getAlipayZhimaSchameUrl(AppConstants.PARTS_MODE_INT_3, new UserDataHelper.OnAlipayZhimaSchameUrlGetCompletedListener() {
            @Override
            public void onAlipayZhimaSchameUrlGetCompleted(AlipayZhimSchameResponse alipayZhimSchameResponse) {
                dismissLoading();
                if (NetworkManager.getInstance().isResponseSuccess(alipayZhimSchameResponse) && NetworkManager.getInstance().isResponseSuccess(alipayZhimSchameResponse)) {
                    if (alipayZhimSchameResponse.getData() != null && !CommonUtils.isEmptyOrNullString(alipayZhimSchameResponse.getData().getCallbackUrl())) {
                        UserDataHelper.getInstance(UserInfoActivity.this).openAlipayUrl(UserInfoActivity.this, alipayZhimSchameResponse.getData().getCallbackUrl());
                    }
                }
            }

            @Override
            public void onAlipayZhimaSchameUrlGetFaild() {
                dismissLoading();
            }
        });
    }

    @Override
    public void initData() {
        // Back with unsaved changes asks whether to save; otherwise the page closes at once.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnsavedChanges()) {
                    showUnsavedChangesDialog();
                } else {
                    finish();
                }
            }
        });
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission comes first, then a fresh camera file is named and the source
                // dialog opens; if permission is denied, neither happens.
                if (!NetworkChecker.getInstance().hasStoragePermission(UserInfoActivity.this)) {
                    NetworkChecker.getInstance().requestStoragePermission(UserInfoActivity.this, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            super.onGranted();
                            cameraImageFile = createImageFile();
                            showImageSourceDialog(SOURCE_CAMERA, cameraImageFile);
                        }
                    }, true);
                } else {
                    cameraImageFile = createImageFile();
                    showImageSourceDialog(SOURCE_CAMERA, cameraImageFile);
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves without closing the page; the upload method with true is used only by the
                // leave dialog.
                setTranslucentStatusBar(false);
            }
        });
        userAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AuthenticationActivity by class; the action, categories and data URI
                // travel with the intent for the target to read and do not affect which activity
                // opens.
                Intent authenticationIntent = new Intent(UserInfoActivity.this, AuthenticationActivity.class);
                authenticationIntent.setAction(Intent.ACTION_VIEW);
                authenticationIntent.addCategory(Intent.CATEGORY_DEFAULT);
                authenticationIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                authenticationIntent.setData(Uri.parse("bqqx://zm"));
                startActivity(authenticationIntent);
            }
        });
        // Registers this page in ListenerHub so a finished certificate upload refreshes the user
        // and redraws, while a finished Alipay auth redraws from the current session data.
        ListenerHub.getInstance().setCertUploadAndAuthCompletedListener(new CertUploadAndAuthCompletedListener() {
            @Override
            public void onCertUploadCompleted() {
                UserDataHelper.getInstance(getApplicationContext()).refreshUserInfo(new UserDataHelper.OnDataUpDateFinishedListener() {
                    @Override
                    public void onDataUpdateFinished() {
                        initViews();
                    }
                }, false);
            }

            @Override
            public void onAlipayZhimaAuthCompleted() {
                initViews();
            }
        });
        nickNameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                UserInfo info = UserSessionManager.getInstance().getUserInfo();
                // While a head image is pending, save stays enabled no matter what the text is;
                // otherwise it tracks whether the field differs from the stored nickname.
                if (pendingImageParams.size() == 0) {
                    if (!nickNameEdit.getText().toString().equals(info.getNickName())) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                }
            }
        });
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                UserInfo info = UserSessionManager.getInstance().getUserInfo();
                // Same rule as the nickname watcher, run after the edit is applied, compared
                // against the stored email.
                if (pendingImageParams.size() == 0) {
                    if (!emailEdit.getText().toString().equals(info.getEmail())) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                }
            }
        });
        alipayZhimaRecertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialogs();
            }
        });
        jdPayRecertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        unionPayRecertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 修改个人信息上传
     */
    private void setTranslucentStatusBar(final boolean isFinish) {
        // Sends the profile edit and any pending head image; the timestamp is in whole seconds, so
        // 1234567890123 ms becomes "1234567890". On success, isFinish decides whether the page
        // closes; on failure only loading is dismissed and the pending image is kept.
        final UserInfo userData = UserSessionManager.getInstance().getUserInfo();
        final String nickname = nickNameEdit.getText().toString();
        UserInfoEditRequest request = new UserInfoEditRequest();
        request.setUserId(userData.getUserId());
        request.setPhone(userData.getPhone());
        request.setNickName(nickname.trim());
        request.setEmail(emailEdit.getText().toString().trim());
        request.setVerifyTokenUrl(ApiUrls.VERIFY_TOKEN_URL);
        request.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
        showLoading("");
        NetworkManager.getInstance().upload(ApiUrls.USER_INFO_EDIT_URL, request, pendingImageParams, UserInfoResponse.class,
                new ResultCallBack<UserInfoResponse>() {
                    @Override
                    public void onDataReturn(UserInfoResponse response) {
                        dismissLoading();
                        if (NetworkManager.getInstance().isResponseSuccess(response)) {
                            ToastUtils.showToast(UserInfoActivity.this, getString(R.string.user_info_edit_sucess));
                            // Setting the trimmed name fires the nickname watcher; the explicit
                            // disable that follows wins over whatever the watcher set.
                            nickNameEdit.setText(nickname.trim());
                            nickNameEdit.setSelection(nickNameEdit.getText().length());
                            saveButton.setEnabled(false);
                            // After a head image upload, the old head-image URL is dropped from
                            // the image cache so the next load fetches the new picture.
                            if (pendingImageParams.size() > 0) {
                                NetworkManager.getInstance().removeImageCache(userData.getHeadImg());
                            }
                            pendingImageParams.clear();
                            if (ListenerHub.getInstance().getUserInfoEditListener() != null) {
                                ListenerHub.getInstance().getUserInfoEditListener().onUserInfoEdited();
                            }
                            if (isFinish) {
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * 调用相机，跳转至系统相册等
     */
    protected void showImageSourceDialog(final int imageKind, final File outputFile) {
        // Both sheet items dismiss the dialog first; the camera item asks for camera permission
        // only when it is missing and starts the capture once granted, while the album item needs
        // no permission.
        imageSourceDialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .setTitle(getResources().getString(R.string.please_choose_image_resouce))
                .addSheetItem(getResources().getString(R.string.choose_image_resouce_from_takepic),
                        ActionSheetDialog.SheetItemColor.Black_4444444, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                imageSourceDialog.dismiss();
                                final Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes the full-size photo to this file, which is why
                                // onActivityResult reads the file instead of the returned intent.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
                                if (!NetworkChecker.getInstance().hasCameraPermission(UserInfoActivity.this)) {
                                    NetworkChecker.getInstance().requestCameraPermission(UserInfoActivity.this, new PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            super.onGranted();
                                            startActivityForResult(intent, getImageRequestCode(imageKind, SOURCE_CAMERA));
                                        }
                                    }, true);
                                } else {
                                    startActivityForResult(intent, getImageRequestCode(imageKind, SOURCE_CAMERA));
                                }
                            }
                        })
                .addSheetItem(getResources().getString(R.string.choose_image_resouce_from_xiangche),
                        ActionSheetDialog.SheetItemColor.Black_4444444, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                imageSourceDialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, getImageRequestCode(imageKind, SOURCE_ALBUM));
                            }
                        }).show();
    }

    /**
     * Builds the literal IMG, an underscore, date digits, an underscore, time digits and ".jpeg";
     * two calls within the same second give the same name.
     */
    private String createImageFileName() {
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return format.format(now) + ".jpeg";
    }

    private File createImageFile() {
        return new File(headImageDir, createImageFileName());
    }

    /**
     * With kind 1 (SOURCE_PICK), source 2 gives 4 and source 1 gives 1; any other kind or source
     * gives -1, which onActivityResult ignores.
     */
    private int getImageRequestCode(int kind, int source) {
        return source == SOURCE_ALBUM && kind == SOURCE_PICK ? REQUEST_CODE_ALBUM : source == SOURCE_CAMERA && kind == SOURCE_PICK ? REQUEST_CODE_CAMERA : -1;
    }

    /**
     * 加载图片
     */
    private void loadSelectedImage(Uri uri, int kind) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each side, so a 4000 by 3000 photo becomes 1000 by 750, a
            // sixteenth of the pixels.
            options.inSampleSize = 4;
            // The angle comes from the file's EXIF data for camera captures and from the media
            // store for album picks.
            int degrees = ImageUtils.getExifRotation(this, uri);
            Bitmap image = ImageUtils.rotateBitmap(BitmapFactory.decodeFileDescriptor(getContentResolver().openAssetFileDescriptor(uri, "r").getFileDescriptor(), null, options), degrees);
            if (kind == SOURCE_PICK) {
                // Any earlier pick is replaced, so at most one head image waits for upload.
                if (pendingImageParams.containsKey(HEAD_IMAGE_KEY)) {
                    pendingImageParams.remove(HEAD_IMAGE_KEY);
                }
                pendingImageParams.put(HEAD_IMAGE_KEY, ImageUtils.compressBitmapToSize(image, 400));     //compress only head image
                // The preview shows a circle crop of the uncompressed bitmap, while the compressed
                // bytes are what gets uploaded; save becomes enabled even if the text fields are
                // unchanged.
                headImage.setImageBitmap(ImageUtils.cropCircle(image));
                saveButton.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_CAMERA == requestCode) {
            // A capture counts only when the output file exists; the album branch needs the
            // returned intent and its URI.
            if (cameraImageFile != null && cameraImageFile.exists()) {
                loadSelectedImage(Uri.fromFile(cameraImageFile), SOURCE_PICK);
            }
        }
        if (REQUEST_CODE_ALBUM == requestCode) {
            if (data != null) {
                loadSelectedImage(data.getData(), SOURCE_PICK);
            }
        }
    }

    /**
     * 判断是否有修改
     */
    private boolean hasUnsavedChanges() {
        // Only the nickname, and only while the field is editable (no real name), plus a pending
        // head image count as unsaved changes.
        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        if ((nickNameEdit.isFocusableInTouchMode() &&
                !nickNameEdit.getText().toString().equals(info.getNickName())) || pendingImageParams.size() > 0) {        //nickname
            return true;
        }
        return false;
    }

    /**
     * 是否退出编辑界面
     */
    private void showUnsavedChangesDialog() {
        IosAlertDialog builder = new IosAlertDialog(this).build();
        builder.setTitle(getString(R.string.notify_title_str));
        builder.setMessage(getString(R.string.ask_save_currrent_use_info_modify_str));
        // Cancel discards the edits and closes; Save uploads with isFinish true, so the page
        // closes only when the upload succeeds.
        builder.setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoading();
                finish();
            }
        });
        builder.setPositiveButton(getString(R.string.save_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoading();
                setTranslucentStatusBar(true);      //保存信息后退出
            }
        }, new boolean[0]).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key-down only when there are unsaved changes, so the dialog decides
        // whether to leave; every other key and state goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && hasUnsavedChanges()) {
            showUnsavedChangesDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
