/*
 * Pays a long-rent instalment. The car panel's instalment bar opens the wait-for-pay screen, which
 * loads the due amount. Paying by balance in the pay dialog sends payInfo with the order, price
 * and cycle id, shows the success toast and closes the screen. The balance and instalment replies
 * are chosen before the main screen starts, because the panel asks for them as it opens.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.fragment.CarControllRemoteTest;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pay a long-rent instalment from the car panel's instalment bar, by balance. */
@RunWith(RobolectricTestRunner.class)
public class LongRentWaitForPayActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void payInstalmentByBalance() {
        BackendStandIn.useReply("getBalance", "rich");
        BackendStandIn.useReply("longRentInstalmentToPay", "due");
        BackendStandIn.useReply("useCarInfo", "long");
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("longInUse");
        // Unlike the renewal bar, only the bar's presence is awaited before it is clicked.
        TestApp.waitFor(() -> main.findViewById(R.id.rl_instalment_pay_info) != null);
        main.findViewById(R.id.rl_instalment_pay_info).performClick();
        LongRentWaitForPayActivity screen = Robolectric.buildActivity(LongRentWaitForPayActivity.class,
                CarControllRemoteTest.nextStarted(LongRentWaitForPayActivity.class)).setup().get();
        TestApp.waitFor(() -> "4999.00".equals(((TextView) screen.findViewById(R.id.tv_final_pay)).getText().toString()));
        // The wait-for-pay screen asks for its detail by the order id passed from the panel.
        assertEquals("20261214003", BackendStandIn.lastRequest("longRentWaitPayDetail").params.get("orderId"));

        screen.findViewById(R.id.tv_goto_pay).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PayOrRechargeDialog
                && TestApp.latestDialog().isShowing() && BackendStandIn.lastRequest("getBalance") != null);
        PayOrRechargeDialog pay = (PayOrRechargeDialog) TestApp.latestDialog();
        // Balance payment is ticked only after the getBalance reply, so paying before that would
        // take another path.
        TestApp.waitFor(() -> ((CheckBox) pay.findViewById(R.id.cb_blance_pay)).isChecked());
        BackendStandIn.useReply("payInfo", "paid");
        pay.findViewById(R.id.ll_recharge_or_pay).performClick();
        // The screen finishes itself once payment succeeds.
        TestApp.waitFor(screen::isFinishing);
        assertEquals("20261214003", BackendStandIn.lastRequest("payInfo").params.get("orderID"));
        assertEquals("4999.00", BackendStandIn.lastRequest("payInfo").params.get("price"));
        // The instalment's cycle id from the detail is sent along with the payment.
        assertEquals("2", BackendStandIn.lastRequest("payInfo").params.get("cycleId"));
        assertEquals(screen.getString(R.string.pay_sucess_str), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isShowing());
    }
}
