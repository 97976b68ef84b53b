/*
 * No-argument callback signalling that photo taking has finished.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 拍照完成
 */
public interface TakePhotoFinishListener {
    void onTakePhotoFinishListener();
}
