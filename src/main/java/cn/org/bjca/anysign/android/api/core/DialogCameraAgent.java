/*
 * Camera agent of a signature dialog. stop marks the camera stopped before stopping the preview,
 * so pending picture and preview-start callbacks, which check that flag, do nothing.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.BaseCameraAgent;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

/**
 * 签名框的拍照代理：签名框关闭时停止预览
 */
final class DialogCameraAgent extends BaseCameraAgent {
	private SingleInputDialogApi owner;
	private Preview preview;

	DialogCameraAgent(SingleInputDialogApi owner, Preview preview) {
		this.owner = owner;
		this.preview = preview;
	}

	void stop() {
		owner.cameraStopped = true;
		preview.stopPreview();
	}
}
