/*
 * Walks from the wallet into the pre-authorisation detail, cancels it, then opens its records and
 * the first record's detail. Before each step a named BackendStandIn reply variant is chosen.
 * setUp starts the app and the main screen, picks the "preauth" sign-in reply, and signs in. next
 * takes the intent already started from a screen, checks that it targets the expected class, and
 * builds that activity from it, so each screen runs with the extras its caller passed.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

/** View the Alipay pre-authorisation from the wallet, cancel it, browse its records. */
@RunWith(RobolectricTestRunner.class)
public class AliPreAuthorCurrentAuthDetailTest {

    @Before
    public void setUp() {
        TestApp.begin();
        TestApp.startMain();
        // The reply variant must be chosen before signIn, which is the call that requests it.
        BackendStandIn.useReply("signIn", "preauth");
        TestApp.signIn("13800000015");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /**
     * next does not wait: the start must already be recorded when it is called, or
     * getNextStartedActivity returns null and the lookup throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void cancelThePreAuthorisationThenBrowseItsRecords() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertEquals("已授权", ((TextView) wallet.findViewById(R.id.zfb_preauth_status)).getText().toString());
        // Chosen before the click, because opening the detail screen is what requests it.
        BackendStandIn.useReply("alipayPreAuthorDetail", "authorized");
        wallet.findViewById(R.id.rl_wallet_preauth).performClick();
        AliPreAuthorCurrentAuthDetail detail = next(wallet, AliPreAuthorCurrentAuthDetail.class);
        TestApp.waitFor(() -> "500.00".equals(((TextView) detail.findViewById(R.id.tv_current_preauth_price)).getText().toString()));

        detail.findViewById(R.id.cancle_ali_pre_author).performClick();
        Dialog confirm = TestApp.latestDialog();
        assertTrue(confirm instanceof CancleAliPreAuthorDialog);
        // Switched to no detail before confirming, so the detail fetched after cancelling comes
        // back empty; the wait for the no-authorisation layout below depends on this.
        BackendStandIn.useReply("alipayPreAuthorDetail", null);
        confirm.findViewById(R.id.tv_cancle_pre_author).performClick();
        // The result is a second CancleAliPreAuthorDialog, told apart from the confirmation only
        // by identity.
        TestApp.waitFor(() -> TestApp.latestDialog() != confirm && TestApp.latestDialog() instanceof CancleAliPreAuthorDialog);
        // The cancel request must carry the order code from the authorised detail reply.
        assertEquals("YS20261214001", BackendStandIn.lastRequest("cancelAlipayPreAuthor").params.get("orderCode"));
        Dialog result = TestApp.latestDialog();
        assertEquals("已取消预授权", ((TextView) result.findViewById(R.id.tv_cancle_pre_author_faild_info)).getText().toString());
        result.findViewById(R.id.tv_left).performClick();
        TestApp.waitFor(() -> detail.findViewById(R.id.ll_alipay_pre_has_no_author_info).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.tv_title_right).performClick();
        ALiPreAuthRecordActivity records = next(detail, ALiPreAuthRecordActivity.class);
        TestApp.waitFor(() -> BackendStandIn.lastRequest("aliPreAuthRecordList") != null);
        ListView list = records.findViewById(R.id.xlist_ali_record);
        // Waits until the list holds rows beyond its header and footer views.
        TestApp.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The position equal to the header count is the first data row; no row view is needed for
        // the click.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        ALiPreAuthDetailActivity record = next(records, ALiPreAuthDetailActivity.class);
        TestApp.waitFor(() -> BackendStandIn.lastRequest("aliPreAuthDetail") != null);
        // The record detail is requested with the first row's pId.
        assertEquals("1", BackendStandIn.lastRequest("aliPreAuthDetail").params.get("pId"));
    }
}
