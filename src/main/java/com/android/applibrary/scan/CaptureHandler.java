/*
 * Runs the scan loop on the main thread between the camera, the decode thread and the capture
 * activity. Building it starts a DecodeThread and the camera preview, then asks for the first
 * frame and an autofocus. Decode results come back as messages: a success passes the text to the
 * activity, and a failure asks for another frame. Autofocus repeats only while in preview.
 * stopScanning ends the loop and quits the decode thread's looper.
 */
package com.android.applibrary.scan;

import android.os.Handler;
import android.os.Message;

import com.android.applibrary.AppResources;
import com.android.applibrary.camera.CameraManager;
import com.zbar.lib.CaptureActivity;

/**
 * 扫描界面handler
 *
 */
public final class CaptureHandler extends Handler {

    DecodeThread decodeThread = null;
    CaptureActivity activity = null;

    // 解码状态
    private enum DecodeState {
        PREVIEW,
        SUCCESS,
        DONE
    }

    /**
     * PREVIEW means frames are being decoded; SUCCESS means a result was delivered and the loop is
     * paused until restart_preview; DONE means scanning was stopped.
     */
    private DecodeState state;

    public CaptureHandler(CaptureActivity activity) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity);
        decodeThread.start();
        // Starts in SUCCESS so the guard in restartPreviewAndDecode lets the first call through.
        state = DecodeState.SUCCESS;
        // Start ourselves capturing previews and decoding.
        CameraManager.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {

        int msgId = message.what;
        // Each focus callback asks for the next autofocus only while previewing, so focusing stops
        // after a success or a stop.
        if (msgId == AppResources.IdRes.auto_focus && state == DecodeState.PREVIEW) {
            CameraManager.getInstance().requestAutoFocus(this, AppResources.IdRes.auto_focus);
        }
        // Has an effect only after a success, because restartPreviewAndDecode checks for SUCCESS.
        if (msgId == AppResources.IdRes.restart_preview) {
            restartPreviewAndDecode();
            activity.onPreviewRestarted();
        }
        if (msgId == AppResources.IdRes.decode_succeeded) {
            state = DecodeState.SUCCESS;
            String result = (String) message.obj;
            activity.handleDecode(result);
        }
        if (msgId == AppResources.IdRes.decode_failed) {
            // 切换为预览状态，并重新请求解码
            state = DecodeState.PREVIEW;
            // Sends the next preview frame to the decode thread's handler, which keeps the loop
            // going until a code is found.
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), AppResources.IdRes.decode);
        }
    }

    //停止扫描
    public void stopScanning() {
        state = DecodeState.DONE;
        CameraManager.getInstance().stopPreview();
        // Drops queued results and requests so nothing is handled after the stop.
        removeMessages(AppResources.IdRes.decode_succeeded);
        removeMessages(AppResources.IdRes.decode_failed);
        removeMessages(AppResources.IdRes.decode);
        removeMessages(AppResources.IdRes.auto_focus);
        // Ends the decode thread's loop; getHandler waits until that thread has built its handler.
        decodeThread.getHandler().getLooper().quit();
    }


    //检测到成功后切换状态，重置相机
    private void restartPreviewAndDecode() {

        if (state == DecodeState.SUCCESS) {
            state = DecodeState.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), AppResources.IdRes.decode);
            CameraManager.getInstance().requestAutoFocus(this, AppResources.IdRes.auto_focus);

        }
    }
}
