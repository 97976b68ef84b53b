/*
 * Base fragment that creates its loading and progress dialogs from the host activity in onCreate.
 * It also registers a network error listener that closes the loading dialog on any error, and
 * removes that listener in onDestroy. The view comes from the subclass's createView; once the view
 * exists, initViews and then initData run. Analytics are tracked on resume and pause, and
 * permission results with code 52011 go to PermissionManager.
 */
package com.android.applibrary.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.permission.PermissionManager;
import com.android.applibrary.ui.view.ProgressDialog2;
import com.android.applibrary.ui.view.WaitDialog;
import com.android.applibrary.utils.LogUtils;

public abstract class BaseFragment extends Fragment {

    private WaitDialog loadingDialog;
    private ProgressDialog2 progressDialog;
    private NetworkManager.OnNetworkErrorListener networkErrorListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("view_height", "height = onCreate");
        // getActivity is already non-null in onCreate because the fragment is attached by then.
        loadingDialog = new WaitDialog(getActivity());
        progressDialog = new ProgressDialog2(getActivity());
        // The listener is removed in onDestroy, so the manager does not keep this fragment.
        networkErrorListener = new NetworkManager.OnNetworkErrorListener() {
            @Override
            public void onNetWorkError(RequestSettings settings) {
                // Unlike BaseActivity, every network error or failed return closes the loading
                // dialog, whatever the request settings.
                dismissLoading();
            }

            @Override
            public void onReturnFaild() {
                dismissLoading();
            }
        };
        NetworkManager.getInstance().addOnNetworkErrorListener(networkErrorListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater, container and saved state are not passed on; createView must build the
        // whole view itself.
        return createView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        // The listener returns false, so touches on the root view are not consumed and continue
        // through normal handling.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().trackFragmentStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().trackFragmentEnd(this);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before super.onDestroy, so the network manager does not call
        // back into this fragment during or after destruction.
        NetworkManager.getInstance().removeOnNetworkErrorListener(networkErrorListener);
        super.onDestroy();
    }

    public void showLoading(String contentResources) {
        if (loadingDialog == null) {
            // The dialog is rebuilt only if it is null. There is no finishing or destroyed check
            // before show, unlike BaseActivity.showLoading.
            loadingDialog = new WaitDialog(getActivity());
        }
        loadingDialog.show();
    }

    public void showProgress(String conteResources) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog2(getActivity());
        }
        progressDialog.showWithMessage(conteResources);
    }

    public void cancelLoading() {
        loadingDialog.cancel();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    abstract public View createView();

    abstract public void initViews(View view);

    abstract public void initData();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // As in BaseActivity, only request code 52011 is forwarded to PermissionManager.
        switch (requestCode) {
            case 52011:
                PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
                break;
        }
    }
}
