package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.fragment.CarControllRemoteTest;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Pay a finished time-share trip from its detail screen, then rate it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailAndPayActivityTest {

    /**
     * Set by TestApp.begin() before each test; open() uses it as the context of its intent.
     */
    private Application app;

    @Before
    public void setUp() {
        app = TestApp.begin();
        TestApp.startMain();
        TestApp.signIn("13800000001");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /**
     * Returns only once the car type text is non-empty, that is once the detail reply has been
     * applied to the screen.
     */
    private OrderDetailAndPayActivity open() {
        // as OrderListActivity opens a finished time-share order
        Intent intent = new Intent(app, OrderDetailAndPayActivity.class).putExtra("order_id", "A2001");
        OrderDetailAndPayActivity screen = Robolectric.buildActivity(OrderDetailAndPayActivity.class, intent)
                .setup().get();
        TestApp.waitFor(() -> ((TextView) screen.findViewById(R.id.tv_car_type)).length() > 0);
        return screen;
    }

    /**
     * Scans every dialog shown so far and returns the first TripJudgeDialog, or null if none has
     * appeared yet.
     */
    private static TripJudgeDialog judgeDialog() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TripJudgeDialog) {
                return (TripJudgeDialog) d;
            }
        }
        return null;
    }

    @Test
    public void launchWithUnpaidTripOpensItsPayScreenOnce() throws Exception {
        // 新启动的进程：OrderManager 尚未创建
        Field instance = OrderManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BackendStandIn.useReply("uncompletedPriceOrder", "unpaid");
        TestApp.startMain();
        // The first OrderDetailAndPayActivity started must carry the unpaid order's id.
        Intent pay = CarControllRemoteTest.nextStarted(OrderDetailAndPayActivity.class);
        assertEquals("A2001", pay.getStringExtra("order_id"));
        // Waits a fixed 1.5 s by the clock so a delayed second launch would already be queued; the
        // drain loop below then fails on it.
        final long until = System.currentTimeMillis() + 1500;
        TestApp.waitFor(() -> System.currentTimeMillis() > until);
        Intent next;
        // Reads the application's shadow, so activities started from any context are seen.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertNotEquals(OrderDetailAndPayActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void payByBalanceThenRateTheTrip() {
        // The unpaid reply is what makes the pay button appear on the detail screen.
        BackendStandIn.useReply("orderDetail", "unpaid");
        OrderDetailAndPayActivity screen = open();
        TestApp.waitFor(() -> screen.findViewById(R.id.tv_order_pay).isShown());
        assertEquals("A2001", BackendStandIn.lastRequest("orderDetail").params.get("orderID"));

        screen.findViewById(R.id.tv_order_pay).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PayOrRechargeDialog
                && TestApp.latestDialog().isShowing() && BackendStandIn.lastRequest("getBalance") != null);
        PayOrRechargeDialog pay = (PayOrRechargeDialog) TestApp.latestDialog();
        TestApp.waitFor(() -> ((android.widget.CheckBox) pay.findViewById(R.id.cb_blance_pay)).isChecked());

        // Both replies change before the pay click, since the payment and the detail refresh after
        // it follow without another chance to switch them.
        BackendStandIn.useReply("payInfo", "paid");
        BackendStandIn.useReply("orderDetail", null);
        // Kept by reference so the wait can tell when a newer detail request has been logged.
        BackendStandIn.LoggedRequest detailBefore = BackendStandIn.lastRequest("orderDetail");
        pay.findViewById(R.id.ll_recharge_or_pay).performClick();
        TestApp.waitFor(() -> judgeDialog() != null && BackendStandIn.lastRequest("orderDetail") != detailBefore);
        assertEquals("A2001", BackendStandIn.lastRequest("payInfo").params.get("orderID"));
        assertEquals("42.50", BackendStandIn.lastRequest("payInfo").params.get("price"));
        // The pay dialog must be closed once the payment has gone through.
        assertFalse(pay.isShowing());

        // D34: four stars, one complaint and a remark
        TripJudgeDialog judge = judgeDialog();
        assertTrue(judge.isShowing());
        ((RatingBar) judge.findViewById(R.id.rating_bar_image)).setRating(4);
        // The sent comment shows this tag's text, 车辆脏, joined to the typed remark with a Chinese
        // comma.
        judge.findViewById(R.id.tv_judge_item_1_1).performClick();
        ((EditText) judge.findViewById(R.id.et_judge_input)).setText("座椅有水");
        judge.findViewById(R.id.tv_judge_submit).performClick();
        TestApp.waitFor(() -> !judge.isShowing());
        BackendStandIn.LoggedRequest sent = BackendStandIn.lastRequest("submitJudge");
        assertEquals("A2001", sent.params.get("orderId"));
        // The float rating of 4 is sent as its string form "4.0".
        assertEquals("4.0", sent.params.get("gradeLevel"));
        assertEquals("车辆脏，座椅有水", sent.params.get("comment"));
        assertEquals("提交评价成功", ShadowToast.getTextOfLatestToast());
    }
}
