/*
 * Callback handing over a captured photo bitmap with its image type and orientation codes.
 */
package com.valvavo.ucarselfdrive.manager;

import android.graphics.Bitmap;

/**
 * 拍照上传事件
 */
public interface UsePhotoTakeListener {
    void onUsePhoto(Bitmap bitmap, int imageType, int orientation);
}
