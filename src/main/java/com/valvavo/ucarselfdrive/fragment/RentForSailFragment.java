/*
 * Shows an operator-provided rent-for-sale web page in a WebView and reloads it when the user logs
 * in or out. The page loads in initViews only if operator info exists and has the feature flag on.
 * initData then routes link clicks and registers login and logout listeners on ListenerHub, and
 * onDestroyView removes them. Links carrying jump=1 open in a separate WebActivity, and all other
 * links load in the same view.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.ui.view.CustomWebView;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DensityUtils;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnLoginSucessListener;
import com.valvavo.ucarselfdrive.manager.OnLogoutListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.wlzl.eqi.R;

public class RentForSailFragment extends BaseFragment {

    private CustomWebView webView;
    private LinearLayout mainView;
    /**
     * Base page address with operator id and type; the timestamp and user id are appended only in
     * urlBuilder.
     */
    private String url;
    private StringBuilder urlBuilder;
    /**
     * Kept in fields so onDestroyView can remove these same instances from ListenerHub.
     */
    private OnLoginSucessListener loginSucessListener;
    private OnLogoutListener logoutListener;

    @Override
    public View createView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.rent_for_sail_layout, (ViewGroup) getActivity().findViewById(R.id.rl_function_view_contain), false);
    }


    @Override
    public void initViews(View view) {
        this.webView = (CustomWebView) view.findViewById(R.id.wv_webpage);
        this.mainView = (LinearLayout) view.findViewById(R.id.lin_main_view);
        if (UserDataHelper.getInstance(getActivity()).getOperatorInfo() != null && UserDataHelper.getInstance(getActivity()).getOperatorInfo().isRentForSail()) {
            loadRentForSailUrl();
        }
        // In single-tab mode the content is padded down by a configured dp value, converted to
        // pixels.
        if (UserDataHelper.getInstance(getActivity()).getOperatorInfo() != null && UserDataHelper.getInstance(getActivity()).getOperatorInfo().isOnlyOneTab()) {
            mainView.setPadding(0, DensityUtils.dpToPx(getActivity(), getActivity().getResources().getInteger(R.integer.main_fragment_top_margin_for_none_tab)), 0, 0);
        }
    }

    /**
     * Builds the address fresh on each call: the base, then "?operatorId=<id>&type=0", then "&ts="
     * with the current time in milliseconds so each load differs, then "&userId=" only while a
     * session is logged in. For operator 7 and user 42 the query reads
     * operatorId=7&type=0&ts=<millis>&userId=42; after logout the userId part is left out.
     */
    private void loadRentForSailUrl() {
        url = UserDataHelper.getInstance(getActivity()).getOperatorInfo().getRentForSailUrl() + "?operatorId=" + UserDataHelper.getInstance(getActivity()).getOperatorInfo().getOperatorId() + "&type=0";
        urlBuilder = new StringBuilder(url);
        urlBuilder.append("&ts=" + System.currentTimeMillis());
        if (UserSessionManager.getInstance().isLoggedIn()) {
            UserInfo userinfo = UserSessionManager.getInstance().getUserInfo();
            urlBuilder.append("&userId=").append(userinfo.getUserId());
        }
        webView.loadUrl(urlBuilder.toString());
    }

    @Override
    public void initData() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // jump is read from the clicked link's query; when the parameter is missing the
                // value is null, and the link loads in place.
                Uri uri = Uri.parse(url);
                String jump = uri.getQueryParameter("jump");
                if ("1".equals(jump)) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("TITLE", "车辆详情");
                    intent.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG", false);
                    // The whole clicked URI is handed to WebActivity as its intent data.
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    webView.loadUrl(url);
                }
                //return true会阻止当前页面url的跳转，用loadUrl加载新的url
                //return false url将在当前页面加载
                return true;
            }
        });
        // Both listeners are removed with the view in onDestroyView.
        ListenerHub.getInstance().addLoginSucessListener(loginSucessListener = new OnLoginSucessListener() {
            @Override
            public void onLoginSucess() {
                loadRentForSailUrl();
            }
        });
        ListenerHub.getInstance().addLogoutListener(logoutListener = new OnLogoutListener() {
            @Override
            public void onLogout() {
                loadRentForSailUrl();
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        ListenerHub.getInstance().removeLoginSucessListener(loginSucessListener);
        ListenerHub.getInstance().getLogoutListeners().remove(logoutListener);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment closes the soft keyboard for its view, so the keyboard does not stay
        // up after the page is hidden.
        if (hidden) {
            CommonUtils.hideSoftInputForView(getActivity(), getView());
        }
    }
}
