package com.valvavo.ucarselfdrive.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valvavo.ucarselfdrive.actitvity.AuthenticationActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Deposit-free use by Alipay pre-authorisation, offered on the deposit step of booking. */
@RunWith(RobolectricTestRunner.class)
public class CertAuthDepositFragmentTest {

    @Before
    public void setUp() {
        TestApp.begin();
        TestApp.startMain();
        // The reply is chosen before signing in, because signIn sends the sign-in request itself
        // and waits for its reply.
        BackendStandIn.useReply("signIn", "certified");
        TestApp.signIn("13800000014");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void alipayPreAuthorisationInsteadOfTheDeposit() {
        // the Alipay app is installed
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        // A resolver for the alipays scheme makes a package manager query for that intent find
        // this activity, as it would with Alipay installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        // Chosen before the screen is built, so any chargeDepositInfo request the screen sends
        // while it sets up gets this reply.
        BackendStandIn.useReply("chargeDepositInfo", "alipreauth");

        // as UserDataHelper.startAuthentication opens it when a short-rent booking needs the deposit
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class)
                .putExtra("is_from_pre_author", false).putExtra("is_booked_car_need_desposit", true)
                .putExtra("book_order_type", "600").putExtra("book_order_end_time", "");
        // setup() runs the activity through create, start and resume with the intent, so its
        // extras reach it as on a device; the button is looked for only once the replies have been
        // handled on the main looper.
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
        TestApp.waitFor(() -> auth.findViewById(R.id.tv_alipay_pre_auth) != null
                && auth.findViewById(R.id.tv_alipay_pre_auth).isShown());

        assertEquals("我已阅读并同意《支付宝预授权协议》",
                ((TextView) auth.findViewById(R.id.tv_agree_alipay_preauthor)).getText().toString());
        // The agreement box is ticked before the pre-authorisation button is clicked, as a user
        // would.
        auth.findViewById(R.id.cb_agree_alipay_preauthor).performClick();
        // The pay result is queued before the click, so the pay call that the click starts gets
        // this status, which the test expects to end in the success toast.
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        auth.findViewById(R.id.tv_alipay_pre_auth).performClick();
        TestApp.waitFor(() -> "支付宝预授权成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // lastRequest gives the latest logged request of that name: the charge order carries
        // 500.00 as price and 1 as order type, and the payment parameters are asked for with ali
        // as payWay.
        BackendStandIn.LoggedRequest order = BackendStandIn.lastRequest("chargeOrder");
        assertEquals("500.00", order.params.get("price"));
        assertEquals("1", order.params.get("ordertype"));
        assertEquals("ali", BackendStandIn.lastRequest("payParams").params.get("payWay"));
    }
}
