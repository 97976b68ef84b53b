/*
 * Opens the nearby-car list from the main map screen positioned by MainMapBrowseTest and checks
 * how car rows are built and what tapping one does. carPosition scans the adapter for the first
 * Car item, and each test waits for it to become non-negative before reading a row. One test feeds
 * the stubbed GeocodeSearch a fixed place and resets it to null at the end.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.fragment.CarStationFragment;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Locale;

/** The main screen's list button opens the nearby cars; tapping a car opens its station's cars. */
@RunWith(RobolectricTestRunner.class)
public class FacilitiesListActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /** The list's first car row (the list has a pull-to-refresh header). */
    private static int carPosition(ListView listView) {
        // Returns an adapter position, header rows included, not an index into the car data; with
        // one header the first car is at 1. Returns -1 while no Car is bound yet, which the waits
        // treat as not ready.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (listView.getAdapter().getItem(i) instanceof Car) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void tappingANearbyCarShowsItsStationCarsOnTheMap() {
        final MainActivity main = MainMapBrowseTest.mainAtWangfujing();
        main.findViewById(R.id.tv_main_facilities_list).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FacilitiesListActivity.class.getName(), intent.getComponent().getClassName());

        final FacilitiesListActivity list = Robolectric.buildActivity(FacilitiesListActivity.class, intent).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.xlist_facilities);
        TestApp.waitFor(() -> carPosition(listView) >= 0);
        // The latitude sent must be the one set by mainAtWangfujing, showing the list queries
        // around the map's position.
        assertEquals("39.913164", BackendStandIn.lastRequest("carListType1").params.get("latitude"));
        int position = carPosition(listView);
        assertEquals("京AD12345", ((Car) listView.getAdapter().getItem(position)).getPlateNum());

        // Tapping a car finishes the list and switches the main screen's bottom panel to the
        // station's cars; both happen asynchronously, so the wait checks both.
        listView.performItemClick(null, position, position);
        TestApp.waitFor(() -> list.isFinishing() && MainMapBrowseTest.bottom(main) instanceof CarStationFragment);
        assertEquals("1", BackendStandIn.lastRequest("stationCars").params.get("railId"));
        // describe flattens the fragment's view text, and it doubles as the failure message so the
        // shown text is visible when the plate is missing.
        String shown = TestApp.describe(MainMapBrowseTest.bottom(main).getView());
        assertTrue(shown, shown.contains("京AD12345"));
    }

    @Test
    public void fuelCarWithoutFuelInfoShowsItsRow() {
        // the first car is a fuel car (p100 "1") with no fuel info (p101)
        BackendStandIn.useReply("carListType1", "petrolNoInfo");
        final MainActivity main = MainMapBrowseTest.mainAtWangfujing();
        main.findViewById(R.id.tv_main_facilities_list).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        final FacilitiesListActivity list = Robolectric.buildActivity(FacilitiesListActivity.class, intent).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.xlist_facilities);
        // The test passes once a list view carrying the plate text exists, i.e. the fuel car's row
        // was built without fuel info.
        TestApp.waitFor(() -> TestApp.withText(listView, "京AD12345") != null);
    }

    @Test
    public void aCarWithoutAddressShowsTheStreetPartOfItsPlace() {
        // the one car has no address and stands in Shenzhen, whose province 广东省 comes before the city
        BackendStandIn.useReply("carListType1", "noAddress");
        final MainActivity main = MainMapBrowseTest.mainAtWangfujing();
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, "广东省深圳市南山区科技园");
        place.setAdminArea("广东省");
        place.setLocality("深圳市");
        place.setLatitude(22.5405);
        place.setLongitude(113.9345);
        // The place is installed before the list opens, because the reverse lookup runs when the
        // rows load.
        GeocodeSearch.setPlaces(Collections.singletonList(place));
        main.findViewById(R.id.tv_main_facilities_list).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        final FacilitiesListActivity list = Robolectric.buildActivity(FacilitiesListActivity.class, intent).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.xlist_facilities);
        TestApp.waitFor(() -> carPosition(listView) >= 0);
        final int position = carPosition(listView);
        final Car car = (Car) listView.getAdapter().getItem(position);
        // The car's address is filled from the geocode result after the list first binds, so the
        // wait is on the Car object itself.
        TestApp.waitFor(() -> car.getAddress() != null && !car.getAddress().isEmpty());
        // getChildAt takes an on-screen index, so the adapter position is shifted by the first
        // visible position.
        TextView location = listView.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(R.id.tv_car_location);
        // The expected text is the address line with its province and city prefixes removed:
        // "广东省深圳市南山区科技园" minus "广东省" and "深圳市" leaves "南山区科技园".
        assertEquals("南山区科技园", location.getText().toString());
        // Resets the stub so the place does not reach later tests.
        GeocodeSearch.setPlaces(null);
        TestApp.waitForReplies();
    }
}
