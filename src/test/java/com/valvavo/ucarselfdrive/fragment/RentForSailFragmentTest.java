package com.valvavo.ucarselfdrive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.valvavo.ucarselfdrive.actitvity.SettingsActivity;
import com.valvavo.ucarselfdrive.actitvity.SettingsActivityTest;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rent-to-own tab shows the operator's web page and is reported as a page start; car links open
 * in WebActivity; a logout reloads the page of the main screen shown.
 */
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
        assertEquals("http://127.0.0.1:18080/web/rentForSale?operatorId=1&type=0",
                url.substring(0, url.indexOf("&ts=")));
        assertEquals("10001", android.net.Uri.parse(url).getQueryParameter("userId"));

        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened at launch
        }
        String car = "http://127.0.0.1:18080/web/rentForSale/car?id=3&jump=1";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, car);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(car, next.getDataString());
        assertEquals("车辆详情", next.getStringExtra("TITLE"));
    }

    @Test
    public void theTabShownIsReportedAsAPageStart() {
        BackendStandIn.useReply("initOperator", "modes");
        MainActivity main = TestApp.startMain();
        TestApp.openTab(main, main.getString(R.string.main_tab_rent_for_sail));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MobclickAgent.getLog().contains("pageStart:" + RentForSailFragment.class.getName()));
        TestApp.waitForReplies();
    }

    @Test
    public void aLogoutReloadsOnlyThePageOfTheMainScreenShown() {
        BackendStandIn.useReply("initOperator", "modes");
        TestApp.signIn("13800000035");
        MainActivity left = TestApp.startMain();
        TestApp.openTab(left, left.getString(R.string.main_tab_rent_for_sail));
        shadowOf(Looper.getMainLooper()).idle();
        WebView leftWeb = left.findViewById(R.id.wv_webpage);
        String leftUrl = shadowOf(leftWeb).getLastLoadedUrl();
        // the user leaves the main screen and Android destroys it
        TestApp.destroy(left);
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity main = TestApp.startMain();
        TestApp.openTab(main, main.getString(R.string.main_tab_rent_for_sail));
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = main.findViewById(R.id.wv_webpage);
        String signedIn = shadowOf(web).getLastLoadedUrl();
        assertEquals("10001", Uri.parse(signedIn).getQueryParameter("userId"));

        // log out from the settings, opened from the drawer
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened at launch
        }
        main.findViewById(R.id.tv_main_user).performClick();
        main.findViewById(R.id.tv_main_drawer_settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        settings.findViewById(R.id.btn_exit_login).performClick();
        SettingsActivityTest.clickText(TestApp.latestDialog().getWindow().getDecorView(), settings.getString(R.string.login_exit_str));
        shadowOf(Looper.getMainLooper()).idle();

        String signedOut = shadowOf(web).getLastLoadedUrl();
        assertNotEquals(signedIn, signedOut);
        assertNull(Uri.parse(signedOut).getQueryParameter("userId"));
        assertEquals(leftUrl, shadowOf(leftWeb).getLastLoadedUrl());
        TestApp.waitForReplies();
    }
}
