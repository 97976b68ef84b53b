package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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

/** Job J58: redeem a code from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class RedeemActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void redeemACodeFromTheDrawer() {
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000058");
        main.findViewById(R.id.tv_main_drawer_redeem).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RedeemActivity.class.getName(), intent.getComponent().getClassName());
        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class, intent).setup().get();

        EditText code = redeem.findViewById(R.id.ed_redeem_cood);
        code.setText("  VIP2026  ");
        redeem.findViewById(R.id.btn_redeem).performClick();
        TestApp.waitFor(() -> code.getText().length() == 0);
        assertEquals("VIP2026", BackendStandIn.lastRequest("redeem").params.get("exchangeCode"));
        assertEquals("兑换成功，优惠券已放入您的账户", ShadowToast.getTextOfLatestToast());
    }
}
