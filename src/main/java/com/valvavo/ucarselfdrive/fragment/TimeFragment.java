/*
 * Loads the operator's time-share web page into a WebView when operator info exists and its
 * isTimeOpen flag is false; otherwise the view stays blank. The address is the web base URL, then
 * the operator's time path, then "?operatorId=" and the operator id, so operator 7 gives an
 * address ending in ?operatorId=7.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.ui.view.CustomWebView;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

/*
 * 分时
 */
public class TimeFragment extends BaseFragment {

    private CustomWebView webView;
    /**
     * Set only when the page is loaded, and null otherwise.
     */
    private String pageUrl;


    @Override
    public View createView() {
       return LayoutInflater.from(getActivity()).inflate(R.layout.time_close_layout, (ViewGroup) getActivity().findViewById(R.id.rl_function_view_contain), false);
    }


    @Override
    public void initViews(View view) {
        this.webView = (CustomWebView) view.findViewById(R.id.wv_webpage);
        if (UserDataHelper.getInstance(getActivity()).getOperatorInfo() != null) {
            if(UserDataHelper.getInstance(getActivity()).getOperatorInfo().isTimeOpen() == false) {
                pageUrl = ApiUrls.getWebBaseUrl() + UserDataHelper.getInstance(getActivity()).getOperatorInfo().getTimeUrl() + "?operatorId=" + UserDataHelper.getInstance(getActivity()).getOperatorInfo().getOperatorId();
                webView.loadUrl(pageUrl.toString());
            }
        }
    }

    @Override
    public void initData() {
    }


    @Override
    public void onStop() {
        super.onStop();
    }
}
