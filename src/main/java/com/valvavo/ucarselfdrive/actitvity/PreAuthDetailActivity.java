/*
 * Lists the user's pre-authorization records page by page, with the total amount and status above
 * the list. initViews requests page 1. Each load-more increments pageNum and requests the next
 * page, and a failed request rolls the counter back. Page 1 replaces the adapter contents and
 * later pages append to them. Tapping a record whose canItemClick is true opens
 * PreAuthSucDetailActivity with that record. The right title button loads an explanation page for
 * the current operator into a WebDialog and shows it once the page has loaded.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.adapter.PreAuthAdapter;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.PreDetailInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.MoneyListRequest;
import com.valvavo.ucarselfdrive.bean.response.PreAuthResponse;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class PreAuthDetailActivity extends BaseActivity {
    private TextView titleView;
    private ImageButton backButton;
    private XListView listView;
    private TextView preMoneyView, authStatusView;
    private PreAuthAdapter adapter;
    private TextView emptyView;
    private TextView explainButton;
    /**
     * The current page, starting at 1. Load-more raises it and onError lowers it again.
     */
    private int pageNum = 1;
    private WebDialog webDialog;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.pre_auth_lists;
    }

    @Override
    public void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_title_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (XListView) findViewById(R.id.xlv_pre_lists);
        emptyView = (TextView) findViewById(R.id.iv_no_data);
        titleView.setText(getString(R.string.bank_pre_auth_btn_str));
        explainButton = (TextView) findViewById(R.id.tv_title_right);
        explainButton.setVisibility(View.VISIBLE);
        explainButton.setText("说明");
        explainButton.setTextColor(getResources().getColor(R.color.color_9897AA));
        preMoneyView = (TextView) findViewById(R.id.tv_now_pre_money);
        authStatusView = (TextView) findViewById(R.id.tv_pre_auth_status);
        listView.setPullRefreshEnable(false);
        adapter = new PreAuthAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        listView.setEmptyView(emptyView);
        // The first request is sent here, before initData registers the list listeners.
        loadPreAuthList(pageNum);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        explainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperatorInfo operatorInfo = UserDataHelper.getInstance((Context) PreAuthDetailActivity.this).getOperatorInfo();
                if (operatorInfo != null) {
                    showLoading("");
                    // The page address is PRE_AUTH_EXPLAIN_URL with the operator id appended. With
                    // no operator info the tap does nothing. Once a request starts, the loading
                    // indicator stays until the page callback fires, and the dialog is shown only
                    // if the load succeeded.
                    String url = ApiUrls.PRE_AUTH_EXPLAIN_URL + operatorInfo.getOperatorId();
                    webDialog = new WebDialog(PreAuthDetailActivity.this, url, new WebDialog.OnPageLoadListener() {
                        @Override
                        public void onPageLoaded(boolean isSucess) {
                            dismissLoading();
                            if (isSucess) {
                                webDialog.show();
                            }
                        }
                    });
                }

            }
        });
        //刷新加载监听
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The counter is raised before the request. onError lowers it again if this page
                // fails, so the next load-more asks for the same page.
                pageNum++;
                loadPreAuthList(pageNum);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PreDetailInfo detailInfo = (PreDetailInfo) parent.getItemAtPosition(position);
                if (detailInfo != null) {
                    // Records whose canItemClick is false ignore taps.
                    if (detailInfo.canItemClick()) {
                        Intent intent = new Intent(PreAuthDetailActivity.this, PreAuthSucDetailActivity.class);
                        intent.putExtra("predetailinfo", detailInfo);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 加载预授权详情
     */
    public void loadPreAuthList(int pageNum) {
        // Assumes a logged-in session; the user's phone and id go into every page request.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        MoneyListRequest request = new MoneyListRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setPageNum(String.valueOf(pageNum));
        // The blocking loading indicator is shown only while the list is still empty, which in
        // practice means the first page.
        if (adapter.getCount() == 0) {
            showLoading("");
        }
        NetworkManager.getInstance().post(request, ApiUrls.PRE_AUTH_LIST_URL, PreAuthResponse.class, new ResultCallBack<PreAuthResponse>() {
            @Override
            public void onDataReturn(PreAuthResponse responseInfo) {
                dismissLoading();
                // Load-more is stopped on every returned response, whatever its content.
                listView.stopLoadMore();
                if (NetworkManager.getInstance().isResponseSuccess(responseInfo)) {
                    if (responseInfo.getData() != null) {
                        // An empty page leaves the list unchanged and turns load-more off.
                        if (responseInfo.getData().getPreauthList() != null && !responseInfo.getData().getPreauthList().isEmpty()) {
                            // The total and the status are refreshed only from pages that contain
                            // records, so an empty page keeps the values already shown.
                            if (!TextUtils.isEmpty(responseInfo.getData().getTotalPreauth())) {
                                preMoneyView.setText("￥" + responseInfo.getData().getTotalPreauth());
                            }
                            if (!TextUtils.isEmpty(responseInfo.getData().getPreaurhStatus())) {
                                authStatusView.setText(responseInfo.getData().getPreaurhStatus() + "");
                            }
                            // In this branch the list is non-empty, so load-more stays on. Only
                            // the empty-page branch below turns it off, which ends paging.
                            if (responseInfo.getData().getPreauthList() != null && responseInfo.getData().getPreauthList().size() > 0) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                            // This pageNum is the method parameter, not the field. Page 1 replaces
                            // the contents and any later page appends, so after pages 1 and 2 the
                            // adapter holds both.
                            if (pageNum == 1) {
                                adapter.setList(responseInfo.getData().getPreauthList());
                            } else {
                                adapter.addList(responseInfo.getData().getPreauthList());
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError vError, String err) {
                super.onError(vError, err);
                listView.stopLoadMore();
                dismissLoading();
                // Reads the parameter but lowers the field. For example, load-more raises the
                // field to 3 and the request fails, so the field returns to 2 and the next scroll
                // asks for page 3 again. A failed page 1 is not rolled back.
                if (pageNum > 1) {
                    PreAuthDetailActivity.this.pageNum--;
                }
            }
        });
    }
}
