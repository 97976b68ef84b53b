/*
 * Shows the user's trips page by page in an XListView and sends a tapped order to the screen that
 * fits its price type and status. initViews builds the adapter, the list and a warning header that
 * is not yet attached. initData uses those views, so it relies on initViews having run first.
 * initData registers callbacks on the OrderManager singleton, shows a loading indicator and
 * requests page 1. Pages arrive through the order-list listener, which appends each non-empty page
 * or shows the empty-trip layout when nothing has loaded; load-more and order updates share the
 * pageIndex counter, and the ListenerHub listener added in initData is removed in onDestroy.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.ui.view.MyTextView;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.adapter.OrderListAdapter;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.OrderListItemData;
import com.valvavo.ucarselfdrive.bean.ZmxyWarn;
import com.valvavo.ucarselfdrive.bean.response.OrderListResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnBOrderUseCarListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.wlzl.eqi.R;

import java.util.ArrayList;

/**
 * 行程管理页面
 */
public class OrderListActivity extends BaseActivity {
    private TextView                titleText;
    private XListView               orderListView;
    private OrderListAdapter        orderAdapter;
    private RelativeLayout          noTripLayout;
    private ImageView               startTripButton;
    /**
     * Number of the next page to request. Each refreshOrders call passes the current value and
     * then increments it, so after the first request in initData it holds 2.
     */
    private int                     pageIndex = 1;
    private View                    zmxyWarnHeader;
    private MyTextView              zmxyWarnText;
    /**
     * Set once the warning header has been added. The warning fetch can run again for every page
     * that holds a status 5 or 13 order, and this flag stops the header from being added twice.
     */
    private boolean                 zmxyWarnShown = false;
    /**
     * Kept in a field so that onDestroy can pass this same instance to removeBOrderUseCarListener.
     */
    private OnBOrderUseCarListener  bOrderUseCarListener;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initViews() {
        orderAdapter = new OrderListAdapter(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        noTripLayout = (RelativeLayout) findViewById(R.id.rl_no_trip_layout);
        startTripButton = (ImageView) findViewById(R.id.iv_start_trip);
        titleText.setText(getString(R.string.trip_manager_str));
        // 芝麻信用警告
        zmxyWarnHeader = View.inflate(this, R.layout.zmxy_warn_description_layout, null);
        zmxyWarnText = (MyTextView) zmxyWarnHeader.findViewById(R.id.tv_zmxy_warn);

        orderListView = (XListView) findViewById(R.id.xls_order);
        orderListView.setHeaderDividersEnabled(false);
        orderListView.setFooterDividersEnabled(true);
        orderListView.setAdapter(orderAdapter);
        orderListView.setPullLoadEnable(true);
    }

    /**
     * Fetches the warning text only when the operator allows deposit-free rental and AppConfig
     * allows Alipay Zhima login. The callback adds the header and sets its text the first time a
     * non-empty text arrives, and ignores every later callback.
     */
    private void setupNetworkListeners() {
        if (UserDataHelper.getInstance(getApplication()).getOperatorInfo().isAllowedFreeDesposit()) { // 开通了免押
            if (AppConfig.isAlipayZhimaLoginAllowed()) {
                UserDataHelper.getInstance((Context) this).getZmxyWarnDes(new UserDataHelper.OnZmxyWarnDesListener() {

                    @Override
                    public void onZmxyWarnDesGetted(ZmxyWarn zmxyWarn) {
                        if (!zmxyWarnShown && !CommonUtils.isEmptyOrNullString(zmxyWarn.getZmxyOrderWarn())) {
                            orderListView.addHeaderView(zmxyWarnHeader);
                            zmxyWarnText.setText(zmxyWarn.getZmxyOrderWarn());
                            zmxyWarnShown = true;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void initData() {
        OrderManager.getInstance().requestUncompletedPriceOrder(false);

        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        OrderManager.getInstance().setOrderListUpdateListener(new OrderManager.OrderListUpdateListener() {

            @Override
            public void onOrderUpdate() {
                // The list is cleared and reloaded only when isActivityAlive returns true for
                // this screen. Reloading sets pageIndex back to 1 and requests that page, leaving
                // pageIndex at 2 for the next load-more.
                if (ActivityUtils.isActivityAlive(OrderListActivity.this)) {
                    // 订单状态改变，刷新订单列表。
                    orderAdapter.clear();
                    pageIndex = 1;
                    OrderManager.getInstance().refreshOrders(pageIndex++);
                }
            }
        });

        OrderManager.getInstance().setOrderListListener(new OrderManager.OrderListListener() {

            @Override
            public void onOrderLoaded(OrderListResponse orderListResponse) {
                dismissLoading();
                // The empty-trip layout appears only when the adapter holds nothing and the
                // response has no items. A later empty page falls to the last branch, which only
                // stops the load-more footer. Example: page 1 returns 10 orders and page 2 returns
                // none, so the count is 10 and the list stays visible.
                if (orderAdapter.getCount() == 0
                        && (orderListResponse.getData() == null || orderListResponse.getData().getData() == null
                                || orderListResponse.getData().getData().isEmpty())) {
                    noTripLayout.setVisibility(View.VISIBLE);
                    orderListView.setVisibility(View.GONE);
                } else if (orderListResponse.getData() != null && orderListResponse.getData().getData() != null
                        && !orderListResponse.getData().getData().isEmpty()) {
                    noTripLayout.setVisibility(View.GONE);
                    orderListView.setVisibility(View.VISIBLE);
                    // Checked on every page, so a status 5 or 13 order on any page starts the
                    // warning fetch.
                    if (hasSpecialStatusOrders(orderListResponse.getData().getData())) {
                        setupNetworkListeners();
                    }
                    // Items are appended, not replaced. A full reload therefore depends on
                    // onOrderUpdate clearing the adapter first.
                    orderAdapter.addAll(orderListResponse.getData().getData());
                    orderAdapter.notifyDataSetChanged();
                    orderListView.stopLoadMore();
                } else {
                    orderListView.stopLoadMore();
                }
            }
        });
        // The loading indicator shown here is dismissed at the start of onOrderLoaded.
        showLoading("");
        OrderManager.getInstance().refreshOrders(pageIndex++);

        orderListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // pageIndex advances when a page is requested, not when its data arrives.
                OrderManager.getInstance().refreshOrders(pageIndex++);
            }
        });

        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderListItemData orderItem = (OrderListItemData) parent.getItemAtPosition(position);
                // Taps on positions that have no order item behind them are ignored.
                if (orderItem == null) {
                    return;
                }
                // Cancelled orders can't be opened unless their price type is 700.
                if (OrderListAdapter.isCancelled(orderItem) && !"700".equals(orderItem.getOrderFixedPriceType())) {
                    return;
                }
                // Price types 600 and 800 are routed by status. Statuses 6, 13 and 9 open the
                // short-rent detail-and-pay screen. Statuses 2, 11 and 10 return to MainActivity
                // only when updateOrderState returns true, and otherwise do nothing. Every other
                // status opens OfficeForBResultActivity.
                if ("600".equals(orderItem.getOrderFixedPriceType()) || "800".equals(orderItem.getOrderFixedPriceType())) {
                    Intent shortRentResultIntent = null;
                    if ("6".equals(orderItem.getOrderStatus()) || "13".equals(orderItem.getOrderStatus())
                            || "9".equals(orderItem.getOrderStatus())) {
                        shortRentResultIntent = new Intent(OrderListActivity.this, ShortRentOrderDetailAndPayActivity.class);
                    } else if ("2".equals(orderItem.getOrderStatus()) || "11".equals(orderItem.getOrderStatus())
                            || "10".equals(orderItem.getOrderStatus())) {
                        if (updateOrderState(orderItem)) {
                            shortRentResultIntent = new Intent(OrderListActivity.this, MainActivity.class);
                            shortRentResultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(shortRentResultIntent);
                            finish();
                            return;
                        } else {
                            return;
                        }
                    } else {
                        shortRentResultIntent = new Intent(OrderListActivity.this, OfficeForBResultActivity.class);
                    }

                    // These screens read the id under "orderId", while the
                    // OrderDetailAndPayActivity paths use "order_id".
                    shortRentResultIntent.putExtra("orderId", orderItem.getOrderID());
                    startActivity(shortRentResultIntent);
                } else if ("700".equals(orderItem.getOrderFixedPriceType())) {

                    // For type 700, statuses 10 and 11 use the same ongoing-or-detail routing as
                    // the default branch and then return. Every other status opens the long-rent
                    // detail screen.
                    if ("10".equals(orderItem.getOrderStatus()) || "11".equals(orderItem.getOrderStatus())) {
                        // 进行中的订单
                        if (OrderListAdapter.getOrderType(orderItem) == OrderListAdapter.TYPE_ONGOING) {
                            Intent intent = new Intent(OrderListActivity.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            if (updateOrderState(orderItem)) {
                                startActivity(intent);
                                finish();
                            } else {
                                // && binds tighter than ||, so this reads (isAOrderCurrent &&
                                // isInBooking) || isBooking. When it is false, the tap leaves the
                                // user on this page.
                                if (OrderManager.getInstance().isAOrderCurrent() && OrderManager.getInstance().isInBooking() || OrderManager.getInstance().isBooking()) {
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                        else if (orderItem.getOrderStatus().equals("5") || orderItem.getOrderStatus().equals("13")) {
                            Intent intent = new Intent(OrderListActivity.this, OrderDetailAndPayActivity.class);
                            intent.putExtra("order_id", orderItem.getOrderID());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(OrderListActivity.this, OrderDetailAndPayActivity.class);
                            intent.putExtra("order_id", orderItem.getOrderID());
                            startActivity(intent);
                        }

                        return;
                    }

                    Intent longRentResultIntent = new Intent(OrderListActivity.this, LongRentOrderDetailAndPayActivity.class);
                    longRentResultIntent.putExtra("orderId", orderItem.getOrderID());
                    startActivity(longRentResultIntent);
                    // Runs after the detail screen has started. Its result is ignored, so it only
                    // serves to refresh the current order for an in-progress item.
                    updateOrderState(orderItem);
                } else {
                    // 进行中的订单
                    if (OrderListAdapter.getOrderType(orderItem) == OrderListAdapter.TYPE_ONGOING) {
                        Intent intent = new Intent(OrderListActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        if (updateOrderState(orderItem)) {
                            startActivity(intent);
                            finish();
                        } else {
                            if (OrderManager.getInstance().isAOrderCurrent() && OrderManager.getInstance().isInBooking() || OrderManager.getInstance().isBooking()) {
                                startActivity(intent);
                                finish();
                            }
                        }

                        return;
                    }

                    if (orderItem.getOrderStatus().equals("5") || orderItem.getOrderStatus().equals("13")) {
                        Intent intent = new Intent(OrderListActivity.this, OrderDetailAndPayActivity.class);
                        intent.putExtra("order_id", orderItem.getOrderID());
                        startActivity(intent);
                        return;
                    }

                    Intent intent = new Intent(OrderListActivity.this, OrderDetailAndPayActivity.class);
                    intent.putExtra("order_id", orderItem.getOrderID());
                    startActivity(intent);
                }
            }
        });

        startTripButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The start-trip listener is optional; the page closes whether or not one is
                // registered.
                if (ListenerHub.getInstance().getStartTripListener() != null) {
                    ListenerHub.getInstance().getStartTripListener().onStartTrip();
                }
                finish();
            }
        });

        ListenerHub.getInstance().addBOrderUseCarListener(bOrderUseCarListener = new OnBOrderUseCarListener() {

            @Override
            public void onUseCarSucess(Order order) {
                if (!ActivityUtils.isActivityAlive(OrderListActivity.this)) {
                    finish();
                }
            }

            @Override
            public void onUseCarFailed(String reason) {
            }

        });

    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener that initData added, before the base class tears the activity
        // down.
        ListenerHub.getInstance().removeBOrderUseCarListener(bOrderUseCarListener);
        super.onDestroy();
    }

    /**
     * Returns true when the item is booking, in use or booked successfully, and false otherwise.
     * On true it asks OrderManager for the uncompleted order if no current order is held or a car
     * return is in progress, and otherwise leaves the current order alone. Callers take true to
     * mean that MainActivity can show the trip in progress.
     */
    private boolean updateOrderState(OrderListItemData orderItem) {
        // 订单是进行中的订单，获取最新的订单信息
        if (orderItem.isOrderInBooking() || orderItem.isOrderInUsing() || orderItem.isOrderInBookedSucess()) {
            if (OrderManager.getInstance().getCurrentOrder() == null) {
                OrderManager.getInstance().requestUncompletedOrder();
            } else if (OrderManager.getInstance().isReturningCar()) {
                OrderManager.getInstance().requestUncompletedOrder();
            }
            return true;
        }

        return false;
    }

    /**
     * Returns true at the first order whose status is "5" or "13", and false for a null or empty
     * list. Example: statuses ["2", "13"] return true on the second item.
     */
    private boolean hasSpecialStatusOrders(ArrayList<OrderListItemData> orders) {
        if (orders == null || orders.isEmpty()) {
            return false;
        }

        for (OrderListItemData order : orders) {
            if ("5".equals(order.getOrderStatus())) {
                return true;
            } else if ("13".equals(order.getOrderStatus())) {
                return true;
            }
        }

        return false;
    }
}
