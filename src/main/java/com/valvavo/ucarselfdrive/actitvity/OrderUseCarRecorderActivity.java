/*
 * Shows the usage records of one order, whose id arrives as the "order_id" extra, in a list filled
 * by a single request sent at the end of initViews. The request carries the session user's id and
 * phone along with the order id. On success with a non-empty list, the adapter is filled and
 * refreshed; otherwise the list stays empty. initData only wires the back button.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.valvavo.ucarselfdrive.adapter.UseCarRecorderAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.UseCarRecorderRequest;
import com.valvavo.ucarselfdrive.bean.response.UseCarRecorderResponse;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

/**
 * 用车记录
 */
public class OrderUseCarRecorderActivity extends BaseActivity {
    private TextView                titleText;
    private XListView               recorderListView;
    private String                  orderId;
    private UseCarRecorderAdapter   recorderAdapter;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_order_usecarrecorder;
    }

    @Override
    public void initViews() {
        orderId = getIntent().getStringExtra("order_id");
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("用车记录");

        recorderListView = (XListView) findViewById(R.id.xls_use_car_recorder);
        recorderAdapter = new UseCarRecorderAdapter(this);
        recorderListView.setAdapter(recorderAdapter);
        setupNetworkListeners();
    }

    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads the user from UserSessionManager at request time, so a session user must already be
     * set when this screen opens.
     */
    private void setupNetworkListeners() {
        // 请求用车记录
        UseCarRecorderRequest req = new UseCarRecorderRequest();
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        req.setPhone(userInfo.getPhone());
        req.setUserId(userInfo.getUserId());
        req.setOrderId(orderId);
        showLoading("");
        NetworkManager.getInstance().sendRequest(req, ApiUrls.USE_CAR_RECORDER_URL, UseCarRecorderResponse.class,
                new ResultCallBack<UseCarRecorderResponse>() {

                    @Override
                    public void onDataReturn(UseCarRecorderResponse result) {
                        // Hidden before the success check, so the indicator also goes away when
                        // the request fails.
                        dismissLoading();
                        if (NetworkManager.getInstance().isSuccess(result)) {
                            // Null or empty data leaves the adapter untouched, and the list shows
                            // no rows.
                            if (result.getData() != null && result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                                recorderAdapter.setItems(result.getData().getList());
                                recorderAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }


}
