package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;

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

/** Job E39 (from the renewal calendar on): confirm extending a short rental; its payment opens. */
@RunWith(RobolectricTestRunner.class)
public class ShortRentReletTest {

    @Before
    public void setUp() {
        TestApp.begin();
        TestApp.startMain();
        TestApp.signIn("13800000009");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void confirmTheRenewalOpensItsPayment() {
        // as MonthTimeActivity hands over once the new end date passed the check
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortOrderOfficeActivity.class)
                .putExtra("endTime", "2026-12-18 10:00:00").putExtra("orderId", "B3009");
        ShortOrderOfficeActivity office = Robolectric.buildActivity(ShortOrderOfficeActivity.class, intent)
                .setup().get();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("getRerentMsg") != null && !TestApp.latestDialog().isShowing());
        assertEquals("B3009", BackendStandIn.lastRequest("getRerentMsg").params.get("orderId"));

        ((CheckBox) office.findViewById(R.id.cb_agree)).setChecked(true);
        office.findViewById(R.id.tv_office_car).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PayOrRechargeDialog && TestApp.latestDialog().isShowing());
        BackendStandIn.LoggedRequest relet = BackendStandIn.lastRequest("submitRerentOrder");
        assertEquals("B3009", relet.params.get("orderId"));
        assertEquals("2026-12-18 10:00:00", relet.params.get("endTime"));
        assertEquals("418.00", relet.params.get("price"));
        assertEquals("418.00元", ((TextView) TestApp.latestDialog().findViewById(R.id.tv_need_pay_money)).getText().toString());
    }
}
