/*
 * Base activity for the library's screens. onCreate sets the content view, with an optional header
 * layout stacked above the content layout, then styles the status bar by night mode and prepares
 * the loading and progress dialogs. After that it calls the subclass hooks initViews and initData,
 * and finally registers network error and network change listeners. onDestroy removes those same
 * listener instances. Between those two points the activity passes every touch event to the
 * library's touch listeners, sends activity results to the sharing and payment callbacks, and
 * sends permission results with code 52011 to PermissionManager.
 */
package com.android.applibrary.base;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.applibrary.AppResources;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.help.NetworkErrorHelper;
import com.android.applibrary.http.NetWorkListener;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.StatusBarUtil;
import com.android.applibrary.manager.ViewOnTouchListener;
import com.android.applibrary.permission.PermissionManager;
import com.android.applibrary.ui.view.ProgressDialog2;
import com.android.applibrary.ui.view.WaitDialog;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.LogUtils;
import com.umeng.socialize.UMShareAPI;

/**
 * Activity的基类,封装了一些公用方法
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Replaced by a new dialog on each showNetworkSettingsDialog call; its button handlers dismiss
     * whatever dialog this field holds at click time.
     */
    private AlertDialog networkDialog;
    /**
     * Built in initDialogs or lazily in showLoading; onDestroy sets it to null, so cancelLoading
     * and dismissLoading do nothing after that.
     */
    private WaitDialog loadingDialog;
    private ProgressDialog2 progressDialog;
    /**
     * Both listeners are kept in fields so onDestroy can remove the exact instances that
     * setupNetworkListeners registered.
     */
    private NetworkManager.OnNetworkErrorListener networkErrorListener;
    private NetWorkListener.OnNetworkChangeListenr networkChangeListener;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A header id of 0 means no header, so the content layout becomes the whole view; any
        // other id puts the header above the content inside activity_content_view.
        if (getHeaderLayoutId() == 0) {
            setContentView(getContentLayoutId());
        } else {
            // The cast requires activity_content_view to have a LinearLayout root; any other root
            // type throws ClassCastException here.
            LinearLayout contentView = (LinearLayout) LinearLayout.inflate(this, AppResources.Layout.activity_content_view, null);
            LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            View header = LinearLayout.inflate(this, getHeaderLayoutId(), null);
            View content = LinearLayout.inflate(this, getContentLayoutId(), null);

            // The header is added first with wrap_content height, then the content with
            // match_parent height, so the content takes the space the header leaves.
            contentView.addView(header, headerParams);
            contentView.addView(content, contentParams);
            setContentView(contentView);
        }
        StatusBarUtil.initStatusBar(this);
        StatusBarUtil.setFitsSystemWindows(this, false);
        // If dark status bar icons cannot be set on this device, the code falls back to setting
        // status bar color 0 instead.
        boolean b = StatusBarUtil.setStatusBarLightMode(this, true);
        if (!b) {
            StatusBarUtil.setStatusBarColor(this, 0);
        }
        // Masking uiMode keeps only the night bits: NIGHT_NO asks for light-mode icons, NIGHT_YES
        // asks for dark ones, and an undefined mode keeps the setting made just above.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                setStatusBarMode(true, 0);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                setStatusBarMode(false, 0);
                break;
        }
        // Dialogs are built before the subclass hooks run, so a dialog shown from initViews or
        // initData already has its cancel listener.
        initDialogs();
        initViews();
        initData();
        findViewById(android.R.id.content).setClickable(false);
        // Listeners are registered only after subclass setup, so network callbacks cannot arrive
        // before initViews and initData have run.
        setupNetworkListeners();
    }


    /**
     * 网络异常监听
     */
    private void setupNetworkListeners() {
        networkErrorListener = new NetworkManager.OnNetworkErrorListener() {
            @Override
            public void onNetWorkError(RequestSettings settings) {
                LogUtils.log("net_", "onNetWorkError");
                // Nothing is done once the activity is finishing or destroyed, so no error UI is
                // opened on a dead window.
                if (!ActivityUtils.isFinishingOrDestroyed(BaseActivity.this)) {
                	// Only requests whose settings ask for error handling trigger the error
                	// helper; for other requests the loading dialog is left as it is.
                	if(settings.isHandleError()){
                		NetworkErrorHelper.getInstance(BaseActivity.this).handleNetworkError();
                		dismissLoading();
                	}
                }
            }

            @Override
            public void onReturnFaild() {
                if (!ActivityUtils.isFinishingOrDestroyed(BaseActivity.this)) {
                	NetworkErrorHelper.getInstance(BaseActivity.this).handleNetworkError();
                	dismissLoading();
                }
            }
        };
        networkChangeListener = new NetWorkListener.OnNetworkChangeListenr() {
            @Override
            public void onNetworkAvailable() {

            }

            @Override
            public void onNetwrokUnAvailable() {
                // When connectivity is lost, the loading dialog is closed before the network error
                // helper runs.
                dismissLoading();
                NetworkErrorHelper.getInstance(BaseActivity.this).handleNetworkError();
            }
        };
        NetworkManager.getInstance().addOnNetworkErrorListener(networkErrorListener);
        NetWorkListener.getInstance().addOnNetworkChangeListener(networkChangeListener);
    }


    public void setTitleResource(int titileResource) {
        // 16 is the value of ActionBar.DISPLAY_SHOW_CUSTOM, and this call replaces all other
        // display options. A support action bar must exist, or getSupportActionBar returns null
        // and this line throws.
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setCustomView(titileResource);
    }

    public Drawable getWhiteDrawable() {
        // Loads a color resource through getDrawable, so the result is a drawable filled with that
        // color.
        return getResources().getDrawable(AppResources.Color2.white);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarMode(boolean light, int color) {
        // If the window_light_statusBar resource is false, the call returns without doing
        // anything.
        boolean windowLightStatusBar = getResources().getBoolean(AppResources.Bool.window_light_statusBar);
        if (!windowLightStatusBar)
            return;
        // When switching icon mode fails, the color is used as a fallback. A nonzero color is a
        // resource id resolved through getColor; 0 is passed on unchanged. For example, (false,
        // R.color.x) on a device without icon-mode support sets the bar to the resolved value of
        // x.
        boolean b = StatusBarUtil.setStatusBarLightMode(this, light);
        if (!b) {
            if (color != 0) {
                StatusBarUtil.setStatusBarColor(this, getResources().getColor(color));
            } else {
                StatusBarUtil.setStatusBarColor(this, 0);
            }
        }
    }

    /**
     * 当网络未打开时,跳出网络设置
     */
    public void showNetworkSettingsDialog() {
        // Builds a new dialog with a cancel button that only closes it and a settings button that
        // opens the system wireless settings and then closes it.
        AlertDialog.Builder builer = new AlertDialog.Builder(this).setTitle(getString(AppResources.StringRes.alert_str));
        builer.setMessage(getString(AppResources.StringRes.network_notopen_message));
        builer.setNegativeButton(getString(AppResources.StringRes.cancle_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                networkDialog.dismiss();
            }
        });
        builer.setPositiveButton(getString(AppResources.StringRes.settings_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                networkDialog.dismiss();
            }
        });
        networkDialog = builer.create();
        networkDialog.show();
    }

    /**
     * Return 0 to skip the header; any other value must be a layout id, which onCreate inflates
     * above the content.
     */
    public abstract int getHeaderLayoutId();

    public abstract int getContentLayoutId();

    public abstract void initViews();

    public abstract void initData();

    /**
     * 如果使用自定义的背景色,override此方法
     */
    public Drawable getDefaultBackground() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 初始化dialog,设置取消监听
     */
    private void initDialogs() {
        // The null checks stop repeated calls from replacing existing dialogs; each cancel
        // listener only writes a log line.
        if (loadingDialog == null) {
            loadingDialog = new WaitDialog(this);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    LogUtils.log("cancleRequest", "onCancel");
                }
            });
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog2(this);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    LogUtils.log("cancleRequest", "onCancel");
                }
            });
        }
    }

    public void showLoading(String content) {
        // The dialog is rebuilt if onDestroy cleared it, but it is shown only while the activity
        // is neither finishing nor destroyed.
        if (loadingDialog == null) {
            loadingDialog = new WaitDialog(this);
        }
        if (!ActivityUtils.isFinishingOrDestroyed(this)) {
            loadingDialog.show();
        }
    }

    public void showProgress(String content) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog2(this);
        }
        if (!ActivityUtils.isFinishingOrDestroyed(this)) {
            // The text given to showProgress is passed through as the dialog message.
            progressDialog.showWithMessage(content);
        }
    }

    public void cancelLoading() {
        // Does nothing after onDestroy, which sets loadingDialog to null.
        if (loadingDialog != null) {
            // Dialog.cancel also runs the cancel listener, so a dialog built in initDialogs logs
            // "onCancel"; dismissLoading closes it without that callback.
            loadingDialog.cancel();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissIfShowing();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every registered touch listener sees the event before normal dispatch. Their return
        // values are ignored, so none of them can consume the event.
        for (ViewOnTouchListener listener : LibListenerManager.getInstance().getTouchListeners()) {
            listener.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent view) {
        super.onActivityResult(requestCode, resultCode, view);
        // Results go to the sharing API first, then to the JD Pay and UnionPay callbacks when
        // those are registered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, view);
        if (LibListenerManager.getInstance().getJdPayActivityResultCallbackListener() != null) {
            LibListenerManager.getInstance().getJdPayActivityResultCallbackListener().onJDPayResultCallBack(requestCode, resultCode, view);
        }
        if (LibListenerManager.getInstance().getUnionPayActivityResultCallbackListener() != null) {
            LibListenerManager.getInstance().getUnionPayActivityResultCallbackListener().onUnionPayResultCallBack(requestCode, resultCode, view);
        }
        LogUtils.log("result_test", "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The removals use the instances stored by setupNetworkListeners, so the managers stop
        // calling back into this activity. System.gc below is only a request to the VM.
        NetworkManager.getInstance().removeOnNetworkErrorListener(networkErrorListener);
        NetWorkListener.getInstance().removeOnNetworkChangeListener(networkChangeListener);
        loadingDialog = null;
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // trackActivityStart here and trackActivityEnd in onPause form one pair for each visible
        // period.
        AnalyticsManager.getInstance().trackActivityStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().trackActivityEnd(this);
    }

    public View getContentView() {
        // Returns the android.R.id.content frame, which holds the view that onCreate passed to
        // setContentView.
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 52011 is forwarded to PermissionManager; other codes go only to the
        // super call above.
        switch (requestCode) {
            case 52011:
                PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
                break;
        }
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param enable true 全屏显示 false 不用全屏显示
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatusBar(boolean enable) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (enable) {
            // The OR sets only the translucent-status bit and the AND with its complement clears
            // only that bit, so all other window flags are kept.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
