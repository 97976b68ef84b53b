/*
 * Decodes camera frames on the decode thread. Each decode message carries a frame with its width
 * and height in arg1 and arg2. The frame is turned a quarter turn so it matches the portrait
 * screen, and ZbarManager reads it inside the activity's crop rectangle. The result, or a failure,
 * is sent to the activity's handler, which asks for the next frame.
 */
package com.android.applibrary.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.applibrary.AppResources;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.ZbarManager;

final class DecodeHandler extends Handler {

    CaptureActivity activity = null;

    DecodeHandler(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {

        int msgId = message.what;
        if (msgId == AppResources.IdRes.decode) {
            decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
        }
        if (msgId == AppResources.IdRes.quit) {
            // Stops this thread's message loop, which ends DecodeThread.run.
            Looper.myLooper().quit();
        }
    }

    //解码
    private void decodeFrame(byte[] frame, int width, int height) {
        // Only the first width*height bytes are moved; any further bytes in the new array stay
        // zero.
        byte[] yuv = new byte[frame.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                //旋转
                yuv[x * height + height - y - 1] = frame[x + y * width];
            }
        }

        int cropLeft = activity.getCropLeft();
        int cropTop = activity.getCropTop();
        int cropWidth = activity.getCropWidth();
        int cropHeight = activity.getCropHeight();
        ZbarManager manager = new ZbarManager();
        // 旋转后宽高互换
        String result = manager.decode(yuv, height, width, true, cropLeft, cropTop, cropWidth, cropHeight);

        // Sends nothing when the activity has no handler; otherwise a failure still goes back, so
        // that another frame is requested.
        if (result != null) {
            if (activity.getHandler() != null) {
                Message message = new Message();
                message.obj = result;
                message.what = AppResources.IdRes.decode_succeeded;
                activity.getHandler().sendMessage(message);
            }
        } else if (activity.getHandler() != null) {
            activity.getHandler().sendEmptyMessage(AppResources.IdRes.decode_failed);
        }
    }
}
