/*
 * Exercises the rental-deposit flow from the wallet. openFromWallet builds the wallet, taps its
 * deposit row and waits until the deposit page shows its total; openReasons opens the
 * refund-reason dialog; openRefundWay picks a reason and confirms to reach the refund-route
 * screen. Each test chooses the deposit state with a canned depositDetail reply before opening,
 * then drives the dialogs returned by TestApp.latestDialog and checks the parameters of the logged
 * requests. The stubbed PayTask, WeChat API factory and toast shadow record what the app sent and
 * showed. setUp starts the main screen and signs in before every test.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.wlzl.eqi.TestApp.withText;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wlzl.eqi.wxapi.WXEntryActivity;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

/** Pay the rental deposit from the wallet; apply for its refund, track and cancel it. */
@RunWith(RobolectricTestRunner.class)
public class DespositDetailActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
        TestApp.startMain();
        TestApp.signIn("13800000013");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /**
     * Takes only the very next started intent and fails at once if it targets another activity, so
     * it must be called right after the click that starts the screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static DespositDetailActivity openFromWallet() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // Waiting for the wallet request first means the wallet has loaded before its deposit row
        // is tapped.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("wallet") != null);
        wallet.findViewById(R.id.rl_despost).performClick();
        DespositDetailActivity deposit = next(wallet, DespositDetailActivity.class);
        TestApp.waitFor(() -> BackendStandIn.lastRequest("depositDetail") != null);
        // The total is filled from the depositDetail reply, so a non-empty total shows the reply
        // is bound and the page reflects the chosen state.
        TestApp.waitFor(() -> !((TextView) deposit.findViewById(R.id.tv_total_desposit)).getText().toString().isEmpty());
        return deposit;
    }

    @Test
    public void payTheDepositByAlipay() {
        BackendStandIn.useReply("depositDetail", "unpaid");
        DespositDetailActivity deposit = openFromWallet();
        assertEquals("500.00", ((TextView) deposit.findViewById(R.id.tv_unpayed_desposit)).getText().toString());

        deposit.findViewById(R.id.ll_recharge_or_pay_button).performClick();
        AlertDialog amount = ShadowAlertDialog.getLatestAlertDialog();
        // The amount field is filled asynchronously, so the test polls until it holds the unpaid
        // amount before confirming.
        TestApp.waitFor(() -> "500.00".equals(((EditText) amount.findViewById(R.id.et_changer_money_count)).getText().toString()));
        amount.findViewById(R.id.tv_dialog_confirm).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PayOrRechargeDialog && TestApp.latestDialog().isShowing());
        Dialog pay = TestApp.latestDialog();

        // Queues a successful result for the stubbed PayTask; the refreshed replies are set before
        // paying so the reload after payment returns the paid state and the total updates.
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        BackendStandIn.useReply("depositDetail", "paid");
        BackendStandIn.useReply("wallet", "depositPaid");
        // The Alipay route is selected first and the pay button then submits with that route, so
        // the two clicks must stay in this order.
        pay.findViewById(R.id.rl_ali_pay).performClick();
        pay.findViewById(R.id.ll_recharge_or_pay).performClick();
        TestApp.waitFor(() -> ((TextView) deposit.findViewById(R.id.tv_total_desposit)).getText().toString().equals("￥500.00"));
        assertEquals("1", BackendStandIn.lastRequest("chargeOrder").params.get("ordertype"));
        assertEquals("DEPOSIT", BackendStandIn.lastRequest("payParams").params.get("payScene"));
    }

    /** The refund's reason dialog, opened from the deposit page. */
    private static Dialog openReasons(DespositDetailActivity deposit) {
        // the reasons are fetched on open; a click before they arrive would fetch them a second time
        TestApp.waitFor(() -> ReflectionHelpers.getField(deposit, "reasonDialog") != null);
        deposit.findViewById(R.id.tv_title_right).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof DepositReasonDialog && TestApp.latestDialog().isShowing());
        return TestApp.latestDialog();
    }

    /** A refund with a reason, from a refundable deposit, up to the screen that picks its route. */
    private static RefundWayActivity openRefundWay(DespositDetailActivity deposit) {
        Dialog reasons = openReasons(deposit);
        // Advances the main looper by 100 ms so the dialog's reason list is laid out and a row
        // with the reason text can be found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        withText(reasons.getWindow().getDecorView(), "车辆不好找").performClick();
        // For a refundable deposit, confirming the reason starts the route screen rather than
        // sending the refund; next asserts that target.
        reasons.findViewById(R.id.tv_desposite_sure).performClick();
        return next(deposit, RefundWayActivity.class);
    }

    @Test
    public void applyForRefundToAlipayThenTrackAndCancelIt() {
        BackendStandIn.useReply("depositDetail", "refundable");
        DespositDetailActivity deposit = openFromWallet();
        RefundWayActivity way = openRefundWay(deposit);
        assertEquals("500.00", ((TextView) way.findViewById(R.id.tv_refund_count)).getText().toString());
        ((EditText) way.findViewById(R.id.et_refund_alipay_account)).setText("user@example.com");
        ((EditText) way.findViewById(R.id.et_refund_alipay_name)).setText("张三");
        way.findViewById(R.id.tv_refund_to_alipay).performClick();
        // The route screen asks for confirmation first; only after tv_sure is saveDepositRefund
        // sent and the screen finished.
        TestApp.latestDialog().findViewById(R.id.tv_sure).performClick();
        TestApp.waitFor(way::isFinishing);
        BackendStandIn.LoggedRequest refund = BackendStandIn.lastRequest("saveDepositRefund");
        // The single reason picked in openRefundWay is sent as "2," in refundReasonIds.
        assertEquals("2,", refund.params.get("refundReasonIds"));
        assertEquals("user@example.com", refund.params.get("refundAccount"));
        assertEquals(way.getString(R.string.desposit_request_sucess_str), ShadowToast.getTextOfLatestToast());

        // the refund record: audit steps, then cancel while it waits for review
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        android.widget.ListView list = deposit.findViewById(R.id.lv_desposit_request_recorder);
        // The row is clicked by adapter position with a null view; the header count is the first
        // record's position.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        DespositReturnDetailActivity detail = next(deposit, DespositReturnDetailActivity.class);
        // The title-bar cancel action becomes visible only after the audit status is loaded, so
        // this wait also waits for the refundAuditStatus reply.
        TestApp.waitFor(() -> detail.findViewById(R.id.tv_title_right).getVisibility() == View.VISIBLE);
        assertEquals("R1001", BackendStandIn.lastRequest("refundAuditStatus").params.get("refundId"));
        detail.findViewById(R.id.tv_title_right).performClick();
        TestApp.waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.calcel_deposit_suc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refundToTheWeChatAccountThatSignsIn() {
        BackendStandIn.useReply("depositDetail", "refundable");
        RefundWayActivity way = openRefundWay(openFromWallet());
        // Registers a WeChat package with the shadow package manager so the route screen finds the
        // app installed and sends a sign-in request.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(way.getPackageManager()).installPackage(weChat);

        // 微信取消授权: 退款页提示授权失败
        way.findViewById(R.id.tv_refund_to_weixin).performClick();
        // The last request handed to the stubbed WeChat API must be a SendAuth request, which the
        // WXEntryActivity built next answers.
        assertTrue(WXAPIFactory.getSentRequests().get(WXAPIFactory.getSentRequests().size() - 1) instanceof SendAuth.Req);
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, SendAuth.TYPE)).setup();
        assertEquals(way.getString(R.string.main_refund_weixin_faild), ShadowToast.getTextOfLatestToast());
        // a share's answer (type 2) afterwards is not the sign-in's: no second failure
        int toasts = ShadowToast.shownToastCount();
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, 2)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0)).setup();
        assertEquals(toasts, ShadowToast.shownToastCount());

        // 微信授权成功: 用 code 换 token, 取微信用户, 确认后退款到该账户
        way.findViewById(R.id.tv_refund_to_weixin).performClick();
        // Error code 0 with auth code "C42" plays back a successful sign-in; the asserts trace the
        // code onward: code C42 is sent for a token, "token-C42" is sent for the user, the dialog
        // shows "wx-openid-C42", and the refund carries openId "openid-C42".
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, SendAuth.TYPE)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0).putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "C42")).setup();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof RefundAcountDialog && TestApp.latestDialog().isShowing());
        assertEquals("C42", BackendStandIn.lastRequest("weixin/sns/oauth2/access_token").params.get("code"));
        assertEquals("token-C42", BackendStandIn.lastRequest("weixin/sns/userinfo").params.get("access_token"));
        assertTrue(withText(TestApp.latestDialog().getWindow().getDecorView(), "wx-openid-C42") != null);
        TestApp.latestDialog().findViewById(R.id.tv_insure_refund).performClick();
        TestApp.waitFor(way::isFinishing);
        assertEquals("openid-C42", BackendStandIn.lastRequest("saveDepositRefund").params.get("openId"));
    }

    @Test
    public void refundNowWhenNoThirdPartyRouteIsNeeded() {
        // With a "paid" deposit no route screen is involved: confirming the reasons sends the
        // refund straight away.
        BackendStandIn.useReply("depositDetail", "paid");
        DespositDetailActivity deposit = openFromWallet();
        Dialog reasons = openReasons(deposit);
        ((EditText) reasons.findViewById(R.id.et_other_reason)).setText("换城市了");
        reasons.findViewById(R.id.tv_desposite_sure).performClick();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("saveDepositRefund") != null);
        TestApp.waitFor(() -> deposit.getString(R.string.desposit_request_sucess_str).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("换城市了", BackendStandIn.lastRequest("saveDepositRefund").params.get("otherReason"));
        assertTrue(!reasons.isShowing());
    }

    @Test
    public void aReusedReasonRowShowsAndPicksItsOwnReason() {
        BackendStandIn.useReply("depositDetail", "paid");
        DespositDetailActivity deposit = openFromWallet();
        Dialog reasons = openReasons(deposit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        android.widget.ListView list = reasons.findViewById(R.id.lv_desposite);
        // Builds row 0's view directly from the adapter, outside the ListView's layout, so the
        // test decides which convertView is handed to the next getView call.
        View first = list.getAdapter().getView(0, null, list);
        withText(first, "车辆不好找").performClick();
        // As when scrolling, the first row's view is handed back for the second row.
        View second = list.getAdapter().getView(1, first, list);
        TextView reason = second.findViewById(R.id.tv_desposite_reason1);
        assertEquals("其他原因", reason.getText().toString());
        // The second row has only one reason, so its second slot must be hidden rather than keep
        // the first row's second reason.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.tv_desposite_reason2).getVisibility());
        reason.performClick();
        reasons.findViewById(R.id.tv_desposite_sure).performClick();
        TestApp.waitFor(() -> deposit.getString(R.string.desposit_request_sucess_str).equals(ShadowToast.getTextOfLatestToast()));
        // Both picks are sent: the reason ticked on the first row and the one ticked on the
        // recycled second row.
        assertEquals("2,3", BackendStandIn.lastRequest("saveDepositRefund").params.get("refundReasonIds"));
        // Drains outstanding replies so none is answered during the next test.
        TestApp.waitForReplies();
    }

    @Test
    public void refundWithTheBackendDownShowsTheNetworkErrorAndClosesTheLoading() {
        BackendStandIn.useReply("depositDetail", "paid");
        DespositDetailActivity deposit = openFromWallet();
        Dialog reasons = openReasons(deposit);
        ((EditText) reasons.findViewById(R.id.et_other_reason)).setText("换城市了");
        BackendStandIn.stop();
        try {
            reasons.findViewById(R.id.tv_desposite_sure).performClick();
            TestApp.waitFor(() -> deposit.getString(R.string.network_error_message).equals(ShadowToast.getTextOfLatestToast()));
            // loadingDialog is private and read by reflection; the failure path must dismiss it as
            // well as show the network toast.
            assertFalse(((Dialog) ReflectionHelpers.getField(deposit, "loadingDialog")).isShowing());
        } finally {
            BackendStandIn.start();
        }
    }
}
