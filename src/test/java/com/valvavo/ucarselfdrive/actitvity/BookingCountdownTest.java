/*
 * Checks the booked car's countdown bar on the main screen and the cancellation of the booking. It
 * starts from a main screen with an order in the "booked" state, built by the
 * CarControllRemoteTest helper. Time moves forward only through explicit idles of the main looper,
 * so the countdown values it asserts follow directly from those idles. The cancel dialog's timer
 * and the main bar's timer are checked against each other, then the cancel clears the order, the
 * booking bar and the bottom panel.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.valvavo.ucarselfdrive.fragment.CarControllRemoteTest;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.utils.CarStationCluster;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The booked car's countdown on the main screen, and cancelling the booking. */
@RunWith(RobolectricTestRunner.class)
public class BookingCountdownTest {

    @Before
    public void setUp() {
        // Each test begins from a reset TestApp; the matching TestApp.end() runs once after all
        // tests.
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void countdownThenCancelBooking() {
        final MainActivity main = CarControllRemoteTest.mainWithCarInUse("booked");
        final TextView countDown = main.findViewById(R.id.tv_main_booking_count_down);
        TestApp.waitFor(() -> countDown.getText().length() > 0);
        // The first tick shows the full 15:00 hold, for the order whose ID went out with the
        // countDown request.
        assertEquals("预约保留 15:00", countDown.getText().toString());
        assertEquals("ORD20261214001", BackendStandIn.lastRequest("countDown").params.get("orderID"));
        // 预约中移动地图不画网点（网点取到后才请求网点区域）
        TestApp.waitFor(() -> BackendStandIn.lastRequest("stationAreas") != null);
        main.map.moveCamera(CameraUpdateFactory.newLatLngZoom(main.map.getCameraPosition().target, 12f));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MainMapBrowseTest.markerOf(main, CarStationCluster.class));

        // the booked car's panel leaves the booking bar uncovered
        TestApp.touch(main.findViewById(R.id.tv_main_booking_cancel));
        // 取消说明在点击一秒后请求
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof OrderCancleInSureDialog && TestApp.latestDialog().isShowing());
        assertEquals("ORD20261214001", BackendStandIn.lastRequest("orderCancelInfo").params.get("orderId"));
        Dialog sure = TestApp.latestDialog();
        // 确认框跟着首页倒计时走
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Starting from 15:00, the two one-second idles leave 14:58, and both the dialog and the
        // main bar must show it.
        String left = ((TextView) sure.findViewById(R.id.tv_count_down_time)).getText().toString();
        assertEquals("14:58", left);
        assertEquals("预约保留 14:58", countDown.getText().toString());

        sure.findViewById(R.id.tv_cancle_order).performClick();
        // Cancelling empties the current order in OrderManager, hides the booking bar and removes
        // the bottom fragment.
        TestApp.waitFor(() -> OrderManager.getInstance().getCurrentOrder() == null);
        assertEquals("ORD20261214001", BackendStandIn.lastRequest("orderCancel").params.get("orderID"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_booking).getVisibility());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_bottom_contain));
    }
}
