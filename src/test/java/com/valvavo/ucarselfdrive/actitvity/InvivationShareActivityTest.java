/*
 * Covers the two ways sharing starts: the invite page from the drawer, and a web page calling the
 * JavaScript bridge of WebActivity. In both tests the ShareDialog is taken from
 * TestApp.latestDialog, and tapping Weibo leads to a shareConfig request and then a ShareAction.
 * That action is read back through ShareAction.getLastShared. The second test fetches the bridge
 * object by its registered name and calls its share method by reflection with the JSON a page
 * script would pass.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.android.applibrary.ui.view.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Inviting friends from the drawer, and a web page sharing through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class InvivationShareActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void inviteShowsTheInvitePageAndSharesIt() {
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000000");
        main.findViewById(R.id.tv_main_drawer_invite).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InvivationShareActivity.class.getName(), next.getComponent().getClassName());
        InvivationShareActivity invite = Robolectric.buildActivity(InvivationShareActivity.class, next).setup().get();
        WebView page = invite.findViewById(R.id.wv_main_page);
        // The last URL the page loaded is parsed so its path and query can be checked one by one.
        Uri loaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals("/web/invite", loaded.getPath());
        // The invite page URL carries the signed-in user's id.
        assertEquals("10001", loaded.getQueryParameter("userId"));

        invite.findViewById(R.id.tv_share_invivation_number).performClick();
        ShareDialog dialog = (ShareDialog) TestApp.latestDialog();
        dialog.findViewById(R.id.tv_share_weibo).performClick();
        // The wait ends once any share has been made; an invite share asks shareConfig with type
        // 1.
        TestApp.waitFor(() -> ShareAction.getLastShared() != null);
        assertEquals("1", BackendStandIn.lastRequest("shareConfig").params.get("type"));
        ShareAction shared = ShareAction.getLastShared();
        assertEquals(SHARE_MEDIA.SINA, shared.getPlatform());
        // The shared link marks itself as an invite.
        assertTrue(shared.getMedia().toUrl().contains("type=invite"));
    }

    @Test
    public void webPageSharesThroughTheJsBridge() {
        TestApp.startMain();
        TestApp.signIn("13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("TITLE", "活动").setData(Uri.parse("http://127.0.0.1:18080/web/activity?id=9"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The bridge is registered on the page's WebView under the name sharewebinfo.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.wv_webpage)).getJavascriptInterface("sharewebinfo");
        // what the page's script runs: sharewebinfo.share(JSON.stringify(option))
        ReflectionHelpers.callInstanceMethod(bridge, "share", ClassParameter.from(String.class,
                "{\"sharetype\":\"3\",\"shareTypeDescription\":\"activity\",\"shareParams\":\"activityId=9\",\"needTakeParams\":\"true\"}"));

        ShareDialog dialog = (ShareDialog) TestApp.latestDialog();
        // The share left by an earlier run is kept, so the wait below needs a new ShareAction
        // object, not just any non-null one.
        ShareAction before = ShareAction.getLastShared();
        dialog.findViewById(R.id.tv_share_weibo).performClick();
        TestApp.waitFor(() -> ShareAction.getLastShared() != before);
        // The sharetype from the page's JSON becomes the shareConfig type.
        assertEquals("3", BackendStandIn.lastRequest("shareConfig").params.get("type"));
        ShareAction shared = ShareAction.getLastShared();
        assertEquals(SHARE_MEDIA.SINA, shared.getPlatform());
        String url = shared.getMedia().toUrl();
        // The link has a numeric shareNo, then the page's shareParams, then operatorId; for
        // example …/web/share?shareNo=57&activityId=9&operatorId=1. The message shows the actual
        // URL when the match fails.
        assertTrue(url, url.matches(".*/web/share\\?shareNo=\\d+&activityId=9&operatorId=1"));
    }
}
