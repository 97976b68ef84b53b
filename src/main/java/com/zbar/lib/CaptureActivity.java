/*
 * Runs a QR scan screen whose camera opens only once the activity is resumed and its preview
 * surface exists; hasSurface tracks this across onResume and the SurfaceHolder callbacks.
 * initCamera opens the shared CameraManager driver, works out the crop rectangle, and creates a
 * CaptureHandler that is given this activity. The handler is dropped and the driver closed on
 * every pause, so each resume starts fresh. A decoded result goes to LibListenerManager's
 * completion listener, and every destruction, whether after a result, going back or manual entry,
 * reports to its finish listener.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.android.applibrary.camera.CameraManager;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.scan.CaptureHandler;
import com.android.applibrary.scan.InactivityTimer;
import com.valvavo.ucarselfdrive.actitvity.InputChargerNumberActivity;
import com.wlzl.eqi.R;

/**
 * 二维码扫描界面：相机预览帧交给 CaptureHandler 解码，扫到的内容交给 LibListenerManager 中登记的监听，然后关闭。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Null while paused or when the camera failed to open; onPause clears it.
     */
    private CaptureHandler handler;
    /**
     * True between surfaceCreated and surfaceDestroyed, so onResume knows whether it can open the
     * camera at once.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private View containerView;
    private View cropLayout;
    // 裁剪区域，坐标为旋转后的预览帧中的像素
    private int cropLeft;
    private int cropTop;
    private int cropWidth;
    private int cropHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outside_capture);
        containerView = findViewById(R.id.capture_container);
        cropLayout = findViewById(R.id.capture_crop_layout);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 扫不出时手动输入充电桩编号
        findViewById(R.id.capture_manual_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means going back from the manual screen skips the scanner.
                startActivity(new Intent(CaptureActivity.this, InputChargerNumberActivity.class));
                finish();
            }
        });
        // Initialises the shared camera manager here, before any getInstance call in the later
        // lifecycle methods.
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // The launch listener is optional and is told only that the screen was created.
        if (LibListenerManager.getInstance().getCaptureActivityLunch() != null) {
            LibListenerManager.getInstance().getCaptureActivityLunch().onCaptereActivityCreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        // If the surface survived a pause, the camera opens now; otherwise surfaceCreated opens it
        // once the surface exists.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping and dropping the handler, then closing the driver, frees the camera while the
        // screen is hidden; onResume sets everything up again.
        if (handler != null) {
            handler.stopScanning();
            handler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        // Runs on every close, whether a code was scanned, the user went back or chose manual
        // entry.
        if (LibListenerManager.getInstance().getQrScanFinishListener() != null) {
            LibListenerManager.getInstance().getQrScanFinishListener().onQrScanFinish();
        }
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (Exception e) {
            Toast.makeText(this, R.string.outside_capture_camera_error, Toast.LENGTH_SHORT).show();
            // Without an open camera no CaptureHandler is made, so getHandler stays null.
            return;
        }
        // The crop is worked out before the CaptureHandler is created, using the resolution of the
        // camera just opened.
        computeCrop();
        // A handler that still exists is kept; since onPause clears it, a new one is made after
        // every pause.
        if (handler == null) {
            handler = new CaptureHandler(this);
        }
    }

    /**
     * 扫描框在界面中的位置按比例换算到预览帧（竖屏，宽高与相机分辨率互换）
     */
    private void computeCrop() {
        Point resolution = CameraManager.getInstance().getCameraResolution();
        int containerWidth = containerView.getWidth();
        int containerHeight = containerView.getHeight();
        // Before layout the container measures 0, so the crop keeps its previous values (0 at
        // first); onPreviewRestarted recomputes it later.
        if (resolution == null || containerWidth <= 0 || containerHeight <= 0) {
            return;
        }
        // The camera resolution is given in landscape, so width and height swap for the portrait
        // frame.
        int frameWidth = resolution.y;
        int frameHeight = resolution.x;
        // Offsets come from cropLayout's parent and are scaled against the container. With a
        // 1920x1080 resolution, a 720x1280 container and a 480x480 box at 120,300, the crop is
        // left 180, top 450, width 720 and height 720. Integer division truncates any fraction.
        cropLeft = cropLayout.getLeft() * frameWidth / containerWidth;
        cropTop = cropLayout.getTop() * frameHeight / containerHeight;
        cropWidth = cropLayout.getWidth() * frameWidth / containerWidth;
        cropHeight = cropLayout.getHeight() * frameHeight / containerHeight;
    }

    /**
     * 解码成功：把内容交给扫码完成的监听，然后关闭扫描界面
     */
    public void handleDecode(String result) {
        inactivityTimer.onActivity();
        if (LibListenerManager.getInstance().getQrScanCompletedListener() != null) {
            LibListenerManager.getInstance().getQrScanCompletedListener().onQrScanCompleted(result);
        }
        // finish() follows the callback, so the listener sees the result before onDestroy reports
        // the scan finished.
        finish();
    }

    /**
     * 重新开始预览后再按当前布局计算一次扫描框
     */
    public void onPreviewRestarted() {
        computeCrop();
    }

    public Handler getHandler() {
        return handler;
    }

    public int getCropLeft() {
        return cropLeft;
    }

    public int getCropTop() {
        return cropTop;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a second initCamera on the same surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated instead of opening the camera on a
        // surface that is gone.
        hasSurface = false;
    }
}
