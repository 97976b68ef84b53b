package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.wlzl.eqi.TestApp.withText;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.bean.LoginAnomaly;
import com.android.applibrary.umengpush.UmengPushIntentService;
import com.android.applibrary.umengpush.UmengPushManager;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The push device token goes to the server for the signed-in user; a login-anomaly push
 * signs the user out and opens the login screen with its notice.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPushTest {

    private Application app;

    @Before
    public void setUp() {
        app = TestApp.begin();
        // signed in on an earlier run: the session is there before the push registration answers
        UserSessionManager.initialize(app);
        // The user id and phone set here are the values the upload assertions expect back in the
        // request params.
        UserInfo user = new UserInfo();
        user.setUserId("10001");
        user.setPhone("13800000000");
        UserSessionManager.getInstance().setUserInfo(user);
    }

    @AfterClass
    public static void tearDown() {
        // Runs once after the whole class, while begin() runs before every test.
        TestApp.end();
    }

    @Test
    public void deviceTokenIsUploadedAndLoginAnomalyPushOpensLogin() throws JSONException {
        MainActivity main = TestApp.startMain();
        // The wait lambda only yields a boolean, so the logged request is looked up again once it
        // exists.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("uploadUmToken") != null);
        BackendStandIn.LoggedRequest upload = BackendStandIn.lastRequest("uploadUmToken");
        // Compared against whatever id the push manager holds at assert time, so the test never
        // fixes the token's value.
        assertEquals(UmengPushManager.getInstance().getDeviceId(), upload.params.get("deviceToken"));
        assertEquals("13800000000", upload.params.get("phone"));
        assertEquals("10001", upload.params.get("userId"));

        // Drains every intent the launch queued, so the next getNextStartedActivity sees only what
        // the push causes; without this the login check could read an earlier screen.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens the launch opened
        }
        // The payload nests twice: the intent's "body" extra is JSON whose body.text is the
        // anomaly JSON as a string, and type "1" is what leads to the sign-out and login screen
        // asserted below.
        JSONObject anomaly = new JSONObject().put("type", "1").put("message",
                new JSONObject().put("loginTime", "2026-12-14 03:00").put("loginEquipmentSystem", "iOS"));
        Intent push = new Intent().putExtra("body",
                new JSONObject().put("body", new JSONObject().put("text", anomaly.toString())).toString());
        // handleIntent hands the push intent straight to the service's handling on the test
        // thread, without a real service start.
        Robolectric.buildIntentService(UmengPushIntentService.class, push).create().handleIntent();
        // peek leaves the intent queued, so the following getNextStartedActivity still returns it.
        TestApp.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The anomaly travels as a Serializable extra and keeps the loginTime taken from the
        // nested message object.
        assertEquals("2026-12-14 03:00", ((LoginAnomaly) login.getSerializableExtra("loginAnomaly")).getLoginTime());
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        // Building LoginActivity from the captured intent gives it the same extra, which is what
        // makes it show the notice dialog.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // withText searches the dialog's decor view for the full notice, whose middle part is the
        // loginTime from the push.
        assertNotNull(withText(notice.getWindow().getDecorView(), "您的账号于2026-12-14 03:00在另一台设备上登录，如非本人操作请及时修改"));
    }

}
