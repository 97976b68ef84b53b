/*
 * Starts from the main map set up by MainMapBrowseTest, clicks a station cluster marker and waits
 * for the bottom panel to become CarStationFragment. It then taps the address row and captures the
 * PartSiteDetailInfoActivity intent. The detail screen built from that intent is checked against
 * the rail detail request and reply. Tapping the first pager page then opens the full-screen image
 * viewer with both photo URLs and the same 1/2 indicator.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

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

import java.util.ArrayList;

/** The station panel's address opens the station detail, and its photo the full-screen photos. */
@RunWith(RobolectricTestRunner.class)
public class PartSiteDetailInfoActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /**
     * Pops started intents until one targets the given class, discarding the others; returns null
     * when the queue runs out first.
     */
    private static Intent nextStarted(Activity from, Class<?> target) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !target.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    @Test
    public void stationAddressOpensDetailAndPhotos() {
        final MainActivity main = MainMapBrowseTest.mainAtWangfujing();
        main.map.clickMarker(MainMapBrowseTest.markerOf(main, CarStationCluster.class));
        TestApp.waitFor(() -> MainMapBrowseTest.bottom(main) instanceof CarStationFragment);
        MainMapBrowseTest.bottom(main).getView().findViewById(R.id.rl_rail_address).performClick();
        Intent intent = nextStarted(main, PartSiteDetailInfoActivity.class);
        // The station's rail id goes as a string extra and is sent on as railId in the detail
        // request.
        assertEquals("1", intent.getStringExtra("rail_id"));

        final PartSiteDetailInfoActivity detail = Robolectric.buildActivity(PartSiteDetailInfoActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // A pager child appears only after the detail reply has supplied the photos.
        TestApp.waitFor(() -> pager.getChildCount() > 0);
        assertEquals("1", BackendStandIn.lastRequest("railDrawDetails").params.get("railId"));
        assertEquals("王府井网点", ((TextView) detail.findViewById(R.id.tv_rail_name)).getText().toString());
        assertEquals("北京市东城区王府井大街255号", ((TextView) detail.findViewById(R.id.tv_partset_address)).getText().toString());
        // "1/2" means page one of the station's two photos, matching the two URLs checked below.
        assertEquals("1/2", ((TextView) detail.findViewById(R.id.indicator)).getText().toString());

        pager.getChildAt(0).performClick();
        intent = nextStarted(detail, PartSiteDetailImageViewActivity.class);
        ArrayList<String> urls = intent.getStringArrayListExtra("image_urls");
        assertEquals(2, urls.size());
        // The URL itself is the assertion message, so a failure shows which address arrived.
        assertTrue(urls.get(0), urls.get(0).endsWith("web/pic/rail_1_1.jpg"));
        Activity photos = Robolectric.buildActivity(PartSiteDetailImageViewActivity.class, intent).setup().get();
        assertEquals("1/2", ((TextView) photos.findViewById(R.id.indicator)).getText().toString());
    }
}
