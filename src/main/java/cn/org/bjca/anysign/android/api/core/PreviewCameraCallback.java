/*
 * Stores a taken photo on the signature dialog and sends message 1 to its handler.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.BitmapFactory;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

/**
 * 拍得的照片存入签名框，并通知其handler
 */
final class PreviewCameraCallback implements Preview.CameraCallback {
	private SingleInputDialogApi owner;

	PreviewCameraCallback(SingleInputDialogApi owner) {
		this.owner = owner;
	}

	@Override
	public void onPictureTaken(byte[] jpeg) {
		// Photos that arrive after the dialog has stopped the camera are dropped.
		if (jpeg == null || owner.cameraStopped) {
			return;
		}
		owner.bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		owner.handler.sendEmptyMessage(1);
	}
}
