/*
 * Singleton that turns any failed request into a toast. It checks connectivity at the moment of
 * the call to choose between the network-off text and the general error text.
 */
package com.android.applibrary.help;

import android.content.Context;

import com.android.applibrary.AppResources;
import com.android.applibrary.utils.NetworkUtils;
import com.android.applibrary.utils.ToastUtils;
import com.wlzl.eqi.R;

/**
 * 网络请求出错时的统一提示：没有网络时提示打开网络，否则提示网络异常
 */
public class NetworkErrorHelper {

    private static NetworkErrorHelper instance;
    private final Context context;

    public static synchronized NetworkErrorHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton never holds the first caller's
            // Activity. Context arguments on later calls are ignored.
            instance = new NetworkErrorHelper(context.getApplicationContext());
        }
        return instance;
    }

    private NetworkErrorHelper(Context context) {
        this.context = context;
    }

    public void handleNetworkError() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, AppResources.StringRes.network_notopen_message);
        } else {
            ToastUtils.show(context, R.string.network_error_message);
        }
    }
}
