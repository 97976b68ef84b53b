/*
 * Keeps one shared record of the user's current order and wraps the order-related server requests.
 * Each request method copies the phone and user id from UserSessionManager into a request bean and
 * sends it through NetworkManager. On a successful response it either updates cached state
 * (currentOrder, userCarInfo, unPayOrderInfo, orderRefreshNeeded) or passes the data to a
 * registered listener or to listeners held by ListenerHub. The status checks compare the cached
 * order's status string against fixed codes, so they answer false until an order has been set.
 * Three self-rescheduling Runnables poll on Handlers: the countdown, the apply status and the
 * use-car info. The Bluetooth checks and the order-to-car conversion read the same cached orders.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.Context;
import android.os.Handler;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.MapHelper;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.AOrderAutoChargingCancleInfo;
import com.valvavo.ucarselfdrive.bean.BookedRailInfo;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.LongRentHasInstallMent2PayInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.OrderUnPayOrderInfo;
import com.valvavo.ucarselfdrive.bean.UserCarInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.AOrderAutoChargingCancleRequest;
import com.valvavo.ucarselfdrive.bean.request.ApplyStatusParams;
import com.valvavo.ucarselfdrive.bean.request.CountDownRequest;
import com.valvavo.ucarselfdrive.bean.request.LongRentHasInstallMent2PayRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderCancleInfoRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderExpendDetailRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderListRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderUnPayOrderInfoRequest;
import com.valvavo.ucarselfdrive.bean.request.UnionPreAuthOrderNotice;
import com.valvavo.ucarselfdrive.bean.request.UseCarInfoRequest;
import com.valvavo.ucarselfdrive.bean.response.AOrderAutoChargingCancleResponse;
import com.valvavo.ucarselfdrive.bean.response.ApplyStatusResponse;
import com.valvavo.ucarselfdrive.bean.response.CountDownResponse;
import com.valvavo.ucarselfdrive.bean.response.LongRentHasInstallMent2PayResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderCancleInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderExpendDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderListResponse;
import com.valvavo.ucarselfdrive.bean.response.TripUnPayOrderInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.UnCompeletedOrderResponse;
import com.valvavo.ucarselfdrive.bean.response.UnionPreAuthOrderNoticeResponse;
import com.valvavo.ucarselfdrive.bean.response.UseCarInfoRespone;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.vise.baseble.BluetoothManager;
import com.vise.baseble.enmu.ControlOperatorType;
import com.wlzl.eqi.R;

import java.util.ArrayList;

/**
 * Process-wide singleton. All state lives in this one instance or in its static fields, so every
 * screen that calls getInstance() sees and changes the same order and the same listeners.
 */
public class OrderManager {
    /**
     * Created lazily by getInstance() and never replaced afterwards.
     */
    private static OrderManager instance;
    /**
     * Runs the delayed cancel-info request and both the countdown and apply-status polling chains.
     * removeCallbacks on one task leaves the other task's pending runs in place.
     */
    private Handler handler = new Handler();
    /**
     * Static, so it is shared no matter which reference sets it. A null value means there is no
     * order, and every status check then returns false.
     */
    private static Order currentOrder;
    /**
     * Kept apart from currentOrder. Here it is read only by canSendBluetoothCommandForPending, and
     * no clear or reset method touches it.
     */
    private static Order pendingOrder;
    private OrderListListener orderListListener;
    private OnOrderStatusChangeListener orderStatusChangeListener;
    private OnOrderInitListener orderInitListener;
    private OrderListUpdateListener orderListUpdateListener;
    private RefushFaciliesCarFragmentListener refreshListener;
    private OnAOrderAutoChargingCancleInfoListener autoChargingCancelListener;
    /**
     * Set to true when an uncompleted-order response arrives while the cached order is waiting for
     * pay. Cleared by clearCurrentOrder, clearOrder and resetOrder.
     */
    private boolean orderRefreshNeeded = false;
    private OfficeForBOrderCancelListener officeCancelListener;
    private OnUnionPreAuthOrderNoticeListener unionPreAuthListener;
    private OnLongRentInstalmentInfoGetListener longRentInstalmentListener;

    /**
     * A separate Handler for the use-car-info chain, so that startStatusPolling's removeCallbacks
     * cannot cancel the countdown or apply-status runs.
     */
    private Handler pollHandler = new Handler();
    private OrderStatusNoticeListener orderStatusNoticeListener;
    /**
     * Only reported through isOrderFlagged() while a current order exists. Setting it does not
     * depend on an order.
     */
    private boolean orderFlagged = false;
    /**
     * The last use-car data received by requestUseCarInfo. It is reset to null whenever the
     * current order is cleared, except by clearOrder(false).
     */
    private UserCarInfo userCarInfo;

    /**
     * A plain ArrayList: addApplyUseCarListener does not check for duplicates, and remove drops
     * only the first match. Listeners should not add or remove themselves inside refresh, because
     * notifyApplyUseCarOperators iterates this list directly.
     */
    private ArrayList<OnApplyUseCarOperatorListener> applyUseCarListeners = new ArrayList<OnApplyUseCarOperatorListener>();

    /**
     * Only stored and returned by this class; nothing in it reads the flag to change behaviour.
     */
    private boolean enabled = true;

    /**
     * Sends nothing: the main screen asks for the unfinished order itself (at start, after login,
     * on return), so a second request here would answer twice and open the pay screen twice.
     */
    private OrderManager() {
    }

    /**
     * Synchronized so that two threads calling first at the same moment cannot each build an
     * instance.
     */
    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    /**
     * Forces the singleton to exist early. Because the constructor sends nothing, this has no
     * network side effect.
     */
    public static void preload() {
        getInstance();
    }

    public Order getCurrentOrder() {
        return currentOrder;
    }

    /**
     * Maps the cached order's device kind to an int. A C-device order gives 2, any other order
     * gives 1, and no order gives -1.
     */
    public int getCarDeviceType() {
        int type = -1;
        if (currentOrder != null) {
            if (currentOrder.isCCarDevice()) {
                type = 2;
            } else {
                type = 1;
            }
        }
        return type;
    }

    public Order getPendingOrder() {
        return pendingOrder;
    }

    public void setPendingOrder(Order pendingOrder) {
        this.pendingOrder = pendingOrder;
    }

    public void setCurrentOrder(Order currentOrder) {
        this.currentOrder = currentOrder;
    }

    /**
     * True for status codes "2", "10" and "11", which getOrderStatusText shows as running, use
     * timed out and handled offline.
     */
    public boolean isInUseStatus() {
        return currentOrder != null && ("2".equals(currentOrder.getOrderStatus())
                || "10".equals(currentOrder.getOrderStatus())
                || "11".equals(currentOrder.getOrderStatus()));
    }

    /**
     * Same rule as the no-argument form, but applied to the given order instead of the cached one.
     */
    public boolean isInUseStatus(Order order) {
        return order != null && ("2".equals(order.getOrderStatus())
                || "10".equals(order.getOrderStatus())
                || "11".equals(order.getOrderStatus()));
    }

    /**
     * Status "15" is the return-and-check state in getOrderStatusText.
     */
    public boolean isReturningCar() {
        return currentOrder != null && "15".equals(currentOrder.getOrderStatus());
    }

    public boolean isReturningCar(Order order) {
        return order != null && "15".equals(order.getOrderStatus());
    }

    /**
     * Status "12" is shown as paired with a car in getOrderStatusText.
     */
    public boolean isPairedCar(Order order) {
        return order != null && "12".equals(order.getOrderStatus());
    }

    /**
     * Narrower than isInUseStatus: only "2" counts, so a timed-out order ("10") is in use but not
     * running.
     */
    public boolean isRunning() {
        return currentOrder != null && "2".equals(currentOrder.getOrderStatus());
    }

    public boolean isRunning(Order order) {
        return order != null && "2".equals(order.getOrderStatus());
    }

    /**
     * Both "5" (unpaid) and "13" (paying) count as waiting, and getOrderStatusText shows the same
     * text for both.
     */
    public boolean isWaitingForPay() {
        return currentOrder != null && ("5".equals(currentOrder.getOrderStatus())
                || "13".equals(currentOrder.getOrderStatus()));
    }

    public boolean isPayingStatus() {
        return currentOrder != null && "13".equals(currentOrder.getOrderStatus());
    }

    /**
     * Code "0". It is a different state from isInBooking's "1", and the polling tasks accept
     * either one.
     */
    public boolean isBooking() {
        return currentOrder != null && "0".equals(currentOrder.getOrderStatus());
    }

    public boolean isBooking(Order order) {
        return order != null && "0".equals(order.getOrderStatus());
    }

    /**
     * Code "1", which getOrderStatusText's own comment marks as in booking.
     */
    public boolean isInBooking() {
        return currentOrder != null && "1".equals(currentOrder.getOrderStatus());
    }

    public boolean isInBooking(Order order) {
        return order != null && "1".equals(order.getOrderStatus());
    }

    public boolean isOverTime() {
        return currentOrder != null && "10".equals(currentOrder.getOrderStatus());
    }

    public boolean isHandledUnderLine() {
        return currentOrder != null && "11".equals(currentOrder.getOrderStatus());
    }

    /**
     * Defaults to true when there is no order, so callers treat charging as allowed until an order
     * says otherwise.
     */
    public boolean isCarCanCharge() {
        return currentOrder != null ? currentOrder.isCarCanCharge() : true;
    }

    /**
     * Has the same effect as resetOrder() and clearOrder(true). pendingOrder, unPayOrderInfo and
     * orderFlagged are left as they are.
     */
    public void clearCurrentOrder() {
        currentOrder = null;
        this.userCarInfo = null;
        orderRefreshNeeded = false;
    }

    public boolean isAOrderCurrent() {
        return currentOrder != null && currentOrder.isAOrder();
    }

    /**
     * Parsed as (order != null && special) ? special : false, so the result is simply the order's
     * special-offer flag, or false without an order.
     */
    public boolean isSpecialOfferOrder() {
        return currentOrder != null && currentOrder.isSpecialOffer() ? currentOrder.isSpecialOffer() : false;
    }

    public boolean shouldCancelOnCountDownEnd() {
        return currentOrder != null && currentOrder.isCancelAOrderWhenCountDownFinished();
    }

    /**
     * With false, the last use-car data survives while the order is dropped; with true, this
     * behaves exactly like resetOrder().
     */
    public void clearOrder(boolean isClearUserCarInfoOk) {
        currentOrder = null;
        if (isClearUserCarInfoOk) {
            this.userCarInfo = null;
        }
        orderRefreshNeeded = false;
    }

    public void resetOrder() {
        currentOrder = null;
        this.userCarInfo = null;
        orderRefreshNeeded = false;
    }

    /**
     * Sends two independent requests. Their responses can arrive in either order, and the list
     * callback does not wait for the unpaid info.
     */
    public void refreshOrders(int pageIndex) {
        requestUnPayOrderInfo();
        requestOrderList(pageIndex);
    }

    /**
     * Asks for the user's uncompleted order and, right after sending, also asks for the
     * uncompleted priced order. The two responses are handled separately, in whatever order they
     * arrive.
     */
    public void requestUncompletedOrder() {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        OrderRequest request = new OrderRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        NetworkManager.getInstance().sendRequest(request, ApiUrls.UNCOMPLETED_ORDER, UnCompeletedOrderResponse.class, new ResultCallBack<UnCompeletedOrderResponse>() {


            @Override
            public void onDataReturn(final UnCompeletedOrderResponse response) {
                // Nothing in this branch runs unless a listener is registered, so without an init
                // listener the response only leads to the unpaid-info request below.
                // isWaitingForPay() reads the cached currentOrder, not the response, so the flag
                // reflects whatever order is cached once the listener returns.
                if (NetworkManager.getInstance().isResponseSuccess(response) && response.getData() != null && orderInitListener != null) {
                    orderInitListener.onUncompeletedOrderInitListener(response.getData());
                    if (isWaitingForPay()) {
                        orderRefreshNeeded = true;
                    }

                    if (response.getData() != null) {
                    }
                    // Follows up for the contract flag of the same order id.
                    requestOrderExpendDetail(response.getData().getOrderID());
                }
                // Runs on every response, successful or not, so the unpaid-order cache is
                // refreshed each time.
                OrderManager.getInstance().requestUnPayOrderInfo();
            }

        });

        // Sent immediately, not after the first response. Passing true lets the listener show its
        // dialog if an order comes back.
        requestUncompletedPriceOrder(true);
    }

    /**
     * Fetches the order's expense detail, but only uses the contract flag from it.
     */
    public void requestOrderExpendDetail(String orderId) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        OrderExpendDetailRequest request = new OrderExpendDetailRequest();
        // An empty or null id falls back to the cached order's id. If there is no cached order,
        // the empty id is sent as given.
        if (CommonUtils.isEmptyOrNullString(orderId) && currentOrder != null) {
            request.setOrderId(currentOrder.getOrderID());
        } else {
            request.setOrderId(orderId);
        }
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        NetworkManager.getInstance().sendRequest(request, ApiUrls.ORDER_EXPEND_DETAIL, OrderExpendDetailResponse.class, new ResultCallBack<OrderExpendDetailResponse>() {


            @Override
            public void onDataReturn(final OrderExpendDetailResponse response) {
                if (NetworkManager.getInstance().isResponseSuccess(response) && response.getData() != null) {
                    // Writes to whichever order is cached when the response arrives. This may not
                    // be the order whose id was sent if currentOrder changed in the meantime.
                    if (currentOrder != null) {
                        currentOrder.setHasContract(response.getData().hasContract());
                    }
                }
            }

        });
    }

    /**
     * Callback sequence: onStart before sending, then onGetSucess for a successful response with
     * data. onFaild is called for a server failure or a network error. A successful response with
     * no data produces no second callback.
     */
    public void requestNotCompletedOrder(final OnInitNotCompeledOrderListener listener) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        OrderRequest request = new OrderRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        if (listener != null) {
            listener.onStart();
        }
        NetworkManager.getInstance().sendRequest(request, ApiUrls.UNCOMPLETED_ORDER, UnCompeletedOrderResponse.class, new ResultCallBack<UnCompeletedOrderResponse>() {


            @Override
            public void onDataReturn(final UnCompeletedOrderResponse response) {
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    if (response.getData() != null) {
                        if (listener != null) {
                            listener.onGetSucess(response.getData());
                        }
                        // The init listener is notified in addition to the caller's listener, so
                        // screens registered through setOrderInitListener also see this result.
                        if (orderInitListener != null) {
                            orderInitListener.onUncompeletedOrderInitListener(response.getData());
                            if (isWaitingForPay()) {
                                orderRefreshNeeded = true;
                            }

                            if (response.getData() != null) {
                            }
                        }
                        // Still sent when no listener is registered, because it sits outside both
                        // listener checks.
                        requestOrderExpendDetail(response.getData().getOrderID());
                    }
                } else {
                    if (listener != null) {
                        listener.onFaild();
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String msg) {
                super.onError(error, msg);
                if (listener != null) {
                    listener.onFaild();
                }
            }
        });
    }

    /**
     * Result rule for the init listener: data gives (order, isShowDialogOk), while empty data or a
     * failed response gives (null, false). A network error reaches no listener from here.
     */
    public void requestUncompletedPriceOrder(final boolean isShowDialogOk) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        OrderRequest request = new OrderRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        NetworkManager.getInstance().sendRequest(request, ApiUrls.UNCOMPLETED_PRICE_ORDER, UnCompeletedOrderResponse.class, new ResultCallBack<UnCompeletedOrderResponse>() {


            @Override
            public void onDataReturn(final UnCompeletedOrderResponse response) {
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    if (response.getData() != null) {
                        if (orderInitListener != null) {
                            orderInitListener.onUncompeletedPriceOrderInitListener(response.getData(), isShowDialogOk);
                        }
                        // An order in unpaid status "5" also refreshes the unpaid-order cache, so
                        // hasNotPayOrder() can catch up.
                        if ("5".equals(response.getData().orderStatus)) {
                            OrderManager.getInstance().requestUnPayOrderInfo();
                        }
                    } else {
                        if (orderInitListener != null) {
                            orderInitListener.onUncompeletedPriceOrderInitListener(null, false);
                        }
                    }
                } else {
                    if (orderInitListener != null) {
                        orderInitListener.onUncompeletedPriceOrderInitListener(null, false);
                    }
                }
            }
        });
    }

    /**
     * The synchronized modifier only covers building and sending the request; the response is
     * handled later on the callback, outside the lock.
     */
    public synchronized void requestUncompletedOrderRefresh() {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        OrderRequest request = new OrderRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        NetworkManager.getInstance().sendRequest(request, ApiUrls.UNCOMPLETED_ORDER, UnCompeletedOrderResponse.class, new ResultCallBack<UnCompeletedOrderResponse>() {

            @Override
            public void onDataReturn(final UnCompeletedOrderResponse response) {
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    if (response.getData() != null) {
                        // The cached order is replaced only while a refresh listener is
                        // registered; otherwise the response is dropped entirely.
                        if (refreshListener != null) {
                            OrderManager.getInstance().setCurrentOrder(response.getData());
                            if (response.getData() != null) {
                                refreshListener.onRefushOrder();
                                if (orderInitListener != null) {
                                    orderInitListener.onUncompeletedOrderInitListener(response.getData());
                                }
                            }
                            requestOrderExpendDetail(response.getData().getOrderID());
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing when no user is logged in. A failed response keeps the previous cache, so
     * hasNotPayOrder() keeps its old answer.
     */
    public void requestUnPayOrderInfo() {
        if (UserSessionManager.getInstance().isLoggedIn()) {
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            final OrderUnPayOrderInfoRequest infoReQuest = new OrderUnPayOrderInfoRequest();
            infoReQuest.setPhone(userInfo.getPhone());
            infoReQuest.setUserId(userInfo.getUserId());
            NetworkManager.getInstance().sendRequest(infoReQuest, ApiUrls.UNPAY_ORDER_INFO, TripUnPayOrderInfoResponse.class, new ResultCallBack<TripUnPayOrderInfoResponse>() {

                @Override
                public void onDataReturn(final TripUnPayOrderInfoResponse response) {
                    if (NetworkManager.getInstance().isResponseSuccess(response) && response.getData() != null) {
                        // Caches the info that hasNotPayOrder() reads, before the notice listener
                        // gets the same data.
                        unPayOrderInfo = response.getData();
                        if (orderStatusNoticeListener != null) {
                            orderStatusNoticeListener.onOrderStatusNoticeInfoChanged(response.getData());
                        }
                    }
                }
            });
        }
    }

    /**
     * Tells the server about a pre-authorisation for the given order, always sending flag "1". The
     * order must not be null, since its id is read directly. Results go to the listener passed in,
     * not to the unionPreAuthListener field.
     */
    public void requestUnionPreAuth(Order order, final OnUnionPreAuthOrderNoticeListener listener) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        UnionPreAuthOrderNotice notice = new UnionPreAuthOrderNotice();
        notice.setOrderId(order.getOrderID());
        notice.setPhone(userInfo.getPhone());
        notice.setUserId(userInfo.getUserId());
        notice.setIsPreAuthorFlag("1");
        NetworkManager.getInstance().sendRequest(notice, ApiUrls.UNION_PRE_AUTH_ORDER_NOTICE, UnionPreAuthOrderNoticeResponse.class, new ResultCallBack<UnionPreAuthOrderNoticeResponse>() {

            @Override
            public void onDataReturn(final UnionPreAuthOrderNoticeResponse response) {
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    if (listener != null) {
                        listener.onSucess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFaild();
                    }
                }

            }
        });
    }

    /**
     * Adds countDownEnd "1" only when the countdown has finished; otherwise the request matches
     * the other overload. Unlike that overload, it never sets orderRefreshNeeded.
     */
    public void requestUsecarOrder(GetUsecarOrderListener listener, boolean isCountDownFinished) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        OrderRequest request = new OrderRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        if (isCountDownFinished) {
            request.setCountDownEnd("1");
        }
        NetworkManager.getInstance().sendRequest(request, ApiUrls.UNCOMPLETED_ORDER, UnCompeletedOrderResponse.class, new ResultCallBack<UnCompeletedOrderResponse>() {


            @Override
            public void onDataReturn(final UnCompeletedOrderResponse response) {
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    if (response.getData() != null) {
                        if (listener != null) {
                            listener.onGetOrderSucess(response.getData());
                        }
                        // Sent even when no listener is registered, because it sits outside the
                        // listener check.
                        requestOrderExpendDetail(response.getData().getOrderID());
                    }
                } else {
                    if (listener != null) {
                        listener.onGetOrderFaild();
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String msg) {
                super.onError(error, msg);
                if (listener != null) {
                    listener.onGetOrderFaild();
                }
            }
        });
    }

    /**
     * Fetches the uncompleted order for the caller's listener. It raises orderRefreshNeeded only
     * when a listener is present and the cached order is waiting for pay.
     */
    public void requestUsecarOrder(GetUsecarOrderListener listener) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        OrderRequest request = new OrderRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        NetworkManager.getInstance().sendRequest(request, ApiUrls.UNCOMPLETED_ORDER, UnCompeletedOrderResponse.class, new ResultCallBack<UnCompeletedOrderResponse>() {


            @Override
            public void onDataReturn(final UnCompeletedOrderResponse response) {
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    if (response.getData() != null) {
                        if (listener != null) {
                            listener.onGetOrderSucess(response.getData());
                            if (isWaitingForPay()) {
                                orderRefreshNeeded = true;
                            }

                            if (response.getData() != null) {

                            }
                        }
                        requestOrderExpendDetail(response.getData().getOrderID());
                    }
                } else {
                    if (listener != null) {
                        listener.onGetOrderFaild();
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String msg) {
                super.onError(error, msg);
                if (listener != null) {
                    listener.onGetOrderFaild();
                }
            }
        });
    }

    /**
     * The page index is sent as text, so page 2 goes out as "2". Failed responses and network
     * errors produce no callback.
     */
    private void requestOrderList(int pageIndex) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        OrderListRequest request = new OrderListRequest();
        request.setPhone(userInfo.getPhone());
        request.setPageNum(String.valueOf(pageIndex));
        request.setUserId(userInfo.getUserId());
        NetworkManager.getInstance().sendRequest(request, ApiUrls.ORDER_LIST, OrderListResponse.class, new ResultCallBack<OrderListResponse>() {

            @Override
            public void onDataReturn(final OrderListResponse response) {
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    if (orderListListener != null) {
                        orderListListener.onOrderLoaded(response);
                    }

                }
            }
        });
    }

    /**
     * onStartRequest fires at once, but the request is sent 1000 ms later through the shared
     * handler. onRequestFinished follows on both a response and a network error.
     * onCancleInfoGetted runs only for a successful response with a non-empty message.
     */
    public void requestCancelInfo(String orderId, String carId, final OnOrderCancleInfoGettedListener listener) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        final OrderCancleInfoRequest cancleRequest = new OrderCancleInfoRequest();
        cancleRequest.setUserId(userInfo.getUserId());
        cancleRequest.setPhone(userInfo.getPhone());
        cancleRequest.setOrderId(orderId);
        cancleRequest.setCarId(carId);
        if (listener != null) {
            listener.onStartRequest();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetworkManager.getInstance().sendRequest(cancleRequest, ApiUrls.ORDER_CANCEL_INFO, OrderCancleInfoResponse.class, new ResultCallBack<OrderCancleInfoResponse>() {


                    @Override
                    public void onDataReturn(final OrderCancleInfoResponse response) {
                        if (listener != null) {
                            listener.onRequestFinished();
                        }
                        if (NetworkManager.getInstance().isResponseSuccess(response) && !CommonUtils.isEmptyOrNullString(response.getMessage()) && listener != null) {
                            listener.onCancleInfoGetted(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String msg) {
                        super.onError(error, msg);
                        if (listener != null) {
                            listener.onRequestFinished();
                        }
                    }
                });
            }
        }, 1000);
    }

    public void setOrderListListener(OrderListListener listener) {
        this.orderListListener = listener;
    }

    public OnOrderStatusChangeListener getOrderStatusChangeListener() {
        return orderStatusChangeListener;
    }

    public void setOrderStatusChangeListener(OnOrderStatusChangeListener displayOrderStatusListener) {
        this.orderStatusChangeListener = displayOrderStatusListener;
    }

    public OnOrderInitListener getOrderInitListener() {
        return orderInitListener;
    }

    public void setOrderInitListener(OnOrderInitListener orderInitListener) {
        this.orderInitListener = orderInitListener;
    }

    public OrderListUpdateListener getOrderListUpdateListener() {
        return orderListUpdateListener;
    }

    public void setOrderListUpdateListener(OrderListUpdateListener orderListUpdateListener) {
        this.orderListUpdateListener = orderListUpdateListener;
    }

    public RefushFaciliesCarFragmentListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(RefushFaciliesCarFragmentListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public OnAOrderAutoChargingCancleInfoListener getAutoChargingCancelListener() {
        return autoChargingCancelListener;
    }

    public void setAutoChargingCancelListener(
            OnAOrderAutoChargingCancleInfoListener autoChargingCancelListener) {
        this.autoChargingCancelListener = autoChargingCancelListener;
    }

    /**
     * Each run requests the countdown first and then queues itself again 60 seconds later on the
     * shared handler.
     */
    private Runnable countDownTask = new Runnable() {

        @Override
        public void run() {
            requestCountDown();
            handler.postDelayed(countDownTask, 60000L);
        }
    };

    /**
     * The first run starts on the next handler turn. Each call posts a new run without removing a
     * pending one, so it should be called once per polling session.
     */
    public void startCountDownPolling() {
        handler.post(countDownTask);
    }

    /**
     * Each run sends the apply-status request and then queues itself again 10 seconds later. Only
     * stopApplyStatusPolling ends the chain.
     */
    private Runnable applyStatusTask = new Runnable() {

        @Override
        public void run() {
            requestApplyStatus();
            handler.postDelayed(applyStatusTask, 10000L);
        }
    };

    /**
     * Like startCountDownPolling, it posts without first removing a pending run.
     */
    public void startApplyStatusPolling() {
        handler.post(applyStatusTask);
    }

    /**
     * Removes any pending apply-status run from the shared handler; a request already in flight
     * still delivers its response.
     */
    public void stopApplyStatusPolling() {
        if (handler != null && applyStatusTask != null) {
            handler.removeCallbacks(applyStatusTask);
        }
        handler.removeCallbacks(applyStatusTask);
    }

    /**
     * Any status other than "100", which getApplyStatusText shows as awaiting approval, is pushed
     * to every B-order listener in ListenerHub. For example, "200" reaches them all, while "100"
     * reaches none.
     */
    private void requestApplyStatus() {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        ApplyStatusParams params = new ApplyStatusParams();
        params.setUserId(userInfo.getUserId());
        params.setPhone(userInfo.getPhone());
        NetworkManager.getInstance().sendRequest(params, ApiUrls.APPLY_STATUS, ApplyStatusResponse.class, new ResultCallBack<ApplyStatusResponse>() {

            @Override
            public void onDataReturn(final ApplyStatusResponse response) {
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    String applyStatus = response.getData().getApplyStatus();
                    if (!"100".equals(applyStatus)) {
                        for (OnBOrderListener listener : ListenerHub.getInstance().getBOrderListeners()) {
                            listener.onBOrderReturnSucesss(applyStatus);
                        }
                    }
                }
            }
        });
    }

    private void requestCountDown() {
        // Only sent while the cached order has status "0" or "1"; it reads the order's id and car
        // id.
        if (currentOrder != null && (isInBooking() || isBooking())) {
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            CountDownRequest request = new CountDownRequest();
            request.setUserId(userInfo.getUserId());
            request.setPhone(userInfo.getPhone());
            request.setOrderID(currentOrder.getOrderID());
            request.setCarID(currentOrder.getCarID());
            NetworkManager.getInstance().sendRequest(request, ApiUrls.COUNT_DOWN, CountDownResponse.class, new ResultCallBack<CountDownResponse>() {


                @Override
                public void onDataReturn(final CountDownResponse response) {
                    if (NetworkManager.getInstance().isResponseSuccess(response)) {
                        String countTime = response.getData().getCounttime();
                        // The new countdown value is stored on the order only while a countdown
                        // listener is registered; without one, the order keeps its old value.
                        if (currentOrder != null && ListenerHub.getInstance().getCountDownTimeUpdateListener() != null) {
                            currentOrder.setCountTime(countTime);
                            ListenerHub.getInstance().getCountDownTimeUpdateListener().onCountDownTimeUpdate();
                        }
                        // When the stored remaining time is zero or less, the next pending
                        // 60-second run is removed, which ends the chain.
                        if (currentOrder != null && Long.parseLong(currentOrder.getCountTime()) <= 0) {
                            handler.removeCallbacks(countDownTask);
                        }
                    }
                }
            });
        } else {
            handler.removeCallbacks(countDownTask);
        }
    }

    /**
     * Needs a cached order, because its id is read directly. It sends the last known location as
     * text coordinates.
     */
    public void requestUseCarInfo() {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        UseCarInfoRequest request = new UseCarInfoRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setOrderID(currentOrder.getOrderID());
        request.setRfID(userInfo.getRfID());
        LastLocation lastLocaltion = LocationAndMapManager.getInstance().getLastLocation();
        request.setLatitude(String.valueOf(lastLocaltion.getLastLat()));
        request.setLongitude(String.valueOf(lastLocaltion.getLastLon()));
        NetworkManager.getInstance().sendRequest(request, ApiUrls.USE_CAR_INFO, UseCarInfoRespone.class,
                new ResultCallBack<UseCarInfoRespone>() {
                    @Override
                    public void onDataReturn(UseCarInfoRespone useCarInfoRespone) {
                        if (NetworkManager.getInstance().isResponseSuccess(useCarInfoRespone)) {
                            // The result is cached only when a use-car listener is registered and
                            // the data is present; otherwise userCarInfo keeps its previous value.
                            if (ListenerHub.getInstance().getUseCarInfoUpdataListener() != null && useCarInfoRespone.getData() != null) {
                                OrderManager.this.userCarInfo = useCarInfoRespone.getData();
                                ListenerHub.getInstance().getUseCarInfoUpdataListener().onUseCarInfoUpdata(useCarInfoRespone.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Without a cached order nothing happens, not even onStartRequest. The callback overrides no
     * onError, so a network failure brings this listener no callback from here.
     */
    public void requestCancelAutoCharging(final OnAOrderAutoChargingCancleInfoListener listener) {
        if (currentOrder != null) {
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            final AOrderAutoChargingCancleRequest cancleRequest = new AOrderAutoChargingCancleRequest();
            cancleRequest.setUserId(userInfo.getUserId());
            cancleRequest.setPhone(userInfo.getPhone());
            cancleRequest.setOrderID(currentOrder.getOrderID());
            if (listener != null) {
                listener.onStartRequest();
            }
            NetworkManager.getInstance().sendRequest(cancleRequest, ApiUrls.A_ORDER_AUTO_CHARGING_CANCEL, AOrderAutoChargingCancleResponse.class, new ResultCallBack<AOrderAutoChargingCancleResponse>() {

                @Override
                public void onDataReturn(final AOrderAutoChargingCancleResponse response) {
                    if (NetworkManager.getInstance().isResponseSuccess(response)) {
                        if (listener != null) {
                            listener.onCancleInfoGetted(response.getData());
                        }
                    } else {
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                }

            });
        }
    }

    /**
     * Same flow as requestCancelAutoCharging, but for an explicit order id, so it works without a
     * cached order.
     */
    public void requestCancelAutoChargingByOrderId(final OnAOrderAutoChargingCancleInfoListener listener, String orderId) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        final AOrderAutoChargingCancleRequest cancleRequest = new AOrderAutoChargingCancleRequest();
        cancleRequest.setUserId(userInfo.getUserId());
        cancleRequest.setPhone(userInfo.getPhone());
        cancleRequest.setOrderID(orderId);
        if (listener != null) {
            listener.onStartRequest();
        }
        NetworkManager.getInstance().sendRequest(cancleRequest, ApiUrls.A_ORDER_AUTO_CHARGING_CANCEL, AOrderAutoChargingCancleResponse.class, new ResultCallBack<AOrderAutoChargingCancleResponse>() {

            @Override
            public void onDataReturn(final AOrderAutoChargingCancleResponse response) {
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    if (listener != null) {
                        listener.onCancleInfoGetted(response.getData());
                    }
                } else {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }

        });
    }

    /**
     * The phone and user id are filled in only for a logged-in user. Results go to the listener
     * stored by setLongRentInstalmentListener, so it must be set before calling.
     */
    public void requestLongRentInstalment(String orderId) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        LongRentHasInstallMent2PayRequest request = new LongRentHasInstallMent2PayRequest();
        request.setOrderId(orderId);
        if (UserSessionManager.getInstance().isLoggedIn()) {
            request.setPhone(userInfo.getPhone());
            request.setUserId(userInfo.getUserId());
        }
        if (longRentInstalmentListener != null) {
            longRentInstalmentListener.onStart();
        }
        NetworkManager.getInstance().sendRequest(request, ApiUrls.LONG_RENT_INSTALMENT_TO_PAY, LongRentHasInstallMent2PayResponse.class, new ResultCallBack<LongRentHasInstallMent2PayResponse>() {

            @Override
            public void onDataReturn(final LongRentHasInstallMent2PayResponse response) {
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    if (longRentInstalmentListener != null) {
                        longRentInstalmentListener.onGetInfoSucess(response.getData());
                    }
                } else {
                    if (longRentInstalmentListener != null) {
                        longRentInstalmentListener.onError();
                    }
                }
            }

        });
    }

    /**
     * Copies the order's car fields into a new Car; a null order gives null.
     */
    public Car convertOrderToCar(Order order) {
        Car car = null;
        if (order != null) {
            car = new Car();
            car.setPlateNum(order.getPlateNum());
            // 设备编号
            car.setDeviceNum(order.getDevID());
            // 位置信息
            car.setAddress(order.getAddress());
            car.setLongitude(order.getLongitude());
            car.setLatitude(order.getLatitude());
            car.setLeftKm(order.getLeftKm());
            // 车系类型
            car.setSystemCarTypeName(order.getCarType());
            // 车型
            car.setCarTypeName(order.getCarName());
            // 额载人数
            car.setCarSeatNum(order.getCarSeatNum());
            // 电量
            car.setPower(order.getBatteryPercentage());
            // 车系自定义类型编码
            car.setCarType(order.gettCode());
            // 车系类型编码
            car.setCarTypeCode(order.getCarTypeCode());
            // 每公里费用
            car.setMileageStartPrice(order.getMileageStartPrice());
            // 超时单价
            car.setTimeBeyondPrice(order.getTimeBeyondPrice());
            // 是否限制城市
            car.setIsLimit(order.getIsLimit());
            // 是否企业车
            car.setIsCompany(order.getIsCompany());
            // 燃油种类
            car.setCarMotorType(order.getCarMotorType());
            // 油车信息
            car.setPetrolCarInfo(order.getPetorlCarInfo());

            // The distance is filled in only for orders with an in-car unit. The order's latitude
            // and longitude strings are parsed as doubles before being measured against the last
            // location.
            if (order.hasCarMachine()) {
                // 计算所在地点与当前位置直线距离
                car.setDistance(MapHelper.distanceToLastLocation(new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order
                        .getLongitude()))));
            }

            // 起步价
            car.setStartCharge(order.getStartCharge() + "");
            // 日限价
            car.setDay24hLimit(order.getDay24hLimit());
            // 安全金
            car.setSafePrice(order.getSafePrice());
            // 车辆详情图片
            car.setCarImgUrl(order.getCarImgUrl());
            car.setBluetooth(order.getBluetooth());
        }
        return car;
    }

    /**
     * Removing first keeps a single chain however often this is called. The first run happens on
     * the next turn of pollHandler's looper.
     */
    public void startStatusPolling() {
        pollHandler.removeCallbacks(statusPollTask);
        pollHandler.post(statusPollTask);
    }

    public void setLongRentInstalmentListener(OnLongRentInstalmentInfoGetListener listener) {
        this.longRentInstalmentListener = listener;
    }

    /**
     * Returns 0 when the order, the last location or either coordinate is missing.
     */
    private int distanceToOrder(Order order) {
        int distance = 0;
        if (order != null) {
            LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
            if (location != null && location.getLastLatLng() != null && order.getLatLng() != null) {
                distance = MapHelper.calculateDistance(location.getLastLatLng(),
                        order.getLatLng());
            }
        }
        return distance;
    }

    /**
     * Keeps polling use-car info every 10 seconds while the order is in "0", "1", "2", "5", "10",
     * "11" or "13". Any other status, such as "12" or "15", or no order at all, ends the chain
     * without queueing another run.
     */
    Runnable statusPollTask = new Runnable() {
        @Override
        public void run() {
            if (currentOrder != null && (isInBooking() || isInUseStatus() || isBooking() || isWaitingForPay())) {
                requestUseCarInfo();
                pollHandler.postDelayed(statusPollTask, 10 * 1000);
            } else {
                stopStatusPolling();
            }
        }
    };

    public void stopStatusPolling() {
        pollHandler.removeCallbacks(statusPollTask);
    }

    public OrderStatusNoticeListener getOrderStatusNoticeListener() {
        return orderStatusNoticeListener;
    }

    /**
     * Passes the same flag to every registered listener, in the order they were added.
     */
    public void notifyApplyUseCarOperators(int flag) {
        for (OnApplyUseCarOperatorListener listener : applyUseCarListeners) {
            listener.refresh(flag);
        }
    }

    /**
     * The contains check means that removing a listener that was never added is a no-op.
     */
    public void removeApplyUseCarListener(OnApplyUseCarOperatorListener listener) {
        if (listener != null && applyUseCarListeners.contains(listener)) {
            applyUseCarListeners.remove(listener);
        }
    }

    public void addApplyUseCarListener(OnApplyUseCarOperatorListener listener) {
        if (listener != null) {
            applyUseCarListeners.add(listener);
        }
    }

    public void setOrderStatusNoticeListener(
            OrderStatusNoticeListener orderStatusNoticeListener) {
        this.orderStatusNoticeListener = orderStatusNoticeListener;
    }

    /**
     * Reports false whenever there is no current order, even if the flag was left true.
     */
    public boolean isOrderFlagged() {
        boolean isFlagged = false;
        if (currentOrder != null) {
            isFlagged = orderFlagged;
        }
        return isFlagged;
    }


    public void setOrderFlagged(boolean orderFlagged) {
        this.orderFlagged = orderFlagged;
    }

    public boolean isOrderRefreshNeeded() {
        return orderRefreshNeeded;
    }

    public void setOrderRefreshNeeded(boolean orderRefreshNeeded) {
        this.orderRefreshNeeded = orderRefreshNeeded;
    }

    public OfficeForBOrderCancelListener getOfficeCancelListener() {
        return officeCancelListener;
    }

    public void setOfficeCancelListener(OfficeForBOrderCancelListener officeCancelListener) {
        this.officeCancelListener = officeCancelListener;
    }

    /**
     * Allowed only with a cached order and Bluetooth support, for commands other than
     * double-light, and with an auth code when the command is start-use or return-car. In
     * addition, the order must have Bluetooth open with a non-empty MAC address and password.
     * Example: return-car with an empty auth code gives false.
     */
    public boolean canSendBluetoothCommand(int command) {
        boolean can = false;
        if (currentOrder != null
                && BluetoothManager.getInstance().isBleSupported()
                && ControlOperatorType.COMMEND_DOUBLE_LIGHT != command
                && !((ControlOperatorType.COMMEND_START_USE_CAR == command
                || ControlOperatorType.COMMEND_RETURN_CAR == command)
                && CommonUtils.isEmptyOrNullString(currentOrder.getAuthCode()))) {
            if (currentOrder.isBluetoothOpen()) {
                if (!CommonUtils.isEmptyOrNullString(currentOrder.getMacAddress()) && !CommonUtils.isEmptyOrNullString(currentOrder.getBpwd())) {
                    can = true;
                }
            } else if (currentOrder.isBCarDevice() && CommonUtils.isEmptyOrNullString(currentOrder.getSecurityCode())) {
                can = false;
            }
        }
        return can;
    }

    /**
     * Same rule as canSendBluetoothCommand, checked against pendingOrder instead of the current
     * order.
     */
    public boolean canSendBluetoothCommandForPending(int command) {
        boolean can = false;
        if (pendingOrder != null
                && BluetoothManager.getInstance().isBleSupported()
                && ControlOperatorType.COMMEND_DOUBLE_LIGHT != command
                && !((ControlOperatorType.COMMEND_START_USE_CAR == command
                || ControlOperatorType.COMMEND_RETURN_CAR == command)
                && CommonUtils.isEmptyOrNullString(pendingOrder.getAuthCode()))) {
            if (pendingOrder.isBluetoothOpen()) {
                if (!CommonUtils.isEmptyOrNullString(pendingOrder.getMacAddress()) && !CommonUtils.isEmptyOrNullString(pendingOrder.getBpwd())) {
                    can = true;
                }
            } else if (pendingOrder.isBCarDevice() && CommonUtils.isEmptyOrNullString(pendingOrder.getSecurityCode())) {
                can = false;
            }
        }
        return can;
    }

    public OnUnionPreAuthOrderNoticeListener getUnionPreAuthListener() {
        return unionPreAuthListener;
    }

    public void setUnionPreAuthListener(OnUnionPreAuthOrderNoticeListener unionPreAuthListener) {
        this.unionPreAuthListener = unionPreAuthListener;
    }

    /**
     * Near means a distance of 50 or less, in MapHelper.calculateDistance's units. When the
     * location or coordinates are missing, the distance is 0, so the order counts as near.
     */
    public boolean isNearOrder(Order order) {
        return distanceToOrder(order) <= 50;
    }

    public UserCarInfo getUserCarInfo() {
        return userCarInfo;
    }

    /**
     * False until a successful unpaid-info response has been cached, and false again after
     * unPayOrderInfoReset().
     */
    public boolean hasNotPayOrder() {
        return unPayOrderInfo != null ? unPayOrderInfo.hasNotPayOrder() : false;
    }

    /**
     * Filled by requestUnPayOrderInfo and read by hasNotPayOrder.
     */
    private OrderUnPayOrderInfo unPayOrderInfo;

    /**
     * 获取订单状态的显示文字
     *
     * @param order 订单
     * @return 状态文字
     */
    public String getOrderStatusText(Context context, Order order) {
        // The order must not be null, since its status is read directly.
        return getOrderStatusText(context, order.getOrderStatus());
    }

    public boolean isCouponIconShown() {
        return currentOrder != null && currentOrder.isShowCouponIconForTakePhotoUseCar();
    }

    /**
     * An unknown or null code keeps the unknown-status text. "5" and "13" share the same text, and
     * "0" and "1" use different resources.
     */
    public String getOrderStatusText(Context context, String stateCode) {
        String orderStateText = context.getResources().getString(R.string.unknow_str);
        if ("0".equals(stateCode)) {
            orderStateText = context.getResources().getString(R.string.in_booking);
        } else if ("1".equals(stateCode)) {// 预订中
            orderStateText = context.getResources().getString(R.string.order_in_booking_str);
        } else if ("2".equals(stateCode)) {// 用车中
            orderStateText = context.getString(R.string.order_in_running_str);
        } else if ("3".equals(stateCode)) {// 订单取消
            orderStateText = context.getString(R.string.has_cancle_str);
        } else if ("4".equals(stateCode)) {// 系统取消
            orderStateText = context.getString(R.string.order_cancle_by_system_str);
        } else if ("5".equals(stateCode)) {// 未支付
            orderStateText = context.getString(R.string.order_for_pay_str);
        } else if ("13".equals(stateCode)) {// 支付中
            orderStateText = context.getString(R.string.order_for_pay_str);
        } else if ("12".equals(stateCode)) {// 出库配对
            orderStateText = context.getString(R.string.order_has_pair_a_car_str);
        } else if ("6".equals(stateCode)) {// 已完成
            orderStateText = context.getString(R.string.order_finish_str);
        } else if ("7".equals(stateCode)) {// 取消中
            orderStateText = context.getString(R.string.order_for_cancle_str);
        } else if ("8".equals(stateCode)) {// 客服手动取消
            orderStateText = context.getString(R.string.order_cancle_by_custom_serve_person_str);
        } else if ("9".equals(stateCode)) {// 已免单
            orderStateText = context.getString(R.string.order_has_free_str);
        } else if ("10".equals(stateCode)) {// 用车超时
            orderStateText = context.getString(R.string.order_has_over_time);
        } else if ("11".equals(stateCode)) {// 线下处理
            orderStateText = context.getString(R.string.order_has_handler_under_line);
        } else if ("15".equals(stateCode)) {// 还车检查
            orderStateText = context.getString(R.string.order_return_and_check);
        }
        return orderStateText;
    }

    /**
     * Matches code "600", which getApplyStatusText shows as in use.
     */
    public boolean isInUseStatusCode(String stateCode) {
        boolean inUseStatus = false;
        if (!CommonUtils.isEmptyOrNullString(stateCode) && "600".equals(stateCode)) {
            inUseStatus = true;
        }
        return inUseStatus;
    }

    public boolean isShortRentOrderCurrent() {
        return currentOrder != null ? currentOrder.isShortRentOrder() : false;
    }

    /**
     * Matches "800", which getApplyStatusText shows as cancelled.
     */
    public boolean isCancelledStatusCode(String stateCode) {
        boolean cancelledStatus = false;
        if (!CommonUtils.isEmptyOrNullString(stateCode) && "800".equals(stateCode)) {
            cancelledStatus = true;
        }
        return cancelledStatus;
    }

    public boolean isTestDriveOrderCurrent() {
        return currentOrder != null ? currentOrder.isTestDriveOrder() : false;
    }

    /**
     * Matches "700", which getApplyStatusText shows as ended.
     */
    public boolean isFinishedStatusCode(String stateCode) {
        boolean finishedStatus = false;
        if (!CommonUtils.isEmptyOrNullString(stateCode) && "700".equals(stateCode)) {
            finishedStatus = true;
        }
        return finishedStatus;
    }

    public boolean isLongRentOrderCurrent() {
        return currentOrder != null ? currentOrder.isLongRentOrder() : false;
    }

    /**
     * Returns null for any code not listed. That includes "150" and "0", even though
     * isApplyStatusOk accepts them.
     */
    public String getApplyStatusText(String stateCode) {
        String applyStatusText = null;
        if ("100".equals(stateCode)) {
            applyStatusText = "待审批";
        } else if ("200".equals(stateCode)) {
            applyStatusText = "审批通过";
        } else if ("300".equals(stateCode)) {
            applyStatusText = "审批未通过";
        } else if ("400".equals(stateCode)) {
            applyStatusText = "审批超时";
        } else if ("500".equals(stateCode)) {
            applyStatusText = "用车超时";
        } else if ("600".equals(stateCode)) {
            applyStatusText = "使用中";
        } else if ("700".equals(stateCode)) {
            applyStatusText = "已结束";
        } else if ("800".equals(stateCode)) {
            applyStatusText = "已取消";
        }
        return applyStatusText;
    }

    /**
     * Accepts exactly "100", "150", "200", "300" and "0". The rest, such as "400" or any later
     * state, are rejected.
     */
    public boolean isApplyStatusOk(String status) {
        return !CommonUtils.isEmptyOrNullString(status) && ("100".equals(status) ||
                "150".equals(status) || "200".equals(status)
                || "300".equals(status) || "0".equals(status));
    }

    /**
     * True for either order kind; without a cached order it is false.
     */
    public boolean isAOrderOrTimeShare() {
        return currentOrder != null && (currentOrder.isAOrder() || currentOrder.isTimeShareOrder());
    }

    public boolean isCompanyOrderCurrent() {
        return currentOrder != null ? currentOrder.isCompanyOrder() : false;
    }

    /**
     * 按订单计价类型判断：700 长租，600 短租，500 日租
     */
    public boolean isLongRentOrder(String orderType) {
        // These codes are order pricing types. The same texts "700" and "600" mean other things
        // when read as apply-status codes.
        return "700".equals(orderType);
    }

    public boolean isShortRentOrder(String orderType) {
        return "600".equals(orderType);
    }

    public boolean isDailyRentOrder(String orderType) {
        return "500".equals(orderType);
    }

    /**
     * 清空缓存的未支付订单信息，hasNotPayOrder() 在下次请求前返回 false
     */
    public void unPayOrderInfoReset() {
        // Clears only the unpaid cache; currentOrder and the listeners are untouched.
        unPayOrderInfo = null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 得到未完成的订单
     *
     */
    public interface OnInitNotCompeledOrderListener {
        /**
         * Called by requestNotCompletedOrder before the request is sent.
         */
        public void onStart();

        public void onGetSucess(Order order);

        /**
         * Called for both a failed server response and a network error.
         */
        public void onFaild();
    }

    /**
     * Receives the whole list response for a page, and only when it succeeded.
     */
    public interface OrderListListener {
        public void onOrderLoaded(OrderListResponse response);
    }

    /**
     * Registering this listener is what allows requestUncompletedOrderRefresh to replace the
     * cached order.
     */
    public interface RefushFaciliesCarFragmentListener {
        public void onRefushOrder();
    }

    /**
     * 获取未完成订单结果的回调
     *
     */
    public interface OnOrderInitListener {
        public void onUncompeletedOrderInitListener(Order order);

        /**
         * Gets null and false when no priced order exists or the request failed.
         */
        public void onUncompeletedPriceOrderInitListener(
                Order order, boolean isShowDialogOk);
    }

    /**
     * Called in order: onStartRequest, then onRequestFinished about a second later, then
     * onCancleInfoGetted only if a message came back.
     */
    public interface OnOrderCancleInfoGettedListener {
        public void onStartRequest();

        public void onRequestFinished();

        public void onCancleInfoGetted(String cancleInfo);
    }

    public interface OrderListUpdateListener {
        public void onOrderUpdate();
    }

    /**
     * Shared by both requestUsecarOrder overloads; failure covers a bad response and a network
     * error.
     */
    public interface GetUsecarOrderListener {
        public void onGetOrderSucess(Order order);

        public void onGetOrderFaild();
    }

    /**
     * onError covers only a failed server response from the auto-charging cancel requests.
     */
    public interface OnAOrderAutoChargingCancleInfoListener {

        public void onStartRequest();

        public void onCancleInfoGetted(AOrderAutoChargingCancleInfo info);

        public void onError();
    }

    public interface OnBookRailUpdataListener {
        public void onBookRailSucess(BookedRailInfo bookrailInfo);

        public void onRecoverBookedRail(BookedRailInfo bookrailInfo);

        public void onBookRailUpdata(BookedRailInfo bookrailInfo);
    }

    public interface OnCountDownStatusChangeListener {
        public void onBookedRailCountDownDataCharge(BookedRailInfo bookrailInfo);

        public void stopBookedRailCountDown();
    }

    /**
     * Notified with the flag given to notifyApplyUseCarOperators.
     */
    public interface OnApplyUseCarOperatorListener {
        public void refresh(final int flag);

    }

    /**
     * Receives the unpaid-order info each time requestUnPayOrderInfo succeeds with data.
     */
    public interface OrderStatusNoticeListener {
        public void onOrderStatusNoticeInfoChanged(OrderUnPayOrderInfo orderInfo);
    }

    public interface OfficeForBOrderCancelListener {
        public void onOfficeForBOrderCancel(String msg);
    }

    /**
     * Told whether the pre-authorisation notice response succeeded.
     */
    public interface OnUnionPreAuthOrderNoticeListener {
        public void onSucess();

        public void onFaild();
    }

    /**
     * onStart is called before the long-rent request is sent, and onError for a failed server
     * response.
     */
    public interface OnLongRentInstalmentInfoGetListener {
        public void onStart();

        public void onGetInfoSucess(LongRentHasInstallMent2PayInfo info);

        public void onError();
    }
}
