/*
 * Drives renewing a short rental in use under Robolectric, from the relet bar on the car panel
 * through the validation, the renewal calendar, the confirm request, the order screen, and the pay
 * dialog. mainWithReletBar builds the main screen over a rental in use via CarControllRemoteTest
 * and waits for the bar. Each later screen is rebuilt from the intent it was started with, and the
 * requests logged by BackendStandIn are checked for the order id, the end time and the price.
 * tapDay and dayCell locate cells in the calendar's first month and are shared with
 * ShortOrderOfficeActivityTest.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.adapter.CalendarDayHolder;
import com.valvavo.ucarselfdrive.fragment.CarControllRemoteTest;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Extend a short rental from the car panel: validate, pick the new end date, confirm, pay. */
@RunWith(RobolectricTestRunner.class)
public class ShortRentReletTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void confirmTheRenewalOpensItsPayment() {
        TestApp.startMain();
        TestApp.signIn("13800000009");
        // as MonthTimeActivity hands over once the new end date passed the check
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortOrderOfficeActivity.class)
                .putExtra("endTime", "2026-12-18 10:00:00").putExtra("orderId", "B3009");
        // Opened straight with the endTime and orderId extras, skipping the bar and the calendar.
        ShortOrderOfficeActivity office = Robolectric.buildActivity(ShortOrderOfficeActivity.class, intent)
                .setup().get();
        // The renewal details are fetched for the order id from the extra, and the loading dialog
        // must close before the screen is touched.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("getRerentMsg") != null && !TestApp.latestDialog().isShowing());
        assertEquals("B3009", BackendStandIn.lastRequest("getRerentMsg").params.get("orderId"));

        ((CheckBox) office.findViewById(R.id.cb_agree)).setChecked(true);
        office.findViewById(R.id.tv_office_car).performClick();
        // Submitting a renewal opens the pay dialog rather than finishing, unlike a new booking.
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PayOrRechargeDialog && TestApp.latestDialog().isShowing());
        BackendStandIn.LoggedRequest relet = BackendStandIn.lastRequest("submitRerentOrder");
        assertEquals("B3009", relet.params.get("orderId"));
        assertEquals("2026-12-18 10:00:00", relet.params.get("endTime"));
        assertEquals("418.00", relet.params.get("price"));
        // The dialog shows the same price with the 元 suffix.
        assertEquals("418.00元", ((TextView) TestApp.latestDialog().findViewById(R.id.tv_need_pay_money)).getText().toString());
    }

    @Test
    public void renewFromTheCarPanelAndPayByBalance() {
        // Chosen before the main screen starts, so the first balance load already uses it.
        BackendStandIn.useReply("getBalance", "rich");
        MainActivity main = mainWithReletBar();
        main.findViewById(R.id.rl_rerent_info).performClick();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("shortRentReletValidate") != null);
        assertEquals("B3009", BackendStandIn.lastRequest("shortRentReletValidate").params.get("orderId"));

        // the renewal calendar opens on the current end date, 12-17; the user extends to 12-19
        MonthTimeActivity calendar = Robolectric.buildActivity(MonthTimeActivity.class,
                CarControllRemoteTest.nextStarted(MonthTimeActivity.class)).setup().get();
        // The renewal calendar asks for days for the order being renewed.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("reletCalendar") != null);
        assertEquals("B3009", BackendStandIn.lastRequest("reletCalendar").params.get("orderId"));
        tapDay(calendar, "19");
        assertEquals("12月19日", ((TextView) calendar.findViewById(R.id.plan_time_txt_stop)).getText().toString());
        calendar.findViewById(R.id.tv_rerent_sure).performClick();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("confirmReletValidate") != null);
        // A renewal end is the tapped day at 00:00:00; no time dialog is involved, unlike booking
        // from the tab.
        assertEquals("2026-12-19 00:00:00", BackendStandIn.lastRequest("confirmReletValidate").params.get("endTime"));

        ShortOrderOfficeActivity office = Robolectric.buildActivity(ShortOrderOfficeActivity.class,
                CarControllRemoteTest.nextStarted(ShortOrderOfficeActivity.class)).setup().get();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("getRerentMsg") != null && !TestApp.latestDialog().isShowing());
        // The order screen receives the end date that passed the confirm check.
        assertEquals("2026-12-19 00:00:00", BackendStandIn.lastRequest("getRerentMsg").params.get("endTime"));
        ((CheckBox) office.findViewById(R.id.cb_agree)).setChecked(true);
        office.findViewById(R.id.tv_office_car).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PayOrRechargeDialog && TestApp.latestDialog().isShowing());
        PayOrRechargeDialog pay = (PayOrRechargeDialog) TestApp.latestDialog();
        // the balance (6000.00) covers the 418.00, so balance pay is offered and chosen
        TestApp.waitFor(() -> ((CheckBox) pay.findViewById(R.id.cb_blance_pay)).isChecked());
        // Set just before the pay tap, so only the payment request gets the paid reply.
        BackendStandIn.useReply("payInfo", "paid");
        pay.findViewById(R.id.ll_recharge_or_pay).performClick();
        TestApp.waitFor(office::isFinishing);
        BackendStandIn.LoggedRequest paid = BackendStandIn.lastRequest("payInfo");
        // The payment request uses the key orderID, with capital ID, unlike the other requests
        // here.
        assertEquals("B3009", paid.params.get("orderID"));
        // The renewal's own id goes with the payment as reletId.
        assertEquals("20261214005", paid.params.get("reletId"));
        assertEquals("418.00", paid.params.get("price"));
        assertEquals(office.getString(R.string.pay_sucess_str), ShadowToast.getTextOfLatestToast());
        // Paying closes the calendar along with the order screen.
        assertTrue(calendar.isFinishing());
    }

    @Test
    public void anActivityPickedAndDroppedLeavesTheRenewalOnItsPresetEnd() {
        BackendStandIn.useReply("reletCalendar", "activity");
        MainActivity main = mainWithReletBar();
        main.findViewById(R.id.rl_rerent_info).performClick();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("shortRentReletValidate") != null);

        // the calendar opens on the current end date, 12-17, with the shortest renewal (1 day) set
        MonthTimeActivity calendar = Robolectric.buildActivity(MonthTimeActivity.class,
                CarControllRemoteTest.nextStarted(MonthTimeActivity.class)).setup().get();
        TextView returnDate = calendar.findViewById(R.id.plan_time_txt_stop);
        // The preset end is one day past the current end, 12-17 + 1 = 12-18; the activity label
        // must also exist before it is tapped.
        TestApp.waitFor(() -> "12月18日".equals(returnDate.getText().toString()) && activityLabel(calendar) != null);
        // December's activity runs 12-20 to 12-25: picking it moves the return to its last day,
        // dropping it brings back the preset end, each time
        for (int pick = 0; pick < 2; pick++) {
            tapActivity(calendar);
            assertEquals("12月25日", returnDate.getText().toString());
            tapActivity(calendar);
            assertEquals("12月18日", returnDate.getText().toString());
        }
        calendar.findViewById(R.id.tv_rerent_sure).performClick();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("confirmReletValidate") != null);
        // After the toggles the confirm request carries the preset end, not the activity's last
        // day.
        assertEquals("2026-12-18 00:00:00", BackendStandIn.lastRequest("confirmReletValidate").params.get("endTime"));
        TestApp.waitForReplies();
    }

    @Test
    public void aRefusedRenewalIsShownOnceInItsDialog() {
        BackendStandIn.useReply("shortRentReletValidate", "refused");
        MainActivity main = mainWithReletBar();
        // Snapshot of the toast count, so only toasts raised from here on count.
        int toasts = ShadowToast.shownToastCount();
        // the relet bar sits on the panel's top, below the title bar
        shadowOf(Looper.getMainLooper()).idle();
        int[] bar = new int[2];
        main.findViewById(R.id.rl_rerent_info).getLocationInWindow(bar);
        // bar[1] is the bar's top in window coordinates; it must not sit above the title bar's
        // bottom edge.
        assertTrue(bar[1] >= main.findViewById(R.id.ll_main_title_bar).getBottom());
        TestApp.touch(main.findViewById(R.id.rl_rerent_info));
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof LongRentInfoDialog && TestApp.latestDialog().isShowing());
        assertEquals("[-844]距还车时间不足2小时，暂不能续租",
                ((TextView) TestApp.latestDialog().findViewById(R.id.tv_info)).getText().toString());
        // the refusal is read in the dialog only, with no toast of the same message
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the text's own sizes, under which the bar reaches 取车城市
    public void theShortRentTabOpenOverTheReletBarTakesItsOwnTouches() {
        // The prebook reply is needed for the short-rent tab that opens over the bar.
        BackendStandIn.useReply("initOperator", "prebook");
        MainActivity main = mainWithReletBar();
        View tab = ShortOrderOfficeActivityTest.showShortRentTab(main);
        shadowOf(Looper.getMainLooper()).idle();
        // The touch lands where both views overlap; no validation request shows the bar underneath
        // never received it.
        TestApp.touch(tab.findViewById(R.id.tv_pickcar_city));
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof CityPickForBDialog && TestApp.latestDialog().isShowing());
        assertNull(BackendStandIn.lastRequest("shortRentReletValidate"));
    }

    /** The main screen over a short rent in use, once the car panel shows its relet bar. */
    private static MainActivity mainWithReletBar() {
        // The car-info reply is set before the main screen starts, so the panel comes up with a
        // renewable short rent.
        BackendStandIn.useReply("useCarInfo", "shortRelet");
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("shortInUse");
        // Waits until the bar exists and is shown, not just inflated.
        TestApp.waitFor(() -> main.findViewById(R.id.rl_rerent_info) != null && main.findViewById(R.id.rl_rerent_info).isShown());
        return main;
    }

    /** The label of the activity in the calendar's first month (December 2026), or null. */
    private static View activityLabel(MonthTimeActivity calendar) {
        RecyclerView months = calendar.findViewById(R.id.plan_time_calender);
        // No laid-out months yields null; otherwise the label is found by its text in the first
        // month only.
        return months.getChildCount() == 0 ? null : TestApp.withText(months.getChildAt(0), "圣诞自驾");
    }

    /** Taps the activity label of the calendar's first month as its last redraw shows it. */
    private static void tapActivity(MonthTimeActivity calendar) {
        // Idles so the label is looked up in the latest redraw, since each tap rebuilds the
        // month's views.
        shadowOf(Looper.getMainLooper()).idle();
        activityLabel(calendar).performClick();
    }

    /** Taps a day of the calendar's first month (December 2026). */
    static void tapDay(MonthTimeActivity calendar, String day) {
        // The click goes to the cell's day layout, not to its text.
        dayCell(calendar, day).dayLayout.performClick();
    }

    /** The cell of a day of the calendar's first month (December 2026). */
    static CalendarDayHolder dayCell(MonthTimeActivity calendar, String day) {
        RecyclerView months = calendar.findViewById(R.id.plan_time_calender);
        // Months appear only after layout, so the lookup waits for at least one.
        TestApp.waitFor(() -> months.getChildCount() > 0);
        RecyclerView december = months.getChildAt(0).findViewById(R.id.plan_time_recycler_content);
        CalendarDayHolder found = null;
        for (int i = 0; i < december.getChildCount(); i++) {
            CalendarDayHolder cell = (CalendarDayHolder) december.getChildViewHolder(december.getChildAt(i));
            // Every cell is checked and the last match is kept; null comes back when no cell shows
            // that day.
            if (day.equals(cell.dayText.getText().toString())) {
                found = cell;
            }
        }
        return found;
    }
}
