/*
 * Drives the first-launch guide and the one-time station coach mark through Robolectric. Each test
 * starts MainActivity through TestApp, takes the intent MainActivity queued for the next screen
 * with started, and builds that screen by hand from the intent. The first test pages to the end of
 * the guide, taps start, and checks that a fresh MainActivity queues no guide. The second picks a
 * station through the ListenerHub use-car listener, dismisses TeacherHelpActivity, and checks that
 * a second pick queues none. TestApp.begin runs before every test, and TestApp.end runs once after
 * the whole class.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.applibrary.ui.view.CustomeViewPager;
import com.android.applibrary.utils.PreferenceUtils;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.config.AppConfigManager;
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

/** The guide pages on first launch, and the coach marks over the station panel. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void firstLaunchShowsGuideUntilStartIsTapped() {
        MainActivity main = TestApp.startMain();
        Intent guideIntent = started(main, GuideActivity.class);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        View start = guide.findViewById(R.id.ib_start_use_app);
        // On the first page the start button is hidden.
        assertEquals(View.GONE, start.getVisibility());

        CustomeViewPager pager = guide.findViewById(R.id.vp_guide);
        // Jumps straight to the last page, index count - 1; false turns off smooth scrolling so
        // the change lands in one step.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // Runs the page-change work posted to the main looper before the visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(guide.isFinishing());
        // The tap records in the launch state that the guide is done, and the next MainActivity
        // reads that state.
        assertTrue(AppConfigManager.getInstance().getLaunchState().isFirstLaunchGuideFinished());

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A null here means the drained queue held no GuideActivity intent at all.
        assertNull(started(next, GuideActivity.class));
    }

    @Test
    public void stationPanelShowsCoachMarkOnce() {
        UserSessionManager.initialize(RuntimeEnvironment.getApplication());
        TestApp.signIn("13800000000");
        MainActivity main = TestApp.startMain();
        // the station picked on the map (MainMapBrowseTest taps the marker itself)
        CarStation station = new CarStation();
        station.setRaildId("1");
        ListenerHub.getInstance().getUseCarListener().onChooseCar(station);
        // Both waits matter: the request shows the pick reached the backend, and the bottom
        // fragment shows the panel is on screen before the coach mark is looked for.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("stationCars") != null);
        TestApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main_bottom_contain) != null);

        Intent coach = started(main, TeacherHelpActivity.class);
        assertNotNull(coach);
        TeacherHelpActivity teacher = Robolectric.buildActivity(TeacherHelpActivity.class, coach).setup().get();
        teacher.findViewById(R.id.btn_yes_know).performClick();
        assertTrue(teacher.isFinishing());
        // Dismissing the coach mark leaves this preference true; that stored flag is what the
        // second pick below depends on.
        assertTrue(PreferenceUtils.getBoolean2(RuntimeEnvironment.getApplication(), "main_activity_car_station_fragment"));

        // the next station panel comes without the coach mark
        ListenerHub.getInstance().getUseCarListener().onCancleChooseCar();
        // Cancelling first makes the next onChooseCar a fresh pick, and reset clears the request
        // log so the wait sees only the new stationCars request.
        BackendStandIn.reset();
        ListenerHub.getInstance().getUseCarListener().onChooseCar(station);
        TestApp.waitFor(() -> BackendStandIn.lastRequest("stationCars") != null
                && main.getSupportFragmentManager().findFragmentById(R.id.fl_main_bottom_contain) != null);
        // Lets any pending start run, so a coach mark would be queued before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started(main, TeacherHelpActivity.class));
    }

    /** The first started activity of the given class, taking the others off the queue. */
    private static Intent started(MainActivity main, Class<?> target) {
        Intent intent;
        // Each getNextStartedActivity call removes one intent, so intents of other classes queued
        // before the match are dropped, and the loop ends on an empty queue.
        while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
            // Intents with no component are skipped rather than compared.
            if (intent.getComponent() != null && target.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
