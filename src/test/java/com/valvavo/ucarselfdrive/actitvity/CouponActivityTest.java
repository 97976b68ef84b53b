/*
 * Checks the wallet's coupon list and the flow that picks a coupon for an unpaid order. Each test
 * signs in after starting the main screen, opens screens by building activities from the intents
 * they start, and reads what BackendStandIn recorded. In the picking test the recorded requests
 * are reset after the picker opens, so that the orderDetail request found afterwards can only come
 * from the pick.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

import java.time.Duration;

/** The coupons in the wallet, and picking one for an order (handed back over EventBus). */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
        TestApp.startMain();
        TestApp.signIn("13800000056");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /**
     * Takes the next started intent, asserts that it targets cls, and builds that activity through
     * setup; a NullPointerException follows if nothing was started.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void walletListsTheCoupons() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The coupon row is clicked only after the wallet's first request has gone out, so the
        // wallet has finished loading.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("availableCouponCount") != null);
        wallet.findViewById(R.id.rl_wallet_coupons).performClick();
        CouponActivity coupons = next(wallet, CouponActivity.class);
        TestApp.waitFor(() -> BackendStandIn.lastRequest("couponList") != null);
        ListView list = coupons.findViewById(R.id.lv_show_content);
        TestApp.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Renders the first data row through the adapter and flattens its text, so the assertion
        // message shows what was actually displayed.
        String shown = TestApp.describe(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        assertTrue(shown, shown.contains("新用户立减券"));
        // The first load asks for page 1.
        assertEquals("1", BackendStandIn.lastRequest("couponList").params.get("pageNum"));
    }

    @Test
    public void pickedCouponIsAppliedToTheOrder() {
        // Makes orderDetail answer with the reply set that offers coupons, so the order page shows
        // one usable coupon.
        BackendStandIn.useReply("orderDetail", "coupons");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailAndPayActivity.class).putExtra("order_id", "A2001");
        OrderDetailAndPayActivity order = Robolectric.buildActivity(OrderDetailAndPayActivity.class, intent).setup().get();
        TestApp.waitFor(() -> "1张可用".equals(((TextView) order.findViewById(R.id.tv_coupon_choose_info)).getText().toString()));
        // Runs the main looper's posts for 100 ms so the coupon rows settle their visibility
        // before isShown is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Which of the two coupon rows is visible depends on the order; the visible one is
        // clicked.
        View choose = order.findViewById(R.id.rl_choose_coupone).isShown()
                ? order.findViewById(R.id.rl_choose_coupone) : order.findViewById(R.id.rl_choose_out_coupone);
        choose.performClick();
        ActivityCouponActivity picker = next(order, ActivityCouponActivity.class);
        ListView list = picker.findViewById(R.id.lv_valid_coupon);
        // Clears the requests logged while the order loaded, so the orderDetail request checked
        // below is the one sent after the pick.
        BackendStandIn.reset();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // Picking a row closes the picker straight away; the order then reloads with the chosen
        // coupon's id.
        assertTrue(picker.isFinishing());
        TestApp.waitFor(() -> BackendStandIn.lastRequest("orderDetail") != null);
        assertEquals("1", BackendStandIn.lastRequest("orderDetail").params.get("couponId"));
    }
}
