/*
 * Covers the return paths on the car-control panel, using CarControllRemoteTest helpers that open
 * a main screen with a car in use. When the car is in the area, the panel starts the confirm
 * screen after checkCarInArea. Confirming there sends returnCar, starts payment for the order and
 * finishes. A long-rent order swaps in its own return entry. Without the inArea reply, the panel
 * shows the not-in-area dialog instead.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

/** Returning the car from the panel (in the return area, or not). */
@RunWith(RobolectricTestRunner.class)
public class ReturnCarSureActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void returnInAreaThenPay() {
        // The reply has to be chosen before the panel is clicked, because the click sends the area
        // check.
        BackendStandIn.useReply("checkCarInArea", "inArea");
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("inUse");
        // a time-share car shows its own 还车 only, and no return-node row
        assertFalse(main.findViewById(R.id.tv_long_rent_car).isShown());
        // A time-share order must hide both the long-rent entry and the return-node row.
        assertFalse(main.findViewById(R.id.rel_nomachine).isShown());
        main.findViewById(R.id.lin_carcontroll_panle_return_car).performClick();
        // The confirm screen is started only after the area check, and that request carries the
        // car's device number.
        Intent sureIntent = CarControllRemoteTest.nextStarted(ReturnCarSureActivity.class);
        assertEquals("DEV1001", BackendStandIn.lastRequest("checkCarInArea").params.get("deviceNum"));

        ReturnCarSureActivity sure = Robolectric.buildActivity(ReturnCarSureActivity.class, sureIntent).setup().get();
        sure.findViewById(R.id.tv_return_car_sure).performClick();
        Intent pay = CarControllRemoteTest.nextStarted(OrderDetailAndPayActivity.class);
        assertEquals("ORD20261214001", pay.getSerializableExtra("order_id"));
        assertEquals("ORD20261214001", BackendStandIn.lastRequest("returnCar").params.get("orderID"));
        // After handing off to payment, the confirm screen finishes itself.
        assertTrue(sure.isFinishing());
    }

    @Test
    public void longRentOrderShowsTheLongRentReturn() {
        BackendStandIn.useReply("useCarInfo", "long");
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("longInUse");
        // The long-rent entry depends on the useCarInfo reply, so it is polled for; the ordinary
        // return entry must stay hidden.
        TestApp.waitFor(() -> main.findViewById(R.id.tv_long_rent_car).isShown());
        assertFalse(main.findViewById(R.id.lin_carcontroll_panle_return_car).isShown());
    }

    @Test
    public void notInAreaShowsDialog() {
        // The inArea reply is not chosen here, and the check ends in the not-in-area dialog rather
        // than the confirm screen.
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("inUse");
        main.findViewById(R.id.lin_carcontroll_panle_return_car).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof ReturnCarNotInAreaDialog);
    }
}
