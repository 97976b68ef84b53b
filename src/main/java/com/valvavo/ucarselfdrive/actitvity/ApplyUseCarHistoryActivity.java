/*
 * Lists car-use applications for the current user, as applicant or as approver depending on the
 * apply_type extra, filtered by three status tabs. applyStatus holds the chosen tab's index as a
 * string. setupNetworkListeners sends the list request with that status and applyType, then fills
 * the adapter or shows the empty view. A first request for status "0" goes out in initViews before
 * the tabs exist, and later ones come from tab selection and from OrderManager refresh callbacks.
 * Tapping a row opens the detail page for that application.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.mytablayout.tablayout.TabLayout;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.adapter.ApplyUseCarListAdapter;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarListItemData;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarHistoryListRequest;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarHistoryListResponse;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.util.ArrayList;

/**
 * 申请页面
 */
public class ApplyUseCarHistoryActivity extends BaseActivity {
    private TabLayout tabLayout;
    private XListView listView;
    private ApplyUseCarListAdapter adapter;
    private TextView titleView;
    /**
     * Only "0" and "1" set a title and empty text; a null or empty value also stops every list
     * request.
     */
    private String applyType; // 区分显示用车申请和用车审批内容
    private OrderManager.OnApplyUseCarOperatorListener operatorListener;
    private LinearLayout emptyLayout;
    private TextView emptyLabel;
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Index of the selected tab as a string, "0" to "2" in tabTitles order; it starts at the first
     * tab.
     */
    private String applyStatus = "0";
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Recolours every tab and, for the selected one, stores its index and reloads the
            // list.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                View tabView = tabLayout.getTabAt(i).getCustomView();
                // Returning here stops the loop at the first tab that has no custom view, so tabs
                // after it are neither recoloured nor requested.
                if (tabView == null) {
                    return;
                }
                TextView tabItemView = (TextView) tabView.findViewById(R.id.tab_item_text);
                tabItemView.getText().toString().trim();
                if (i == tab.getPosition()) {
                    tabItemView.setTextColor(getResources().getColor(R.color.color_1e1e1e));
                    // Status is the tab position, so the third tab ("已审批") sends "2".
                    applyStatus = String.valueOf(i);
                    setupNetworkListeners();
                } else {
                    tabItemView.setTextColor(getResources().getColor(R.color.color_8491A8));
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_apply_usecar_list_history;
    }

    @Override
    public void initViews() {
        applyType = getIntent().getStringExtra("apply_type");
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_e17969));
        listView = (XListView) findViewById(R.id.xlv_view);
        titleView = ((TextView) findViewById(R.id.tv_title));
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_list_layout);
        emptyLabel = (TextView) findViewById(R.id.tv_empty_list_lable);

        // Any other apply_type leaves the layout's default title and empty text.
        if ("1".equals(applyType)) {
            titleView.setText("用车审批");
            emptyLabel.setText("暂无用车审批");
        } else if ("0".equals(applyType)) {
            titleView.setText("用车申请");
            emptyLabel.setText("暂无用车申请");
        }
        adapter = new ApplyUseCarListAdapter(this, applyType);
        listView.setAdapter(adapter);

        tabLayout.setmTabBackgroundResId(R.color.white);
        // Sends the first request with applyStatus "0" before any tab is built.
        setupNetworkListeners();
        tabTitles.add("全部");
        tabTitles.add("待审批");
        tabTitles.add("已审批");

        for (int index = 0; index < tabTitles.size(); index++) {
            View tabView = LayoutInflater.from(this).inflate(R.layout.tab_item_apply_list_page_layout, null, false);
            TextView tabItemTextView = (TextView) tabView.findViewById(R.id.tab_item_text);
            tabItemTextView.setText(tabTitles.get(index));

            // initDialogs returns 0, so only the first tab starts in the selected colour, which
            // matches the initial applyStatus.
            if (index == initDialogs()) {
                tabItemTextView.setTextColor(getResources().getColor(R.color.color_1e1e1e));
            } else {
                tabItemTextView.setTextColor(getResources().getColor(R.color.color_8491A8));
            }

            TabLayout.Tab tab = tabLayout.newTab().setCustomView(tabView);
            tabLayout.addTab(tab);
        }
        // The listener is attached after all tabs are added, so adding them never reaches it; only
        // later selections reload the list.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Builds and sends the list request for the current applyType and applyStatus; when applyType
     * is null or empty nothing is sent and no loading indicator is shown.
     */
    private void setupNetworkListeners() {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        ApplyUseCarHistoryListRequest applyUseCarListRequest = new ApplyUseCarHistoryListRequest();
        // User fields are set only for a logged-in session.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            applyUseCarListRequest.setPhone(userInfo.getPhone());
            applyUseCarListRequest.setUserId(userInfo.getUserId());
        }

        applyUseCarListRequest.setApplyStatus(applyStatus);
        if (!CommonUtils.isEmptyOrNullString(applyType)) {
            applyUseCarListRequest.setApplyType(applyType);
            showLoading("");
            NetworkManager.getInstance().sendRequest(applyUseCarListRequest, ApiUrls.APPLY_USE_CAR_HISTORY_LIST, ApplyUseCarHistoryListResponse.class,
                    new ResultCallBack<ApplyUseCarHistoryListResponse>() {
                        @Override
                        public void onDataReturn(ApplyUseCarHistoryListResponse applyUseCarHistoryListResponse) {
                            dismissLoading();
                            // A failed response leaves the list and the empty view as they were.
                            if (!NetworkManager.getInstance().isSuccess(applyUseCarHistoryListResponse)) {
                                return;
                            }

                            // Null or empty data clears the adapter and shows the empty view;
                            // otherwise the returned rows replace the previous ones.
                            if (applyUseCarHistoryListResponse.getData() == null || applyUseCarHistoryListResponse.getData().isEmpty()) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                adapter.setData(null);
                                adapter.notifyDataSetChanged();
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                                adapter.setData(applyUseCarHistoryListResponse.getData());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    private int initDialogs() {
        return 0;
    }

    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row item supplies the applyId passed as order_id, and apply_type is
                // forwarded unchanged.
                ApplyUseCarListItemData applyData = (ApplyUseCarListItemData) adapterView.getItemAtPosition(i);
                Intent detailPage = new Intent(ApplyUseCarHistoryActivity.this, ApplyUseCarOrderDetailActivity.class);
                detailPage.putExtra("apply_type", applyType);
                detailPage.putExtra("order_id", applyData.getApplyId());
                startActivity(detailPage);
            }
        });
        // Any refresh reloads the current tab; pageId is not read.
        operatorListener = new OrderManager.OnApplyUseCarOperatorListener() {
            @Override
            public void refresh(int pageId) {
                setupNetworkListeners();
            }
        };
        // 注册监听
        OrderManager.getInstance().addApplyUseCarListener(operatorListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出注册监听
        OrderManager.getInstance().removeApplyUseCarListener(operatorListener);
        // Runs after this page's listener is removed, so the notification with 2 reaches only the
        // other registered listeners.
        OrderManager.getInstance().notifyApplyUseCarOperators(2);
    }
}
