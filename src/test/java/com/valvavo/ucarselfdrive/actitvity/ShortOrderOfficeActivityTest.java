/*
 * Walks the short-rent booking under Robolectric. Picking city, nodes and dates on the main
 * screen's tab, choosing a car, accepting the terms, submitting, and opening the booked order are
 * each checked against the requests BackendStandIn logs and against the texts the screens show.
 * Replies are chosen by name with useReply before the action that sends the request. Each screen
 * the app starts is rebuilt from its intent with next or Robolectric.buildActivity. The helpers
 * below find list rows, picker columns and the tab's container, and showShortRentTab is also used
 * by ShortRentReletTest.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.bean.request.ShortRentDataParams;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * On the short-rent tab pick city, nodes and dates and go on to the car choice; choose a
 * car, confirm the order, and land on the booked order's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortOrderOfficeActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void chooseACarConfirmAndSeeTheBookedOrder() {
        // Here the main screen starts before sign-in; the car choice below is opened straight from
        // an intent, so the tab is never used.
        TestApp.startMain();
        TestApp.signIn("13800000008");
        // what SepcialOfficeFragment hands over after city, pickup node and dates were chosen
        ShortRentDataParams params = new ShortRentDataParams();
        params.setCityOperatorId("1");
        params.setChoseNodeId("1");
        params.setBeginTime("2026-12-15 10:00:00");
        params.setEndTime("2026-12-17 10:00:00");
        // The car choice reads its search from the short_params extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongRentCarChooseActivity.class)
                .putExtra("short_params", params);
        LongRentCarChooseActivity choose = Robolectric.buildActivity(LongRentCarChooseActivity.class, intent)
                .setup().get();
        ListView cars = choose.findViewById(R.id.xl_list_car_choose);
        // Polls until rows beyond the headers have arrived; with one header view the count must
        // reach at least 3.
        TestApp.waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() > cars.getHeaderViewsCount() + 1);
        // The begin time goes into the car-list request unchanged.
        assertEquals("2026-12-15 10:00:00", BackendStandIn.lastRequest("longRentCarChooseList").params.get("beginTime"));

        // The first car row sits right after the header views; that index serves as both position
        // and id for the click.
        int first = cars.getHeaderViewsCount();
        // getView builds the row fresh from the adapter, and the click goes through the list's
        // item listener.
        cars.performItemClick(cars.getAdapter().getView(first, null, cars), first, first);
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(ShortOrderOfficeActivity.class.getName(), next.getComponent().getClassName());
        ShortOrderOfficeActivity office = Robolectric.buildActivity(ShortOrderOfficeActivity.class, next).setup().get();
        assertEquals("ARCFOX αT", ((TextView) office.findViewById(R.id.tv_car_type)).getText().toString());
        // Waits for the price request and for the latest dialog to close before the order screen
        // is touched.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("getShortRentPrice") != null && !TestApp.latestDialog().isShowing());

        // the rental terms must be accepted first
        ((CheckBox) office.findViewById(R.id.cb_agree)).setChecked(false);
        // With the terms unchecked the tap must not submit, so no submit request is logged.
        office.findViewById(R.id.tv_office_car).performClick();
        assertNull(BackendStandIn.lastRequest("submitShortRentOrder"));
        ((CheckBox) office.findViewById(R.id.cb_agree)).setChecked(true);
        office.findViewById(R.id.tv_office_car).performClick();
        // Submission is asynchronous; the screen finishes only after the submit reply comes back.
        TestApp.waitFor(office::isFinishing);
        BackendStandIn.LoggedRequest submit = BackendStandIn.lastRequest("submitShortRentOrder");
        assertEquals("1", submit.params.get("railId"));
        // The price is sent as a two-decimal string, the same text the order screen shows later.
        assertEquals("418.00", submit.params.get("price"));
        assertEquals("预约成功！", ShadowToast.getTextOfLatestToast());

        // The booked order opens from the intent the finishing order screen started.
        Intent result = shadowOf(office).getNextStartedActivity();
        assertEquals(OfficeForBResultActivity.class.getName(), result.getComponent().getClassName());
        OfficeForBResultActivity order = Robolectric.buildActivity(OfficeForBResultActivity.class, result)
                .setup().get();
        // The status text fills in only after the orderStatus reply, so it is polled rather than
        // read once.
        TestApp.waitFor(() -> "待支付".equals(((TextView) order.findViewById(R.id.tv_order_status)).getText().toString()));
        // The status request carries the id of the order just submitted.
        assertEquals("20261214001", BackendStandIn.lastRequest("orderStatus").params.get("orderId"));
        assertEquals("418.00", ((TextView) order.findViewById(R.id.tv_cost_money)).getText().toString());
    }

    @Test
    public void shortRentTabHandsCityNodesAndDatesToTheCarChoice() {
        MainActivity main = openShortRentTab();
        View tab = main.findViewById(R.id.rl_function_view_contain);
        TextView city = tab.findViewById(R.id.tv_pickcar_city);

        // city: 天津市 from the city picker
        BackendStandIn.useReply("selectCityActivity", "tianjin");
        // The city picker is a bottom dialog; pick selects row 1 of its single column and
        // confirms.
        city.performClick();
        pick(TestApp.latestDialog(), 1);
        TestApp.waitFor(() -> BackendStandIn.lastRequest("selectCityActivity") != null);
        // The picked city is sent as cityOperatorId 2, the id the later calendar request also
        // carries.
        assertEquals("2", BackendStandIn.lastRequest("selectCityActivity").params.get("cityOperatorId"));
        // the reply's own longest rent (20 days) shows once its nodes are in
        TestApp.waitFor(() -> "20".equals(((TextView) tab.findViewById(R.id.tv_most_days)).getText().toString()));
        assertEquals("天津市", city.getText().toString());

        // pickup node (code 20), which the return follows, then another return node (code 21)
        tab.findViewById(R.id.tv_pickcar_node).performClick();
        // next skips any other intents the main screen started and builds the node list.
        chooseNode(next(main, ChoosePartsetActivty.class), "滨江道网点");
        // Choosing the pickup node copies it into the return node.
        assertEquals("滨江道网点", ((TextView) tab.findViewById(R.id.tv_returncar_node)).getText().toString());
        tab.findViewById(R.id.tv_returncar_node).performClick();
        chooseNode(next(main, ChoosePartsetActivty.class), "天津站网点");
        // A different return node leaves the pickup node as it was.
        assertEquals("滨江道网点", ((TextView) tab.findViewById(R.id.tv_pickcar_node)).getText().toString());
        assertEquals("天津站网点", ((TextView) tab.findViewById(R.id.tv_returncar_node)).getText().toString());

        // dates 12-16 to 12-19 on the calendar, then the pickup time 11:30
        tab.findViewById(R.id.tv_pickcar_date).performClick();
        MonthTimeActivity calendar = next(main, MonthTimeActivity.class);
        TestApp.waitFor(() -> BackendStandIn.lastRequest("longRentCalendar") != null);
        assertEquals("2", BackendStandIn.lastRequest("longRentCalendar").params.get("cityOperatorId"));
        // tapDay finds the day in the calendar's first month, December 2026.
        ShortRentReletTest.tapDay(calendar, "16");
        assertEquals("12月16日", ((TextView) calendar.findViewById(R.id.plan_time_txt_start)).getText().toString());
        ShortRentReletTest.tapDay(calendar, "19");
        assertEquals("12月19日", ((TextView) calendar.findViewById(R.id.plan_time_txt_stop)).getText().toString());
        calendar.findViewById(R.id.tv_title_right2).performClick();
        // The latest toast is the failure message, so a missing time dialog reports why.
        assertTrue(ShadowToast.getTextOfLatestToast(), TestApp.latestDialog() instanceof TakeCarTimeDialog);
        // One row in each of the time dialog's two columns, then confirm; this also closes the
        // calendar.
        pick(TestApp.latestDialog(), 1, 1);
        assertTrue(calendar.isFinishing());
        assertEquals("12月16日", ((TextView) tab.findViewById(R.id.tv_pickcar_date)).getText().toString());
        assertEquals("12月19日", ((TextView) tab.findViewById(R.id.tv_return_car_date)).getText().toString());
        // 12-16 to 12-19 gives 19 - 16 = 3 days.
        assertEquals("3天", ((TextView) tab.findViewById(R.id.tv_pickcar_days)).getText().toString());

        tab.findViewById(R.id.tv_goto_pickcar).performClick();
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals(LongRentCarChooseActivity.class.getName(), choose.getComponent().getClassName());
        ShortRentDataParams sent = (ShortRentDataParams) choose.getSerializableExtra("short_params");
        assertEquals("2", sent.getCityOperatorId());
        assertEquals("4", sent.getChoseNodeId());
        assertEquals("3", sent.getEndRailId());
        // Both times combine a calendar day with the one picked time, 11:30.
        assertEquals("2026-12-16 11:30:00", sent.getBeginTime());
        assertEquals("2026-12-19 11:30:00", sent.getEndTime());
    }

    @Test
    public void calendarDaysShowTheReplysPrice() {
        MainActivity main = openShortRentTab();
        View tab = main.findViewById(R.id.rl_function_view_contain);
        tab.findViewById(R.id.tv_pickcar_date).performClick();
        MonthTimeActivity calendar = next(main, MonthTimeActivity.class);
        TestApp.waitFor(() -> BackendStandIn.lastRequest("longRentCalendar") != null);
        // the reply prices 12-16 at 199
        TestApp.waitFor(() -> "\uffe5199".equals(ShortRentReletTest.dayCell(calendar, "16").priceText.getText().toString()));
        assertEquals(View.VISIBLE, ShortRentReletTest.dayCell(calendar, "16").priceText.getVisibility());
    }

    @Test
    public void aCityWithoutShortRentShowsNoDoorService() {
        // Both replies are set before the main screen starts, so its first loads already use them.
        BackendStandIn.useReply("initOperator", "prebook");
        BackendStandIn.useReply("activityIndex", "nocity");
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000008");
        TestApp.openTab(main, main.getString(R.string.main_tab_prebook));
        TestApp.waitFor(() -> BackendStandIn.lastRequest("activityIndex") != null);
        // Waiting for the replies and then idling the main looper half a second lets posted view
        // updates run before visibility is read.
        TestApp.waitForReplies();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View tab = main.findViewById(R.id.rl_function_view_contain);
        assertEquals(View.GONE, tab.findViewById(R.id.tv_service_door_weburl).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.slide_return_button).getVisibility());
        assertEquals("当前城市尚未开通短租业务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNotYetStartedActivityShowsTheToggleOfTheDoorServiceItOffers() {
        MainActivity main = openShortRentTab();
        View tab = main.findViewById(R.id.rl_function_view_contain);
        // the activity in 北京市 has not started and offers sending the car to the door only
        BackendStandIn.useReply("activityStatus", "notstarted");
        chooseActivityCity(tab, 0);
        TestApp.waitFor(() -> "活动尚未开始，敬请期待".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.slide_pick_button).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.slide_return_button).getVisibility());
        // Drains replies still pending so they do not land in the next test.
        TestApp.waitForReplies();
    }

    @Test
    public void aCityThatEndsShortRentWhileAnOrderIsShownBlocksTheCalendar() {
        MainActivity main = openShortRentTab();
        View tab = main.findViewById(R.id.rl_function_view_contain);
        // book from the tab and leave the order unpaid on its screen
        tab.findViewById(R.id.tv_pickcar_node).performClick();
        chooseNode(next(main, ChoosePartsetActivty.class), "王府井网点");
        tab.findViewById(R.id.tv_goto_pickcar).performClick();
        LongRentCarChooseActivity choose = next(main, LongRentCarChooseActivity.class);
        ListView cars = choose.findViewById(R.id.xl_list_car_choose);
        TestApp.waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() > cars.getHeaderViewsCount() + 1);
        int first = cars.getHeaderViewsCount();
        cars.performItemClick(cars.getAdapter().getView(first, null, cars), first, first);
        ShortOrderOfficeActivity office = next(choose, ShortOrderOfficeActivity.class);
        TestApp.waitFor(() -> BackendStandIn.lastRequest("getShortRentPrice") != null && !TestApp.latestDialog().isShowing());
        ((CheckBox) office.findViewById(R.id.cb_agree)).setChecked(true);
        office.findViewById(R.id.tv_office_car).performClick();
        TestApp.waitFor(office::isFinishing);
        OfficeForBResultActivity order = next(office, OfficeForBResultActivity.class);
        TestApp.waitFor(() -> "待支付".equals(((TextView) order.findViewById(R.id.tv_order_status)).getText().toString()));

        // its 15 minutes to pay run out there, and the tab reloads for a city now without short rent
        BackendStandIn.useReply("activityIndex", "nocity");
        // Idling 15 minutes of main-looper time runs the payment countdown to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        TestApp.waitFor(() -> order.isFinishing()
                && tab.findViewById(R.id.tv_service_door_weburl).getVisibility() == View.GONE);
        // Cleared so the null check below sees only what the date tap starts.
        shadowOf(main).clearNextStartedActivities();
        tab.findViewById(R.id.tv_pickcar_date).performClick();
        assertEquals("您选的城市尚未开短租业务", ShadowToast.getTextOfLatestToast());
        // A city without short rent keeps the calendar from opening at all.
        assertNull(shadowOf(main).getNextStartedActivity());
        TestApp.waitForReplies();
    }

    /** The short-rent tab opened on a new main screen, as showShortRentTab leaves it. */
    private static MainActivity openShortRentTab() {
        // The prebook reply must be in place before startMain; sign-in follows the start, as in
        // the first test.
        BackendStandIn.useReply("initOperator", "prebook");
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000008");
        showShortRentTab(main);
        return main;
    }

    /**
     * Opens the short-rent tab on this main screen and waits until its list's header (city, dates,
     * nodes) shows the tab's data; returns the tab pages' container.
     */
    static View showShortRentTab(MainActivity main) {
        // The tab's views arrive through later replies and posted work, so each poll idles the
        // main looper 100 ms before looking again.
        TestApp.openTab(main, main.getString(R.string.main_tab_prebook));
        View tab = main.findViewById(R.id.rl_function_view_contain);
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TextView shown = tab.findViewById(R.id.tv_pickcar_city);
            // Done once the city field exists and shows 北京市, the city the tests' replies start
            // with.
            return shown != null && "北京市".equals(shown.getText().toString());
        });
        return tab;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Consumes started intents in order, discarding those for other classes, so a screen
        // started after others is still found.
        while (intent != null && !cls.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the node's row in the list (ordered by distance), then its confirm button. */
    private static void chooseNode(ChoosePartsetActivty nodes, String name) {
        // Idles first so the node list has its reply loaded before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = nodes.findViewById(R.id.lv_partset_list);
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            View item = list.getAdapter().getView(row, null, list);
            // Rows are matched by title because their order follows distance, not a fixed
            // position.
            if (name.equals(((TextView) item.findViewById(R.id.tv_partset_title)).getText().toString())) {
                item.performClick();
                // The confirm button lives inside the row, so it is only reachable after that row
                // was tapped.
                item.findViewById(R.id.tv_choose_partset_sure).performClick();
                return;
            }
        }
        // No row with that title fails the test, naming the node.
        throw new AssertionError("no node " + name);
    }

    /** Taps the first activity in the tab's list, then picks this row of its cities. */
    private static void chooseActivityCity(View tab, int city) {
        ListView activities = tab.findViewById(R.id.lv_all_activitys);
        int first = activities.getHeaderViewsCount();
        // Tapping an activity opens its city picker as the latest dialog.
        activities.performItemClick(activities.getAdapter().getView(first, null, activities), first, first);
        pick(TestApp.latestDialog(), city);
    }

    /** Picks a row in each column of a bottom picker dialog, then taps 确定. */
    private static void pick(Dialog dialog, int... rows) {
        View root = dialog.getWindow().getDecorView();
        List<ListView> columns = new ArrayList<>();
        // Columns are collected in depth-first view order, which sets which column each of rows
        // takes.
        collect(root, columns);
        for (int i = 0; i < rows.length; i++) {
            // rows[i] goes to the i-th column with a null view; more rows than columns throws
            // IndexOutOfBoundsException.
            columns.get(i).performItemClick(null, rows[i], rows[i]);
        }
        // The confirm button is found by the libui_sure text in the dialog's tree.
        TestApp.withText(root, dialog.getContext().getString(R.string.libui_sure)).performClick();
    }

    private static void collect(View v, List<ListView> lists) {
        // A ListView is added and not searched further, so lists inside it are never collected.
        if (v instanceof ListView) {
            lists.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), lists);
            }
        }
    }
}
