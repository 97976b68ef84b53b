package com.valvavo.ucarselfdrive.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rent-to-own tab shows the operator's web page; car links open in WebActivity. */
@RunWith(RobolectricTestRunner.class)
public class RentForSailFragmentTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void rentToOwnPageAndCarLink() {
        BackendStandIn.useReply("initOperator", "modes");
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000047");
        TestApp.openTab(main, main.getString(R.string.main_tab_rent_for_sail));
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = main.findViewById(R.id.wv_webpage);
        String url = shadowOf(web).getLastLoadedUrl();
        // The address is compared only up to &ts=, so the ts value doesn't enter the comparison;
        // if the URL had no &ts=, indexOf would give -1 and substring would throw, failing the
        // test.
        assertEquals("http://127.0.0.1:18080/web/rentForSale?operatorId=1&type=0",
                url.substring(0, url.indexOf("&ts=")));
        assertEquals("10001", android.net.Uri.parse(url).getQueryParameter("userId"));

        // Drains the activities started while the main screen launched, so the next started
        // activity read is the one the link opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened at launch
        }
        String car = "http://127.0.0.1:18080/web/rentForSale/car?id=3&jump=1";
        // Calling the client directly takes the place of the web view following the link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, car);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(car, next.getDataString());
        assertEquals("车辆详情", next.getStringExtra("TITLE"));
    }
}
