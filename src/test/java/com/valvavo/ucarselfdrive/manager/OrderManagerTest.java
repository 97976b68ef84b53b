package com.valvavo.ucarselfdrive.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.fragment.CarControllRemoteTest;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Order status rules of the car in use: which statuses keep the panel and its 10 s poll, and what they show. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    private static int useCarInfoRequests() {
        return requests("useCarInfo");
    }

    /**
     * Counts logged requests with this name, so two polls sent give 2.
     */
    private static int requests(String name) {
        int n = 0;
        for (BackendStandIn.LoggedRequest r : BackendStandIn.requests()) {
            if (name.equals(r.name)) {
                n++;
            }
        }
        return n;
    }

    /** Gives requests the app may still be sending 1.5 s to reach the stand-in. */
    private static void settle() {
        final long until = System.currentTimeMillis() + 1500;
        TestApp.waitFor(() -> System.currentTimeMillis() > until);
    }

    /**
     * Index of the latest request with this name in the log, or -1 if there is none, so comparing
     * two indexes tells which was sent last.
     */
    private static int lastIndexOf(String name) {
        int last = -1;
        for (int i = 0; i < BackendStandIn.requests().size(); i++) {
            if (name.equals(BackendStandIn.requests().get(i).name)) {
                last = i;
            }
        }
        return last;
    }

    @Test
    public void anOvertimeOrderStaysInUseAndShowsItsBadge() {
        final MainActivity main = CarControllRemoteTest.mainWithCarInUse("overtime");
        final TextView badge = main.findViewById(R.id.tv_use_car_status);
        TestApp.waitFor(() -> badge.getVisibility() == View.VISIBLE
                && main.getString(R.string.use_car_over_time_lable_str).equals(badge.getText().toString()));
    }

    @Test
    public void thePollRepeatsWhileInUseAndEndsOnceTheOrderIsPaid() {
        final MainActivity main = CarControllRemoteTest.mainWithCarInUse("inUse");
        TestApp.waitFor(() -> OrderManager.getInstance().getUserCarInfo() != null);
        // Clearing the car info means the next value that is not null can come only from the next
        // poll's reply.
        ReflectionHelpers.setField(OrderManager.getInstance(), "userCarInfo", null);
        // Advancing the looper's clock by 10 s runs the scheduled poll without waiting that long
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // the second poll's reply is handled before the order is paid
        TestApp.waitFor(() -> OrderManager.getInstance().getUserCarInfo() != null);
        assertEquals(2, useCarInfoRequests());

        // the pay screen tells the main screen the order is paid: the order is cleared, the poll ends
        ListenerHub.getInstance().getUseCarListener().onOrderPaySucess();
        // 30 s of looper time spans three more poll intervals, so any poll still scheduled after
        // payment would be sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TestApp.waitFor(() -> main.getSupportFragmentManager()
                .findFragmentByTag(FragmentTags.MAIN_ACTIVITY_CAR_USING_FRAGMENT) == null);
        assertNull(OrderManager.getInstance().getCurrentOrder());
        settle();
        // Still 2 after settling, so no poll followed the payment.
        assertEquals(2, useCarInfoRequests());
    }

    @Test
    public void theCountdownPollEndsWhenTheBookingTimeRunsOut() {
        // the server says the booking time is up
        BackendStandIn.useReply("countDown", "over");
        // Set before the main screen starts, so the first countdown request already gets the
        // run-out reply.
        final MainActivity main = CarControllRemoteTest.mainWithCarInUse("booked");
        final TextView countDown = main.findViewById(R.id.tv_main_booking_count_down);
        TestApp.waitFor(() -> countDown.getText().length() > 0);
        assertEquals(main.getString(R.string.main_booking_count_down, "00:00"), countDown.getText().toString());
        // the order is asked for again, and the once-a-minute countdown poll is not sent again
        TestApp.waitFor(() -> lastIndexOf("uncompletedOrder") > lastIndexOf("countDown"));
        // Three minutes of looper time would send three more countdown polls if the once-a-minute
        // poll were still scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        settle();
        assertEquals(1, requests("countDown"));
    }
}
