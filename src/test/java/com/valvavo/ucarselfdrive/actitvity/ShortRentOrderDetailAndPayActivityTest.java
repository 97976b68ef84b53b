package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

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

/** Pay the extra fees of a returned short-rent order, and view a finished one. */
@RunWith(RobolectricTestRunner.class)
public class ShortRentOrderDetailAndPayActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
        TestApp.startMain();
        TestApp.signIn("13800000007");
        BackendStandIn.state().put("submitShortRentOrder.price", "168.00");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /**
     * Reads a TextView's current text by id; the cast throws ClassCastException if the id belongs
     * to another kind of view.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void payTheExtraFeesThenViewTheFinishedOrder() {
        // as OrderListActivity opens a short-rent order waiting for its second payment (status 13)
        BackendStandIn.useReply("shortOrderDetail", "toPay");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortRentOrderDetailAndPayActivity.class)
                .putExtra("orderId", "B3007");
        ShortRentOrderDetailAndPayActivity detail = Robolectric.buildActivity(ShortRentOrderDetailAndPayActivity.class,
                intent).setup().get();
        // Waiting for the status text 待支付 makes sure the detail reply is bound before the amounts
        // are read.
        TestApp.waitFor(() -> "待支付".equals(text(detail, R.id.tv_order_status)));
        assertEquals("B3007", BackendStandIn.lastRequest("shortOrderDetail").params.get("orderId"));
        assertEquals("36.00", text(detail, R.id.tv_final_pay));

        detail.findViewById(R.id.tv_goto_pay).performClick();
        // The test waits until the dialog's balance checkbox is ticked, so the later click pays
        // from the balance.
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PayOrRechargeDialog
                && ((CheckBox) TestApp.latestDialog().findViewById(R.id.cb_blance_pay)).isChecked());
        // Both replies are chosen before the pay click, because the payment and the detail reload
        // after it are served in that order once the click runs.
        BackendStandIn.useReply("payInfo", "paid");
        BackendStandIn.useReply("shortOrderDetail", "done");
        TestApp.latestDialog().findViewById(R.id.ll_recharge_or_pay).performClick();
        TestApp.waitFor(() -> "已完成".equals(text(detail, R.id.tv_order_status)));
        // The pay request uses the key orderID while the detail request uses orderId, and each
        // assertion reads the key exactly as sent.
        assertEquals("B3007", BackendStandIn.lastRequest("payInfo").params.get("orderID"));
        assertEquals("36.00", BackendStandIn.lastRequest("payInfo").params.get("price"));
        assertEquals("204.00", text(detail, R.id.tv_all_pay));
        // a finished order can't be paid again
        assertFalse(detail.findViewById(R.id.tv_goto_pay).isShown());

        // the B order screen of a finished order hands over to this detail screen
        BackendStandIn.useReply("orderStatus", "returned");
        Intent orderIntent = new Intent(RuntimeEnvironment.getApplication(), OfficeForBResultActivity.class)
                .putExtra("orderId", "B3007");
        OfficeForBResultActivity order = Robolectric.buildActivity(OfficeForBResultActivity.class, orderIntent)
                .setup().get();
        // With the order status reply set to returned, the B order screen finishes itself; waiting
        // on isFinishing makes sure the start of the next screen has been recorded.
        TestApp.waitFor(order::isFinishing);
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(ShortRentOrderDetailAndPayActivity.class.getName(), next.getComponent().getClassName());
        // The recorded intent is replayed into a new detail screen, so the orderId in the second
        // detail request must have come through that intent.
        ShortRentOrderDetailAndPayActivity finished = Robolectric.buildActivity(
                ShortRentOrderDetailAndPayActivity.class, next).setup().get();
        TestApp.waitFor(() -> "已完成".equals(text(finished, R.id.tv_order_status)));
        assertEquals("B3007", BackendStandIn.lastRequest("shortOrderDetail").params.get("orderId"));
    }
}
