/*
 * Tests for the wallet screens. They reach the wallet from the drawer, open its balance history
 * and rebates screens, run a top-up that is paid or cancelled through PayTask, and page bank
 * pre-authorization records. Each test signs in and opens each screen by taking the intent the
 * previous activity started and building that activity from it. It then waits for backend requests
 * and for text in views. The helpers read TextView text, follow started intents and gather the
 * text of dialogs still open.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.util.Collections;

/** The wallet from the drawer, its balance history and rebates, and a top-up. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /**
     * Casts the found view to TextView; a missing id or another view type throws and fails the
     * test.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next intent recorded on the shadow of from and fails unless it targets cls;
        // the activity is then built from that intent and run through setup, so its extras reach
        // it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String shownDialogsText() {
        StringBuilder sb = new StringBuilder();
        // getShownDialogs also lists dialogs shown earlier and since dismissed; the isShowing
        // check keeps only those open now.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                sb.append(TestApp.describe(d.getWindow().getDecorView()));
            }
        }
        return sb.toString();
    }

    @Test
    public void walletShowsBalanceHistoryAndRebates() {
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000054");
        main.findViewById(R.id.tv_main_drawer_wallet).performClick();
        WalletActivity wallet = next(main, WalletActivity.class);
        // Amounts are matched as the whole formatted string, currency sign and two decimals
        // included.
        TestApp.waitFor(() -> "￥200.00".equals(text(wallet, R.id.tv_balance)));
        TestApp.waitFor(() -> "1".equals(text(wallet, R.id.tv_user_coupons)));
        // The wallet request must carry the phone the test signed in with.
        assertEquals("13800000054", BackendStandIn.lastRequest("wallet").params.get("phone"));

        wallet.findViewById(R.id.tv_balance_lists).performClick();
        MoneyListActivity money = next(wallet, MoneyListActivity.class);
        TestApp.waitFor(() -> "￥200.00".equals(text(money, R.id.tv_balance_value)));
        ListView list = money.findViewById(R.id.xlv_money_lists);
        // Position getHeaderViewsCount() is the first data row after any list headers; the row is
        // rendered straight from the adapter.
        String rows = TestApp.describe(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        assertTrue(rows, rows.contains("2026-12-10 09:30:00"));

        wallet.findViewById(R.id.rl_virtual_currency).performClick();
        VirtualIconActivity virtual = next(wallet, VirtualIconActivity.class);
        TestApp.waitFor(() -> {
            // Each poll moves the main looper clock on by 20 ms before looking; a value view that
            // is not found yet counts as not ready rather than failing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View head = virtual.findViewById(R.id.tv_virtual_value);
            return head != null && "￥20.00".equals(((TextView) head).getText().toString());
        });
    }

    @Test
    public void paidTopUpShowsInTheWallet() {
        TestApp.signIn("13800000055");
        // Built directly without the main screen, so the signIn before it is what supplies the
        // session.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TestApp.waitFor(() -> "￥200.00".equals(text(wallet, R.id.tv_balance)));

        wallet.findViewById(R.id.tv_balance_input).performClick();
        FixedMoneyActivity fixed = next(wallet, FixedMoneyActivity.class);
        // Waits for the preset amounts request and then for the list adapter, so the amount is
        // typed into a loaded screen.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("balanceSet") != null);
        TestApp.waitFor(() -> ((ListView) fixed.findViewById(R.id.xls_fixed)).getAdapter() != null);
        ((EditText) fixed.findViewById(R.id.et_other_money)).setText("50");
        // The amount of 50 typed just above is what the chargeOrder request must carry later.
        fixed.findViewById(R.id.tv_goto_charge).performClick();
        // Both the dialog type and its showing state are awaited, as the dialog may appear only
        // after posted work runs.
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PayOrRechargeDialog && TestApp.latestDialog().isShowing());
        assertEquals("0", BackendStandIn.lastRequest("payWayType").params.get("payType"));
        Dialog pay = TestApp.latestDialog();

        // the Alipay stand-in answers paid for this payment; the server then counts the top-up
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        // The next PayTask result and the wallet reply variant are both set before any tap, so the
        // refresh after payment returns the topped-up balance.
        BackendStandIn.useReply("wallet", "paid");
        pay.findViewById(R.id.rl_ali_pay).performClick();
        pay.findViewById(R.id.ll_recharge_or_pay).performClick();
        // 200.00 plus the 50 topped up gives 250.00, which only the paid wallet variant can
        // produce.
        TestApp.waitFor(() -> "￥250.00".equals(text(wallet, R.id.tv_balance)));
        assertEquals("50", BackendStandIn.lastRequest("chargeOrder").params.get("price"));
        assertEquals("recharge", BackendStandIn.lastRequest("payParams").params.get("payScene"));
        // The success text is searched across all open dialogs, since it need not be the latest
        // one.
        assertTrue(shownDialogsText().contains(fixed.getString(R.string.charge_money_sucess)));
    }

    @Test
    public void cancelledTopUpSaysSoAndKeepsTheBalance() {
        TestApp.signIn("13800000155");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TestApp.waitFor(() -> "￥200.00".equals(text(wallet, R.id.tv_balance)));
        wallet.findViewById(R.id.tv_balance_input).performClick();
        FixedMoneyActivity fixed = next(wallet, FixedMoneyActivity.class);
        TestApp.waitFor(() -> ((ListView) fixed.findViewById(R.id.xls_fixed)).getAdapter() != null);
        ((EditText) fixed.findViewById(R.id.et_other_money)).setText("50");
        fixed.findViewById(R.id.tv_goto_charge).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PayOrRechargeDialog && TestApp.latestDialog().isShowing());
        Dialog pay = TestApp.latestDialog();
        // Counted before the tap, so the check below measures exactly one order placed by this
        // attempt, whatever PayTask already held.
        int ordersBefore = PayTask.getOrders().size();

        // the Alipay stand-in answers cancelled
        pay.findViewById(R.id.rl_ali_pay).performClick();
        // Choosing the payment row and then confirming is what places the PayTask order.
        pay.findViewById(R.id.ll_recharge_or_pay).performClick();
        TestApp.waitFor(() -> shownDialogsText().contains(fixed.getString(R.string.pay_charge_faild_str)));
        assertEquals(1, PayTask.getOrders().size() - ordersBefore);
        // Checked right after the failure message: the balance must still read 200.00.
        assertEquals("￥200.00", text(wallet, R.id.tv_balance));
    }

    @Test
    public void bankPreAuthRecordsStopLoadingMoreAtAnEmptyPage() {
        // Set before the screens open, so the first preAuthList fetch gets the page variant and
        // the footer shows.
        BackendStandIn.useReply("preAuthList", "page");
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000054");
        main.findViewById(R.id.tv_main_drawer_wallet).performClick();
        WalletActivity wallet = next(main, WalletActivity.class);
        wallet.findViewById(R.id.rl_wallet_preauth_bank).performClick();
        PreAuthDetailActivity records = next(wallet, PreAuthDetailActivity.class);
        ListView list = records.findViewById(R.id.xlv_pre_lists);
        TestApp.waitFor(() -> "￥2000.00".equals(text(records, R.id.tv_now_pre_money)));
        // The last adapter position is taken as the load-more footer, and its first child as the
        // view whose visibility says whether more can be loaded.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        View more = ((ViewGroup) footer).getChildAt(0);
        assertEquals(View.VISIBLE, more.getVisibility());

        // The second page is empty: the footer goes and asks for no third page.
        BackendStandIn.useReply("preAuthList", null);
        // The reply for the second page is switched to the null variant before this tap asks for
        // it.
        footer.performClick();
        // pageNum 2 shows that the footer tap asked for the next page.
        TestApp.waitFor(() -> "2".equals(BackendStandIn.lastRequest("preAuthList").params.get("pageNum")));
        TestApp.waitForReplies();
        // Runs posted UI work so that hiding the footer has taken effect before its visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, more.getVisibility());
        // A tap after the empty page must send nothing new, so the last pageNum stays 2 rather
        // than becoming 3.
        footer.performClick();
        TestApp.waitForReplies();
        assertEquals("2", BackendStandIn.lastRequest("preAuthList").params.get("pageNum"));
    }
}
