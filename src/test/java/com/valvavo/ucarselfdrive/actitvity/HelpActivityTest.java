/*
 * Walks the help centre opened from the main drawer with a signed-in user. It waits for three
 * article rows, opens one article and the billing rules, and checks the WebActivity intent each
 * one queues. It then opens FeedBackActivity and tries sending three times: with empty text, with
 * a refused reply, and with a successful reply. Header rows are found through inHeaders, and the
 * private loadingDialog field is read by reflection to see when a send has ended.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The help centre from the drawer: articles and billing rules in WebActivity, and feedback. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /** The view with this id among the list's header rows (the list adds them from its adapter). */
    static View inHeaders(ListView list, int id) {
        // Header rows take adapter positions 0 to getHeaderViewsCount() - 1. For those positions
        // the wrapping adapter returns the header view itself, so a click on the found view
        // reaches its listeners. The method returns null when no header holds the id.
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View found = list.getAdapter().getView(i, null, list).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void articlesRulesAndFeedback() {
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000000");
        main.findViewById(R.id.tv_main_drawer_help).performClick();
        Intent helpIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), helpIntent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, helpIntent).setup().get();
        ListView list = help.findViewById(R.id.xls_help);
        // Counts data rows only: the total minus header and footer rows must be exactly three.
        TestApp.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 3);

        // Position header count + 1 is the second article row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("如何还车", ((TextView) row.findViewById(R.id.tv_help_title)).getText().toString());
        row.findViewById(R.id.ll_accounting_help).performClick();
        Intent article = shadowOf(help).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("如何还车", article.getStringExtra("TITLE"));
        // The article intent carries its title as the TITLE extra and the article id in the data
        // URI's query.
        assertEquals("2", article.getData().getQueryParameter("id"));

        inHeaders(list, R.id.ll_accounting_rules).performClick();
        Intent rules = shadowOf(help).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("/web/accountingRules", rules.getData().getPath());
        // The rules page is a WebActivity too, with operatorId in its query.
        assertEquals("1", rules.getData().getQueryParameter("operatorId"));

        inHeaders(list, R.id.ll_help_feedback).performClick();
        Intent feedbackIntent = shadowOf(help).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), feedbackIntent.getComponent().getClassName());
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, feedbackIntent).setup().get();
        feedback.findViewById(R.id.tv_title_right).performClick();
        // With an empty field, tapping send only shows this prompt.
        assertEquals("请写下您的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feed_back)).setText("还车点太少");
        // refused: the spinner goes, so the user can send again
        BackendStandIn.useReply("submitFeedback", "refused");
        feedback.findViewById(R.id.tv_title_right).performClick();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("submitFeedback") != null
                && !((Dialog) ReflectionHelpers.getField(feedback, "loadingDialog")).isShowing());
        // A null reply puts submitFeedback back to its normal answer, so the next send succeeds.
        BackendStandIn.useReply("submitFeedback", null);
        feedback.findViewById(R.id.tv_title_right).performClick();
        ListView mine = feedback.findViewById(R.id.xlist_feedback_my);
        // After a successful send the user's own feedback list is shown with at least one data
        // row.
        TestApp.waitFor(() -> mine.getVisibility() == View.VISIBLE && mine.getAdapter().getCount()
                > mine.getHeaderViewsCount() + mine.getFooterViewsCount());
        // The typed text travels as the idea parameter.
        assertEquals("还车点太少", BackendStandIn.lastRequest("submitFeedback").params.get("idea"));
        assertEquals("感谢您反馈的意见，我们会尽快处理！", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.describe(mine.getAdapter().getView(mine.getHeaderViewsCount(), null, mine))
                .contains("还车点太少"));
    }
}
