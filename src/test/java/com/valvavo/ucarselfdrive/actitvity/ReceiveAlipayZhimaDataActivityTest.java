package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Log in with Alipay Zhima credit; Alipay calls back through the deep link into LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveAlipayZhimaDataActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void alipayCallbackSignsInWithZhimaAndGoesOnToAuthentication() {
        // The zhima reply is chosen before the main screen starts, so the operator request made at
        // start gets it.
        BackendStandIn.useReply("initOperator", "zhima");
        MainActivity main = TestApp.startMain();
        main.findViewById(R.id.ll_main_drawer_user).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        // The login screen is only tapped after its protocol list was requested and its loading
        // dialog has closed.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("loginProtocolList") != null && !TestApp.latestDialog().isShowing());

        login.get().findViewById(R.id.tv_third_login_type).performClick();
        // Advances the main looper by one second so that work posted by the third-party switch has
        // run before the Alipay entry is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.get().findViewById(R.id.tv_login_by_ali_pay).performClick();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("zhimaScheme") != null && !TestApp.latestDialog().isShowing());
        assertEquals("1", BackendStandIn.lastRequest("zhimaScheme").params.get("type"));
        Intent toAlipay = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, toAlipay.getAction());
        assertTrue(toAlipay.getDataString(), toAlipay.getDataString().startsWith("alipays://platformapi/startapp"));

        // Alipay returns through the app's deep link
        Intent callback = new Intent(Intent.ACTION_VIEW,
                Uri.parse("bqqx://zm?app_id=2017001&auth_code=auth-77&state=1&scope=auth_zhima"));
        // setClass aims the intent at the receiving activity while keeping the view action and URI
        // that it reads.
        callback.setClass(login.get(), ReceiveAlipayZhimaDataActivity.class);
        ReceiveAlipayZhimaDataActivity receive = Robolectric.buildActivity(ReceiveAlipayZhimaDataActivity.class, callback).setup().get();
        assertTrue(receive.isFinishing());
        Intent back = shadowOf(receive).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());

        // newIntent delivers the intent to the existing login activity rather than building a new
        // one, so the state it holds from the earlier steps stays in place.
        login.newIntent(back);
        TestApp.waitFor(() -> login.get().isFinishing());
        // The auth code from the callback URI must reach the token request, and the token from
        // that reply must reach the sign-in request, which shows the two calls are chained.
        assertEquals("auth-77", BackendStandIn.lastRequest("zhimaAccessToken").params.get("authCode"));
        assertEquals("zhima-access-token-1", BackendStandIn.lastRequest("zhimaSignIn").params.get("accessToken"));
        assertTrue(UserSessionManager.getInstance().isLoggedIn());
        Intent next = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
    }
}
