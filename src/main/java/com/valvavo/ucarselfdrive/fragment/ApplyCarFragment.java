/*
 * Shows the car-use application home screen from one index response fetched from the server. That
 * response fills the car list and switches the notice areas for pending approvals, orders awaiting
 * payment, booked orders and orders in use. fetchApplyIndex is the single refresh path. It runs
 * from initViews, when the fragment becomes visible again, when OrderManager reports an
 * application change, and after a failed unfinished-order request. Clicks on the sections open the
 * matching activities, and the OrderManager listener reaches the fragment only through a
 * WeakReference.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DensityUtils;
import com.valvavo.ucarselfdrive.actitvity.ApplyUseCarActivity;
import com.valvavo.ucarselfdrive.actitvity.ApplyUseCarHistoryActivity;
import com.valvavo.ucarselfdrive.actitvity.OrderListActivity;
import com.valvavo.ucarselfdrive.adapter.ApplyCarInfoAdapter;
import com.valvavo.ucarselfdrive.bean.ApplyCarInfo;
import com.valvavo.ucarselfdrive.bean.CarInfoForApply;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarIndexRequest;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarIndexResponse;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class ApplyCarFragment extends BaseFragment{

    private XListView listView;
    private ApplyCarInfoAdapter adapter;
    private TextView payText;
    private TextView myApplyNumberText;
    private TextView adminApplyNumberText;
    private RelativeLayout myApplyLayout;
    private RelativeLayout adminApplyLayout;
    private LinearLayout emptyListLayout;
    // 待支付订单提醒区域
    private RelativeLayout orderForPayLayout;
    // 预定成功订单提醒区域
    private RelativeLayout prebookSuccessLayout;
    private TextView prebookSuccessNoticeText;
    private TextView prebookSuccessDetailButton;
    // 进行中的订单提醒区域
    private RelativeLayout inUsingLayout;
    private TextView inUsingDetailButton;
    // 待同意申请数量提醒区域
    private LinearLayout myApplyNumberLayout;
    private LinearLayout adminApplyNumberLayout;
    private LinearLayout mainView;

    /**
     * The container from the Activity supplies layout parameters; false keeps the inflated view
     * unattached so the caller can place it.
     */
    @Override
    public View createView() {
        return LayoutInflater.from(getActivity()).inflate(
                R.layout.use_car_apply_layout, (ViewGroup) getActivity()
                        .findViewById(R.id.rl_function_view_contain), false);
    }

    @Override
    public void initViews(View contentView) {
        mainView = (LinearLayout)contentView.findViewById(R.id.lin_main_view);
        listView = (XListView) contentView.findViewById(R.id.xlv_apply_index);
        adapter = new ApplyCarInfoAdapter(getActivity());
        payText = (TextView) contentView.findViewById(R.id.tv_pay);
        myApplyNumberText = (TextView) contentView.findViewById(R.id.tv_my_apply_number_for_agree);
        adminApplyNumberText = (TextView) contentView.findViewById(R.id.tv_number_for_agree_for_admin);
        myApplyLayout = (RelativeLayout) contentView.findViewById(R.id.rl_my_apply_for_argee);
        adminApplyLayout = (RelativeLayout) contentView.findViewById(R.id.rl_admin_for_apply_argee);
        emptyListLayout = (LinearLayout)contentView.findViewById(R.id.ll_empty_list_layout);
        orderForPayLayout = (RelativeLayout)contentView.findViewById(R.id.rl_order_for_pay);
        prebookSuccessLayout = (RelativeLayout)contentView.findViewById(R.id.rl_order_for_prebook_sucess);
        prebookSuccessNoticeText = (TextView)contentView.findViewById(R.id.tv_prebook_sucess_notie);
        prebookSuccessDetailButton = (TextView)contentView.findViewById(R.id.tv_prebook_sucess_detail_btn);
        inUsingLayout = (RelativeLayout)contentView.findViewById(R.id.rl_order_for_in_using);
        inUsingDetailButton = (TextView)contentView.findViewById(R.id.tv_order_for_in_using_detail_btn);
        myApplyNumberLayout = (LinearLayout)contentView.findViewById(R.id.ll_my_apply_number_for_agree);
        adminApplyNumberLayout = (LinearLayout)contentView.findViewById(R.id.ll_number_for_agree_for_admin);

        // The adapter is set before the first fetch so the response can fill it directly.
        listView.setAdapter(adapter);

        // When the operator info says only one tab is shown, the top padding comes from an integer
        // resource in dp, converted to pixels.
        if (UserDataHelper.getInstance((Context) getActivity()).getOperatorInfo() != null){
            if (UserDataHelper.getInstance((Context) getActivity()).getOperatorInfo().isOnlyOneTab()){
                mainView.setPadding(0, DensityUtils.dip2px(getActivity(),
                        getActivity().getResources().getInteger(R.integer.main_fragment_top_margin_for_none_tab)),
                        0,0);
            }
        }

        // 网络请求数据
        fetchApplyIndex();
    }

    /**
     * 获取索引页数据
     */
    private void fetchApplyIndex(){
        // With no session user the request is still sent, just without user id and phone.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        ApplyUseCarIndexRequest request = new ApplyUseCarIndexRequest();
        if (userInfo != null){
            request.setUserId(userInfo.getUserId());
            request.setPhone(userInfo.getPhone());
        }

        NetworkManager.getInstance().sendRequest(request, ApiUrls.APPLY_USE_CAR_INDEX_URL, ApplyUseCarIndexResponse.class, new ResultCallBack<ApplyUseCarIndexResponse>() {
            @Override
            public void onDataReturn(ApplyUseCarIndexResponse response) {
                // The refresh indicator is stopped on both success and error paths.
                listView.stopRefresh();
                // A failed response or null data leaves every view as it was.
                if (NetworkManager.getInstance().isSuccess(response)){
                    if (response.getData() != null) {
                        refreshSections(response.getData());

                        // Items are cleared first, so a null or empty list leaves the adapter
                        // empty and shows the empty layout.
                        adapter.setItems(null);
                        if (response.getData().getApplyCarList() != null && !response.getData().getApplyCarList().isEmpty()) {
                            emptyListLayout.setVisibility(View.GONE);
                            adapter.setItems(response.getData().getApplyCarList());
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                            emptyListLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(com.android.volley.VolleyError error, String msg) {
                super.onError(error, msg);
                listView.stopRefresh();
            }
        });
    }

    /**
     * 刷新首页各个模块数据
     * @param data 首页数据
     */
    private void refreshSections(CarInfoForApply data){
        // 刷新待批复申请数据
        if (data.getMyApplyForAgree() != null){
            // 我的用车审核
            if (data.getMyApplyForAgree().showMyApplyForAgree()){
                // Reached only when getMyApplyForAgree is non-null; when it is null, the section
                // and its badge keep the visibility they already had.
                myApplyLayout.setVisibility(View.VISIBLE);
                myApplyNumberText.setText(data.getMyApplyForAgree().getNumber());
                // The badge shows only for a non-empty value other than the string "0", for
                // example "3"; null, empty or "0" hide it, while the text is set in every case.
                if (!CommonUtils.isEmptyOrNullString(data.getMyApplyForAgree().getNumber())){
                    if ("0".equals(data.getMyApplyForAgree().getNumber())){
                        myApplyNumberLayout.setVisibility(View.GONE);
                    } else {
                        myApplyNumberLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    myApplyNumberLayout.setVisibility(View.GONE);
                }
            } else {
                myApplyLayout.setVisibility(View.GONE);
            }
        }

        // 申请批复
        if (data.getMyAdminForAgree() != null){
            // 我的审批
            if (data.getMyAdminForAgree().hasOrderForAdminAgree()){
                // Same rules as the own-application section: the badge hides for a null, empty or
                // "0" count, and a null getMyAdminForAgree leaves both views unchanged.
                adminApplyLayout.setVisibility(View.VISIBLE);
                adminApplyNumberText.setText(data.getMyAdminForAgree().getNumber());
                if (!CommonUtils.isEmptyOrNullString(data.getMyAdminForAgree().getNumber())){
                    if ("0".equals(data.getMyAdminForAgree().getNumber())){
                        adminApplyNumberLayout.setVisibility(View.GONE);
                    } else {
                        adminApplyNumberLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    adminApplyNumberLayout.setVisibility(View.GONE);
                }
            }else {
                adminApplyLayout.setVisibility(View.GONE);
            }
        }

        // 待支付订单
        if (data.hasOrderForPay()){
            // These sections are switched both ways on every refresh, so they always match the
            // latest response.
            orderForPayLayout.setVisibility(View.VISIBLE);
        } else {
            orderForPayLayout.setVisibility(View.GONE);
        }

        // 进行中
        if (data.hasOrderInUsing()){
            inUsingLayout.setVisibility(View.VISIBLE);
        } else {
            inUsingLayout.setVisibility(View.GONE);
        }

        // 预账成功，待用车
        if (data.getBookedOrderInfo() != null && data.getBookedOrderInfo().hasBookedSucessOrder()){
            // Shown only when booked info exists and reports a booked order; the plate number is
            // substituted into the notice format string.
            prebookSuccessLayout.setVisibility(View.VISIBLE);
            prebookSuccessNoticeText.setText(String.format(getActivity().getResources().getString(
                    R.string.apply_use_car_has_prebook_sucess_notice_str), data.getBookedOrderInfo().getPlateNumber()));
        }else {
            prebookSuccessLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Added on each initData call; the static factory holds the fragment only weakly, so
        // OrderManager does not keep it alive.
        OrderManager.getInstance().addApplyUseCarListener(
                createApplyUseCarListener(new WeakReference<ApplyCarFragment>(this)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the car id is passed on, under the key car_id.
                ApplyCarInfo applyCarInfo = (ApplyCarInfo)parent.getItemAtPosition(position);
                Intent intent = new Intent(getContext(), ApplyUseCarActivity.class);
                intent.putExtra("car_id",applyCarInfo.getCarId());
                getActivity().startActivity(intent);
            }
        });

        orderForPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到待支付订单列表
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                ApplyCarFragment.this.startActivity(intent);
            }
        });

        prebookSuccessDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleUnfinishedOrder();
            }
        });

        inUsingDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleUnfinishedOrder();
            }
        });

        myApplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到我的用车审核列表页面
                Intent intent = new Intent(getActivity(), ApplyUseCarHistoryActivity.class);
                // apply_type "0" opens the user's own application history, and "1" below opens the
                // admin approval history.
                intent.putExtra("apply_type", "0");
                ApplyCarFragment.this.startActivity(intent);
            }
        });

        adminApplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到我的管理审核列表页面
                Intent intent = new Intent(getActivity(), ApplyUseCarHistoryActivity.class);
                intent.putExtra("apply_type", "1");
                ApplyCarFragment.this.startActivity(intent);
            }
        });
    }

    /**
     * Static, so the anonymous listener holds no hidden reference to the fragment, only the
     * WeakReference.
     */
    private static OrderManager.OnApplyUseCarOperatorListener createApplyUseCarListener(
            final WeakReference<ApplyCarFragment> fragmentRef) {
        return new OrderManager.OnApplyUseCarOperatorListener() {
            @Override
            public void refresh(int type) {
                ApplyCarFragment fragment = fragmentRef.get();
                // A cleared or detached fragment ignores the refresh instead of fetching into
                // views it no longer shows.
                if (fragment != null && fragment.isAdded()) {
                    fragment.fetchApplyIndex();
                }
            }
        };
    }

    /**
     * 处理未完成的订单
     */
    private void handleUnfinishedOrder(){
        // 请求未完成的订单
        OrderManager.getInstance().requestNotCompletedOrder(new OrderManager.OnInitNotCompeledOrderListener() {
            @Override
            public void onStart() {
                // Loading is shown when the request starts and closed in both the success and
                // failure callbacks.
                showLoading("");
            }

            @Override
            public void onGetSucess(Order order) {
                // On success only the loading indicator is closed; the returned order is not used
                // here.
                dismissLoading();
            }

            @Override
            public void onFaild() {
                // 数据异常，重新刷新数据
                fetchApplyIndex();
                dismissLoading();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetched every time the fragment is shown again, so counts and notices are current
        // after returning from other screens.
        if (!hidden){
            fetchApplyIndex();
        }
    }
}
