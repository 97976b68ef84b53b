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

/** Redeem a code from the drawer. */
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
        // The field is emptied only after a successful reply, so clearing it is the sign that the
        // reply was handled.
        TestApp.waitFor(() -> code.getText().length() == 0);
        // The spaces around the typed code must be stripped before the request is built.
        assertEquals("VIP2026", BackendStandIn.lastRequest("redeem").params.get("exchangeCode"));
        assertEquals("兑换成功，优惠券已放入您的账户", ShadowToast.getTextOfLatestToast());

        // 服务器拒绝: 网络层提示服务器的信息, 只提示一次, 兑换码留着可修改
        BackendStandIn.useReply("redeem", "refused");
        code.setText("USED2026");
        // The toast count before the click is the baseline for showing that exactly one new toast
        // appears.
        int shown = ShadowToast.shownToastCount();
        redeem.findViewById(R.id.btn_redeem).performClick();
        TestApp.waitFor(() -> ShadowToast.shownToastCount() > shown);
        // Idling the main looper after the first new toast lets any second toast be posted, so the
        // count check below would catch a duplicate.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("兑换码不存在或已被使用", ShadowToast.getTextOfLatestToast());
        assertEquals("USED2026", code.getText().toString());
    }
}
