/*
 * Drives the company-activities screen from the main screen's drawer through to a detail web page
 * and its share dialog, all inside Robolectric. The test signs in, follows each started intent by
 * building the target activity from it, and checks the backend call recorded by BackendStandIn. It
 * clicks a row without a detail page before one with a page, so that an empty started-activity
 * queue proves the first click opened nothing. TestApp.begin runs before each test and TestApp.end
 * once after the class.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.applibrary.ui.view.ShareDialog;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Company activities from the drawer; an activity with a detail page opens it, shareable. */
@RunWith(RobolectricTestRunner.class)
public class CompanyActivitiesActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void activityOpensItsPageWithShareButton() {
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000000");
        // The drawer entry only starts an intent; the target screen is built by hand from that
        // intent below.
        main.findViewById(R.id.tv_main_drawer_company_activities).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CompanyActivitiesActivity.class.getName(), next.getComponent().getClassName());
        CompanyActivitiesActivity activities = Robolectric.buildActivity(CompanyActivitiesActivity.class, next)
                .setup().get();
        ListView list = activities.findViewById(R.id.xlist);
        // Only data rows are counted: for example 1 header, 1 footer and an adapter count of 4
        // gives the 2 rows the reply is expected to hold.
        TestApp.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 2);
        assertNotNullRequest();

        // Empties the queue of started intents so that the null check after the next click sees
        // only what that click started.
        while (shadowOf(activities).getNextStartedActivity() != null) {
            // screens the main screen started meanwhile (the first-run guide)
        }
        // the second has no detail page: nothing opens
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        assertNull(shadowOf(activities).getNextStartedActivity());

        // The header count is the index of the first data row, the activity that has a page.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent page = shadowOf(activities).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The id "1" goes both into the WEB_PARAMS extra and into the page URI's id query
        // parameter.
        assertEquals("1", page.getStringExtra("WEB_PARAMS"));
        assertEquals("1", page.getData().getQueryParameter("id"));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        WebView webView = web.findViewById(R.id.wv_webpage);
        // A prefix match, because the loaded URL may carry more after the intent's URI.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(page.getData().toString()));
        // The shadow WebView loads nothing, so the page-finished callback is fired by hand before
        // the share button is checked.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        View share = web.findViewById(R.id.ib_title_right);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertTrue(TestApp.latestDialog() instanceof ShareDialog);
    }

    /**
     * Fails if the screen never sent a companyActivities request to the backend.
     */
    private static void assertNotNullRequest() {
        assertTrue(BackendStandIn.lastRequest("companyActivities") != null);
    }
}
