package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.fragment.CarControllFragment;
import com.valvavo.ucarselfdrive.fragment.CarStationFragment;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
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

/** Job D20: a station's car pager, its detail page, booking the car; the main screen then shows the booked car. */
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

    static Fragment bottom(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main_bottom_contain);
    }

    static MainActivity signedInMain() {
        UserSessionManager.initialize(RuntimeEnvironment.getApplication());
        TestApp.signIn("13800000000");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.913164);
        fix.setLongitude(116.410886);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        return TestApp.startMain();
    }

    /**
     * The Wangfujing station chosen on the map (through the hook its marker calls, UseCarListener.onChooseCar),
     * then its first car tapped in the station panel: the car pages screen as the panel starts it.
     */
    static CarStationActivity openStationCars(MainActivity main) {
        CarStation station = new Gson().fromJson("{\"p1\":\"1\",\"p3\":\"116.410886\",\"p4\":\"39.913164\",\"p5\":\"2\",\"p8\":\"1\",\"p9\":\"1\"}", CarStation.class);
        ListenerHub.getInstance().getUseCarListener().onChooseCar(station);
        TestApp.waitFor(() -> bottom(main) instanceof CarStationFragment && bottom(main).getView() != null);
        assertEquals("1", BackendStandIn.lastRequest("stationCars").params.get("railId"));
        ViewPager pager = bottom(main).getView().findViewById(R.id.car_station_view_page);
        TestApp.waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent intent = nextStarted(main, CarStationActivity.class);
        assertEquals(1, intent.getIntExtra("cars_index_key", 0));
        return Robolectric.buildActivity(CarStationActivity.class, intent).setup().get();
    }

    /** The next activity the given one starts of the given class, skipping others started before it. */
    static Intent nextStarted(android.app.Activity from, Class<?> cls) {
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
        assertEquals("100", BackendStandIn.lastRequest("submitBooking").params.get("carId"));
        assertEquals("1", BackendStandIn.lastRequest("submitBooking").params.get("orderFixedPriceType"));
        assertEquals("10001", BackendStandIn.lastRequest("submitBooking").params.get("userId"));

        TestApp.waitFor(() -> bottom(main) instanceof CarControllFragment);
        final TextView countDown = main.findViewById(R.id.tv_main_booking_count_down);
        TestApp.waitFor(() -> countDown.getText().length() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_booking).getVisibility());
        assertEquals("预约保留 15:00", countDown.getText().toString());
        assertEquals("20001", BackendStandIn.lastRequest("countDown").params.get("orderID"));
    }
}
