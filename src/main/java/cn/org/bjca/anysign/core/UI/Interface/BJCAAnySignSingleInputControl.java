/*
 * Operations a signature input offers its buttons and owner.
 */
package cn.org.bjca.anysign.core.UI.Interface;

/**
 * 签名输入框的操作
 */
public interface BJCAAnySignSingleInputControl {
	void destroy();

	void adjustViewDip();

	boolean isDrawn();

	void clearDrawing();

	void confirm();

	void cancel();

	void dismiss();
}
