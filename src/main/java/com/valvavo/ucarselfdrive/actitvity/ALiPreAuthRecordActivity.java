/*
 * Lists the user's records page by page and opens the detail screen for a tapped row, passing its
 * pId. The field pageNum is shared by the load-more listener and the request callback. The
 * listener advances pageNum before calling initDialogs, and the callback either shows that page or
 * steps pageNum back on failure. Page 1 replaces the adapter's items and later pages are appended.
 * Pull-to-refresh is disabled, so in practice only the first request and load-more fetch data.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.adapter.ALiPreAuthRecordAdapter;
import com.valvavo.ucarselfdrive.bean.ALiPreAuthRecordBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ActivitesRequest;
import com.valvavo.ucarselfdrive.bean.response.ALiPreRecordListResponse;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

/**
 * 描述: 支付宝预授权记录
 */
public class ALiPreAuthRecordActivity extends BaseActivity {

    private XListView recordList;
    private TextView emptyView;
    /**
     * This is the 1-based number of the page last requested. It never goes below 1 because
     * rollbacks stop at 1.
     */
    private int pageNum = 1;
    private ALiPreAuthRecordAdapter recordAdapter;
    private TextView titleView;
    private ImageButton backButton;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_alipreauth_record;
    }

    @Override
    public void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_title_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("预授权记录");
        recordList = (XListView) findViewById(R.id.xlist_ali_record);
        emptyView = (TextView) findViewById(R.id.tv_nodata);
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        setupNetworkListeners();
    }

    private void setupNetworkListeners() {
        recordAdapter = new ALiPreAuthRecordAdapter(this);
        recordList.setPullRefreshEnable(false);
        // Only load-more is enabled, so the onRefresh handler in initData is not reached by
        // pulling.
        recordList.setPullLoadEnable(true);
        recordList.setAdapter(recordAdapter);
        // The list shows emptyView while the adapter has no items, for example when the first page
        // comes back empty.
        recordList.setEmptyView(emptyView);
        // The first page is requested as soon as the views are ready.
        initDialogs();
    }

    /**
     * 查询记录
     */
    private void initDialogs() {
        // The full-screen loading dialog is shown only for the first page; later pages rely on the
        // list's load-more footer.
        if (1 == pageNum)
            showLoading("");
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        ActivitesRequest param = new ActivitesRequest();
        param.setUserId(userInfo.getUserId());
        param.setPhone(userInfo.getPhone());
        param.setPageNum(pageNum);
        NetworkManager.getInstance().sendRequest(param, ApiUrls.ALI_PRE_AUTH_RECORD_LIST, ALiPreRecordListResponse.class, new ResultCallBack<ALiPreRecordListResponse>() {
            @Override
            public void onDataReturn(ALiPreRecordListResponse data) {
                dismissLoading();
                // Load completion is signalled for every response so the footer is always reset.
                recordList.onLoadComplete();
                if (NetworkManager.getInstance().isSuccess(data)) {
                    if (data.getData() != null) {
                        // An empty page leaves the list unchanged and keeps pageNum advanced. For
                        // example, if page 3 is empty, the next load-more asks for page 4.
                        if (!data.getData().getPreauthList().isEmpty()) {
                            // Page 1 replaces any earlier items, and later pages add to the end.
                            if (1 == pageNum) {
                                recordAdapter.setItems(data.getData().getPreauthList());
                            } else {
                                recordAdapter.addAll(data.getData().getPreauthList());
                            }
                            recordAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onError(VolleyError volleyError, String errMsg) {
                super.onError(volleyError, errMsg);
                dismissLoading();
                recordList.onLoadComplete();
                // Network errors roll back the same way. A failure on page 1 keeps pageNum at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    @Override
    public void initData() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recordList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, so the callback replaces items instead of
                // appending.
                pageNum = 1;
                initDialogs();
            }

            @Override
            public void onLoadMore() {
                // pageNum is incremented before the request and is rolled back on failure, so
                // a failed page is requested again by the next load.
                pageNum++;
                initDialogs();
            }
        });
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                // The row is resolved through parent.getItemAtPosition, the list's own adapter, so
                // any header rows the list adds are counted in the position.
                Intent intent = new Intent(ALiPreAuthRecordActivity.this, ALiPreAuthDetailActivity.class);
                intent.putExtra("pId", ((ALiPreAuthRecordBean) parent.getItemAtPosition(position)).getpId());
                startActivity(intent);
            }
        });
    }
}
