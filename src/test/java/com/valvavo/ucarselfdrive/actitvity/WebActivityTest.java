/*
 * Tests for WebActivity's long-press and share handling, run with native graphics so bitmaps
 * really draw and encode. The long-press tests serve the image from a local HTTP server on a free
 * loopback port. They set the WebView's hit test result to an image at that address, call its
 * long-click listener, then act on the action sheet that opens. One test encodes a QR code into a
 * PNG and checks that the sheet's scan entry starts a view intent for the encoded text. Another
 * serves 404 and checks for a failure toast with no further fetches, and a third calls the page's
 * share bridge from a background thread and checks the share dialog appears.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.android.applibrary.ui.view.ShareDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Long-pressing an image in a web page offers to save it and, when it holds a QR code, to open it;
 * the page's own share call offers the share channels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /** The operator's activity page, opened in WebActivity. */
    private static WebActivity openActivityPage() {
        // Port 18080 is only the page address handed to the WebView; the image servers below
        // listen on ports the system picks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("TITLE", "活动").setData(Uri.parse("http://127.0.0.1:18080/web/activity?id=9"));
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /** An activity page whose image at imageUrl is long-pressed; the action sheet is then showing. */
    private static WebActivity longPressImage(String imageUrl) {
        WebActivity web = openActivityPage();
        WebView webView = web.findViewById(R.id.wv_webpage);
        // The hit test result is what the long-press handling reads to learn that the pressed
        // element is an image, and its URL.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, imageUrl));
        // what the view system calls on a long press (WebView's own performLongClick goes to its engine)
        ((View.OnLongClickListener) webView).onLongClick(webView);
        return web;
    }

    @Test
    public void longPressOnQrImageOffersToOpenIt() throws Exception {
        TestApp.startMain();
        // The matrix is asked for at the bitmap's 240 by 240 size, so each cell maps to exactly
        // one pixel in the loops below.
        BitMatrix matrix = new QRCodeWriter().encode("https://example.com/activity?id=9", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap qr = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and every pixel survives for
        // decoding.
        qr.compress(Bitmap.CompressFormat.PNG, 100, png);
        // the page's image host
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same PNG with its exact length, so whatever image URL is asked for
        // returns the QR code.
        images.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        // System.nanoTime in the file name makes the URL different on each run.
        String imageUrl = "http://127.0.0.1:" + images.getAddress().getPort() + "/img/qrposter" + System.nanoTime() + ".png";

        WebActivity web = longPressImage(imageUrl);
        View sheet = TestApp.latestDialog().getWindow().getDecorView();
        // Saving is offered at once; the scan entry is awaited because it may appear only after
        // the image has been fetched and decoded.
        assertNotNull(TestApp.withText(sheet, web.getString(R.string.save_to_phone_str)));
        TestApp.waitFor(() -> TestApp.withText(sheet, web.getString(R.string.qr_scan_image)) != null);
        TestApp.withText(sheet, web.getString(R.string.qr_scan_image)).performClick();
        // The scan entry hands the decoded text to an ACTION_VIEW intent instead of loading it in
        // this WebView.
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/activity?id=9", opened.getDataString());
        images.stop(0);
    }

    @Test
    public void savingAnImageThatCannotBeFetchedFailsOnce() throws Exception {
        TestApp.startMain();
        AtomicInteger fetches = new AtomicInteger();
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            // Counts every request, so any fetch after the failure shows in the count.
            fetches.incrementAndGet();
            // A length of -1 sends the 404 with no response body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        images.start();
        String imageUrl = "http://127.0.0.1:" + images.getAddress().getPort() + "/img/gone" + System.nanoTime() + ".png";

        WebActivity web = longPressImage(imageUrl);
        View sheet = TestApp.latestDialog().getWindow().getDecorView();
        TestApp.withText(sheet, web.getString(R.string.save_to_phone_str)).performClick();

        TestApp.waitFor(() -> "图片保存失败！".equals(ShadowToast.getTextOfLatestToast()));
        int afterFailure = fetches.get();
        // For one second of wall-clock time, posted main-looper work runs every 50 ms, giving any
        // delayed retry the chance to fetch again.
        long until = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(afterFailure, fetches.get());
        images.stop(0);
    }

    @Test
    public void thePageSharesFromTheWebViewsBridgeThread() throws Exception {
        TestApp.startMain();
        WebActivity web = openActivityPage();
        WebView webView = web.findViewById(R.id.wv_webpage);
        // The bridge registered as sharewebinfo is taken from the shadow, and its share method is
        // called by reflection as the page's script would call it.
        Object bridge = shadowOf(webView).getJavascriptInterface("sharewebinfo");
        Method share = bridge.getClass().getMethod("share", String.class);
        // setAccessible lets the call go through even when the bridge class itself is not public.
        share.setAccessible(true);
        String config = "{\"sharetype\":\"1\",\"shareTypeDescription\":\"invite\",\"shareParams\":\"\",\"needTakeParams\":\"false\"}";
        // a WebView calls the page's bridge on its own background thread
        Throwable[] thrown = new Throwable[1];
        // Exceptions are stored and rethrown after join, since one thrown on another thread would
        // not fail the test by itself.
        Thread javaBridge = new Thread(() -> {
            try {
                share.invoke(bridge, config);
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps what share itself threw; keeping its cause makes
                // the failure show the real error.
                thrown[0] = e.getCause();
            } catch (ReflectiveOperationException e) {
                thrown[0] = e;
            }
        }, "JavaBridge");
        javaBridge.start();
        // join waits for the call to end and makes the thread's write to thrown visible here.
        javaBridge.join();
        if (thrown[0] != null) {
            throw new AssertionError("the page's share call failed on the bridge thread", thrown[0]);
        }

        // The dialog is awaited after the thread has ended, so whatever the call posted for the
        // main thread has to run first.
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof ShareDialog && TestApp.latestDialog().isShowing());
        assertNotNull(TestApp.withText(TestApp.latestDialog().getWindow().getDecorView(), "取消"));
        TestApp.waitForReplies();
    }
}
