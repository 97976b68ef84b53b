/*
 * Checks the launch popups. With a signed-in user, the launch request returns the activities
 * dialog and a violation alert, and the notice list fills the scrolling notice bar. Closing the
 * activities dialog and handling the violation each dismiss their dialog. Handling the violation
 * opens the violation list without a "currentType" extra. The shown helper finds a showing dialog
 * of a given type among those Robolectric has recorded.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

/** At launch the activities dialog, the violation alert and the scrolling system notices. */
@RunWith(RobolectricTestRunner.class)
public class MainLaunchPopupsTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void launchShowsActivitiesViolationAlertAndNotices() {
        BackendStandIn.useReply("appMainOnLaunch", "popups");
        BackendStandIn.useReply("noticeList", "notices");
        // The session is set up before signing in, so the launch request carries the phone number.
        UserSessionManager.initialize(RuntimeEnvironment.getApplication());
        TestApp.signIn("13800000000");
        MainActivity main = TestApp.startMain();
        // The violation alert is awaited. The activities dialog is asserted afterwards without a
        // wait, so it must already be showing by then.
        TestApp.waitFor(() -> shown(IllegeAndAccidentDialog.class) != null);
        assertEquals("13800000000", BackendStandIn.lastRequest("appMainOnLaunch").params.get("phone"));

        TextView notice = main.findViewById(R.id.tv_main_system_notice);
        TestApp.waitFor(() -> notice.getVisibility() == View.VISIBLE);
        // The bar joins all notices into one text, so each one is checked with contains.
        assertTrue(notice.getText().toString().contains("12月15日0:00-2:00系统维护，暂停用车服务"));
        assertTrue(notice.getText().toString().contains("王府井网点新增10辆车"));

        Dialog activities = shown(NoticeDialog.class);
        assertNotNull(activities);
        activities.findViewById(R.id.ib_close_button).performClick();
        assertFalse(activities.isShowing());

        Dialog violation = shown(IllegeAndAccidentDialog.class);
        assertEquals("您有1条违章未处理，请尽快处理",
                ((TextView) violation.findViewById(R.id.tv_illege_info)).getText().toString());
        violation.findViewById(R.id.tv_to_deal).performClick();
        assertFalse(violation.isShowing());
        // Started intents are drained in order until the violation list is found. The loop ends on
        // null if it never started, and assertNotNull then fails.
        Intent list;
        do {
            list = shadowOf(main).getNextStartedActivity();
        } while (list != null && !IllegalDriveListActivity.class.getName().equals(list.getComponent().getClassName()));
        assertNotNull(list);
        // Without this extra the list opens at its default type.
        assertFalse(list.hasExtra("currentType"));
    }

    /**
     * Returns the first recorded dialog of that type that is still showing, or null; dismissed
     * dialogs are skipped.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
