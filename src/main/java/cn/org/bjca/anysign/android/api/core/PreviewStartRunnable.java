/*
 * Deferred preview start for a signature dialog; it does nothing if the camera was stopped in the
 * meantime, for example by the dialog closing.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

/**
 * 预览控件布局完成后开始预览
 */
final class PreviewStartRunnable implements Runnable {
	private SingleInputDialogApi owner;
	private Preview preview;

	PreviewStartRunnable(SingleInputDialogApi owner, Preview preview) {
		this.owner = owner;
		this.preview = preview;
	}

	@Override
	public void run() {
		if (!owner.cameraStopped) {
			preview.startPreview();
		}
	}
}
