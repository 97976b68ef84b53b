/*
 * Drives the long-rent order detail screen for order L3001 through cancelling, paying, the pay
 * countdown, choosing a return node and the more menu. openOrder picks a longRentOrderDetail reply
 * and builds the screen with the order id as the trips list passes it; pickSecondReturnNode taps
 * the return-node entry, builds the picker from the intent the order screen started and confirms
 * its second row. Each test waits for the status text its chosen reply implies before acting, then
 * checks logged request parameters, the latest dialog or a toast.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.applibrary.ui.view.XListView;
import com.valvavo.ucarselfdrive.fragment.CarControllRemoteTest;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Manage a long-rent order on its detail screen: cancel it, pay it, choose where to return the car. */
@RunWith(RobolectricTestRunner.class)
public class LongRentOrderDetailAndPayActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
        // node pickers of the previous test's screens are no longer shown
        ListenerHub.getInstance().getPartsetChoosedListeners().clear();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /** Order L3001 opened as the trips list opens a long-rent order, with this detail reply. */
    private static ActivityController<LongRentOrderDetailAndPayActivity> openOrder(String reply) {
        // The reply must be chosen before setup, because the screen requests the detail while it
        // is being created.
        BackendStandIn.useReply("longRentOrderDetail", reply);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongRentOrderDetailAndPayActivity.class)
                .putExtra("orderId", "L3001");
        return Robolectric.buildActivity(LongRentOrderDetailAndPayActivity.class, intent).setup();
    }

    /** Opens the return-node picker from the order and confirms its second node; gives the picker. */
    private static ChoosePartsetActivty pickSecondReturnNode(LongRentOrderDetailAndPayActivity order) {
        order.findViewById(R.id.rel_nomachine).performClick();
        // The picker is built from the intent the order screen started, so it receives the order
        // the screen asked it to serve.
        ChoosePartsetActivty nodes = Robolectric.buildActivity(ChoosePartsetActivty.class,
                CarControllRemoteTest.nextStarted(ChoosePartsetActivty.class)).setup().get();
        // Idles the main looper so the picker's node list is answered and bound before a row is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView nodeList = nodes.findViewById(R.id.lv_partset_list);
        // getView builds the row at position 1, the second node, from the adapter; clicking the
        // row selects it and the row's own confirm button sends the choice back.
        View row = nodeList.getAdapter().getView(1, null, nodeList);
        row.performClick();
        row.findViewById(R.id.tv_choose_partset_sure).performClick();
        return nodes;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup for an activity; the View overload serves dialog decor views.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void cancelBookedOrderFromTrips() {
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000044");
        BackendStandIn.useReply("orderList", "routes");
        main.findViewById(R.id.tv_main_drawer_order).performClick();
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
                CarControllRemoteTest.nextStarted(OrderListActivity.class)).setup().get();
        XListView listView = list.findViewById(R.id.xls_order);
        // Counts only data rows by subtracting header and footer views, waiting until all five
        // orders of the routes reply are bound.
        TestApp.waitFor(() -> listView.getAdapter().getCount() - listView.getHeaderViewsCount()
                - listView.getFooterViewsCount() == 5);
        // Header count plus 3 is the fourth order of the routes reply, the long-rent one, which
        // opens LongRentOrderDetailAndPayActivity.
        int position = listView.getHeaderViewsCount() + 3;
        listView.performItemClick(null, position, listView.getItemIdAtPosition(position));
        LongRentOrderDetailAndPayActivity order = Robolectric.buildActivity(LongRentOrderDetailAndPayActivity.class,
                CarControllRemoteTest.nextStarted(LongRentOrderDetailAndPayActivity.class)).setup().get();
        TestApp.waitFor(() -> "正在预订".equals(text(order, R.id.tv_order_status)));
        assertEquals("L3001", BackendStandIn.lastRequest("longRentOrderDetail").params.get("orderId"));
        assertEquals("取消订单", text(order, R.id.tv_title_right));

        // the cancel terms first: free now, so the right button confirms
        order.findViewById(R.id.tv_title_right).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof AOrderAutoChargingCancleDialog
                && TestApp.latestDialog().isShowing());
        // Opening the terms sends a request keyed orderID, a key spelled differently from the
        // detail's orderId.
        assertEquals("L3001", BackendStandIn.lastRequest("aOrderAutoChargingCancel").params.get("orderID"));
        Dialog terms = TestApp.latestDialog();
        assertEquals("当前可免费取消", text(terms.getWindow().getDecorView(), R.id.tv_a_order_auto_use_car_decription));
        // The cancelled reply is set before confirming, since confirming cancels the order and the
        // screen then loads the detail again.
        BackendStandIn.useReply("longRentOrderDetail", "cancelled");
        terms.findViewById(R.id.tv_use_can_coutain).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof CancleOrderInfoDialog
                && TestApp.latestDialog().isShowing());
        assertEquals("L3001", BackendStandIn.lastRequest("orderCancel").params.get("orderID"));

        // a reason, then the detail shows the order cancelled
        Dialog reasons = TestApp.latestDialog();
        GridView grid = reasons.findViewById(R.id.gv_cancle_reason);
        // performItemClick needs a row view, so one is built from the adapter for position 0; that
        // reason goes out as ids "1".
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        reasons.findViewById(R.id.tv_order_cancle_reason_submit).performClick();
        TestApp.waitFor(() -> "已取消".equals(text(order, R.id.tv_order_status))
                && BackendStandIn.lastRequest("orderCancelReason") != null);
        assertEquals("1", BackendStandIn.lastRequest("orderCancelReason").params.get("ids"));
        assertEquals("L3001", BackendStandIn.lastRequest("orderCancelReason").params.get("orderID"));
        // Both the terms dialog and the reasons dialog must be dismissed once the reason is
        // submitted.
        assertTrue(!terms.isShowing() && !reasons.isShowing());
    }

    @Test
    public void payFirstFeeThenDetailReloads() {
        TestApp.startMain();
        TestApp.signIn("13800000044");
        // The "rich" balance is large enough that the pay dialog ticks balance payment on its own,
        // which the wait on cb_blance_pay checks.
        BackendStandIn.useReply("getBalance", "rich");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongRentOrderDetailAndPayActivity.class)
                .putExtra("orderId", "L3001");
        LongRentOrderDetailAndPayActivity order = Robolectric.buildActivity(LongRentOrderDetailAndPayActivity.class, intent)
                .setup().get();
        TestApp.waitFor(() -> "正在预订".equals(text(order, R.id.tv_order_status)));
        assertEquals("立即支付", text(order, R.id.tv_goto_pay));

        // the first fee goes into the time-limited pay dialog; balance covers it
        order.findViewById(R.id.tv_goto_pay).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PayOrRechargeDialog
                && TestApp.latestDialog().isShowing() && BackendStandIn.lastRequest("getBalance") != null);
        PayOrRechargeDialog pay = (PayOrRechargeDialog) TestApp.latestDialog();
        TestApp.waitFor(() -> ((CheckBox) pay.findViewById(R.id.cb_blance_pay)).isChecked());
        // The pay reply and the booked detail are set before paying, so the reload after payment
        // returns the booked state.
        BackendStandIn.useReply("payInfo", "paid");
        BackendStandIn.useReply("longRentOrderDetail", "booked");
        pay.findViewById(R.id.ll_recharge_or_pay).performClick();

        // after payment the screen asks for the detail again and shows the booked order
        TestApp.waitFor(() -> "预订成功".equals(text(order, R.id.tv_order_status)));
        assertEquals("L3001", BackendStandIn.lastRequest("payInfo").params.get("orderID"));
        // The price sent is the first fee taken from the detail reply.
        assertEquals("4999.00", BackendStandIn.lastRequest("payInfo").params.get("price"));
        assertFalse(pay.isShowing());
    }

    @Test
    public void anOrderPaidElsewhereStopsItsCountdown() {
        TestApp.startMain();
        TestApp.signIn("13800000044");
        // a minute left to pay the first fee
        BackendStandIn.useReply("longRentOrderDetail", "minute");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongRentOrderDetailAndPayActivity.class)
                .putExtra("orderId", "L3001");
        ActivityController<LongRentOrderDetailAndPayActivity> controller =
                Robolectric.buildActivity(LongRentOrderDetailAndPayActivity.class, intent).setup();
        LongRentOrderDetailAndPayActivity order = controller.get();
        TestApp.waitFor(() -> "正在预订".equals(text(order, R.id.tv_order_status)));

        // back from the pay app: the detail is asked again on resume and the order is booked
        BackendStandIn.useReply("longRentOrderDetail", "booked");
        // Pausing then resuming stands in for returning from another app; the screen asks for the
        // detail on resume and the booked reply changes the status.
        controller.pause().resume();
        TestApp.waitFor(() -> "预订成功".equals(text(order, R.id.tv_order_status)));
        TestApp.waitForReplies();
        long loads = BackendStandIn.requests().stream().filter(r -> "longRentOrderDetail".equals(r.name)).count();
        // Advances the looper past the one-minute countdown; since the order is booked the
        // countdown must have stopped, so no further detail request is logged and the counts stay
        // equal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestApp.waitForReplies();
        assertEquals(loads, BackendStandIn.requests().stream().filter(r -> "longRentOrderDetail".equals(r.name)).count());
    }

    @Test
    public void chooseReturnNodeWhileReturning() {
        TestApp.startMain();
        TestApp.signIn("13800000044");
        LongRentOrderDetailAndPayActivity order = openOrder("returning").get();
        TestApp.waitFor(() -> "还车验车".equals(text(order, R.id.tv_order_status)));
        // The returning reply names the current return node; picking the second node should
        // replace it.
        assertEquals("王府井网点", text(order, R.id.tv_return_node));

        ChoosePartsetActivty nodes = pickSecondReturnNode(order);
        assertEquals("L3001", BackendStandIn.lastRequest("getReturnNodes").params.get("orderId"));

        TestApp.waitFor(() -> "国贸网点".equals(text(order, R.id.tv_return_node)));
        assertEquals("北京市朝阳区建国门外大街1号", text(order, R.id.tv_return_node_address));
        BackendStandIn.LoggedRequest sent = BackendStandIn.lastRequest("selectReturnNode");
        assertEquals("L3001", sent.params.get("orderId"));
        // The chosen node is sent as railId "2" together with the order id.
        assertEquals("2", sent.params.get("railId"));
        assertTrue(nodes.isFinishing());
    }

    @Test
    public void anOrderOutOfPayTimeIsAskedForOnce() {
        TestApp.startMain();
        TestApp.signIn("13800000044");
        // no time left to pay the first fee
        LongRentOrderDetailAndPayActivity order = openOrder("timeUp").get();
        TestApp.waitFor(() -> "正在预订".equals(text(order, R.id.tv_order_status)));

        // a while later the screen has asked for the detail only on opening
        long later = System.currentTimeMillis() + 2000;
        TestApp.waitFor(() -> System.currentTimeMillis() >= later);
        assertEquals(1, BackendStandIn.requests().stream().filter(r -> "longRentOrderDetail".equals(r.name)).count());
        TestApp.waitForReplies();
    }

    @Test
    public void aClosedOrderScreenDoesNotSendTheNextReturnNodePick() {
        TestApp.startMain();
        TestApp.signIn("13800000044");
        ActivityController<LongRentOrderDetailAndPayActivity> first = openOrder("returning");
        TestApp.waitFor(() -> "还车验车".equals(text(first.get(), R.id.tv_order_status)));

        // back out of the order, then open it again
        first.get().findViewById(R.id.ib_title_left).performClick();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        LongRentOrderDetailAndPayActivity order = openOrder("returning").get();
        TestApp.waitFor(() -> "还车验车".equals(text(order, R.id.tv_order_status)));

        pickSecondReturnNode(order);

        TestApp.waitFor(() -> "国贸网点".equals(text(order, R.id.tv_return_node)));
        TestApp.waitForReplies();
        // Exactly one selectReturnNode is expected; a second would come from the destroyed first
        // screen answering the same pick.
        assertEquals(1, BackendStandIn.requests().stream().filter(r -> "selectReturnNode".equals(r.name)).count());
    }

    @Test
    public void anOrderInUseWithoutPaidDataShowsItsRent() {
        TestApp.startMain();
        TestApp.signIn("13800000044");
        // in use, and the reply carries no paid instalments
        LongRentOrderDetailAndPayActivity order = openOrder("inUse").get();
        TestApp.waitFor(() -> "租赁中".equals(text(order, R.id.tv_order_status)));
        assertEquals("京AD12345", text(order, R.id.tv_car_plate));
        TestApp.waitForReplies();
    }

    @Test
    public void cancelFromTheMoreMenuShowsTheCancelTermsFirst() {
        TestApp.startMain();
        TestApp.signIn("13800000044");
        // the car is ready and a contract is signed: cancel sits in the more menu
        LongRentOrderDetailAndPayActivity order = openOrder("prepared").get();
        TestApp.waitFor(() -> "车辆已备好".equals(text(order, R.id.tv_order_status)));
        order.findViewById(R.id.ib_title_right).performClick();
        // The more menu is a PopupWindow held in the private morePopup field, read by reflection
        // because its content is not in the activity's view tree.
        PopupWindow menu = ReflectionHelpers.getField(order, "morePopup");
        menu.getContentView().findViewById(R.id.tv_order_cancle).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof AOrderAutoChargingCancleDialog
                && TestApp.latestDialog().isShowing());
        TestApp.waitForReplies();
        // Cancelling from the menu must only show the terms; no orderCancel request may go out
        // before they are confirmed.
        assertNull(BackendStandIn.lastRequest("orderCancel"));
    }

    @Test
    public void refusedCancelTermsCloseTheLoading() {
        TestApp.startMain();
        TestApp.signIn("13800000044");
        LongRentOrderDetailAndPayActivity order = openOrder("booked").get();
        TestApp.waitFor(() -> "预订成功".equals(text(order, R.id.tv_order_status)));
        // The refused terms reply makes the screen show the state-changed toast instead of the
        // terms dialog.
        BackendStandIn.useReply("aOrderAutoChargingCancel", "refused");
        order.findViewById(R.id.tv_title_right).performClick();
        TestApp.waitFor(() -> "订单状态已变更，请刷新".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.waitForReplies();
        // With the refusal, the latest dialog is the loading one raised for the terms request, and
        // it must have been dismissed.
        assertFalse(TestApp.latestDialog().isShowing());
    }
}
