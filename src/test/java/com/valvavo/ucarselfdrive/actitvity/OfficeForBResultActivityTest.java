package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** A booked short-rent (B) order: status, pay by balance, then start using the car. */
@RunWith(RobolectricTestRunner.class)
public class OfficeForBResultActivityTest {

    @Before
    public void setUp() {
        // Each test starts from a fresh TestApp, with the main screen up before sign-in.
        TestApp.begin();
        TestApp.startMain();
        TestApp.signIn("13800000002");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /**
     * Reads the text of the view with this id; the cast throws if that view is not a TextView.
     */
    private static String text(OfficeForBResultActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void payTheBookedOrderThenStartUsingTheCar() {
        // the price the booking was submitted with (ShortOrderOfficeActivity)
        BackendStandIn.state().put("submitShortRentOrder.price", "168.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeForBResultActivity.class)
                .putExtra("orderId", "B3001");
        OfficeForBResultActivity screen = Robolectric.buildActivity(OfficeForBResultActivity.class, intent)
                .setup().get();
        // The status arrives asynchronously from the status request, so it is polled for rather
        // than read at once.
        TestApp.waitFor(() -> "待支付".equals(text(screen, R.id.tv_order_status)));
        assertEquals("B3001", BackendStandIn.lastRequest("orderStatus").params.get("orderId"));
        assertEquals("支付", text(screen, R.id.tv_office_pay));
        assertEquals("168.00", text(screen, R.id.tv_cost_money));

        screen.findViewById(R.id.tv_office_pay).performClick();
        // Waits until balance pay is preselected, so the pay click below pays by balance.
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PayOrRechargeDialog
                && ((CheckBox) TestApp.latestDialog().findViewById(R.id.cb_blance_pay)).isChecked());
        // Both replies are switched before the click, because the payment and the status refresh
        // after it happen without another chance to change them.
        BackendStandIn.useReply("payInfo", "paid");
        BackendStandIn.useReply("orderStatus", "ready");
        TestApp.latestDialog().findViewById(R.id.ll_recharge_or_pay).performClick();
        TestApp.waitFor(() -> "待取车".equals(text(screen, R.id.tv_order_status)));
        assertEquals("B3001", BackendStandIn.lastRequest("payInfo").params.get("orderID"));
        assertEquals("168.00", BackendStandIn.lastRequest("payInfo").params.get("price"));
        assertEquals("开始用车", text(screen, R.id.tv_office_pay));
        assertEquals("京AD12345", text(screen, R.id.tv_car_num));

        // The same button now reads 开始用车 and sends the open-door request with the order id and the
        // car's device id.
        screen.findViewById(R.id.tv_office_pay).performClick();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("openCarDoor") != null);
        assertEquals("B3001", BackendStandIn.lastRequest("openCarDoor").params.get("orderId"));
        assertEquals("DEV0100", BackendStandIn.lastRequest("openCarDoor").params.get("devID"));
        TestApp.waitFor(() -> screen.isFinishing());
        assertTrue(screen.isFinishing());
    }
}
