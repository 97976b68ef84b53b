/*
 * Launch screen that gates entry to MainActivity. After the layout is built it checks the
 * phone-state and then the storage permission, requesting whichever is missing, and calls
 * initDialogs only once both are held. initDialogs asks for fresh ad info and picks one route. If
 * the launch state is unset and the agreement flag is false, it fetches the privacy agreement. If
 * a downloaded ad is showable, it displays it with a countdown. Otherwise it just schedules the
 * jump. Each route that proceeds posts jumpToMainRunnable on the shared handler, and skipAd clears
 * pending posts before posting the jump itself.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.permission.NetworkChecker;
import com.android.applibrary.permission.PermissionCallback;
import com.android.applibrary.ui.view.FullScreenVideoView;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.FileUtils;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valvavo.ucarselfdrive.bean.AdvertisementData;
import com.valvavo.ucarselfdrive.bean.response.ProtocolResponse;
import com.valvavo.ucarselfdrive.config.AppConfigManager;
import com.valvavo.ucarselfdrive.manager.AdvertisementManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.ThrottleManager;
import com.wlzl.eqi.R;

public class SplashActivity extends BaseActivity {

    private ImageView adImageView;
    private ImageView gifImageView;
    private FullScreenVideoView videoView;
    private LinearLayout countDownLayout;
    private TextView countDownText;
    /**
     * Countdown for the ad on screen; created in showAdvertisement and kept so skipAd can cancel
     * it.
     */
    private CountDownRunnable countDownRunnable;
    /**
     * Set only when the user taps a showable ad that has a detail URL; jumpToMainRunnable forwards
     * it to MainActivity as the "ad_intent" extra.
     */
    private Intent adIntent;
    private RelativeLayout rootLayout;



    /**
     * Main-thread handler shared by the jump, the delayed ad display and the countdown ticks, so
     * one removeCallbacksAndMessages(null) in skipAd stops all of them.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the config manager is ready before any base-class setup
        // and before initDialogs reads its launch state.
        AppConfigManager.init(getApplicationContext());
        super.onCreate(savedInstanceState);

        // Finishes at once when the app is relaunched into an existing task (brought to front) or
        // when this activity is not the task's root, so the splash stays only when it starts its
        // task.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            if (!isTaskRoot()) {
                finish();
            }
        }
    }

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        findViewById(android.R.id.content).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        adImageView = (ImageView) findViewById(R.id.iv_splish_image);
        gifImageView = (ImageView) findViewById(R.id.gif_iv);
        videoView = (FullScreenVideoView) findViewById(R.id.video_view);
        countDownLayout = (LinearLayout) findViewById(R.id.ll_ad_time_count);
        countDownText = (TextView) findViewById(R.id.tv_ad_time_count);

        // The bundled splash image is center-cropped to the full screen size until an ad replaces
        // it.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.splish_image);
        ImageUtils.setCenterCropMatrix(bitmap,adImageView,ScreenUtils.getScreenWidth(this),ScreenUtils.getScreenHeight(this));
        // Fades the root from 0.3 to full opacity; unlike the image-ad fade, no duration is set
        // here.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f,1.0f);
        rootLayout.startAnimation(alphaAnimation);

        setupNetworkListeners();
    }

    public void setupNetworkListeners(){
        // Phone-state is checked first; if it is missing, storage is requested only after it is
        // granted, through requestPhonePermission.
        if(NetworkChecker.getInstance().hasReadPhoneStatePermission(this) && NetworkChecker.getInstance().hasStoragePermission(this)){
            initDialogs();
        }else if(!NetworkChecker.getInstance().hasReadPhoneStatePermission(this)){
            requestPhonePermission();
        }else if(!NetworkChecker.getInstance().hasStoragePermission(this)){
            requestStoragePermission();
        }
    }

    public void initDialogs() {
        //请求广告信息
        AdvertisementManager.getInstance(this).requestAdvertisement();
        // Launch state false: the agreement is fetched when the preference flag is unset,
        // otherwise the jump is posted at once. Launch state true: a showable ad appears after one
        // second; otherwise the countdown is hidden and the jump is delayed.
        if(!AppConfigManager.getInstance().getLaunchState().isLaunched()){
            if(!PreferenceUtils.getBoolean(this, AppConfig.agreementShowKey,false)){
                showPrivacyAgreement();
            }else {
                handler.post(jumpToMainRunnable);
            }
        }else if(isAdvertisementShowable(AdvertisementManager.getInstance(this).getAdvertisementData())){
            // The data is fetched again when the delay ends, so the ad shown is whatever the
            // manager holds then, not the value just checked.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAdvertisement(AdvertisementManager.getInstance(SplashActivity.this).getAdvertisementData());
                }
            }, 1000);
        }else{
            countDownLayout.setVisibility(View.GONE);
            // This branch is reached only with the launch state already true, so the jump is
            // posted after 1500 ms.
            if(AppConfigManager.getInstance().getLaunchState().isLaunched()){
                handler.postDelayed(jumpToMainRunnable, 1500);
            }else{
                handler.post(jumpToMainRunnable);
            }
        }

        AdvertisementManager.getInstance(this).setDownloadListener(new AdvertisementManager.OnAdvertisementDownloadListener() {
            @Override
            public void onGetAdverstisementInfoGetSucess(AdvertisementData adData) {

            }

            @Override
            public void onDownLoadSucess(AdvertisementData adData) {

            }
        });
    }

    /**
     * 显示广告
     *
     * @param adData
     */
    public void showAdvertisement(AdvertisementData adData) {
        countDownLayout.setVisibility(View.VISIBLE);
        // getCountDownSec is used as milliseconds: the countdown subtracts 1000 per tick, and the
        // jump uses it as a postDelayed delay. Example: 5000 gives ticks showing 4, 3, 2, 1, 0 and
        // a jump after 5000 ms.
        countDownRunnable = new CountDownRunnable(adData.getCountDownSec());
        if (adData.getAdType() == AdvertisementData.AdType.IMAGE) {
            showImageAd(adData);
        } else if (adData.getAdType() == AdvertisementData.AdType.GIF) {
            showGifAd(adData);
        } else if (adData.getAdType() == AdvertisementData.AdType.VIDEO) {
            showVideoAd(adData);
        }
        if (countDownRunnable != null) {
            handler.postDelayed(countDownRunnable, 1000);
        }
        handler.postDelayed(jumpToMainRunnable, adData.getCountDownSec());
        // The first label comes from getAdTime; the first tick, one second later, overwrites it
        // with the computed seconds.
        countDownText.setText(adData.getAdTime());
    }

    /**
     * Starts MainActivity with a fade, then finishes so the splash is not left on the back stack.
     */
    Runnable jumpToMainRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, MainActivity.class);
            if (adIntent != null) {
                intent.putExtra("ad_intent", adIntent);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
            finish();
        }
    };

    /**
     * An ad qualifies only when its data exists, the device is not restricted, the ad is enabled
     * and inside its valid time range, and its local save path is non-empty and points to an
     * existing file. All three display paths read that local file.
     */
    public boolean isAdvertisementShowable(AdvertisementData adData) {
        if (adData == null
                || ActivityUtils.isRestrictedDevice(this)
                || !adData.isShowAD()
                || !adData.isInVaildTimeRange()
                || CommonUtils.isEmpty(adData.getLocalSavePath())
                || !FileUtils.isFileExist(adData.getLocalSavePath())) {
            return false;
        }
        return true;
    }

    public void showImageAd(AdvertisementData adData) {
        gifImageView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        adImageView.setVisibility(View.VISIBLE);

        Bitmap bitmap = BitmapFactory.decodeFile(adData.getLocalSavePath());
        // FIT_XY stretches the ad to the view bounds, unlike the center-cropped default image.
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        adImageView.setImageBitmap(bitmap);

        // The image ad fades in over 1500 ms, after the one-second delay before showAdvertisement
        // runs.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f,1.0f);
        alphaAnimation.setDuration(1500);
        rootLayout.startAnimation(alphaAnimation);
    }

    private void showGifAd(AdvertisementData adData) {
        videoView.setVisibility(View.GONE);
        adImageView.setVisibility(View.GONE);
        gifImageView.setVisibility(View.VISIBLE);
        Glide.with(this).load(adData.getLocalSavePath()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                }
                return false;
            }
        }).into(gifImageView);
    }

    private void showVideoAd(AdvertisementData adData) {
        adImageView.setVisibility(View.GONE);
        gifImageView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        MediaController mediaController = new MediaController(SplashActivity.this);
        videoView.setMediaController(mediaController);
        // The controller is attached but hidden, so the video shows no playback controls.
        mediaController.setVisibility(View.INVISIBLE);
        // The local file path is parsed as a URI string as it is.
        videoView.setVideoURI(Uri.parse(adData.getLocalSavePath()));
        videoView.start();
    }



    private void showPrivacyAgreement() {
        // The agreement request uses bare base params; it runs only on the path where the launch
        // state is unset and the agreement flag is false.
        BaseRequestParams protocolRequest = new BaseRequestParams();
        showLoading("");
        NetworkManager.getInstance().sendRequest(protocolRequest, ApiUrls.PROTOCOL_URL, ProtocolResponse.class, new ResultCallBack<ProtocolResponse>() {
            @Override
            public void onDataReturn(ProtocolResponse response) {
                dismissLoading();
                if(NetworkManager.getInstance().isSuccess(response)){
                    if(response.getData() != null){
                        // Expects at least two agreements: entries 0 and 1 supply the two
                        // title/URL pairs the dialog shows.
                        PrivateAgreementDialog privateAgreementDialog = new PrivateAgreementDialog(SplashActivity.this,response.getData().get(0).getAgreementTitle(),response.getData().get(0).getAgreementUrl(),response.getData().get(1).getAgreementTitle(),response.getData().get(1).getAgreementUrl());
                        privateAgreementDialog.setOnSureListener(new PrivateAgreementDialog.OnSureListener() {
                            @Override
                            public void onSure() {
                                // Once the dialog is shown, leaving the splash depends entirely on
                                // the user confirming it; back presses are ignored.
                                handler.post(jumpToMainRunnable);
                            }
                        });
                        privateAgreementDialog.show();
                        // Returning skips the finish below, so leaving the splash now depends on
                        // the dialog.
                        return;
                    }
                }
                // A failed status or null data ends the splash without entering MainActivity.
                finish();
            }

            @Override
            public void onError(com.android.volley.VolleyError error, String errorMsg) {
                super.onError(error, errorMsg);
                // A network error also closes the splash, after the base class's error handling.
                finish();
            }
        });
    }

    @Override
    public void initData() {
        countDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipAd();
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAdvertisementShowable(AdvertisementManager.getInstance(SplashActivity.this).getAdvertisementData())){
                    if(!CommonUtils.isEmpty(AdvertisementManager.getInstance(SplashActivity.this).getAdvertisementData().getDetialUrl())){
                        // ThrottleManager is keyed on the root layout's id with a 60000 ms window;
                        // when it refuses, the tap is ignored.
                        if (!ThrottleManager.getInstance().allowRequest(rootLayout.getId(), 1000 * 60)) {
                            return;
                        }
                        // The ad intent is set before skipAd so the jump posted there carries it
                        // to MainActivity.
                        adIntent = new Intent(getApplicationContext(), WebActivity.class);
                        Uri uri = Uri.parse(AdvertisementManager.getInstance(SplashActivity.this).getAdvertisementData().getDetialUrl());
                        adIntent.setData(uri);
                        skipAd();
                    }
                }
            }
        });
    }

    public void skipAd() {
        if (countDownRunnable != null) {
            handler.removeCallbacks(countDownRunnable);
        }
        // Passing null clears every pending runnable and message on the handler, including the
        // delayed jump and the delayed ad display, before one immediate jump is posted.
        handler.removeCallbacksAndMessages(null);
        handler.post(jumpToMainRunnable);
    }

    private void requestPhonePermission() {
        NetworkChecker.getInstance().requestReadPhoneStatePermission(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                super.onGranted();
                ActivityUtils.isRestrictedDevice(getApplicationContext());
                ActivityUtils.initDeviceInfo(getApplicationContext());
                // After phone-state is granted, the device info is initialised and storage is
                // requested next; requestStoragePermission calls initDialogs directly when storage
                // is already held.
                requestStoragePermission();
            }

            @Override
            public void onDenied(String permission) {
                super.onDenied(permission);
                showPhonePermissionDialog();
            }
        },false);
    }

    private void requestStoragePermission() {
        if (!NetworkChecker.getInstance().hasStoragePermission(this)) {
            NetworkChecker.getInstance().requestStoragePermission(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    super.onGranted();
                    initDialogs();
                }

                @Override
                public void onDenied(String permission) {
                    super.onDenied(permission);
                    showStoragePermissionDialog();
                }
            }, false);
        } else {
            initDialogs();
        }
    }

    private void showPhonePermissionDialog() {
        new IosAlertDialog(this)
                .builder()
                .setTitle(getString(R.string.notify_title_str))
                .setMessage(String.format(getResources().getString(R.string.app_fouce_perimison_request_message),getResources().getString(R.string.app_name),getResources().getString(R.string.app_name)))
                .setPositiveButton(getString(R.string.go_to_setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While the system would still show a rationale, the permission is
                        // requested again; otherwise the app's settings screen is opened.
                        if (NetworkChecker.getInstance().shouldShowRationale(SplashActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                            requestPhonePermission();
                        } else {
                            startActivity(NetworkChecker.getInstance().getAppSettingsIntent(SplashActivity.this));
                        }
                    }
                }, new boolean[0])
                .setNegativeButton(getString(R.string.yes_i_know_str), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining closes the splash. The dialog is not cancellable and ignores
                        // outside touches, so its two buttons are the only ways out.
                        finish();
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    private void showStoragePermissionDialog() {
        new IosAlertDialog(this)
                .builder()
                .setTitle(getString(R.string.notify_title_str))
                .setMessage(String.format(getResources().getString(R.string.app_fouce_perimison_request_storage_message),getResources().getString(R.string.app_name),getResources().getString(R.string.app_name)))
                .setPositiveButton(getString(R.string.go_to_setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A rationale for either storage permission is enough to request storage
                        // again.
                        if (NetworkChecker.getInstance().shouldShowRationale(SplashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) || NetworkChecker.getInstance().shouldShowRationale(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestStoragePermission();
                        } else {
                            startActivity(NetworkChecker.getInstance().getAppSettingsIntent(SplashActivity.this));
                        }
                    }
                }, new boolean[0])
                .setNegativeButton(getString(R.string.yes_i_know_str), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    /**
     * Updates the countdown label about once a second until remainingMillis reaches zero or the
     * device is restricted.
     */
    class CountDownRunnable implements Runnable{
        public long remainingMillis = 0;

        public CountDownRunnable(long countDownSec) {
            remainingMillis = countDownSec;
        }

        @Override
        public void run() {
            // Decrements before displaying: from 3000 the ticks show "2", "1" and then "0".
            remainingMillis -= 1000;
            countDownText.setText(String.valueOf(remainingMillis / 1000));
            // The next tick is posted first and removed again once the count has run out, so the
            // tick showing 0 is the last.
            handler.postDelayed(this,1000);
            if(remainingMillis <= 0){
                handler.removeCallbacks(this);
            }
            // On a restricted device the pending tick is cancelled right after the first update,
            // so the label stops there.
            if(ActivityUtils.isRestrictedDevice(SplashActivity.this)){
                handler.removeCallbacks(this);
            }
        }
    }

    /**
     * Back is swallowed so the user cannot leave the splash flow midway; exits happen only through
     * navigation, the permission dialogs, or a failed agreement request.
     */
    @Override
    public void onBackPressed() {
    }
}
