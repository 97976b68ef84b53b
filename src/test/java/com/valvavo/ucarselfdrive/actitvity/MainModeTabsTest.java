/*
 * Checks how the main screen's mode tabs follow the operator returned by initOperator. On a first
 * run, the location fix sends one operator request and five tabs appear. With a stored location in
 * another city, the start asks once with that location and the fix asks again. With a stored
 * operator and delayed replies, the map first asks for stations with the old operator id and asks
 * again with the new one. The two helpers read and find the tabs by their titles.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.database.DatabaseSchema;
import com.android.applibrary.database.LocalDatabase;
import com.android.applibrary.utils.PreferenceUtils;
import com.valvavo.ucarselfdrive.fragment.TestDriveFragment;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The first location fix picks the city's operator, whose flags decide the mode tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainModeTabsTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void locationFixLoadsOperatorAndItsTabs() {
        // The "modes" operator reply turns on the five tabs expected below.
        BackendStandIn.useReply("initOperator", "modes");
        // a first run: the stored location is an empty record, so the operator is asked once, at the fix
        MainActivity main = TestApp.startMain();
        // More than one tab means the operator reply has been applied.
        TestApp.waitFor(() -> tabTitles(main).size() > 1);
        // Exactly one initOperator request, sent with the fix coordinates checked below.
        assertEquals(1, BackendStandIn.requests().stream().filter(r -> "initOperator".equals(r.name)).count());
        assertEquals("39.913164", BackendStandIn.lastRequest("initOperator").params.get("latitude"));
        assertEquals("116.410886", BackendStandIn.lastRequest("initOperator").params.get("longitude"));

        assertEquals(Arrays.asList("企业", "分时", "试驾", "长租", "购车"), tabTitles(main));
        // The operator's service phone is stored from the same reply.
        assertEquals("4000000000", UserDataHelper.getInstance(main).getOperatorInfo().severPhone);
        tab(main, "试驾").performClick();
        // Tapping a tab puts its fragment into the function container, which is awaited before
        // asserting its type.
        TestApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.rl_function_view_contain) != null);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.rl_function_view_contain) instanceof TestDriveFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_function_view_contain).getVisibility());
        // The tapped tab is marked selected.
        assertTrue(tab(main, "试驾").isSelected());
    }

    @Test
    public void fixInAnotherCityAsksOperatorAgain() {
        BackendStandIn.useReply("initOperator", "modes");
        // the last launch was in Lhasa; the start asks with that location, the fix in Beijing asks again
        ContentValues lhasa = new ContentValues();
        // Stores an earlier launch location so that the start asks the operator with it before any
        // fix.
        lhasa.put(DatabaseSchema.LAST_LAT, 29.652);
        lhasa.put(DatabaseSchema.LAST_LON, 91.172);
        LocalDatabase.getInstance(RuntimeEnvironment.getApplication()).upsert(DatabaseSchema.LAST_LOCATION_TABLE, lhasa);
        MainActivity main = TestApp.startMain();
        // Two requests are awaited: the first uses the stored location, the second the fix.
        TestApp.waitFor(() -> BackendStandIn.requests().stream().filter(r -> "initOperator".equals(r.name)).count() == 2);
        // The last request carries the fix's latitude, not the stored one.
        assertEquals("39.913164", BackendStandIn.lastRequest("initOperator").params.get("latitude"));
        TestApp.waitFor(() -> tabTitles(main).size() > 1);
        assertEquals(Arrays.asList("企业", "分时", "试驾", "长租", "购车"), tabTitles(main));
    }

    @Test
    public void operatorOfTheNewCityAsksTheMapStationsAgain() {
        // operator 1 (time tab) from a launch before; Lhasa stored, the device in Hangzhou,
        // the operator replies come after the fix has asked the stations
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), AppConfig.operatorIdKey, "1");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), AppConfig.timeOpenKey, "1");
        BackendStandIn.useReply("initOperator", "hangzhou");
        // The initOperator replies are held back so that the station request at the fix goes out
        // before the new operator is known.
        BackendStandIn.delayReplies("initOperator", 2, 2000);
        ContentValues lhasa = new ContentValues();
        lhasa.put(DatabaseSchema.LAST_LAT, 29.652);
        lhasa.put(DatabaseSchema.LAST_LON, 91.172);
        LocalDatabase.getInstance(RuntimeEnvironment.getApplication()).upsert(DatabaseSchema.LAST_LOCATION_TABLE, lhasa);
        // The fix is placed in another city from the stored one, so the operator reply switches
        // it.
        TestApp.fixAt(30.2741, 120.1551);
        UserSessionManager.initialize(RuntimeEnvironment.getApplication());
        TestApp.signIn("13800000000");
        MainActivity main = TestApp.startMain();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("carStations") != null);
        // the first ask, whenever the check comes
        assertEquals("1", BackendStandIn.requests().stream().filter(r -> "carStations".equals(r.name))
                .findFirst().get().params.get("operatorId"));
        // Once the new operator's reply arrives, the stations are asked again with operator "7".
        TestApp.waitFor(() -> "7".equals(BackendStandIn.lastRequest("carStations").params.get("operatorId")));
        // This operator's flags leave only three tabs.
        assertEquals(Arrays.asList("企业", "分时", "长租"), tabTitles(main));
    }

    /**
     * Every child of the tab row is read as a TextView, in layout order.
     */
    private static List<String> tabTitles(MainActivity main) {
        LinearLayout tabs = main.findViewById(R.id.ll_main_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /**
     * Returns the first tab with that exact title, and throws when none matches, so a missing tab
     * fails the test right there.
     */
    private static View tab(MainActivity main, String title) {
        LinearLayout tabs = main.findViewById(R.id.ll_main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }
}
