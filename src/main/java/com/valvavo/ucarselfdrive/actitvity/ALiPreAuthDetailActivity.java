/*
 * Shows the details of one record, whose id arrives in the "pId" intent extra. initViews inflates
 * a header of four text fields and adds it to the list, then setupNetworkListeners creates the
 * adapter, reads the id and calls initDialogs. initDialogs sends one request with the session
 * user's id and phone, and its callback fills the header and the list. initData only wires the
 * back button.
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
import com.valvavo.ucarselfdrive.adapter.PreAuthDetailAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ALiAuthPreDetailParams;
import com.valvavo.ucarselfdrive.bean.response.ALiPreDetailResponse;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

/**
 * 描述:支付宝预授权详情
 */
public class ALiPreAuthDetailActivity extends BaseActivity {

    private TextView preAuthMoneyView;
    private TextView freezeMoneyView;
    private TextView preAuthTypeView, preAuthValidityView;
    private XListView recordList;
    private PreAuthDetailAdapter recordAdapter;
    private View headerView;
    private TextView titleView;
    private ImageButton backButton;
    private String preAuthId;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_alipre_auth_detail;
    }

    @Override
    public void initViews() {
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        // The header is inflated with no parent and added to the list, so the four fields scroll
        // with the records. It is added before setupNetworkListeners sets the adapter, because
        // older Android list views accept headers only before setAdapter.
        headerView = View.inflate(this, R.layout.activity_alipre_auth_detail_head_layout, null);
        preAuthMoneyView = (TextView) headerView.findViewById(R.id.tv_pre_auth_money);
        freezeMoneyView = (TextView) headerView.findViewById(R.id.tv_pre_freeze_money);
        preAuthTypeView = (TextView) headerView.findViewById(R.id.tv_pre_auth_type);
        preAuthValidityView = (TextView) headerView.findViewById(R.id.tv_pre_auth_validity);
        recordList = (XListView) findViewById(R.id.xlist_ali_record);
        // Everything arrives in one request, so pull-to-refresh and load-more are both switched
        // off.
        recordList.setPullRefreshEnable(false);
        recordList.setPullLoadEnable(false);
        recordList.addHeaderView(headerView);
        backButton = (ImageButton) findViewById(R.id.ib_title_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("");
        // This must run last, because the request callback writes into the header fields found
        // above.
        setupNetworkListeners();
    }

    private void setupNetworkListeners() {
        recordAdapter = new PreAuthDetailAdapter(this);
        recordList.setPullRefreshEnable(false);
        recordList.setPullLoadEnable(false);
        recordList.setAdapter(recordAdapter);
        // The id comes from whoever started this screen. If the extra is absent, a null id goes
        // into the request.
        preAuthId = getIntent().getStringExtra("pId");
        initDialogs();
    }


    @Override
    public void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 查询记录
     */
    private void initDialogs() {
        // This needs a logged-in session, because the user info is read and used directly.
        showLoading("");
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        ALiAuthPreDetailParams param = new ALiAuthPreDetailParams();
        param.setUserId(userInfo.getUserId());
        param.setPhone(userInfo.getPhone());
        param.setpId(preAuthId);
        NetworkManager.getInstance().sendRequest(param, ApiUrls.ALI_PRE_AUTH_DETAIL, ALiPreDetailResponse.class, new ResultCallBack<ALiPreDetailResponse>() {
            @Override
            public void onDataReturn(ALiPreDetailResponse data) {
                // The loading dialog is dismissed before the result is checked, so it also closes
                // on a failed response.
                dismissLoading();
                // A failed or empty response changes nothing, and the fields keep their layout
                // defaults.
                if (NetworkManager.getInstance().isSuccess(data)) {
                    if (data.getData() != null) {
                        preAuthMoneyView.setText(data.getData().getPrePrice());
                        freezeMoneyView.setText(data.getData().getFreePrice());
                        preAuthTypeView.setText(data.getData().getPreType());
                        preAuthValidityView.setText(data.getData().getPreValidity());

                        // An empty record list leaves the adapter as it is; the header fields
                        // above are still filled.
                        if (!data.getData().getPreDetailList().isEmpty()) {
                            recordAdapter.setItems(data.getData().getPreDetailList());
                            recordAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String errMsg) {
                // Base error handling runs first, then the loading dialog is closed.
                super.onError(volleyError, errMsg);
                dismissLoading();
            }
        });
    }
}
