package com.valvavo.ucarselfdrive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.ChoosePartsetActivty;
import com.valvavo.ucarselfdrive.actitvity.LongCarDetailActivity;
import com.valvavo.ucarselfdrive.actitvity.LongRentCarChooseActivity2;
import com.valvavo.ucarselfdrive.actitvity.LongRentOrderDetailAndPayActivity;
import com.valvavo.ucarselfdrive.actitvity.LongRentOrderSubmitActivity;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.PayOrRechargeDialog;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Long rent from the main tab: city, months, date, node, car, submit, then the order. */
@RunWith(RobolectricTestRunner.class)
public class LongRentFragmentTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /**
     * Waits until the screen from has started an activity of class cls, then builds it with that
     * same intent; if none comes within 30 s, waitFor fails the test.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // A lambda can't assign a local variable, so the intent found is handed out through a
        // one-element array.
        Intent[] found = new Intent[1];
        TestApp.waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            // Intents started for other classes are taken off and dropped on the way, so a later
            // call won't see them.
            while (intent != null && !cls.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        Intent intent = found[0];
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void longRentFromTabToOrder() {
        // Set before the main screen starts, since startMain waits for the operator request and
        // openTab waits for the mode tabs its reply brings.
        BackendStandIn.useReply("initOperator", "modes");
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000043");
        TestApp.openTab(main, main.getString(R.string.main_tab_long_rent));
        // The tab is ready once the months-discount request is logged; idling the looper then lets
        // its reply fill in the city and months fields.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("rentMonthsDiscount") != null);
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.findViewById(R.id.rl_function_view_contain);
        assertEquals("北京市", ((TextView) root.findViewById(R.id.tv_pickcar_city)).getText().toString());
        assertEquals("1个月", ((TextView) root.findViewById(R.id.tv_rentcar_months)).getText().toString());

        // pick-up node from the node list; the return node follows it
        root.findViewById(R.id.tv_pickcar_node).performClick();
        ChoosePartsetActivty nodes = next(main, ChoosePartsetActivty.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView nodeList = nodes.findViewById(R.id.lv_partset_list);
        // getView builds row 1 straight from the adapter; clicking the row selects it and its
        // confirm button applies the node to the main screen.
        View row = nodeList.getAdapter().getView(1, null, nodeList);
        row.performClick();
        row.findViewById(R.id.tv_choose_partset_sure).performClick();
        // Only the return node is checked, since it is expected to follow the pick-up node chosen.
        assertEquals("国贸网点", ((TextView) root.findViewById(R.id.tv_returncar_node)).getText().toString());

        root.findViewById(R.id.tv_goto_pickcar).performClick();
        LongRentCarChooseActivity2 choose = next(main, LongRentCarChooseActivity2.class);
        ListView list = choose.findViewById(R.id.xl_list_car_choose);
        // performItemClick needs the child view at position 1, so the adapter is first waited on
        // and then the looper is idled.
        TestApp.waitFor(() -> list.getAdapter().getCount() > 2);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(1), 1, 0);
        LongCarDetailActivity detail = next(choose, LongCarDetailActivity.class);
        // Car info text that is not empty shows the detail reply has been handled.
        TestApp.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_car_info)).length() > 0);
        detail.findViewById(R.id.tv_goto_order).performClick();
        LongRentOrderSubmitActivity submit = next(detail, LongRentOrderSubmitActivity.class);
        TextView finalPay = submit.findViewById(R.id.tv_final_pay);
        // The final price appears only after the submit screen's replies, so it is waited for
        // rather than read at once.
        TestApp.waitFor(() -> "4999.00".equals(finalPay.getText().toString()));

        submit.findViewById(R.id.cb_agree).performClick();
        submit.findViewById(R.id.tv_order_submit).performClick();
        // The pay dialog appearing marks the submit as done; only then is the submit request read
        // from the log.
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PayOrRechargeDialog);
        BackendStandIn.LoggedRequest sent = BackendStandIn.lastRequest("longRentSubmit");
        // Each parameter the submit sent is checked: operator, begin time, months, node, car type
        // and the price shown.
        assertEquals("1", sent.params.get("cityOperatorId"));
        assertEquals("2026-12-15 10:00", sent.params.get("beginTime"));
        assertEquals("1", sent.params.get("months"));
        assertEquals("2", sent.params.get("railId"));
        assertEquals("7", sent.params.get("carTypeId"));
        assertEquals("4999.00", sent.params.get("price"));
        Dialog pay = TestApp.latestDialog();
        assertEquals("4999.00元", ((TextView) pay.findViewById(R.id.tv_need_pay_money)).getText().toString());

        // left unpaid: the order detail opens, where it can be paid later
        pay.findViewById(R.id.iv_pay_dialog_close).performClick();
        // Idling lets the dialog's close handler start the detail screen before next looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        LongRentOrderDetailAndPayActivity order = next(submit, LongRentOrderDetailAndPayActivity.class);
        TestApp.waitFor(() -> BackendStandIn.lastRequest("longRentOrderDetail") != null);
        // The detail request names the order by its id.
        assertEquals("20261214003", BackendStandIn.lastRequest("longRentOrderDetail").params.get("orderId"));
        assertTrue(submit.isFinishing());
    }
}
