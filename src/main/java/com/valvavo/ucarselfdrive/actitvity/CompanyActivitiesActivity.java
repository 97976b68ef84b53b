/*
 * Shows a paged list of company activities fetched from the server, with an empty or offline
 * placeholder shown in place of the list. pageNum holds the next page to request. It is advanced
 * only after a successful non-empty page and reset to 1 when the network drops or returns. The
 * first page is requested from initViews and later pages from the list's load-more event. A
 * network-change listener reloads from page 1 when connectivity returns and is removed in
 * onDestroy. Tapping an item opens its link in WebActivity unless its detail page is "1".
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetWorkListener;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.NetworkUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.adapter.CompanyActivityAdapter;
import com.valvavo.ucarselfdrive.bean.CompanyActivity;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ActivitesRequest;
import com.valvavo.ucarselfdrive.bean.response.ActvitiesResponse;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class CompanyActivitiesActivity extends BaseActivity {

    private XListView listView;

    private LinearLayout noActivityLayout;
    private ImageView noDataImage;
    private TextView noDataText;

    private CompanyActivityAdapter adapter;

    private TextView titleView;

    /**
     * Next page to request; it starts at 1.
     */
    private int pageNum = 1;

    private NetWorkListener.OnNetworkChangeListenr networkChangeListener;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activities_activity_layout;
    }

    @Override
    public void initViews() {
        listView = (XListView) findViewById(R.id.xlist);
        adapter = new CompanyActivityAdapter(getApplicationContext());
        titleView = (TextView) findViewById(R.id.tv_title);
        noActivityLayout = (LinearLayout) findViewById(R.id.ll_no_activity_layout);
        noDataImage = (ImageView)findViewById(R.id.iv_nodata_background);
        noDataText = (TextView)findViewById(R.id.tv_nodata);
        titleView.setText(R.string.activity_title);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(true);
        listView.setPullLoadEnable(true);
        // The first request goes out here, before initData attaches the list and network
        // listeners.
        loadActivities(pageNum);
    }

    private void loadActivities(int pageNumber) {
        // When offline, the placeholder is shown, the page counter is reset and the adapter is
        // cleared, and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            noActivityLayout.setVisibility(View.VISIBLE);
            noDataImage.setImageResource(R.drawable.out_of_line_background);
            noDataText.setText("暂无可用网络");
            listView.setVisibility(View.GONE);
            pageNum = 1;
            if (adapter != null)
                adapter.setItems(null);
            return;
        }
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        ActivitesRequest request = new ActivitesRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setPageNum(pageNumber);
        // The loading indicator is shown only while the list is empty; later pages rely on the
        // list's load-more footer.
        if (adapter != null && adapter.isEmpty()) {
            showLoading("");
        }
        NetworkManager.getInstance().postRequest(request, ApiUrls.COMPANY_ACTIVITIES,
                ActvitiesResponse.class, new ResultCallBack<ActvitiesResponse>() {
                    @Override
                    public void onDataReturn(ActvitiesResponse response) {
                        dismissLoading();
                        listView.stopLoadMore();
                        if (MessageManager.getInstance().getUnReadMessageCountListener() != null) {
                            // If an unread-message listener is set, it is told that messages were
                            // read, with the value 5.
                            MessageManager.getInstance().getUnReadMessageCountListener().onUnReadMessageReaded(5);
                        }
                        // Items are appended and the page advanced only for a successful,
                        // non-empty page. An empty or failed page leaves pageNum unchanged, so the
                        // next load-more asks for the same page again.
                        if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null
                                && !response.getData().isEmpty()) {
                            adapter.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                            pageNum++;
                        }
                        // The placeholder depends on the total item count. A later page that
                        // returns nothing still leaves the items already loaded on screen.
                        if (adapter.getCount() == 0) {
                            noActivityLayout.setVisibility(View.VISIBLE);
                            noDataImage.setImageResource(R.drawable.activity_default);
                            noDataText.setText(getResources().
                                    getString(R.string.no_activity_now_str));
                            listView.setVisibility(View.GONE);
                        } else {
                            noActivityLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String msg) {
                        super.onError(error, msg);
                        listView.stopLoadMore();
                        // As on success, a failure hides the list only when nothing has been
                        // loaded yet.
                        if (adapter.getCount() == 0) {
                            noActivityLayout.setVisibility(View.VISIBLE);
                            noDataImage.setImageResource(R.drawable.activity_default);
                            noDataText.setText(getResources().getString(R.string.no_activity_now_str));
                            listView.setVisibility(View.GONE);
                        } else {
                            noActivityLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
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
                // the page counter is advanced when a page has loaded
                loadActivities(pageNum);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CompanyActivity activity = (CompanyActivity) parent.getItemAtPosition(position);
                // Items whose detail page is "1" open nothing when tapped. Every other value opens
                // the item's link in WebActivity, passing its title, share flag and id.
                if (!"1".equals(activity.getDetailPage())) {
                    Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                    intent.putExtra("TITLE", getString(R.string.activity_detail_title));
                    intent.putExtra("WEB_TYPE", 1);
                    intent.putExtra("WEB_FLAG", activity.canShare());
                    intent.putExtra("WEB_PARAMS", activity.getId());
                    intent.setData(Uri.parse(activity.getLink()));
                    startActivity(intent);
                }
            }
        });
        networkChangeListener = new NetWorkListener.OnNetworkChangeListenr() {
            @Override
            public void onNetworkAvailable() {
                // The listener is removed in onDestroy; this guard keeps it from touching views
                // once the activity is destroyed.
                if (!ActivityUtils.isActivityDestroyed(CompanyActivitiesActivity.this)) {
                    // The counter is reset and the items cleared so that the reload replaces the
                    // list rather than appending to it.
                    pageNum = 1;
                    adapter.setItems(null);
                    loadActivities(pageNum);
                }
            }

            @Override
            public void onNetwrokUnAvailable() {
                if (!ActivityUtils.isActivityDestroyed(CompanyActivitiesActivity.this)) {
                    noActivityLayout.setVisibility(View.VISIBLE);
                    noDataImage.setImageResource(R.drawable.out_of_line_background);
                    noDataText.setText("暂无可用网络");
                    listView.setVisibility(View.GONE);
                }
            }
        };
        NetWorkListener.getInstance().addOnNetworkChangeListener(networkChangeListener);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so that the singleton stops calling back into this
        // activity.
        NetWorkListener.getInstance().removeOnNetworkChangeListener(networkChangeListener);
        super.onDestroy();
    }

}
