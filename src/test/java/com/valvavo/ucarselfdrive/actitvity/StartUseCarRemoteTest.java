package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.fragment.CarControllRemoteTest;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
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

/** Pickup photos done (skipped) → the main screen starts using the car over the server. */
@RunWith(RobolectricTestRunner.class)
public class StartUseCarRemoteTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void skippingPhotosStartsUseOverServer() {
        final MainActivity main = CarControllRemoteTest.mainWithCarInUse("booked");
        TestApp.waitFor(() -> main.findViewById(R.id.ll_main_booking).getVisibility() == View.VISIBLE);
        // 预约中停车场不显示
        TestApp.waitFor(() -> !DataAndMarkerManager.getInstance().getPartMarkers().isEmpty());
        // This is checked only after part markers exist, so null here means the sites are hidden
        // rather than not yet loaded.
        assertNull(MainMapBrowseTest.markerOf(main, PartSite.class));
        main.findViewById(R.id.tv_main_booking_use_car).performClick();
        Intent intent = CarStationBookingTest.nextStarted(main, TakePhotoToUseOrReturnCarActivity.class);
        TakePhotoToUseOrReturnCarActivity photos = Robolectric.buildActivity(TakePhotoToUseOrReturnCarActivity.class, intent).setup().get();
        // The count is taken before the reply is switched, so the later wait needs a fresh lookup
        // after the unlock, not one left over from startup.
        int ordersBefore = countRequests("uncompletedOrder");
        BackendStandIn.useReply("uncompletedOrder", "inUse");
        photos.findViewById(R.id.tv_skip).performClick();
        assertTrue(photos.isFinishing());
        TestApp.waitFor(() -> main.getString(R.string.car_unlock_sucess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ORD20261214001", BackendStandIn.lastRequest("openCarDoor").params.get("orderId"));
        // 开锁后重新取订单（用车中）
        TestApp.waitFor(() -> countRequests("uncompletedOrder") > ordersBefore);
        // 用车中显示停车场
        TestApp.waitFor(() -> MainMapBrowseTest.markerOf(main, PartSite.class) != null);
    }

    /**
     * Scans the whole request log and returns 0 when no request of that name was made.
     */
    private static int countRequests(String name) {
        int n = 0;
        for (BackendStandIn.LoggedRequest r : BackendStandIn.requests()) {
            if (name.equals(r.name)) {
                n++;
            }
        }
        return n;
    }
}
