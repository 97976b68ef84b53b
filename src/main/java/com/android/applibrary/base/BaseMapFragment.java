/*
 * Lighter base fragment with only a loading dialog. It registers a network error listener that
 * closes that dialog on any error, and removes it in onDestroy. It passes the inflater and saved
 * state to the subclass's createView, then calls initViews and initData once the view exists.
 * Unlike BaseFragment it tracks no analytics and does not handle permission results.
 */
package com.android.applibrary.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.ui.view.WaitDialog;

public abstract class BaseMapFragment extends Fragment {

    private WaitDialog loadingDialog;
    private NetworkManager.OnNetworkErrorListener networkErrorListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created once here. showLoading and cancelLoading use it without recreating
        // it, so both depend on onCreate having run.
        loadingDialog = new WaitDialog(getActivity());
        // The listener is removed in onDestroy, so the manager does not keep this fragment.
        networkErrorListener = new NetworkManager.OnNetworkErrorListener() {
            @Override
            public void onNetWorkError(RequestSettings settings) {
                // Every network error or failed return closes the loading dialog, whatever the
                // request settings.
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
    public void onDestroy() {
        NetworkManager.getInstance().removeOnNetworkErrorListener(networkErrorListener);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is not passed on, so createView must decide for itself how the view is
        // attached.
        return createView(inflater,savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        // Returning false leaves touches on the root view unconsumed, so they continue through
        // normal handling.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    public void showLoading(String msg) {
        // The message argument is not shown; the dialog is displayed as it was created.
        loadingDialog.show();
    }

    public void cancelLoading() {
        loadingDialog.cancel();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    abstract public View createView(LayoutInflater inflater, Bundle savedInstanceState);

    abstract public void initViews(View view);

    abstract public void initData();


}
