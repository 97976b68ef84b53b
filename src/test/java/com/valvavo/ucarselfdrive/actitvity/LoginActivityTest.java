/*
 * Drives phone-and-SMS login from the drawer's user entry on MainActivity. The entry starts
 * LoginActivity while no one is signed in. openLoginAndSendCode does the shared first half: it
 * waits out the protocol load, enters the phone and sends a code, types the code, and drains the
 * start queue. Each test then taps login: a registered user signs in once the agreement box is
 * ticked, and a new number also needs a valid invite code before signIn is sent and
 * AuthenticationActivity is started. main is kept in a field so the drawer can be checked after
 * login.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Log in or register with phone and SMS code, from a gated drawer entry of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The number typed in both tests, and the one the session and drawer must show afterwards.
     */
    private static final String PHONE = "13800138000";

    /**
     * Set by openLoginAndSendCode, then read by the first test to check the drawer.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestApp.begin();
        if (UserSessionManager.getInstance() != null) {
            UserSessionManager.getInstance().clearUserInfo(); // the other test's user stays in the singleton
        }
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /** Main drawer → LoginActivity; phone, send code, the code typed in. */
    private LoginActivity openLoginAndSendCode() {
        main = TestApp.startMain();
        main.findViewById(R.id.ll_main_drawer_user).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The protocol list must be loaded and the loading dialog closed before the screen takes
        // input.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("loginProtocolList") != null && !TestApp.latestDialog().isShowing());
        login.findViewById(R.id.tv_phone_number_login).performClick();
        // Runs the next second of main-looper work so the switch to phone login is finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        login.findViewById(R.id.btn_login_phone_code).performClick();
        // Sending the code makes two requests: the number is checked for registration, then the
        // code is sent.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("sendVerificationCode") != null && !TestApp.latestDialog().isShowing());
        assertEquals(PHONE, BackendStandIn.lastRequest("checkPhoneRegistered").params.get("phone"));
        assertEquals(PHONE, BackendStandIn.lastRequest("sendVerificationCode").params.get("phone"));
        ((EditText) login.findViewById(R.id.et_login_code)).setText("123456");
        // Drains the start queue so later checks see only screens started after this point.
        started(login);
        return login;
    }

    @Test
    public void registeredUserSignsInWithSmsCodeAfterAgreeing() {
        // the first code is refused: 重新获取 for the same number asks again
        BackendStandIn.useReply("sendVerificationCode", "refused");
        LoginActivity login = openLoginAndSendCode();
        BackendStandIn.useReply("sendVerificationCode", null);
        login.findViewById(R.id.btn_login_phone_code).performClick();
        // Two sendVerificationCode requests mean the refused first send still let the same number
        // ask again.
        TestApp.waitFor(() -> BackendStandIn.requests().stream().filter(r -> "sendVerificationCode".equals(r.name)).count() == 2
                && !TestApp.latestDialog().isShowing());

        login.findViewById(R.id.btn_login).performClick();
        // Without the agreement box ticked, login only shows this toast and sends no signIn.
        assertEquals("请勾选我已阅读并同意《用户服务协议》《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertNull(BackendStandIn.lastRequest("signIn"));

        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        TestApp.waitFor(login::isFinishing);
        assertEquals("123456", BackendStandIn.lastRequest("signIn").params.get("code"));
        assertTrue(UserSessionManager.getInstance().isLoggedIn());
        assertEquals(PHONE, UserSessionManager.getInstance().getUserInfo().getPhone());
        // A registered user is not sent on to AuthenticationActivity.
        assertFalse(started(login).contains(AuthenticationActivity.class.getName()));
        // the main screen hears of the login: its drawer shows the user
        assertEquals(PHONE, ((TextView) main.findViewById(R.id.tv_main_drawer_name)).getText().toString());
    }

    @Test
    public void newUserGivesInviteCodeAndGoesOnToAuthentication() {
        // The new reply makes the phone check report an unregistered number.
        BackendStandIn.useReply("checkPhoneRegistered", "new");
        LoginActivity login = openLoginAndSendCode();
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // For a new number, tapping login with no invite code sends no signIn.
        assertNull(BackendStandIn.lastRequest("signIn"));

        // This reveals the invite code field.
        login.findViewById(R.id.tv_has_join_code).performClick();
        BackendStandIn.useReply("checkInviteCode", "invalid");
        ((EditText) login.findViewById(R.id.et_login_join_code)).setText("BAD000");
        login.findViewById(R.id.btn_login).performClick();
        // An invalid code only shows a toast, and the login screen stays open.
        TestApp.waitFor(() -> "邀请码无效".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        BackendStandIn.useReply("checkInviteCode", null);
        ((EditText) login.findViewById(R.id.et_login_join_code)).setText("INV888");
        login.findViewById(R.id.btn_login).performClick();
        TestApp.waitFor(login::isFinishing);
        assertEquals("INV888", BackendStandIn.lastRequest("checkInviteCode").params.get("inviteCode"));
        // The accepted invite code is checked first and then sent again with signIn.
        assertEquals("INV888", BackendStandIn.lastRequest("signIn").params.get("inviteCode"));
        assertTrue(started(login).contains(AuthenticationActivity.class.getName()));
    }

    /** The screens started so far (main may start its own on the way), taken off the list. */
    private static List<String> started(LoginActivity login) {
        List<String> names = new ArrayList<>();
        // Each call removes one intent, so the loop empties the queue and a second call returns an
        // empty list.
        for (Intent i = shadowOf(login).getNextStartedActivity(); i != null; i = shadowOf(login).getNextStartedActivity()) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }
}
