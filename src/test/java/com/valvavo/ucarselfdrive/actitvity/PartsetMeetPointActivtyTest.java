package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The face-to-face signing points map; tapping a point shows it, and its phone can be called. */
@RunWith(RobolectricTestRunner.class)
public class PartsetMeetPointActivtyTest {

    /**
     * begin runs before every test, while end runs only once after the whole class.
     */
    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void tappingAPointShowsItAndCallsIt() {
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000000");
        PartsetMeetPointActivty points = Robolectric.buildActivity(PartsetMeetPointActivty.class,
                new Intent(main, PartsetMeetPointActivty.class)).setup().get();
        AMap map = ((TextureMapView) points.findViewById(R.id.map_view)).getMap();
        // Markers are added only once the asynchronous reply is handled, so this wait must come
        // before reading marker 0; on an empty list get(0) would throw.
        TestApp.waitFor(() -> !map.getMapScreenMarkers().isEmpty());
        assertNotNull(BackendStandIn.lastRequest("partSetMeet"));
        Marker marker = map.getMapScreenMarkers().get(0);
        map.clickMarker(marker);
        // The detail views may not exist until the marker click has been handled, so the lookup is
        // polled rather than done at once.
        TestApp.waitFor(() -> points.findViewById(R.id.tv_station_name) != null);
        assertEquals("王府井签约点", ((TextView) points.findViewById(R.id.tv_station_name)).getText().toString());
        assertEquals("北京市东城区王府井大街255号", ((TextView) points.findViewById(R.id.tv_address)).getText().toString());

        points.findViewById(R.id.tv_phone).performClick();
        // the call dialog's title and its button both read "call": press the button
        button(TestApp.latestDialog().getWindow().getDecorView(), points.getString(R.string.call_str)).performClick();
        Intent call = shadowOf(points).getNextStartedActivity();
        // Earlier launches that are not calls are skipped; if the queue runs out first, call ends
        // as null and the assertion below fails.
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) {
            call = shadowOf(points).getNextStartedActivity();
        }
        assertNotNull(call);
        assertEquals("tel:4000000000", call.getDataString());
    }

    /**
     * Depth-first search that returns the first Button whose text equals the label, or null. The
     * instanceof Button check passes over the dialog title, which carries the same text.
     */
    private static android.view.View button(android.view.View v, String text) {
        if (v instanceof android.widget.Button && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = button(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
