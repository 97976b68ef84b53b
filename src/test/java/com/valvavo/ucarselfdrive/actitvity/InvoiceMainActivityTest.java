/*
 * Goes from the wallet to the invoice screen and submits an e-invoice request. A successful
 * request closes the form; the history row then opens a detail with the submitted title and email.
 * A request whose amount is a lone decimal point is turned down before anything is sent. setUp
 * starts MainActivity and signs in before each test, and next takes the next queued intent, checks
 * its class and builds that activity.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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

import java.time.Duration;

/** Request an e-invoice from the wallet, then open it from the invoice history. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceMainActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
        TestApp.startMain();
        // Every test starts signed in with this number.
        TestApp.signIn("13800000057");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Throws if nothing was started, since the intent is then null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void requestAnInvoiceThenViewIt() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The wallet's own request must be in before the invoice row is tapped.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("wallet") != null);
        wallet.findViewById(R.id.rl_wallet_invoice).performClick();
        InvoiceMainActivity main = next(wallet, InvoiceMainActivity.class);
        ListView history = main.findViewById(R.id.xlist_invoice_history);
        // Waits for both the invoiceable amount and at least one history data row.
        TestApp.waitFor(() -> "42.50".equals(text(main, R.id.tv_can_invoice_money))
                && history.getAdapter().getCount() > history.getHeaderViewsCount() + history.getFooterViewsCount());
        // Runs another 100 ms of main-looper work and checks again, so a later update has not
        // overwritten the amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("42.50", text(main, R.id.tv_can_invoice_money));

        main.findViewById(R.id.tv_title_right).performClick();
        InvoiceByMoneyActivity form = next(main, InvoiceByMoneyActivity.class);
        // The form is loaded once the invoice type text appears.
        TestApp.waitFor(() -> "增值税普通发票".equals(text(form, R.id.tx_invoice_des)));
        ((EditText) form.findViewById(R.id.et_invoice_price)).setText("42.50");
        form.findViewById(R.id.cb_invoice_name).performClick();
        ((EditText) form.findViewById(R.id.et_invoice_title)).setText("张三");
        ((EditText) form.findViewById(R.id.et_invoice_email)).setText("zhangsan@example.com");
        form.findViewById(R.id.tv_title_right).performClick();
        // On success the form finishes itself, which is what this waits for.
        TestApp.waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.invoice_submit_sucess_str), ShadowToast.getTextOfLatestToast());
        BackendStandIn.LoggedRequest add = BackendStandIn.lastRequest("invoiceAdd");
        assertEquals("42.50", add.params.get("invoiceValue"));
        // The amount typed goes out as invoiceValue; this form sends invoiceKind 0.
        assertEquals("0", add.params.get("invoiceKind"));

        // The same history list on the invoice screen is clicked, at its first data row.
        history.performItemClick(null, history.getHeaderViewsCount(), 0);
        InvoiceDetailActivity detail = next(main, InvoiceDetailActivity.class);
        TestApp.waitFor(() -> "zhangsan@example.com".equals(text(detail, R.id.tv_invoice_email)));
        // The detail shows the title and email typed in the form.
        assertEquals("张三", text(detail, R.id.tv_invoice_title));
    }

    @Test
    public void aLoneDecimalPointAsTheAmountIsRefused() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("wallet") != null);
        wallet.findViewById(R.id.rl_wallet_invoice).performClick();
        InvoiceMainActivity main = next(wallet, InvoiceMainActivity.class);
        TestApp.waitFor(() -> "42.50".equals(text(main, R.id.tv_can_invoice_money)));

        main.findViewById(R.id.tv_title_right).performClick();
        InvoiceByMoneyActivity form = next(main, InvoiceByMoneyActivity.class);
        TestApp.waitFor(() -> "增值税普通发票".equals(text(form, R.id.tx_invoice_des)));
        ((EditText) form.findViewById(R.id.et_invoice_price)).setText(".");
        form.findViewById(R.id.tv_title_right).performClick();
        assertEquals(form.getString(R.string.wrong_money_str), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Only the wrong-amount toast appears; the form stays open and no invoiceAdd request is
        // logged.
        assertNull(BackendStandIn.lastRequest("invoiceAdd"));
    }
}
