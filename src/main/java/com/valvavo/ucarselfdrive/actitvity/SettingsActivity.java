/*
 * Shows the user's settings screen: saved home, company and common addresses, the customer-service
 * number, the app version and links to other pages. After the base activity calls initViews, the
 * three address labels are filled from the local POI list and a silent update check is posted.
 * initData then wires every row and button. Picking an address registers a one-off POI listener,
 * opens SearchAddressActivity, and on a matching pick stores the POI locally and uploads all three
 * slots. The manual version check reuses the same UpdateChecker runnable but with a progress
 * indicator and a result dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.ApkUpdataResponse;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.permission.PermissionCallback;
import com.android.applibrary.permission.NetworkChecker;
import com.android.applibrary.manager.ApkUpdataManager;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.manager.PoiRepository;
import com.android.applibrary.ui.view.iosdialogstyle.IosStyleDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.SettingsRequest;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.SettingsDataHelp;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.util.ArrayList;

/**
 * Address slots are keyed by POI type throughout: 3 is home, 4 is company and 2 is common. The
 * loading, choosing and uploading code must keep this mapping in step.
 */
public class SettingsActivity extends BaseActivity {
    private TextView titleText;
    private TextView homeAddressText;
    private TextView companyAddressText;
    private TextView commonAddressText;
    private TextView serviceNumberText, serviceNumberLink;
    private TextView exitLoginButton;
    private Button switchAccountButton;
    private Button closeButton;
    private RelativeLayout homeLayout, companyLayout, commonLayout, noPasswordPayLayout,
            videoLayout, aboutUsLayout, versionCheckLayout, createStationLayout,
            emergencySettingsLayout;
    private TextView currentVersionText; // 当前版本
    private OptionsPickerView pickerView;
    /**
     * Created when the activity is built, so it is bound to the main thread's looper and
     * UpdateChecker runs on the UI thread, where it can touch views.
     */
    private Handler handler = new Handler();
    private ImageView newVersionImage;
    /**
     * Suffixes added to the version label in non-production builds; see the environment checks in
     * initViews.
     */
    private String testVersionSuffix = "_测试版";
    private String preProductionVersionSuffix = "_预生产版";

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.setting_str));
        exitLoginButton = (TextView) findViewById(R.id.btn_exit_login);
        closeButton = (Button) findViewById(R.id.btn_close);
        switchAccountButton = (Button) findViewById(R.id.btn_switch_account);
        homeLayout = (RelativeLayout) findViewById(R.id.rl_add_home);
        companyLayout = (RelativeLayout) findViewById(R.id.rl_add_company_address);
        commonLayout = (RelativeLayout) findViewById(R.id.rl_add_common_address);
        homeAddressText = (TextView) findViewById(R.id.tv_home_address);
        companyAddressText = (TextView) findViewById(R.id.tv_company_address);
        commonAddressText = (TextView) findViewById(R.id.tv_common_address);
        serviceNumberText = (TextView) findViewById(R.id.tv_custom_server_number);
        // serviceNumberText and serviceNumberLink are both looked up from the same view id, so the
        // text set here and the click listener in initData act on one view. It is cleared first so
        // an empty label shows when no number is stored.
        serviceNumberText.setText("");
        serviceNumberLink = (TextView) findViewById(R.id.tv_custom_server_number);
        noPasswordPayLayout = (RelativeLayout) findViewById(R.id.rl_no_password_pay);
        videoLayout = (RelativeLayout) findViewById(R.id.rl_ucar_video);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.rl_about_us);
        createStationLayout = (RelativeLayout) findViewById(R.id.rl_notifiy_create_station);
        emergencySettingsLayout = (RelativeLayout) findViewById(R.id.rl_emgergency_settings);
        // 版本更新
        versionCheckLayout = (RelativeLayout) findViewById(R.id.rl_version_check);
        currentVersionText = (TextView) findViewById(R.id.tv_current_version);
        newVersionImage = (ImageView) findViewById(R.id.iv_new_version_red);
        // Builds "<app name> 当前版本 V<versionName>", for example "<app name> 当前版本 V1.2.0" when the
        // version name is 1.2.0.
        String currentVersionString =
                getResources().getString(R.string.app_name) + " 当前版本 V" + ActivityUtils.getVersionName(this);
        currentVersionText.setText(currentVersionString);
        // Pre-production is only checked inside the test branch. Test alone gives "…V1.2.0_测试版";
        // test plus pre-production overwrites that with "…V1.2.0_预生产版"; pre-production without the
        // test flag adds no suffix.
        if (ApiUrls.IS_TEST_ENV) {
            currentVersionText.setText(
                    currentVersionString + testVersionSuffix);
            if (ApiUrls.IS_PRE_PRODUCTION_ENV) {
                currentVersionText.setText(currentVersionString + preProductionVersionSuffix);
            }
        }
        // The number comes from the "service_phone" preference and is shown formatted only when
        // present. Otherwise the label stays empty.
        String phoneNumberString = PreferenceUtils.getString(this, "service_phone");
        if (!TextUtils.isEmpty(phoneNumberString)) {
            serviceNumberText
                    .setText(CommonUtils.formatPhoneNumber(phoneNumberString));
        }
        // The About Us row is visible only when operator info exists and allows it. A missing
        // operator record hides the row.
        OperatorInfo operatorInfo =
                UserDataHelper.getInstance(this).getOperatorInfo();
        if (operatorInfo != null && operatorInfo.isShowAboutUs()) {
            aboutUsLayout.setVisibility(View.VISIBLE);
        } else {
            aboutUsLayout.setVisibility(View.GONE);
        }
        setupNetworkListeners();
        // Posted rather than run inline, so the silent check starts after initViews returns. With
        // false it only reveals the new-version dot and shows no dialog or toast.
        handler.post(new UpdateChecker(false));
    }

    /**
     * Despite its name, this fills the three address labels from the locally stored POI list. An
     * empty or null list leaves them untouched. If several entries share a type, the last one wins
     * here, whereas findPoiByType returns the first.
     */
    private void setupNetworkListeners() {
        ArrayList<PoiInfo> poiInfos =
                PoiRepository.getInstance(this).queryPoiList();
        if (poiInfos != null && !poiInfos.isEmpty()) {
            for (PoiInfo poiInfo : poiInfos) {
                if (poiInfo.getPoiType() == 3) {
                    homeAddressText.setText(poiInfo.getPoiTitle());
                }
                if (poiInfo.getPoiType() == 4) {
                    companyAddressText.setText(poiInfo.getPoiTitle());
                }
                if (poiInfo.getPoiType() == 2) {
                    commonAddressText.setText(poiInfo.getPoiTitle());
                }
            }
        }
    }

    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Logging out asks for confirmation first. The positive button opens the login page with a
        // slide-up animation, stops the shared switchable task if one is registered, and closes
        // this screen.
        exitLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new IosStyleDialog(SettingsActivity.this)
                        .build().setTitle(getString(R.string.login_exit_str))
                        .setMessage(getString(R.string.you_should_exit_login_out))
                        .setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 啥也不用干
                            }
                        }).setPositiveButton(getString(R.string.login_exit_str), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 退出到登录页
                        Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                        // The task is optional in ListenerHub, so it is null-checked before stop()
                        // is called.
                        if (ListenerHub.getInstance().getSwitchableTask() != null) {
                            ListenerHub.getInstance().getSwitchableTask().stop();
                        }
                        finish();
                    }
                }).show();
            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseHomeAddress();
            }
        });
        companyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCompanyAddress();
            }
        });
        commonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                chooseCommonAddress();
            }
        });
        noPasswordPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                intent.putExtra("TITLE", "免密支付");
                intent.setData(Uri.parse(ApiUrls.URL_NO_PASSWORD_PAY));
                startActivity(intent);
            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                intent.putExtra("TITLE", "品牌视频");
                intent.setData(Uri.parse(ApiUrls.URL_BRAND_VIDEO));
                startActivity(intent);
            }
        });
        aboutUsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplication(), AboutUsActivity.class);
                startActivity(intent);
            }
        });
        createStationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, RushUsBuildStationActivity.class);
                startActivity(intent);
            }
        });
        emergencySettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this,
                        EmergerSettingsActivity.class);
                startActivity(intent);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Unlike logout, switching account opens the login page without a confirmation dialog and
        // without stopping the switchable task.
        switchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        serviceNumberLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read again at click time rather than taken from the label, and a
                // missing preference becomes an empty string before the call dialog is shown.
                String number = PreferenceUtils
                        .getString(SettingsActivity.this, "service_phone");
                if (TextUtils.isEmpty(number)) {
                    number = "";
                }
                UserDataHelper.getInstance(SettingsActivity.this)
                        .showCallDialog(SettingsActivity.this, number);
            }
        });
        // A manual check posts a UpdateChecker with progress enabled, so the user gets a loading
        // state and then either a toast or the update dialog.
        versionCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(new UpdateChecker(true));
            }
        });
    }

    /**
     * Runs one update check against URL_CHECK_APK_UPDATE. A non-null response means a newer
     * version exists and always shows the red dot. Only when showProgress is true does it also
     * manage the loading state and show a toast or dialog.
     */
    class UpdateChecker implements Runnable {

        /**
         * True for the user-started check and false for the silent one posted from initViews.
         */
        private boolean showProgress = false;

        public UpdateChecker(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        public void run() {
            // With no logged-in user the request is sent without phone or user id.
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            BaseRequestParams params = new BaseRequestParams();
            if (userInfo != null) {
                params.setPhone(userInfo.getPhone());
                params.setUserId(userInfo.getUserId());
            }
            if (showProgress) {
                showLoading("");
            }
            ApkUpdataManager.getInstance(SettingsActivity.this)
                    .checkUpdate(params, ApiUrls.URL_CHECK_APK_UPDATE,
                            new ApkUpdataManager.OnApkUpdataListener() {
                                @Override
                                public void apkUpdata(final ApkUpdataResponse response) {
                                    if (response != null) {
                                        newVersionImage.setVisibility(View.VISIBLE);
                                    }
                                    // Loading is dismissed only when it was shown, which keeps the
                                    // silent check from calling dismissLoading without a matching
                                    // showLoading.
                                    if (showProgress) {
                                        dismissLoading();
                                        if (response == null) {
                                            ToastUtils.show(SettingsActivity.this,
                                                            "当前已是最新版本");
                                        } else {
                                            // The update dialog cannot be cancelled. It uses the
                                            // server's version name as its title and the server's
                                            // message, or a default string when that message is
                                            // empty.
                                            final IosStyleDialog updateDialog = new IosStyleDialog(
                                                    SettingsActivity.this)
                                                    .build();
                                            updateDialog.setMessageStyle(3,
                                                    (int) (SettingsActivity.this.getResources()
                                                            .getDimension(
                                                                    R.dimen.view_size_36)));
                                            updateDialog.setCancelable(false);
                                            updateDialog.setTitle("最新版本 V" + response.getData().getVersionName());
                                            updateDialog.setMessage(
                                                    TextUtils.isEmpty(response.getData().getUpdataMessage()) ?
                                                            getString(R.string.please_updata_to_newer_version)
                                                            : response.getData().getUpdataMessage());
                                            // A forced update gets no "later" button, so the only
                                            // way to act on the dialog is the update-now button.
                                            if (!response.getData().isShouldForceUpdata()) {
                                                updateDialog.setNegativeButton(getString(R.string.updata_later_str),
                                                        new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(View arg0) {
                                                            }
                                                        });
                                            }
                                            // Despite its name, this records whether storage
                                            // permission is already granted when the dialog is
                                            // built.
                                            boolean networkOk = NetworkChecker.getInstance().hasStoragePermission(
                                                    SettingsActivity.this);
                                            // True for an optional update. After a download
                                            // starts, an optional update's dialog is dismissed,
                                            // while a forced one stays open with a disabled
                                            // "正在下载..." button.
                                            final boolean shouldUpdataLater = !response.getData()
                                                    .isShouldForceUpdata();
                                            // The flag passed with this button is true only when
                                            // storage permission was already held and the update
                                            // is optional.
                                            updateDialog.setPositiveButton(getString(R.string.updata_now),
                                                    new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View arg0) {
                                                            // Permission is checked again at click time because
                                                            // it may have changed since the dialog was built.
                                                            // Without it, the download waits for the grant
                                                            // callback. Both paths then run the same steps:
                                                            // start the download with URL and size, toast, then
                                                            // dismiss or disable.
                                                            if (!NetworkChecker.getInstance()
                                                                    .hasStoragePermission(SettingsActivity.this)) {
                                                                NetworkChecker.getInstance()
                                                                        .requestStoragePermission(SettingsActivity.this,
                                                                                new PermissionCallback() {

                                                                                    @Override
                                                                                    public void onGranted() {
                                                                                        // If the grant callback never fires, nothing is
                                                                                        // downloaded and a forced-update dialog stays open.
                                                                                        super.onGranted();
                                                                                        ApkUpdataManager.getInstance(
                                                                                                SettingsActivity.this)
                                                                                                .downloadApk(
                                                                                                        response.getData()
                                                                                                                .getDownloadUrl(),
                                                                                                        response.getData()
                                                                                                                .getApksize());
                                                                                        ToastUtils.show(
                                                                                                SettingsActivity.this.getApplicationContext(),
                                                                                                SettingsActivity.this.getString(
                                                                                                        R.string.apk_start_download_str));
                                                                                        if (shouldUpdataLater) {
                                                                                            updateDialog.dismiss();
                                                                                        } else {
                                                                                            updateDialog.setPositiveText(
                                                                                                    "正在下载...");
                                                                                            updateDialog.setPositiveEnabled(
                                                                                                    false);
                                                                                        }
                                                                                    }

                                                                                }, true);
                                                            } else {
                                                                ApkUpdataManager.getInstance(
                                                                        SettingsActivity.this)
                                                                        .downloadApk(
                                                                                response.getData()
                                                                                        .getDownloadUrl(),
                                                                                response.getData()
                                                                                        .getApksize());
                                                                ToastUtils.show(
                                                                        SettingsActivity.this.getApplicationContext(),
                                                                        SettingsActivity.this.getString(
                                                                                R.string.apk_start_download_str));
                                                                if (shouldUpdataLater) {
                                                                    updateDialog.dismiss();
                                                                } else {
                                                                    updateDialog.setPositiveText(
                                                                            "正在下载...");
                                                                    updateDialog.setPositiveEnabled(false);
                                                                }
                                                            }
                                                        }
                                                    }, networkOk && shouldUpdataLater);
                                            updateDialog.show();
                                        }
                                    }
                                }
                            });
        }
    }

    /**
     * Registers a listener before starting the search page, so the picked POI can come back
     * through LibListenerManager instead of an activity result. The same pattern is used for the
     * company and common slots with their own type.
     */
    private void chooseHomeAddress() {
        LibListenerManager.getInstance().setPoiSelectListener(new OnPoiSelectListener() {
            @Override
            public void onPoiSelected(PoiInfo poiInfo, int choosePoiType) {
                // A pick with an empty title is ignored, leaving the label and stored data
                // unchanged.
                if (TextUtils.isEmpty(poiInfo.getPoiTitle()))return;
                // The listener may also receive picks of other types; only type 3 updates the home
                // slot.
                if (3 == choosePoiType) {// 家
                    homeAddressText.setText(poiInfo.getPoiTitle());
                    // Each slot stamps a fixed id before saving: "1" for home, "2" for company,
                    // "3" for common.
                    poiInfo.setPoiId("1");
                    SettingsDataHelp.getInstance().saveHomeAddress(poiInfo);
                    // The upload always sends all three slots read back from the repository, not
                    // just the one that changed.
                    saveAddressesToServer();
                }
            }
        });
        Intent intent = new Intent(this, SearchAddressActivity.class);
        intent.putExtra("should_Show_Common_Address", false);
        intent.putExtra("poi_choose_type_key", 3);
        // The current label is passed as the starting address only when it is non-empty, so a
        // first-time pick opens the search page with no original address.
        if (!TextUtils.isEmpty(homeAddressText.getText()))
            intent.putExtra("origin_address_key", homeAddressText.getText());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Same flow as chooseHomeAddress but for POI type 4, id "2" and the company label.
     */
    private void chooseCompanyAddress() {
        LibListenerManager.getInstance().setPoiSelectListener(new OnPoiSelectListener() {
            @Override
            public void onPoiSelected(PoiInfo poiInfo, int choosePoiType) {
                if (TextUtils.isEmpty(poiInfo.getPoiTitle()))return;
                if (4 == choosePoiType) {
                    companyAddressText.setText(poiInfo.getPoiTitle());
                    poiInfo.setPoiId("2");
                    SettingsDataHelp.getInstance().saveCompanyAddress(poiInfo);
                    saveAddressesToServer();
                }
            }
        });
        Intent intent = new Intent(this, SearchAddressActivity.class);
        intent.putExtra("should_Show_Common_Address", false);
        intent.putExtra("poi_choose_type_key", 4);
        if (!TextUtils.isEmpty(companyAddressText.getText()))
            intent.putExtra("origin_address_key", companyAddressText.getText());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Same flow as chooseHomeAddress but for POI type 2, id "3" and the common-address label.
     */
    private void chooseCommonAddress() {
        LibListenerManager.getInstance().setPoiSelectListener(new OnPoiSelectListener() {
            @Override
            public void onPoiSelected(PoiInfo poiInfo, int choosePoiType) {
                if (TextUtils.isEmpty(poiInfo.getPoiTitle()))return;
                if (2 == choosePoiType) {
                    commonAddressText.setText(poiInfo.getPoiTitle());
                    poiInfo.setPoiId("3");
                    SettingsDataHelp.getInstance().saveCommonAddress(poiInfo);
                    saveAddressesToServer();
                }
            }
        });
        Intent intent = new Intent(this, SearchAddressActivity.class);
        intent.putExtra("should_Show_Common_Address", false);
        intent.putExtra("poi_choose_type_key", 2);
        if (!TextUtils.isEmpty(commonAddressText.getText()))
            intent.putExtra("origin_address_key", commonAddressText.getText());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 保存当前常用地址到服务器
     */
    private void saveAddressesToServer() {
        // A logged-in user is required here, since the user id and phone are read without a null
        // check.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        SettingsRequest request = new SettingsRequest();
        request.setUserId(userInfo.getUserId());
        request.setPhone(userInfo.getPhone());
        // Each slot is filled only if a POI of that type exists, so missing slots stay unset in
        // the request. Coordinates are sent as "lon,lat", for example longitude 116.4 and latitude
        // 39.9 become "116.4,39.9".
        PoiInfo homeInfo = findPoiByType(3);
        if (homeInfo != null) {
            request.setHomeAddress(homeInfo.getPoiTitle());
            request.setHomeAddressGps(homeInfo.getPoiLon() + "," + homeInfo.getPoiLat());
        }
        PoiInfo companyInfo = findPoiByType(4);
        if (companyInfo != null) {
            request.setCompanyAddress(companyInfo.getPoiTitle());
            request.setCompanyAddressGps(companyInfo.getPoiLon() + "," + companyInfo.getPoiLat());
        }
        PoiInfo commonInfo = findPoiByType(2);
        if (commonInfo != null) {
            request.setCommonAddress(commonInfo.getPoiTitle());
            request.setCommonAddressGps(commonInfo.getPoiLon() + "," + commonInfo.getPoiLat());
        }
        // The callback is empty, so the upload's result is not inspected and the screen does not
        // react to success or failure.
        NetworkManager.getInstance()
                .sendRequest(request, ApiUrls.URL_SAVE_SETTINGS, BaseResponse.class,
                        new ResultCallBack<BaseResponse>() {

                            @Override
                            public void onDataReturn(
                                    BaseResponse response) {
                            }
                        });
    }

    /**
     * Returns the first stored POI with the given type. It returns null when the list is null,
     * empty or has no such type.
     */
    private PoiInfo findPoiByType(int poiType) {
        ArrayList<PoiInfo> poiInfos =
                PoiRepository.getInstance(this).queryPoiList();
        if (poiInfos == null || poiInfos.isEmpty()) {
            return null;
        }
        for (PoiInfo poiInfo : poiInfos) {
            if (poiInfo.getPoiType() == poiType) {
                return poiInfo;
            }
        }
        return null;
    }
}
