package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.applibrary.ui.view.XListView;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The trips list from the drawer, each order opening the screen for its price type and status. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void drawerOpensTripsAndEachOrderOpensItsScreen() {
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000000");
        // Set before the drawer click so the list's first request already gets the five-order
        // reply.
        BackendStandIn.useReply("orderList", "routes");
        main.findViewById(R.id.tv_main_drawer_order).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());

        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, next).setup().get();
        XListView listView = list.findViewById(R.id.xls_order);
        // Header and footer views are subtracted so exactly the five orders are counted.
        TestApp.waitFor(() -> listView.getAdapter().getCount() - listView.getHeaderViewsCount()
                - listView.getFooterViewsCount() == 5);
        assertEquals("1", BackendStandIn.lastRequest("orderList").params.get("pageNum"));
        assertEquals(View.VISIBLE, listView.getVisibility());

        // The time-share detail takes its id as "order_id" while the other screens use "orderId".
        assertOpens(list, listView, 0, OrderDetailAndPayActivity.class, "order_id", "A1001");
        assertOpens(list, listView, 1, ShortRentOrderDetailAndPayActivity.class, "orderId", "B2001");
        assertOpens(list, listView, 2, OfficeForBResultActivity.class, "orderId", "B2002");
        assertOpens(list, listView, 3, LongRentOrderDetailAndPayActivity.class, "orderId", "L3001");

        // 使用中的日租订单：回到首页用车，只打开一次
        shadowOf(list).clearNextStartedActivities();
        int position = listView.getHeaderViewsCount() + 4;
        listView.performItemClick(null, position, listView.getItemIdAtPosition(position));
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // A second null read proves the click started exactly one activity.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(list.isFinishing());
    }

    /**
     * Positions are offset by the header count because performItemClick counts headers, and
     * getNextStartedActivity consumes each intent, so successive calls each see only their own
     * row's launch.
     */
    private static void assertOpens(OrderListActivity list, XListView listView, int row, Class<?> screen,
            String extra, String orderId) {
        int position = listView.getHeaderViewsCount() + row;
        listView.performItemClick(null, position, listView.getItemIdAtPosition(position));
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        assertEquals(orderId, opened.getStringExtra(extra));
    }
}
