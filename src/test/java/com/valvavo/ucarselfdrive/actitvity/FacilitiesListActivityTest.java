/*
 * Checks the nearby-car list opened from the main screen's list button, starting from
 * MainMapBrowseTest.mainAtWangfujing. The list request carries the main screen's position. Tapping
 * a car row closes the list and shows that car's station in a CarStationFragment at the bottom of
 * the main screen. carPosition locates the car row, because the list's header rows are not Car
 * items. A second test renders a fuel car whose reply has no fuel info.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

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
        // Returns the first adapter index holding a Car, or -1 while none has loaded; the wait
        // below polls it until it reaches 0 or more.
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
        // The car list request is sent with the latitude the main screen was placed at.
        assertEquals("39.913164", BackendStandIn.lastRequest("carListType1").params.get("latitude"));
        int position = carPosition(listView);
        assertEquals("京AD12345", ((Car) listView.getAdapter().getItem(position)).getPlateNum());

        // The same index is passed as both position and id.
        listView.performItemClick(null, position, position);
        // The list must finish and the main screen's bottom panel must become a
        // CarStationFragment; both are waited for together.
        TestApp.waitFor(() -> list.isFinishing() && MainMapBrowseTest.bottom(main) instanceof CarStationFragment);
        // The station's cars are requested with railId "1".
        assertEquals("1", BackendStandIn.lastRequest("stationCars").params.get("railId"));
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
        // Passes once the row with this plate renders, so a missing fuel field must not stop the
        // row from showing.
        TestApp.waitFor(() -> TestApp.withText(listView, "京AD12345") != null);
    }
}
