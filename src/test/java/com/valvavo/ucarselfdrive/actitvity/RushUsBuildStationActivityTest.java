/*
 * Checks the suggest-a-station form, reached from the drawer through settings. Submitting with no
 * area shows a toast and sends nothing. Choosing an area from the city picker, with its preset
 * rows confirmed, and typing an address then sends buildStation with both values. The form
 * finishes and shows a success toast. Before the drawer is used, the intents that the main screen
 * already queued are drained, so the next intent read belongs to the settings tap.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

/** Suggesting a new station from the settings: an area from the city picker and an address. */
@RunWith(RobolectricTestRunner.class)
public class RushUsBuildStationActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void areaAndAddressAreSent() {
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000000");
        // The empty body is on purpose: each call removes one queued intent until none are left.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen started before (the first-run guide)
        }
        main.findViewById(R.id.tv_main_drawer_settings).performClick();
        Intent settingsIntent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        settings.findViewById(R.id.rl_notifiy_create_station).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(RushUsBuildStationActivity.class.getName(), next.getComponent().getClassName());
        RushUsBuildStationActivity station = Robolectric.buildActivity(RushUsBuildStationActivity.class, next)
                .setup().get();

        // The title's right action is the submit; with no area chosen, it must stop at a toast
        // without a request.
        station.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请输选择地址", ShadowToast.getTextOfLatestToast());
        assertNull(BackendStandIn.lastRequest("buildStation"));

        TextView area = station.findViewById(R.id.tv_choose_area);
        area.performClick();
        // Confirms the picker as it opens, keeping its preselected rows.
        TestApp.withText(TestApp.latestDialog().getWindow().getDecorView(),
                station.getString(R.string.libui_sure)).performClick();
        // The chosen area is read back rather than assumed, so the test holds whatever the picker
        // preselects, as long as it is not empty.
        String chosen = area.getText().toString();
        assertFalse(chosen.isEmpty());
        ((EditText) station.findViewById(R.id.et_build_station_address)).setText("望京SOHO地下停车场");
        station.findViewById(R.id.tv_title_right).performClick();
        // The form finishes only after the request is answered, so waiting on that is the sign
        // that the request was sent.
        TestApp.waitFor(station::isFinishing);
        BackendStandIn.LoggedRequest sent = BackendStandIn.lastRequest("buildStation");
        // The picked area is sent as buildingAddress and the typed address as enclosure.
        assertEquals(chosen, sent.params.get("buildingAddress"));
        assertEquals("望京SOHO地下停车场", sent.params.get("enclosure"));
        assertEquals("信息提交成功", ShadowToast.getTextOfLatestToast());
    }
}
