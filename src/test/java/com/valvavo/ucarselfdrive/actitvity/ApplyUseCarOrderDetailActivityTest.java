package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** My company-car applications: history list, detail, cancel a pending application. */
@RunWith(RobolectricTestRunner.class)
public class ApplyUseCarOrderDetailActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /**
     * Loops inside waitFor because other intents may be queued ahead of the wanted one; each
     * non-matching intent is consumed and dropped, so a later call on the same screen sees only
     * later starts. found is a one-element array because the lambda cannot assign a local. setup
     * runs create, start and resume, so the new screen issues its first requests.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent[] found = new Intent[1];
        TestApp.waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && !cls.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(cls, found[0]).setup();
    }

    private static long loads(String name) {
        return BackendStandIn.requests().stream().filter(r -> name.equals(r.name)).count();
    }

    /** Signs in, opens the company tab and my applications, and waits for the list. */
    private static ActivityController<ApplyUseCarHistoryActivity> openHistory() {
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000050");
        TestApp.openTab(main, main.getString(R.string.main_tab_company));
        // The entry row is looked up again on each poll, since it may not exist or may be hidden
        // until the tab has loaded; clicking it earlier would start nothing.
        TestApp.waitFor(() -> main.findViewById(R.id.rl_my_apply_for_argee) != null
                && main.findViewById(R.id.rl_my_apply_for_argee).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.rl_my_apply_for_argee).performClick();
        ActivityController<ApplyUseCarHistoryActivity> history = next(main, ApplyUseCarHistoryActivity.class);
        ListView list = history.get().findViewById(R.id.xlv_view);
        // Waits for more than two adapter rows, so the list reply has been bound before openDetail
        // clicks a row.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return history;
    }

    /** The first application's detail, opened from my applications. */
    private static ApplyUseCarOrderDetailActivity openDetail() {
        ApplyUseCarHistoryActivity history = openHistory().get();
        ListView list = history.findViewById(R.id.xlv_view);
        // Header views come first in the adapter, so the header count is the position of the first
        // application; with one header, row is 1 and getChildAt(1) is its view.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, 0);
        return next(history, ApplyUseCarOrderDetailActivity.class).get();
    }

    @Test
    public void cancelAPendingApplication() {
        // The replies are chosen before openDetail because the detail is requested as soon as the
        // screen is set up; "pending" selects the state whose left button offers cancelling.
        BackendStandIn.useReply("initOperator", "modes");
        BackendStandIn.useReply("applyUseCarOrderDetail", "pending");
        ApplyUseCarOrderDetailActivity detail = openDetail();
        TextView cancel = detail.findViewById(R.id.tv_btn_left);
        TestApp.waitFor(() -> "取消申请".equals(cancel.getText().toString()));
        assertEquals("5001", BackendStandIn.lastRequest("applyUseCarOrderDetail").params.get("applyId"));
        assertEquals(View.VISIBLE, cancel.getVisibility());

        // The count is taken before the click; confirming the cancel makes the screen ask for the
        // detail again, and waiting for a higher count proves the reload happened before the
        // cancel request is checked.
        long loads = loads("applyUseCarOrderDetail");
        cancel.performClick();
        Dialog confirm = TestApp.latestDialog();
        // Nothing is sent until the dialog's right-hand button is clicked.
        confirm.findViewById(R.id.tv_right).performClick();
        TestApp.waitFor(() -> loads("applyUseCarOrderDetail") > loads);
        assertEquals("5001", BackendStandIn.lastRequest("applyUseCarOrderCancel").params.get("applyId"));
    }

    @Test
    public void buttonsWaitForTheDetail() {
        BackendStandIn.useReply("initOperator", "modes");
        BackendStandIn.useReply("applyUseCarOrderDetail", "pending");
        // Delays the detail reply so the assertions below run while the screen is still waiting
        // for it.
        BackendStandIn.delayReplies("applyUseCarOrderDetail", 1, 3000);
        ApplyUseCarOrderDetailActivity detail = openDetail();
        TextView cancel = detail.findViewById(R.id.tv_btn_left);
        // Before the detail arrives neither button can be tapped (a tap read the missing detail).
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_btn_right).getVisibility());
        TestApp.waitFor(() -> cancel.getVisibility() == View.VISIBLE);
        assertEquals("取消申请", cancel.getText().toString());
    }

    @Test
    public void leavingTheHistoryAsksNoListFromTheClosedScreen() {
        BackendStandIn.useReply("initOperator", "modes");
        // the history screens of the cases before were left open and would still ask for lists
        ((List<?>) ReflectionHelpers.getField(OrderManager.getInstance(), "applyUseCarListeners")).clear();
        ActivityController<ApplyUseCarHistoryActivity> history = openHistory();
        // Lets the requests started by opening settle, so the count taken next is stable.
        TestApp.waitForReplies();

        long lists = loads("applyUseCarHistoryList");
        // Takes the history screen through pause, stop and destroy; if it still answered the
        // manager after destroy, a new list request would raise the count and the final equality
        // would fail.
        history.pause().stop().destroy();
        TestApp.waitForReplies();
        assertEquals(lists, loads("applyUseCarHistoryList"));
    }
}
