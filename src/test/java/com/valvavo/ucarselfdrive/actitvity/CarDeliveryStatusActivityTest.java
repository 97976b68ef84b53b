/*
 * Follows a car being delivered to the user's door, starting from the B order screen in its
 * "delivering" state. It opens CarDeliveryStatusActivity from the captured intent, checks the
 * first status poll, then changes the reply. It moves the main looper ahead three minutes to reach
 * the next poll, and counts the requests to show that exactly one more poll ran.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** Follow the car being delivered to the user's door, from the B order screen. */
@RunWith(RobolectricTestRunner.class)
public class CarDeliveryStatusActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
        TestApp.startMain();
        TestApp.signIn("13800000005");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /**
     * Reads a TextView's current text by id from any activity.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void followTheDeliveryOnTheMap() {
        BackendStandIn.useReply("orderStatus", "delivering");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeForBResultActivity.class)
                .putExtra("orderId", "B3005");
        OfficeForBResultActivity order = Robolectric.buildActivity(OfficeForBResultActivity.class, intent)
                .setup().get();
        // The order screen names the service 送车上门 once the status has loaded, and the progress
        // link must then be visible.
        TestApp.waitFor(() -> "送车上门".equals(text(order, R.id.tv_return_car_service)));
        assertTrue(order.findViewById(R.id.tv_process).isShown());

        order.findViewById(R.id.tv_process).performClick();
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(CarDeliveryStatusActivity.class.getName(), next.getComponent().getClassName());
        CarDeliveryStatusActivity delivery = Robolectric.buildActivity(CarDeliveryStatusActivity.class, next)
                .setup().get();
        // The title and pickup address are checked straight after setup, before the first poll is
        // waited for.
        assertEquals("送车中", text(delivery, R.id.tv_title));
        assertEquals("北京市东城区王府井大街255号", text(delivery, R.id.tv_pick_car_address));
        TestApp.waitFor(() -> BackendStandIn.lastRequest("carDeliveryStatus") != null
                && !TestApp.latestDialog().isShowing());
        assertEquals("B3005", BackendStandIn.lastRequest("carDeliveryStatus").params.get("orderId"));

        // the car arrives: the next poll (every three minutes) shows it
        BackendStandIn.useReply("carDeliveryStatus", "arrived");
        // Three minutes of looper time reaches the next poll, which picks up the "arrived" reply.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(3));
        TestApp.waitFor(() -> "车辆已送达".equals(text(delivery, R.id.tv_title)));
        // Exactly two delivery polls: one when the screen opens and one after the three-minute
        // advance.
        assertEquals(2, BackendStandIn.requests().stream().filter(r -> "carDeliveryStatus".equals(r.name)).count());
        assertEquals("送车小哥已到达目的地", text(delivery, R.id.tv_car_delivery_info));
    }
}
