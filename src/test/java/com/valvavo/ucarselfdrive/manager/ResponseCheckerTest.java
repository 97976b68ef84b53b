package com.valvavo.ucarselfdrive.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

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
import org.robolectric.shadows.ShadowToast;

/**
 * A car command whose first request times out: CarOperatorHelp asks CHECK_OPERATE_RESULT_URL
 * through a ResponseChecker, resending on each timed-out poll up to RequestSettings.REQUEST_COUNTS
 * times. The timeouts are real (10 s for the command, 5 s for each poll).
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseCheckerTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /**
     * The number of result polls logged so far.
     */
    private static int polls() {
        int n = 0;
        for (BackendStandIn.LoggedRequest r : BackendStandIn.requests()) {
            if ("checkOperateResult".equals(r.name)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void unlockWhoseFirstPollIsPendingSucceedsOnTheNext() {
        final MainActivity main = CarControllRemoteTest.mainWithCarInUse("inUse");
        // The command's reply takes 14 s, past its 10 s timeout, which starts the polling; the
        // first poll's reply takes 9 s, past the 5 s poll timeout, so a second poll is sent and
        // answered at once.
        BackendStandIn.delayReplies("openCarDoor", 1, 14000);
        BackendStandIn.delayReplies("checkOperateResult", 1, 9000);
        main.findViewById(R.id.lin_open_door).performClick();
        TestApp.waitFor(() -> polls() == 2);
        TestApp.waitFor(() -> main.getString(R.string.car_unlock_sucess).equals(ShadowToast.getTextOfLatestToast()));
        // The latest poll's action code and extra value are checked.
        assertEquals("3", BackendStandIn.lastRequest("checkOperateResult").params.get("actionCode"));
        assertEquals("DEV1001", BackendStandIn.lastRequest("checkOperateResult").params.get("extra"));
    }

    @Test
    public void unlockWhosePollsAllTimeOutShowsTheNetworkError() {
        final MainActivity main = CarControllRemoteTest.mainWithCarInUse("inUse");
        BackendStandIn.delayReplies("openCarDoor", 1, 14000);
        // All four polls are delayed past their timeout, and the test expects exactly four to be
        // sent.
        BackendStandIn.delayReplies("checkOperateResult", 4, 9000);
        main.findViewById(R.id.lin_open_door).performClick();
        TestApp.waitFor(() -> polls() == 1);
        TestApp.waitFor(() -> polls() == 4);
        // only the last poll, given up on, tells the user
        assertNotEquals(main.getString(R.string.network_error_message), ShadowToast.getTextOfLatestToast());
        TestApp.waitFor(() -> main.getString(R.string.network_error_message).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, polls());
    }
}
