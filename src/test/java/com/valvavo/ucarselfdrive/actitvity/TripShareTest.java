package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.applibrary.ui.view.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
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

/** Share a trip from its detail screen (Umeng share stand-in). */
@RunWith(RobolectricTestRunner.class)
public class TripShareTest {

    @Before
    public void setUp() {
        TestApp.begin();
        TestApp.startMain();
        TestApp.signIn("13800000001");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void shareTheTripOnWeibo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailAndPayActivity.class).putExtra("order_id", "A2001");
        OrderDetailAndPayActivity screen = Robolectric.buildActivity(OrderDetailAndPayActivity.class, intent)
                .setup().get();
        // Waits for the detail request before tapping share.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("orderDetail") != null);

        screen.findViewById(R.id.ib_title_right).performClick();
        assertTrue(TestApp.latestDialog() instanceof ShareDialog);
        TestApp.latestDialog().findViewById(R.id.tv_share_weibo).performClick();
        TestApp.waitFor(() -> ShareAction.getLastShared() != null);
        assertEquals(SHARE_MEDIA.SINA, ShareAction.getLastShared().getPlatform());
        String url = ShareAction.getLastShared().getMedia().toUrl();
        // Only the ends of the URL are checked: the shareNo parameter must be present, and the
        // operator id must be 1, while the share number itself is not asserted.
        assertTrue(url, url.startsWith(ApiUrls.SHARE_ORDER_URL + "?shareNo="));
        assertTrue(url, url.endsWith("&operatorId=1"));
        // A shareConfig request must also have been made along the way.
        assertNotNull(BackendStandIn.lastRequest("shareConfig"));
    }
}
