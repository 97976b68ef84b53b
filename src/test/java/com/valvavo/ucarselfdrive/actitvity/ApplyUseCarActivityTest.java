/*
 * Follows a company-car application from the company tab. The user picks a car, sets the end time
 * on a wheel dialog, and is refused until a destination is chosen. They choose one through the
 * address-search listener and submit. The submitted parameters are then checked against earlier
 * requests in the BackendStandIn log. After submission the test advances the main looper 10 s to
 * reach the second status poll, whose approved reply must be followed by a reload of the company
 * list. Unlike the launch, next here polls until an intent for the wanted class appears.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.wlzl.eqi.TestApp.withText;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.ui.view.pickerview.view.TimePickWheelDialog;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Apply for a company car from the company tab: end time, destination, estimate, submit; the tab reloads once it is approved. */
@RunWith(RobolectricTestRunner.class)
public class ApplyUseCarActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // A one-slot array lets the lambda hand the found intent out, since it cannot assign a
        // local.
        Intent[] found = new Intent[1];
        TestApp.waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            // Intents for other classes are taken off the queue and dropped, so they cannot be
            // read later.
            while (intent != null && !cls.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    @Test
    public void applyForACompanyCar() {
        BackendStandIn.useReply("initOperator", "modes");
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000049");
        TestApp.openTab(main, main.getString(R.string.main_tab_company));
        TestApp.waitFor(() -> main.findViewById(R.id.xlv_apply_index) != null
                && ((ListView) main.findViewById(R.id.xlv_apply_index)).getAdapter().getCount() > 2);
        // Runs pending main-thread work so the list has laid out its row views before getChildAt
        // is used.
        shadowOf(Looper.getMainLooper()).idle();
        ListView cars = main.findViewById(R.id.xlv_apply_index);
        cars.performItemClick(cars.getChildAt(1), 1, 0);
        ApplyUseCarActivity apply = next(main, ApplyUseCarActivity.class);
        TestApp.waitFor(() -> BackendStandIn.lastRequest("applyUseCarRailInfo") != null);
        TestApp.waitFor(() -> ((TextView) apply.findViewById(R.id.tx_apply_start_add)).length() > 0);
        assertEquals("100", BackendStandIn.lastRequest("applyUseCarPrebookMsg").params.get("carId"));
        assertEquals("王府井网点", ((TextView) apply.findViewById(R.id.tx_apply_start_add)).getText().toString());

        // end time: the next day on the wheel
        apply.findViewById(R.id.tv_apply_data_end).performClick();
        Dialog wheel = TestApp.latestDialog();
        assertTrue(wheel instanceof TimePickWheelDialog);
        // A fixed path through the wheel dialog's layout: the content's first child holds the
        // wheels, and the first child of its second child is the day picker. A layout change
        // breaks this path.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) wheel.findViewById(android.R.id.content)).getChildAt(0);
        NumberPicker day = (NumberPicker) ((ViewGroup) ((ViewGroup) wheels).getChildAt(1)).getChildAt(0);
        // One step up the day wheel moves the end time to the next day, which triggers the price
        // estimate awaited below.
        day.setValue(day.getValue() + 1);
        withText(wheels, wheel.getContext().getString(R.string.libui_sure)).performClick();
        TextView price = apply.findViewById(R.id.tv_predict_price);
        TestApp.waitFor(() -> "￥30.00".equals(price.getText().toString()));

        // no destination picked yet
        apply.findViewById(R.id.btn_apply).performClick();
        assertEquals("请选择还车地点", ShadowToast.getTextOfLatestToast());

        // destination from the address search
        apply.findViewById(R.id.tx_apply_arrive_add).performClick();
        Intent search = shadowOf(apply).getNextStartedActivity();
        assertEquals(SearchAddressActivity.class.getName(), search.getComponent().getClassName());
        PoiInfo poi = new PoiInfo();
        poi.setPoiTitle("国贸大厦");
        poi.setPoiAddress("北京市朝阳区建国门外大街1号");
        // The search screen is not run; the registered POI listener is called directly with the
        // choose type the intent carried (0 if it is missing).
        LibListenerManager.getInstance().getPoiSelectListener().onPoiSelected(poi, search.getIntExtra("poi_choose_type_key", 0));

        apply.findViewById(R.id.btn_apply).performClick();
        // Submitting finishes the screen, which ends the wait.
        TestApp.waitFor(apply::isFinishing);
        BackendStandIn.LoggedRequest sent = BackendStandIn.lastRequest("startApplyCar");
        assertEquals("100", sent.params.get("carId"));
        assertEquals("200", sent.params.get("applyType"));
        assertEquals("1", sent.params.get("startRailId"));
        assertEquals("国贸大厦", sent.params.get("endAddress"));
        assertEquals("30.00", sent.params.get("price"));
        // The end time submitted must equal the one sent with the estimate request, so both come
        // from the same wheel choice.
        assertEquals(BackendStandIn.lastRequest("applyUseCarPredictPrice").params.get("endTime"),
                sent.params.get("applyEndTime"));
        assertEquals("申请已提交，等待管理员审核", ShadowToast.getTextOfLatestToast());

        // the pending application is asked after every 10 s; once approved the company tab reloads
        TestApp.waitFor(() -> BackendStandIn.lastRequest("applyStatus") != null);
        BackendStandIn.useReply("applyStatus", "approved");
        // Moves the main looper's clock 10 s so the status poll scheduled after the first reply
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Exactly two status requests: the first, and the one after the 10 s advance, which gets
        // the approved reply.
        TestApp.waitFor(() -> BackendStandIn.requests().stream().filter(r -> "applyStatus".equals(r.name)).count() == 2);
        // Compares positions in the request log: the latest list reload must come after the latest
        // status request.
        TestApp.waitFor(() -> BackendStandIn.requests().lastIndexOf(BackendStandIn.lastRequest("applyUseCarIndex"))
                > BackendStandIn.requests().lastIndexOf(BackendStandIn.lastRequest("applyStatus")));
    }
}
