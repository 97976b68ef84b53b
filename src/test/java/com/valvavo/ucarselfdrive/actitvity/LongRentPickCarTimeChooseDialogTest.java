/*
 * Checks the long-rent pick-up time picker. With a first allowed pick-up time later than the
 * earliest slot, that slot shows a toast and the dialog stays open. A later slot fills the date
 * field, closes the picker and sends rentMonthsDiscount with the new begin time. collect gathers
 * views by class, and pick uses it to click list rows and the confirm text in the picker.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The long-rent pick-up time: a slot earlier than the first allowed rent time is refused, a later one is taken. */
@RunWith(RobolectricTestRunner.class)
public class LongRentPickCarTimeChooseDialogTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /**
     * Adds every view of the given class in pre-order, parent before children, so the list keeps
     * layout order.
     */
    private static void collect(View v, Class<?> cls, List<View> out) {
        if (cls.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), cls, out);
            }
        }
    }

    /** Picks the date and time rows in the picker's first two columns, then its confirm button. */
    private static void pick(Dialog picker, int date, int time) {
        // The first two ListViews in layout order are taken as the date and time columns, so
        // reordering the picker layout breaks this helper.
        List<View> columns = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), ListView.class, columns);
        ((ListView) columns.get(0)).performItemClick(null, date, date);
        ((ListView) columns.get(1)).performItemClick(null, time, time);
        List<View> texts = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), TextView.class, texts);
        for (View t : texts) {
            // The first view whose text is the confirm label is clicked, and the method returns at
            // once.
            if ("确定".equals(((TextView) t).getText().toString())) {
                t.performClick();
                return;
            }
        }
        // Reached only when no view carries the confirm label.
        throw new AssertionError("no confirm button");
    }

    @Test
    public void aSlotBeforeTheFirstRentTimeIsRefused() {
        // today's first pick-up is at 12:00; the slots are 10:00, 14:00 and 18:00
        BackendStandIn.useReply("longRentPageData", "lateStart");
        BackendStandIn.useReply("initOperator", "modes");
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000044");
        TestApp.openTab(main, main.getString(R.string.main_tab_long_rent));
        // The discount request marks that the long-rent tab has loaded its page data.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("rentMonthsDiscount") != null);
        // Runs pending main-looper work so the tab's views are in place before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.findViewById(R.id.rl_function_view_contain);
        TextView date = root.findViewById(R.id.tv_pickcar_date);

        root.findViewById(R.id.rl_pick_car_time).performClick();
        Dialog picker = TestApp.latestDialog();
        assertTrue(picker instanceof LongRentPickCarTimeChooseDialog);
        // Row 0 of today is the earliest slot, before the first allowed time, so the picker
        // refuses it and shows a toast.
        pick(picker, 0, 0);
        assertEquals("今日最早可取车时间为12:00", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());

        // Row 1 is the next slot, after the first allowed time, so it is accepted.
        pick(picker, 0, 1);
        assertEquals("2026-12-15 14:00", date.getText().toString());
        assertTrue(!picker.isShowing());
        // The new begin time is sent in a fresh discount request.
        TestApp.waitFor(() -> "2026-12-15 14:00".equals(BackendStandIn.lastRequest("rentMonthsDiscount").params.get("beginTime")));
    }
}
