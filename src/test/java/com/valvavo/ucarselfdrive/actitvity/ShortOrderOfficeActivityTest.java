package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/**
 * Job E36 (from the car choice on): choose a car for the city, node and dates picked on the
 * short-rent tab, confirm the order, and land on the booked order's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortOrderOfficeActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
        TestApp.startMain();
        TestApp.signIn("13800000008");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void chooseACarConfirmAndSeeTheBookedOrder() {
        // what SepcialOfficeFragment hands over after city, pickup node and dates were chosen
        ShortRentDataParams params = new ShortRentDataParams();
        params.setCityOperatorId("1");
        params.setChoseNodeId("1");
        params.setBeginTime("2026-12-15 10:00:00");
        params.setEndTime("2026-12-17 10:00:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongRentCarChooseActivity.class)
                .putExtra("short_params", params);
        LongRentCarChooseActivity choose = Robolectric.buildActivity(LongRentCarChooseActivity.class, intent)
                .setup().get();
        ListView cars = choose.findViewById(R.id.xl_list_car_choose);
        TestApp.waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() > cars.getHeaderViewsCount() + 1);
        assertEquals("2026-12-15 10:00:00", BackendStandIn.lastRequest("longRentCarChooseList").params.get("beginTime"));

        int first = cars.getHeaderViewsCount();
        cars.performItemClick(cars.getAdapter().getView(first, null, cars), first, first);
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(ShortOrderOfficeActivity.class.getName(), next.getComponent().getClassName());
        ShortOrderOfficeActivity office = Robolectric.buildActivity(ShortOrderOfficeActivity.class, next).setup().get();
        assertEquals("ARCFOX αT", ((TextView) office.findViewById(R.id.tv_car_type)).getText().toString());
        TestApp.waitFor(() -> BackendStandIn.lastRequest("getShortRentPrice") != null && !TestApp.latestDialog().isShowing());

        // the rental terms must be accepted first
        ((CheckBox) office.findViewById(R.id.cb_agree)).setChecked(false);
        office.findViewById(R.id.tv_office_car).performClick();
        assertNull(BackendStandIn.lastRequest("submitShortRentOrder"));
        ((CheckBox) office.findViewById(R.id.cb_agree)).setChecked(true);
        office.findViewById(R.id.tv_office_car).performClick();
        TestApp.waitFor(office::isFinishing);
        BackendStandIn.LoggedRequest submit = BackendStandIn.lastRequest("submitShortRentOrder");
        assertEquals("1", submit.params.get("railId"));
        assertEquals("418.00", submit.params.get("price"));
        assertEquals("预约成功！", ShadowToast.getTextOfLatestToast());

        Intent result = shadowOf(office).getNextStartedActivity();
        assertEquals(OfficeForBResultActivity.class.getName(), result.getComponent().getClassName());
        OfficeForBResultActivity order = Robolectric.buildActivity(OfficeForBResultActivity.class, result)
                .setup().get();
        TestApp.waitFor(() -> "待支付".equals(((TextView) order.findViewById(R.id.tv_order_status)).getText().toString()));
        assertEquals("20261214001", BackendStandIn.lastRequest("orderStatus").params.get("orderId"));
        assertEquals("418.00", ((TextView) order.findViewById(R.id.tv_cost_money)).getText().toString());
    }
}
