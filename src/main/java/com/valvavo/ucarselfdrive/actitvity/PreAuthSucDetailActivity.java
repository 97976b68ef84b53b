/*
 * Shows one pre-authorization record passed in the intent under "predetailinfo". The amount and
 * time come straight from that record, and its id is then used to fetch the record's detail lines,
 * which are appended to the list. initViews reads the extra, sets up the adapter and sends the
 * single request, so the callback always finds the adapter ready.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.adapter.PreSucDetailAdapter;
import com.valvavo.ucarselfdrive.bean.PreDetailInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.PreSuccRequest;
import com.valvavo.ucarselfdrive.bean.response.PreAuthSucResponse;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class PreAuthSucDetailActivity extends BaseActivity {
    private ImageButton backButton;
    private TextView titleView;
    private XListView listView;
    private PreDetailInfo detailInfo;
    private TextView preMoneyView, timeView;
    /**
     * Sent as the request id when the intent carries no record, because then nothing overwrites
     * it.
     */
    private String detailId = "";
    private PreSucDetailAdapter adapter;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.pre_auth_succ_detail;
    }

    @Override
    public void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_title_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (XListView) findViewById(R.id.xlv_lists);
        titleView.setText("");
        preMoneyView = (TextView) findViewById(R.id.tv_now_pre_money);
        timeView = (TextView) findViewById(R.id.tv_buss_time);
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        // The extra key must match the one PreAuthDetailActivity puts when it starts this screen.
        detailInfo = (PreDetailInfo) getIntent().getSerializableExtra("predetailinfo");
        if (detailInfo != null) {
            detailId = detailInfo.getId();
            preMoneyView.setText("￥" + detailInfo.getTradePrice());
            timeView.setText(detailInfo.getTradeTime());
        }
        adapter = new PreSucDetailAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        // The details arrive in a single response, so load-more stays off and there is no paging.
        listView.setPullLoadEnable(false);
        // Called after the adapter is attached, because the success callback writes into it.
        setupNetworkListeners();
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 网络请求事件
     */
    public void setupNetworkListeners() {
        // Assumes a logged-in session. The request combines the user's phone and id with the
        // record id read in initViews.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        PreSuccRequest request = new PreSuccRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setId(detailId);
        NetworkManager.getInstance().post(request, ApiUrls.PRE_AUTH_SUCC_DETAIL_URL, PreAuthSucResponse.class, new ResultCallBack<PreAuthSucResponse>() {
            @Override
            public void onDataReturn(PreAuthSucResponse responseInfo) {
                dismissLoading();
                if (NetworkManager.getInstance().isResponseSuccess(responseInfo)) {
                    if (responseInfo.getData() != null) {
                        PreAuthSucResponse detailResponse = responseInfo;
                        if (detailResponse.getData().getList() != null && !detailResponse.getData().getList().isEmpty()) {
                            // Detail lines are appended only when the list is present and
                            // non-empty; otherwise the list stays as it was.
                            adapter.addList(detailResponse.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError vError, String err) {
                super.onError(vError, err);
                // Stops any load-more state and clears the loading indicator; the screen keeps
                // whatever it already shows.
                listView.stopLoadMore();
                dismissLoading();
            }
        });
    }
}
