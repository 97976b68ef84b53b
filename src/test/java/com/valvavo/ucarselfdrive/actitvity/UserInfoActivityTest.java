/*
 * Opens the profile from the main drawer, checks the masked phone, edits the nickname and email,
 * picks a gallery avatar through a faked activity result, and saves. It then checks the sent
 * request, the toast and the name shown in the drawer. The save button starts disabled, becomes
 * enabled once fields are edited, and is disabled again after a successful save. clickText finds
 * dialog entries by their visible text by walking the view tree.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The profile from the main drawer: masked phone shown, nickname, email and avatar edited and saved, the drawer showing the new name. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void editsNicknameEmailAndAvatarAndSaves() throws IOException {
        // UserSessionManager is set up with the application before signIn uses the session.
        UserSessionManager.initialize(RuntimeEnvironment.getApplication());
        TestApp.signIn("13800138010");
        MainActivity main = TestApp.startMain();
        main.findViewById(R.id.tv_main_user).performClick();
        main.findViewById(R.id.ll_main_drawer_user).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
        // The phone field shows the first three and last four digits, with the middle four
        // replaced by asterisks.
        TestApp.waitFor(() -> "138****8010".equals(((EditText) info.findViewById(R.id.et_user_phone)).getText().toString()));
        TextView save = info.findViewById(R.id.tv_title_right);
        assertFalse(save.isEnabled());

        ((EditText) info.findViewById(R.id.et_user_name)).setText("小张");
        ((EditText) info.findViewById(R.id.et_user_email)).setText("zhang@example.com");
        assertTrue(save.isEnabled());

        // avatar from the gallery
        info.findViewById(R.id.rl_head_layout).performClick();
        clickText(TestApp.latestDialog(), info.getString(R.string.choose_image_resouce_from_xiangche));
        // The gallery option starts an ACTION_PICK for a result, which the test answers itself
        // below.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(info.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 200 by 200 solid blue PNG in the cache directory serves as the picked image.
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file's Uri to the screen's result handler, as the gallery
        // would.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        save.performClick();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("userInfoEdit") != null && !TestApp.latestDialog().isShowing());
        BackendStandIn.LoggedRequest sent = BackendStandIn.lastRequest("userInfoEdit");
        assertEquals("小张", sent.params.get("nickName"));
        assertEquals("zhang@example.com", sent.params.get("email"));
        // 小图不必压缩：上传的是一份 JPEG（选图按 1/4 解码），不是两份连在一起
        BitmapFactory.Options quarter = new BitmapFactory.Options();
        // The expected upload is rebuilt the same way: decoded at a quarter of the size, so 200
        // becomes 50 pixels per side, then compressed to JPEG at quality 100. The logged file
        // entry is compared with that byte count.
        quarter.inSampleSize = 4;
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        BitmapFactory.decodeFile(photo.getPath(), quarter).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        assertEquals(Integer.valueOf(jpeg.size()), sent.files.get("headImg"));
        assertEquals(info.getString(R.string.user_info_edit_sucess), ShadowToast.getTextOfLatestToast());
        assertFalse(save.isEnabled());
        TestApp.waitFor(() -> "小张".equals(((TextView) main.findViewById(R.id.tv_main_drawer_name)).getText().toString()));
    }

    private static void clickText(Dialog dialog, String text) {
        clickText(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Clicks every matching TextView in the tree, not only the first one.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
