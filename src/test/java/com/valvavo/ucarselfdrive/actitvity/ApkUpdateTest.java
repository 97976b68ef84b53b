/*
 * Robolectric tests of the app-update flow, driven by canned backend replies from BackendStandIn.
 * The launch test waits for the update dialog and clicks its update button. It then checks the
 * DownloadService intent, runs that service by hand and inspects the install intent it starts,
 * including the content link's name and size. The settings test opens Settings from the main
 * drawer and triggers a manual check, which should report the app as current. TestApp is started
 * before each test and ended once after the whole class.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import com.android.applibrary.download.DownloadService;
import com.android.applibrary.download.UpgradeDirs;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check at launch or from Settings, and the download of the new version. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateTest {

    /**
     * Replaced in setUp, so each test gets its own application and started-activity queue.
     */
    private Application app;

    @Before
    public void setUp() {
        app = TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        // Static because JUnit requires @AfterClass methods to be static; it runs once after both
        // tests.
        TestApp.end();
    }

    @Test
    public void launchOffersNewVersionAndDownloadsIt() {
        // Canned replies must be set before startMain, because the launch requests them straight
        // away.
        BackendStandIn.useReply("appMainOnLaunch", "update");
        BackendStandIn.useReply("checkApkUpdate", "newer");
        TestApp.startMain();
        // The check runs asynchronously, so poll until the dialog shows its update button; the
        // helper returns null while no dialog exists.
        TestApp.waitFor(() -> withText(ShadowDialog.getLatestDialog(), "立即更新") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(withText(dialog, "最新版本 V6.6.0"));
        assertNotNull(withText(dialog, "以后再说"));

        // Empties the queue of activities started during launch, so the next activity found later
        // is the installer.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the launch opened
        }
        withText(dialog, "立即更新").performClick();
        assertEquals("开始下载新版本", ShadowToast.getTextOfLatestToast());
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/web/download/ucar_6.6.0.apk", download.getStringExtra("url"));
        // The default of 0 means a missing extra fails here rather than passing.
        assertEquals(2048L, download.getLongExtra("size", 0));

        // Robolectric does not run started services on its own, so the service is created and
        // given the intent, with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("ucar_6.6.0.apk"));
        // The installer gets a content link that it may read, not a file link.
        assertEquals("content", install.getData().getScheme());
        // Masks the flags so only the read-grant bit is compared.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The query goes through the app's resolver, which exercises the provider that serves the
        // content link; try-with-resources closes the cursor.
        try (Cursor apk = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(apk.moveToFirst());
            assertEquals("ucar_6.6.0.apk", apk.getString(apk.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            File downloaded = new File(UpgradeDirs.getUpgradeDirPath(app), "ucar_6.6.0.apk");
            assertTrue(downloaded.length() > 0);
            // The reported size must match the file actually written to the upgrade directory.
            assertEquals(downloaded.length(), apk.getLong(apk.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void settingsCheckSaysUpToDate() {
        MainActivity main = TestApp.startMain();
        main.findViewById(R.id.tv_main_drawer_settings).performClick();
        Intent next;
        // Skips the other activities the main screen started until Settings appears.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (!SettingsActivity.class.getName().equals(next.getComponent().getClassName()));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        // Settings runs a check when it opens; wait for it before resetting the stub so that only
        // the click's check remains.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("checkApkUpdate") != null);
        BackendStandIn.reset();
        settings.findViewById(R.id.rl_version_check).performClick();
        TestApp.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // The new-version badge stays hidden when there is no newer version.
        assertEquals(View.GONE, settings.findViewById(R.id.iv_new_version_red).getVisibility());
    }

    private static View withText(Dialog dialog, String text) {
        return dialog == null ? null : TestApp.withText(dialog.getWindow().getDecorView(), text);
    }

}
