/*
 * Drives the settings screen under Robolectric. Each test runs from TestApp.begin and a signed-in
 * phone number, and TestApp.end runs once after the class. openSettings taps the main screen's
 * user entry and then the drawer's settings item, checks which screen the main screen started, and
 * builds that screen as a visible activity. The tests then press its buttons and read the login
 * state through the UserSessionManager singleton. clickText walks a dialog's view tree to press
 * the button that carries a given label.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Switch account and log out from the settings page, opened from the main drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
        // Initialized again before every test, so getInstance in the assertions reads a session
        // bound to this test's application.
        UserSessionManager.initialize(RuntimeEnvironment.getApplication());
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    private static SettingsActivity openSettings(MainActivity main) {
        // The user entry is clicked before the drawer's settings item; the settings intent is only
        // read after both clicks.
        main.findViewById(R.id.tv_main_user).performClick();
        main.findViewById(R.id.tv_main_drawer_settings).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // Built with setup and visible so its views are laid out and measured; the height checks
        // in theBodyShowsBelowTheTitle depend on that.
        return Robolectric.buildActivity(SettingsActivity.class, next).setup().visible().get();
    }

    @Test
    public void switchAccountOpensLoginAndExitLoginEndsTheSession() {
        TestApp.signIn("13800138011");
        MainActivity main = TestApp.startMain();
        SettingsActivity settings = openSettings(main);
        settings.findViewById(R.id.btn_switch_account).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Switching account opens login yet keeps the session; only exiting, checked below, logs
        // out.
        assertTrue(UserSessionManager.getInstance().isLoggedIn());

        // The same main screen is reused; a second openSettings consumes the next started intent
        // and builds a fresh settings screen.
        settings = openSettings(main);
        settings.findViewById(R.id.btn_exit_login).performClick();
        // Exit shows a confirm dialog; the button whose text equals the login_exit_str resource is
        // searched for and pressed in that dialog's decor view.
        clickText(TestApp.latestDialog().getWindow().getDecorView(), settings.getString(R.string.login_exit_str));
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void theBodyShowsBelowTheTitle() {
        TestApp.signIn("13800138011");
        SettingsActivity settings = openSettings(TestApp.startMain());
        // The header is the title's parent, and the body is taken as index 1 among the header's
        // siblings.
        View header = (View) settings.findViewById(R.id.tv_title).getParent();
        View body = ((ViewGroup) header.getParent()).getChildAt(1);
        assertTrue(header.getHeight() < body.getHeight());
        // A nonzero height shows the exit button got laid out inside the body rather than squeezed
        // to nothing.
        assertTrue(settings.findViewById(R.id.btn_exit_login).getHeight() > 0);
    }

    public static void clickText(View root, String text) {
        // Depth-first search: the loop never stops early, so every TextView whose whole text
        // matches is clicked, not just the first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
