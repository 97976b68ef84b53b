package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Book a test drive from the main tab: city, search, car, time, package, node, price, submit. */
@RunWith(RobolectricTestRunner.class)
public class TestDriveActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void bookTestDriveFromTab() {
        // The reply is chosen before startMain, so the first initOperator request already gets it.
        BackendStandIn.useReply("initOperator", "modes");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000048");
        TestApp.openTab(main, "试驾");
        View root = main.findViewById(R.id.rl_function_view_contain);
        // The city label is filled asynchronously, so the wait checks both that the view exists
        // and that it shows the default city.
        TestApp.waitFor(() -> root.findViewById(R.id.tv_city_name) != null
                && "北京市".equals(((TextView) root.findViewById(R.id.tv_city_name)).getText().toString()));

        // another city, then a search in it
        // below the banner, in the window
        TestApp.touch(root.findViewById(R.id.tv_city_name));
        // Choosing row 1 of the single city column switches city, which starts a new search.
        pick(TestApp.latestDialog(), 1);
        // the search's spinner goes once its answer is shown
        TestApp.waitFor(() -> BackendStandIn.lastRequest("testDriveSearch") != null && !TestApp.latestDialog().isShowing());
        assertEquals("天津市", ((TextView) root.findViewById(R.id.tv_city_name)).getText().toString());
        EditText search = root.findViewById(R.id.et_input_str);
        search.setText("SUV");
        // The query is submitted through the editor action, as the keyboard's search key would do.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(() -> "SUV".equals(BackendStandIn.lastRequest("testDriveSearch").params.get("searchParams"))
                && !TestApp.latestDialog().isShowing());
        // The search carries the chosen city's operator id, 2, not the default city's.
        assertEquals("2", BackendStandIn.lastRequest("testDriveSearch").params.get("cityOperatorId"));
        assertEquals("SUV", BackendStandIn.lastRequest("testDriveSearch").params.get("searchParams"));

        ListView cars = root.findViewById(R.id.xlv_car_lists);
        // Adapter positions include the list's header views, so the first data row sits at the
        // header count.
        int first = cars.getHeaderViewsCount();
        // The row is built from the adapter directly, so its views exist whether or not the list
        // has laid them out.
        View row = cars.getAdapter().getView(first, null, cars);
        assertEquals("京AD12345", ((TextView) row.findViewById(R.id.tv_car_plate)).getText().toString());
        row.findViewById(R.id.tv_go_rent).performClick();
        // next skips activities started earlier until one of the requested class turns up.
        Intent toDrive = next(main, TestDriveActivity.class);
        assertEquals("7", toDrive.getStringExtra("carTypeId"));
        assertEquals("2", toDrive.getStringExtra("cityOperatorId"));
        TestDriveActivity drive = Robolectric.buildActivity(TestDriveActivity.class, toDrive).setup().get();
        TextView pickTime = drive.findViewById(R.id.tv_pick_time);
        // The default pickup time is filled by the screen's startup reply, so the test waits for
        // it before reading the labels.
        TestApp.waitFor(() -> "2026-12-15 14:00".equals(pickTime.getText().toString()));
        assertEquals("ARCFOX αT", ((TextView) drive.findViewById(R.id.tv_car_plate)).getText().toString());
        assertEquals("官方指导价：27.99万", ((TextView) drive.findViewById(R.id.tv_car_cost)).getText().toString());

        // the car's parameters
        drive.findViewById(R.id.tv_car_params).performClick();
        TestDriveCarParamsActivity params = Robolectric.buildActivity(TestDriveCarParamsActivity.class,
                next(drive, TestDriveCarParamsActivity.class)).setup().get();
        ListView paramList = params.findViewById(R.id.xlv_car_params_lists);
        TestApp.waitFor(() -> "ARCFOX αT".equals(((TextView) params.findViewById(R.id.tv_car_name)).getText().toString()));
        assertEquals("2", BackendStandIn.lastRequest("testDriveCarParams").params.get("cityOperatorId"));
        // Three parameter rows remain once the header and footer views are subtracted from the
        // adapter count.
        assertEquals(3, paramList.getAdapter().getCount() - paramList.getHeaderViewsCount() - paramList.getFooterViewsCount());

        // 10:00 today is before the earliest pick-up time: refused
        drive.findViewById(R.id.rl_pick_car_time).performClick();
        // Row 0 in both columns is refused, and the label keeps its earlier value.
        pick(TestApp.latestDialog(), 0, 0);
        assertEquals("今日最早可取车时间为14:00", ShadowToast.getTextOfLatestToast());
        assertEquals("2026-12-15 14:00", pickTime.getText().toString());
        drive.findViewById(R.id.rl_pick_car_time).performClick();
        // Row 1 in both columns selects the next day at the earliest allowed hour.
        pick(TestApp.latestDialog(), 1, 1);
        assertEquals("2026-12-16 14:00", pickTime.getText().toString());
        drive.findViewById(R.id.rl_package_cost).performClick();
        pick(TestApp.latestDialog(), 1);
        assertEquals("24小时深度试驾", ((TextView) drive.findViewById(R.id.tv_package_cost)).getText().toString());

        drive.findViewById(R.id.tv_goto_test).performClick();
        // Submitting without a node is refused with a toast.
        assertEquals("请选择取还网点", ShadowToast.getTextOfLatestToast());
        drive.findViewById(R.id.rl_return_pick).performClick();
        Intent toNodes = next(drive, ChoosePartsetForTestDriveActivty.class);
        // The node list request carries the pickup time just chosen, so the time must be picked
        // before the node.
        assertEquals("2026-12-16 14:00", BackendStandIn.lastRequest("testDriveNodeList").params.get("beginTime"));
        ChoosePartsetForTestDriveActivty nodes = Robolectric.buildActivity(ChoosePartsetForTestDriveActivty.class, toNodes).setup().get();
        TestApp.waitFor(() -> nodes.findViewById(R.id.lv_partset_list) != null);
        ListView nodeList = nodes.findViewById(R.id.lv_partset_list);
        View node = nodeList.getAdapter().getView(0, null, nodeList);
        // The row is clicked to select it before its confirm button is pressed; confirming closes
        // the node screen and writes the node name on the drive screen.
        node.performClick();
        node.findViewById(R.id.tv_choose_partset_sure).performClick();
        assertTrue(nodes.isFinishing());
        assertEquals("王府井网点", ((TextView) drive.findViewById(R.id.tv_pick_return_node)).getText().toString());

        drive.findViewById(R.id.tv_goto_test).performClick();
        Intent toOffice = next(drive, TestDriveOfficeActivity.class);
        // The price check sends the node's rail id, the package's fixed-price id and its price,
        // all taken from the earlier choices.
        BackendStandIn.LoggedRequest judged = BackendStandIn.lastRequest("testDriveDataJudge");
        assertEquals("1", judged.params.get("railId"));
        assertEquals("2", judged.params.get("fixedPriceId"));
        assertEquals("99.00", judged.params.get("price"));
        TestDriveOfficeActivity office = Robolectric.buildActivity(TestDriveOfficeActivity.class, toOffice).setup().get();
        TextView finalPay = office.findViewById(R.id.tv_final_pay);
        TestApp.waitFor(() -> "￥99.00".equals(finalPay.getText().toString()));
        assertEquals("2026-12-16 14:00", ((TextView) office.findViewById(R.id.tv_start_date)).getText().toString());
        assertEquals("王府井网点", ((TextView) office.findViewById(R.id.tv_pickcar_node)).getText().toString());

        office.findViewById(R.id.cb_agree).performClick();
        office.findViewById(R.id.tv_office_car).performClick();
        // A successful order opens the result screen with the new order id and finishes both the
        // confirm and drive screens.
        Intent toResult = next(office, OfficeForBResultActivity.class);
        assertEquals("20261214002", toResult.getStringExtra("orderId"));
        BackendStandIn.LoggedRequest sent = BackendStandIn.lastRequest("submitTestDriveOrder");
        assertEquals("2", sent.params.get("cityOperatorId"));
        assertEquals("7", sent.params.get("carTypeId"));
        assertEquals("2026-12-16 14:00", sent.params.get("beginTime"));
        assertEquals("1", sent.params.get("railId"));
        assertEquals("2", sent.params.get("fixedPriceId"));
        assertEquals("99.00", sent.params.get("price"));
        assertEquals("预约成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(office.isFinishing());
        assertTrue(drive.isFinishing());
    }

    @Test
    public void nodeRefusedReopensNodeList() {
        // The price check is answered with the node-full reply, so the drive screen shows a
        // failure dialog instead of opening the confirm screen.
        BackendStandIn.useReply("testDriveDataJudge", "nodeFull");
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000048");
        Intent intent = new Intent(main, TestDriveActivity.class);
        intent.putExtra("carTypeId", "7");
        intent.putExtra("cityOperatorId", "1");
        // This case opens the drive screen directly from an Intent carrying the two extras the car
        // list passes, without going through the tab.
        TestDriveActivity drive = Robolectric.buildActivity(TestDriveActivity.class, intent).setup().get();
        TestApp.waitFor(() -> "2026-12-15 14:00".equals(((TextView) drive.findViewById(R.id.tv_pick_time)).getText().toString()));
        drive.findViewById(R.id.rl_return_pick).performClick();
        ChoosePartsetForTestDriveActivty nodes = Robolectric.buildActivity(ChoosePartsetForTestDriveActivty.class,
                next(drive, ChoosePartsetForTestDriveActivty.class)).setup().get();
        TestApp.waitFor(() -> nodes.findViewById(R.id.lv_partset_list) != null);
        ListView nodeList = nodes.findViewById(R.id.lv_partset_list);
        // Position 1 in this adapter is the second node, which is sent as rail id 2.
        View node = nodeList.getAdapter().getView(1, null, nodeList);
        node.performClick();
        node.findViewById(R.id.tv_choose_partset_sure).performClick();

        drive.findViewById(R.id.tv_goto_test).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof TestDriveRentFailedDialog);
        assertEquals("2", BackendStandIn.lastRequest("testDriveDataJudge").params.get("railId"));
        Dialog refused = TestApp.latestDialog();
        assertEquals("[-119]所选网点该时段已无可试驾车辆，请更换网点", ((TextView) refused.findViewById(R.id.tv_info)).getText().toString());
        // the refusal shows in the dialog only, not also as the network layer's toast
        assertNotEquals("[-119]所选网点该时段已无可试驾车辆，请更换网点", ShadowToast.getTextOfLatestToast());
        // the screen is usable again: its spinner is gone
        assertFalse(((Dialog) ReflectionHelpers.getField(drive, "loadingDialog")).isShowing());
        // In this dialog the button with the pay id carries the change-node label.
        TextView change = refused.findViewById(R.id.tv_goto_pay);
        assertEquals("更换网点", change.getText().toString());
        // the node list is asked for again and opens
        change.performClick();
        next(drive, ChoosePartsetForTestDriveActivty.class);
    }

    /** The next activity of that class started from the screen, skipping others started before it. */
    private static Intent next(Activity from, Class<?> cls) {
        // A one-slot array carries the match out of the lambda, which can only capture effectively
        // final locals.
        Intent[] found = new Intent[1];
        TestApp.waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            // Each poll consumes starts of other classes, so later next calls never see them; if
            // nothing matches yet, waitFor polls again.
            while (intent != null && !cls.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        return found[0];
    }

    /** Picks the given row of each column in a bottom picker dialog, then presses 确定. */
    private static void pick(Dialog dialog, int... rows) {
        // Columns are found depth-first in the decor view, so index 0 is the first ListView met in
        // layout order.
        View decor = dialog.getWindow().getDecorView();
        List<ListView> columns = new ArrayList<>();
        collect(decor, columns);
        for (int i = 0; i < rows.length; i++) {
            // Each column gets an item click with the row as both position and id; passing more
            // rows than there are columns throws IndexOutOfBoundsException.
            columns.get(i).performItemClick(null, rows[i], rows[i]);
        }
        TestApp.withText(decor, dialog.getContext().getString(R.string.libui_sure)).performClick();
        // Runs the main-looper work queued by the confirm click, so the caller sees the updated
        // labels at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The walk stops at a ListView and does not look inside it, so nested lists are never
     * collected.
     */
    private static void collect(View v, List<ListView> out) {
        if (v instanceof ListView) {
            out.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

}
