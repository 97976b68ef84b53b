/*
 * Process-wide camera holder for scanning. init creates the single instance, openDriver opens the
 * back camera and binds the surface, and startPreview begins frames. The decode side then pulls
 * one frame at a time and keeps focus looping through Handler messages. Calls must go open, start,
 * request, stop, close; the request methods silently do nothing until the preview is running.
 * Every camera-touching method is synchronized on the instance.
 */
package com.android.applibrary.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的相机：打开后置摄像头预览，按需取一帧预览数据交给解码线程，并定时自动对焦
 */
public class CameraManager {

    /** 两次自动对焦的间隔（毫秒） */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * Null until init is called, so getInstance returns null before that.
     */
    private static CameraManager instance;

    private Camera camera;
    private Point cameraResolution;
    /**
     * Tracks whether startPreview has run, so start and stop are never sent to the camera twice in
     * a row.
     */
    private boolean previewing;

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
    }

    public static CameraManager getInstance() {
        return instance;
    }

    private CameraManager() {
    }

    /**
     * 打开相机并把预览输出到 holder
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // A repeat call reuses the camera that is already open and only rebinds the surface and
        // reads the parameters again.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        if (size != null) {
            cameraResolution = new Point(size.width, size.height);
        }
        // 竖屏显示
        camera.setDisplayOrientation(90);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Stops the preview first so the previewing flag is reset before release. A later
            // openDriver then opens a fresh camera.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 预览分辨率（相机横向的宽、高）
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback so no frame is delivered after the preview
            // stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取下一帧预览数据：以 message(what, 宽, 高, 数据) 发给 handler
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        // One-shot: each call delivers exactly one frame, so the decoder must request again after
        // every decode attempt.
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (handler == null) {
                    return;
                }
                Point resolution = cameraResolution;
                if (resolution == null) {
                    // Queries the camera directly when openDriver could not record a preview size.
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    resolution = new Point(size.width, size.height);
                }
                handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
            }
        });
    }

    /**
     * 自动对焦，完成后间隔一段时间给 handler 发 what，以便再次对焦
     */
    public synchronized void requestAutoFocus(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (handler != null) {
                        // Re-arms with a delayed message instead of calling autoFocus again,
                        // whether focus succeeded or not. With the 1500 ms interval, the next
                        // focus request arrives 1.5 s later.
                        handler.sendEmptyMessageDelayed(what, AUTO_FOCUS_INTERVAL_MS);
                    }
                }
            });
        } catch (RuntimeException e) {
            // 部分设备不支持自动对焦
        }
    }
}
