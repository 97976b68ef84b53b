/*
 * Tests for the panel of a car in use, whose unlock, lock and find-car commands go to the server.
 * The class also holds helpers that other test classes call: mainWithCarInUse builds a signed-in
 * main screen with a chosen uncompletedOrder reply, and nextStarted finds an activity start by
 * class. Further tests check that lock can be tapped again after a second despite a throttle entry
 * for another view, and that the open-door control is reached by scrolling. Others check that the
 * panel shows polled car status and map markers, and that destroying the main screen stops that
 * polling.
 */
package com.valvavo.ucarselfdrive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.MainMapBrowseTest;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.manager.FragmentTags;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ThrottleManager;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The panel of the car in use, its commands over the server. */
@RunWith(RobolectricTestRunner.class)
public class CarControllRemoteTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /** The main screen of a signed-in user whose order (the uncompletedOrder reply variant) is under way, with startMain's GPS fix. */
    public static MainActivity mainWithCarInUse(String orderVariant) {
        // Session, sign-in and the order reply variant are all set before the main screen starts,
        // so its first order fetch sees them.
        UserSessionManager.initialize(RuntimeEnvironment.getApplication());
        TestApp.signIn("13800000001");
        BackendStandIn.useReply("uncompletedOrder", orderVariant);
        // 手机静音：Robolectric 的 MediaPlayer 未加载声音时 start() 会抛出
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Returns only once the car-using fragment can be found by its tag.
        final MainActivity main = TestApp.startMain();
        TestApp.waitFor(() -> main.getSupportFragmentManager()
                .findFragmentByTag(FragmentTags.MAIN_ACTIVITY_CAR_USING_FRAGMENT) != null);
        return main;
    }

    /** The next started activity of the given class, skipping others started before it. */
    public static Intent nextStarted(Class<?> cls) {
        // A one-element array lets the lambda hand the match out.
        final Intent[] found = new Intent[1];
        TestApp.waitFor(() -> {
            Intent i;
            // Intents come from the application's shadow, so starts from any activity count; each
            // poll drains the queue, and intents of other classes are dropped for good.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Intents without a component are skipped.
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
    public void unlockLockAndFindCarGoToServer() {
        final MainActivity main = mainWithCarInUse("inUse");
        main.findViewById(R.id.lin_open_door).performClick();
        TestApp.waitFor(() -> main.getString(R.string.car_unlock_sucess).equals(ShadowToast.getTextOfLatestToast()));
        // The open command must carry the device id the test expects for the inUse order.
        assertEquals("DEV1001", BackendStandIn.lastRequest("openCarDoor").params.get("devID"));

        main.findViewById(R.id.lin_car_lock).performClick();
        TestApp.waitFor(() -> main.getString(R.string.car_lock_sucess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("DEV1001", BackendStandIn.lastRequest("closeDoor").params.get("devID"));

        main.findViewById(R.id.lin_car_light).performClick();
        TestApp.waitFor(() -> main.getString(R.string.car_light_sucess).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(BackendStandIn.lastRequest("findCar"));
    }

    @Test
    public void lockCanBeTappedAgainAfterASecondWhateverTheSplashAdAskedFor() throws InterruptedException {
        final MainActivity main = mainWithCarInUse("inUse");
        // A tap on the splash ad allows one tap a minute on that ad.
        ThrottleManager.getInstance().allowRequest(R.id.root_layout, 60 * 1000);
        // This tap follows a one-minute throttle entry for root_layout; the lock button has its
        // own id and must not be blocked by that entry.
        main.findViewById(R.id.lin_car_lock).performClick();
        TestApp.waitFor(() -> closeDoorRequests() == 1);
        TestApp.waitFor(() -> main.getString(R.string.car_lock_sucess).equals(ShadowToast.getTextOfLatestToast()));
        // Real time is slept, not looper time: 1.1 s passes the one-second gap the test name
        // allows between lock taps.
        Thread.sleep(1100);
        // The toast count is noted so the second success toast can be told from the first, whose
        // text is the same.
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.lin_car_lock).performClick();
        TestApp.waitFor(() -> closeDoorRequests() == 2);
        TestApp.waitFor(() -> ShadowToast.shownToastCount() > toasts
                && main.getString(R.string.car_lock_sucess).equals(ShadowToast.getTextOfLatestToast()));
        TestApp.waitForReplies();
    }

    private static long closeDoorRequests() {
        // Counts every recorded closeDoor request, where lastRequest would show only the newest.
        return BackendStandIn.requests().stream().filter(r -> "closeDoor".equals(r.name)).count();
    }

    @Test
    public void openDoorIsReachedByScrollingThePanel() {
        final MainActivity main = mainWithCarInUse("inUse");
        View door = main.findViewById(R.id.lin_open_door);
        // Asks the scrolling parents to bring the door control into view at once; the idle after
        // it runs that scroll before the touch.
        door.requestRectangleOnScreen(new Rect(0, 0, door.getWidth(), door.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        // A touch rather than performClick, so the control has to be on screen to receive it.
        TestApp.touch(door);
        TestApp.waitFor(() -> BackendStandIn.lastRequest("openCarDoor") != null);
    }

    @Test
    public void panelShowsLiveCarStatus() {
        final MainActivity main = mainWithCarInUse("inUse");
        // 用车中轮询车辆信息，面板显示剩余里程
        TestApp.waitFor(() -> BackendStandIn.lastRequest("useCarInfo") != null);
        TestApp.waitFor(() -> "8.6".equals(((TextView) main.findViewById(R.id.tv_distance_left_value)).getText().toString()));
        // The status poll must name the order in use.
        assertEquals("ORD20261214001", BackendStandIn.lastRequest("useCarInfo").params.get("orderID"));

        // 地图上显示所用车辆和停车场；点停车场打开停车场面板，返回回到用车面板
        TestApp.waitFor(() -> MainMapBrowseTest.markerOf(main, Order.class) != null
                && MainMapBrowseTest.markerOf(main, PartSite.class) != null);
        assertEquals("京A12345", MainMapBrowseTest.markerOf(main, Order.class).getTitle());
        main.map.clickMarker(MainMapBrowseTest.markerOf(main, PartSite.class));
        TestApp.waitFor(() -> MainMapBrowseTest.bottom(main) instanceof FaciliesPartInfoFragment);
        main.onBackPressed();
        TestApp.waitFor(() -> MainMapBrowseTest.bottom(main) instanceof CarControllFragment);
        // 返回后停车场不再选中：下一次停车场刷新（10 秒）不再更新已离开的停车场面板
        long parkingLoads = BackendStandIn.requests().stream().filter(r -> "partSitesType1".equals(r.name)).count();
        // Parking loads are counted, then the looper clock is moved on 11 seconds, past the
        // 10-second refresh, so a new load shows the refresh ran after the parking panel closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        TestApp.waitFor(() -> BackendStandIn.requests().stream().filter(r -> "partSitesType1".equals(r.name)).count() > parkingLoads);
        // One more second lets the refresh's reply be handled; the test passes as long as that
        // raises no error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aDestroyedMainScreenStopsPollingTheCarAndTheMap() {
        MainActivity main = mainWithCarInUse("inUse");
        TestApp.waitFor(() -> BackendStandIn.lastRequest("useCarInfo") != null);
        TestApp.destroy(main);
        // Replies already in flight are drained before counting, so requests sent before the
        // screen was destroyed are left out.
        TestApp.waitForReplies();
        int sent = BackendStandIn.requests().size();
        // a minute later neither the car's status nor the map's refresh has been asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // A minute of looper time would fire any repeating poll still scheduled; replies are
        // drained again before counting.
        TestApp.waitForReplies();
        // skip(sent) limits the count to requests made after the screen was destroyed.
        assertEquals(0, BackendStandIn.requests().stream().skip(sent)
                .filter(r -> "useCarInfo".equals(r.name) || "refreshFacilities".equals(r.name)).count());
    }
}
