/*
 * Books a car from a station and checks that the main screen then shows it as booked. The helpers
 * are shared with other tests in this package: signedInMain gives a signed-in map at Wangfujing.
 * openStationCars taps station "1" and the first car in its pager, and nextStarted pulls a given
 * activity out of the queue of started intents. Booking finishes the station screen, and the main
 * screen swaps in CarControllFragment with a countdown.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.fragment.CarControllFragment;
import com.valvavo.ucarselfdrive.fragment.CarStationFragment;
import com.valvavo.ucarselfdrive.utils.CarStationCluster;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A station's car pager, its detail page, booking the car; the main screen then shows the booked car. */
@RunWith(RobolectricTestRunner.class)
public class CarStationBookingTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /**
     * The fragment in the main screen's bottom container, which changes between the station panel
     * and the car-control panel.
     */
    static Fragment bottom(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main_bottom_contain);
    }

    static MainActivity signedInMain() {
        return MainMapBrowseTest.mainAtWangfujing();
    }

    /** The Wangfujing station's marker tapped on the map, then its first car tapped in the station panel. */
    static CarStationActivity openStationCars(MainActivity main) {
        // The marker only exists once the stations have loaded, so the test waits for it before
        // clicking.
        TestApp.waitFor(() -> MainMapBrowseTest.stationMarker(main, "1") != null);
        main.map.clickMarker(MainMapBrowseTest.stationMarker(main, "1"));
        TestApp.waitFor(() -> bottom(main) instanceof CarStationFragment && bottom(main).getView() != null);
        assertEquals("1", BackendStandIn.lastRequest("stationCars").params.get("railId"));
        ViewPager pager = bottom(main).getView().findViewById(R.id.car_station_view_page);
        TestApp.waitFor(() -> pager.getChildCount() > 0);
        // The pager's first child is touched; the started intent carries cars_index_key 1 for it,
        // which the next assertion checks.
        TestApp.touch(pager.getChildAt(0));
        Intent intent = nextStarted(main, CarStationActivity.class);
        assertEquals(1, intent.getIntExtra("cars_index_key", 0));
        return Robolectric.buildActivity(CarStationActivity.class, intent).setup().get();
    }

    /** The next activity the given one starts of the given class, skipping others started before it. */
    static Intent nextStarted(android.app.Activity from, Class<?> cls) {
        // A one-element array holds the result, because the lambda cannot assign a local variable.
        // Each poll drains the started-activity queue and drops intents of other classes, so those
        // cannot be read again later.
        final Intent[] found = new Intent[1];
        TestApp.waitFor(() -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void bookingACarShowsItBookedWithTheCountdown() {
        final MainActivity main = signedInMain();
        final CarStationActivity cars = openStationCars(main);
        assertEquals("京AD12345", ((TextView) cars.findViewById(R.id.tv_car_number)).getText().toString());

        cars.findViewById(R.id.managers_tv_book_car).performClick();
        TestApp.waitFor(cars::isFinishing);
        // The booking request must carry car 100, fixed price type 1 and the signed-in user 10001.
        assertEquals("100", BackendStandIn.lastRequest("submitBooking").params.get("carId"));
        assertEquals("1", BackendStandIn.lastRequest("submitBooking").params.get("orderFixedPriceType"));
        assertEquals("10001", BackendStandIn.lastRequest("submitBooking").params.get("userId"));

        TestApp.waitFor(() -> bottom(main) instanceof CarControllFragment);
        final TextView countDown = main.findViewById(R.id.tv_main_booking_count_down);
        TestApp.waitFor(() -> countDown.getText().length() > 0);
        // The booking bar becomes visible and starts at the full 15:00, counting down for the new
        // order 20001.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_booking).getVisibility());
        assertEquals("预约保留 15:00", countDown.getText().toString());
        assertEquals("20001", BackendStandIn.lastRequest("countDown").params.get("orderID"));
        // 预约后地图上不再显示可预约的网点
        assertNull(MainMapBrowseTest.markerOf(main, CarStationCluster.class));
    }
}
