/*
 * Shows a car's insurance document images in three tabs: the commercial policy, the compulsory
 * traffic policy and the driving licence. initViews reads the car id, builds the custom tab views
 * and the list adapter, then fires one request. The response is stored in insuranceRecord and the
 * first tab's images are shown. Selecting a tab recolours every tab title and calls
 * showInsuranceByTab, which either swaps the adapter's items or shows the empty layout. Tapping an
 * image opens PartSiteDetailImageViewActivity with a one-URL list.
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
import com.valvavo.ucarselfdrive.adapter.InsuranceImageAdapter;
import com.valvavo.ucarselfdrive.bean.OrderUseCarRecordInsurence;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.OrderUseCarRecordInsurenceCardRequest;
import com.valvavo.ucarselfdrive.bean.response.OrderUseCarRecordInsurenceCardResponse;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.util.ArrayList;

/**
 * @ClassName: OrderUseCarRecorderInsurenceCardActivity
 * @Description:订单行车记录保险单证详情
 */
public class OrderUseCarRecorderInsurenceCardActivity extends BaseActivity {
    /**
     * 车辆ID
     */
    private String carId;
    /**
     * 选项卡
     */
    private TabLayout tabLayout;
    /**
     * The order of these titles fixes the tab indexes that showInsuranceByTab maps to record
     * types: 0 is commercial, 1 is compulsory, 2 is licence.
     */
    private ArrayList<String> tabTitles = new ArrayList<String>();
    private TextView titleView;
    /**
     * 显示保险单证
     */
    private XListView listView;
    /**
     * 保险单证适配器
     */
    private InsuranceImageAdapter adapter;
    /**
     * 没有保险单证
     */
    private LinearLayout noInsuranceLayout;
    /**
     * 客服热线
     */
    private TextView serverPhoneView;
    /**
     * 行车记录保险单证数据
     */
    private OrderUseCarRecordInsurence insuranceRecord;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_order_usecarrecorder_insurence_card;
    }

    @Override
    public void initViews() {
        // Sent unchanged as the car id in the request, so the launching intent must supply
        // "car_id".
        this.carId = getIntent().getStringExtra("car_id");
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (XListView) findViewById(R.id.xlv_lists);
        noInsuranceLayout = (LinearLayout) findViewById(R.id.ll_no_insurence_image);
        serverPhoneView = (TextView) findViewById(R.id.tv_custom_server_number);
        titleView.setText("保单证件");
        tabTitles.add("商业险保单");
        tabTitles.add("交强险保单");
        tabTitles.add("行驶证");

        // The server phone replaces the layout's text only when it is non-empty; otherwise the
        // layout's default text stays.
        String phoneNumber = UserDataHelper.getInstance(this).getOperatorInfo().getSeverPhone();
        if (!CommonUtils.isEmptyOrNullString(phoneNumber)) {
            serverPhoneView.setText(phoneNumber);
        }

        adapter = new InsuranceImageAdapter(this);
        listView.setAdapter(adapter);

        // Each tab gets its own inflated view so that its title colour can be changed later
        // through tab_item_text.
        for (int i = 0; i < tabTitles.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.tab_item_apply_list_page_layout, null,
                    false);
            TextView clusterTabTextView = (TextView) view.findViewById(R.id.tab_item_text);
            clusterTabTextView.setText(tabTitles.get(i));
            // getDefaultTabIndex always returns 0, so the first tab starts dark and the others
            // grey. This matches showInsuranceByTab(0) being called when the response arrives.
            if (i == getDefaultTabIndex()) {
                clusterTabTextView.setTextColor(getResources().getColor(R.color.color_1e1e1e));
            } else {
                clusterTabTextView.setTextColor(getResources().getColor(R.color.color_8491A8));
            }

            TabLayout.Tab tab = tabLayout.newTab().setCustomView(view);
            tabLayout.addTab(tab);
        }

        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_3DC1A5));
        tabLayout.setmTabBackgroundResId(R.color.color_3DC1A5);
        // Until the response sets insuranceRecord, selecting a tab only recolours the titles,
        // because showInsuranceByTab returns early.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        requestInsuranceCards();
    }

    /**
     * Recolours every tab on each selection rather than relying on onTabUnselected, which is left
     * empty.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                View view = tabLayout.getTabAt(i).getCustomView();
                // A tab without a custom view ends the loop, so later tabs are neither recoloured
                // nor shown.
                if (view == null) {
                    break;
                }
                TextView tv = (TextView) view.findViewById(R.id.tab_item_text);
                tv.getText().toString().trim();
                if (i == tab.getPosition()) {
                    tv.setTextColor(getResources().getColor(R.color.color_1e1e1e));
                    // Only the selected index loads list content. For example, tapping the third
                    // tab calls showInsuranceByTab(2).
                    showInsuranceByTab(i);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.color_8491A8));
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

    /**
     * @param tab
     * @Description: Tab切换时显示对应的保险类型
     */
    private void showInsuranceByTab(int tab) {
        // Null until a successful response arrives, so early tab switches leave the list
        // untouched.
        if (insuranceRecord == null) {
            return;
        }
        // Every branch follows the same rule: show the list with the new items, or hide it and
        // show the empty layout. In the empty case the adapter keeps its previous items but they
        // are hidden.
        if (tab == 0) {
            if (insuranceRecord.hasCommarecalInsurence()) {
                adapter.setItems(insuranceRecord.getCommarecalInsurences());
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
                noInsuranceLayout.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                noInsuranceLayout.setVisibility(View.VISIBLE);
            }
        } else if (1 == tab) {
            if (insuranceRecord.hasDriveForceInsurence()) {
                adapter.setItems(insuranceRecord.getDriveForceInsurences());
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
                noInsuranceLayout.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                noInsuranceLayout.setVisibility(View.VISIBLE);
            }
        } else if (2 == tab) {
            if (insuranceRecord.hasDriveLienceInsurence()) {
                adapter.setItems(insuranceRecord.getDriveLienceInsurences());
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
                noInsuranceLayout.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                noInsuranceLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Fixed at 0, which is the commercial policy tab.
     */
    private int getDefaultTabIndex() {
        return 0;
    }

    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the adapter's items are image URL strings.
                String imageUrl = (String) parent.getItemAtPosition(position);
                ArrayList<String> urls = new ArrayList<String>();
                urls.add(imageUrl);
                Intent intent = new Intent(OrderUseCarRecorderInsurenceCardActivity.this, PartSiteDetailImageViewActivity.class);
                // With a single URL the index must be 0, and the viewer's page indicator is turned
                // off.
                intent.putExtra("image_index", 0);
                intent.putExtra("extra_show_indecate", false);
                intent.putStringArrayListExtra("image_urls", urls);
                startActivity(intent);
            }
        });
    }

    /**
     * @Description: 请求保险单证信息
     */
    private void requestInsuranceCards() {
        // The user id and phone come from the current session and are sent along with carId.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        OrderUseCarRecordInsurenceCardRequest request = new OrderUseCarRecordInsurenceCardRequest();
        request.setUserId(userInfo.getUserId());
        request.setPhone(userInfo.getPhone());
        request.setCarId(carId);
        showLoading("");
        NetworkManager.getInstance().sendRequest(request, ApiUrls.ORDER_USE_CAR_INSURENCE_CARD_URL,
                OrderUseCarRecordInsurenceCardResponse.class,
                new ResultCallBack<OrderUseCarRecordInsurenceCardResponse>() {
                    @Override
                    public void onDataReturn(OrderUseCarRecordInsurenceCardResponse data) {
                        // Dismissed before any check, so failed or empty responses also clear the
                        // loading state.
                        dismissLoading();
                        // On failure or missing data the method returns without a message, and
                        // insuranceRecord stays null.
                        if (!NetworkManager.getInstance().isResponseSuccess(data)) {
                            return;
                        }
                        if (data.getData() == null) {
                            return;
                        }
                        insuranceRecord = data.getData();
                        // Always loads the first tab's content, the one highlighted when the
                        // screen opens.
                        showInsuranceByTab(0);
                    }

                });
    }
}
