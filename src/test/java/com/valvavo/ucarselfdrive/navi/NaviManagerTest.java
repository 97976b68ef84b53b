/*
 * Opens the result screen of a B order whose status is waiting for pickup and presses its navigate
 * button twice. With no map app installed, the app plans the route itself and starts its own
 * NaviActivity. With Gaode installed, a dialog offers it, and choosing it starts Gaode with a
 * route URI whose destination is the pickup point. That point is the same place startMain reports
 * as the device's location.
 */
package com.valvavo.ucarselfdrive.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cloud.SpeechSynthesizer;
import com.valvavo.ucarselfdrive.actitvity.OfficeForBResultActivity;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Navigate to the pickup point of a B order, in the app or with an installed map app. */
@RunWith(RobolectricTestRunner.class)
public class NaviManagerTest {

    @Before
    public void setUp() {
        TestApp.begin();
        TestApp.startMain();
        TestApp.signIn("13800000004");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void navigateInTheAppThenWithGaodeOnceInstalled() {
        com.wlzl.eqi.stub.BackendStandIn.useReply("orderStatus", "ready");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeForBResultActivity.class)
                .putExtra("orderId", "B3004");
        OfficeForBResultActivity order = Robolectric.buildActivity(OfficeForBResultActivity.class, intent)
                .setup().get();
        // The status text appearing shows the order-status reply has been handled.
        TestApp.waitFor(() -> "待取车".equals(((TextView) order.findViewById(R.id.tv_order_status)).getText().toString()));

        // no map app on the phone: the route is planned in the app and its navigation screen opens
        order.findViewById(R.id.navi).performClick();
        // peek leaves the intent in place, so the get that follows still returns it.
        TestApp.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent navi = shadowOf(order).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
        // -1 is the default, so a missing extra fails the check.
        assertEquals(2, navi.getIntExtra("navi_for_what", -1));
        // The route-ready prompt among the spoken texts shows the route was calculated before the
        // navigation screen was started.
        assertTrue(SpeechSynthesizer.getSpokenTexts().contains("路径计算就绪"));
        NaviActivity naviScreen = Robolectric.buildActivity(NaviActivity.class, navi).setup().get();
        assertNotNull(naviScreen.findViewById(R.id.simplenavimap));

        // with Gaode installed, the sheet offers it and hands the pickup point over
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // With the package installed, the next click is expected to show the choice dialog instead
        // of starting navigation in the app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        order.findViewById(R.id.navi).performClick();
        // The item is found by its exact text among the latest dialog's views.
        View item = TestApp.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高德地图");
        item.performClick();
        Intent gaodeIntent = shadowOf(order).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", gaodeIntent.getPackage());
        String uri = gaodeIntent.getData().toString();
        // Each check passes the URI as its message, so a failure shows it; only its start, the
        // destination coordinates and its end are fixed.
        assertTrue(uri, uri.startsWith("amapuri://route/plan/"));
        assertTrue(uri, uri.contains("&dlat=39.913164&dlon=116.410886&"));
        assertTrue(uri, uri.endsWith("&t=0"));
    }
}
