/*
 * Exercises the top-up amount rules on FixedMoneyActivity. An empty, sub-cent or non-numeric
 * amount is refused with a toast and no pay dialog. A letter is filtered out of the field. A
 * preset amount clears the typed one and is the sum shown in the pay dialog. A pay-way refusal is
 * shown as a toast. topUpScreen signs in, builds the screen, and lays out the preset list by hand
 * so its rows exist as child views; payDialogShown decides whether payment was reached.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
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

/** The top-up amount rule: what is refused before any payment, and a preset amount used when none is typed. */
@RunWith(RobolectricTestRunner.class)
public class FixedMoneyActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    private static FixedMoneyActivity topUpScreen() {
        TestApp.signIn("13800000056");
        FixedMoneyActivity fixed = Robolectric.buildActivity(FixedMoneyActivity.class).setup().get();
        // The preset adapter is set once its data arrives; laying out earlier would produce no
        // rows.
        TestApp.waitFor(() -> ((ListView) fixed.findViewById(R.id.xls_fixed)).getAdapter() != null);
        // the list lays out its preset rows
        ListView list = fixed.findViewById(R.id.xls_fixed);
        // A ListView creates its child rows only on layout, so getChildAt(0) in the preset test
        // depends on this measure and layout.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1200);
        return fixed;
    }

    private static boolean payDialogShown() {
        Dialog d = TestApp.latestDialog();
        // Only a PayOrRechargeDialog that is still showing counts as reaching payment.
        return d instanceof PayOrRechargeDialog && d.isShowing();
    }

    @Test
    public void amountsBelowOneCentOrNotNumbersAreRefused() {
        FixedMoneyActivity fixed = topUpScreen();
        EditText amount = fixed.findViewById(R.id.et_other_money);

        fixed.findViewById(R.id.tv_goto_charge).performClick();
        // An empty amount is refused first, with its own message.
        assertEquals("请确认充值金额", ShadowToast.getTextOfLatestToast());
        // 0.001 is below one cent and gets the minimum-amount message; "." cannot be parsed as a
        // number and gets the invalid-amount message.
        amount.setText("0.001");
        fixed.findViewById(R.id.tv_goto_charge).performClick();
        assertEquals(fixed.getString(R.string.please_input_more_then_money), ShadowToast.getTextOfLatestToast());
        amount.setText(".");
        fixed.findViewById(R.id.tv_goto_charge).performClick();
        assertEquals(fixed.getString(R.string.please_input_right_money), ShadowToast.getTextOfLatestToast());
        assertFalse(payDialogShown());
        // a letter can't be typed into the amount
        amount.setText("");
        amount.getText().append("10");
        // The field's input rules drop the letter, so the text stays "10".
        amount.getText().append("a");
        assertEquals("10", amount.getText().toString());
    }

    @Test
    public void aPresetAmountIsPaidWhenNoneIsTyped() {
        FixedMoneyActivity fixed = topUpScreen();
        ((EditText) fixed.findViewById(R.id.et_other_money)).setText("30");
        // picking a preset empties the typed amount
        ListView list = fixed.findViewById(R.id.xls_fixed);
        // Clicking the second preset cell of the first row clears the typed 30, so that preset's
        // 100 is what gets paid.
        list.getChildAt(0).findViewById(R.id.tv_fixed_money2).performClick();
        assertEquals("", ((EditText) fixed.findViewById(R.id.et_other_money)).getText().toString());
        fixed.findViewById(R.id.tv_goto_charge).performClick();
        TestApp.waitFor(FixedMoneyActivityTest::payDialogShown);
        // The pay dialog shows the preset amount followed by the yuan string.
        assertEquals("100" + fixed.getString(R.string.yuan_str),
                ((TextView) TestApp.latestDialog().findViewById(R.id.tv_need_pay_money)).getText().toString());
    }

    @Test
    public void aPayWayRefusalForTheLicenceIsShown() {
        // the main screen registers [-121] as a code the network layer leaves to the screens
        TestApp.startMain();
        FixedMoneyActivity fixed = topUpScreen();
        // Makes payWayType answer with the refusal reply set, so the -121 code and its message
        // reach this screen.
        BackendStandIn.useReply("payWayType", "refused");
        ((EditText) fixed.findViewById(R.id.et_other_money)).setText("30");
        fixed.findViewById(R.id.tv_goto_charge).performClick();
        // The message is shown with its code in brackets in front of it.
        TestApp.waitFor(() -> "[-121]您的驾驶证将于30天内过期，暂不能支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(payDialogShown());
    }
}
