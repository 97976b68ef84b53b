/*
 * Lists the user's rebate balance history page by page and shows the current balance in a header
 * row above the list. initViews builds the header and adapter and requests page 1, and each
 * load-more in initData raises the pageNum field and requests the next page. The response callback
 * replaces the rows for page 1 or appends them for later pages, and it switches load-more on or
 * off. It also shows a placeholder image when the first page is empty or fails. The pageNum field
 * is the paging cursor, and it is moved back by one when a later page errors.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.adapter.CostMoneyDetailAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.MoneyListRequest;
import com.valvavo.ucarselfdrive.bean.response.VirturlResponse;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class VirtualIconActivity extends BaseActivity {
    private XListView listView;
    private CostMoneyDetailAdapter adapter;
    private ImageButton backButton;
    private TextView titleView;
    private ImageView noBalanceView;
    private View headView;
    /**
     * One-based page cursor, shared by load-more and the error rollback.
     */
    private int pageNum = 1;

    private TextView balanceView;


    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.virtual_lists;
    }

    @Override
    public void initViews() {
        // The header is inflated on its own because balanceView and the under-line divider live
        // inside it, not in the activity layout.
        headView = View.inflate(this, R.layout.virtual_icon_head_view, null);
        backButton = (ImageButton) this.findViewById(R.id.ib_title_left);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        listView = (XListView) this.findViewById(R.id.xlv_virturl_lists);
        noBalanceView = (ImageView) this.findViewById(R.id.iv_no_balance);
        balanceView = (TextView) headView.findViewById(R.id.tv_virtual_value);

        titleView.setText(getString(R.string.virtual_icon_str));
        // Refresh is off. Load-more is switched on by the callback only after a non-empty page.
        listView.setPullRefreshEnable(false);
        adapter = new CostMoneyDetailAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        // The header scrolls with the list as its first row.
        listView.addHeaderView(headView);
        loadPage(pageNum);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // pageNum is raised before the request and lowered again when the request fails,
                // but not when it returns an empty page.
                ++pageNum;
                loadPage(pageNum);
            }
        });

    }


    /**
     * initViews calls this for page 1 and load-more calls it for each next page; it forwards
     * straight to requestVirtualList.
     */
    public void loadPage(int pageNum) {
        requestVirtualList(pageNum);
    }

    /**
     * The parameter pageNum shadows the field of the same name. The callbacks therefore see the
     * page this request was sent for, and onError must qualify the field to roll it back.
     */
    public void requestVirtualList(final int pageNum) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        MoneyListRequest request = new MoneyListRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setPageNum(String.valueOf(pageNum));
        // The loading indicator appears only while the adapter has no rows, so later pages load
        // without it.
        if (adapter.getCount() == 0) {
            showLoading((String) null);
        }
        NetworkManager.getInstance().sendRequest(request, ApiUrls.VIRTUAL_ICON_LIST, VirturlResponse.class, new ResultCallBack<VirturlResponse>() {
            @Override
            public void onDataReturn(VirturlResponse response) {
                // Both indicators are stopped first, so they close on every path the response
                // takes below.
                dismissLoading();
                listView.stopLoadMore();
                if (!NetworkManager.getInstance().isSuccess(response)) {
                    // On a failed result, only the first page can show the empty-balance image. A
                    // later failed page leaves the rows as they are and does not roll pageNum
                    // back.
                    if (pageNum == 1) {
                        if (response.getData() == null || response.getData().getList() == null || response.getData().getList().size() == 0) {
                            noBalanceView.setVisibility(View.VISIBLE);
                        }
                    }
                    return;
                }
                if (NetworkManager.getInstance().isSuccess(response)) {
                    if (response.getData() != null) {
                        // The balance label keeps its previous text when the response carries no
                        // balance.
                        if (!TextUtils.isEmpty(response.getData().getRebatesBalance())) {
                            balanceView.setText("￥" + response.getData().getRebatesBalance());
                        }
                        // An empty page turns pull-to-load off and returns early, so the
                        // adapter keeps its old rows.
                        if (response.data.getList() == null || response.data.getList().isEmpty()) {
                            listView.setPullLoadEnable(false);
                            if (pageNum == 1) {
                                noBalanceView.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        headView.findViewById(R.id.view_under_line).setVisibility(View.VISIBLE);
                        if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        // Example: page 1 with 10 rows replaces the adapter contents, and page 2
                        // with 10 rows then appends to them, giving 20.
                        if (pageNum == 1) {
                            adapter.setItems(response.getData().getList());
                        } else {
                            adapter.addAll(response.getData().getList());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String msg) {
                super.onError(error, msg);
                listView.stopLoadMore();
                dismissLoading();
                // Page 1 is never decremented, so the cursor stays at 1 or above. For example, a
                // failed load of page 3 sets it back to 2, so the next load-more asks for page 3
                // again.
                if (pageNum > 1) {
                    VirtualIconActivity.this.pageNum--;
                }
            }
        });
    }
}
