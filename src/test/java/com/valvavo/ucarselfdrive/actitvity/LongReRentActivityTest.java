/*
 * Drives the long-rent renewal flow. A main screen with a car in use opens the renewal screen, the
 * month picker sets the months, and "go renew" leads through the order-confirm screen to the pay
 * dialog. Each step checks the shown text and the parameters of the last logged backend request
 * for that name. The clicks must stay in this order, because the months only reach
 * longRentReletValidate and reletOrderSure after the picker is confirmed. The second test switches
 * the validate reply to the pre-authorisation one and checks that accepting the notice still opens
 * the submit screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.bean.request.LongReGetReletOrderMsgParams;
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

/** Renew a long rental from the car panel: months, then the renewal order, submitted to its payment. */
@RunWith(RobolectricTestRunner.class)
public class LongReRentActivityTest {

    @Before
    public void setUp() {
        // Resets the app state before each test, so requests and dialogs logged by one test are
        // not seen by the next.
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /**
     * Reads text from a view found under a root, such as a dialog's decor view. The cast fails if
     * the id is not a TextView, and the read fails with a NullPointerException if the id is
     * absent.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The first view under root of the given class, or with the given text when text is not null. */
    private static <T extends View> T find(View root, Class<T> cls, String text) {
        // Checks depth-first, with the root itself before its children, and returns the first
        // match. When text is null the short-circuit skips the TextView cast, so any class can be
        // searched; with a text, cls must be a TextView type.
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing in the subtree matches, so callers must check before use (see
        // assertNotNull on the month list).
        return null;
    }

    @Test
    public void renewForThreeMonthsToPayment() {
        BackendStandIn.useReply("useCarInfo", "longRelet");
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("longInUse");
        // The null check comes first so isShown is never called on a missing view; the renewal bar
        // exists only once the useCarInfo reply has been applied.
        TestApp.waitFor(() -> main.findViewById(R.id.rl_rerent_info) != null
                && main.findViewById(R.id.rl_rerent_info).isShown());
        main.findViewById(R.id.rl_rerent_info).performClick();
        // The click only records the started Intent; nextStarted returns it and setup() runs the
        // new screen's lifecycle.
        LongReRentActivity rerent = Robolectric.buildActivity(LongReRentActivity.class,
                CarControllRemoteTest.nextStarted(LongReRentActivity.class)).setup().get();
        // Opening the renewal screen already sends a validate request carrying the order id,
        // before any month is picked.
        assertEquals("20261214003", BackendStandIn.lastRequest("longRentReletValidate").params.get("reletOrderId"));
        // One month is the default until the picker changes it.
        TestApp.waitFor(() -> "1个月".equals(text(rerent, R.id.tv_rentcar_months)));
        assertEquals("续租租金按月计算", text(rerent, R.id.tv_rerent_des));

        // months from the picker (1 to 6, each with its discount)
        rerent.findViewById(R.id.rl_rerent_time).performClick();
        Dialog picker = TestApp.latestDialog();
        assertTrue(picker instanceof CityPickForBDialog && picker.isShowing());
        // Passing null as the text makes find return the first ListView in the dialog, which holds
        // the month rows.
        ListView months = find(picker.getWindow().getDecorView(), ListView.class, null);
        assertNotNull(months);
        assertEquals(6, months.getAdapter().getCount());
        // Rows are numbered from 0, so position 2 is the third row. The asserts below then expect
        // the 3-month label and its discount line.
        months.performItemClick(months.getAdapter().getView(2, null, months), 2, 2);
        // The confirm button is matched by the resource string, so a change to that string breaks
        // only the lookup and not the flow.
        find(picker.getWindow().getDecorView(), TextView.class, rerent.getString(R.string.libui_sure)).performClick();
        assertEquals("3个月", text(rerent, R.id.tv_rentcar_months));
        assertEquals("租3个月享95折", text(rerent, R.id.tv_rent_month_add_discount_info));

        rerent.findViewById(R.id.tv_goto_rerent).performClick();
        LongRentOrderSubmitActivity submit = Robolectric.buildActivity(LongRentOrderSubmitActivity.class,
                CarControllRemoteTest.nextStarted(LongRentOrderSubmitActivity.class)).setup().get();
        // lastRequest returns the latest validate request, which is the one sent by "go renew"
        // with months 3, not the one from the screen's start.
        assertEquals("3", BackendStandIn.lastRequest("longRentReletValidate").params.get("months"));
        // The payable amount is filled in from the reletOrderSure reply, so the test waits for it
        // before reading the other labels.
        TestApp.waitFor(() -> "4999.00".equals(text(submit, R.id.tv_final_pay)));
        assertEquals("(3个月)", text(submit, R.id.tv_rent_datas2));
        assertEquals("20261214003", BackendStandIn.lastRequest("reletOrderSure").params.get("reletOrderId"));
        assertEquals("3", BackendStandIn.lastRequest("reletOrderSure").params.get("months"));

        // The agreement box is ticked before submitting. The reletSubmit checks below need the
        // submit to reach the pay dialog.
        submit.findViewById(R.id.cb_agree).performClick();
        submit.findViewById(R.id.tv_order_submit).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PayOrRechargeDialog && TestApp.latestDialog().isShowing());
        BackendStandIn.LoggedRequest sent = BackendStandIn.lastRequest("reletSubmit");
        assertEquals("20261214003", sent.params.get("reletOrderId"));
        assertEquals("3", sent.params.get("months"));
        assertEquals("4999.00", sent.params.get("price"));
        // The dialog shows the same price as reletSubmit sent, with the currency suffix added.
        assertEquals("4999.00元", text(TestApp.latestDialog().getWindow().getDecorView(), R.id.tv_need_pay_money));
        // the month screen closes once the renewal is submitted
        assertTrue(rerent.isFinishing());
    }

    @Test
    public void preAuthNoticeStillLetsTheRenewalGoOn() {
        BackendStandIn.useReply("useCarInfo", "long");
        CarControllRemoteTest.mainWithCarInUse("longInUse");
        // as the car panel opens it once the renewal is allowed
        LongReRentActivity rerent = Robolectric.buildActivity(LongReRentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LongReRentActivity.class)).setup().get();
        // The screen is built from a bare Intent with no extras, yet it still loads the default
        // one month.
        TestApp.waitFor(() -> "1个月".equals(text(rerent, R.id.tv_rentcar_months)));

        // The reply is switched only after the screen has loaded, so only the validate sent by the
        // click gets the pre-authorisation answer.
        BackendStandIn.useReply("longRentReletValidate", "preAuth");
        rerent.findViewById(R.id.tv_goto_rerent).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof AlipayPreAuthDialog && TestApp.latestDialog().isShowing());
        Dialog notice = TestApp.latestDialog();
        assertEquals("续租需重新完成芝麻信用预授权，是否继续续租？",
                text(notice.getWindow().getDecorView(), R.id.tv_notice_str_lable));
        // The right button of the notice is the one that continues the renewal.
        notice.findViewById(R.id.tv_right).performClick();
        Intent next = CarControllRemoteTest.nextStarted(LongRentOrderSubmitActivity.class);
        // The submit screen receives the order as a Serializable extra under
        // "long_rerent_temp_params", not through its own request.
        LongReGetReletOrderMsgParams params = (LongReGetReletOrderMsgParams) next.getSerializableExtra("long_rerent_temp_params");
        assertEquals("20261214003", params.getReletOrderId());
        // The picker was never used, so the default month count is passed on.
        assertEquals("1", params.getMonths());
        assertTrue(rerent.isFinishing());
    }
}
