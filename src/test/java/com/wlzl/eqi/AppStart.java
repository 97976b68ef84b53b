/*
 * Starts the app as a launcher would, from SplashActivity with phone and storage permissions
 * granted, and waits for the first dialog it shows. It prints the view trees of the screen and the
 * dialog through TestApp.describe, then draws both into one bitmap, which native graphics mode
 * makes possible, and writes it as a PNG.
 */
package com.wlzl.eqi;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valvavo.ucarselfdrive.actitvity.SplashActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the app as Android starts it, under Robolectric. SuperApplication comes from
 * the manifest, the launcher activity follows, the backend stand-in answers on this machine. It
 * prints what the screen shows and draws it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void start() throws Exception {
        Application app = TestApp.begin();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits, up to 30 s as in every test, for a dialog to be showing.
        TestApp.waitFor(() -> TestApp.latestDialog() != null && TestApp.latestDialog().isShowing());
        Dialog dialog = TestApp.latestDialog();
        View decor = screen.getWindow().getDecorView();
        assertNotNull(decor);

        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.print(TestApp.describe(decor));
        System.out.println("== " + dialog.getClass().getSimpleName());
        System.out.print(TestApp.describe(dialog.getWindow().getDecorView()));

        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        decor.draw(canvas);
        View dialogView = dialog.getWindow().getDecorView();
        canvas.save();
        // The dialog is drawn on top, centred on the screen: a 1080-wide screen and an 800-wide
        // dialog give an x offset of 140; save and restore undo the shift afterwards.
        canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
        dialogView.draw(canvas);
        canvas.restore();
        // A relative path resolves against the working directory, and the target directory must
        // already exist, or the stream can't be opened.
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== picture: " + out.getAbsolutePath());
    }
}
